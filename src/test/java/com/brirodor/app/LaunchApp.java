package com.brirodor.app;

import android.app.Activity;
import android.content.Intent;

import com.brirodor.app.ui.activity.FirstStartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (launcher activity, real manifest and Application) against the
 * stub server and keeps the main looper turning for -Dlaunch.seconds (default 10), printing the
 * texts of each screen it reaches. Not part of the test suite: run it with -Dtest=LaunchApp.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launch.seconds", 10);
        Activity screen = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen));
        while (System.currentTimeMillis() < end) {
            await(() -> false);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen instanceof FirstStartActivity) {
                // Swipe past the guide's last page.
                FirstStartActivity guide = (FirstStartActivity) screen;
                ((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(3);
                guide.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_DRAGGING);
                guide.onPageScrolled(3, 0, 0);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    await(() -> false);
                    System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
