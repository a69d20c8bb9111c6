/*
 * Shows one plain string per row of the staff order list. create wraps the row from getLayout in
 * the inner ViewHolder, which finds its single text view in initView and sets it to the bound
 * string; no click listener is set.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;

/**
 * Row of the staff order list. Its item is a plain text line, shown as given.
 */
public class StaffOrderHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_staff_order;
    }

    /**
     * The item type is String, so each element of the list's data is the display text itself.
     */
    public class ViewHolder extends XViewHolder<String> {

        protected TextView tvContent;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        protected void onBindData(String itemData) {
            tvContent.setText(itemData);
        }
    }
}
