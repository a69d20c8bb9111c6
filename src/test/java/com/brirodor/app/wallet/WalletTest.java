/*
 * Tests the wallet screens against the test server's store: the balance and paged recharge and
 * spending lists, a WeChat recharge order, red envelopes and WeChat withdrawals. Each test signs
 * in a user, edits that user's row in the store directly, opens screens with Robolectric and waits
 * for the text the server's answers put there. The static helpers for the user lookup, myTabShown,
 * hasRow and rows are shared with the other wallet tests.
 */
package com.brirodor.app.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.my.CashWxActivity;
import com.brirodor.app.ui.activity.my.RechargeActivity;
import com.brirodor.app.ui.activity.my.WalletActivity;
import com.brirodor.app.ui.activity.my.WelfareActivity;
import com.brirodor.app.ui.activity.my.WelfareRecordActivity;
import com.brirodor.app.ui.activity.my.fragment.RechargeFragment;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    static Map<String, Object> user(String phone) {
        // Signs in and returns the store's live row for that user, so changes made to the map are
        // what the server answers with.
        return server.store.find("user", "userId", LoginTest.signIn(phone));
    }

    /** Reloads the signed-in user into the app's cache, as the my tab does when it shows. */
    static void myTabShown() {
        // The loaded user goes to cacheUserInfo; the await below waits until the cached phone and
        // isPwd equal those of the store row found by the saved token.
        UserFactory.getUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils::cacheUserInfo);
        // The token is read from the shared cache under "TOKEN_MEG", with an empty default.
        Map<String, Object> u = server.store.userByToken(SharedCacheUtils.get("TOKEN_MEG", ""));
        assertTrue(await(() -> String.valueOf(u.get("phone")).equals(UserInfoUtils.getUserInfo().getPhone())
                && String.valueOf(u.get("isPwd")).equals(String.valueOf(UserInfoUtils.getUserInfo().getIsPwd()))));
    }

    static List<Map<String, Object>> payments(Map<String, Object> u) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> row : server.store.table("payment")) {
            // The comparison uses equals, so a row's userId must have the same type as the user's
            // to match.
            if (u.get("userId").equals(row.get("userId"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** True when one row of the list shows every one of these texts. */
    static boolean hasRow(XRecyclerView list, String... parts) {
        android.support.v7.widget.RecyclerView rv = list.getRecyclerView();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> shown = new java.util.ArrayList<>();
            collectTexts(rv.getChildAt(i), shown);
            if (shown.containsAll(java.util.Arrays.asList(parts))) {
                return true;
            }
        }
        return false;
    }

    private static void collectTexts(android.view.View v, List<String> out) {
        // Views that are not visible are skipped together with their subtrees.
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static int rows(XRecyclerView list) {
        // Counts adapter items, including rows not laid out on screen.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void walletShowsBalanceAndPagedRechargeAndConsumptionRecords() {
        Map<String, Object> u = user("13915000001");
        u.put("balance", "500.00");
        u.put("payPassword", "123456");
        // Twenty-one payments of 10 from 500.00 leave 290.00, and the credit of 8 brings the
        // balance to 298.00.
        for (int i = 0; i < 21; i++) {
            server.store.payFromBalance(u, "10", "123456", "商品订单");
        }
        server.store.credit(u, "8", "退款");

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        assertTrue(await(() -> "298.00元".equals(money.getText().toString())));
        // Two pages: index 0 lists recharges and index 1 lists spending.
        List<Fragment> pages = wallet.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        XRecyclerView recharges = pages.get(0).getView().findViewById(R.id.mXRecyclerView);
        // Only the credit counts as a recharge, so that list holds one row.
        assertTrue(await(() -> rows(recharges) == 1));
        assertTrue(hasRow(recharges, "退款", "+8.00"));

        ((android.support.v4.view.ViewPager) wallet.findViewById(R.id.mXviewPager)).setCurrentItem(1);
        RechargeFragment consumption = (RechargeFragment) pages.get(1);
        XRecyclerView spent = consumption.getView().findViewById(R.id.mXRecyclerView);
        // The first page loads 20 of the 21 payments; onLoadMore fetches the remaining one.
        assertTrue(await(() -> rows(spent) == 20));
        consumption.onLoadMore();
        assertTrue(await(() -> rows(spent) == 21));
        assertTrue(hasRow(spent, "商品订单", "-10.00"));
    }

    @Test
    public void rechargeMakesAnUnpaidWeChatOrderOnlyOnceAnAmountIsChosen() {
        Map<String, Object> u = user("13915000002");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        click(recharge.findViewById(R.id.btn_recharge));
        // With no amount chosen, the recharge button is refused by toast.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        GridView grid = recharge.findViewById(R.id.mXGridview);
        // Grid child 1 is the 100 yuan item, shown in tv_money once chosen.
        click(grid.getChildAt(1).findViewById(R.id.btn_item));
        assertEquals("100元", ((TextView) recharge.findViewById(R.id.tv_money)).getText().toString());
        click(recharge.findViewById(R.id.btn_recharge));
        Dialog payWay = ShadowDialog.getLatestDialog();
        click(payWay.findViewById(R.id.btn_wx));
        assertTrue(await(() -> !payments(u).isEmpty()));
        Map<String, Object> pay = payments(u).get(0);
        assertEquals("100.00", pay.get("money"));
        assertEquals("wx", pay.get("method"));
        assertEquals("unpaid", pay.get("status"));
        // Creating the order credits nothing; the new user's balance stays 0.00 until the order is
        // paid.
        assertEquals("0.00", u.get("balance"));
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void redEnvelopesAreReceivedOnceAndCreditTheBalance() {
        Map<String, Object> u = user("13915000003");
        // A friend signed up with this user's invitation code.
        user("13915000005").put("beInvitation", u.get("invitationCode"));
        // Signs in again because the lookup above signed the friend in.
        LoginTest.signIn("13915000003");
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        XRecyclerView list = welfare.findViewById(R.id.mXRecyclerView);
        int envelopes = server.store.table("redEnvelope").size();
        assertTrue(envelopes >= 2);
        // One list row per stored envelope, and at least two, so one is still listed after
        // receiving.
        assertTrue(await(() -> rows(list) == envelopes));
        assertEquals(String.valueOf(envelopes), ((TextView) welfare.findViewById(R.id.tv_red_num)).getText().toString());
        assertTrue(await(() -> "0.00元".equals(((TextView) welfare.findViewById(R.id.tv_money)).getText().toString())));
        assertEquals("1", ((TextView) welfare.findViewById(R.id.tv_num)).getText().toString());

        click(list.getRecyclerView().getChildAt(0));
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("领取成功")));
        Dialog red = ShadowDialog.getLatestDialog();
        String first = String.valueOf(server.store.table("redEnvelope").get(0).get("money"));
        assertEquals("+" + first + "元", ((TextView) red.findViewById(R.id.tv_money)).getText().toString());
        // The balance started at 0, so afterwards it equals the first envelope's money string
        // exactly.
        assertEquals(first, u.get("balance"));
        // The received envelope leaves the list.
        assertTrue(await(() -> rows(list) == envelopes - 1));
        assertTrue(await(() -> (first + "元").equals(((TextView) welfare.findViewById(R.id.tv_money)).getText().toString())));
        assertEquals(first + "元", ((TextView) welfare.findViewById(R.id.tv_ktx)).getText().toString());

        // The same envelope a second time (a stale row) is refused and credits nothing.
        com.brirodor.app.factory.IndexFactory.receivingRedEnvelope(welfare, "1");
        assertTrue(await(() -> "红包已领取".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(first, u.get("balance"));

        click(welfare.findViewById(R.id.btn_right));
        Intent next = shadowOf(welfare).getNextStartedActivity();
        assertEquals(WelfareRecordActivity.class.getName(), next.getComponent().getClassName());
        WelfareRecordActivity records = Robolectric.buildActivity(WelfareRecordActivity.class, next).setup().get();
        assertTrue(await(() -> rows(records.findViewById(R.id.mXRecyclerView)) == 1));
        // The record lists the receipt with a plus sign before the amount.
        assertTrue(hasRow(records.findViewById(R.id.mXRecyclerView), "领取红包", "+" + first));
    }

    @Test
    public void withdrawalToWeChatStaysWithinTheBalance() {
        Map<String, Object> u = user("13915000004");
        u.put("balance", "50.00");
        WelfareActivity welfare = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        assertTrue(await(() -> "50.00元".equals(((TextView) welfare.findViewById(R.id.tv_ktx)).getText().toString())));
        click(welfare.findViewById(R.id.btn_tx));
        Intent next = shadowOf(welfare).getNextStartedActivity();
        assertEquals(CashWxActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw button passes the balance shown in tv_ktx as the "money" extra.
        assertEquals("50.00", next.getStringExtra("money"));

        CashWxActivity cash = Robolectric.buildActivity(CashWxActivity.class, next).setup().get();
        EditText amount = cash.findViewById(R.id.et_sr_money);
        click(cash.findViewById(R.id.bt_submit));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("60");
        click(cash.findViewById(R.id.bt_submit));
        // 60 exceeds the 50.00 passed in, so the screen refuses it before sending.
        assertEquals("超过提现金额，最多可提现50.00元", ShadowToast.getTextOfLatestToast());
        // 20.5 passes the check: 50.00 − 20.50 leaves 29.50, the screen finishes, and the welfare
        // screen shows the new amount.
        amount.setText("20.5");
        click(cash.findViewById(R.id.bt_submit));
        assertTrue(await(cash::isFinishing));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("29.50", u.get("balance"));
        assertTrue(await(() -> "29.50元".equals(((TextView) welfare.findViewById(R.id.tv_ktx)).getText().toString())));

        // A screen opened before the balance fell still offers 50: the server refuses the excess.
        CashWxActivity stale = Robolectric.buildActivity(CashWxActivity.class, next).setup().get();
        ((EditText) stale.findViewById(R.id.et_sr_money)).setText("40");
        click(stale.findViewById(R.id.bt_submit));
        assertTrue(await(() -> "超过可提现金额，最多可提现29.50元".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(stale.isFinishing());
        assertEquals("29.50", u.get("balance"));

        // The withdrawal appears as -20.50 in both the welfare records and the wallet's spending
        // page.
        WelfareRecordActivity records = Robolectric.buildActivity(WelfareRecordActivity.class).setup().get();
        assertTrue(await(() -> hasRow(records.findViewById(R.id.mXRecyclerView), "提现", "-20.50")));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) wallet.findViewById(R.id.mXviewPager)).setCurrentItem(1);
        XRecyclerView spent = wallet.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> hasRow(spent, "提现", "-20.50")));
    }
}
