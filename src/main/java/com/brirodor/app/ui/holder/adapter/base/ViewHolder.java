/*
 * Wraps one inflated row and caches child lookups: getView searches the row's view tree only the
 * first time an id is asked for and serves later requests from a map, and setText builds on
 * getView so calls can be chained.
 */
package com.brirodor.app.ui.holder.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row of a {@link CommonAdapter} or a header of a {@link HeaderRecyclerAndFooterWrapperAdapter}:
 * finds each child view once and keeps it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A lookup that finds nothing stores null, and SparseArray.get returns null
     * for it, so that id is searched again next time.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    private final View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Returns this so several texts can be set in one chain, e.g. holder.setText(a, x).setText(b,
     * y).
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
