/*
 * Checks the first-run path and the dialogs shown at start. The first test pages the guide's
 * four-page pager and triggers the drag past the last page, which starts MainActivity. It then
 * checks the four bottom tabs and shows that a second FirstStartActivity skips the guide at once.
 * The second test adds a newer version row to the stub server's version table and opens
 * MainActivity. It then waits for both an update dialog carrying that row's content and a
 * red-packet dialog. The row is removed afterwards, so later tests see the store as before.
 */
package com.brirodor.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.base.frame.weigt.XBottomTabView;
import com.brirodor.app.ui.activity.FirstStartActivity;
import com.brirodor.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartPagesThroughGuideThenMainShowsFourTabs() {
        FirstStartActivity first = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        ViewPager pager = first.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Nothing is started until the user drags past the end.
        assertNull(shadowOf(first).getNextStartedActivity());

        // Swipe to the last page, then drag past its end.
        pager.setCurrentItem(3);
        // Reporting the dragging state first and then a scroll at the last index (3) with zero
        // offset reproduces a swipe past the end; this sequence is what makes the guide start
        // MainActivity.
        first.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        first.onPageScrolled(3, 0, 0);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The guide's own intent is passed on, so MainActivity starts as the guide launched it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        XBottomTabView tabs = main.findViewById(R.id.mBottomTabView);
        String shown = texts(main);
        for (String tab : new String[]{"首页", "优选", "订单", "我的"}) {
            assertTrue(tab + " in " + shown, shown.contains(tab));
        }
        // Labels alone could come from any view on screen; the tab view's pager count confirms
        // there really are four pages.
        assertEquals(4, tabs.getViewPager().getAdapter().getCount());

        // A second start goes straight to MainActivity.
        FirstStartActivity again = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The repeat start closes the guide as well as forwarding to MainActivity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void newerVersionOpensUpdateDialogAndStartupRedPacketPopsUp() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionName", "9.1");
        v.put("type", "1");
        v.put("content", "修复问题");
        v.put("url", "upload/app-9.1.apk");
        server.store.table("version").add(v);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // At least two dialogs are needed, the update dialog and the red packet; the loop
            // below tells them apart by their views.
            assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() >= 2));
            String dialogs = "";
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // A dialog without the update text view adds nothing, and each red-packet dialog
                // adds the marker "red", so the joined string holds just what the assertion looks
                // for.
                dialogs += d.findViewById(R.id.tv_update_content) != null
                        ? ((TextView) d.findViewById(R.id.tv_update_content)).getText() : "";
                if (d.findViewById(R.id.iv_redpacket) != null) {
                    dialogs += "red";
                }
            }
            assertTrue(dialogs, dialogs.contains("修复问题") && dialogs.contains("red"));
            assertFalse(main.isFinishing());
        } finally {
            // Removing the row in finally keeps it out of later tests even when an assertion
            // fails.
            server.store.table("version").remove(v);
        }
    }
}
