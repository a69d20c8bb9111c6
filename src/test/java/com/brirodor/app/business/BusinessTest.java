/*
 * Robolectric tests drive the housekeeping screens of the app against an in-process stub server
 * whose store the tests seed beforehand and read back afterwards. A typical flow signs in,
 * sometimes simulates a GPS fix, opens an activity with intent extras, and waits with await until
 * the asynchronous answers reach the views. When a screen starts another, the test usually builds
 * that activity from the recorded intent itself. Two things are shared across tests: the server's
 * store and the LocationUtils singleton, which the @After method clears. The helpers in the bottom
 * half wrap touch gestures, dialog confirmation and store queries.
 */
package com.brirodor.app.business;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.AreaActivity;
import com.brirodor.app.ui.activity.home.service.CleaningActivity;
import com.brirodor.app.ui.activity.home.service.EvaluateListActivity;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.home.service.HouseKeepActivity;
import com.brirodor.app.ui.activity.home.service.RecommendActivity;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.home.service.ServicePersonInfoActivity;
import com.brirodor.app.ui.activity.home.service.ShopLocationActivity;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.JoinOrderActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.activity.my.merchant.AddBusinessServiceActivity;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.utils.LocationUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Housekeeping businesses, their pages and staff, booking, and the shop's own service orders. */
@Config(qualifiers = "w360dp-h1400dp")
public class BusinessTest extends AppTestBase {

    /**
     * Runs after every test. LocationUtils is a single shared instance, so a city or district
     * chosen through AreaActivity in one test would otherwise still be set when the next test
     * opens a list.
     */
    @After
    public void forgetPlace() {
        LocationUtils l = LocationUtils.getInstance();
        // The chained assignment sets all four fields to null in one statement.
        l.province = l.city = l.are = l.chooseCity = null;
    }

    @Test
    public void businessListFollowsAreaSortTabsAndPages() {
        // The fix has to be in place before the list opens, because the list's area and the
        // distances it shows come from this position.
        fix(39.9125, 116.4540); // 金桐花园, 朝阳区
        LoginTest.signIn("13910000001");
        CleaningActivity list = open(CleaningActivity.class, "tag", "3");
        XRecyclerView rv = list.findViewById(R.id.mXRecyclerView);
        // The list loads asynchronously, so the first assertions wait for a known row instead of
        // checking right after the activity opens.
        assertTrue(await(() -> texts(list).contains("东三环月嫂之家")));
        assertTrue(before(list, "朝晖家政服务中心", "东三环月嫂之家"));
        // A business from another district of the seed data is left out for this position.
        assertFalse(texts(list).contains("知春里家政"));
        assertTrue(texts(list).contains("地址：北京市朝阳区光华路12号"));

        // sort opens the popup under lin_mr and picks the given option; the header radio rb_mr
        // then shows the label of the chosen order.
        sort(list, R.id.rb_pj);
        assertTrue(await(() -> before(list, "东三环月嫂之家", "朝晖家政服务中心")));
        assertEquals("评价排序", text(list, R.id.rb_mr));
        sort(list, R.id.rb_fj);
        assertTrue(await(() -> before(list, "朝晖家政服务中心", "东三环月嫂之家")));
        // With the distance sort, each row shows its distance from the simulated fix in metres.
        assertTrue(texts(list).contains("451m"));

        // This is a kind tab. After the switch, one of the two seeded businesses is no longer
        // listed.
        tap(list, R.id.rb_bj);
        assertTrue(await(() -> !texts(list).contains("东三环月嫂之家")));
        // Tapping a row opens the business page and passes the business id and the type as string
        // extras.
        clickNearest(rowWithExact(rv.getRecyclerView(), "朝晖家政服务中心"));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("id"));
        assertEquals("1", page.getStringExtra("type"));

