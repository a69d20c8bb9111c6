/*
 * Shows one comment entry in the evaluation layout: a round avatar, a nickname, a star rating, the
 * comment text and a horizontal strip of its pictures. initView finds the views and sets up the
 * strip once. Each bind fills the texts and rating, and gives the strip a new adapter, or none
 * when the entry has no pictures.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.holder.adapter.RecycleGridImgAdapter;
import com.brirodor.app.utils.XImageUtils;

public class EvaluateListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new EvaluateListHolder.ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_personinfo_evalate;
    }

    public class ViewHolder extends XViewHolder<EvaluateListEntity.CommListBean> {
        protected ImageView imgHead;
        protected TextView tvMobile;
        protected RatingBar mRatingBar;
        protected TextView tvContent;
        /**
         * The picture strip, found under the id mGrid.
         */
        protected RecyclerView mRecyclerViewImg;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            imgHead = view.findViewById(R.id.img_head);
            tvMobile = view.findViewById(R.id.tv_mobile);
            mRatingBar = view.findViewById(R.id.mRatingBar);
            tvContent = view.findViewById(R.id.tv_content);
            mRecyclerViewImg = view.findViewById(R.id.mGrid);
            // A horizontal layout puts the pictures in one row. Nested scrolling is off so the
            // strip does not scroll on its own inside the outer list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewImg.setLayoutManager(linearLayoutManager);
            mRecyclerViewImg.setNestedScrollingEnabled(false);

        }

        @Override
        protected void onBindData(EvaluateListEntity.CommListBean itemData) {
            // The picture URL is passed as given, with no absolute-URL conversion, and a default
            // head image resource goes with it.
            XImageUtils.loadCircle(mContext, itemData.getPicUrl(), imgHead, R.mipmap.img_touxiang_moren);
            tvContent.setText(itemData.getScoContext());
            // tvMobile shows the entry's nickname.
            tvMobile.setText(itemData.getNickName());
            // The score from the entry sets the bar directly.
            mRatingBar.setRating(itemData.getScore());
            // A comment without pictures clears the strip, so a reused row shows none.
            if (itemData.getImage() != null && itemData.getImage().size() > 0) {
                // A new adapter is built for each bind, holding this entry's image list.
                RecycleGridImgAdapter hAdapter = new RecycleGridImgAdapter(mContext, itemData.getImage());
                mRecyclerViewImg.setAdapter(hAdapter);
            } else {
                mRecyclerViewImg.setAdapter(null);
            }

        }
    }
}
