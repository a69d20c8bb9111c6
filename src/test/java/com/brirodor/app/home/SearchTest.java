/*
 * Drives the keyword search screen, its more-results page and the goods search against the rows in
 * server.store. The main test searches one keyword that hits businesses and assistants, opens a
 * result of each kind and the more page, searches a goods keyword, then reopens the screen to see
 * the persisted history, search from it and clear it. A second test covers an empty and an unknown
 * keyword, and a third pages through goods twenty at a time. Each test that uses history first
 * empties the "list" entry of ShareLiShiListUtils, since that history outlives the screen.
 */
package com.brirodor.app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.AssistantInfoActivity;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.home.service.SearchActivity;
import com.brirodor.app.ui.activity.home.service.SearchResultActivity;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.activity.home.shop.SearchShopActivity;
import com.brirodor.app.utils.ShareLiShiListUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends HomeTestBase {

    /**
     * Every search test opens the screen with the same "state" extra "3" and runs it through the
     * whole setup lifecycle.
     */
    private static ActivityController<SearchActivity> open() {
        Intent intent = new Intent().putExtra("state", "3");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /**
     * The button goes through tap, which waits past the click debounce, so searches made back to
     * back on one screen are not dropped.
     */
    private static void search(SearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.et_search)).setText(text);
        tap(s.findViewById(R.id.btn_right));
    }

    @Test
    public void keywordFindsHousekeepingAssistantsAndGoodsJoinsHistoryAndMorePagesOneKind() {
        // The persisted history is emptied first, so the later history assertions see only this
        // test's keywords.
        ShareLiShiListUtils.clearData("list");
        ActivityController<SearchActivity> first = open();
        SearchActivity s = first.get();
        RecyclerView jz = s.findViewById(R.id.mXRecyclerView_jz), yz = s.findViewById(R.id.mXRecyclerView_yz),
                sp = s.findViewById(R.id.mXRecyclerView_sp);
        // A fresh screen with no history shows neither 暂无数据, 清空 nor any 更多.
        for (int id : new int[]{R.id.tv_no_data, R.id.bt_clean, R.id.bt_jz_more, R.id.bt_yz_more, R.id.bt_sp_more}) {
            assertEquals(View.GONE, s.findViewById(id).getVisibility());
        }

        // An application in review is no listed assistant.
        Map<String, Object> applying = new LinkedHashMap<>();
        applying.put("helpId", "9901");
        applying.put("helpName", "申请中阿姨");
        applying.put("tag", Arrays.asList("保洁"));
        applying.put("status", "2");
        // Added before the search and removed once results have arrived, so the server's answer
        // has already been built while the row was present.
        server.store.table("assistant").add(applying);
        long cleaners = server.store.table("assistant").stream()
                .filter(a -> "1".equals(a.get("status")) && String.valueOf(a.get("tag")).contains("保洁")).count();
        search(s, "保洁");
        assertTrue(await(() -> rows(jz) > 0));
        server.store.table("assistant").remove(applying);
        // The business preview holds three rows for this keyword.
        assertEquals(3, rows(jz)); // a preview of the businesses offering 保洁
        // The assistant preview is capped at three: five matching listed assistants give 3 rows,
        // two give 2.
        assertEquals(Math.min(3, cleaners), rows(yz));
        assertTrue(row(yz, 0).contains("王秀兰"));
        for (int i = 0; i < rows(yz); i++) {
            assertTrue(!row(yz, i).contains("申请中阿姨"));
        }
        // This keyword matches no goods, so the goods section and its more button stay hidden.
        assertEquals(View.GONE, sp.getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.bt_sp_more).getVisibility());
        clickRow(yz, 0);
        assertEquals("1", opened(s, AssistantInfoActivity.class).getStringExtra("id"));
        clickRow(jz, 0);
        assertEquals("1", opened(s, HelpInfoActivity.class).getStringExtra("id"));

        // The business more button opens the result page with type "1" and the typed keyword.
        tap(s.findViewById(R.id.bt_jz_more));
        Intent more = opened(s, SearchResultActivity.class);
        assertEquals("1", more.getStringExtra("type"));
        assertEquals("保洁", more.getStringExtra("info"));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, more).setup().get();
        RecyclerView all = result.findViewById(R.id.mXRecyclerView);
        // Expected matches join each business's name, address, service type and tag with "|" so
        // one contains() covers all four; the first page holds at most 20, so 25 matches would
        // show 20 rows and 7 would show 7.
        long cleaning = server.store.table("business").stream().filter(b -> (b.get("businessName") + "|" + b.get("businessAddress")
                + "|" + b.get("serviceType") + "|" + b.get("businessTag")).contains("保洁")).count();
        assertTrue(await(() -> rows(all) == Math.min(20, cleaning)));
        assertEquals("家政", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());

        // A second keyword on the same screen replaces the sections: goods now appear and the
        // business section hides.
        search(s, "清洁");
        assertTrue(await(() -> sp.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, jz.getVisibility());
        assertTrue(row(sp, 0), row(sp, 0).contains("多功能清洁剂套装"));
        clickRow(sp, 0);
        assertEquals("1", opened(s, GoodsInfoActivity.class).getStringExtra("id"));
        // History keeps both keywords in the order they were searched.
        assertEquals(Arrays.asList("保洁", "清洁"), ShareLiShiListUtils.getDataList("list"));
        // The first screen is destroyed so the next one reads the history afresh.
        first.pause().stop().destroy();

        // The history shows on the next visit; a tap searches it again; clearing empties it.
        ActivityController<SearchActivity> second = open();
        SearchActivity again = second.get();
        RecyclerView history = again.findViewById(R.id.mXRecyclerView_ls);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Two history rows, with the later keyword at position 1.
        assertEquals(2, rows(history));
        assertTrue(row(history, 1).contains("清洁"));
        // Tapping an entry writes its keyword back into the field and searches it again, bringing
        // back the three business rows.
        clickRow(history, 0);
        assertEquals("保洁", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertTrue(await(() -> rows(again.findViewById(R.id.mXRecyclerView_jz)) == 3));
        // Clearing empties the persisted list and hides the clear button.
        tap(again.findViewById(R.id.bt_clean));
        assertEquals(new ArrayList<String>(), ShareLiShiListUtils.getDataList("list"));
        assertEquals(View.GONE, again.findViewById(R.id.bt_clean).getVisibility());
        second.pause().stop().destroy();
    }

    @Test
    public void emptyOrUnknownKeywordFindsNothingAndEmptyOneIsNotKept() {
        ShareLiShiListUtils.clearData("list");
        ActivityController<SearchActivity> controller = open();
        SearchActivity s = controller.get();
        search(s, "");
        // An empty keyword changes nothing on screen, so settle is used instead of awaiting a
        // change; all three lists stay empty.
        settle();
        assertEquals(0, rows(s.findViewById(R.id.mXRecyclerView_jz)) + rows(s.findViewById(R.id.mXRecyclerView_yz))
                + rows(s.findViewById(R.id.mXRecyclerView_sp)));
        // The empty keyword is not stored in the history.
        assertEquals(new ArrayList<String>(), ShareLiShiListUtils.getDataList("list"));

        search(s, "不存在的服务");
        assertTrue(await(() -> s.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        // An unknown keyword shows the no-data view yet is still stored as history.
        assertEquals(Arrays.asList("不存在的服务"), ShareLiShiListUtils.getDataList("list"));
        controller.pause().stop().destroy();
    }

    @Test
    public void goodsSearchPagesTwentyAtATime() {
        // Twenty-two extra goods whose names hold the keyword, all in shop "1", so the matches
        // exceed one page of 20.
        List<Map<String, Object>> extra = new ArrayList<>();
        for (int i = 1; i <= 22; i++) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("commodityId", "9" + (100 + i));
            g.put("commodityName", "厨房清洁海绵" + i + "号");
            g.put("commodityPic", "seed-sponge.png");
            g.put("newMoney", "9.90");
            g.put("isFeatured", "0");
            g.put("shopId", "1");
            extra.add(g);
        }
        // Added to the shared goods table and taken out again in finally, so later tests see the
        // seeded goods unchanged even if an assertion fails.
        server.store.table("goods").addAll(extra);
        try {
            // Matches are counted over name, brief and tag joined with "|"; if the seeds held one
            // match, matching would be 23 and the second page would add 3 rows.
            long matching = server.store.table("goods").stream().filter(g -> (g.get("commodityName") + "|" + g.get("commodityBrief") + "|" + g.get("tag")).contains("清洁")).count();
            SearchShopActivity shop = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
            XRecyclerView list = shop.findViewById(R.id.mXRecyclerView);
            ((EditText) shop.findViewById(R.id.et_search)).setText("清洁");
            tap(shop.findViewById(R.id.btn_right));
            assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
            // onLoadMore is called on the activity directly to ask for the next page.
            shop.onLoadMore();
            assertTrue(await(() -> list.getAdapter().getItemCount() == matching));
            // The last row is the 22nd extra good, so the second page ends with the goods added
            // last.
            assertTrue(row(list.getRecyclerView(), (int) matching - 1).contains("22号"));
        } finally {
            server.store.table("goods").removeAll(extra);
        }
    }
}
