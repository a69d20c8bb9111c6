package com.base.frame.weigt.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One kind of row of an {@link XRecyclerAdapter}: its layout and the view holder that binds it.
 */
public abstract class IViewHolder<T> {

    /** The context of the list this kind of row was last created in. */
    protected Context mContext;

    protected abstract XViewHolder<T> create(View view, RecyclerView.Adapter adapter);

    public abstract int getLayout();
}
