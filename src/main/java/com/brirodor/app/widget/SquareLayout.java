/*
 * Makes a RelativeLayout square by measuring its height with the width constraint.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 描    述：强制布局宽高相等（1:1）
 */
public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice ignores the real height spec; e.g. an exact 300 px width
        // gives a 300 px height too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
