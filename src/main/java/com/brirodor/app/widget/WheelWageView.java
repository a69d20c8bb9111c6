/*
 * Shows WageTagEntitiy.ServiceTagBean items on the base wheel, labelled by key.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirodor.app.ui.entity.WageTagEntitiy;

/**
 * Wheel of wage tags, showing each tag's key.
 */
public class WheelWageView extends BaseWheelView<WageTagEntitiy.ServiceTagBean> {

    /**
     * Fixes the listener's type argument, so callers can hand an implementation straight to
     * setOnSelectListener.
     */
    public interface OnSelectListener extends OnWheelSelectListener<WageTagEntitiy.ServiceTagBean> {
    }

    public WheelWageView(Context context) {
        super(context);
    }

    public WheelWageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(WageTagEntitiy.ServiceTagBean item) {
        return item.getKey();
    }
}
