/*
 * Receives the callbacks WeChat opens this activity with. onCreate, and onNewIntent when the
 * activity is reused, hand the intent to an IWXAPI, which calls back onReq or onResp. A pay
 * answer's errCode is mapped to a PayEntity status and posted on the default EventBus. A
 * successful sign-in answer passes its code on to WXLoginUtil.
 */
package com.pay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.frame.utils.XToastUtil;
import com.pay.Constant;
import com.pay.login.WXLoginUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat's answers: a payment result becomes a PayEntity on EventBus, a sign-in
 * authorization goes on to WXLoginUtil with its code. The screen closes right after.
 */
public class WXPayActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A payment is answered under the appid it was made with.
        String appId = PayUtils.getWx_APP_ID() != null ? PayUtils.getWx_APP_ID() : Constant.APP_WEI_XIN_ID;
        api = WXAPIFactory.createWXAPI(this, appId);
        // handleIntent returns false for an intent it cannot handle, and the screen then closes
        // with nothing posted.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes a later getIntent return this callback rather than the intent that first started
        // the screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayEntity payEntity = new PayEntity();
            payEntity.setPayType(PayEntity.PayType.Wx_PAY);
            // Only ERR_OK and ERR_USER_CANCEL get their own status; any other errCode becomes
            // PAY_FAIL.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                payEntity.setStatus(PayEntity.Status.PAY_SUCCESS);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                payEntity.setStatus(PayEntity.Status.PAY_CANCEL);
            } else {
                payEntity.setStatus(PayEntity.Status.PAY_FAIL);
            }
            EventBus.getDefault().post(payEntity);
        } else if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                new WXLoginUtil(this).getAccessToken(((SendAuth.Resp) resp).code);
            } else {
                XToastUtil.showToast(this, "微信授权失败");
            }
        }
        finish();
    }
}
