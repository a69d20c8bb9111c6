/*
 * Shows one housekeeping provider per row: a picture, the title, a certification badge, a star
 * rating with a numeric score, the address, the distance and a horizontal tag strip. The
 * constructor keeps the row view in item. Each bind fills the views from a HousekeepingBean and
 * attaches a click listener to that view, which opens HelpInfoActivity with the provider's id.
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
import com.brirodor.app.ui.entity.HousekeepingBean;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

public class HouseKeepHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View item, RecyclerView.Adapter adapter) {
        return new ViewHolder(item, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_clean;
    }

    public class ViewHolder extends XViewHolder<HousekeepingBean> {
        protected ImageView ivPic;
        protected TextView tvName;
        protected TextView tvRz;
        protected TextView tvArea;
        protected TextView tvLicheng;
        protected RecyclerView mGrid;
        protected RatingBar mRatingBar;
        protected TextView tv_score;
        /**
         * Holds the view passed to the constructor. It is assigned only after super(...) returns,
         * and onBindData sets the row's click listener on it.
         */
        private View item;

        public ViewHolder(View item, RecyclerView.Adapter adapter) {
            super(item, adapter);
            this.item=item;
        }

        @Override
        protected void initView(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mRatingBar=(RatingBar)view.findViewById(R.id.mRatingBar);
            tvRz = (TextView) view.findViewById(R.id.tv_rz);
            tvArea = (TextView) view.findViewById(R.id.tv_area);
            tvLicheng = (TextView) view.findViewById(R.id.tv_licheng);
            tv_score = (TextView) view.findViewById(R.id.tv_score);
            mGrid = (RecyclerView) view.findViewById(R.id.mGrid);
            // A horizontal LinearLayoutManager keeps the tags in one row, and nested scrolling is
            // off so the strip does not join in the outer list's nested scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(linearLayoutManager);
            mGrid.setNestedScrollingEnabled(false);

        }

        @Override
        protected void onBindData(final HousekeepingBean data) {
            // The picture path is converted by UrlConversionUtils.getAbsoluteImgUrl before
            // loadFitImage shows it.
            XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(data.getPic()), ivPic);
            tvName.setText(data.getTitle());
            // An isCertification of 0 hides tvRz; any other value, such as 1 or 2, shows it.
            if (data.getIsCertification() == 0) {
                tvRz.setVisibility(View.GONE);
            } else {
                tvRz.setVisibility(View.VISIBLE);
            }
            mRatingBar.setRating(data.getScore());
            // The same score drives both the stars and the text, which is the score formatted
            // through %s and followed by 分.
            tv_score.setText(String.format("%s分",data.getScore()));
            tvArea.setText(data.getAddress());
            tvLicheng.setText(data.getDistance());
            // A null or empty tag list clears the strip's adapter.
            if (data.getTag() != null && data.getTag().size() > 0) {
                // toArray fills the pre-sized array, so three tags give a String[3] that is shown
                // through a new HomeGridTagAdapter.
                String[] tags = new String[data.getTag().size()];
                tags = data.getTag().toArray(tags);
                HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext, tags);
                mGrid.setAdapter(tagAdapter);
            } else {
                mGrid.setAdapter(null);
            }

            // item is null only if the constructor got a null view. The listener is replaced on
            // every bind and captures data, so a tap opens the provider this row shows now.
            if (item!=null){
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",data.getHousekeepingId());
                        IntentUtil.redirectToNextActivity(mContext, HelpInfoActivity.class,bundle);
                    }
                });
            }
        }
    }
}
