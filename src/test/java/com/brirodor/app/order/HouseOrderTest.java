/*
 * Drives the house-service order screens end to end against an in-process server: each test signs
 * a user in, seeds rows into the server's houseOrder table through order(), builds screens with
 * Robolectric, taps through them and checks both the views and the stored rows. The maps that
 * order() and user() return are the rows the server reads and writes, as the status and balance
 * assertions show. A test can therefore change a status, price or balance directly where another
 * role's screens would, and later read back what the app wrote. tap() spaces clicks in real time,
 * settle() and await() let asynchronous replies land, and rows() lays a list out so its children
 * exist to inspect. All tests share the server store and the static lastTap, so later rows land
 * after earlier tests' rows.
 */
package com.brirodor.app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.weigt.XBottomTabView;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.ui.activity.EditOrderDetailsActivity;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.home.OrderPayActivity;
import com.brirodor.app.ui.activity.home.order.AfterSaleActivity;
import com.brirodor.app.ui.activity.home.order.AfterSaleInfoActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateYZActivity;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgCenterActivity;
import com.brirodor.app.ui.activity.home.service.SysOrderMsgActivity;
import com.brirodor.app.ui.activity.home.order.PaySuccessActivity;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.OrderDetailsActivity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses helpers it inherits from AppTestBase, such as server, intent, click, text, await,
 * startedOf, route and toastIs.
 */
public class HouseOrderTest extends AppTestBase {

    /** A house order of the user as the booking screens leave it (type 1 cleaning unless kv says otherwise). */
    private static Map<String, Object> order(String userId, String type, String status, String money, String... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("housId", "h14");
        o.put("type", type);
        o.put("status", status);
        o.put("money", money);
        o.put("isEvaluation", "0");
        o.put("isInvoice", "0");
        o.put("createTime", "2024-05-01 09:00:00");
        o.put("orderTime", "2024-05-02 09:00");
        o.put("contactName", "王女士");
        o.put("contactPhone", "13914000099");
        o.put("serviceAddress", "杭州市西湖区文三路100号");
        o.put("shopName", "安心家政");
        o.put("shopPhone", "057188881414");
        o.put("cssName", "李客服");
        o.put("cssPhone", "057188880000");
        o.put("serviceProject", "日常保洁");
        o.put("cleaningCycle", "每周一次");
        o.put("cleaningTime", "3小时");
        o.put("homeArea", "90平米");
        o.put("makePeople", "1人");
        o.put("skillLv", "高级");
        o.put("cleanClothing", "是");
        o.put("clothingIroning", "否");
        o.put("wagesExpect", "100-150");
        o.put("otherDemand", "自带清洁工具");
        // The kv pairs are applied after the defaults, so any key given there overrides them; an
        // odd number of kv entries throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        // The insert gives the row its orderId, and orderNo is built from it, so for orderId 7 the
        // order number is "JZ7"; holding the store's lock keeps a request served on another thread
        // from seeing the row before orderNo is set.
        synchronized (server.store) {
            server.store.insert("houseOrder", "orderId", o);
            o.put("orderNo", "JZ" + o.get("orderId"));
        }
        return o;
    }

    private static Map<String, Object> user(String userId) {
        // Returns the stored user row itself, so a put on it changes what the server answers next,
        // such as the pay password or balance.
        return server.store.find("user", "userId", userId);
    }

