/*
 * Drives the SMS-code sign-in screen against the stub server and checks what a successful or
 * rejected sign-in leaves behind. signIn is the shared helper other tests use to get a signed-in
 * user. It types the phone, requests a code, reads the code the server store recorded, submits it,
 * and waits until the screen has finished and the chat client reports a user. The first test walks
 * the validation toasts in order before a good code signs in. The second test spoils the cached
 * token and expects the app to sign out and return to LoginActivity.
 */
package com.brirodor.app;

import android.widget.Button;
import android.widget.EditText;

import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.utils.SharedCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Signs in through LoginActivity with an SMS code, as a user would; returns the user id. */
    public static String signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText(phone);
        // Counting toasts before the click lets the wait below tell the app's answer toast from
        // any earlier one, so the code is read only after the request's round trip.
        int toasts = ShadowToast.shownToastCount();
        click(login.findViewById(R.id.tv_upCode));
        assertTrue(await(() -> server.store.codeOf(phone) != null && ShadowToast.shownToastCount() > toasts));
        ((EditText) login.findViewById(R.id.ed_code)).setText(server.store.codeOf(phone));
        click(login.findViewById(R.id.btn_login));
        // Chat sign-in comes after the login screen closes, so the wait also covers getMyInfo
        // before the id is read from it.
        assertTrue(await(() -> login.isFinishing() && JMessageClient.getMyInfo() != null));
        return JMessageClient.getMyInfo().getUserName();
    }

    @Test
    public void smsCodeSignsInStoresTokenAndJoinsPushAndChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_upCode));
        // With the phone field empty, the screen refuses the request itself, so the toast is there
        // at once and needs no wait.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        click(login.findViewById(R.id.tv_upCode));
        assertTrue(await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String code = server.store.codeOf("13800000001");
        ((EditText) login.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.btn_login));
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) login.findViewById(R.id.ed_code)).setText(code);
        click(login.findViewById(R.id.btn_login));
        assertTrue(await(login::isFinishing));
        assertNotNull(SharedCacheUtils.get("TOKEN_MEG", null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The user was loaded: push alias and chat sign-in use its id.
        assertTrue(await(() -> JMessageClient.getMyInfo() != null));
        String userId = JMessageClient.getMyInfo().getUserName();
        // The chat user name is the server's userId, so looking it up in the user table links it
        // back to the phone that signed in.
        assertEquals("13800000001", server.store.find("user", "userId", userId).get("phone"));
        assertEquals(userId, JPushInterface.getAlias());
        assertEquals(userId, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void requestWithoutValidTokenSignsOutAndOpensLogin() {
        signIn("13800000002");
        // A token the server does not know makes the next authenticated request fail.
        SharedCacheUtils.put("TOKEN_MEG", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callback is empty because only the refused request's side effect, the jump to login,
        // is checked.
        com.brirodor.app.factory.UserFactory.getUserInfo(main, bean -> {
        });
        assertTrue(await(() -> {
            android.content.Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals("", SharedCacheUtils.get("TOKEN_MEG", ""));
        assertEquals(null, JMessageClient.getMyInfo());
    }
}
