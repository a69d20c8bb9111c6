package com.base.frame.weigt;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The screens' title bar: a support Toolbar that shows a back arrow unless the layout sets
 * another navigation icon.
 */
public class Toolbar extends android.support.v7.widget.Toolbar {

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getNavigationIcon() == null) {
            setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
    }
}
