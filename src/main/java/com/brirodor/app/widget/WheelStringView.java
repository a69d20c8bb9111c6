/*
 * Puts plain strings on the base wheel; each string is its own label, so getWork returns the
 * chosen text.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel of plain strings.
 */
public class WheelStringView extends BaseWheelView<String> {

    public WheelStringView(Context context) {
        super(context);
    }

    public WheelStringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(String item) {
        return item;
    }
}
