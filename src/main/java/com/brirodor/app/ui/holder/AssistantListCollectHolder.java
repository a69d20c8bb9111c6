/*
 * Shows a collected helper as a card from item_home_yz. The card has a circular avatar, name,
 * rating, sex icon, a line joining age, area and education, and a horizontal list of tags. Tapping
 * the card opens AssistantInfoActivity with the helper's ID under id. The tag list gets its layout
 * manager once in initView, and each bind only swaps the list's adapter.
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
import com.brirodor.app.ui.entity.ExcellenCollectEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class AssistantListCollectHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_home_yz;
    }

    public class ViewHolder extends XViewHolder<ExcellenCollectEntity> {

        protected ImageView ivHead, ivSex;
        protected TextView tvName, tvTag, tvAge;
        protected RatingBar mRatingBar;
        protected RecyclerView mGrid;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);

        }

        @Override
        protected void initView(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            mGrid = (RecyclerView) view.findViewById(R.id.mGrid);

            // The horizontal manager lays the tags out in one scrolling row. Turning off nested
            // scrolling keeps this inner list out of nested scrolling with the list that contains
            // the card.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(mLayoutManager);
            mGrid.setNestedScrollingEnabled(false);
        }

        @Override
        protected void onBindData(final ExcellenCollectEntity itemData) {
            XImageUtils.loadCircle(mContext, itemData.getPic(), ivHead, R.mipmap.img_touxiang_moren);

            tvName.setText(itemData.getName());
            mRatingBar.setRating(itemData.getScore());

            // Sex 0 picks icon_xb_nan and any other non-empty value picks icon_xb_nv. An empty
            // value sets nothing, so the icon from the previous bind stays.
            if (!TextUtils.isEmpty(itemData.getSex())) {

                if (itemData.getSex().equals("0")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                }
            }

            // Age 30, area A and education B give " | 30岁 | A | B". Because this is plain string
            // concatenation, a null field appears as the text null.
            tvAge.setText(" | " + itemData.getAge() + "岁" + " | " + itemData.getArea() + " | " + itemData.getEducation());
            // A new adapter is built on each bind that has tags. With a null or empty list,
            // the grid's adapter is cleared so no earlier tags remain.
            if (itemData.getTag() != null && itemData.getTag().size() > 0) {
                // The array is sized to the list, so toArray fills and returns that same array.
                // Each bind gets a new HomeGridTagAdapter built from it.
                String[] stringArray = itemData.getTag().toArray(new String[itemData.getTag().size()]);
                HomeGridTagAdapter mHomeAdapter = new HomeGridTagAdapter(mContext, stringArray);
                mGrid.setAdapter(mHomeAdapter);
            } else {
                mGrid.setAdapter(null);
            }


            // The listener is attached again on each bind with this bind's itemData, so the id
            // extra is the helper ID of the row now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", itemData.getHelpId());

                    IntentUtil.redirectToNextActivity(mContext, AssistantInfoActivity.class, b);


                }
            });


        }

    }
}
