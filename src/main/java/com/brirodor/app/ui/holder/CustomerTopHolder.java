/*
 * Shows a list of banner entries as an image carousel with a centred circle indicator in one
 * RecyclerView row, and hides the banner when the list is empty. Each bind collects the picture
 * URLs in entry order. For a non-empty list it shows the banner and calls addImage, which loads
 * the images through Glide, starts the banner and sets a tap listener that opens the tapped
 * entry's link.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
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

public class CustomerTopHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_assistant_top;
    }

    public class ViewHolder extends XViewHolder<List<BannerEntity.BannerBean>> {

        /**
         * Found once in initView and reused by every bind of this row.
         */
        protected Banner mXSlidingPlayView;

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
            // The URL list follows itemData order, so position i of either list refers to the same
            // entry.
            final List<String> stringList = new ArrayList<>();
            for (int i = 0; i < itemData.size(); i++) {
                stringList.add(itemData.get(i).getPicUrl());
            }
            // With an empty list addImage is skipped and the banner is hidden, so images and
            // listener set by any earlier bind are neither shown nor tappable.
            if (itemData.size() > 0) {
                mXSlidingPlayView.setVisibility(View.VISIBLE);
                addImage(mXSlidingPlayView, stringList, itemData);
            } else {
                mXSlidingPlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Images and loader are set before start(). The tap listener is replaced on each bind, so it
     * reads the lists from the latest bind.
     */
    private void addImage(final Banner mXSlidingPlayView, final List<String> stringList, final List<BannerEntity.BannerBean> itemData) {
        mXSlidingPlayView.setImageLoader(new GlideImageLoader());
        mXSlidingPlayView.setImages(stringList);
        mXSlidingPlayView.start();
        mXSlidingPlayView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every tap calls jumpData with the entry's type, its URL and its picture URL,
                // even when the URL is empty.
                IndexFactory.jumpData(mContext, itemData.get(position).getRelationType(), itemData.get(position).getRelationUrl()
                        , stringList.get(position));
            }
        });
    }
}
