/*
 * Binds one ID verification record to a list row showing name, ID number and time, and opens the
 * record's result screen on a tap. create wraps a view built from getLayout in the inner
 * ViewHolder, which finds its three text views in initView and sets them from each item in
 * onBindData. The tap reads itemData when it fires, so after rebinding a row opens the record it
 * currently shows.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.IDCardResultActivity;
import com.brirodor.app.ui.entity.QueryRecordEntity;

/**
 * Row of the ID verification records: name, ID number and time. A tap opens
 * IDCardResultActivity, which loads the record by the "id" extra.
 */
public class IdCardRecordHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_id_card_record;
    }

    public class ViewHolder extends XViewHolder<QueryRecordEntity.CcrdBean> {

        protected TextView tvName, tvCard, tvTime;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvCard = view.findViewById(R.id.tv_card);
            tvTime = view.findViewById(R.id.tv_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The result screen receives the record's own id under "id", not the ID card
                    // number shown in the row.
                    bundle.putString("id", itemData.getId());
                    IntentUtil.redirectToNextActivity(mContext, IDCardResultActivity.class, bundle);
                }
            });
        }

        @Override
        protected void onBindData(QueryRecordEntity.CcrdBean itemData) {
            tvName.setText(itemData.getName());
            // The ID number is shown exactly as the item gives it, with no masking or formatting
            // here.
            tvCard.setText(itemData.getIdCard());
            tvTime.setText(itemData.getTime());
        }
    }
}
