package com.brirodor.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brirodor.app.R;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * The application: starts xUtils, gives Glide a view tag of its own and keeps the activities that are open.
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    private static final List<Activity> activities = new ArrayList<>();

    static {
        // Picture strips keep a cell's position in its view tag; Glide's request goes under its own
        // id. Glide takes it once per process, before its first request.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static BaseApp instance() {
        return instance;
    }

    /**
     * The open activities, oldest first. A copy, so callers may finish them while iterating.
     */
    public static List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
