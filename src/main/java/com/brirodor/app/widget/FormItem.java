/*
 * Builds a horizontal menu row by inflating view_form_item into itself and filling its icon and
 * title from the src and text XML attributes; setIcon and setTitle change them later.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * One tappable row of a menu: icon (android:src), title (android:text) and an arrow.
 */
public class FormItem extends LinearLayout {
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private ImageView icon;
    private TextView title;

    public FormItem(Context context) {
        this(context, null);
    }

    public FormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // A background from XML or a style is kept; white only fills in when none was given.
        if (getBackground() == null) {
            setBackgroundColor(0xffffffff);
        }
        // 15dp on all sides, set after super, so it replaces any padding given in XML.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.view_form_item, this);
        icon = findViewById(R.id.fi_icon);
        title = findViewById(R.id.fi_title);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable drawable = a.getDrawable(0);
        // The icon is set and made visible only when src is given.
        if (drawable != null) {
            setIcon(drawable);
        }
        title.setText(a.getText(1));
        // Returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(View.VISIBLE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }
}
