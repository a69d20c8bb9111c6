/*
 * Shows WageTwoEntity items on the base wheel, labelled by their picker text; a null text is drawn
 * as empty.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirodor.app.ui.entity.WageTwoEntity;

/**
 * Wheel of wage entries, showing each entry's picker text.
 */
public class WheelWageTwoView extends BaseWheelView<WageTwoEntity> {

    public WheelWageTwoView(Context context) {
        super(context);
    }

    public WheelWageTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(WageTwoEntity item) {
        return item.getPickerViewText();
    }
}
