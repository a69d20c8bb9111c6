package com.pay.login;

import android.content.Context;

import com.pay.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API handle the share, mini-program and sign-in requests go through.
 */
public class WXUtil {

    /**
     * A handle registered under the app's WeChat id. Without a WeChat app on the phone its
     * requests are not delivered.
     */
    public static IWXAPI initWXAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constant.APP_WEI_XIN_ID, true);
        api.registerApp(Constant.APP_WEI_XIN_ID);
        return api;
    }
}
