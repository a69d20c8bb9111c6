package com.brirodor.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.base.frame.utils.XToastUtil;

/**
 * The "no network" prompt: setNetworkMethod builds and shows it on a screen, offering the
 * system's network settings; show() and dismiss() follow the network state afterwards.
 */
public class XNetworkUtil {
    private static AlertDialog dialog;

    public static void setNetworkMethod(final Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            XToastUtil.showToast(context, "网络连接不可用，请检查网络设置");
            return;
        }
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用，是否进行设置？")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .create();
        dialog.show();
    }

    /** Shows the last prompt again, if one was built and its screen is still open. */
    public static void show() {
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                // Its screen is gone.
                dialog = null;
            }
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // Its screen is gone.
                dialog = null;
            }
        }
    }
}
