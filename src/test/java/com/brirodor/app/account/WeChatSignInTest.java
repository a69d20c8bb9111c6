/*
 * Robolectric tests that run WeChat sign-in end to end against the test server's store. wxAccount
 * seeds or updates a WeChat account that holds a one-time code. deliver hands a SendAuth response
 * to WXEntryActivity, and nextStarted polls for the screen that the login flow then starts. The
 * first test sends a new account through phone binding and then signs the same account straight
 * in, with the token cached under TOKEN_MEG resolving to the same user row. The second test shows
 * that a used code and a refused authorization each only toast.
 */
package com.brirodor.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.brirodor.app.AppTestBase;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.MainActivity;
import com.brirodor.app.ui.activity.my.BindPoneActivity;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeChatSignInTest extends AppTestBase {

    /** An account of the WeChat stand-in, holding the authorization code WeChat gave it. */
    private static void wxAccount(String openid, String unionid, String nickname, String code) {
        // The account is looked up by unionid, so a second call for the same person reuses the row
        // and only swaps its code; the first test relies on this to issue code-08-2 to the account
        // it bound earlier.
        Map<String, Object> account = server.store.find("wxAccount", "unionid", unionid);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("openid", openid);
            account.put("unionid", unionid);
            account.put("nickname", nickname);
            account.put("sex", 1);
            account.put("headimgurl", "seed-wx-" + openid + ".png");
            server.store.table("wxAccount").add(account);
        }
        // The code is written outside the if, so after every call, whether the account is new or
        // existing, the row holds the latest code.
        account.put("code", code);
    }

    /**
     * Delivers WeChat's sign-in answer to WXEntryActivity as WeChat does: the response's bundle with
     * the message extras the SDK's handleIntent reads, its checksum made by the SDK's own code.
     */
    private static void deliver(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "wx_login";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle, and that bundle becomes the
        // intent's extras below.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + com.pay.Constant.APP_WEI_XIN_ID;
        // content, sdkVersion and wxPackage go both into the extras and into the checksum call, so
        // a change to one of them must be made in both places.
        int sdkVersion = 638058496;
        String wxPackage = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", wxPackage)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wxPackage));
        // setup runs create, start and resume, so the intent is handled before get returns; the
        // entry screen must have finished itself for successes and failures alike.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
    }

    private static Intent nextStarted(android.app.Activity a, Class<?> c) {
        // A one-element array lets the lambda store its match, because it can only capture
        // effectively final locals; the match also survives across polls.
        Intent[] found = new Intent[1];
        assertTrue(await(() -> {
            // getNextStartedActivity removes each intent it returns, so any other screen started
            // before the wanted one is discarded for good.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null && c.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void weChatAnswerSendsNewAccountToBindPhoneThenSignsItIn() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        // No WeChat app here: the SDK sends nothing.
        click(login.findViewById(R.id.btn_wx));
        // No WeChat app is installed under Robolectric, so the button only shows this toast.
        assertEquals("请安装微信APP", ShadowToast.getTextOfLatestToast());

        wxAccount("o-08-1", "u-08-1", "微信小林", "code-08-1");
        deliver("code-08-1", 0);
        // The unionid is not yet linked to a user, so the answer leads to phone binding and
        // carries the unionid and nickname as extras.
        Intent bind = nextStarted(login, BindPoneActivity.class);
        assertEquals("u-08-1", bind.getStringExtra("wxUid"));
        assertEquals("微信小林", bind.getStringExtra("name"));
        first.destroy();

        // The binding screen is built from the captured intent so that it receives wxUid and name.
        BindPoneActivity bindPhone = Robolectric.buildActivity(BindPoneActivity.class, bind).setup().get();
        click(bindPhone.findViewById(R.id.btn_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) bindPhone.findViewById(R.id.ed_phone)).setText("13908000001");
        // The toast count is taken before the request, so the wait ends on the toast from the
        // send-code reply and not on the earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(bindPhone.findViewById(R.id.tv_upCode));
        assertTrue(await(() -> server.store.codeOf("13908000001") != null && ShadowToast.shownToastCount() > toasts));
        String code = server.store.codeOf("13908000001");
        ((EditText) bindPhone.findViewById(R.id.ed_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(bindPhone.findViewById(R.id.btn_login));
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) bindPhone.findViewById(R.id.ed_code)).setText(code);
        click(bindPhone.findViewById(R.id.btn_login));
        assertTrue(await(bindPhone::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(bindPhone).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = server.store.find("user", "phone", "13908000001");
        assertEquals("u-08-1", user.get("wxUid"));
        assertEquals("微信小林", user.get("userName"));
        // The token cached after binding must map back to the very row that was just created.
        assertEquals(user, server.store.userByToken(SharedCacheUtils.get("TOKEN_MEG", "")));

        // Next time the same WeChat account signs straight in.
        wxAccount("o-08-1", "u-08-1", "微信小林", "code-08-2");
        // The token is cleared so that the second sign-in has to store a fresh one.
        SharedCacheUtils.put("TOKEN_MEG", "");
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        deliver("code-08-2", 0);
        nextStarted(second.get(), MainActivity.class);
        // The chat client must be logged in under the user's userId.
        assertTrue(await(() -> second.get().isFinishing() && JMessageClient.getMyInfo() != null
                && user.get("userId").equals(JMessageClient.getMyInfo().getUserName())));
        assertEquals(user, server.store.userByToken(SharedCacheUtils.get("TOKEN_MEG", "")));
        second.destroy();
    }

    @Test
    public void usedOrRefusedWeChatCodeDoesNotSignIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        wxAccount("o-08-2", "u-08-2", "微信小周", "code-08-3");
        deliver("code-08-3", 0);
        nextStarted(login.get(), BindPoneActivity.class);
        // The code was used up by WeChat's token exchange.
        ShadowToast.reset();
        deliver("code-08-3", 0);
        assertTrue(await(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast())));
        // The user refused in WeChat.
        deliver(null, -4);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        // Neither failure starts any screen.
        assertEquals(null, shadowOf(login.get()).getNextStartedActivity());
        login.destroy();
    }
}
