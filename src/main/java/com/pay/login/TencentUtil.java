/*
 * Creates a Tencent SDK instance for the fixed QQ app id and given context.
 */
package com.pay.login;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class TencentUtil {
    private static String APP_TENCENT_ID = "YOUR_QQ_APP_ID";
    public static Tencent initTencentAPI(Context context) {
        return Tencent.createInstance(APP_TENCENT_ID, context);
    }
}
