/*
 * Shows the bank account header of the withdrawal screen: account name, bank, card number and fee
 * rate, all taken from one account bean and shown as plain strings.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.BankInfoEntity;

public class TiXianTopHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_tixian_top;
    }

    public class ViewHolder extends XViewHolder<BankInfoEntity.AccountInfoBean> {
        protected TextView tvKhmc,tvKhyh,tvYhkh,tvSxfl;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            tvKhmc =view.findViewById(R.id.tv_khmc);
            tvKhyh =view.findViewById(R.id.tv_khyh);
            tvYhkh =view.findViewById(R.id.tv_yhkh);
            tvSxfl =view.findViewById(R.id.tv_sxfl);
        }

        @Override
        protected void onBindData(BankInfoEntity.AccountInfoBean itemData) {
            tvKhmc.setText(itemData.getAccountName());
            tvKhyh.setText(itemData.getBankName());
            tvYhkh.setText(itemData.getCardNumber());
            // The rate only gets a text prefix and a percent sign. A rate of "0.6" displays as
            // 手续费0.6%, with no conversion or check of the value.
            tvSxfl.setText("手续费"+itemData.getRate()+"%");
        }
    }
}
