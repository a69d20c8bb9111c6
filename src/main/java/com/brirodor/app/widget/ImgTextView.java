/*
 * Builds a vertical icon-and-label tile from view_img_text, filled from the src and text XML
 * attributes, with a red count badge whose text and visibility are driven by setNum.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * Icon (android:src) above a label (android:text), with a red count badge set by setNum.
 */
public class ImgTextView extends LinearLayout {
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView icon;
    private TextView num;
    private TextView text;

    public ImgTextView(Context context) {
        this(context, null);
    }

    public ImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        inflate(context, R.layout.view_img_text, this);
        icon = findViewById(R.id.itv_icon);
        num = findViewById(R.id.itv_num);
        text = findViewById(R.id.itv_text);

        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xffff3b30);
        // A radius far above the badge's height rounds its ends into a pill or circle.
        badge.setCornerRadius(100);
        num.setBackground(badge);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Set even when src is absent, in which case the icon gets no drawable.
        icon.setImageDrawable(a.getDrawable(0));
        text.setText(a.getText(1));
        a.recycle();
    }

    /** Shows the count on the badge; an empty or zero count hides it. */
    public void setNum(String count) {
        if (TextUtils.isEmpty(count) || count.trim().equals("0")) {
            num.setVisibility(View.GONE);
            return;
        }
        // Counts above 99 show as "99+": e.g. "150" becomes "99+", "7" shows as given, and text
        // that is not a number passes through unchanged because the parse failure is ignored.
        String shown = count;
        try {
            if (Integer.parseInt(count.trim()) > 99) {
                shown = "99+";
            }
        } catch (NumberFormatException ignored) {
        }
        num.setText(shown);
        num.setVisibility(View.VISIBLE);
    }
}
