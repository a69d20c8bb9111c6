/*
 * Turns a list of HTML strings into single-line TextViews inside a ViewFlipper, which steps
 * through them with a slide-up animation. The constructor sets interval and animations once,
 * startWithList replaces the lines and starts flipping, and each line reports its own position
 * through the OnItemClickListener.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertically scrolling notices: one line at a time (HTML allowed), moving up every three seconds.
 */
public class XMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming line starts one height below and moves into place while the outgoing one
        // moves one height up, so lines appear to scroll upward; each slide takes 500ms of the
        // 3000ms interval.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /** Shows these lines in turn; flipping starts when there is more than one. */
    public void startWithList(List<String> texts) {
        // Previous lines are dropped, so repeated calls replace the list instead of appending.
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            // Captured per line, so a click reports the index of the list entry it came from.
            final int position = i;
            final TextView textView = new TextView(getContext());
            // Tags in each entry are rendered as styling instead of being shown as text.
            textView.setText(Html.fromHtml(texts.get(i)));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(0xff333333);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it after startWithList still
                    // works.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single line stays still; an empty list leaves the view blank.
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
