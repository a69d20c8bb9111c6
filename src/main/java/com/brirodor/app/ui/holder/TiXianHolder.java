/*
 * Binds one withdrawal record: amount, application time, payout time and a status label. Tapping
 * the row opens the withdrawal detail screen. The owner sets houseId through setHouseId, and the
 * tap handler passes it on together with the record id and the raw status code.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.BusinessTiXianInfoActivity;
import com.brirodor.app.ui.entity.TixianCodeEntity;

public class TiXianHolder extends IViewHolder{
    /**
     * Read only inside the click listener, so a value set after binding still reaches the detail
     * screen.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tixian_list;
    }

    public class ViewHolder extends XViewHolder<TixianCodeEntity.WithdrawRecordBean> {
        protected TextView tvMoney,tvState,tvApplyTime,tvTime;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvMoney =view.findViewById(R.id.tv_money);
            tvState =view.findViewById(R.id.tv_state);
            tvApplyTime =view.findViewById(R.id.tv_apply_time);
            tvTime = view.findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(final TixianCodeEntity.WithdrawRecordBean itemData) {
            tvMoney.setText(itemData.getMoney());
            tvApplyTime.setText(itemData.getWithdrawTime());
            // An empty or null pay time shows "-", so a record that has not been paid never keeps
            // a recycled row's time.
            if (!TextUtils.isEmpty(itemData.getPayTime())){
                tvTime.setText(itemData.getPayTime());
            }else {
                tvTime.setText("-");
            }
            // Only statuses "1", "2" and "3" set a label. An empty or other status shows "-".
            tvState.setText("-");
            if (!TextUtils.isEmpty(itemData.getStatus())){
                switch (itemData.getStatus()) {
                    case "1":
                        tvState.setText("未打款");
                        break;
                    case "2":
                        tvState.setText("已打款");
                        break;
                    case "3":
                        tvState.setText("已拒绝");
                        break;
                }
            }

           // Extras are the record id as "id", houseId as "hId" and the raw status as "type". For
           // example, a refused record opens with type "3".
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Bundle bundle = new Bundle();
                   bundle.putString("id",itemData.getId());
                   bundle.putString("hId",houseId);
                   bundle.putString("type",itemData.getStatus());
                   IntentUtil.redirectToNextActivity(mContext, BusinessTiXianInfoActivity.class, bundle);
               }
           });


        }
    }
}
