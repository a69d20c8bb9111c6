/*
 * Reads the status bar height once, from the platform's dimension resource, when the manager is
 * built, and keeps it in an immutable SystemBarConfig that callers fetch through getConfig.
 */
package com.base.frame.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Reads the system bar sizes of an activity's window.
 */
public class SystemBarTintManager {

    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {

        private final int statusBarHeight;

        SystemBarConfig(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist, and the height then falls
            // back to 0 pixels.
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
