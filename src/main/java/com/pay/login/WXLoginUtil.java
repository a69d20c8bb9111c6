/*
 * Runs WeChat sign-in in three steps: login sends an authorization request to the WeChat app,
 * getAccessToken trades the returned code for a token and openid over HTTP, and getUserInfo
 * fetches the profile with them and posts it on the default EventBus. Each HTTP step uses xUtils
 * with a LoginCallback, so any request error shows the same failure toast, and each step checks
 * its answer before starting the next. getAccessToken must be called with the code from WeChat's
 * reply.
 */
package com.pay.login;

import android.content.Context;
import android.text.TextUtils;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.pay.Constant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * WeChat sign-in: login() asks WeChat for authorization; the code WeChat answers with (through
 * WXPayActivity) is exchanged for a token, then for the user's profile, which is posted on
 * EventBus as a WxUserMessageEntity.
 */
public class WXLoginUtil {

    private Context mContext;

    public WXLoginUtil(Context context) {
        mContext = context;
    }

    public void login() {
        IWXAPI api = WXUtil.initWXAPI(mContext);
        // Without the app installed no request is sent; the user only sees a toast.
        if (!api.isWXAppInstalled()) {
            XToastUtil.showToast(mContext, "请安装微信APP");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for permission to read the profile; the state value comes back with
        // WeChat's reply.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    /**
     * 用授权码换取access_token和openid
     */
    public void getAccessToken(String code) {
        RequestParams params = new RequestParams(Constant.ACCESS_TOKEN);
        params.addQueryStringParameter("appid", Constant.APP_WEI_XIN_ID);
        params.addQueryStringParameter("secret", Constant.AppSecret);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("grant_type", "authorization_code");
        // The answer is JSON; optString gives "" for a missing key, so a reply without token or
        // openid is caught by the empty checks.
        x.http().get(params, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String token = obj.optString("access_token");
                    String openid = obj.optString("openid");
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openid)) {
                        XToastUtil.showToast(mContext, "微信登录失败");
                        return;
                    }
                    getUserInfo(token, openid);
                } catch (JSONException e) {
                    XToastUtil.showToast(mContext, "微信登录失败");
                }
            }
        });
    }

    /**
     * 获取微信用户信息
     */
    private void getUserInfo(String token, String openid) {
        RequestParams params = new RequestParams(Constant.WEXIN_INFO);
        params.addQueryStringParameter("access_token", token);
        params.addQueryStringParameter("openid", openid);
        x.http().get(params, new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                WxUserMessageEntity entity;
                try {
                    // Gson's parse errors are runtime exceptions and an empty body gives null;
                    // both end in the failure toast below.
                    entity = new Gson().fromJson(result, WxUserMessageEntity.class);
                } catch (RuntimeException e) {
                    entity = null;
                }
                if (entity == null || TextUtils.isEmpty(entity.getOpenid())) {
                    XToastUtil.showToast(mContext, "微信登录失败");
                    return;
                }
                // Only subscribers registered on the default bus for WxUserMessageEntity receive
                // the profile.
                EventBus.getDefault().post(entity);
            }
        });
    }

    /**
     * Shared error handling: subclasses supply only onSuccess, while cancel and finish do nothing.
     */
    private abstract class LoginCallback implements Callback.CommonCallback<String> {

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            XToastUtil.showToast(mContext, "微信登录失败");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
