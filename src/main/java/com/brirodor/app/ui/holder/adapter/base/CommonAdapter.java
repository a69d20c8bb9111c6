/*
 * Base for list adapters that inflate one layout for every row and let a subclass fill each row in
 * convert. onCreateViewHolder inflates mLayoutId into a holder. onBindViewHolder first attaches
 * the optional click and long-click listeners for the row's item and position, then calls convert.
 */
package com.brirodor.app.ui.holder.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One layout for every row; subclasses fill a row from its item in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    /** Keeps the given list itself (null shows no rows) and redraws. */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The item and the position are taken at bind time, so the listeners report the values
        // from the most recent bind of this row.
        final T item = mDatas.get(position);
        // Set before convert, so a listener that convert puts on the row replaces this one.
        if (mOnItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The return value of onItemLongClick is passed straight back to the view. The
                    // listener therefore decides whether the long press is consumed, and when it
                    // returns true the normal click does not follow.
                    return mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
        }
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
