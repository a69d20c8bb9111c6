/*
 * Shows a short toast, doing nothing for a null context.
 */
package com.base.frame.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class XToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to the calling activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
