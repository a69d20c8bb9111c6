/*
 * Shows a list of banner entries as an image carousel with a centred circle indicator in one
 * RecyclerView row. create builds the inner ViewHolder, which finds the Banner once in initView.
 * Each bind collects the picture URLs and passes them, with the entries, to addImage. addImage
 * loads the images through Glide, starts the banner and sets a tap listener that opens the tapped
 * entry's link.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CleaningTopHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_clean_top;
    }

    public class ViewHolder extends XViewHolder<List<BannerEntity.BannerBean>> {

        /**
         * Found once in initView and reused by every bind of this row.
         */
        private Banner mXSlidingPlayView;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mXSlidingPlayView = view.findViewById(R.id.mXSlidingPlayView);
            mXSlidingPlayView.setIndicatorGravity(BannerConfig.CENTER);
            mXSlidingPlayView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        }

        @Override
        protected void onBindData(final List<BannerEntity.BannerBean> itemData) {
            // Index i of stringList is the picture of itemData entry i, so a tapped position picks
            // both the entry and its picture.
            final List<String> stringList = new ArrayList<>();
            for (int i = 0; i < itemData.size(); i++) {
                stringList.add(itemData.get(i).getPicUrl());
            }
            addImage(mXSlidingPlayView, stringList, itemData);
        }
    }

    /**
     * Loader and images are set before start() so the banner has content when it begins. The
     * listener is replaced on each bind, so taps read the latest lists.
     */
    private void addImage(final Banner mXSlidingPlayView, final List<String> stringList, final List<BannerEntity.BannerBean> itemData) {
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        mXSlidingPlayView.setImages(stringList);
        mXSlidingPlayView.start();
        mXSlidingPlayView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // An entry with an empty or null relation URL ignores the tap. Otherwise jumpData
                // gets the entry's type, its URL and the tapped picture URL.
                if (!TextUtils.isEmpty(itemData.get(position).getRelationUrl())) {
                    IndexFactory.jumpData(mContext, itemData.get(position).getRelationType(), itemData.get(position).getRelationUrl()
                            , stringList.get(position));
                }
            }
        });
    }
}
