/*
 * Wraps another RecyclerView adapter and places a list of header rows in front of its rows.
 * Positions below the header count are headers, bound by the subclass. Every other position is
 * shifted down by that count and handed to the inner adapter. Headers are kept as two parallel
 * lists, one of layouts and one of data, which setHeaderView keeps at the same length.
 */
package com.brirodor.app.ui.holder.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows above the rows of another adapter. Each header is a layout with one data
 * object; subclasses fill it in onBindHeaderHolder. A header's view type is its layout id.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;

    private final List<Integer> mHeaderLayouts = new ArrayList<>();

    private final List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /** Sets the header at pos (pos == count adds one at the end). */
    public void setHeaderView(int pos, int layoutId, Object data) {
        // An index at or past the end appends instead of failing. With two headers, pos 5 adds a
        // third header, not a sixth.
        if (pos < mHeaderLayouts.size()) {
            mHeaderLayouts.set(pos, layoutId);
            mHeaderDatas.set(pos, data);
        } else {
            mHeaderLayouts.add(layoutId);
            mHeaderDatas.add(data);
        }
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    private boolean isHeader(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return mHeaderLayouts.get(position);
        }
        // With three headers, position 7 is asked of the inner adapter as its position 4.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type equal to a header layout id is treated as a header, so the inner adapter's
        // view types must stay distinct from those layout ids.
        if (mHeaderLayouts.contains(viewType)) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
