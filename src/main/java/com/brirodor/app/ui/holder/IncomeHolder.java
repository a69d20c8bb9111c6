/*
 * Shows one received red-envelope record as a row of the recharge layout: a fixed title, the
 * amount with a plus sign, and the time. create wraps the inflated view in the inner ViewHolder,
 * whose onBindData fills only the amount and the time for each item.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.IncomeEntity;

/**
 * Row of the red-envelope income list (records of type "1", envelopes received). It uses the
 * balance record row, as the list uses the recharge screen's layout.
 */
public class IncomeHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_rechange;
    }

    public class ViewHolder extends XViewHolder<IncomeEntity.IncomeRecordBean> {

        protected TextView tvName, tvMoney, tvTime;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTime = view.findViewById(R.id.tv_time);
            // The title is set once at view setup rather than on each bind, because every item in
            // this list gets the same label.
            tvName.setText("领取红包");
        }

        @Override
        protected void onBindData(IncomeEntity.IncomeRecordBean itemData) {
            tvMoney.setText("+" + itemData.getMoney());
            tvTime.setText(itemData.getTime());
        }
    }
}
