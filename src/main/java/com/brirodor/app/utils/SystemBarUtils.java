/*
 * Sizes a placeholder view to the status-bar height reported by SystemBarTintManager and fills it
 * with a color; setStatusBar uses the app's primary color.
 */
package com.brirodor.app.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.base.frame.utils.SystemBarTintManager;
import com.brirodor.app.R;

public class SystemBarUtils {

  public static void setStatusBar(Activity activity,View statusBar){
      setStatusBarColor(activity,statusBar,activity.getResources().getColor(R.color.colorPrimary));
  }

    public static void setStatusBarColor(Activity activity,View statusBar,int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // The cast requires the parent of statusBar to be a LinearLayout. Below KitKat, the
            // view is left untouched.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusBar.getLayoutParams();
            layoutParams.height = tintManager.getConfig().getStatusBarHeight();
            statusBar.setLayoutParams(layoutParams);
            statusBar.setBackgroundColor(color);
        }
    }
}
