package com.brirodor.app.ui.entity;

import android.os.Bundle;

/**
 * EventBus message: tells the open screens which screen sent it (ACTIVITY), with an optional
 * Bundle of extras.
 */
public class ItemEvent {

    public enum ACTIVITY {
        ACTIVITY_MAIN,
        ACTIVITY_ORDER,
        ACTIVITY_JZ,
        ACTIVITY_ADDRESS,
        ACTIVITY_ADMIN,
        RECHARGE_ACTIVITY,
        UPDATETEL_ACTIVITY,
        FINISH
    }

    private ACTIVITY activity;
    private Bundle bundle;      // extras of the sender, e.g. the recharged amount

    public ItemEvent(ACTIVITY activity) {
        this.activity = activity;
    }

    public ItemEvent(ACTIVITY activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    public ACTIVITY getActivity() {
        return activity;
    }
}
