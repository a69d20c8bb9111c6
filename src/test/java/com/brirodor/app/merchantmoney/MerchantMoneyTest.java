/*
 * Drives the merchant's money and order screens under Robolectric against the stub server, and
 * checks each outcome in three places: the text on screen, the latest toast and the rows of
 * server.store. Each test writes its shop, staff and orders straight into the store. Where
 * customer screens act (refund, evaluation, order page), it signs the customer in first, then
 * signs the merchant in and walks on from the shop home by presses. The maps the helpers return
 * are read again after the screens act, so the assertions rely on them being the store's live
 * rows. Helpers that write or scan the store hold its lock while they do it.
 */
package com.brirodor.app.merchantmoney;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.merchant.MerchantTestBase;
import com.brirodor.app.ui.activity.home.order.AfterSaleActivity;
import com.brirodor.app.ui.activity.home.order.EvaluateActivity;
import com.brirodor.app.ui.activity.home.order.HouseOrderInfoActivity;
import com.brirodor.app.ui.activity.home.order.PaySuccessActivity;
import com.brirodor.app.ui.activity.my.OrderDetailsActivity;
import com.brirodor.app.ui.activity.my.merchant.AddRemarkActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessAfterSalesActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessChargeNumActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessChargeRecodeActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessPingLunActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessServicePersonActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessStatsMsgActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessTiXianActivity;
import com.brirodor.app.ui.activity.my.merchant.BusinessTiXianInfoActivity;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;
import com.brirodor.app.ui.activity.my.merchant.OrderAddArrangServiceActivity;
import com.brirodor.app.ui.activity.my.merchant.OrderArrangServiceActivity;
import com.brirodor.app.ui.activity.my.merchant.OrderRemarksListActivity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.UserInfoUtils;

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

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantMoneyTest extends MerchantTestBase {

    @Test
    public void afterSalesTabsListRefundsByStateAndADecisionMovesOne() {
        // Each test uses its own phones and shop name, so its list counts and store lookups match
        // only the rows it made.
        Map<String, Object> shop = newShop("13918000001", "观前优家18");
        String customer = customer("13918000002");
        // Three paid orders (status "2") of one customer; the refund screens below act on them as
        // that customer.
        Map<String, Object> a = order(shop, customer, "2", "150.00", Store.now());
        Map<String, Object> b = order(shop, customer, "2", "200.00", Store.now());
        Map<String, Object> c = order(shop, customer, "2", "80.00", Store.now());
        // Each refund is filed on the customer's own screen. Order c is never decided later, and
        // it ends at status "5", the state a pending request leaves.
        refund(a, "阿姨迟到两小时");
        refund(b, "厨房没有打扫");
        refund(c, "临时取消服务");
        // The balance is set so the refund credit can be checked as a sum: 10.00 plus the 150.00
        // of order a gives the 160.00 checked after agreeing.
        server.store.find("user", "userId", customer).put("balance", "10.00");

        MerchantIndexPageActivity home = home(merchantSignIn("13918000001"), "观前优家18");
        press(home, R.id.bt_shgl);
        BusinessAfterSalesActivity sales = next(home, BusinessAfterSalesActivity.class);
        // Tab 0 lists every refund of the shop and tab 1 the pending ones, so before any decision
        // both hold all three.
        assertTrue(await(() -> rows(tab(sales, 0)) == 3));
        // Selecting first lets the tab's fragment load; the await then re-reads the list without
        // switching again, since tab() skips a tab that is already selected.
        tab(sales, 1);
        assertTrue(await(() -> rows(tab(sales, 1)) == 3));
        View row = rowWith(tab(sales, 1), String.valueOf(a.get("orderNo")));
        assertEquals("保洁", text(row, R.id.tv_title));
        assertEquals("审核中", text(row, R.id.tv_state));
        assertEquals("150.00", text(row, R.id.tv_money));
        // The refund button only shows the customer's reason in a dialog; the store is not
        // changed.
        click(row.findViewById(R.id.bt_tuikuna));
        assertTrue(dialogText().contains("阿姨迟到两小时"));

        // On this row the service-case control is the agree action: it opens a confirmation, and
        // the sure button of that dialog sends the decision.
        click(row.findViewById(R.id.tv_service_case));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        // Agreeing takes a off the pending tab (3 rows to 2), sets its order status to "6" and
        // credits the order's money to the customer.
        assertTrue(await(() -> rows(tab(sales, 1)) == 2));
        assertEquals("已同意退款", ShadowToast.getTextOfLatestToast());
        assertEquals("6", a.get("status"));
        assertEquals("160.00", server.store.find("user", "userId", customer).get("balance"));

        // Refusing needs a reason: the sure button with an empty field only raises a toast, and
        // the row stays until text is entered.
        click(rowWith(tab(sales, 1), String.valueOf(b.get("orderNo"))).findViewById(R.id.bt_pj));
        Dialog why = ShadowDialog.getLatestDialog();
        click(why.findViewById(R.id.bt_sure));
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        ((EditText) why.findViewById(R.id.et_content)).setText("服务已按约完成");
        click(why.findViewById(R.id.bt_sure));
        assertTrue(await(() -> rows(tab(sales, 1)) == 1));
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the order at "7" and the balance as it was, while c, never decided,
        // stays at "5".
        assertEquals("7", b.get("status"));
        assertEquals("5", c.get("status"));

        // Tab 2 holds the agreed refunds and tab 3 the refused ones, one of each here.
        tab(sales, 2);
        assertTrue(await(() -> rows(tab(sales, 2)) == 1));
        assertEquals("退款成功", text(rowWith(tab(sales, 2), String.valueOf(a.get("orderNo"))), R.id.tv_state));
        tab(sales, 3);
        assertTrue(await(() -> rows(tab(sales, 3)) == 1));
        View refused = rowWith(tab(sales, 3), String.valueOf(b.get("orderNo")));
        assertEquals("拒绝退款", text(refused, R.id.tv_state));
        // A refused row hides its line_bottom part, yet its reason button still responds.
        assertEquals(View.GONE, refused.findViewById(R.id.line_bottom).getVisibility());
        click(refused.findViewById(R.id.bt_jujue));
        assertTrue(dialogText().contains("服务已按约完成"));
        // The refund rows keep a status of their own, apart from the orders: "2" agreed, "4"
        // refused, "1" still pending.
        assertEquals(Arrays.asList("2", "4", "1"), Arrays.asList(refundOf(a).get("status"), refundOf(b).get("status"), refundOf(c).get("status")));
    }

    @Test
    public void commentsAreListedWithTheOrdersStaffAndDeleted() {
        // Two listed staff ("0"). Both are put on the first order's peopleInfo, so its comment row
        // can lead to them.
        Map<String, Object> shop = newShop("13918000011", "山塘优家18");
        Map<String, Object> wang = staff(shop, "王秀兰", "13918000013", "0");
        Map<String, Object> li = staff(shop, "李桂芳", "13918000014", "0");
        String customer = customer("13918000012");
        Map<String, Object> first = order(shop, customer, "2", "150.00", Store.now());
        // peopleInfo is added after the insert, which takes effect only because the map is the
        // live store row.
        first.put("peopleInfo", new ArrayList<>(Arrays.asList(person(wang), person(li))));
        Map<String, Object> second = order(shop, customer, "2", "90.00", Store.now());
        // Each evaluation goes through the customer's screen. Its text is what the merchant list
        // shows and what the scoContext lookup finds at the end.
        evaluate(first, "两位阿姨打扫得很干净", 5);
        evaluate(second, "来得有点晚", 3);

        MerchantIndexPageActivity home = home(merchantSignIn("13918000011"), "山塘优家18");
        press(home, R.id.bt_plgl);
        BusinessPingLunActivity comments = next(home, BusinessPingLunActivity.class);
        XRecyclerView list = comments.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(list) == 2));
        View row = rowWith(list, "两位阿姨打扫得很干净");
        // A comment row shows its order number, its star score and the id the customer's sign-in
        // returned.
        assertEquals(first.get("orderNo"), text(row, R.id.tv_num));
        assertEquals("5", text(row, R.id.tv_pingfen));
        assertEquals(customer, text(row, R.id.tv_id));
        // This button shows the full comment text in a dialog.
        click(row.findViewById(R.id.bt_tk));
        assertTrue(dialogText().contains("两位阿姨打扫得很干净"));

        // The service-case link opens the staff of that comment's order, read from the peopleInfo
        // set above.
        click(row.findViewById(R.id.tv_service_case));
        BusinessServicePersonActivity people = next(comments, BusinessServicePersonActivity.class);
        XRecyclerView staff = people.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(staff) == 2));
        // Staff rows show the phone and the type with their labels; persType "1" shows as "保洁".
        assertTrue(texts(people).contains("电话：13918000013") && texts(people).contains("家政类型：保洁"));
        clickNearest(rowWith(staff, "李桂芳"));
        // Only the started intent is read: the row passes the staff id as the "pid" extra, and the
        // info screen itself is not built.
        Intent info = shadowOf(people).getNextStartedActivity();
        assertEquals(BusinessStaffInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(li.get("staffId"), info.getStringExtra("pid"));

        // The holder hides the delete button on every row; its action still works when pressed.
        View other = rowWith(list, "来得有点晚");
        assertEquals(View.GONE, other.findViewById(R.id.bt_cancel).getVisibility());
        click(other.findViewById(R.id.bt_cancel));
        // The await checks both the count and the missing text, so a list that dropped the wrong
        // row would not pass.
        assertTrue(await(() -> rows(list) == 1 && !texts(comments).contains("来得有点晚")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting removes the comment from the store as well as from the list.
        assertNull(server.store.find("comment", "scoContext", "来得有点晚"));
    }

    @Test
    public void statisticsSumTheShopsIncomeAndListItsRecords() {
        // Four orders cover the income rules: status "2" paid now, status "7" and status "6" both
        // paid long before, and status "1" unpaid with no payTime.
        Map<String, Object> shop = newShop("13918000021", "平江优家18");
        String customer = customer("13918000022");
        Map<String, Object> today = order(shop, customer, "2", "300.00", Store.now());
        Map<String, Object> old = order(shop, customer, "7", "200.00", "2020-01-02 10:00:00");
        order(shop, customer, "6", "99.00", "2020-01-03 10:00:00");
        order(shop, customer, "1", "120.00", "");

        MerchantIndexPageActivity home = home(merchantSignIn("13918000021"), "平江优家18");
        press(home, R.id.bt_tjxx);
        BusinessStatsMsgActivity stats = next(home, BusinessStatsMsgActivity.class);
        XRecyclerView list = stats.findViewById(R.id.mXRecyclerView);
        // Three rows: the summary row, found by its 500.00 total, and a record for each of the two
        // orders that count toward it.
        assertTrue(await(() -> rows(list) == 3));
        View top = rowWith(list, "500.00");
        // Only the status "2" and "7" orders count: 300.00 + 200.00 = 500.00 in total. Today, this
        // week and this month hold only the order paid now (300.00). Nothing has been withdrawn,
        // so 500.00 − 0.00 = 500.00 can be withdrawn. The 99.00 and 120.00 orders stay out of
        // every sum.
        assertEquals(Arrays.asList("300.00", "300.00", "300.00", "500.00", "0.00", "500.00"), Arrays.asList(text(top, R.id.tv_jrxse),
                text(top, R.id.tv_bzxse), text(top, R.id.tv_byxse), text(top, R.id.tv_zxsje), text(top, R.id.tv_ytxje), text(top, R.id.tv_ktxje)));
        String shown = texts(stats);
        // Records run newest first: the order paid now sits above the older one.
        assertTrue(shown.indexOf("订单号：" + today.get("orderNo")) < shown.indexOf("订单号：" + old.get("orderNo")));
        // A record's time is the order's payTime as stored.
        assertEquals("2020-01-02 10:00:00", text(rowWith(list, "订单号：" + old.get("orderNo")), R.id.tv_time));
    }

    @Test
    public void withdrawalsStayWithinTheBalanceAndShowTheirDetails() {
        // The bank fields, rate and contact phone put on the shop row feed the withdrawal screen
        // and both kinds of detail page.
        Map<String, Object> shop = newShop("13918000031", "虎丘优家18");
        shop.put("accountName", "虎丘优家家政服务部");
        shop.put("bankName", "中国银行苏州虎丘支行");
        shop.put("cardNumber", "6216600100011801818");
        shop.put("rate", "0.6");
        shop.put("contactPhone", "13918000039");
        String customer = customer("13918000032");
        // Two status "2" orders give a 500.00 balance (300.00 + 200.00) to withdraw from.
        order(shop, customer, "2", "300.00", Store.now());
        order(shop, customer, "2", "200.00", "2020-01-02 10:00:00");

        MerchantIndexPageActivity home = home(merchantSignIn("13918000031"), "虎丘优家18");
        BusinessTiXianActivity money = withdrawScreen(home);
        String shown = texts(money);
        // The rate "0.6" is shown after the fee label, followed by a percent sign.
        for (String s : new String[]{"虎丘优家家政服务部", "中国银行苏州虎丘支行", "6216600100011801818", "手续费0.6%"}) {
            assertTrue(s, shown.contains(s));
        }
        // btn_right opens the amount dialog; its first line shows the current balance.
        press(money, R.id.btn_right);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("帐户余额：￥500.00,", text(ask, R.id.tv_money));
        // Confirming with an empty amount stops at a toast, before any request is sent.
        click(ask.findViewById(R.id.btn_sure));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // 600 is more than the 500.00 balance, so the server refuses it.
        withdraw(money, "600");
        assertTrue(await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // "120.5" is accepted and stored as "120.50", the form the store lookup below searches
        // for.
        withdraw(money, "120.5");
        assertTrue(await(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast())));

        // A fresh screen reloads the balance: 500.00 − 120.50 = 379.50, so the 0.6% fee is not
        // taken from it.
        money = withdrawScreen(home);
        press(money, R.id.btn_right);
        ask = ShadowDialog.getLatestDialog();
        assertEquals("帐户余额：￥379.50,", text(ask, R.id.tv_money));
        // The all-money button fills the field with the whole remaining balance.
        click(ask.findViewById(R.id.bt_all_money));
        assertEquals("379.50", text(ask, R.id.ed_yqm));
        // The toast of the withdrawal before says the same: only a new one answers this.
        ShadowToast.reset();
        click(ask.findViewById(R.id.btn_sure));
        assertTrue(await(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast())));
        // Once 379.50 is requested too, nothing is left, so even 1 is refused.
        withdraw(money, "1");
        assertTrue(await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast())));

        // The platform pays the first one out with a transfer slip (no screen of the app does that).
        Map<String, Object> paid = server.store.find("withdrawal", "money", "120.50");
        // Status "2" is the paid state, and the row also gets a payTime and one slip picture.
        paid.put("status", "2");
        paid.put("payTime", "2024-06-01 10:00:00");
        paid.put("certificate", new ArrayList<>(Arrays.asList("seed-slip18.png")));
        BusinessTiXianActivity records = withdrawScreen(home);
        XRecyclerView list = records.findViewById(R.id.mXRecyclerView);
        // Three rows, the two withdrawals among them, each found by its amount.
        assertTrue(await(() -> rows(list) == 3));
        View open = rowWith(list, "379.50");
        assertEquals("未打款", text(open, R.id.tv_state));
        // An unpaid request shows a dash where the pay time goes.
        assertEquals("-", text(open, R.id.tv_time));
        View done = rowWith(list, "120.50");
        assertEquals("已打款", text(done, R.id.tv_state));

        // An unpaid request opens the detail as an application: the shop's numbering, name and
        // contact phone, the lin_no_finish section shown, and the card number.
        click(open);
        BusinessTiXianInfoActivity detail = next(records, BusinessTiXianInfoActivity.class);
        assertTrue(await(() -> "379.50".equals(text(detail, R.id.tv_sq_txje))));
        assertEquals("申请详情", text(detail, R.id.tv_title));
        assertEquals(Arrays.asList(shop.get("shopNumbering"), "虎丘优家18", "13918000039"),
                Arrays.asList(text(detail, R.id.tv_gs_id), text(detail, R.id.tv_gs_mc), text(detail, R.id.tv_lx_dh)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_no_finish).getVisibility());
        assertEquals("6216600100011801818", text(detail, R.id.tv_bank_num));
        // The paid one opens the same screen as a slip, with the account name, bank, amount paid
        // and the certificate pictures (one here).
        click(rowWith(list, "120.50"));
        BusinessTiXianInfoActivity slip = next(records, BusinessTiXianInfoActivity.class);
        assertTrue(await(() -> "6216600100011801818".equals(text(slip, R.id.tv_yhkh))));
        assertEquals("凭证信息", text(slip, R.id.tv_title));
        assertEquals(Arrays.asList("虎丘优家家政服务部", "中国银行苏州虎丘支行", "120.50"),
                Arrays.asList(text(slip, R.id.tv_zh_mc), text(slip, R.id.tv_khyh), text(slip, R.id.tv_dk_money)));
        assertEquals(1, ((RecyclerView) slip.findViewById(R.id.mGridView)).getAdapter().getItemCount());
    }

    @Test
    public void reservationCountsAreBoughtFromTheBalanceOrLeftUnpaid() {
        // The new shop starts with reserveNum 5, shown as "5次".
        Map<String, Object> shop = newShop("13918000041", "留园优家18");
        MerchantIndexPageActivity home = home(merchantSignIn("13918000041"), "留园优家18");
        BusinessChargeNumActivity buy = chargeScreen(home);
        assertEquals("5次", text(buy, R.id.tv_num));
        GridView grid = buy.findViewById(R.id.mXGridview);
        // With no pay password set, recharging shows a notice instead of the pad.
        press(buy, R.id.btn_recharge);
        assertTrue(dialogText().contains("您还没有设置交易密码"));

        // Setup of the account screens' job: the pay password (as the my tab caches it) and a balance.
        Map<String, Object> me = server.store.find("user", "phone", "13918000041");
        // Both copies must say a password exists: the store row, which the server checks the
        // digits and balance against, and the cached user info, whose isPwd the screen checked
        // before showing the pad.
        me.put("payPassword", "181818");
        me.put("isPwd", "1");
        me.put("balance", "150.00");
        UserInfoEntity.UserInfoBean cached = UserInfoUtils.getUserInfo();
        cached.setIsPwd("1");
        UserInfoUtils.cacheUserInfo(cached);
        press(buy, R.id.btn_recharge);
        // With no option picked, the digits are taken but the purchase stops at the choose-count
        // toast.
        password("181818");
        assertEquals("请选择次数", ShadowToast.getTextOfLatestToast());
        // Option 1 costs more than the 150.00 balance, so the server answers that the balance is
        // short.
        pick(grid, 1);
        press(buy, R.id.btn_recharge);
        password("181818");
        assertTrue(await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // Option 0 is 10 reservations for 100.00, as the record row at the end shows.
        pick(grid, 0);
        press(buy, R.id.btn_recharge);
        // A wrong password only gets its toast; the next digits go to the latest dialog without
        // another recharge press.
        password("000000");
        assertTrue(await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        password("181818");
        // Success finishes the screen and opens PaySuccessActivity. reserveNum goes 5 + 10 = 15
        // and the balance 150.00 − 100.00 = 50.00.
        assertTrue(await(buy::isFinishing));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(15L, ((Number) shop.get("reserveNum")).longValue());
        assertEquals("50.00", me.get("balance"));

        // A new sign-in builds a fresh home, which reads the new count.
        MerchantIndexPageActivity again = home(merchantSignIn("13918000041"), "留园优家18");
        assertEquals("15", text(again, R.id.tv_yuyue));
        BusinessChargeNumActivity wx = chargeScreen(again);
        assertEquals("15次", text(wx, R.id.tv_num));
        // Option 2 costs 400.00. With rb_wx and then rb_appliy chosen, each press adds one unpaid
        // payment row of that method.
        pick(wx.findViewById(R.id.mXGridview), 2);
        press(wx, R.id.rb_wx);
        press(wx, R.id.btn_recharge);
        assertTrue(await(() -> payments(me).size() == 1));
        press(wx, R.id.rb_appliy);
        press(wx, R.id.btn_recharge);
        assertTrue(await(() -> payments(me).size() == 2));
        // Entries read "method:status:money", in the order the payment table holds them.
        assertEquals(Arrays.asList("wx:unpaid:400.00", "ali:unpaid:400.00"), payments(me));
        assertFalse(wx.isFinishing());
        // Unpaid payments neither raise the count nor close the screen.
        assertEquals(15L, ((Number) shop.get("reserveNum")).longValue());

        // The records screen lists only the balance purchase, not the unpaid ones.
        press(wx, R.id.btn_right);
        BusinessChargeRecodeActivity records = next(wx, BusinessChargeRecodeActivity.class);
        XRecyclerView list = records.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(list) == 1));
        View row = rowWith(list, "(10次)");
        // The row shows the pay type and the amount as negatives.
        assertEquals(Arrays.asList("-余额", "-100.00"), Arrays.asList(text(row, R.id.tv_pay_type), text(row, R.id.tv_money)));
    }

    @Test
    public void arrangingAnOrderGivesItStaffAndAnAmountTheCustomerSees() {
        // Two listed staff and one unlisted ("1"); the order starts booked (status "0"), with no
        // amount and no payTime.
        Map<String, Object> shop = newShop("13918000051", "拙政优家18");
        Map<String, Object> zhao = staff(shop, "赵春梅", "13918000053", "0");
        Map<String, Object> qian = staff(shop, "钱玉英", "13918000054", "0");
        staff(shop, "孙丽华", "13918000055", "1");
        String customer = customer("13918000052");
        Map<String, Object> booked = order(shop, customer, "0", "0.00", "");

        // Only the effect of signing in is needed; its shop list goes unused, since the order page
        // is opened by intent.
        merchantSignIn("13918000051");
        OrderDetailsActivity details = details(shop, booked);
        assertTrue(await(() -> "预约中".equals(text(details, R.id.tv_status))));
        press(details, R.id.btn_service);
        OrderArrangServiceActivity arrange = next(details, OrderArrangServiceActivity.class);
        press(arrange, R.id.btn_right);
        // Saving checks the amount first, then whether any staff are chosen.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(arrange, R.id.et_content, "260");
        press(arrange, R.id.btn_right);
        assertEquals("请选择员工", ShadowToast.getTextOfLatestToast());

        RecyclerView chosen = arrange.findViewById(R.id.mXRecyclerView);
        // The chosen list starts with only its add row.
        click(rowWith(chosen, "+ 添加服务人员").findViewById(R.id.lin_add));
        OrderAddArrangServiceActivity picker = next(arrange, OrderAddArrangServiceActivity.class);
        XRecyclerView staff = picker.findViewById(R.id.mXRecyclerView);
        // The picker lists only listed staff: two of the three.
        assertTrue(await(() -> rows(staff) == 2));
        assertFalse(texts(picker).contains("孙丽华"));
        clickNearest(rowWith(staff, "赵春梅"));
        // A picked row shows the added mark in its tv_money field. Picking it again is refused
        // with a toast instead of adding a duplicate.
        assertEquals("已添加", text(rowWith(staff, "赵春梅"), R.id.tv_money));
        clickNearest(rowWith(staff, "赵春梅"));
        assertEquals("人员已添加", ShadowToast.getTextOfLatestToast());
        clickNearest(rowWith(staff, "钱玉英"));
        picker.finish();
        // Three items: the two picked staff plus the add row.
        assertEquals(3, chosen.getAdapter().getItemCount());
        // Each chosen row shows the staff id as its number.
        assertEquals("(编号：" + qian.get("staffId") + ")", text(rowWith(chosen, "钱玉英"), R.id.tv_num));

        // Saving closes the screen and sets the order to status "1" with money "260.00" from the
        // typed "260". The details screen still open reloads to the awaiting-payment state with
        // the amount and both names.
        press(arrange, R.id.btn_right);
        assertTrue(await(arrange::isFinishing));
        assertEquals("安排成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1", "260.00"), Arrays.asList(booked.get("status"), booked.get("money")));
        assertTrue(await(() -> "待付款".equals(text(details, R.id.tv_status))));
        assertEquals("260.00元", text(details, R.id.tv_sf_money));
        assertTrue(text(details, R.id.tv_ry_des).contains("赵春梅") && text(details, R.id.tv_ry_des).contains("钱玉英"));

        // The customer's order page lists the arranged staff and the amount to pay.
        customer("13918000052");
        // The customer's order page is opened by intent with the order id and the type, state and
        // isPj extras.
        HouseOrderInfoActivity page = Robolectric.buildActivity(HouseOrderInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HouseOrderInfoActivity.class).putExtra("orderId", String.valueOf(booked.get("orderId"))).putExtra("type", "1")
                .putExtra("state", "1").putExtra("isPj", "0")).setup().get();
        assertTrue(await(() -> texts(page).contains("260.00")));
        ListAdapter people = ((ListView) page.findViewById(R.id.mListView)).getAdapter();
        // Two people, kept in the order they were picked: the first shows as not yet rated, and
        // the first peopleInfo id is that staff member's staffId.
        assertEquals(2, people.getCount());
        assertEquals(Arrays.asList("赵春梅", "未评价"), Arrays.asList(text(people.getView(0, null, null), R.id.tv_name),
                text(people.getView(0, null, null), R.id.tv_state)));
        assertEquals(zhao.get("staffId"), ((Map<?, ?>) ((List<?>) booked.get("peopleInfo")).get(0)).get("id"));
    }

    @Test
    public void anOrdersRemarksAreListedAndAdded() {
        Map<String, Object> shop = newShop("13918000061", "网师优家18");
        String customer = customer("13918000062");
        Map<String, Object> o = order(shop, customer, "0", "0.00", "");
        // An order with adminOrder 1 and a remark field of its own.
        o.put("adminOrder", 1);
        o.put("remark", "客户家有老人，请轻声");

        merchantSignIn("13918000061");
        OrderDetailsActivity details = details(shop, o);
        assertTrue(await(() -> "预约中".equals(text(details, R.id.tv_status))));
        click(details.findViewById(R.id.line_beizhu));
        OrderRemarksListActivity remarks = next(details, OrderRemarksListActivity.class);
        XRecyclerView list = remarks.findViewById(R.id.mXRecyclerView);
        // The remarks list opens with one row, the order's own remark.
        assertTrue(await(() -> rows(list) == 1 && texts(remarks).contains("客户家有老人，请轻声")));

        // An empty remark is refused with a toast and its add screen stays open; the next call
        // opens a fresh one from the list.
        addRemark(remarks, "");
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        addRemark(remarks, "已电话确认上门时间");
        assertTrue(await(() -> rows(list) == 2));
        addRemark(remarks, "需自带吸尘器");
        assertTrue(await(() -> rows(list) == 3));
        String shown = texts(remarks);
        // Added remarks follow the order's own remark, in the order they were added.
        assertTrue(shown.indexOf("客户家有老人") < shown.indexOf("已电话确认") && shown.indexOf("已电话确认") < shown.indexOf("需自带吸尘器"));
        // Only the two added remarks are orderRemark rows; the first one shown stays on the order
        // itself.
        assertEquals(2, server.store.table("orderRemark").stream().filter(m -> o.get("orderId").equals(m.get("orderId"))).count());
    }

    // ---- steps

    /** Signs the customer in (after xUtils' click pause, which its sign-in clicks do not wait out). */
    private static String customer(String phone) {
        // The throwaway view has no listener set here, so the press only serves to wait out the
        // pause.
        press(new View(RuntimeEnvironment.getApplication()));
        // The returned value is used as the orders' userId and to find the customer's user row.
        return LoginTest.signIn(phone);
    }

    /** A house order of the customer at the shop, as the booking screens and payment leave it. */
    private static Map<String, Object> order(Map<String, Object> shop, String userId, String status, String money, String payTime) {
        // The fields the shop and customer screens read; status, money and payTime vary per test.
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", userId);
        o.put("housId", shop.get("businessId"));
        o.put("shopName", shop.get("businessName"));
        o.put("type", "1");
        o.put("serviceType", "保洁");
        o.put("status", status);
        o.put("isEvaluation", "0");
        o.put("money", money);
        o.put("createTime", Store.now());
        o.put("orderTime", Store.now());
        o.put("contactName", "陈女士");
        o.put("contactPhone", "13918000099");
        o.put("serviceAddress", "江苏省苏州市姑苏区干将路18号");
        o.put("serviceProject", "日常保洁");
        o.put("adminOrder", 0);
        // An empty payTime leaves the key out entirely, the form these tests give unpaid orders.
        if (!payTime.isEmpty()) {
            o.put("payTime", payTime);
        }
        // Holding the store's lock across the insert and the orderNo write means code locking the
        // same object never sees the row without its number. For example, orderId 7 gives orderNo
        // "JZ187".
        synchronized (server.store) {
            server.store.insert("houseOrder", "orderId", o);
            o.put("orderNo", "JZ18" + o.get("orderId"));
        }
        return o;
    }

    /** A staff row of the shop ("0" listed, "1" unlisted), as the staff screens keep it. */
    private static Map<String, Object> staff(Map<String, Object> shop, String name, String phone, String status) {
        // The staffId that insert assigns is read from the returned map by the tests.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("businessId", shop.get("businessId"));
        p.put("staffName", name);
        p.put("phone", phone);
        p.put("persType", "1");
        p.put("status", status);
        p.put("staffPic", "seed-staff18.png");
        p.put("time", Store.now());
        synchronized (server.store) {
            return server.store.insert("businessStaff", "staffId", p);
        }
    }

    /**
     * One peopleInfo entry of an order, built from a staff row and not yet rated.
     */
    private static Map<String, Object> person(Map<String, Object> staff) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", staff.get("staffId"));
        p.put("name", staff.get("staffName"));
        p.put("picUrl", staff.get("staffPic"));
        p.put("isEvaluation", "0");
        return p;
    }

    /** The customer asks for a refund on the order's after-sale screen. */
    private static void refund(Map<String, Object> o, String reason) {
        // The order id goes as a string "id" extra; the submit is done once the screen finishes.
        AfterSaleActivity ask = Robolectric.buildActivity(AfterSaleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AfterSaleActivity.class).putExtra("id", String.valueOf(o.get("orderId")))).setup().get();
        type(ask, R.id.et_info, reason);
        press(ask, R.id.btn_submit);
        assertTrue(await(ask::isFinishing));
    }

    /**
     * The refund row is looked up by the order's id, so each order is expected to have at most
     * one.
     */
    private static Map<String, Object> refundOf(Map<String, Object> o) {
        return server.store.find("refund", "orderId", o.get("orderId"));
    }

    /** The customer rates the shop on the order's evaluation screen. */
    private static void evaluate(Map<String, Object> o, String text, int stars) {
        // The "type" extra "1" matches the type every order() row carries.
        EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("id", String.valueOf(o.get("orderId"))).putExtra("type", "1")).setup().get();
        type(e, R.id.et_info, text);
        ((RatingBar) e.findViewById(R.id.mRatingBar)).setRating(stars);
        press(e, R.id.btn_right);
        assertTrue(await(e::isFinishing));
    }

    /** The list of an after-sales tab, the tab selected. */
    private static XRecyclerView tab(BusinessAfterSalesActivity sales, int index) {
        TabLayout tabs = sales.findViewById(R.id.xTablayout);
        // A switch only happens when needed, and settle then gives the new tab's fragment time to
        // build its view and load.
        if (tabs.getSelectedTabPosition() != index) {
            tabs.getTabAt(index).select();
            settle();
        }
        // The list is read through the fragment getItem gives for the index; its getView() must
        // already exist, which the selection above provides.
        ViewPager pager = sales.findViewById(R.id.mXViewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.mXRecyclerView);
    }

    /** The shop's order page, as the shop's order lists open it. */
    private static OrderDetailsActivity details(Map<String, Object> shop, Map<String, Object> o) {
        // The order and shop ids are passed as string extras "id" and "hid".
        return Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("id", String.valueOf(o.get("orderId"))).putExtra("hid", String.valueOf(shop.get("businessId")))).setup().get();
    }

    private static BusinessTiXianActivity withdrawScreen(MerchantIndexPageActivity home) {
        press(home, R.id.bt_tixian);
        BusinessTiXianActivity money = next(home, BusinessTiXianActivity.class);
        // Ready once the records have rows and the fee label shows, which means the shop's bank
        // details have loaded too.
        assertTrue(await(() -> rows(money.findViewById(R.id.mXRecyclerView)) > 0 && texts(money).contains("手续费")));
        return money;
    }

    /**
     * No wait here: callers await the toast that answers the amount.
     */
    private static void withdraw(BusinessTiXianActivity money, String amount) {
        press(money, R.id.btn_right);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.ed_yqm)).setText(amount);
        click(ask.findViewById(R.id.btn_sure));
    }

    private static BusinessChargeNumActivity chargeScreen(MerchantIndexPageActivity home) {
        click(home.findViewById(R.id.lin_yuyue));
        BusinessChargeNumActivity buy = next(home, BusinessChargeNumActivity.class);
        // The grid gets its adapter once the options have loaded, and the price picks need that.
        assertTrue(await(() -> ((GridView) buy.findViewById(R.id.mXGridview)).getAdapter() != null));
        return buy;
    }

    private static List<String> payments(Map<String, Object> user) {
        List<String> out = new ArrayList<>();
        // The scan runs under the store's lock, so it reads the table in one consistent pass.
        synchronized (server.store) {
            for (Map<String, Object> p : server.store.table("payment")) {
                if (user.get("userId").equals(p.get("userId"))) {
                    out.add(p.get("method") + ":" + p.get("status") + ":" + p.get("money"));
                }
            }
        }
        return out;
    }

    /** Presses the digits on the pay password pad of the latest dialog. */
    private static void password(String digits) {
        // Each digit key is found by its text in the dialog's window, so a repeated digit just
        // clicks the same key again.
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char d : digits.toCharArray()) {
            click(findText(pad, String.valueOf(d)));
        }
    }

    private static void addRemark(OrderRemarksListActivity remarks, String text) {
        press(remarks, R.id.btn_push);
        AddRemarkActivity add = next(remarks, AddRemarkActivity.class);
        type(add, R.id.et_info, text);
        press(add, R.id.btn_right);
        // An empty remark is refused on the screen, so there is no finish or success toast to wait
        // for.
        if (!text.isEmpty()) {
            assertTrue(await(add::isFinishing));
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Reads a TextView of a dialog, as text(...) does for activities and rows.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * All text in the latest dialog's window, for checks that only need a phrase somewhere in it.
     */
    private static String dialogText() {
        return allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

}