    /** The list's row views, laid out. */
    private static List<View> rows(XRecyclerView list) {
        // A 60000-pixel-tall viewport gives every loaded item a child view; with a shorter one
        // only the visible rows would be returned, and indexes past them would fail.
        RecyclerView rv = layout(list, 60000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    /**
     * requestLayout comes first so rows added or changed since the last pass are bound again; then
     * the list is measured exactly 1080 wide and height tall and laid out at that size.
     */
    private static RecyclerView layout(XRecyclerView list, int height) {
        RecyclerView rv = list.getRecyclerView();
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    /** Scrolls the list to its end, as a user's swipe does. */
    private static void scrollToEnd(XRecyclerView list) {
        // At 1500 pixels tall only part of a full page is on screen, so the large scroll reaches
        // the last row and the list asks for its next page.
        layout(list, 1500).scrollBy(0, 1000000);
    }

    /**
     * Kept across tests, so the first tap of a test can still wait on the last tap of the previous
     * one.
     */
    private static long lastTap;

    /** A user's tap; xUtils drops a click that follows the previous one within 300 ms (of real time). */
    private static void tap(View v) {
        // With the last tap at 1000 ms and now at 1100 ms, wait is 220 ms; the 320 leaves 20 ms of
        // margin over the 300 ms window.
        long wait = lastTap + 320 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, then taps at once.
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        click(v);
    }

    /** Lets requests already sent come back. */
    private static void settle() {
        // Twenty-five rounds of running the main looper with a 20 ms pause between them, about
        // half a second, let replies that arrive on other threads post their work and have it run.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String texts(Dialog d) {
        // Collects the texts under the dialog window's root view, so checks see every label the
        // dialog shows.
        return allTexts(d.getWindow().getDecorView());
    }

    /** Presses the digits on the pay password pad of the dialog. */
    private static void typePassword(Dialog d, String password) {
        for (char c : password.toCharArray()) {
            // Each character is pressed by finding the pad key whose text matches it, so the
            // password may hold only characters the pad shows.
            click(findText(d.getWindow().getDecorView(), String.valueOf(c)));
        }
    }

    @Test
    public void ordersTabListsTheUsersOrdersByStateAndKindPaged() {
        // Signing another user in at 173 changes the session, so the second signIn at 180 makes
        // this user current again before the orders tab loads.
        String me = LoginTest.signIn("13914000001");
        // An order of another user, which the list must never show.
        order(LoginTest.signIn("13914000002"), "1", "1", "80.00");
        List<Map<String, Object>> mine = new ArrayList<>();
        // Twenty cleaning orders awaiting payment, priced 100.00 up to 119.00 in the order they
        // are created.
        for (int i = 0; i < 20; i++) {
            mine.add(order(me, "1", "1", (100 + i) + ".00"));
        }
        // The newest two orders: a booked nanny order with its own address and a done maternity
        // order; the list shows newest first.
        order(me, "2", "0", "", "businessType", "保姆", "serviceAddress", "杭州市上城区解放路8号");
        Map<String, Object> done = order(me, "3", "2", "6800.00", "businessType", "月嫂");
        LoginTest.signIn("13914000001");

        // Page 2 of the bottom tab view is the orders tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(2, false);
        XRecyclerView list = main.findViewById(R.id.mXRecyclerView);
        // The first page holds 20 of the user's 22 orders: the done order, the nanny order and the
        // cleaning orders from 119.00 down to 102.00.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
        View first = rows(list).get(0);
        assertEquals("月嫂/育儿嫂", text(first, R.id.tv_title));
        assertEquals("已完成", text(first, R.id.tv_state));
        assertEquals("6800.00元", text(first, R.id.tv_money));
        assertEquals(View.VISIBLE, first.findViewById(R.id.bt_pj).getVisibility());
        View second = rows(list).get(1);
        assertEquals("保姆/钟点工", text(second, R.id.tv_title));
        assertEquals("预约中", text(second, R.id.tv_state));
        assertEquals("杭州市上城区解放路8号", text(second, R.id.tv_address));
        // Each row leads to what its state allows.
        tap(first.findViewById(R.id.bt_pj));
        Intent evaluate = startedOf(main, EvaluateActivity.class);
        // Even this maternity order opens evaluation with type "1".
        assertEquals(Arrays.asList(done.get("orderId"), "1"), Arrays.asList(evaluate.getStringExtra("id"), evaluate.getStringExtra("type")));
        tap(first.findViewById(R.id.bt_tk));
        assertEquals(done.get("orderId"), startedOf(main, AfterSaleActivity.class).getStringExtra("id"));
        tap(second);
        Intent page = startedOf(main, HouseOrderInfoActivity.class);
        // A row's tap passes its kind, state and whether it has been rated; for the booked nanny
        // order that is type "2", state "0", isPj "0".
        assertEquals(Arrays.asList("2", "0", "0"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("state"), page.getStringExtra("isPj")));
        // Row 2 is the newest cleaning order, mine.get(19) at 119.00, and its pay button carries
        // that id and amount with from "1".
        tap(rows(list).get(2).findViewById(R.id.tv_service_case));
        Intent pay = startedOf(main, OrderPayActivity.class);
        assertEquals(Arrays.asList(mine.get(19).get("orderId"), "119.00", "1"),
                Arrays.asList(pay.getStringExtra("id"), pay.getStringExtra("money"), pay.getStringExtra("from")));
        // Cancelling reloads the list: it still holds 20 rows, and the nanny order now shows as
        // cancelled.
        tap(rows(list).get(1).findViewById(R.id.bt_cancel));
        toastIs("订单已取消");
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20 && "已取消".equals(text(rows(list).get(1), R.id.tv_state))));

        // Scrolling to the end loads page 2: the oldest order, and nobody else's.
        scrollToEnd(list);
        // Page 2 adds the last two cleaning orders, 101.00 and 100.00, making 22; the other user's
        // order never arrives.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 22));
        assertEquals("100.00元", text(rows(list).get(21), R.id.tv_money));

        // 待付款: the twenty cleaning orders, each offering payment.
        tap(main.findViewById(R.id.rb_pay));
        // The 待付款 filter keeps status "1" only, which is exactly the twenty cleaning orders,
        // newest at 119.00 first.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20 && "119.00元".equals(text(rows(list).get(0), R.id.tv_money))));
        for (View row : rows(list)) {
            assertEquals("待付款", text(row, R.id.tv_state));
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_service_case).getVisibility());
        }
        // Kind 月嫂/育儿嫂 from the drop-down: none awaits payment; all states show the one done.
        tap(main.findViewById(R.id.iv_jz));
        settle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AdapterView<?>) pop.getContentView().findViewById(R.id.mGrid)).performItemClick(null, 3, 3);
        assertTrue(await(() -> main.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE));
        tap(main.findViewById(R.id.rb_all));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE));
        assertEquals("月嫂/育儿嫂", text(rows(list).get(0), R.id.tv_title));

        // A done order cannot be cancelled.
        mine.get(0).put("status", "2");
        OrderFactory.cancleOrder(main, String.valueOf(mine.get(0).get("orderId")), v -> {
        });
        toastIs("该订单不能取消");
    }

    @Test
    public void orderPageShowsTheOrderByStateWithWhatItAllows() {
        String me = LoginTest.signIn("13914000003");
        Map<String, Object> due = order(me, "1", "1", "150.00");
        // The page is opened with the extras the list passes: orderId, type, state and isPj.
        HouseOrderInfoActivity page = Robolectric.buildActivity(HouseOrderInfoActivity.class, intent(HouseOrderInfoActivity.class,
                "orderId", String.valueOf(due.get("orderId")), "type", "1", "state", "1", "isPj", "0")).setup().get();
        assertTrue(await(() -> texts(page).contains("待付款")));
        String shown = texts(page);
        // "不需要" is the invoice line, since the seeded isInvoice is "0".
        for (String s : new String[]{"王女士", "13914000099", "地址：杭州市西湖区文三路100号", String.valueOf(due.get("orderNo")),
                "保洁", "日常保洁", "每周一次", "90平米", "150.00", "安心家政", "李客服", "057188880000", "不需要"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        tap(page.findViewById(R.id.bt_pay));
        Intent pay = startedOf(page, OrderPayActivity.class);
        assertEquals(due.get("orderId"), pay.getStringExtra("id"));
        assertEquals("150.00", pay.getStringExtra("money"));
        assertEquals("1", pay.getStringExtra("from"));
        // The right title button shows a dialog whose message is the business's phone, not the
        // customer service phone.
        tap(page.findViewById(R.id.btn_right));
        assertEquals("057188881414", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An order awaiting payment has no contract, so opening one only shows a toast.
        tap(page.findViewById(R.id.tv_have_ckht));
        toastIs("合同为空");
        // Cancelling finishes the page and sets the stored status to "4".
        tap(page.findViewById(R.id.bt_cancel));
        toastIs("订单已取消");
        assertTrue(page.isFinishing());
        assertEquals("4", due.get("status"));

        // A done nanny order: its contract is fetched and opened; evaluating rates the business.
        Map<String, Object> done = order(me, "2", "2", "3600.00", "businessType", "保姆", "payTime", "2024-05-03 10:00:00",
                "cookRequirement", "会做川菜", "child", "1个", "serviceProject", "");
        HouseOrderInfoActivity donePage = Robolectric.buildActivity(HouseOrderInfoActivity.class, intent(HouseOrderInfoActivity.class,
                "orderId", String.valueOf(done.get("orderId")), "type", "2", "state", "2", "isPj", "0")).setup().get();
        assertTrue(await(() -> texts(donePage).contains("已完成")));
        assertTrue(texts(donePage).contains("会做川菜"));
        assertTrue(texts(donePage).contains("保姆"));
        assertEquals(View.VISIBLE, donePage.findViewById(R.id.tv_have_ckht).getVisibility());
        tap(donePage.findViewById(R.id.tv_have_ckht));
        // The contract is downloaded and saved; the toast carries the saved path right after its
        // "文件保存到" prefix, which the next line cuts off to read the file.
        assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("文件保存到")));
        String file = ShadowToast.getTextOfLatestToast().substring("文件保存到".length());
        Intent view = shadowOf(donePage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The contract the server gives by default is opened with the Word document MIME type.
        assertEquals("application/msword", view.getType());
        try {
            String contract = new String(java.nio.file.Files.readAllBytes(new java.io.File(file).toPath()), "UTF-8");
            assertTrue(contract, contract.contains("家政服务合同") && contract.contains("3600.00元") && contract.contains("王女士"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // A contract kept as a .docx opens as one.
        server.store.putFileAt("contract/" + done.get("orderId") + ".docx", "PK".getBytes());
        StubServer.Handler answer = route("order/getWordLook", r -> java.util.Collections.singletonMap("path", server.imageUrl("contract/" + done.get("orderId") + ".docx")));
        try {
            tap(donePage.findViewById(R.id.tv_have_ckht));
            assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".docx")));
        } finally {
            route("order/getWordLook", answer);
        }
        // The MIME type follows the saved file's extension, so a .docx gets the Office Open XML
        // type.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", shadowOf(donePage).getNextStartedActivity().getType());
        tap(donePage.findViewById(R.id.bt_pj));
        Intent evaluate = startedOf(donePage, EvaluateActivity.class);
        assertEquals(done.get("orderId"), evaluate.getStringExtra("id"));
        // Evaluation from the order page also passes type "1".
        assertEquals("1", evaluate.getStringExtra("type"));
    }

    @Test
    public void businessPublishesEditsCancelsAndRepublishesAnOrder() {
        String me = LoginTest.signIn("13914000005");
        Map<String, Object> booked = order(me, "2", "0", "", "businessType", "钟点工", "serviceProject", "擦玻璃",
                "cookRequirement", "不做饭", "hygieneRequirement", "全屋", "pets", "无", "wagesExpect", "40-50");
        String id = String.valueOf(booked.get("orderId"));
        // hid must match the order's housId, h14 here, for the business to see the order; h99 at
        // 368 gets a refusal.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, "id", id, "hid", "h14")).setup().get();
        assertTrue(await(() -> texts(details).contains("预约中")));
        String shown = shown(details);
        for (String s : new String[]{"保姆/钟点工", "钟点工", "擦玻璃", "不做饭", "全屋", "40-50", "一键发布", "王女士", "李客服", "客户下单"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }

        // Edit: the address is required; the change is stored.
        tap(details.findViewById(R.id.btn_edit));
        Intent edit = startedOf(details, EditOrderDetailsActivity.class);
        EditOrderDetailsActivity form = Robolectric.buildActivity(EditOrderDetailsActivity.class, edit).setup().get();
        assertEquals("擦玻璃", ((TextView) form.findViewById(R.id.tv_bm_fwxm)).getText().toString());
        // Clearing the address makes saving fail with "请输入地址" before anything reaches the server.
        tap(form.findViewById(R.id.img_address_del));
        tap(form.findViewById(R.id.btn_push));
        toastIs("请输入地址");
        ((EditText) form.findViewById(R.id.ed_address)).setText("杭州市滨江区江南大道1号");
        ((EditText) form.findViewById(R.id.et_kf_name)).setText("赵客服");
        // Saving stores the new address and customer service name, leaves untouched fields as they
        // were, and returns RESULT_OK to the details screen.
        tap(form.findViewById(R.id.btn_push));
        toastIs("修改成功");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("杭州市滨江区江南大道1号", booked.get("serviceAddress"));
        assertEquals("赵客服", booked.get("cssName"));
        assertEquals("擦玻璃", booked.get("serviceProject"));

        // Publish, then no editing while published, then take it back.
        tap(details.findViewById(R.id.btn_push));
        toastIs("发布成功");
        assertEquals("3", booked.get("status"));
        OrderDetailsActivity published = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, "id", id, "hid", "h14")).setup().get();
        assertTrue(await(() -> texts(published).contains("发布中")));
        assertTrue(texts(published).contains("杭州市滨江区江南大道1号"));
        // While published, editing is refused, and the same publish button now withdraws the order
        // back to status "0".
        tap(published.findViewById(R.id.btn_edit));
        toastIs("发布中不能编辑");
        tap(published.findViewById(R.id.btn_push));
        toastIs("已取消发布");
        assertEquals("0", booked.get("status"));
        OrderDetailsActivity again = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, "id", id, "hid", "h14")).setup().get();
        assertTrue(await(() -> texts(again).contains("预约中")));
        // On the business screen the right title button cancels, setting status "4".
        tap(again.findViewById(R.id.btn_right));
        toastIs("订单已取消");
        assertEquals("4", booked.get("status"));

        // A done order is published again as a new order; another business sees none of it.
        Map<String, Object> done = order(me, "3", "2", "6800.00", "businessType", "月嫂", "preproduction", "6月", "serviceTime", "26天");
        // Two arranged people on the done order; the details screen lists their names one per
        // line.
        done.put("peopleInfo", new ArrayList<>(Arrays.asList(person("s1", "陈阿姨"), person("s2", "刘阿姨"))));
        OrderDetailsActivity old = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, "id", String.valueOf(done.get("orderId")), "hid", "h14")).setup().get();
        assertTrue(await(() -> texts(old).contains("重新发布该订单")));
        assertTrue(shown(old), shown(old).contains("陈阿姨\n刘阿姨") && shown(old).contains("6800.00元") && shown(old).contains("6月"));
        // The republished copy is appended, so it is found at the table's old size.
        int before = server.store.table("houseOrder").size();
        tap(old.findViewById(R.id.btn_push));
        toastIs("重新发布成功");
        Map<String, Object> copy = server.store.table("houseOrder").get(before);
        // The copy is published (status "3") for the same user, keeps the order details such as
        // preproduction, starts at money "0.00" and has no peopleInfo.
        assertEquals(Arrays.asList("3", me, "6月", "0.00", null), Arrays.asList(copy.get("status"), copy.get("userId"), copy.get("preproduction"), copy.get("money"), copy.get("peopleInfo")));
        OrderDetailsActivity stranger = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, "id", String.valueOf(done.get("orderId")), "hid", "h99")).setup().get();
        tap(stranger.findViewById(R.id.btn_right));
        toastIs("订单不存在");
    }

    /** The business's order page's texts, its service rows laid out. */
    private static String shown(OrderDetailsActivity page) {
        // Lays out the page's service list first so its rows exist when the texts are collected.
        rows(page.findViewById(R.id.mXRecyclerView));
        return texts(page);
    }

    private static Map<String, Object> person(String id, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        // Each person starts unrated, which is what EvaluateYZActivity lists.
        p.put("picUrl", "seed-staff_" + id + ".png");
        p.put("isEvaluation", "0");
        return p;
    }

    private static OrderPayActivity payScreen(Map<String, Object> o) {
        // As the list's 去支付 and the order page's 支付 open it.
        return Robolectric.buildActivity(OrderPayActivity.class, intent(OrderPayActivity.class,
                "id", String.valueOf(o.get("orderId")), "money", String.valueOf(o.get("money")), "from", "1")).setup().get();
    }

    @Test
    public void balancePaymentNeedsThePayPasswordAndEnoughMoney() {
        String me = LoginTest.signIn("13914000004");
        Map<String, Object> due = order(me, "1", "1", "150.00");
        OrderPayActivity pay = payScreen(due);
        assertEquals("150.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        // With no pay password set, paying shows a dialog asking for one instead of the password
        // pad.
        tap(pay.findViewById(R.id.btn_pay));
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("您还没有设置交易密码"));

        // Setup: the pay password is set (the account screens' job) and the balance is short.
        user(me).put("payPassword", "123456");
        user(me).put("isPwd", "1");
        user(me).put("balance", "100.00");
        // The app reads isPwd from its cached user info, so the cache is updated too; otherwise
        // the pad would not appear.
        UserInfoEntity.UserInfoBean cached = UserInfoUtils.getUserInfo();
        cached.setIsPwd("1");
        UserInfoUtils.cacheUserInfo(cached);
        tap(pay.findViewById(R.id.btn_pay));
        Dialog pad = ShadowDialog.getLatestDialog();
        assertNotNull(pad.findViewById(R.id.pay_View));
        // A wrong password is refused before the balance is checked; the right one then fails on
        // the 100.00 balance and the order stays at status "1".
        typePassword(pad, "654321");
        toastIs("支付密码错误");
        typePassword(pad, "123456");
        toastIs("余额不足");
        assertEquals("1", due.get("status"));
        user(me).put("balance", "500.00");
        typePassword(pad, "123456");
        assertTrue(await(pay::isFinishing));
        assertNotNull(startedOf(pay, PaySuccessActivity.class));
        assertEquals("2", due.get("status"));
        // Paying with a balance of 500.00 takes the 150.00 order and leaves 350.00.
        assertEquals("350.00", user(me).get("balance"));
        Map<String, Object> spent = server.store.table("consumption").get(server.store.table("consumption").size() - 1);
        // The payment is recorded as a consumption row with a negative amount.
        assertEquals(Arrays.asList(me, "-150.00", "家政订单支付"), Arrays.asList(String.valueOf(spent.get("userId")), spent.get("money"), spent.get("title")));

        // A second payment of the same order is refused because it is no longer awaiting payment,
        // and the balance stays at 350.00.
        OrderPayActivity twice = payScreen(due);
        tap(twice.findViewById(R.id.btn_pay));
        typePassword(ShadowDialog.getLatestDialog(), "123456");
        toastIs("该订单不是待付款状态");
        assertEquals("350.00", user(me).get("balance"));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaidUntilWeChatAnswers() throws Exception {
        String me = LoginTest.signIn("13914000006");
        Map<String, Object> due = order(me, "1", "1", "150.00");
        OrderPayActivity pay = payScreen(due);
        // Alipay is chosen and paid first, then WeChat, giving two payment rows for the order.
        tap(pay.findViewById(R.id.rb_appliy));
        tap(pay.findViewById(R.id.btn_pay));
        tap(pay.findViewById(R.id.rb_wx));
        tap(pay.findViewById(R.id.btn_pay));
        List<Object> methods = new ArrayList<>();
        assertTrue(await(() -> {
            methods.clear();
            for (Map<String, Object> p : server.store.table("payment")) {
                if (due.get("orderId").equals(p.get("orderId"))) {
                    methods.add(p.get("method") + ":" + p.get("status") + ":" + p.get("money"));
                }
            }
            return methods.size() == 2;
        }));
        // Each payment method records an unpaid row for the full amount, and the order itself is
        // left at status "1".
        assertEquals(Arrays.asList("ali:unpaid:150.00", "wx:unpaid:150.00"), methods);
        assertEquals("1", due.get("status"));
        assertFalse(pay.isFinishing());

        // WeChat answers "paid" to its entry screen, as the WeChat app would.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "prepay1";
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=stub";
        // The intent carries, besides the reply, the command type, content, SDK version, app
        // package and checksum extras of the WeChat SDK's message format.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry screen handles the reply and closes at once, then shows the success toast and
        // starts the success screen from the pay screen.
        assertTrue(entry.isFinishing());
        assertTrue(ShadowToast.showedToast("支付成功"));
        Intent success = startedOf(pay, PaySuccessActivity.class);
        assertEquals(due.get("orderId"), success.getStringExtra("orderId"));
        assertTrue(pay.isFinishing());
        // Nothing told the server: the order still awaits payment.
        assertEquals("1", due.get("status"));
    }

    @Test
    public void refundIsAskedWithAReasonThenItsProgressShows() {
        String me = LoginTest.signIn("13914000007");
        Map<String, Object> done = order(me, "1", "2", "150.00");
        String id = String.valueOf(done.get("orderId"));
        AfterSaleActivity ask = Robolectric.buildActivity(AfterSaleActivity.class, intent(AfterSaleActivity.class, "id", id)).setup().get();
        // Submitting with no description fails with a toast asking for one.
        tap(ask.findViewById(R.id.btn_submit));
        toastIs("请您在此描述问题");
        ((EditText) ask.findViewById(R.id.et_info)).setText("阿姨迟到两小时，厨房没有打扫");
        // The counter shows the characters left of 300; this 14-character reason leaves 286.
        assertEquals(String.valueOf(300 - "阿姨迟到两小时，厨房没有打扫".length()), ((TextView) ask.findViewById(R.id.tv_num)).getText().toString());
        tap(ask.findViewById(R.id.btn_submit));
        toastIs("退款申请已提交");
        assertTrue(ask.isFinishing());
        // A refund request sets the order's status to "5" and stores a refund row at status "1"
        // for the order's full money.
        assertEquals("5", done.get("status"));
        Map<String, Object> refund = server.store.find("refund", "orderId", id);
        assertEquals(Arrays.asList("h14", me, "阿姨迟到两小时，厨房没有打扫", "150.00", "1"), Arrays.asList(refund.get("housId"),
                String.valueOf(refund.get("userId")), refund.get("reason"), refund.get("money"), refund.get("status")));

        AfterSaleInfoActivity progress = Robolectric.buildActivity(AfterSaleInfoActivity.class, intent(AfterSaleInfoActivity.class, "id", id)).setup().get();
        assertTrue(await(() -> texts(progress).contains("阿姨迟到两小时，厨房没有打扫")));
        TextView fq = progress.findViewById(R.id.tv_fq);
        // The progress screen shows the request step in red.
        assertEquals(progress.getResources().getColor(R.color.color_red), fq.getCurrentTextColor());

        // A second request for the same order is refused, and only one refund row exists.
        AfterSaleActivity twice = Robolectric.buildActivity(AfterSaleActivity.class, intent(AfterSaleActivity.class, "id", id)).setup().get();
        ((EditText) twice.findViewById(R.id.et_info)).setText("再次申请");
        tap(twice.findViewById(R.id.btn_submit));
        toastIs("该订单不能申请退款");
        assertEquals(1, server.store.table("refund").stream().filter(r -> id.equals(r.get("orderId"))).count());
    }

    @Test
    public void evaluationRatesTheBusinessAndTheOrdersPeople() {
        String me = LoginTest.signIn("13914000008");
        Map<String, Object> done = order(me, "1", "2", "150.00");
        EvaluateActivity shop = Robolectric.buildActivity(EvaluateActivity.class,
                intent(EvaluateActivity.class, "id", String.valueOf(done.get("orderId")), "type", "1")).setup().get();
        assertTrue(await(() -> texts(shop).contains("安心家政")));
        // The checks run in order: no text, then no rating, then success with four stars.
        tap(shop.findViewById(R.id.btn_right));
        toastIs("说出你的心得,分享给想买的他们吧~");
        ((EditText) shop.findViewById(R.id.et_info)).setText("打扫得很干净");
        tap(shop.findViewById(R.id.btn_right));
        toastIs("请评分");
        ((RatingBar) shop.findViewById(R.id.mRatingBar)).setRating(4);
        tap(shop.findViewById(R.id.btn_right));
        toastIs("评价成功");
        assertTrue(shop.isFinishing());
        assertEquals("1", done.get("isEvaluation"));
        Map<String, Object> c = server.store.table("comment").get(server.store.table("comment").size() - 1);
        // A business comment has type "0" and the business id as relationId, stores the score as
        // an integer, and the nickname ends in the phone number's last four digits.
        assertEquals(Arrays.asList("0", "h14", "打扫得很干净", 4, "用户0008"),
                Arrays.asList(c.get("type"), c.get("relationId"), c.get("scoContext"), c.get("score"), c.get("nickName")));

        // An assistant order, rated from its page: each arranged person is rated on their own row.
        Map<String, Object> yz = order(me, "0", "2", "2000.00");
        yz.put("peopleInfo", new ArrayList<>(Arrays.asList(person("a1", "周助理"), person("a2", "吴助理"))));
        HouseOrderInfoActivity yzPage = Robolectric.buildActivity(HouseOrderInfoActivity.class, intent(HouseOrderInfoActivity.class,
                "orderId", String.valueOf(yz.get("orderId")), "type", "0", "state", "2", "isPj", "0")).setup().get();
        assertTrue(await(() -> texts(yzPage).contains("已完成")));
        tap(yzPage.findViewById(R.id.bt_pj));
        Intent rate = startedOf(yzPage, EvaluateYZActivity.class);
        assertEquals(yz.get("orderId"), rate.getStringExtra("id"));
        EvaluateYZActivity people = Robolectric.buildActivity(EvaluateYZActivity.class, rate).setup().get();
        XRecyclerView list = people.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        View first = rows(list).get(0);
        assertEquals("周助理", text(first, R.id.tv_title));
        ((RatingBar) first.findViewById(R.id.mRatingBar)).setRating(5);
        ((EditText) first.findViewById(R.id.et_info)).setText("沟通及时");
        tap(first.findViewById(R.id.tv_submit));
        toastIs("评价成功");
        // A rated person drops out of the list, but the order's isEvaluation stays "0" until
        // everyone on it is rated.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("0", yz.get("isEvaluation"));
        c = server.store.table("comment").get(server.store.table("comment").size() - 1);
        // A person's comment has type "1" and the person's id as relationId.
        assertEquals(Arrays.asList("1", "a1", 5), Arrays.asList(c.get("type"), c.get("relationId"), c.get("score")));
        View second = rows(list).get(0);
        assertEquals("吴助理", text(second, R.id.tv_title));
        // The next person's row starts blank, not with the comment just sent.
        assertEquals("", text(second, R.id.et_info));
        assertEquals(0f, ((RatingBar) second.findViewById(R.id.mRatingBar)).getRating(), 0f);
        ((EditText) second.findViewById(R.id.et_info)).setText("很专业");
        ((RatingBar) second.findViewById(R.id.mRatingBar)).setRating(3);
        tap(second.findViewById(R.id.tv_submit));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 0));
        // Rating the last person marks the order as evaluated.
        assertEquals("1", yz.get("isEvaluation"));

        // Evaluating the already rated cleaning order again is refused by the server.
        EvaluateActivity again = Robolectric.buildActivity(EvaluateActivity.class,
                intent(EvaluateActivity.class, "id", String.valueOf(done.get("orderId")), "type", "1")).setup().get();
        ((EditText) again.findViewById(R.id.et_info)).setText("再评一次");
        ((RatingBar) again.findViewById(R.id.mRatingBar)).setRating(2);
        tap(again.findViewById(R.id.btn_right));
        toastIs("该订单已评价");
    }

    @Test
    public void invoiceIsFilledFromTheOrderPageThenShown() {
        String me = LoginTest.signIn("13914000009");
        Map<String, Object> due = order(me, "1", "1", "150.00");
        String id = String.valueOf(due.get("orderId"));
        HouseOrderInfoActivity page = Robolectric.buildActivity(HouseOrderInfoActivity.class, intent(HouseOrderInfoActivity.class,
                "orderId", id, "type", "1", "state", "1", "isPj", "0")).setup().get();
        // A new order shows "不需要" on its invoice line.
        assertTrue(await(() -> texts(page).contains("不需要")));
        tap(page.findViewById(R.id.lin_fp));
        Intent fill = startedOf(page, com.brirodor.app.ui.activity.home.service.InvoicesJZActivity.class);
        Activity form = Robolectric.buildActivity(com.brirodor.app.ui.activity.home.service.InvoicesJZActivity.class, fill).setup().get();
        ((RadioButton) form.findViewById(R.id.rb_need)).setChecked(true);
        // With an invoice wanted, submitting without a title is refused.
        tap(form.findViewById(R.id.v_ok));
        toastIs("请填写发票抬头");
        ((EditText) form.findViewById(R.id.et_title)).setText("杭州安家科技有限公司");
        ((EditText) form.findViewById(R.id.et_shuihao)).setText("91330100MA2X000014");
        ((EditText) form.findViewById(R.id.et_mail)).setText("fp@anjia.example");
        tap(form.findViewById(R.id.v_ok));
        toastIs("提交成功");
        assertTrue(form.isFinishing());
        // The order page updates its invoice line when the form finishes, without reloading.
        assertEquals("需要", ((TextView) page.findViewById(R.id.tv_fapiao)).getText().toString());
        Map<String, Object> inv = server.store.find("invoice", "orderId", id);
        assertEquals(Arrays.asList("杭州安家科技有限公司", "91330100MA2X000014", "fp@anjia.example"),
                Arrays.asList(inv.get("invoiceTitle"), inv.get("taxNo"), inv.get("email")));

        HouseOrderInfoActivity reopened = Robolectric.buildActivity(HouseOrderInfoActivity.class, intent(HouseOrderInfoActivity.class,
                "orderId", id, "type", "1", "state", "1", "isPj", "0")).setup().get();
        // "不需要" contains "需要", so the second condition is what proves the reopened page changed.
        assertTrue(await(() -> texts(reopened).contains("需要") && !texts(reopened).contains("不需要")));
        tap(reopened.findViewById(R.id.lin_fp));
        // Once an invoice exists, the same row opens the invoice's details instead of the form.
        Intent view = startedOf(reopened, com.brirodor.app.ui.activity.home.shop.InvoicesInfoActivity.class);
        Activity shown = Robolectric.buildActivity(com.brirodor.app.ui.activity.home.shop.InvoicesInfoActivity.class, view).setup().get();
        assertTrue(await(() -> texts(shown).contains("杭州安家科技有限公司") && texts(shown).contains("fp@anjia.example")));
    }

    /** Picks the first choice of a form row's dialog. */
    private static void choose(Activity a, int row) {
        // The previous dialog is kept so the wait holds until a new dialog is showing; then its
        // confirm button accepts the first choice.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(a.findViewById(row));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
    }

    @Test
    public void bookedOrderIsListedThenArrangedAndPaidFromItsPage() {
        String me = LoginTest.signIn("13914000010");
        // Saving an address gives the user a default address for the booking form to fill in.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ed_name)).setText("孙先生");
        ((EditText) add.findViewById(R.id.tv_phone)).setText("13914000010");
        // The region picker's confirm accepts its first choice.
        click(add.findViewById(R.id.btn_qy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        ((EditText) add.findViewById(R.id.ed_detailsAddress)).setText("朝阳路8号");
        click(add.findViewById(R.id.btn_save));
        assertTrue(await(add::isFinishing));

        // Booking a cleaning of business 1 through its form; the user's default address fills in.
        ReservationServiceActivity form = Robolectric.buildActivity(ReservationServiceActivity.class,
                intent(ReservationServiceActivity.class, "id", "1", "type", "1")).setup().get();
        assertTrue(await(() -> "孙先生".equals(text(form.getWindow().getDecorView(), R.id.tv_name))));
        choose(form, R.id.bt_fwxm);
        choose(form, R.id.bt_bjzq);
        choose(form, R.id.bt_gzyq);
        tap(form.findViewById(R.id.bt_order));
        // Confirming the summary dialog sends the booking, which is stored at status "0".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(form::isFinishing));
        Map<String, Object> booked = server.store.table("houseOrder").get(server.store.table("houseOrder").size() - 1);
        assertEquals(Arrays.asList(me, "0"), Arrays.asList(String.valueOf(booked.get("userId")), booked.get("status")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((XBottomTabView) main.findViewById(R.id.mBottomTabView)).getViewPager().setCurrentItem(2, false);
        XRecyclerView list = main.findViewById(R.id.mXRecyclerView);
        // Only this one order belongs to the user, so the list holds a single row.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        View mine = rows(list).get(0);
        assertEquals(Arrays.asList("保洁", "预约中", String.valueOf(booked.get("serviceAddress"))),
                Arrays.asList(text(mine, R.id.tv_title), text(mine, R.id.tv_state), text(mine, R.id.tv_address)));
        tap(mine);
        Intent open = startedOf(main, HouseOrderInfoActivity.class);
        HouseOrderInfoActivity page = Robolectric.buildActivity(HouseOrderInfoActivity.class, open).setup().get();
        assertTrue(await(() -> texts(page).contains("预约中")));
        for (String s : new String[]{"孙先生", String.valueOf(booked.get("serviceProject")), String.valueOf(booked.get("cleaningCycle")),
                "朝晖家政服务中心", "王晓", "13800138001"}) {
            assertTrue(s + " in " + texts(page), texts(page).contains(s));
        }
        // A booked order shows no arranged people and no pay button.
        assertEquals(View.GONE, page.findViewById(R.id.lin_peo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bt_pay).getVisibility());

        // Setup for the business's arrangement (its own screens): two staff and the price.
        booked.put("status", "1");
        booked.put("money", "260.00");
        booked.put("peopleInfo", new ArrayList<>(Arrays.asList(person("s7", "钱阿姨"), person("s8", "郑阿姨"))));
        HouseOrderInfoActivity due = Robolectric.buildActivity(HouseOrderInfoActivity.class, open).setup().get();
        assertTrue(await(() -> texts(due).contains("待付款") && texts(due).contains("钱阿姨") && texts(due).contains("郑阿姨")));
        tap(due.findViewById(R.id.bt_pay));
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, startedOf(due, OrderPayActivity.class)).setup().get();
        // The pay screen shows the amount passed from the order page.
        assertEquals("260.00", ((TextView) pay.findViewById(R.id.tv_bot_money)).getText().toString());
        user(me).put("payPassword", "246810");
        user(me).put("balance", "300.00");
        UserInfoEntity.UserInfoBean cached = UserInfoUtils.getUserInfo();
        cached.setIsPwd("1");
        UserInfoUtils.cacheUserInfo(cached);
        tap(pay.findViewById(R.id.btn_pay));
        typePassword(ShadowDialog.getLatestDialog(), "246810");
        assertTrue(await(pay::isFinishing));
        assertNotNull(startedOf(pay, PaySuccessActivity.class));
        // Paying 260.00 from 300.00 leaves 40.00 and marks the order done.
        assertEquals(Arrays.asList("2", "40.00"), Arrays.asList(booked.get("status"), user(me).get("balance")));
        HouseOrderInfoActivity paid = Robolectric.buildActivity(HouseOrderInfoActivity.class, open).setup().get();
        // Paying also sets a payTime, which the reopened page shows.
        assertTrue(await(() -> texts(paid).contains("已完成") && texts(paid).contains(String.valueOf(booked.get("payTime")))));

        // Each change of the order left the user an order message, newest first.
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        tap(center.findViewById(R.id.bt_order_msg));
        SysOrderMsgActivity messages = Robolectric.buildActivity(SysOrderMsgActivity.class,
                startedOf(center, SysOrderMsgActivity.class)).setup().get();
        XRecyclerView news = messages.findViewById(R.id.mXRecyclerView);
        // Three changes (booked, arranged, paid) left three messages, newest first.
        assertTrue(await(() -> news.getAdapter().getItemCount() == 3));
        List<View> told = rows(news);
        String number = "订单号：" + booked.get("orderNo");
        for (int i = 0; i < 3; i++) {
            String row = AppTestBase.texts(told.get(i));
            // Row i must hold the i-th expected text, paid first, and each row must show the order
            // number.
            assertTrue(row, row.contains(new String[]{"家政订单已付款", "家政订单已安排，请付款", "家政订单已预约，等待商家安排"}[i]) && row.contains(number));
        }
    }
}
