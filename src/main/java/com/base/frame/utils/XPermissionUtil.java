package com.base.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions.
 */
public class XPermissionUtil {

    public static final int REQUEST_CODE = 0x100;

    /**
     * True when every permission is granted; otherwise asks an activity for the missing ones and
     * returns false.
     */
    public static boolean initPermission(Context context, String[] permissions) {
        List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return false;
    }

    /**
     * True when every permission is granted; otherwise tells the user which one to allow.
     */
    public static boolean isPermission(Context context, String[] permissions, String name) {
        if (missing(context, permissions).isEmpty()) {
            return true;
        }
        XToastUtil.showToast(context, "请在设置中开启" + name);
        return false;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
