/*
 * Builds a cash row from item_cash and looks up its money, time and result text views. onBindData
 * writes nothing to these views, so each row shows whatever the layout itself contains.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.CashEntity;

public class CashHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_cash;
    }

    /**
     * The holder is typed on CashEntity, so rows of this holder take CashEntity items even though
     * none of their fields are read.
     */
    public class ViewHolder extends XViewHolder<CashEntity> {

        protected TextView tvMoney;
        protected TextView tvTime;
        protected TextView tvReslut;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvReslut = itemView.findViewById(R.id.tv_reslut);
        }

        @Override
        protected void onBindData(CashEntity itemData) {
        }
    }
}
