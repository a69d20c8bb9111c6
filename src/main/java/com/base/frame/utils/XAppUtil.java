package com.base.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App-wide helpers: the package info, the first start, the soft keyboard.
 */
public class XAppUtil {

    private static final String PREFS = "frame_app";

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * True the first time it is asked for this key, false ever after.
     */
    public static boolean isFirstStart(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void closeSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
