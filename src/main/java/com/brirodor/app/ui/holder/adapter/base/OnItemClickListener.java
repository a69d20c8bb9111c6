package com.brirodor.app.ui.holder.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Taps on the rows of a {@link CommonAdapter}; o is the row's item and position its index in the
 * adapter's data.
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
