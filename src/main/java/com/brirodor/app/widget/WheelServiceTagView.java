/*
 * Shows ServiceTagBean items on the base wheel, labelled by service name; all scrolling and
 * selection come from BaseWheelView.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brirodor.app.ui.entity.ServiceTagBean;

/**
 * Wheel of service tags, showing each tag's service name.
 */
public class WheelServiceTagView extends BaseWheelView<ServiceTagBean> {

    public WheelServiceTagView(Context context) {
        super(context);
    }

    public WheelServiceTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(ServiceTagBean item) {
        // A null name is drawn as empty text by onDraw.
        return item.getServiceName();
    }
}
