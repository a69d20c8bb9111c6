/*
 * Shows one business payment record: a use count, a payment-method suffix, the time, and the
 * amount written as a charge. onBindData maps the type code to one of three fixed labels and
 * writes each field.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.BoninessRecodeEntity;

public class BusinessReocodeHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new  ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_business_recode;
    }

    public class ViewHolder extends XViewHolder<BoninessRecodeEntity.RecordEntitiy> {

        protected TextView tvNum;
        protected TextView tvPayType;
        protected TextView tvTime;
        protected TextView tvMoney;


        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            tvNum = itemView.findViewById(R.id.tv_num);
            tvPayType = itemView.findViewById(R.id.tv_pay_type);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvMoney = itemView.findViewById(R.id.tv_money);

        }

        @Override
        protected void onBindData(BoninessRecodeEntity.RecordEntitiy itemData) {

            // The count is wrapped as a label; for example, num 3 shows "(3次)".
            tvNum.setText("("+itemData.getNum()+"次)");
            // The method label is cleared first, so a reused row shows no old label when the type
            // is empty or is not "0", "1" or "2". Each of those three codes picks its own fixed
            // label.
            tvPayType.setText("");
            if(!TextUtils.isEmpty(itemData.getType())){
                switch (itemData.getType()){
                    case "0":
                        tvPayType.setText("-微信");
                        break;
                    case "1":
                        tvPayType.setText("-支付宝");
                        break;
                    case "2":
                        tvPayType.setText("-余额");
                        break;
                }

            }
            tvTime.setText(itemData.getTime());
            // The amount always gets a leading minus; for example, money 12.5 becomes "-12.5".
            tvMoney.setText("-"+itemData.getMoney());
        }
    }
}
