/*
 * Binds a collected shop to a list row. The row shows the picture, the title, a rating taken from
 * the score, a certification label, the area, and a horizontal strip of tag labels drawn by
 * HomeGridTagAdapter. Tapping the row opens HelpInfoActivity with the shop's housekeeping id under
 * "id". The layout manager is set once when the view is created, while the tag adapter, the label
 * visibility and the click listener are set again on every bind, so a recycled row carries nothing
 * over from its previous shop.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.entity.CollectShopEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class ShopHolder extends IViewHolder<CollectShopEntity> {

    @Override
    protected XViewHolder<CollectShopEntity> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopHolder.ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_shop;
    }

    public class ViewHolder extends XViewHolder<CollectShopEntity> {
        protected ImageView ivPic;
        protected TextView tvName;
        protected RatingBar mRatingBar;
        protected TextView tvRz;
        protected TextView tvAre;
        protected TextView tvKm;
        protected RecyclerView mGrid;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            tvRz = (TextView) view.findViewById(R.id.tv_rz);
            tvAre = (TextView) view.findViewById(R.id.tv_are);
            tvKm = (TextView) view.findViewById(R.id.tv_km);
            mGrid = (RecyclerView) view.findViewById(R.id.mGrid);
            // The layout manager is horizontal so the tags sit in one row. Nested scrolling is
            // switched off so the inner list does not take part in the outer list's nested
            // scrolling.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(mLayoutManager);
            mGrid.setNestedScrollingEnabled(false);
        }

        @Override
        protected void onBindData(final CollectShopEntity itemData) {
            XImageUtils.loadFitImage(mContext, itemData.getPic(), ivPic);
            tvName.setText(itemData.getTitle());
            // The shop's score is passed directly as the number of stars.
            mRatingBar.setRating(itemData.getScore());
            // Only the exact string "1" shows the certification label, and any other value hides
            // it. Both branches set the visibility, so recycling cannot leave a stale label.
            if (itemData.getIsCertification().equals("1")){
                tvRz.setVisibility(View.VISIBLE);
            }else {
                tvRz.setVisibility(View.GONE);
            }
            tvAre.setText(itemData.getArea());
            // The tag adapter is replaced when tags exist. With null or empty tags, the
            // adapter is cleared so a recycled row shows no tags.
            if (itemData.getTag()!=null&&itemData.getTag().size() > 0) {
                // The tags are copied into an array because the adapter takes String[]. For
                // example, the list ["a","b"] becomes a two-element array and two labels.
                String[] tags = itemData.getTag().toArray(new String[itemData.getTag().size()]);
                HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext, tags);
                mGrid.setAdapter(tagAdapter);
            } else {
                mGrid.setAdapter(null);
            }
            // The listener is set on each bind, so the id sent always belongs to the shop now
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", itemData.getHouseKeepingId());
                    IntentUtil.redirectToNextActivity(mContext, HelpInfoActivity.class, b);
                }
            });
        }
    }
}
