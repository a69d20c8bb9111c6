/*
 * Binds one remark of an order, its text and its time, to a list row. create wraps the row built
 * from getLayout in the inner ViewHolder, which finds both text views in initView and copies the
 * two fields unchanged in onBindData; no click listener is set on the row.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.RemarkEntity;

/**
 * Row of an order's remarks: the text the shop wrote and when.
 */
public class RemarksHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_remarks;
    }

    public class ViewHolder extends XViewHolder<RemarkEntity.RemarksBean> {

        protected TextView tvContent, tvTime;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(RemarkEntity.RemarksBean itemData) {
            // Content and time are set as given, with no date formatting or trimming in this
            // holder.
            tvContent.setText(itemData.getContent());
            tvTime.setText(itemData.getTime());
        }
    }
}
