/*
 * Robolectric tests that drive the home, optimisation and "my" tabs of MainActivity, plus the
 * recommend page, against the test server held by HomeTestBase. Each test builds an activity,
 * waits with await until the views match counts taken from the server's store tables, then clicks
 * items. It checks the intent that was started and its extras. Expected values are computed from
 * server.store rather than hard-coded, so the seed data can change without editing counts. Two
 * kinds of shared state are changed and must be put back or relied on: the LocationUtils
 * singleton, and the signed-in user's record in the store.
 */
package com.brirodor.app.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XBottomTabView;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.WebBaseActivity;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.service.AssistantInfoActivity;
import com.brirodor.app.ui.activity.home.service.CleaningActivity;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.home.service.HotLineActivity;
import com.brirodor.app.ui.activity.home.service.HouseKeepActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.RecommendActivity;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.activity.home.service.SearchActivity;
import com.brirodor.app.ui.activity.home.service.SelectGoodsActivity;
import com.brirodor.app.ui.activity.home.service.ZdgInfoActivity;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.activity.home.shop.StoreInfoActivity;
import com.brirodor.app.ui.activity.my.AssistantActivity;
import com.brirodor.app.ui.activity.my.AssistantOwnInfoActivity;
import com.brirodor.app.ui.activity.my.ContactActivity;
import com.brirodor.app.ui.activity.my.EnterShopActivity;
import com.brirodor.app.ui.activity.my.FormalStaffActivity;
import com.brirodor.app.ui.activity.my.HelpActivity;
import com.brirodor.app.ui.activity.my.IDCardValidateActivity;
import com.brirodor.app.ui.activity.my.JoinActivity;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.ui.activity.my.MemberLevelInfoActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.activity.my.MyCollectActivity;
import com.brirodor.app.ui.activity.my.NominateActivity;
import com.brirodor.app.ui.activity.my.SettingActivity;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.activity.my.UserInfoActivity;
import com.brirodor.app.ui.activity.my.WalletActivity;
import com.brirodor.app.ui.activity.my.WelfareActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantListActivity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.ui.fragment.HomeFragment;
import com.brirodor.app.ui.fragment.MyFragment;
import com.brirodor.app.ui.fragment.OptimizationFragment;
import com.brirodor.app.utils.LocationUtils;
import com.brirodor.app.widget.XMarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server, await and the view helpers (tab, bannerPages, rows, row, rowView, click, tap,
 * opened) all come from HomeTestBase.
 */
public class HomeTabsTest extends HomeTestBase {

    /**
     * Counts rows whose field, turned into text with String.valueOf, equals value. A stored 1 and
     * a stored "1" therefore both match "1". A missing field becomes "null" and matches nothing
     * else.
     */
    private static long count(String table, String field, String value) {
        return server.store.table(table).stream().filter(r -> value.equals(String.valueOf(r.get(field)))).count();
    }