        // Another city, then one of its districts, chosen in AreaActivity; 20 rows a page.
        hangzhouShops();
        // The chosen city is read only when the list reloads, so onRefresh is called explicitly
        // after it.
        chooseCity("杭州市");
        list.onRefresh();
        // The adapter count includes one extra row besides the businesses (the banner named
        // further down). With 22 Hangzhou shops, page one holds 20, so the count is 1 + 20 = 21.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1 + 20));
        // A load-more the server does not answer is asked for again by the next one.
        StubServer.Handler answer = route("business/businessList", r -> {
            throw new IllegalStateException("down");
        });
        try {
            list.onLoadMore();
            // After the failed load-more the page field is still 1, so the next onLoadMore asks
            // for page 2 again instead of skipping it.
            assertTrue(await(() -> Integer.valueOf(1).equals(field(list, "page"))));
        } finally {
            route("business/businessList", answer);
        }
        list.onLoadMore();
        // The retried page 2 holds the remaining 22 - 20 = 2 shops, giving 1 + 22.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1 + 22));
        AreaActivity area = open(AreaActivity.class);
        // bt_quxian shows the district grid. Clicking the matching grid item stores the district
        // and finishes AreaActivity.
        tap(area, R.id.bt_quxian);
        GridView grid = area.findViewById(R.id.mGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("滨江区".equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
        assertTrue(area.isFinishing());
        list.onRefresh();
        // 21 of the 22 shops are in the chosen district: page one gives 20, and the load-more adds
        // the last one, for 1 + 21.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1 + 20));
        list.onLoadMore();
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1 + 21));
        // 滨江区 has no 月嫂/育儿嫂: that tab's empty first page leaves no business rows, only the banner.
        tap(list, R.id.rb_ys);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1));
    }

    @Test
    public void businessPageShowsInfoStaffEmployersAndCollectsCallsSharesQr() {
        String uid = LoginTest.signIn("13910000002");
        // Eight picture names are written into business 1's row before the page opens, so the info
        // tab's strip has eight cells to bind later on.
        List<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            pictures.add("seed-business1-" + i + ".png");
        }
        server.store.find("business", "businessId", "1").put("servicePic", pictures);
        HelpInfoActivity page = open(HelpInfoActivity.class, "id", "1", "type", "1");
        RecyclerView staff = page.findViewById(R.id.mListView), employers = page.findViewById(R.id.mListView_gz);
        // The name, two staff rows and the QR image all come from separate answers, so one await
        // waits for all three together.
        assertTrue(await(() -> "朝晖家政服务中心".equals(text(page, R.id.tv_name)) && staff.getAdapter().getItemCount() == 2
                && ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable() != null));
        // It opens on the staff: employers and the info panel wait for their tabs; a load-more pages the staff.
        assertEquals(View.GONE, employers.getVisibility());
        // lin_sjxx is the info panel mentioned in the comment above, which stays hidden until its
        // tab is chosen.
        assertEquals(View.GONE, page.findViewById(R.id.lin_sjxx).getVisibility());
        // The pull goes to the refresh layout. Idling for one second lets the load finish, and
        // only the page counter of the shown list advances: pageFw goes to 2 while pageGz stays at
        // 1.
        pullUp(page.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, field(page, "pageFw"));
        assertEquals(1, field(page, "pageGz"));
        // A shop of 23 staff and no published order: the empty employer list does not stop the staff
        // list it hides, nor the staff list's end the employer list; each still stops at its own end.
        String shop = bigShop(23);
        HelpInfoActivity big = open(HelpInfoActivity.class, "id", shop, "type", "1");
        RecyclerView bigStaff = big.findViewById(R.id.mListView);
        // Waits both for the first 20 staff and for guZhuAdapter's isApply field to be set, so the
        // employer answer has also been handled before any pull.
        assertTrue(await(() -> bigStaff.getAdapter().getItemCount() == 20 && field(field(big, "guZhuAdapter"), "isApply") != null));
        // A load-more the server does not answer ends and is asked for again by the next one; a
        // last page that holds no staff list ends the list as an empty one does.
        StubServer.Handler answer = route("business/businessStaff", r -> {
            throw new IllegalStateException("down");
        });
        try {
            pullUpAtEnd(big);
            // The failed request leaves pageFw at 1, so the retry below asks for page 2 again.
            assertTrue(await(() -> field(big, "pageFw").equals(1)));
            // The real handler is restored inside the try, so this retry gets page 2 with its 3
            // staff.
            route("business/businessStaff", answer);
            pullUpAtEnd(big);
            assertTrue(await(() -> bigStaff.getAdapter().getItemCount() == 23));
            // This answer is a map with no staff list in it. The count stays at 23, and the list
            // treats that reply as its last page.
            route("business/businessStaff", r -> new LinkedHashMap<>());
            pullUpAtEnd(big);
            assertTrue(await(() -> bigStaff.getAdapter().getItemCount() == 23));
            // The last page is asked for and answered before the list is switched.
            assertTrue(await(() -> field(big, "pageFw").equals(3)));
            // settle runs while the empty-map handler is still routed, so the last request is
            // answered by it before the finally block restores the real one.
            settle(big);
        } finally {
            route("business/businessStaff", answer);
        }
        settle(big);
        // Switching to the employer list. Two pulls move pageGz only to 2 because that list's
        // empty page ends it, while pageFw stays at the 3 it reached on the staff list.
        click(big.findViewById(R.id.bt_gz));
        pullUpAtEnd(big);
        pullUpAtEnd(big);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, field(big, "pageFw"));
        assertEquals(2, field(big, "pageGz"));
        // Pulling down reloads page 1 of the shown list and lets it load more again.
        ((View) bigStaff.getParent().getParent()).scrollTo(0, 0);
        pullDown(big.findViewById(R.id.refreshLayout));
        settle(big);
        // The refresh resets the shown list to page 1, and the next pull moves it to 2 again, so
        // the earlier end no longer applies after a refresh.
        assertEquals(1, field(big, "pageGz"));
        pullUpAtEnd(big);
        assertTrue(await(() -> field(big, "pageGz").equals(2)));
        settle(big);
        // Back on the staff, the employers' end does not stop them either.
        click(big.findViewById(R.id.bt_jz));
        // The staff list still loads more after the employer list ended: pageFw goes from 3 to 4.
        pullUpAtEnd(big);
        assertTrue(await(() -> field(big, "pageFw").equals(4)));
        // These checks read `page`, the first page opened for business 1, not the 23-staff shop.
        assertEquals("4.8分", text(page, R.id.tv_pingfen));
        assertEquals("北京市-朝阳区-光华路12号", text(page, R.id.tv_dizhi));
        assertEquals("保洁、保姆/钟点工、月嫂/育儿嫂", text(page, R.id.tv_lx));
        // Two seeded staff names are shown, and a third seeded name is not among them.
        assertTrue(texts(page).contains("李秀梅") && texts(page).contains("王桂兰") && !texts(page).contains("张翠芬"));
        tap(page, R.id.bt_gz);
        assertEquals(1, employers.getAdapter().getItemCount());
        assertTrue(await(() -> texts(page).contains("刘女士") && texts(page).contains("北京市-朝阳区-团结湖 | 找保洁")));

        // Another kind of service refetches both lists for it.
        tap(page, R.id.bt_jz);
        // The service-kind popup opened from bt_jz. Picking rb_pj makes both the staff list and
        // the employer list load again for that kind.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_pj));
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 1 && texts(page).contains("赵丽")));
        assertTrue(await(() -> employers.getAdapter().getItemCount() == 1));
        tap(page, R.id.bt_gz);
        assertTrue(await(() -> texts(page).contains("吴女士")));

        // tap waits past the click debounce. The collect state comes back from the server, and the
        // store then holds a collection row of type "0" for business 1.
        tap(page, R.id.bt_collect);
        assertTrue(await(() -> "已收藏".equals(text(page, R.id.tv_collect))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(collection(uid, "0", "1"));
        // A second instance of the page reads the collected state from the server. Collecting
        // again toggles it off and removes the store row.
        HelpInfoActivity again = open(HelpInfoActivity.class, "id", "1", "type", "1");
        assertTrue(await(() -> "已收藏".equals(text(again, R.id.tv_collect))));
        tap(again, R.id.bt_collect);
        assertTrue(await(() -> "收藏".equals(text(again, R.id.tv_collect))));
        assertNull(collection(uid, "0", "1"));

        // 商家信息: the strip of 8 service pictures binds its cells again as it scrolls, and a tap
        // opens the viewer at the tapped picture.
        tap(page, R.id.bt_sj);
        RecyclerView strip = page.findViewById(R.id.mRecyclerView_img);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, strip.getAdapter().getItemCount());
        // Scrolling 2000 px right lays out position 7 and recycles position 0, so scrolling back
        // makes cells bind again before the tap.
        strip.scrollBy(2000, 0);
        assertTrue(strip.findViewHolderForAdapterPosition(7) != null && strip.findViewHolderForAdapterPosition(0) == null);
        strip.scrollBy(-2000, 0);
        // The cell at position 1 holds the second picture. The viewer gets position 1, and index 1
        // of its image list is the URL for seed-business1-2.png (names are numbered from 1, list
        // indices from 0).
        click(strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_pic));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("position", -1));
        List<ImageEntity> shown = viewer.getParcelableArrayListExtra("images");
        assertEquals(server.imageUrl("seed-business1-2.png"), shown.get(1).image);

        tap(page, R.id.bt_hot);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-800-1001", shadowOf(call).getMessage().toString());
        click(call.getButton(AlertDialog.BUTTON_POSITIVE));
        // The started intent is only recorded after the main looper runs what the dialog's
        // positive button posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:400-800-1001", shadowOf(page).getNextStartedActivity().getDataString());

        // The latest dialog is kept before the tap, so the await below sees a newly shown dialog
        // and not an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(page, R.id.iv_share);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void servicePersonPageCollectsAndBooksAndCommentsList() {
        String uid = LoginTest.signIn("13910000003");
        // Two comments on business 2 are put in the store before the page opens, so the loaded
        // count includes them.
        comment("2", "赵**", 5, "打扫得很干净");
        comment("2", "钱**", 4, "准时上门");
        HelpInfoActivity page = open(HelpInfoActivity.class, "id", "2", "type", "1");
        RecyclerView staff = page.findViewById(R.id.mListView);
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 1));
        // The expected count is computed from the store with businessComments and not hard-coded,
        // so any comments already in the seed data count too.
        assertTrue(await(() -> (businessComments("2") + "条评论").equals(text(page, R.id.tv_pinglun_num))));
        tap(page, R.id.bt_info);
        Intent all = shadowOf(page).getNextStartedActivity();
        // The comment list is opened with type "0", the same type that comment() and
        // businessComments use for comments on a business.
        assertEquals("0", all.getStringExtra("type"));
        // Robolectric only records started intents, so the next activity is built from the
        // recorded intent by hand.
        EvaluateListActivity comments = Robolectric.buildActivity(EvaluateListActivity.class, all).setup().get();
        assertTrue(await(() -> texts(comments).contains("打扫得很干净") && texts(comments).contains("准时上门")));

        // The first staff row of business 2 is staff 105.
        clickNearest(staff.getChildAt(0));
        Intent person = shadowOf(page).getNextStartedActivity();
        assertEquals("105", person.getStringExtra("id"));
        ServicePersonInfoActivity info = Robolectric.buildActivity(ServicePersonInfoActivity.class, person).setup().get();
        assertTrue(await(() -> "刘芳".equals(text(info, R.id.tv_name))));
        assertEquals("编号：JZ100002-105", text(info, R.id.tv_number));
        assertEquals("籍贯：河南省郑州市", text(info, R.id.tv_jiguan));
        assertTrue(text(info, R.id.tv_kf_zy).startsWith("李娜"));
        tap(info, R.id.iv_collect);
        assertTrue(await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Collecting a person stores type "3" with the staff id; a second tap removes the row and
        // shows the cancel toast instead.
        assertNotNull(collection(uid, "3", "105"));
        tap(info, R.id.iv_collect);
        assertTrue(await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(collection(uid, "3", "105"));

        // bt_fw opens the booking form and passes the staff's business id and the staff id as
        // workerId.
        tap(info, R.id.bt_fw);
        Intent book = shadowOf(info).getNextStartedActivity();
        assertEquals(ReservationServiceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("id"));
        assertEquals("105", book.getStringExtra("workerId"));
    }

    @Test
    public void bookingNeedsAnAddressAndStoresAHouseOrderOfEachKind() {
        String uid = LoginTest.signIn("13910000004");
        ReservationServiceActivity form = open(ReservationServiceActivity.class, "id", "1", "type", "1");
        // The address row appears only after the form has loaded, so the test waits for it.
        assertTrue(await(() -> form.findViewById(R.id.bt_choice_address).getVisibility() == View.VISIBLE));
        // Ordering with no address chosen stops at a toast, before any confirm dialog.
        tap(form, R.id.bt_order);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // The address is added after the form opened. Picking it in MyAddressActivity by clicking
        // the row's lin_data fills the form directly.
        addAddress("张三", "13910000004", "建国路91号");
        tap(form, R.id.bt_choice_address);
        MyAddressActivity pick = Robolectric.buildActivity(MyAddressActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> texts(pick).contains("张三  13910000004")));
        clickNearest(rowWithExact(pick.findViewById(R.id.mXRecyclerView), "张三  13910000004").findViewById(R.id.lin_data));
        assertEquals("张三", text(form, R.id.tv_name));

        // choose confirms each picker's first option. That is where the values checked below come
        // from, such as the project, the cycle and the hourly wage.
        choose(form, R.id.bt_fwxm);
        choose(form, R.id.bt_bjzq);
        choose(form, R.id.bt_gzyq);
        ((EditText) form.findViewById(R.id.et_xuqiu)).setText("请自带清洁工具");
        // reserveNum is read as a long before ordering; one booking lowers it by exactly one.
        long left = (long) server.store.find("business", "businessId", "1").get("reserveNum");
        Map<String, Object> order = order(form);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, order.get("userId"));
        assertEquals("1", order.get("housId"));
        assertEquals("1", order.get("type"));
        assertEquals("0", order.get("status"));
        assertEquals("日常保洁", order.get("serviceProject"));
        assertEquals("单次", order.get("cleaningCycle"));
        assertEquals("时-40元", order.get("wagesExpect"));
        assertEquals("请自带清洁工具", order.get("otherDemand"));
        // The address is stored as region parts joined with "-" and then the street. The region is
        // the first choice confirmed in fillAddress's region dialog.
        assertEquals("北京市-北京市-东城区-建国路91号", order.get("serviceAddress"));
        assertEquals(left - 1, server.store.find("business", "businessId", "1").get("reserveNum"));

        // Type "2" with a workerId books that staff member. The form fills the default address
        // asynchronously, so the test waits for the name.
        ReservationServiceActivity nanny = open(ReservationServiceActivity.class, "id", "1", "type", "2", "workerId", "103");
        assertTrue(await(() -> "张三".equals(text(nanny, R.id.tv_name))));
        choose(nanny, R.id.bt_bm_fwlx);
        choose(nanny, R.id.bt_bm_gzyq);
        order = order(nanny);
        assertEquals("2", order.get("type"));
        assertEquals("保姆", order.get("businessType"));
        assertEquals("103", order.get("workerId"));

        // A business whose bookings are used up refuses.
        ReservationServiceActivity full = open(ReservationServiceActivity.class, "id", "3", "type", "3");
        assertTrue(await(() -> "张三".equals(text(full, R.id.tv_name))));
        int orders = server.store.table("houseOrder").size();
        tap(full, R.id.bt_order);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "该商家的预约服务次数已用尽".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(orders, server.store.table("houseOrder").size());

        // Type "3" uses its own picker rows; the first choices yield the project and the
        // expected-date value checked below.
        ReservationServiceActivity matron = open(ReservationServiceActivity.class, "id", "1", "type", "3");
        assertTrue(await(() -> "张三".equals(text(matron, R.id.tv_name))));
        choose(matron, R.id.bt_ys_fwxm);
        choose(matron, R.id.bt_ys_ycq);
        order = order(matron);
        assertEquals("3", order.get("type"));
        assertEquals("月嫂", order.get("serviceProject"));
        assertEquals("1个月内", order.get("preproduction"));
    }

    @Test
    public void shopEntersServiceOrdersBySection() {
        String uid = LoginTest.signIn("13910000005");
        addAddress("李四", "13910000005", "光华路1号");
        // btn_right and its confirm dialog open AddBusinessServiceActivity, and the section name
        // is passed as the "name" extra.
        JoinOrderActivity join = open(JoinOrderActivity.class, "id", "1");
        tap(join, R.id.btn_right);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals("保洁", next.getStringExtra("name"));
        AddBusinessServiceActivity clean = Robolectric.buildActivity(AddBusinessServiceActivity.class, next).setup().get();
        assertTrue(await(() -> "李四".equals(text(clean, R.id.tv_name))));
        choose(clean, R.id.bt_fwxm);
        ((EditText) clean.findViewById(R.id.et_beizhu)).setText("老客户，周末上门");
        Map<String, Object> order = submit(clean);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, order.get("userId"));
        assertEquals("1", order.get("type"));
        assertEquals("日常保洁", order.get("serviceProject"));
        assertEquals("老客户，周末上门", order.get("remark"));
        // adminOrder is compared with the Integer 1, so the store must hold it as that type and
        // not as a string.
        assertEquals(1, order.get("adminOrder"));

        AddBusinessServiceActivity matron = open(AddBusinessServiceActivity.class, "name", "月嫂/育儿嫂", "id", "1");
        assertTrue(await(() -> "李四".equals(text(matron, R.id.tv_name))));
        choose(matron, R.id.bt_ys_fwxm);
        choose(matron, R.id.bt_ys_gzyq);
        order = submit(matron);
        assertEquals("3", order.get("type"));
        assertEquals("月-8000元", order.get("wagesExpect"));

        // Id 999 has no business row. The server refuses with a toast, and the form stays open for
        // another try.
        AddBusinessServiceActivity nowhere = open(AddBusinessServiceActivity.class, "name", "保洁", "id", "999");
        assertTrue(await(() -> "李四".equals(text(nowhere, R.id.tv_name))));
        tap(nowhere, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(nowhere.isFinishing());
    }

    @Test
    public void recommendedHousekeepingAroundTheLocationPages() {
        // A fix in another city, where the seed data has one shop nearby.
        fix(22.5395, 113.9480); // 高新南家园, 深圳南山区
        LoginTest.signIn("13910000006");
        HouseKeepActivity near = open(HouseKeepActivity.class);
        XRecyclerView rv = near.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> texts(near).contains("科技园保洁")));
        // Unlike the business list, this adapter has no extra row: one shop gives a count of 1.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(texts(near).contains("350m"));
        clickNearest(rowWithExact(rv.getRecyclerView(), "科技园保洁"));
        assertEquals("5", shadowOf(near).getNextStartedActivity().getStringExtra("id"));

        hangzhouShops();
        chooseCity("杭州市");
        near.onRefresh();
        // Without the extra row, the Hangzhou pages give 20 and then 20 + 2 = 22.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 20));
        near.onLoadMore();
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 22));
    }

    @Test
    public void filterSheetNarrowsStaffByAgeWageAndNativeCity() {
        // No sign-in here; the page and its filter are used without a user.
        fix(39.9125, 116.4540);
        HelpInfoActivity page = open(HelpInfoActivity.class, "id", "1", "type", "1");
        RecyclerView staff = page.findViewById(R.id.mListView);
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 2));

        View sheet = sheet(page);
        // The age tag narrows business 1's two staff to one; reset brings back both, and the wage
        // tag keeps the other one.
        tag(sheet, R.id.fl_age, "40岁(含)-50岁(不含)");
        click(sheet.findViewById(R.id.btn_sure));
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 1 && texts(page).contains("李秀梅")));

        sheet = sheet(page);
        click(sheet.findViewById(R.id.btn_reset));
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 2));
        tag(sheet, R.id.fl_xc, "50/小时");
        click(sheet.findViewById(R.id.btn_sure));
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 1 && texts(page).contains("王桂兰")));

        // The native city is chosen in AreaActivity, cities indexed by letter.
        sheet = sheet(page);
        click(sheet.findViewById(R.id.btnHome));
        // The city picker is started for a result with isCity set, which makes AreaActivity list
        // cities.
        Intent pickCity = shadowOf(page).getNextStartedActivityForResult().intent;
        assertTrue(pickCity.getBooleanExtra("isCity", false));
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, pickCity).setup().get();
        // Eleven entries are expected: the header's first city, followed by ten cities that are
        // ordered by the letter index.
        assertTrue(await(() -> cities(area).size() == 11));
        assertEquals("北京市", cities(area).get(0));
        assertEquals(java.util.Arrays.asList("北京市", "广州市", "杭州市", "济南市", "洛阳市", "宁波市", "青岛市", "上海市",
                "深圳市", "郑州市"), cities(area).subList(1, 11));
        clickNearest(rowWithExact(area.findViewById(R.id.rv), "郑州市"));
        assertTrue(area.isFinishing());
        // Robolectric does not return results on its own, so the result is handed to the page
        // here. The sheet's tv_home then shows the city picked before the activity finished.
        shadowOf(page).receiveResult(pickCity, Activity.RESULT_OK, null);
        assertEquals("郑州市", text(sheet, R.id.tv_home));
        click(sheet.findViewById(R.id.btn_sure));
        assertTrue(await(() -> staff.getAdapter().getItemCount() == 1 && texts(page).contains("李秀梅")));
    }

    @Test
    public void shopLocationMarksTheBusinessOnTheMap() {
        // The position and address come in as extras. The map puts one marker there and centres
        // the camera on it at zoom 15.
        ShopLocationActivity map = open(ShopLocationActivity.class, "la", "39.9142", "ln", "116.4588", "address", "北京市朝阳区光华路12号");
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        Marker marker = aMap.getMapScreenMarkers().get(0);
        // A tolerance of 1e-9 allows only rounding from the string-to-double parse.
        assertEquals(39.9142, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4588, marker.getPosition().longitude, 1e-9);
        assertEquals("北京市朝阳区光华路12号", marker.getSnippet());
        assertEquals(15, aMap.getCameraPosition().zoom, 0);
        assertEquals(39.9142, aMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void addressRulesDefaultAndDelete() {
        String uid = LoginTest.signIn("13910000007");
        // A seven-digit phone fails the format check. The activity stays open and nothing is
        // saved.
        AddAddressActivity bad = fillAddress("王五", "1391000", "知春路30号");
        click(bad.findViewById(R.id.btn_save));
        assertTrue(await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bad.isFinishing());
        addAddress("王五", "13910000007", "知春路30号");
        addAddress("王五家", "13910000008", "海淀西大街36号");

        MyAddressActivity mine = open(MyAddressActivity.class);
        XRecyclerView rv = mine.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 2));
        // The two addresses are listed in the order they were added.
        assertTrue(before(mine, "王五  13910000007", "王五家  13910000008"));
        clickNearest(rowWithExact(rv.getRecyclerView(), "王五家  13910000008").findViewById(R.id.btn_mr));
        // Making the second address the default moves it above the first, and the store then has
        // exactly one default address for this user.
        assertTrue(await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && before(mine, "王五家", "王五  ")));
        assertEquals(1, defaults(uid));

        clickNearest(rowWithExact(rv.getRecyclerView(), "王五  13910000007").findViewById(R.id.img_del));
        // Deleting goes through a confirm dialog, and afterwards one row is left both on screen
        // and in the store.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rv.getAdapter().getItemCount() == 1));
        assertEquals(1, count("address", "userId", uid));
    }

    // ---- helpers

    private static void fix(double lat, double lng) {
        // Both location permissions are granted before the location is simulated, so screens that
        // check them before reading a position find them set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix is stamped with the current wall-clock time.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    /** A finger dragging up the view in small steps, as a pull to load more. */
    private static void pullUp(View v) {
        // The finger goes down at y = 1200 and makes 30 moves of 30 px every 16 ms, reaching 1200
        // - 900 = 300. It lifts there at 500 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1200, 0));
        for (int k = 1; k <= 30; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16, MotionEvent.ACTION_MOVE, 100, 1200 - k * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static void pullDown(View v) {
        // This is the mirror of pullUp: from y = 300 down to 1200, with the same step sizes and
        // timing.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int k = 1; k <= 30; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 16, MotionEvent.ACTION_MOVE, 100, 300 + k * 30, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    /** Scrolls the business page to its end and pulls up, once its refresh layout is at rest. */
    private static void pullUpAtEnd(HelpInfoActivity page) {
        // The pull is sent only once the layout is back at rest. Scrolling the container to 100000
        // pins it at the bottom, whatever its content height.
        settle(page);
        ((View) page.findViewById(R.id.mListView).getParent().getParent()).scrollTo(0, 100000);
        pullUp(page.findViewById(R.id.refreshLayout));
    }

    /** Turns the clock until the business page's refresh layout is at rest. */
    private static void settle(HelpInfoActivity page) {
        // Each poll advances the main looper clock by 100 ms and then checks whether the layout's
        // state is back to None.
        SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.getState() == RefreshState.None;
        }));
    }

    private static boolean before(Activity a, String first, String second) {
        // Both texts must be present, and the first occurrence of `first` must come before the
        // first occurrence of `second` in the screen's text.
        String t = texts(a);
        return t.contains(first) && t.contains(second) && t.indexOf(first) < t.indexOf(second);
    }

    /** Clicks a view bound by xUtils, which drops a click that follows another within 300 ms. */
    private static void tap(Activity a, int id) {
        // The 310 ms sleep is just over the 300 ms window, so every tap also costs that much real
        // time. An interrupt is turned into a test failure.
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(a.findViewById(id));
    }

    /** The row of a list that shows the text (the list scrolled to it). */
    private static View rowWithExact(View list, String text) {
        // Accepts either an XRecyclerView or a plain RecyclerView. Any other view fails the cast.
        RecyclerView rv = list instanceof XRecyclerView ? ((XRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Each position is scrolled to and laid out in turn. All visible children are then
            // searched, so the row returned is the first visible child with a TextView whose full
            // text equals `text`.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                if (find(rv.getChildAt(c), text) != null) {
                    return rv.getChildAt(c);
                }
            }
        }
        // The search reached the adapter's end with no match.
        throw new AssertionError("no row shows " + text);
    }

    private static View find(View v, String text) {
        // This is a depth-first search for a TextView whose whole text equals the given string.
        // Substrings do not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void sort(CleaningActivity list, int option) {
        // The sort options live in a popup opened from lin_mr; the option id is looked up in that
        // popup's content.
        tap(list, R.id.lin_mr);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(option));
    }

    /** Opens a picker row's dialog and confirms its first choice. */
    private static void choose(Activity a, int row) {
        // The latest dialog is noted first, so an older dialog that is still showing is not taken
        // for the picker.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(a, row);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
    }

    /** Sends the booking form and returns the house order it made. */
    private static Map<String, Object> order(ReservationServiceActivity form) {
        // Confirming the order finishes the form and starts RecommendActivity. The "oid" extra of
        // that intent is the key used to find the stored house order.
        tap(form, R.id.bt_order);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(form::isFinishing));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        return server.store.find("houseOrder", "orderId", next.getStringExtra("oid"));
    }

    private static Map<String, Object> submit(AddBusinessServiceActivity form) {
        // The returned row is the last one in the houseOrder table, after checking that the table
        // grew past its size before the submit.
        int n = server.store.table("houseOrder").size();
        tap(form, R.id.btn_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(form::isFinishing));
        List<Map<String, Object>> orders = server.store.table("houseOrder");
        assertTrue(orders.size() > n);
        return orders.get(orders.size() - 1);
    }

    private static AddAddressActivity fillAddress(String name, String phone, String street) {
        // Name and phone are typed, the region dialog from btn_qy is confirmed with its first
        // choice, and the street is typed. Nothing is saved here.
        AddAddressActivity add = open(AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText(name);
        ((EditText) add.findViewById(R.id.tv_phone)).setText(phone);
        click(add.findViewById(R.id.btn_qy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) add.findViewById(R.id.ed_detailsAddress)).setText(street);
        return add;
    }

    private static void addAddress(String name, String phone, String street) {
        // Saves and waits for the activity to finish, then checks the success toast.
        AddAddressActivity add = fillAddress(name, phone, street);
        click(add.findViewById(R.id.btn_save));
        assertTrue(await(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the filter sheet of a business page; its wage tags load half a second later. */
    private static View sheet(HelpInfoActivity page) {
        // The first idle commits the dialog fragment so it can be found by tag. Idling 600 ms
        // covers the half-second delay before the wage tags load, and the await then waits for all
        // three tags.
        tap(page, R.id.bt_sx);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ScreenMenuFragmentDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup wages = f.getView().findViewById(R.id.fl_xc);
        assertTrue(await(() -> wages.getChildCount() == 3));
        return f.getView();
    }

    private static void tag(View sheet, int flow, String label) {
        // Clicks the first tag in the flow container whose text matches exactly; no match fails
        // the test.
        ViewGroup tags = sheet.findViewById(flow);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (find(tags.getChildAt(i), label) != null) {
                click(tags.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tag " + label);
    }

    private static List<String> cities(AreaActivity area) {
        // Only laid-out children are read, starting from the top of the list. The list therefore
        // depends on the tall w360dp-h1400dp screen fitting the rows. A header row adds just the
        // first name in its inner rvCity.
        RecyclerView rv = area.findViewById(R.id.rv);
        List<String> out = new ArrayList<>();
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int c = 0; c < rv.getChildCount(); c++) {
            View v = rv.getChildAt(c);
            if (v.findViewById(R.id.tvCity) != null) {
                out.add(((TextView) v.findViewById(R.id.tvCity)).getText().toString());
            } else if (v.findViewById(R.id.rvCity) != null) {
                RecyclerView header = v.findViewById(R.id.rvCity);
                if (header.getChildCount() > 0) {
                    out.add(((TextView) header.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
                }
            }
        }
        return out;
    }

    /** Chooses a city from AreaActivity's list, as the list's host would have it opened. */
    private static void chooseCity(String city) {
        // AreaActivity is opened directly; choosing a listed city stores it and finishes the
        // activity.
        AreaActivity area = open(AreaActivity.class);
        assertTrue(await(() -> cities(area).contains(city)));
        clickNearest(rowWithExact(area.findViewById(R.id.rv), city));
        assertTrue(area.isFinishing());
    }

    /** 22 cleaning shops of 杭州 (21 in 滨江区), as shop entries would have made them. */
    private void hangzhouShops() {
        // The store's monitor is held while inserting, as every store writer in this class does.
        synchronized (server.store) {
            for (int i = 1; i <= 22; i++) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("businessName", "滨江家政" + i + "号店");
                // %06d pads the number with zeros to six digits, so shop 7 is numbered HZ000007.
                b.put("shopNumbering", String.format("HZ%06d", i));
                b.put("kinds", java.util.Arrays.asList("1"));
                b.put("businessScore", 4.0);
                b.put("isAuthentication", "1");
                // Shop 22 goes to another district, so 21 shops share one district and one is
                // elsewhere in the city.
                b.put("businessAddress", "浙江省-杭州市-" + (i == 22 ? "西湖区" : "滨江区") + "-江南大道" + i + "号");
                b.put("province", "浙江省");
                b.put("city", "杭州市");
                b.put("area", i == 22 ? "西湖区" : "滨江区");
                // Latitudes step by 0.001 from 30.201 for shop 1 to 30.222 for shop 22, so no two
                // shops share a position.
                b.put("lat", 30.2 + i / 1000.0);
                b.put("lng", 120.2);
                b.put("reserveNum", 5);
                server.store.insert("business", "businessId", b);
            }
        }
    }

    /** A cleaning shop with this many staff and no published order; its id. */
    private String bigShop(int staff) {
        synchronized (server.store) {
            // Business 1's row is copied and renamed, then inserted under the businessId key. The
            // id returned at the end is read back from that map after the insert.
            Map<String, Object> b = new LinkedHashMap<>(server.store.find("business", "businessId", "1"));
            b.put("businessName", "大员工家政");
            server.store.insert("business", "businessId", b);
            for (int i = 1; i <= staff; i++) {
                // Each staff row is a copy of staff 101, pointed at the new business and given its
                // own name.
                Map<String, Object> p = new LinkedHashMap<>(server.store.find("businessStaff", "staffId", "101"));
                p.put("businessId", b.get("businessId"));
                p.put("staffName", "大店员工" + i);
                server.store.insert("businessStaff", "staffId", p);
            }
            return String.valueOf(b.get("businessId"));
        }
    }

    /** A comment on a business, as an evaluated order leaves it. */
    private void comment(String businessId, String nick, int score, String text) {
        Map<String, Object> c = new LinkedHashMap<>();
        // Type "0" marks a comment on a business, with relationId holding that business's id;
        // businessComments counts by the same two fields.
        c.put("type", "0");
        c.put("relationId", businessId);
        c.put("nickName", nick);
        c.put("picUrl", "");
        c.put("scoContext", text);
        c.put("score", score);
        c.put("image", new ArrayList<>());
        c.put("time", "2024-05-20 10:00:00");
        synchronized (server.store) {
            server.store.table("comment").add(c);
        }
    }

    private static Map<String, Object> collection(String uid, String type, String id) {
        // A linear scan matching user, type and target id; it returns null when the user has not
        // collected that target.
        for (Map<String, Object> row : server.store.table("collection")) {
            if (uid.equals(row.get("userId")) && type.equals(row.get("type")) && id.equals(row.get("id"))) {
                return row;
            }
        }
        return null;
    }

    private static int businessComments(String businessId) {
        int n = 0;
        for (Map<String, Object> row : server.store.table("comment")) {
            // Counts every store comment of type "0" on the business, including seeded ones.
            n += "0".equals(row.get("type")) && businessId.equals(row.get("relationId")) ? 1 : 0;
        }
        return n;
    }

    private static int count(String table, String field, String value) {
        int n = 0;
        for (Map<String, Object> row : server.store.table(table)) {
            // Field values go through String.valueOf, so numeric ids match their string form. A
            // missing field becomes "null" and matches only that string.
            n += value.equals(String.valueOf(row.get(field))) ? 1 : 0;
        }
        return n;
    }

    private static int defaults(String uid) {
        int n = 0;
        for (Map<String, Object> row : server.store.table("address")) {
            // isDefault must equal the Integer 1; a "1" string or a Long 1 would not be counted.
            n += uid.equals(String.valueOf(row.get("userId"))) && Integer.valueOf(1).equals(row.get("isDefault")) ? 1 : 0;
        }
        return n;
    }
}
