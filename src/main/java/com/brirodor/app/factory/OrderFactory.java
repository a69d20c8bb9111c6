/*
 * Request helpers for orders and the cart that post form parameters via HttpUtils, parse the reply
 * with Gson into ResultData and report through a nested listener. cancleOrder, getNum and option
 * filter on status 0 and may toast the server message. confirmReceipt, mallCancelOrder and
 * applicationRefund instead pass the whole ResultData to an HttpCallback and leave the status
 * check to the caller. The onFailed and onFinished bodies are empty throughout, so transport
 * failures reach no listener.
 */
package com.brirodor.app.factory;

import com.brirodor.app.Constant;

import android.content.Context;
import android.text.TextUtils;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.NumEntity;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.utils.SharedCacheUtils;

public class OrderFactory {

    /**
     * The listener fires only with status 0 and non-null data, so a success reply without data is
     * toasted but not reported. The server message is toasted for every parsed reply.
     */
    public static void cancleOrder(Context context, String orderId, final OnResultCallback onResultCallback) {
        //取消订单
        HttpRequestParams params = new HttpRequestParams(Constant.CANCLE_ORDER);
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onResultCallback.onSuccess("");
                    }
                }
                XToastUtil.showToast(context, resultData.getMsg());
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Forwards the ShopOrderInfoEntity only on status 0 with non-null data; everything else is
     * dropped without a toast.
     */
    public static void getStopOrderInfo(Context context, String orderId, final OnStopOrderInfoCallback onStopOrderInfoCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.SHOP_ORDER_INFO);
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ShopOrderInfoEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ShopOrderInfoEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onStopOrderInfoCallback.onShopOrderInfo(resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With no cached TOKEN_MEG value nothing is sent. Otherwise the listener receives the value of
     * NumEntity.getNum() as its string.
     */
    public static void getNum(Context context, final OnResultCallback onResultCallback) {
        if (TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG", "")))
            return;
        HttpRequestParams params = new HttpRequestParams(Constant.SHOP_CAR_NUM);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<NumEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<NumEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onResultCallback.onSuccess(resultData.getData().getNum());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The caller builds the params, including the endpoint, so this method only posts and
     * interprets status. Status 0 gives an empty-string callback, and the message is toasted
     * either way.
     */
    public static void option(Context context, HttpRequestParams params, final OnResultCallback onResultCallback) {
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    onResultCallback.onSuccess("");
                }
                XToastUtil.showToast(context, resultData.getMsg());
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Passes the parsed ResultData straight to the listener without checking status, so the caller
     * must inspect status and message itself.
     */
    public static <T> void confirmReceipt(Context context, String orderId, final HttpCallback<ResultData<T>> onHttpCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.CONFIRM_RECEIPT);
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<T> resultData = gson.fromJson(result, new TypeToken<ResultData<T>>() {
                }.getType());
                onHttpCallback.onResult(resultData);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Same pass-through handling as confirmReceipt, posting orderId to the mall cancel endpoint.
     */
    public static <T> void mallCancelOrder(Context context, String orderId, final HttpCallback<ResultData<T>> onHttpCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.MALL_CANCEL_ORDER);
        params.addBodyParameter("orderId", orderId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<T> resultData = gson.fromJson(result, new TypeToken<ResultData<T>>() {
                }.getType());
                onHttpCallback.onResult(resultData);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Sends orderId together with the content text. The reply reaches the listener unfiltered, as
     * in confirmReceipt.
     */
    public static <T> void applicationRefund(Context context, String orderId,String content, final HttpCallback<ResultData<T>> onHttpCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.APPLICATION_REFUND);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("content", content);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<T> resultData = gson.fromJson(result, new TypeToken<ResultData<T>>() {
                }.getType());
                onHttpCallback.onResult(resultData);
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Receives an empty string from cancleOrder and option, and the cart count from getNum.
     */
    public interface OnResultCallback {
        void onSuccess(String value);
    }

    public interface OnStopOrderInfoCallback {
        void onShopOrderInfo(ShopOrderInfoEntity entity);
    }
    /**
     * Single-value listener. The three generic order methods use it with T set to ResultData of
     * their own type parameter.
     */
    public interface HttpCallback<T> {
        void onResult(T value);
    }
}
