/*
 * Drives the identity-check flow under Robolectric against the test server's store. A user gets a
 * balance and a pay password, the check form is validated and submitted, and the fee is paid
 * either from the balance or through a WeChat order. The result and record screens are then read
 * back. payer prepares the user and clears pending starts, validate fills the form and builds the
 * pay screen from the intent that started finds, and typePassword taps digits on the latest
 * dialog's keypad. Balances are read straight from the user's map in the store, so every charge
 * shows there.
 */
package com.brirodor.app.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.IDCardRecordActivity;
import com.brirodor.app.ui.activity.my.IDCardResultActivity;
import com.brirodor.app.ui.activity.my.IDCardValidateActivity;
import com.brirodor.app.ui.activity.my.ShenFenPayActivity;
import com.brirodor.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import static com.brirodor.app.wallet.WalletTest.hasRow;
import static com.brirodor.app.wallet.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdCheckTest extends AppTestBase {

    /** A user with a balance and a pay password, reloaded as the my tab does so the app knows the password is set. */
    private static Map<String, Object> payer(String phone, String balance) {
        // signIn returns the userId, and the store's own row for that user is edited in place, so
        // the server sees these values on its next request.
        Map<String, Object> u = server.store.find("user", "userId", LoginTest.signIn(phone));
        u.put("balance", balance);
        u.put("payPassword", "123456");
        // myTabShown waits until the app's cached user shows this row's isPwd, so the pay screen
        // treats the password as set.
        u.put("isPwd", "1");
        WalletTest.myTabShown();
        // Drains the application's queue of started activities, so later lookups see only screens
        // this test opens; the empty body only consumes entries.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The screens sign-in opened are behind us.
        }
        return u;
    }

    /** The next screen started (awaited), past the permission requests the screens make on opening. */
    private static Intent started(Activity from, Class<?> type) {
        // A one-element array lets the lambda hand back the intent it finds, since a captured
        // local must be effectively final.
        Intent[] found = new Intent[1];
        assertTrue(await(() -> {
            // Intents without a component are passed over; the first with one is taken, and the
            // assert below fails if it opens a different screen.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** The form filled and sent; returns the pay screen it opens. */
    private static ShenFenPayActivity validate(IDCardValidateActivity form, String name, String card, String phone) {
        ((EditText) form.findViewById(R.id.ed_name)).setText(name);
        ((EditText) form.findViewById(R.id.ed_card)).setText(card);
        ((EditText) form.findViewById(R.id.ed_tel)).setText(phone);
        click(form.findViewById(R.id.btn_submit));
        // Built from the intent the form started, so whatever extras the form put there reach the
        // pay screen.
        return Robolectric.buildActivity(ShenFenPayActivity.class, started(form, ShenFenPayActivity.class)).setup().get();
    }

    /**
     * For each password character, scans every row of the keypad in lin_pay_keys and clicks each
     * key whose label equals it. A character with no key is skipped, and a label found twice is
     * clicked twice. It reads the latest dialog, so call it only after the pay button has opened
     * the keypad.
     */
    private static void typePassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup keys = dialog.findViewById(R.id.lin_pay_keys);
        for (char c : password.toCharArray()) {
            for (int row = 0; row < keys.getChildCount(); row++) {
                ViewGroup line = (ViewGroup) keys.getChildAt(row);
                for (int k = 0; k < line.getChildCount(); k++) {
                    View key = line.getChildAt(k);
                    // The cast assumes every key is a TextView; any other view throws
                    // ClassCastException.
                    if (((TextView) key).getText().toString().equals(String.valueOf(c))) {
                        click(key);
                    }
                }
            }
        }
    }

    @Test
    public void idCheckPaidFromTheBalanceShowsTheResultAndTheRecords() throws IOException {
        Map<String, Object> u = payer("13915000031", "20.00");
        IDCardValidateActivity form = Robolectric.buildActivity(IDCardValidateActivity.class).setup().get();
        // With everything empty, the name is checked first; the card number is checked only once a
        // name is set.
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_name)).setText("王小明");
        click(form.findViewById(R.id.btn_submit));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        // The card photo comes from the gallery and goes up to object storage.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // These bytes only give the picker a real file to return.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        click(form.findViewById(R.id.btn_zmz));
        // The zmz button starts a picker for a result; the result is fed back with a file Uri,
        // which the form then sends up.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Sent again until the photo is up (its key then goes along).
        ((EditText) form.findViewById(R.id.ed_card)).setText("110105199003071239");
        ((EditText) form.findViewById(R.id.ed_tel)).setText("13800138000");
        Intent[] toPay = new Intent[1];
        // Each pass submits again and takes the newly started pay screen, until one carries
        // fileUrl, meaning the upload ended before that submit.
        assertTrue(await(() -> {
            click(form.findViewById(R.id.btn_submit));
            toPay[0] = started(form, ShenFenPayActivity.class);
            return toPay[0].getStringExtra("fileUrl") != null;
        }));
        ShenFenPayActivity pay = Robolectric.buildActivity(ShenFenPayActivity.class, toPay[0]).setup().get();
        String fileUrl = pay.getIntent().getStringExtra("fileUrl");
        // Eight digits, a dash, 32 lowercase hex characters and .jpg; the value is passed as the
        // assert message so a mismatch shows it.
        assertTrue(fileUrl, fileUrl.matches("\\d{8}-[0-9a-f]{32}\\.jpg"));
        // The fee is 5.00, so a successful payment takes 20.00 to 15.00.
        assertEquals("￥5.00", text(pay, R.id.tv_bot_money));

        click(pay.findViewById(R.id.btn_pay));
        typePassword("654321");
        // A wrong password is refused by toast and charges nothing.
        assertTrue(await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("20.00", u.get("balance"));
        ShenFenPayActivity paying = pay;
        click(pay.findViewById(R.id.btn_pay));
        typePassword("123456");
        // The pay screen finishes once the payment succeeds.
        assertTrue(await(paying::isFinishing));
        assertEquals("15.00", u.get("balance"));
        // The result screen gets three tips: card against name, phone, and portrait.
        IDCardResultActivity result = Robolectric.buildActivity(IDCardResultActivity.class, started(pay, IDCardResultActivity.class)).setup().get();
        assertEquals("王小明", text(result, R.id.tv_name));
        assertEquals("110105199003071239", text(result, R.id.tv_card));
        assertEquals("恭喜，身份证与姓名核对一致！", text(result, R.id.tv_card_tip));
        assertEquals("恭喜，姓名、身份证与手机号信息一致！", text(result, R.id.tv_tel_tip));
        assertEquals("恭喜，姓名、身份证与头像信息一致！", text(result, R.id.tv_head_tip));

        // A number whose check digit is wrong does not match; without a photo the portrait does not either.
        IDCardValidateActivity again = Robolectric.buildActivity(IDCardValidateActivity.class).setup().get();
        // The phone is left empty; this second fee takes the balance from 15.00 to 10.00.
        ShenFenPayActivity second = validate(again, "李四", "310115198511204567", "");
        click(second.findViewById(R.id.btn_pay));
        typePassword("123456");
        IDCardResultActivity wrong = Robolectric.buildActivity(IDCardResultActivity.class, started(second, IDCardResultActivity.class)).setup().get();
        assertEquals("该身份证与姓名核对不一致！", text(wrong, R.id.tv_card_tip));
        assertEquals("该姓名、身份证与头像信息不一致！", text(wrong, R.id.tv_head_tip));
        // The fee is charged even though the check does not match.
        assertEquals("10.00", u.get("balance"));

        // The records button on the first form still works after the later screens; two checks
        // give two rows.
        click(form.findViewById(R.id.btn_right));
        IDCardRecordActivity records = Robolectric.buildActivity(IDCardRecordActivity.class, started(form, IDCardRecordActivity.class)).setup().get();
        XRecyclerView list = records.findViewById(R.id.mXRecyclerView);
        assertTrue(await(() -> rows(list) == 2));
        assertTrue(hasRow(list, "李四", "310115198511204567"));
        assertTrue(hasRow(list, "王小明", "110105199003071239"));
        // Child 1 is the first check's row, as the name asserted below shows, so the later check
        // is listed first.
        click(list.getRecyclerView().getChildAt(1));
        IDCardResultActivity detail = Robolectric.buildActivity(IDCardResultActivity.class, started(records, IDCardResultActivity.class)).setup().get();
        assertTrue(await(() -> "王小明".equals(text(detail, R.id.tv_name))));
        assertEquals("恭喜，姓名、身份证与头像信息一致！", text(detail, R.id.tv_head_tip));
    }

    /**
     * A 3.00 balance is below the 5.00 fee, so payment is refused by toast and the screen stays
     * open. Choosing WeChat creates an unpaid 5.00 payment row. A "paid" answer sent to
     * WXPayEntryActivity is then met with "订单未支付" (order not paid), and no balance change or
     * certification row follows.
     */
    @Test
    public void theFeeNeedsEnoughBalanceAndAnUnpaidWeChatOrderChecksNothing() {
        Map<String, Object> u = payer("13915000032", "3.00");
        IDCardValidateActivity form = Robolectric.buildActivity(IDCardValidateActivity.class).setup().get();
        ShenFenPayActivity pay = validate(form, "赵六", "110105199003071239", "13800138000");
        click(pay.findViewById(R.id.btn_pay));
        typePassword("123456");
        assertTrue(await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());

        click(pay.findViewById(R.id.rb_wx));
        click(pay.findViewById(R.id.btn_pay));
        // The order is stored asynchronously, so the test waits for the row to appear.
        assertTrue(await(() -> server.store.find("payment", "userId", u.get("userId")) != null));
        Map<String, Object> order = server.store.find("payment", "userId", u.get("userId"));
        assertEquals("5.00", order.get("money"));
        assertEquals("unpaid", order.get("status"));

        // The user pays in WeChat for a while (the order's answer reaches the screen meanwhile);
        // WeChat then answers "paid" to its entry screen. The server still holds the order unpaid.
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // Puts the order's payId behind a prefix; for example, payId 7 gives "prepay7".
        resp.prepayId = "prepay" + order.get("payId");
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which the intent below carries.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=stub";
        // Alongside the response fields, the intent carries the message extras of an answer coming
        // from the WeChat app.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, "com.tencent.mm"));
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(await(() -> ShadowToast.showedToast("订单未支付")));
        // The balance and the certification table stay as they were, since the server still holds
        // the order unpaid.
        assertEquals("3.00", u.get("balance"));
        assertEquals(null, server.store.find("certification", "userId", u.get("userId")));
    }
}
