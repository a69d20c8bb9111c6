package com.base.frame.weigt.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row bound to one item: finds its views once in initView, shows each item in onBindData.
 */
public abstract class XViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    protected RecyclerView.Adapter mAdapter;

    /** The item this row shows. */
    protected T itemData;

    public XViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        mContext = itemView.getContext();
        mAdapter = adapter;
        initView(itemView);
    }

    void bind(T item) {
        itemData = item;
        onBindData(item);
    }

    /** Takes this row's item out of its list. */
    protected void remove() {
        if (mAdapter instanceof XRecyclerAdapter && getAdapterPosition() != RecyclerView.NO_POSITION) {
            ((XRecyclerAdapter) mAdapter).remove(getAdapterPosition());
        }
    }

    /** Shows every row again after its items changed. */
    protected void notifyDataetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected abstract void initView(View view);

    protected abstract void onBindData(T itemData);
}
