// Stand-in for bm PhotoView (not served): an ImageView that, once enabled, zooms with a pinch
// (1x to 3x) or a double tap (1x / 2x), and animaTo moves and scales it onto the place an Info
// recorded.
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private boolean isEnable;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        isEnable = true;
    }

    /** Turns zooming off. */
    public void disenable() {
        isEnable = false;
    }

    private void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Where the given view sits on screen now. */
    public static Info getImageViewInfo(ImageView imgView) {
        int[] p = new int[2];
        imgView.getLocationOnScreen(p);
        RectF rect = new RectF(p[0], p[1], p[0] + imgView.getWidth(), p[1] + imgView.getHeight());
        return new Info(rect);
    }

    /**
     * Animates this view onto the recorded place, then runs completeCallBack. Without an Info (no
     * source view was recorded) it runs completeCallBack at once.
     */
    public void animaTo(Info info, Runnable completeCallBack) {
        if (info == null || getWidth() == 0 || getHeight() == 0) {
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        zoomTo(1f);
        Info mine = getImageViewInfo(this);
        float toScaleX = info.mRect.width() / getWidth();
        float toScaleY = info.mRect.height() / getHeight();
        animate().scaleX(toScaleX).scaleY(toScaleY)
                .translationX(getTranslationX() + info.mRect.centerX() - mine.mRect.centerX())
                .translationY(getTranslationY() + info.mRect.centerY() - mine.mRect.centerY())
                .setDuration(300)
                .withEndAction(completeCallBack);
    }
}
