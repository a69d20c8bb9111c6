/*
 * Shows the top banner of the assistant screen, turning the bound list of BannerBean items into a
 * carousel of their pictures. onBindData collects the picture URLs in item order. Only when the
 * list is non-empty does it pass both lists to addImage, which sets the Glide loader and the
 * images, starts the banner, and sends a tapped slide to IndexFactory.jumpData.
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
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class AssistantTopOneHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter mAdapter) {
        return new ViewHolder(itemView, mAdapter);
    }

    public int getLayout() {
        return R.layout.item_assistant_top;
    }

    public class ViewHolder extends XViewHolder<List<BannerEntity.BannerBean>> {

        protected Banner mXSlidingPlayView;


        public ViewHolder(View itemView, RecyclerView.Adapter mAdapter) {
            super(itemView, mAdapter);
        }

        @Override
        protected void initView(View itemView) {

            mXSlidingPlayView = itemView.findViewById(R.id.mXSlidingPlayView);
            mXSlidingPlayView.setIndicatorGravity(6);
            mXSlidingPlayView.setBannerStyle(1);
        }

        @Override
        protected void onBindData(List<BannerEntity.BannerBean> itemData) {

            // The URLs are built by index from itemData, so slide position i matches both
            // something.get(i) and itemData.get(i). An empty list leaves the banner as it was.
            List<String> something = new ArrayList<>();
            for (int i = 0; i < itemData.size(); i++) {
                something.add(itemData.get(i).getPicUrl());
            }
            if (itemData.size() > 0) {
                addImage(mXSlidingPlayView, something, itemData);
            }
        }
    }

    private void addImage(Banner bannerview, List<String> img, List<BannerEntity.BannerBean> data) {
        bannerview.setImageLoader(new GlideImageLoader());
        //设置图片集合
        bannerview.setImages(img);
        //banner设置方法全部调用完毕时最后调用
        bannerview.start();
        // The click position indexes data and img together, which works because both lists were
        // built with the same length and order. For example, tapping the third slide passes the
        // relation type and URL of data.get(2) together with the picture img.get(2).
        bannerview.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //点击事件实现的效果
                IndexFactory.jumpData(mContext, data.get(position).getRelationType(),
                        data.get(position).getRelationUrl(), img.get(position));
            }
        });

    }
}
