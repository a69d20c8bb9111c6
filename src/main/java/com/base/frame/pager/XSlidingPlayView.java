package com.base.frame.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A sliding pager of picture pages, shown as its adapter gives them.
 */
public class XSlidingPlayView extends ViewPager {

    public XSlidingPlayView(Context context) {
        super(context);
    }

    public XSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
