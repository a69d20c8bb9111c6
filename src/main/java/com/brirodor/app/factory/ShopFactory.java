/*
 * Posts store and cart requests through HttpUtils and parses each reply with Gson into ResultData.
 * getStoreInfo forwards a non-null StoreInfoEntity on status 0. addCarShop calls a no-argument
 * listener on status 0 and toasts the server message for every parsed reply.
 */
package com.brirodor.app.factory;

import com.brirodor.app.Constant;

import android.content.Context;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.StoreInfoEntity;

public class ShopFactory {
    /**
     * A non-zero status or null data is dropped with no listener call and no toast.
     */
    public static void getStoreInfo(Context context, String shopId, final OnStoreInfoCallback onStoreInfoCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.STORE_GOODS_INFO);
        params.addBodyParameter("shopId", shopId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<StoreInfoEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<StoreInfoEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onStoreInfoCallback.onStoreInfo(resultData.getData());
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
     * The attid argument is sent under the name specificationsId and number under num, both as
     * strings passed through unchanged. The listener fires before the toast, and only on status 0.
     */
    public static void addCarShop(Context context, String commodityId, String shopId, String attid, String number, final OnCallback onCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.ADD_SHOP_CAR);
        params.addBodyParameter("commodityId", commodityId);
        params.addBodyParameter("shopId", shopId);
        params.addBodyParameter("specificationsId", attid);
        params.addBodyParameter("num", number);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    onCallback.onSuccess();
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


    public interface OnStoreInfoCallback {
        void onStoreInfo(StoreInfoEntity entity);
    }

    /**
     * Carries no value; it only signals that the server accepted the add-to-cart request.
     */
    public interface OnCallback {
        void onSuccess();
    }
}
