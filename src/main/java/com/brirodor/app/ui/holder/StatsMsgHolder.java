/*
 * Binds one statistics record, holding order number, amount and time, to a row below the shop's
 * overview card. create wraps the row from getLayout in the inner ViewHolder, whose onBindData
 * fills the three text views found in initView.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.TongJiCodeEntity;

/**
 * Row of the shop's statistics records under the overview card: order number, amount, time.
 */
public class StatsMsgHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_stats_msg;
    }

    public class ViewHolder extends XViewHolder<TongJiCodeEntity.HousStatisticsRecordBean> {

        protected TextView tvNum, tvMoney, tvTime;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvNum = view.findViewById(R.id.tv_num);
            tvMoney = view.findViewById(R.id.tv_money);
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(TongJiCodeEntity.HousStatisticsRecordBean itemData) {
            // Only the order number gets a caption in code. The amount and the time are shown as
            // they arrive, so any currency sign has to be in the data or the layout.
            tvNum.setText("订单号：" + itemData.getOrderNo());
            tvMoney.setText(itemData.getMoney());
            tvTime.setText(itemData.getTime());
        }
    }
}
