/*
 * Binds one customer entry to a row of the customer list and opens that customer's detail screen
 * on a tap. create wraps a view built from getLayout in the inner ViewHolder, which finds its five
 * text views in initView and fills them from each item in onBindData. The click listener is
 * attached in initView and holds no item of its own; it reads itemData when the tap happens, so a
 * recycled row opens whichever customer it shows at that moment.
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
import com.brirodor.app.ui.activity.home.service.KeHuInfoActivity;
import com.brirodor.app.ui.entity.CustomerListEntity;

/**
 * Row of the customer list: who needs which service, where and since when. A tap opens
 * KeHuInfoActivity, which loads the customer by the "id" extra.
 */
public class CustomerListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_customer_list;
    }

    public class ViewHolder extends XViewHolder<CustomerListEntity.CustomerListBean> {

        protected TextView tvName, tvTime, tvType, tvXmu, tvAddress;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvType = itemView.findViewById(R.id.tv_type);
            tvXmu = itemView.findViewById(R.id.tv_xmu);
            tvAddress = itemView.findViewById(R.id.tv_address);
            // The listener captures no bean. It looks up itemData only when the row is tapped, so
            // it stays correct after the row is rebound to another customer.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getCustomerId());
                    IntentUtil.redirectToNextActivity(mContext, KeHuInfoActivity.class, bundle);
                }
            });
        }

        @Override
        protected void onBindData(CustomerListEntity.CustomerListBean itemData) {
            tvName.setText(itemData.getCustomerName());
            tvTime.setText(itemData.getPlaceTime());
            // The captions are added in code, so the service type, project and region values
            // arrive without them and are shown after the caption exactly as given.
            tvType.setText("服务类型：" + itemData.getServiceType());
            tvXmu.setText("服务项目：" + itemData.getServiceProject());
            tvAddress.setText("区域：" + itemData.getCustomerRegion());
        }
    }
}
