/*
 * Feeds a list of district names to an adapter view, one text cell per name. setDatas swaps in the
 * new list and asks the view to redraw. getView reuses a recycled cell when one is passed in and
 * writes the name at that position into it.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of district names; getItem returns the name itself.
 */
public class AreAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDatas = new ArrayList<>();

    public AreAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<String> datas) {
        // A null argument becomes an empty list, so getCount and getView never meet null. A
        // non-null list is kept by reference rather than copied, so later changes to it appear
        // after the next redraw.
        mDatas = datas == null ? new ArrayList<String>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_area, parent, false);
        }
        TextView tvName = XBaseViewHolder.get(convertView, R.id.tv_name);
        tvName.setText(mDatas.get(position));
        return convertView;
    }
}
