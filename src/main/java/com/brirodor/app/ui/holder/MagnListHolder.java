/*
 * Binds one shop row: a round logo, the shop name and an owner marker. A tap checks the shop's
 * status: status "0" opens the merchant home page with the shop id and owner flag, any other or
 * empty status shows a toast instead.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.MerchantIndexPageActivity;
import com.brirodor.app.ui.entity.MagnListEntity;
import com.brirodor.app.utils.XImageUtils;

public class MagnListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_mang_list;
    }

    /**
     * One row's views, reused across shops, so each bind overwrites name, logo and marker.
     */
    public class ViewHolder extends XViewHolder<MagnListEntity.HousListBean> {
        protected ImageView ivHead;
        protected TextView tvName;
        protected TextView tvIsMag;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvIsMag = (TextView) itemView.findViewById(R.id.tv_is_mag);
        }

        @Override
        protected void onBindData(MagnListEntity.HousListBean bean) {

            // The logo URL and an extra mipmap resource are passed to XImageUtils.loadCircle
            // together with the target view.
            XImageUtils.loadCircle(mContext, bean.getHousLogo(), ivHead, R.mipmap.ic_launcher_yuan);

            tvName.setText(bean.getHousName());
            // Owner flag "0" clears the marker, any other non-empty value shows the owner label.
            // An empty flag leaves the marker from the last bind.
            if (!TextUtils.isEmpty(bean.getIsOwner())) {
                if (TextUtils.equals("0",bean.getIsOwner())){
                    tvIsMag.setText("");
                }else{
                    tvIsMag.setText("(店主)");
                }
            }

            // Set on each bind so the captured bean belongs to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status "0" counts as open; the shop id goes under "id" and the raw
                    // owner flag under "own".
                    if (!TextUtils.isEmpty(bean.getStatus()) && bean.getStatus().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getHousId());
                        bundle.putString("own", bean.getIsOwner());
                        IntentUtil.redirectToNextActivity(mContext, MerchantIndexPageActivity.class, bundle);
                    } else {
                        XToastUtil.showToast(mContext, "商家未上架，请联系官方客服");
                    }
                }
            });
        }
    }

}
