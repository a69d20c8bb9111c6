/*
 * Overrides only measuring. The height spec is always AT_MOST a very large size, so the grid
 * reports the height of all its rows and the enclosing ScrollView does the scrolling.
 */
package com.base.frame.weigt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView inside a ScrollView: measures all its rows instead of scrolling them.
 */
public class XGridViewForScrollView extends GridView {

    public XGridViewForScrollView(Context context) {
        super(context);
    }

    public XGridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XGridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps for size;
        // the top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
