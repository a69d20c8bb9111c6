/*
 * A ViewPager with an on/off switch for swiping: both touch hooks return false while scrollble is
 * false, and otherwise defer to ViewPager.
 */
package com.base.frame.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class XViewPager extends ViewPager {

    /**
     * Starts true; XBottomTabView turns it off through setSlidingEnabled.
     */
    private boolean scrollble = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when swiping is off, the superclass never sees the event, so a disabled
        // pager builds no drag from it.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
