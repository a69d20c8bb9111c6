/*
 * Exercises the staff side of the app through its activities and checks the results against the
 * server's store. It covers joining as a platform employee and the level that invitations earn, a
 * shop owner filtering, cancelling and unpublishing orders, and applicants to a published order
 * being refused or accepted. Shops, orders and applicants are seeded straight into the store, then
 * the screens are driven. The tests check both the rows shown and the fields of the seeded maps,
 * because status changes show up in those same maps. Several phones sign in during one test, so
 * later steps sign the shop owner in again before acting as the shop.
 */
package com.brirodor.app.staff;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.base.frame.pager.XViewPager;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgXieActivity;
import com.brirodor.app.ui.activity.my.ApplayActivity;
import com.brirodor.app.ui.activity.my.ApplyPeopleAcitivity;
import com.brirodor.app.ui.activity.my.BespokeActivity;
import com.brirodor.app.ui.activity.my.FormalStaffActivity;
import com.brirodor.app.ui.activity.my.JoinOrderActivity;
import com.brirodor.app.ui.activity.my.OrderDetailsActivity;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.activity.my.StaffOrderActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;
import com.brirodor.app.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a platform employee, and a shop's orders and their applicants from the staff side. */
public class StaffSideTest extends StaffTestBase {

    @Test
    public void joiningAsStaffGivesANumberAndALevelThatFollowsInvitations() {
        // The user map is the store's own row, so fields that joining sets later, such as
        // staffNumber and isStaff, are read from it after the flow.
        String uid = LoginTest.signIn("13916000005");
        Map<String, Object> user = server.store.find("user", "userId", uid);
        // Opened before joining, the level page shows a toast and leaves the number blank.
        FormalStaffActivity early = Robolectric.buildActivity(FormalStaffActivity.class).setup().get();
        assertTrue(await(() -> "您还不是正式员工".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(early, R.id.tv_bh));

        MyFragment me = myTab("用户0005");
        tap(me.getView().findViewById(R.id.btn_gbyg));
        StaffActivity staff = next(me.getActivity(), StaffActivity.class);
        assertTrue(await(() -> web(staff).contains("员工入驻须知")));
        click(staff, R.id.btn_submit);
        // The dialog text is polled until it carries the number, then matched in full against the
        // staffNumber written to the row.
        assertTrue(await(() -> dialogText().contains("员工编号")));
        String number = String.valueOf(user.get("staffNumber"));
        assertEquals("恭喜您已成为国宾员工！\n员工编号：" + number, dialogText());
        // Confirming the dialog closes the join page and moves on to the level page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(staff.isFinishing());
        FormalStaffActivity formal = next(staff, FormalStaffActivity.class);
        assertTrue(await(() -> number.equals(text(formal, R.id.tv_bh))));
        assertEquals("1", user.get("isStaff"));
        assertEquals("普通员工", text(formal, R.id.tv_dj));
        assertEquals("3人", text(formal, R.id.tv_rs));
        // The level rules load as HTML into a WebView, so the text is read from the last loaded
        // data rather than from a TextView.
        assertTrue(shadowOf((WebView) formal.findViewById(R.id.tv_djsm)).getLastLoadDataWithBaseURL().data.contains("银牌员工：邀请3人"));

        // Three people sign up with the employee's invitation code: the next level is reached.
        for (int i = 1; i <= 3; i++) {
            // Each inserted user carries the employee's invitation code in beInvitation; three of
            // them reach the three-invitation level named in the rules.
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("phone", "1391600003" + i);
            u.put("userName", "受邀用户" + i);
            u.put("beInvitation", user.get("invitationCode"));
            server.store.insert("user", "userId", u);
        }
        // A fresh activity is built so that the level and the count load again after the inserts.
        FormalStaffActivity later = Robolectric.buildActivity(FormalStaffActivity.class).setup().get();
        assertTrue(await(() -> "银牌员工".equals(text(later, R.id.tv_dj))));
        assertEquals("7人", text(later, R.id.tv_rs));

        // Joining twice is refused; the my tab now leads to the level page.
        StaffActivity twice = Robolectric.buildActivity(StaffActivity.class).setup().get();
        click(twice, R.id.btn_submit);
        assertTrue(await(() -> "您已是正式员工".equals(ShadowToast.getTextOfLatestToast())));
        // The refused join page stays open.
        assertFalse(twice.isFinishing());
        MyFragment again = myTab("用户0005");
        tap(again.getView().findViewById(R.id.btn_gbyg));
        // Once the user is staff, the same my-tab button opens the level page instead of the join
        // page.
        next(again.getActivity(), FormalStaffActivity.class);
    }

    @Test
    public void shopOrdersAreFilteredCancelledAndUnpublishedFromTheStaffSide() {
        String uid = LoginTest.signIn("13916000006");
        Map<String, Object> shop = shopOf(uid, "文三路家政16");
        // Orders are seeded with a service type and a status. The screens below show type 1 as 保洁
        // and type 3 as 月嫂/月儿嫂. Status 0 shows as 预约中, 1 as 待付款, 2 as 已完成 and 3 as 已发布, and
        // cancelling writes status 4.
        Map<String, Object> booked = orderOf(shop, 1, "0", "周女士", "13916000011");
        orderOf(shop, 2, "1", "吴先生", "13916000012");
        orderOf(shop, 3, "2", "郑女士", "13916000013");
        Map<String, Object> published = orderOf(shop, 2, "3", "王女士", "13916000014");
        Map<String, Object> published2 = orderOf(shop, 1, "3", "冯先生", "13916000015");
        // The shop's home has its data loaded before any of its buttons is pressed.
        MerchantIndexPageActivity home = home(shop);

        // The unpaid shortcut opens the orders page with the pay filter already checked, so only
        // the status 1 order shows.
        click(home, R.id.bt_dfk);
        JoinOrderActivity unpaid = next(home, JoinOrderActivity.class);
        View unpaidList = unpaid.serverFragment.getView().findViewById(R.id.mXRecyclerView);
        assertTrue(((RadioButton) unpaid.serverFragment.getView().findViewById(R.id.rb_pay)).isChecked());
        assertTrue(await(() -> rows(unpaidList) == 1));
        assertEquals("待付款", text(rowWith(unpaidList, "吴先生"), R.id.tv_state));

        click(home, R.id.bt_all);
        JoinOrderActivity orders = next(home, JoinOrderActivity.class);
        View page = orders.serverFragment.getView();
        View list = page.findViewById(R.id.mXRecyclerView);
        // The all filter lists all five seeded orders.
        assertTrue(await(() -> rows(list) == 5));
        View row = rowWith(list, "周女士");
        assertEquals("保洁", text(row, R.id.tv_title));
        assertEquals("预约中", text(row, R.id.tv_state));
        assertEquals("13916000011", text(row, R.id.tv_tel));
        assertEquals(booked.get("orderNo"), text(row, R.id.tv_order_id));
        // The row button depends on the status: a booked order can be cancelled, a finished one
        // has no button, and a published one can be unpublished and also shows the applicants
        // button.
        assertEquals("取消订单", text(row, R.id.bt_cancel));
        row = rowWith(list, "郑女士");
        assertEquals("月嫂/月儿嫂", text(row, R.id.tv_title));
        assertEquals("已完成", text(row, R.id.tv_state));
        assertEquals(View.GONE, row.findViewById(R.id.bt_cancel).getVisibility());
        row = rowWith(list, "王女士");
        assertEquals("已发布", text(row, R.id.tv_state));
        assertEquals("取消发布", text(row, R.id.bt_cancel));
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_shenqing).getVisibility());

