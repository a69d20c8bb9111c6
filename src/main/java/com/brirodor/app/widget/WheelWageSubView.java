/*
 * Shows WageSubmitEntity items on the base wheel, labelled by key.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirodor.app.ui.entity.WageSubmitEntity;

/**
 * Wheel of wage groups, showing each group's key.
 */
public class WheelWageSubView extends BaseWheelView<WageSubmitEntity> {

    /**
     * Fixes the listener's type argument, so callers can hand an implementation straight to
     * setOnSelectListener.
     */
    public interface OnSelectListener extends OnWheelSelectListener<WageSubmitEntity> {
    }

    public WheelWageSubView(Context context) {
        super(context);
    }

    public WheelWageSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(WageSubmitEntity item) {
        return item.getKey();
    }
}
