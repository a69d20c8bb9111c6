/*
 * Binds one red-envelope record, whether received or withdrawn, to a row with a title, a signed
 * and coloured amount, and the time. create wraps the row from getLayout in the inner ViewHolder.
 * On every bind, onBindData picks the title, the sign and the colour from the record's type.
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
 * Row of the red-envelope record list, which holds every record: type "1" is an envelope
 * received (money in), any other type a withdrawal (money out).
 */
public class WelfareRecordHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_welfare_record;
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
        }

        @Override
        protected void onBindData(IncomeEntity.IncomeRecordBean itemData) {
            // Both branches set the title, the amount text and the colour, so a recycled row never
            // keeps the look of its previous record. Putting the constant first means a null type
            // falls into the withdrawal branch instead of throwing. For example, type "2" and a
            // null type both show "-" and the common text colour.
            if ("1".equals(itemData.getType())) {
                tvName.setText("领取红包");
                tvMoney.setText("+" + itemData.getMoney());
                tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_red));
            } else {
                tvName.setText("提现");
                tvMoney.setText("-" + itemData.getMoney());
                tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
            }
            tvTime.setText(itemData.getTime());
        }
    }
}
