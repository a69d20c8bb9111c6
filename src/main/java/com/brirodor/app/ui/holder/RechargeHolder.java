/*
 * Shows one balance record per row with its time, its amount and a label chosen from the record's
 * title code.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.RechargeEntity;

public class RechargeHolder extends IViewHolder {
    @Override
    public int getLayout() {
        return R.layout.item_rechange;
    }

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<RechargeEntity.InfoBean> {

        protected TextView tvName;
        protected TextView tvTime;
        protected TextView tvMoney;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);

        }

        @Override
        protected void onBindData(RechargeEntity.InfoBean itemData) {
            // Time and money are displayed exactly as given; no formatting is applied here.
            tvTime.setText(itemData.getTime());
            tvMoney.setText(itemData.getMoney());
            // the title holds a record type code
            switch (itemData.getTitle()) {
                case "0":
                    tvName.setText("优秀助理");
                    break;
                case "1":
                    tvName.setText("钟点工");
                    break;
                case "2":
                    tvName.setText("保洁");
                    break;
                case "3":
                    tvName.setText("保姆/钟点工");
                    break;
                case "4":
                    tvName.setText("月嫂/育儿嫂");
                    break;
                case "5":
                    tvName.setText("商品订单");
                    break;
                case "6":
                    tvName.setText("余额充值");
                    break;
                case "7":
                    tvName.setText("余额充值");
                    break;
                case "8":
                    tvName.setText("退款");
                    break;
                    // Any other title (a red envelope, a withdrawal) is shown as it is.
                    default:
                        tvName.setText(itemData.getTitle());
                        break;
            }
        }

    }
}