    @Test
    public void homeTabShowsServerPiecesAndEachOpensItsScreen() {
        // setup() runs the activity up to resume; the home tab is the one shown without switching
        // pages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, HomeFragment.class).getView();
        View banner = home.findViewById(R.id.mXSlidingPlayView);
        XMarqueeView marquee = home.findViewById(R.id.marqueeView);
        RecyclerView assistants = home.findViewById(R.id.mRecyclerView);
        TextView hotLine = home.findViewById(R.id.tv_hot_line);
        // The assistant list shows at most ten: with 12 rows of status "1" the view should hold
        // 10, and with 4 it should hold 4.
        long listed = Math.min(10, count("assistant", "status", "1"));
        // Data arrives from the server asynchronously, so await polls until all four conditions
        // hold at once instead of checking each view once.
        assertTrue(await(() -> bannerPages(banner).size() == count("banner", "bannerType", "0")
                && marquee.getChildCount() == count("scrollInfo", "position", "1")
                && rows(assistants) == listed && hotLine.getVisibility() == View.VISIBLE));

        // Banner pages open what their relation names: goods (id and picture), an outside page.
        Map<String, Intent> byScreen = new HashMap<>();
        // Each banner page starts one activity. Intents are keyed by target class, so a later page
        // opening the same screen replaces the earlier entry.
        for (View page : bannerPages(banner)) {
            click(page);
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // exactly once and cannot leak into the next check.
            Intent next = shadowOf(main).getNextStartedActivity();
            byScreen.put(next.getComponent().getClassName(), next);
        }
        assertEquals("1", byScreen.get(GoodsInfoActivity.class.getName()).getStringExtra("id"));
        assertEquals(server.imageUrl("seed-banner_home1.png"), byScreen.get(GoodsInfoActivity.class.getName()).getStringExtra("image"));
        assertEquals("https://example.com/join.html", byScreen.get(WebOutSideActivity.class.getName()).getStringExtra("url"));

        // Newest notice first; it opens the worker.
        assertTrue(((TextView) marquee.getChildAt(0)).getText().toString().contains("提供了擦玻璃服务"));
        // The first marquee child is the newest notice; clicking it should open the worker page
        // with the worker id and type "1".
        click(marquee.getChildAt(0));
        Intent worker = opened(main, ZdgInfoActivity.class);
        assertEquals("202", worker.getStringExtra("id"));
        assertEquals("1", worker.getStringExtra("type"));

        // Best rated assistant first.
        assertTrue(row(assistants, 0), row(assistants, 0).contains("王秀兰"));
        clickRow(assistants, 0);
        assertEquals("1", opened(main, AssistantInfoActivity.class).getStringExtra("id"));

        // The icon of the first entry in the service grid is clicked, not the row itself, because
        // the icon view carries the click handling.
        click(rowView(home.findViewById(R.id.mRecyclerView_tab), 0).findViewById(R.id.iv_home_tab_ico));
        opened(main, CleaningActivity.class);

        // The franchise advert opens the hot line page showing the server's text.
        tap(hotLine);
        // The title extra comes from the advert's data; the page is then built from this same
        // intent so it sees those extras.
        Intent hot = opened(main, HotLineActivity.class);
        assertEquals("加盟热线", hot.getStringExtra("title"));
        HotLineActivity page = Robolectric.buildActivity(HotLineActivity.class, hot).setup().get();
        WebView web = page.findViewById(R.id.mWebView);
        // The page shows server HTML through loadDataWithBaseURL, and the shadow keeps the last
        // call so its data can be searched.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("诚邀加盟"));
        click(page.findViewById(R.id.btn_submit));
        opened(page, LoginActivity.class);

        // Messages need a signed-in user.
        tap(home.findViewById(R.id.btn_msg));
        // isBack "1" is what the tabs pass to LoginActivity whenever a signed-in action is tapped
        // while signed out.
        assertEquals("1", opened(main, LoginActivity.class).getStringExtra("isBack"));
    }

    @Test
    public void optimisationTabListsRecommendedHousekeepingAndFeaturedGoodsOfTheRegion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XBottomTabView bottom = main.findViewById(R.id.mBottomTabView);
        // The pager must be moved to index 1 before the fragment is fetched, so that the
        // optimisation tab is created and starts loading.
        bottom.getViewPager().setCurrentItem(1);
        View opt = tab(main, OptimizationFragment.class).getView();
        RecyclerView housekeeping = opt.findViewById(R.id.mRecyclerView);
        RecyclerView goods = opt.findViewById(R.id.mRecyclerView_jxhh);
        long featured = Math.min(6, count("goods", "isFeatured", "1"));
        // Both lists are capped at six: for example 8 businesses give 6 rows, and 3 featured goods
        // give 3 rows.
        long businesses = Math.min(6, server.store.table("business").size());
        assertTrue(await(() -> bannerPages(opt.findViewById(R.id.mXSlidingPlayView)).size() == count("banner", "bannerType", "1")
                && rows(housekeeping) == businesses && rows(goods) == featured));

        Map<String, Intent> byScreen = new HashMap<>();
        // The same banner pattern as on the home tab, here for banners of type "1".
        for (View page : bannerPages(opt.findViewById(R.id.mXSlidingPlayView))) {
            click(page);
            Intent next = shadowOf(main).getNextStartedActivity();
            byScreen.put(next.getComponent().getClassName(), next);
        }
        assertEquals("1", byScreen.get(HelpInfoActivity.class.getName()).getStringExtra("id"));
        assertEquals("1", byScreen.get(HelpInfoActivity.class.getName()).getStringExtra("type"));
        assertEquals("1", byScreen.get(StoreInfoActivity.class.getName()).getStringExtra("shopId"));

        // Best rated business first; featured goods in catalogue order.
        assertTrue(row(housekeeping, 0), row(housekeeping, 0).contains("东三环月嫂之家"));
        clickRow(housekeeping, 0);
        // The top-rated business is opened on HelpInfoActivity with its own id, "3", and not its
        // row position.
        assertEquals("3", opened(main, HelpInfoActivity.class).getStringExtra("id"));
        assertTrue(row(goods, 0), row(goods, 0).contains("多功能清洁剂套装") && row(goods, 0).contains("￥39.90"));
        clickRow(goods, 0);
        Intent g = opened(main, GoodsInfoActivity.class);
        assertEquals("1", g.getStringExtra("id"));
        assertEquals(server.imageUrl("seed-goods1.png"), g.getStringExtra("image"));

