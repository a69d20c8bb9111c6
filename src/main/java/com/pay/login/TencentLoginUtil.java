/*
 * Runs QQ login through the Tencent SDK, then fetches the user's profile and posts it on the
 * default EventBus as a QQTokenEntity. The Tencent instance is static and shared, and the static
 * callbacks read it, so a TencentLoginUtil must be constructed before backResult or any listener
 * fires. Control goes from login to the SDK's login screen, back through backResult from the host
 * activity's result handling, into the listener that stores the token and openid, and then to
 * getUserInfo. Errors and cancellations post nothing.
 */
package com.pay.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TencentLoginUtil {

    private Context mContext;
    /**
     * Static so that the static listener and getUserInfo can use the instance created by the first
     * constructor.
     */
    private static Tencent mTencent;

    public TencentLoginUtil(Context context) {
        mContext = context;
        if (mTencent == null) {
            mTencent = TencentUtil.initTencentAPI(mContext);
        }
    }

    /**
     * 腾讯QQ登录
     */
    public void login() {
        // When the session is still valid no login starts and no event is posted.
        if (mTencent != null && !mTencent.isSessionValid()) {
            mTencent.login((Activity) mContext, "all", getIUiListener(mContext));
        }
    }

    public static void backResult(Context context, int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode != Constants.REQUEST_LOGIN) {
            return;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, getIUiListener(context));

    }

    /**
     * 返回调用结果
     */
    public static IUiListener getIUiListener(final Context context) {
        return new IUiListener() {

            @Override
            public void onComplete(Object o) {
                if (o != null) {
                    JSONObject obj = (JSONObject) o;
                    // The token, expiry and openid are stored on the shared instance first because
                    // getUserInfo builds its request from mTencent.getQQToken().
                    if (obj.optInt("ret") == 0) {
                        mTencent.setAccessToken(obj.optString("access_token"), obj.optString("expires_in"));
                        mTencent.setOpenId(obj.optString("openid"));
                        getUserInfo(context, obj.optString("openid"));
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * QQ 获取用户信息
     */
    private static void getUserInfo(Context context, final String openid) {

        // Relies on the token just stored by the login listener.
        new UserInfo(context, mTencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o != null) {
                    JSONObject obj = (JSONObject) o;
                    if (obj.optInt("ret") == 0) {
                        // The posted entity carries figureurl_qq_2 as the url, the openid from
                        // login and the nickname.
                        QQTokenEntity entity = new QQTokenEntity();
                        entity.setUrl(obj.optString("figureurl_qq_2"));
                        entity.setOpenid(openid);
                        entity.setName(obj.optString("nickname"));
                        EventBus.getDefault().post(entity);
                    }

                }

            }


            // A failed or cancelled profile request posts no event, so subscribers hear nothing.
            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

}
