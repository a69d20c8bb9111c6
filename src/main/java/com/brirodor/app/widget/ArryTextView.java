/*
 * Draws a gray chevron pointing right after the normal text, centered vertically. The constructor
 * sizes the arrow at 6 dp, derives the stroke width from it and widens the right padding so the
 * text stops before it. onDraw reuses one Path and rebuilds it each frame from the current view
 * size.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView with a small arrow (chevron) drawn at its right end.
 */
public class ArryTextView extends TextView {
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float arrowSize;

    public ArryTextView(Context context) {
        this(context, null);
    }

    public ArryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, e.g. 18 px on a 3x screen. The stroke is a quarter of that, 4.5 px, and
        // the extra padding is three times that, 54 px.
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(arrowSize / 4);
        arrowPaint.setColor(0xffbbbbbb);
        // Room for the arrow after the text.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (arrowSize * 3), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The chevron spans from width - 1.5 sizes to its tip at width - 0.5 sizes, and two sizes
        // in height. E.g. with 18 px on a 300 px wide view, the tip is at x 291, inside the added
        // padding.
        float right = getWidth() - arrowSize;
        float centerY = getHeight() / 2f;
        arrow.reset();
        arrow.moveTo(right - arrowSize / 2, centerY - arrowSize);
        arrow.lineTo(right + arrowSize / 2, centerY);
        arrow.lineTo(right - arrowSize / 2, centerY + arrowSize);
        canvas.drawPath(arrow, arrowPaint);
    }
}
