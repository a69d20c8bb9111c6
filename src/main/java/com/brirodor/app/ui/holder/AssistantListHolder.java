/*
 * Shows one assistant in a list row: a circular head photo, name, star score, sex icon, an age,
 * region and education line, a horizontal strip of tags and a training badge. initView looks up
 * the views and gives the tag strip a sideways layout manager, and onBindData fills them from a
 * HelpListBean. Tapping the row opens AssistantInfoActivity with the assistant's id under the key
 * "id".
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
import com.brirodor.app.ui.activity.home.service.AssistantInfoActivity;
import com.brirodor.app.ui.entity.AssisastListEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class AssistantListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_home_yz;
    }

    public class ViewHolder extends XViewHolder<AssisastListEntity.HelpListBean> {

        protected ImageView ivHead;
        protected TextView tvName;
        protected RatingBar mRatingBar;
        protected ImageView ivSex;
        protected TextView tvAge;
        protected RecyclerView mGrid;
        protected TextView tvTag;

        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {
            ivHead = itemView.findViewById(R.id.iv_head);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvName = itemView.findViewById(R.id.tv_name);
            mRatingBar = itemView.findViewById(R.id.mRatingBar);
            ivSex = itemView.findViewById(R.id.iv_sex);
            tvAge = itemView.findViewById(R.id.tv_age);
            mGrid = itemView.findViewById(R.id.mGrid);

            // The tag strip lays its tags out sideways inside the row, and nested scrolling is
            // turned off so the strip does not take part in nested scrolling with the list that
            // holds the row.
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(layoutManager1);
            mGrid.setNestedScrollingEnabled(false);

        }

        @Override
        protected void onBindData(AssisastListEntity.HelpListBean itemData) {
            //头像
            XImageUtils.loadCircle(mContext, itemData.getHelpPic(), ivHead, R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getHelpName());

            mRatingBar.setRating(itemData.getScore());

            //性别
            if (!TextUtils.isEmpty(itemData.getSex())) {
                // Sex "0" selects the male icon, and any other non-empty value selects the female
                // one.
                if (itemData.getSex().equals("0")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                }
            }
            //年龄 地区 学历
            tvAge.setText(" | " + itemData.getAge() + "岁 | " + itemData.getRegion() + " | " + itemData.getEducation());

            // A null or empty tag list gives the strip a null adapter, so a reused row drops the
            // previous assistant's tags. For a list of two tags, a two-slot array is filled by
            // toArray and handed to HomeGridTagAdapter.
            if (itemData.getTag() != null && itemData.getTag().size() > 0) {
                String[] strings = itemData.getTag().toArray(new String[itemData.getTag().size()]);
                HomeGridTagAdapter adapter = new HomeGridTagAdapter(mContext, strings);
                mGrid.setAdapter(adapter);
            } else {
                mGrid.setAdapter(null);
            }
            //是否培训
            if (!TextUtils.isEmpty(itemData.getIsTrain())) {
                // An isTrain flag of "0" hides the training badge tvTag, and any other non-empty
                // value shows it.
                if (itemData.getIsTrain().equals("0")) {
                    tvTag.setVisibility(View.GONE);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                }
            }
            // The listener is replaced on every bind and captures this row's itemData. A tap
            // therefore sends the id of the assistant shown now, not the id of an earlier row this
            // view was reused for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getHelpId());
                    IntentUtil.redirectToNextActivity(mContext, AssistantInfoActivity.class, bundle);
                }
            });
        }
    }
}
