/*
 * Sends each app POST through xUtils after adding the stored token, 60-second timeouts and UTF-8,
 * then checks each reply's status before passing the raw string to the caller. A status of -2
 * means the login has expired: user info is cleared, a toast is shown and LoginActivity is opened,
 * yet the caller's onSuccess still runs afterwards. Errors go through httpExceptionHandler and
 * then to onFailed, and onFinished is passed on so callers can end their loading state. The dialog
 * overload wraps the same flow in showing and dismissing a dialog, and uploadFile reuses the plain
 * overload.
 */
package com.brirodor.app.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.brirodor.app.ui.activity.my.LoginActivity;
import com.brirodor.app.utils.SharedCacheUtils;
import com.brirodor.app.utils.UserInfoUtils;
import com.brirodor.app.utils.XNetworkUtil;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class HttpUtils {

    /**
     * POST请求
     */
    public static void post(final Context context, HttpRequestParams params, final HttpResponseCallBack callBack) {
        setDefaultHeader(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("data", "onSuccess: "+result);
                try {
                    ResultData resultData=new ResultData();
                    JSONObject jsonObject=new JSONObject(result);
                    // optInt returns 0 when "status" is absent, so such a reply does not count as
                    // expired. A body that is not a JSON object throws; the exception is only
                    // logged, and the caller's onSuccess still receives the text.
                    resultData.setStatus(jsonObject.optInt("status"));
                    if(resultData.getStatus() == -2){
                        XToastUtil.showToast(context,"登录失效，请重新登录...");
                        UserInfoUtils.clearUserInfo();
                        IntentUtil.redirectToNextActivity(context, LoginActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is forwarded to onFailed; an exception thrown by the caller's
                // own onSuccess is not.
                httpExceptionHandler(context, ex);
                if (!isOnCallback)
                    callBack.onFailed(ex.getMessage());
            }

            // Cancellation is not passed on, so the caller gets neither onSuccess nor onFailed for
            // it.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }
        });
    }

    /**
     * POST请求
     */
    public static void post(final Context context, HttpRequestParams params, final Dialog dialog, final HttpResponseCallBack callBack) {
        // The dialog is shown before the request starts and dismissed in every callback, so
        // success, error and cancellation each close it, even when more than one of them runs.
        if (dialog != null) {
            dialog.show();
        }
        setDefaultHeader(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("data", "onSuccess: "+result);
                try {
                    // Dismissing before the caller's onSuccess keeps the dialog from staying up if
                    // that callback opens another screen.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ResultData resultData = new ResultData();
                    JSONObject jsonObject = new JSONObject(result);
                    resultData.setStatus(jsonObject.optInt("status"));
                    if (resultData.getStatus() == -2) {
                        XToastUtil.showToast(context, "登录失效，请重新登录...");
                        UserInfoUtils.clearUserInfo();
                        IntentUtil.redirectToNextActivity(context, LoginActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                httpExceptionHandler(context, ex);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (!isOnCallback)
                    callBack.onFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callBack.onFinished();
            }
        });
    }

    /**
     * 上传文件
     */
    public static void uploadFile(final Context context, String url, String file, final HttpResponseCallBack back) {
        // The file travels as a multipart part named "file". Because post adds the token
        // afterwards with multipart on, the token becomes another multipart field.
        HttpRequestParams params = new HttpRequestParams(url);
        params.addHeader("Content-Type", "form-data");
        params.setMultipart(true);
        params.addBodyParameter("file", new File(file));
        post(context, params, back);
    }

    /**
     * 默认header
     *
     */
    private static void setDefaultHeader(HttpRequestParams params) {

        // The token goes as a "token" body parameter, not an HTTP header, and only when one is
        // stored, so logged-out requests carry no token field.
        if(!TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG","")))
            params.addBodyParameter("token",SharedCacheUtils.get("TOKEN_MEG",""));

        // Both timeouts are in milliseconds: 60 * 1000 = 60000, one minute each for connecting and
        // for reading.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.setCharset("utf-8");

    }

    /**
     * 接口请求错误统一处理
     */
    private static void httpExceptionHandler(Context context, Throwable ex) {
        // An unknown host calls XNetworkUtil.setNetworkMethod, but only when a context was given.
        // A socket timeout shows a toast through the application context from x.app(). Every other
        // error type is left to the caller's onFailed.
        if (ex instanceof UnknownHostException) {
            if (context != null)
                XNetworkUtil.setNetworkMethod(context);
        } else if (ex instanceof SocketTimeoutException) {
            XToastUtil.showToast(x.app(), "连接服务器超时");
        }
    }
}
