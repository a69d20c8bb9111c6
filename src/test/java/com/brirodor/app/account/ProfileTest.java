/*
 * Exercises the profile screens: showing and saving avatar, name, sex, birthday and invitation
 * code, changing the phone in two verified steps, and resetting the pay password. pickPicture
 * answers the pending gallery request with a file written into the activity's files directory, and
 * returns the file's bytes so a test can compare them with what the server stored. requestCode
 * makes sure a code already exists, clicks the screen's code button, and waits for a different
 * code plus the app's toast. The tests read user rows from the server store once and check them
 * again after the app acts, so they rely on the row returned by find showing the server's later
 * saves.
 */
package com.brirodor.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.brirodor.app.AppTestBase;
import com.brirodor.app.LoginTest;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.BuildCodeActivity;
import com.brirodor.app.ui.activity.my.ResettingActivity;
import com.brirodor.app.ui.activity.my.UpdateNameActivity;
import com.brirodor.app.ui.activity.my.UpdateTelActivity;
import com.brirodor.app.ui.activity.my.UserInfoActivity;
import com.brirodor.app.utils.SharedCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /** Answers the picture request (ACTION_GET_CONTENT) the screen just made with a small file. */
    static byte[] pickPicture(Activity a, String name) throws IOException {
        // This takes the screen's pending request; the screen must have just asked for a picture,
        // or the action check fails.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The content is built from the name, e.g. "picture avatar.jpg", so each picked file has
        // bytes that can be matched on the server.
        byte[] bytes = ("picture " + name).getBytes("UTF-8");
        File file = new File(a.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        // Handing back the file's Uri as the result lets the screen read the picture as if a
        // gallery had returned it.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    static boolean toasted(String text) {
        // Only the latest toast counts, so the text must still be the last one shown when await
        // checks.
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String requestCode(Activity a, String phone) {
        // Sending a code first means before holds the store's current code, and the app's own
        // request must then replace it with a different one.
        server.store.sendCode(phone);
        String before = server.store.codeOf(phone);
        int toasts = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.tv_upCode));
        // The app's answer has landed too (its toast), so it cannot overtake a later toast.
        assertTrue(await(() -> server.store.codeOf(phone) != null && !server.store.codeOf(phone).equals(before)
                && ShadowToast.shownToastCount() > toasts));
        return server.store.codeOf(phone);
    }

    private static Dialog pickerDate(UserInfoActivity info, int year, int month, int day) {
        click(info.findViewById(R.id.btn_birth));
        // The picker is the latest dialog, the one the birthday button just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day);
        // Submitting runs the screen's own date check, which either saves or shows a toast.
        click(picker.findViewById(R.id.btnSubmit));
        return picker;
    }

    @Test
    public void profileShowsUserAndSavesAvatarNameSexBirthdayAndInvitationOnce() throws Exception {
        // The inviter signs in first; the second sign-in below makes the other user the current
        // one for the rest of the test.
        String inviterId = LoginTest.signIn("13908000002");
        // The inviter's own code, as the share-code page shows it.
        BuildCodeActivity share = Robolectric.buildActivity(BuildCodeActivity.class).setup().get();
        // A non-empty code shows that the share page's request has answered.
        assertTrue(await(() -> text(share, R.id.tv_code).length() > 0));
        String inviterCode = text(share, R.id.tv_code);
        assertEquals(server.store.find("user", "userId", inviterId).get("invitationCode"), inviterCode);
        String userId = LoginTest.signIn("13908000003");
        Map<String, Object> user = server.store.find("user", "userId", userId);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(await(() -> "13908000003".equals(text(info, R.id.tv_mobile))));
        assertEquals(user.get("userName"), text(info, R.id.tv_name));

        // Avatar: a picked picture goes to object storage; its key is saved as field "1".
        click(info.findViewById(R.id.btn_head));
        byte[] picture = pickPicture(info, "avatar.jpg");
        // The stored key must be eight digits, a dash, 32 lowercase hex digits and .jpg, and the
        // wait lasts until the server has saved it on the row.
        assertTrue(await(() -> String.valueOf(user.get("pic")).matches("\\d{8}-[0-9a-f]{32}\\.jpg")));
        // The object in storage must be byte for byte the picked file.
        assertArrayEquals(picture, server.store.file((String) user.get("pic")));

        // Name, through UpdateNameActivity; an empty one is refused by the server.
        click(info.findViewById(R.id.btn_name));
        ShadowActivity.IntentForResult nameRequest = shadowOf(info).getNextStartedActivityForResult();
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, nameRequest.intent).setup().get();
        assertEquals(user.get("userName"), text(name, R.id.ed_name));
        // An empty name is still handed back to the profile screen, and that screen shows the
        // refusal toast once the request answers.
        type(name, R.id.ed_name, "");
        click(name.findViewById(R.id.btn_right));
        // The two screens are built separately, so the edit screen's result is delivered to the
        // profile screen by hand.
        shadowOf(info).receiveResult(nameRequest.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(toasted("请输入昵称"));
        click(info.findViewById(R.id.btn_name));
        nameRequest = shadowOf(info).getNextStartedActivityForResult();
        name = Robolectric.buildActivity(UpdateNameActivity.class, nameRequest.intent).setup().get();
        type(name, R.id.ed_name, "林小姐");
        click(name.findViewById(R.id.btn_right));
        // A non-empty name closes the edit screen at once.
        assertTrue(name.isFinishing());
        shadowOf(info).receiveResult(nameRequest.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertTrue(await(() -> "林小姐".equals(user.get("userName"))));
        assertEquals("林小姐", text(info, R.id.tv_name));

        // Sex, from the dialog.
        click(info.findViewById(R.id.btn_sex));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_nv));
        // Choosing rb_nv stores sex as "1", which the screen shows as 女.
        assertTrue(await(() -> "1".equals(user.get("sex"))));
        assertEquals("女", text(info, R.id.tv_sex));

        // Birthday: a date after today is refused on the screen, a past one is saved.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickerDate(info, nextYear, 1, 1);
        // The future date is refused on the screen, so no request goes out and no wait is needed.
        assertEquals("请选择正确时间", ShadowToast.getTextOfLatestToast());
        pickerDate(info, 1990, 5, 20);
        // Month and day are padded to two digits: 1990, 5, 20 becomes 1990-05-20.
        assertTrue(await(() -> "1990-05-20".equals(user.get("birthday"))));
        assertEquals("1990-05-20", text(info, R.id.tv_sr));

        // Invitation code: an empty or unknown code is refused, another user's code binds once.
        click(info.findViewById(R.id.btn_yqm));
        Dialog yqm = ShadowDialog.getLatestDialog();
        click(yqm.findViewById(R.id.btn_sure));
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) yqm.findViewById(R.id.ed_yqm)).setText("YQ0");
        click(yqm.findViewById(R.id.btn_sure));
        // The server reports this code as unknown, and the field on the profile stays empty.
        assertTrue(toasted("邀请码不存在"));
        assertEquals("", text(info, R.id.tv_yqm));
        click(info.findViewById(R.id.btn_yqm));
        yqm = ShadowDialog.getLatestDialog();
        ((EditText) yqm.findViewById(R.id.ed_yqm)).setText(inviterCode);
        click(yqm.findViewById(R.id.btn_sure));
        assertTrue(toasted("绑定成功"));
        assertEquals(inviterCode, text(info, R.id.tv_yqm));
        assertEquals(inviterCode, user.get("beInvitation"));
        // Once a code is bound, the button opens no new dialog: the latest dialog is still the
        // same object after the click.
        Dialog last = ShadowDialog.getLatestDialog();
        click(info.findViewById(R.id.btn_yqm));
        assertTrue(last == ShadowDialog.getLatestDialog());

        // The profile read afresh shows what was saved.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(await(() -> "林小姐".equals(text(again, R.id.tv_name))));
        // The avatar, which the screen loads as given, comes back as its address under the image root.
        assertEquals(server.host() + "stateGuest/" + user.get("pic"), picture(again.findViewById(R.id.img_head)));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990-05-20", text(again, R.id.tv_sr));
        assertEquals(inviterCode, text(again, R.id.tv_yqm));
    }

    @Test
    public void changePhoneChecksOldPhoneCodeThenNewPhoneCode() {
        // Signing in 13908000008 first creates an account whose phone the change below tries to
        // take.
        LoginTest.signIn("13908000008");
        String userId = LoginTest.signIn("13908000004");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(await(() -> "13908000004".equals(text(info, R.id.tv_mobile))));
        click(info.findViewById(R.id.btn_phone));
        UpdateTelActivity account = Robolectric.buildActivity(UpdateTelActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The current phone is shown masked, keeping the first three and last four digits.
        assertTrue(texts(account).contains("139****0004"));
        click(account.findViewById(R.id.btn_account));

        // Each step of the change is a new UpdateTelActivity started by the one before it.
        UpdateTelActivity old = Robolectric.buildActivity(UpdateTelActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        assertEquals("13908000004", text(old, R.id.ed_phone));
        // On the old-phone step the number is filled in and locked, so only the code is entered.
        assertFalse(old.findViewById(R.id.ed_phone).isEnabled());
        click(old.findViewById(R.id.btn_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = requestCode(old, "13908000004");
        // The same wrong-code choice as at sign-in: it always differs from the issued code.
        type(old, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(old.findViewById(R.id.btn_next));
        assertTrue(toasted("验证码错误"));
        type(old, R.id.ed_code, code);
        click(old.findViewById(R.id.btn_next));
        assertTrue(toasted("验证成功"));

        // The step after the old phone is verified gets an editable field for the new number.
        UpdateTelActivity fresh = Robolectric.buildActivity(UpdateTelActivity.class, shadowOf(old).getNextStartedActivity()).setup().get();
        assertTrue(fresh.findViewById(R.id.ed_phone).isEnabled());
        // A phone another account uses is refused.
        type(fresh, R.id.ed_phone, "13908000008");
        // The code is a real one, so the refusal that follows comes from the phone being in use,
        // not from the code.
        String taken = requestCode(fresh, "13908000008");
        type(fresh, R.id.ed_code, taken);
        click(fresh.findViewById(R.id.btn_next));
        assertTrue(toasted("该手机号已被使用"));
        type(fresh, R.id.ed_phone, "13908000006");
        String newCode = requestCode(fresh, "13908000006");
        type(fresh, R.id.ed_code, newCode);
        click(fresh.findViewById(R.id.btn_next));
        assertTrue(toasted("更换成功"));
        assertEquals("13908000006", server.store.find("user", "userId", userId).get("phone"));
        // Success closes all three steps of the flow.
        assertTrue(account.isFinishing() && old.isFinishing() && fresh.isFinishing());
        // The profile screen left open below the flow refreshes its shown phone.
        assertTrue(await(() -> "13908000006".equals(text(info, R.id.tv_mobile))));
    }

    @Test
    public void resetPayPasswordNeedsEqualEntriesAndTheRightCode() {
        String userId = LoginTest.signIn("13908000007");
        Map<String, Object> user = server.store.find("user", "userId", userId);
        ResettingActivity reset = Robolectric.buildActivity(ResettingActivity.class).setup().get();
        // The phone field is filled from the signed-in user once the screen's request answers.
        assertTrue(await(() -> "13908000007".equals(text(reset, R.id.ed_phone))));
        click(reset.findViewById(R.id.btn_finish));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = requestCode(reset, "13908000007");
        type(reset, R.id.ed_code, code);
        type(reset, R.id.ed_psw, "135790");
        click(reset.findViewById(R.id.btn_finish));
        // Entries are checked in turn (code, new password, confirmation), and the first one
        // missing stops with its own toast.
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_qrpsw, "135791");
        click(reset.findViewById(R.id.btn_finish));
        // 135790 and 135791 differ only in the last digit, which is enough for the mismatch toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.ed_qrpsw, "135790");
        click(reset.findViewById(R.id.btn_finish));
        assertTrue(toasted("验证码错误"));
        // With matching entries but a wrong code the server refuses, so the pay password stays
        // unset.
        assertNull(user.get("payPassword"));
        type(reset, R.id.ed_code, code);
        click(reset.findViewById(R.id.btn_finish));
        assertTrue(await(reset::isFinishing));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The password is stored as typed, and isPwd becomes "1".
        assertEquals("135790", user.get("payPassword"));
        assertEquals("1", user.get("isPwd"));
        // Resetting the pay password leaves the user signed in.
        assertTrue(SharedCacheUtils.get("TOKEN_MEG", "").length() > 0);
    }
}
