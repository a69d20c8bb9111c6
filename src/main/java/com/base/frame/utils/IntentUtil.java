package com.base.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens, with or without extras or a request code.
 */
public class IntentUtil {

    public static void redirectToNextActivity(Context context, Class<?> cls) {
        redirectToNextActivity(context, cls, null);
    }

    public static void redirectToNextActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is no activity (the application) needs a new task to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void redirectToSubActivity(Activity activity, Class<?> cls, int requestCode) {
        redirectToSubActivity(activity, cls, null, requestCode);
    }

    public static void redirectToSubActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
