// Stand-in for the QQ SDK's com.tencent.tauth.Tencent. QQ sign-in and share are not rebuilt: they
// are handed to the QQ app (package com.tencent.mobileqq) with startActivityForResult. Without a QQ
// app, login and share end at once in the listener's onError(UiError). A result from the QQ app
// comes back through onActivityResultData: RESULT_OK with the JSON string extra "key_response"
// ends in onComplete(JSONObject), anything else in onCancel().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final QQToken token;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.token = new QQToken(appId);
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return handOver(activity, "login", params, Constants.REQUEST_LOGIN, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        handOver(activity, "shareToQQ", params, Constants.REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        handOver(activity, "shareToQzone", params, Constants.REQUEST_QZONE_SHARE, listener);
    }

    /**
     * Passes a result of the QQ app to the listener. Returns false for other request codes.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE
                && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, "bad response from QQ", response));
        }
        return true;
    }

    private int handOver(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(Constants.PACKAGE_QQ);
        if (intent == null) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, "QQ is not installed", null));
            return -1;
        }
        intent.putExtra("action", action);
        intent.putExtra("appid", token.getAppId());
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }
}