        click(page.findViewById(R.id.rb_finish));
        assertTrue(await(() -> rows(list) == 1 && listed(list, "郑女士")));
        click(page.findViewById(R.id.rb_yy));
        assertTrue(await(() -> rows(list) == 1 && listed(list, "周女士")));
        // Cancelling the only booked order empties the booked filter, so the no-data view appears.
        click(rowWith(list, "周女士").findViewById(R.id.bt_cancel));
        assertTrue(await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())
                && page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals("4", booked.get("status"));

        click(page.findViewById(R.id.rb_all));
        // All five rows remain, and the cancelled one now shows its new state.
        assertTrue(await(() -> rows(list) == 5 && listed(list, "已取消")));
        // Unpublishing sets the order back to status 0, so its row turns to booked.
        click(rowWith(list, "王女士").findViewById(R.id.bt_cancel));
        assertTrue(await(() -> "已取消发布".equals(ShadowToast.getTextOfLatestToast())
                && "预约中".equals(text(rowWith(list, "王女士"), R.id.tv_state))));
        assertEquals("0", published.get("status"));

        // The published tab now holds the other published order; taking it back empties the tab.
        ((XViewPager) orders.findViewById(R.id.mXviewPager)).setCurrentItem(1);
        // Page 1 of the pager is the published fragment; after the unpublish above, only the other
        // published order is left there.
        View pushed = orders.pushFragment.getView();
        View pushList = pushed.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(pushList) == 1));
        row = rowWith(pushList, "冯先生");
        assertEquals("保洁", text(row, R.id.tv_title));
        assertEquals("已发布", text(row, R.id.tv_state));
        assertEquals("取消发布", text(row, R.id.bt_cancel));
        click(row.findViewById(R.id.bt_cancel));
        // The toast is checked after the wait, once the row is gone and the status is back to 0.
        assertTrue(await(() -> "0".equals(published2.get("status")) && rows(pushList) == 0));
        assertEquals("已取消发布", ShadowToast.getTextOfLatestToast());

        // Someone who does not manage the shop sees none of its orders.
        LoginTest.signIn("13916000009");
        // The page is opened straight by shop id while a user who does not manage the shop is
        // signed in.
        JoinOrderActivity stranger = Robolectric.buildActivity(JoinOrderActivity.class,
                new Intent().putExtra("id", String.valueOf(shop.get("businessId")))).setup().get();
        View strangerList = stranger.serverFragment.getView().findViewById(R.id.mXRecyclerView);
        // An empty list gives nothing to wait for, so the test waits a fixed 1500 ms to let any
        // load arrive before asserting zero rows; asserting at once would pass even if rows came
        // later.
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(0, rows(strangerList));
    }

    @Test
    public void applicantsToAPublishedOrderAreShownThenRefusedOrAccepted() {
        String uid = LoginTest.signIn("13916000007");
        Map<String, Object> shop = shopOf(uid, "古荡家政16");
        Map<String, Object> order = orderOf(shop, 2, "0", "王女士", "13916000016");
        Map<String, Object> other = orderOf(shop, 1, "3", "冯先生", "13916000017");
        // This applicant belongs to the other published order. It must not appear on the first
        // order's applicant page, but it does appear in the shop's whole applicant list.
        applicantOf(shop, other.get("orderId"), "钱芳", "13916000023");
        MerchantIndexPageActivity home = home(shop);

        // The shop publishes the booked order from its page (一键发布).
        click(home, R.id.bt_all);
        JoinOrderActivity all = next(home, JoinOrderActivity.class);
        View allList = all.serverFragment.getView().findViewById(R.id.mXRecyclerView);
        // The list holds two orders: the booked one to publish and the one already published.
        assertTrue(await(() -> rows(allList) == 2));
        click(rowWith(allList, "王女士").findViewById(R.id.btn_look));
        OrderDetailsActivity details = next(all, OrderDetailsActivity.class);
        assertTrue(await(() -> texts(details).contains("一键发布")));
        // Publishing sets the order to status 3 and closes the details page.
        tap(details.findViewById(R.id.btn_push));
        assertTrue(await(details::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", order.get("status"));

        // Two platform employees apply to it as the shop's employer, from the shop's page.
        MsgXieActivity form = applicationForm(shop, "13916000021");
        tap(form.findViewById(R.id.bt_submit));
        // An empty form is refused on the missing phone.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Map<String, Object> first = submit(form, "李春梅", "13916000021");
        Map<String, Object> second = submit(applicationForm(shop, "13916000022"), "赵秀英", "13916000022");
        // Both applications attach to the order that was just published.
        assertEquals(String.valueOf(order.get("orderId")), first.get("orderId"));
        assertEquals(String.valueOf(order.get("orderId")), second.get("orderId"));
        // Signs the shop owner back in, because each application form signed in a different phone.
        LoginTest.signIn("13916000007");

        click(home, R.id.bt_release);
        JoinOrderActivity orders = next(home, JoinOrderActivity.class);
        // The release shortcut opens the orders page already on page 1, the published fragment,
        // where both published orders are listed.
        assertEquals(1, ((XViewPager) orders.findViewById(R.id.mXviewPager)).getCurrentItem());
        View pushed = orders.pushFragment.getView();
        View pushList = pushed.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(pushList) == 2));
        click(rowWith(pushList, "王女士").findViewById(R.id.bt_shenqing));
        ApplayActivity applicants = next(orders, ApplayActivity.class);
        View list = applicants.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(list) == 2));
        assertEquals("(ID:" + first.get("applicationId") + ")", text(rowWith(list, "李春梅"), R.id.tv_id));
        assertEquals("13916000022", text(rowWith(list, "赵秀英"), R.id.tv_tel));
        // The applicant seeded on the other order is absent from this order's page.
        assertFalse(texts(applicants).contains("钱芳"));

        click(rowWith(list, "李春梅").findViewById(R.id.btn_look));
        ApplyPeopleAcitivity refused = next(applicants, ApplyPeopleAcitivity.class);
        assertTrue(await(() -> "李春梅".equals(text(refused, R.id.ed_name))));
        assertEquals("保洁", text(refused, R.id.ed_zy));
        // The service area shows the stored province, city and adress fields joined by dashes.
        assertEquals(first.get("province") + "-" + first.get("city") + "-" + first.get("adress"), text(refused, R.id.ed_fwqy));
        // Refusing closes the detail page and sets the application's status to 2; accepting,
        // below, sets it to 1.
        click(refused, R.id.btn_jj);
        assertTrue(await(refused::isFinishing));
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("2", first.get("status"));

        click(rowWith(list, "赵秀英").findViewById(R.id.btn_look));
        ApplyPeopleAcitivity accepted = next(applicants, ApplyPeopleAcitivity.class);
        assertTrue(await(() -> "赵秀英".equals(text(accepted, R.id.ed_name))));
        click(accepted, R.id.btn_add);
        assertTrue(await(() -> "已通过".equals(ShadowToast.getTextOfLatestToast())));
        // Accepting starts the shop's staff page with the shop id as id and the new businessStaff
        // row's staffId as pid; the hired record is looked up by that pid.
        Intent staffPage = shadowOf(accepted).getNextStartedActivity();
        assertEquals(BusinessStaffInfoActivity.class.getName(), staffPage.getComponent().getClassName());
        assertEquals(shop.get("businessId"), staffPage.getStringExtra("id"));
        Map<String, Object> hired = server.store.find("businessStaff", "staffId", staffPage.getStringExtra("pid"));
        assertEquals("赵秀英", hired.get("staffName"));
        assertEquals(shop.get("businessId"), hired.get("businessId"));
        assertEquals("1", second.get("status"));
        // An application is decided once.
        click(accepted, R.id.btn_add);
        // A second accept on an application that has already been decided is refused with a toast.
        assertTrue(await(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast())));

        // The published tab's applicant list holds the shop's applicants with their decisions.
        click(pushed.findViewById(R.id.rb_yy));
        View people = pushed.findViewById(R.id.mXRecyclerView_people);
        // There are three rows: the two applicants above plus the one seeded on the other order,
        // each with its decision state.
        assertTrue(await(() -> rows(people) == 3));
        assertEquals("已拒绝", text(rowWith(people, "李春梅"), R.id.tv_state));
        assertEquals("已通过", text(rowWith(people, "赵秀英"), R.id.tv_state));
        assertEquals("待审核", text(rowWith(people, "钱芳"), R.id.tv_state));
        // Service types count from 0: the employees chose 保洁 (0), 钱芳 applied for 保姆 (1).
        assertEquals("保洁", text(rowWith(people, "李春梅"), R.id.tv_title));
        assertEquals("保姆", text(rowWith(people, "钱芳"), R.id.tv_title));
    }

    @Test
    public void staffOrderAndBespokeScreensShowTheirContent() {
        StaffOrderActivity staffOrders = Robolectric.buildActivity(StaffOrderActivity.class).setup().get();
        RecyclerView rv = ((com.base.frame.weigt.recycle.XRecyclerView) staffOrders.findViewById(R.id.mXRecyclerView)).getRecyclerView();
        // Even with no data seeded, the list holds ten items.
        assertEquals(10, rv.getAdapter().getItemCount());
        BespokeActivity bespoke = Robolectric.buildActivity(BespokeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BespokeActivity.class)).setup().get();
        // The bespoke page is opened with an explicit intent, and only its text is checked.
        assertTrue(texts(bespoke).contains("预约"));
    }

    /**
     * The application form of the shop's published 保姆 order, as a new platform employee reaches
     * it: the shop's page, its employer tab, the order's 申请 button.
     */
    private static MsgXieActivity applicationForm(Map<String, Object> shop, String phone) {
        // Signs the phone in and marks its user row as staff directly, skipping the join flow.
        String uid = LoginTest.signIn(phone);
        server.store.find("user", "userId", uid).put("isStaff", "1");
        // Opens the shop's page with type 2; its employer tab must list exactly one order before
        // the row is used.
        HelpInfoActivity page = open(HelpInfoActivity.class, "id", String.valueOf(shop.get("businessId")), "type", "2");
        tap(page.findViewById(R.id.bt_gz));
        View employers = page.findViewById(R.id.mListView_gz);
        assertTrue(await(() -> ((RecyclerView) employers).getAdapter().getItemCount() == 1));
        View row = rowWith(employers, "王女士");
        assertEquals("杭州市西湖区文三路2号 | 找保姆", text(row, R.id.tv_gz));
        click(row.findViewById(R.id.btn_yy));
        // A one-element array lets the lambda store the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = startedOf(page, MsgXieActivity.class)) != null));
        // The form is built from that captured intent, so it gets the extras the shop's page
        // passed; the applications are linked to the order's orderId, as checked after submitting.
        return Robolectric.buildActivity(MsgXieActivity.class, started[0]).setup().get();
    }

    /**
     * Fills the application form's name, phone, kind and service area (the first of each: 保洁 and
     * the first district), sends it and confirms.
     */
    private static Map<String, Object> submit(MsgXieActivity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(phone);
        tap(form.findViewById(R.id.lin_jzlx));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        tap(form.findViewById(R.id.lin_quyue));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // Submit raises a confirmation dialog, and the success toast is awaited only after its
        // sure button is clicked.
        tap(form.findViewById(R.id.bt_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // The newest serviceApply row is taken to be the one just sent, so submissions must happen
        // one after another.
        List<Map<String, Object>> applications = server.store.table("serviceApply");
        return applications.get(applications.size() - 1);
    }

    /** The shop's home, as its row in the merchant's shop list opens it. */
    private static MerchantIndexPageActivity home(Map<String, Object> shop) {
        Intent i = new Intent().putExtra("id", String.valueOf(shop.get("businessId"))).putExtra("own", "1");
        MerchantIndexPageActivity home = Robolectric.buildActivity(MerchantIndexPageActivity.class, i).setup().get();
        // Returns only once homePageBean is set, so callers press buttons on a loaded page.
        assertTrue(await(() -> field(home, "homePageBean") != null));
        return home;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the dialog has no content view, so
        // callers can poll with contains without a null check.
        View v = d == null ? null : d.findViewById(R.id.tv_content);
        return v == null ? "" : ((android.widget.TextView) v).getText().toString();
    }
}
