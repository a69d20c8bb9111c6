/*
 * Fills the header row of the merchant statistics screen with six amounts taken from one overview
 * bean: day, week and month sales, the amount withdrawn, the amount that can be withdrawn and
 * total sales. The holder only copies the bean's strings into its text views and does no
 * formatting or arithmetic.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.TotalInfoEntity;

public class StatsMsgTopHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_stats_msg_top;
    }

    public class ViewHolder extends XViewHolder<TotalInfoEntity.HousStatisticsOverviewBean> {
        protected TextView tvJrxse, tvBzxse, tvByxse, tvYtxje, tvKtxje, tvZxsje;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvJrxse = (TextView) view.findViewById(R.id.tv_jrxse);
            tvBzxse = (TextView) view.findViewById(R.id.tv_bzxse);
            tvByxse = (TextView) view.findViewById(R.id.tv_byxse);
            tvYtxje = (TextView) view.findViewById(R.id.tv_ytxje);
            tvKtxje = (TextView) view.findViewById(R.id.tv_ktxje);
            tvZxsje = (TextView) view.findViewById(R.id.tv_zxsje);
        }

        @Override
        protected void onBindData(TotalInfoEntity.HousStatisticsOverviewBean itemData) {
            // Each getter's string is shown exactly as received, so units, separators and decimal
            // places depend entirely on the data the bean was built from.
            tvJrxse.setText(itemData.getDaySalesAmount());
            tvBzxse.setText(itemData.getWeekSalesAmount());
            tvByxse.setText(itemData.getMonthSalesAmount());
            tvYtxje.setText(itemData.getWithdrawAmount());
            tvKtxje.setText(itemData.getCanWithdrawAmount());
            tvZxsje.setText(itemData.getTotalSalesAmount());
        }
    }
}