        tap(opt.findViewById(R.id.et_search));
        // State "3" is the search mode this tab passes; other tabs may pass other values.
        assertEquals("3", opened(main, SearchActivity.class).getStringExtra("state"));
        tap(opt.findViewById(R.id.bt_jz_more));
        opened(main, HouseKeepActivity.class);
        tap(opt.findViewById(R.id.bt_jxhh_more));
        opened(main, SelectGoodsActivity.class);
        tap(opt.findViewById(R.id.lin_car));
        opened(main, MsgCenterActivity.class);

        // The featured goods page pages the same goods from the server.
        SelectGoodsActivity more = Robolectric.buildActivity(SelectGoodsActivity.class).setup().get();
        com.base.frame.weigt.recycle.XRecyclerView list = more.findViewById(R.id.mXRecyclerView);
        // Unlike the tab, this page is not capped at six: it pages through every featured good
        // until the adapter holds all of them.
        assertTrue(await(() -> list.getAdapter().getItemCount() == count("goods", "isFeatured", "1")));

        // The region narrows the recommendation: only the Shenzhen business.
        LocationUtils.getInstance().province = "广东省";
        LocationUtils.getInstance().city = "深圳市";
        // The region lives in a process-wide singleton, so the finally block clears it even if an
        // assertion fails; otherwise later tests would see a narrowed region.
        try {
            // Leaving the tab and returning makes the fragment request its lists again, now with
            // the province and city set.
            bottom.getViewPager().setCurrentItem(0);
            bottom.getViewPager().setCurrentItem(1);
            // The expected size is the Shenzhen businesses only, still capped at six by the list.
            long shenzhen = server.store.table("business").stream().filter(b -> "深圳市".equals(b.get("city"))).count();
            assertTrue(await(() -> rows(housekeeping) == Math.min(6, shenzhen)));
            assertTrue(row(housekeeping, 0).contains("科技园保洁"));
        } finally {
            LocationUtils.getInstance().province = null;
            LocationUtils.getInstance().city = null;
        }
    }

    @Test
    public void myTabSignedOutOffersSignInAndSignedInLeadsToEachEntryByTheUsersState() {
        // First pass signed out: the name shows the default label and the member strip is hidden.
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) out.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(3);
        View my = tab(out, MyFragment.class).getView();
        assertEquals("未登录", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.lin_member).getVisibility());
        // Each of these entries needs a signed-in user and should send the user to login with
        // isBack "1".
        for (int id : new int[]{R.id.btn_wdqb, R.id.btn_wddz, R.id.btn_jmjz, R.id.btn_yxzl, R.id.btn_msg}) {
            tap(my.findViewById(id));
            assertEquals("1", opened(out, LoginActivity.class).getStringExtra("isBack"));
        }
        // Help is reachable without signing in.
        tap(my.findViewById(R.id.btn_help));
        opened(out, HelpActivity.class);

        // The user's store record is changed in place after sign-in, so later server replies carry
        // these flags. The test relies on find returning the live record, not a copy.
        String userId = LoginTest.signIn("13909000003");
        Map<String, Object> user = server.store.find("user", "userId", userId);
        user.put("userName", "赵女士");
        user.put("isAdmin", "1");
        user.put("isStaff", "1");
        user.put("isExcellentHelp", "1");
        // A vipLv with id "2" is the level the comment at the arrow check calls gold.
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("id", "2");
        user.put("vipLv", vip);
        // A fresh MainActivity is built after sign-in so its "my" tab loads the signed-in user's
        // data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(3);
        View me = tab(main, MyFragment.class).getView();
        assertTrue(await(() -> "赵女士".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString())));
        assertEquals(View.VISIBLE, me.findViewById(R.id.lin_member).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_bgyg).getVisibility());
        // Gold: the arrow marks the gold segment.
        assertEquals(R.mipmap.icon_sanjiao1, shadowOf(((ImageView) me.findViewById(R.id.img_jkhy)).getDrawable()).getCreatedFromResId());
        // Only the gold segment gets the arrow, so the other level's image has no drawable.
        assertEquals(null, ((ImageView) me.findViewById(R.id.img_ykhy)).getDrawable());

        // Each pair is a view id and the screen it should open for a user who is admin, staff and
        // an approved assistant.
        Object[][] entries = {
                {R.id.btn_head, UserInfoActivity.class}, {R.id.btn_grxx, UserInfoActivity.class},
                {R.id.btn_wdqb, WalletActivity.class}, {R.id.btn_bgyg, WelfareActivity.class},
                {R.id.btn_wddz, MyAddressActivity.class}, {R.id.btn_wdsc, MyCollectActivity.class},
                {R.id.btn_msg, MsgCenterActivity.class}, {R.id.btn_tj, NominateActivity.class},
                {R.id.btn_yz, IDCardValidateActivity.class}, {R.id.btn_rzsd, EnterShopActivity.class},
                {R.id.btn_jmjz, MerchantListActivity.class}, {R.id.btn_gbyg, FormalStaffActivity.class},
                {R.id.btn_yxzl, AssistantOwnInfoActivity.class}, {R.id.btn_setting, SettingActivity.class},
                {R.id.btn_help, HelpActivity.class}, {R.id.btn_kf, ContactActivity.class},
                {R.id.lin_jin, MemberLevelInfoActivity.class}, {R.id.lin_zuan, MemberLevelInfoActivity.class}};
        // opened consumes each started intent before the next tap, so one entry's result cannot
        // satisfy another.
        for (Object[] e : entries) {
            tap(me.findViewById((Integer) e[0]));
            opened(main, (Class<?>) e[1]);
        }
        tap(me.findViewById(R.id.btn_about));
        Intent about = opened(main, WebBaseActivity.class);
        // About goes to the shared web page with tag "9" and a fixed title.
        assertEquals("9", about.getStringExtra("tag"));
        assertEquals("关于我们", about.getStringExtra("title"));

        // Another state: no shop admin, no staff, assistant not yet applied, then in review.
        user.put("isAdmin", "0");
        user.put("isStaff", "0");
        user.put("isExcellentHelp", "0");
        // Posting a UserInfoEntity makes the tab refetch the user. The refresh is asynchronous, so
        // the tap is repeated inside await until it routes to AssistantActivity. Each pass drains
        // whichever intent the older state started.
        EventBus.getDefault().post(new UserInfoEntity());
        assertTrue(await(() -> {
            tap(me.findViewById(R.id.btn_yxzl));
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && AssistantActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // With isAdmin and isStaff now "0", these buttons lead to the join and staff-application
        // pages instead.
        tap(me.findViewById(R.id.btn_jmjz));
        opened(main, JoinActivity.class);
        tap(me.findViewById(R.id.btn_gbyg));
        opened(main, StaffActivity.class);
        // isExcellentHelp "2" means the application is under review: tapping only shows a toast,
        // so await polls the latest toast text.
        user.put("isExcellentHelp", "2");
        EventBus.getDefault().post(new UserInfoEntity());
        assertTrue(await(() -> {
            tap(me.findViewById(R.id.btn_yxzl));
            return "审核中".equals(ShadowToast.getTextOfLatestToast());
        }));
    }

    @Test
    public void recommendPageListsHourlyWorkersOfTheBookedKind() {
        // type "2", ordtype "3" and oid "7001" describe a booked order; ordtype is the business
        // kind the workers must offer.
        Intent booked = new Intent().putExtra("type", "2").putExtra("ordtype", "3").putExtra("oid", "7001");
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, booked).setup().get();
        RecyclerView list = page.findViewById(R.id.mXRecyclerView);
        // Maternity ("2"): the workers whose business offers kind "3".
        long expected = server.store.table("hourlyWorker").stream().filter(w -> {
            // A worker counts only if its business exists and the text of kinds contains "3". This
            // is a substring match, so a kinds value such as "1,3" counts too.
            Map<String, Object> b = server.store.find("business", "businessId", w.get("businessId"));
            return b != null && String.valueOf(b.get("kinds")).contains("3");
        }).count();
        // The page shows at most five workers, for example 7 matches give 5 rows.
        assertTrue(await(() -> rows(list) == Math.min(5, expected)));
        // The first line of the row's text is the worker's name, which is used to fetch the record
        // whose id and phone the booking must carry.
        Map<String, Object> worker = server.store.find("hourlyWorker", "hourWorkerName", row(list, 0).split("\n")[0]);
        click(rowView(list, 0).findViewById(R.id.btn_yy));
        Intent book = opened(page, ReservationServiceActivity.class);
        assertEquals(worker.get("hourWorkerId"), book.getStringExtra("id"));
        assertEquals("2", book.getStringExtra("type"));
        assertEquals(worker.get("hotPhone"), book.getStringExtra("phone"));
        click(page.findViewById(R.id.bt_look));
        // The look button opens the booked order, passing oid on as orderId.
        assertEquals("7001", opened(page, HouseOrderInfoActivity.class).getStringExtra("orderId"));

        // After publishing a demand ("4", from "1"): every worker, and no order to look at.
        Intent published = new Intent().putExtra("type", "4").putExtra("from", "1");
        RecommendActivity after = Robolectric.buildActivity(RecommendActivity.class, published).setup().get();
        // Type "4" applies no kind filter, so the expected count is all workers, again capped at
        // five.
        assertTrue(await(() -> rows(after.findViewById(R.id.mXRecyclerView)) == Math.min(5, server.store.table("hourlyWorker").size())));
        assertEquals("需求发布成功", ((TextView) after.findViewById(R.id.tv_info)).getText().toString());
        // With no oid there is no order to show, so the look button is hidden.
        assertEquals(View.GONE, after.findViewById(R.id.bt_look).getVisibility());
    }
}
