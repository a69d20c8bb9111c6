/*
 * Shows one service business in a list row: logo, name, address, star rating with a numeric score,
 * distance, a verified badge and a horizontal tag strip. The service type is set on the outer
 * holder and shared by every row. Tapping a row opens HelpInfoActivity with the business id, that
 * service type and the shop number under "id", "type" and "num".
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.entity.BuninessEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class CleaningHolder extends IViewHolder {
    /**
     * The service type is read inside the click listener at tap time, so a later setServiceType
     * call changes what rows already on screen pass as "type".
     */
    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_clean;
    }

    public class ViewHolder extends XViewHolder<BuninessEntity.BusinessListBean> {

        protected ImageView ivPic;
        protected TextView tvName;
        protected RatingBar mRatingBar;
        protected TextView tvRz;
        protected TextView tvArea;
        protected TextView tvLicheng;
        protected TextView tvScore;
        protected RecyclerView mGrid;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);
            tvRz = itemView.findViewById(R.id.tv_rz);
            tvArea = itemView.findViewById(R.id.tv_area);
            tvLicheng = itemView.findViewById(R.id.tv_licheng);
            tvScore = itemView.findViewById(R.id.tv_score);
            mGrid = itemView.findViewById(R.id.mGrid);

            // The tag strip lays its tags out sideways and does not take part in nested scrolling
            // with the outer list.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(layoutManager1);
            mGrid.setNestedScrollingEnabled(false);
        }

        @Override
        protected void onBindData(final BuninessEntity.BusinessListBean itemData) {
            XImageUtils.loadFitImage(mContext, itemData.getBusinessLogo(), ivPic);
            tvName.setText(itemData.getBusinessName());
            tvArea.setText("地址：" + itemData.getRegion());
            mRatingBar.setRating(itemData.getBusinessScore());
            // The same business score drives both the stars and the text, which is the score
            // followed by 分.
            tvScore.setText(itemData.getBusinessScore() + "分");
            tvLicheng.setText(itemData.getDistance());
            // The verified badge tvRz shows only for a non-empty authentication flag other than
            // "0". Both "0" and an empty or null flag hide it, so every bind sets its visibility
            // one way or the other.
            if (!TextUtils.isEmpty(itemData.getIsAuthentication())) {
                if (TextUtils.equals("0", itemData.getIsAuthentication())) {
                    tvRz.setVisibility(View.GONE);
                } else {
                    tvRz.setVisibility(View.VISIBLE);
                }
            } else {
                tvRz.setVisibility(View.GONE);
            }
            // A null or empty tag list clears the adapter, so a reused row drops the previous
            // business's tags. Otherwise a presized array is filled by toArray and shown through
            // HomeGridTagAdapter; for example, three tags fill a three-slot array.
            if (itemData.getBusinessTag() != null && itemData.getBusinessTag().size() > 0) {
                String whatShoud[] = new String[itemData.getBusinessTag().size()];
                String[] tags = itemData.getBusinessTag().toArray(whatShoud);
                HomeGridTagAdapter adapter = new HomeGridTagAdapter(mContext, tags);
                mGrid.setAdapter(adapter);
            } else {
                mGrid.setAdapter(null);
            }

            // The listener is replaced on each bind and captures this row's itemData, so the id
            // and shop number sent are those of the business shown now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getBusinessId());
                    bundle.putString("type", serviceType);
                    bundle.putString("num", itemData.getShopNumbering());
                    IntentUtil.redirectToNextActivity(mContext, HelpInfoActivity.class, bundle);
                }
            });
        }
    }
}
