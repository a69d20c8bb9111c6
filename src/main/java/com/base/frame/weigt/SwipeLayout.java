/*
 * Maps a horizontal drag on a row to the row's scrollX, which runs from 0 (closed) to the measured
 * width of the actions (open). onLayout puts the second child to the right of the first.
 * onInterceptTouchEvent takes over a mostly horizontal move beyond the touch slop. onTouchEvent
 * then scrolls by the finger's movement and, on release, snaps open or closed at the halfway mark.
 * A static weak set of registered rows lets opening one row close the others.
 */
package com.base.frame.weigt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A list row whose first child is the content and whose second child, the actions, lies beyond
 * its right edge: swiping left reveals the actions, swiping right hides them. Registered rows
 * ({@link #addSwipeView}) close when another registered row opens.
 */
public class SwipeLayout extends FrameLayout {

    /** {@link #SimulateScroll} argument: show the actions. */
    public static final int SCROLL_OPEN = 0;

    /** {@link #SimulateScroll} argument: hide the actions. */
    public static final int SCROLL_CLOSE = 1;

    /**
     * Weak keys let a registered row that is no longer referenced elsewhere be collected without
     * removeSwipeView.
     */
    private static final Set<SwipeLayout> swipeViews =
            Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    /**
     * Distance in pixels the finger must travel before a drag starts.
     */
    private final int touchSlop;

    /**
     * downX and downY hold where the gesture began, for the slop test; lastX is the x of the
     * previous move, for the scroll step.
     */
    private float downX, downY, lastX;

    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void addSwipeView(SwipeLayout view) {
        swipeViews.add(view);
    }

    /** Closes the row and takes it out of the registered rows. */
    public static void removeSwipeView(SwipeLayout view) {
        // Closing before removing means a row leaving the set is not left open.
        view.SimulateScroll(SCROLL_CLOSE);
        swipeViews.remove(view);
    }

    /** Opens ({@link #SCROLL_OPEN}) or closes ({@link #SCROLL_CLOSE}) the row at once. */
    public void SimulateScroll(int type) {
        // Any value other than SCROLL_OPEN closes the row.
        if (type == SCROLL_OPEN) {
            open();
        } else {
            scrollTo(0, 0);
        }
    }

    private void open() {
        // Only registered rows are closed. An unregistered row that opens still closes the
        // registered ones, but they never close it.
        for (SwipeLayout other : swipeViews) {
            if (other != this) {
                other.scrollTo(0, 0);
            }
        }
        // Scrolling right by the actions' width slides the content out to the left and the actions
        // in.
        scrollTo(menuWidth(), 0);
    }

    private int menuWidth() {
        // Without a second child the width is 0, so opening leaves scrollX at 0.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            // The actions sit right after the content.
            View content = getChildAt(0);
            View menu = getChildAt(1);
            // FrameLayout places both children at the left edge. Moving the actions to the
            // content's right edge keeps them off screen until scrollX grows; their top and bottom
            // stay as laid out.
            int menuLeft = content.getRight();
            menu.layout(menuLeft, menu.getTop(), menuLeft + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Takes the gesture only when horizontal movement beats vertical, so the list can
                // still scroll. With a slop of 8, a move of dx 20, dy 5 is taken; dx 20, dy 30 is
                // not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    // Keeps the enclosing list from intercepting the rest of this drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the rest of the gesture to onTouchEvent, with a cancel
                    // to the child that had it.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down makes later moves arrive here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down; then only the slop, not the direction,
                // starts a drag.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left (x falling) raises scrollX. For example, scrollX 40,
                    // lastX 200 and x 180 give 60, which is then clamped to between 0 and the
                    // actions' width.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps on release or cancel. With actions 160 wide, scrollX 90 opens (90 >
                    // 80), while 80 closes.
                    SimulateScroll(getScrollX() > menuWidth() / 2 ? SCROLL_OPEN : SCROLL_CLOSE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
