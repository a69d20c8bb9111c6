/*
 * Starts payments through WeChat or Alipay from an Activity. wxPay copies the fields of a
 * WeXinEntity into a PayReq and sends it through a static IWXAPI that is registered once and
 * reused. aliPay runs the Alipay PayTask on a new thread, maps its result status onto this
 * instance's PayEntity and posts that object on the default EventBus.
 */
package com.pay.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.base.frame.utils.XToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

public class PayUtils {
    Activity context;
    /**
     * Shared by all instances: created on the first successful wxPay with that call's appid and
     * reused for later calls.
     */
    static IWXAPI iwxapi;
    /**
     * The appid of the latest wxPay request, exposed through getWx_APP_ID.
     */
    static String Wx_APP_ID;
    /**
     * One entity per PayUtils: each call sets its pay type, and aliPay sets its status and posts
     * this same object.
     */
    PayEntity payEntity = new PayEntity();

    public static String getWx_APP_ID() {
        return Wx_APP_ID;
    }


    public PayUtils(Activity context) {
        this.context = context;

    }

    public void wxPay(WeXinEntity entity) {
        payEntity.setPayType(PayEntity.PayType.Wx_PAY);
        if (entity == null) {
            XToastUtil.showToast(context, "调取微信支付失败");
            return;
        }
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, entity.getAppid());
            // On failed registration the handle is reset to null so the next call tries again.
            if (!iwxapi.registerApp(entity.getAppid())) {
                iwxapi = null;
                XToastUtil.showToast(context, "调取微信支付失败");
                return;
            }
        }
        // Updated on every call, even when the handle came from an earlier call.
        Wx_APP_ID = entity.getAppid();
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.sign = entity.getSign();
        req.timeStamp = entity.getTimestamp();
        iwxapi.sendReq(req);

    }


    public void aliPay(final String parameter) {
        payEntity.setPayType(PayEntity.PayType.ALI_PAY);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(context);

                // pay blocks until Alipay returns, which is why this runs on its own thread.
                String result = alipay.pay(parameter, true);
                PayResult payResult = new PayResult(result);//支付结果解析类
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为"9000"
                if (TextUtils.equals(resultStatus, "9000")) {
                    LogUtil.e("支付宝返回数据  " + payResult);
                    payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    payEntity.setStatus(PayEntity.Status.PAY_WAIT_CONFIRM);
                } else {
                    payEntity.setStatus(PayEntity.Status.PAY_FAIL);
                }
                // Posted from the background thread, not the main thread.
                EventBus.getDefault().post(payEntity);
            }

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void unionPay(String mode) {
    }


}
