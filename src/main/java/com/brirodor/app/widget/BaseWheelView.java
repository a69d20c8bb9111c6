/*
 * Draws a list of items as a vertical wheel and turns drags and taps into a selected index.
 * setData copies the items and resets the selection. onTouchEvent accumulates the drag in offset,
 * and scrollRows turns each half row of drag into a one-step index change through moveTo. onDraw
 * paints the rows around selected, shifted by offset. Subclasses supply only getLabel. Listeners
 * hear selecting on each index change and endSelect once per finger lift.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Vertical wheel picker shared by the Wheel*View classes: five rows are shown, the middle row is
 * the selection. Drag to scroll, or tap a row to move it to the middle.
 */
public abstract class BaseWheelView<T> extends View {
    /**
     * Rows reserved by onMeasure; onDraw paints one more past each edge, so a row sliding in
     * during a drag is already drawn.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * Private copy filled by setData; selected indexes into it whenever it is non-empty.
     */
    private final ArrayList<T> items = new ArrayList<>();
    private int selected;
    /**
     * Pixel shift of all rows during a drag, positive when dragged down; scrollRows keeps it
     * within half a row either way, and lift or cancel resets it to zero.
     */
    private float offset;
    /**
     * lastY gives the delta for each move event; downY is kept to tell a tap from a drag on lift.
     */
    private float lastY, downY;
    private final int rowHeight;
    /**
     * Platform distance in pixels; total finger travel below it counts as a tap.
     */
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float textSize, selectedTextSize;
    private OnWheelSelectListener<T> onSelectListener;

    /**
     * selecting fires on each change of index during a drag or tap; endSelect fires on every
     * finger lift, even when the index did not change, with the final index and item.
     */
    public interface OnWheelSelectListener<T> {
        void endSelect(int id, T text);

        void selecting(int id, T text);
    }

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(1);
    }

    /** The text shown for one item. */
    protected abstract String getLabel(T item);

    /**
     * Copies the given list, so later changes to the caller's list do not reach the wheel; null
     * leaves it empty. Index and offset reset because the old index may be out of range for the
     * new data.
     */
    public void setData(ArrayList<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        selected = 0;
        offset = 0;
        invalidate();
    }

    /** Replaces the items and moves the selection back to the first one. */
    public void refreshData(ArrayList<T> data) {
        setData(data);
    }

    /** The selected item, or null when the wheel is empty. */
    public T getWork() {
        return items.isEmpty() ? null : items.get(selected);
    }

    public int getSelected() {
        return selected;
    }

    public void setOnSelectListener(OnWheelSelectListener<T> listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly five rows plus vertical padding; resolveSize lets an exact or smaller
        // parent size win.
        int height = resolveSize(rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // These two lines bound the middle row, half a row above and below the view's center.
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
        // With VISIBLE_ROWS 5 this is 3, so i runs from -3 to 3: seven rows, the outer pair
        // visible only while offset shifts them in.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float rowCenter = centerY + i * rowHeight + offset;
            boolean isSelected = i == 0;
            textPaint.setTextSize(isSelected ? selectedTextSize : textSize);
            textPaint.setColor(isSelected ? 0xff333333 : 0xff999999);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their average centers the
            // glyphs on rowCenter; e.g. ascent -14 and descent 4 put the baseline 5px below the
            // center.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            String label = getLabel(items.get(index));
            canvas.drawText(label == null ? "" : label, centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items there is nothing to select, so touch falls back to View and no listener
        // fires.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag; returning true claims the rest of
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                scrollRows();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    // A tap moves the tapped row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    // rows is the tapped row's distance from the middle; e.g. with 40px rows in a
                    // 200px view, a tap at y=185 gives round(85/40)=2, selecting the item two
                    // further on, clamped by moveTo.
                    moveTo(selected + rows);
                    performClick();
                }
                // The rows settle back onto their rest positions; any partial drag is dropped.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, getWork());
                }
                return true;
            // Cancel only settles the rows; no endSelect is sent, though selecting may already
            // have fired during the drag.
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The tap path reports its click through View.performClick, which runs any OnClickListener and
     * sends the accessibility click event.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Each time the drag passes half a row, the offset gives back one row height and the index
     * steps toward the drag; e.g. rowHeight 40 and offset 50 become offset 10 with the previous
     * item selected. The loops cover fast moves spanning several rows.
     */
    private void scrollRows() {
        while (offset > rowHeight / 2f && selected > 0) {
            offset -= rowHeight;
            moveTo(selected - 1);
        }
        while (offset < -rowHeight / 2f && selected < items.size() - 1) {
            offset += rowHeight;
            moveTo(selected + 1);
        }
        // Past either end the wheel only gives half a row.
        offset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, offset));
    }

    /**
     * Clamps to the item range and notifies selecting only on a real change, so repeated calls at
     * an end stay quiet.
     */
    private void moveTo(int index) {
        index = Math.max(0, Math.min(items.size() - 1, index));
        if (index != selected) {
            selected = index;
            if (onSelectListener != null) {
                onSelectListener.selecting(selected, getWork());
            }
        }
    }
}
