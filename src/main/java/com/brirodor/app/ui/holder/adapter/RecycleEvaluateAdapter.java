/*
 * Lists evaluation entries (CommListBean), each with an avatar, nickname, text, star rating and a
 * horizontal strip of attached pictures. Each bind loads the avatar as a circle with
 * img_touxiang_moren as fallback. It also hands the entry's image list to a fresh
 * RecycleGridImgAdapter, whose click handler opens ImagePlayActivity. The strip's horizontal
 * layout manager is set once per holder, when the holder is created.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class RecycleEvaluateAdapter extends RecyclerView.Adapter<RecycleEvaluateAdapter.BaseHolder> {
    private Context mContext;
    private List<EvaluateListEntity.CommListBean> list;

    public RecycleEvaluateAdapter(Context mContext, List<EvaluateListEntity.CommListBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_personinfo_evalate, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        EvaluateListEntity.CommListBean dataEntity = list.get(position);
        // The avatar path is passed through getAbsoluteImgUrl, but the strip's picture strings go
        // to RecycleGridImgAdapter as they are, and it loads each string without that conversion.
        XImageUtils.loadCircle(mContext, UrlConversionUtils.getAbsoluteImgUrl(dataEntity.getPicUrl()), holder.imgHead, R.mipmap.img_touxiang_moren);
        holder.tvContent.setText(dataEntity.getScoContext());
        holder.tvMobile.setText(dataEntity.getNickName());
        holder.mRatingBar.setRating(dataEntity.getScore());
        // A new image adapter is built on each bind, and only when the entry has at least one
        // image. Null and empty image lists clear the strip instead.
        if (dataEntity.getImage() != null && dataEntity.getImage().size() > 0) {
            RecycleGridImgAdapter adapter = new RecycleGridImgAdapter(mContext, dataEntity.getImage());
            holder.mRecyclerViewImg.setAdapter(adapter);

        } else {
            // Passing null lets a recycled holder drop the pictures of the entry it showed before.
            holder.mRecyclerViewImg.setAdapter(null);
        }


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static inner class, so its constructor can use the adapter's mContext to build the
     * layout manager.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView imgHead;
        protected TextView tvMobile;
        protected TextView tvContent;
        protected RecyclerView mRecyclerViewImg;
        protected RatingBar mRatingBar;

        public BaseHolder(View view) {
            super(view);

            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            mRecyclerViewImg = (RecyclerView) view.findViewById(R.id.mGrid);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewImg.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, the inner strip does not take part in nested scrolling
            // with an enclosing scrolling parent.
            mRecyclerViewImg.setNestedScrollingEnabled(false);
        }
    }
}
