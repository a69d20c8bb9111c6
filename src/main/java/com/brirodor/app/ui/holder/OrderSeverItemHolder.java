/*
 * Binds a title and content pair to one row of an order's service details. create wraps the
 * inflated row in the inner ViewHolder, which finds the two text views in initView and copies both
 * fields unchanged in onBindData.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ServerItemEntity;

/**
 * One "label: value" line of an order's service details.
 */
public class OrderSeverItemHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_order_server_item;
    }

    public class ViewHolder extends XViewHolder<ServerItemEntity> {

        protected TextView tvTitle, tvContent;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        protected void onBindData(ServerItemEntity itemData) {
            // Neither text gets a prefix or format here, so any separator between label and value
            // has to come from the data or the layout.
            tvTitle.setText(itemData.getTitle());
            tvContent.setText(itemData.getContent());
        }
    }
}
