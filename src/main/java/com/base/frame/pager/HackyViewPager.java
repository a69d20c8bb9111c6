/*
 * Pages through zoomable photos. Both touch hooks pass events to ViewPager only while scanScroll
 * is true. They also catch any IllegalArgumentException the superclass throws and report the event
 * as not handled. Pages can still be changed in code while swiping is locked.
 */
package com.base.frame.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of zoomable photos: survives the pointer errors that pinch gestures raise in
 * ViewPager, and its swiping can be locked.
 */
public class HackyViewPager extends ViewPager {

    /**
     * Starts true. While it is false, both touch hooks return false before ViewPager sees the
     * event, so a swipe never moves the pages; setCurrentItem still works.
     */
    private boolean scanScroll = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Locking ignores the whole gesture, including the down, so ViewPager keeps no drag state
        // from it.
        if (!scanScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scanScroll) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
