/*
 * Confirms before dialing. An empty number only shows a toast; otherwise a dialog shows the
 * number, and its call button opens the dialer with the number filled in. The user still places
 * the call, so no call permission is involved.
 */
package com.brirodor.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.frame.utils.XToastUtil;

/**
 * Asks before calling a number; the call itself opens the dialer with the number filled in.
 */
public class TelUtils {

    public static void callPhoneDialog(final Context context, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            XToastUtil.showToast(context, "暂无联系电话");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number goes into the tel: URI as given, with no encoding or cleanup.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // Lets the dialer start even when the context is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
