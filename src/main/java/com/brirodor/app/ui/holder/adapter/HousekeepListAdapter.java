/*
 * Lists housekeeping offers. Each row shows a fitted picture, a title, an address, a certification
 * badge and a horizontal tag strip. Rows are inflated from item_housekeep_two, and BaseHolder
 * caches their views and configures the tag strip once. onBindViewHolder then fills the views from
 * the list entry at that position. Tapping a row opens HelpInfoActivity with the entry's
 * housekeeping id under the key "id".
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.entity.HousekeepingBean;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class HousekeepListAdapter extends RecyclerView.Adapter<HousekeepListAdapter.BaseHolder> {
    private Context mContext;
    /**
     * Stored by reference; getItemCount accepts null and then reports no rows.
     */
    private List<HousekeepingBean> list;

    public HousekeepListAdapter(Context mContext, List<HousekeepingBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public HousekeepListAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HousekeepListAdapter.BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_housekeep_two, null));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final HousekeepingBean housekeepingBean = list.get(position);
        XImageUtils.loadFitImage(mContext, housekeepingBean.getPic(), holder.ivPic);
        // A null or empty title is written as "" so a recycled row never keeps the previous title.
        if (!TextUtils.isEmpty(housekeepingBean.getTitle())) {
            holder.tvTitle.setText(housekeepingBean.getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        holder.tvArea.setText(housekeepingBean.getAddress());
        // Certification 0 removes the badge with GONE, which frees its space; any other value
        // shows it.
        if (housekeepingBean.getIsCertification() == 0) {
            //未认证
            holder.tvAuth.setVisibility(View.GONE);
        } else {
            //已认证
            holder.tvAuth.setVisibility(View.VISIBLE);
        }
        // Each bind builds a new tag adapter from an array copy of the tags. Without tags the
        // adapter is cleared so no stale tags remain on a recycled row.
        if (housekeepingBean.getTag() != null&&housekeepingBean.getTag().size()>0){
            String[] tag = new String[housekeepingBean.getTag().size()];
            tag = housekeepingBean.getTag().toArray(tag);
            HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext,tag);
            holder.mGrid.setAdapter(tagAdapter);
        } else {
            holder.mGrid.setAdapter(null);
        }
        //跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // housekeepingBean is final and captured by the listener, so each row's click
                // carries its own id.
                bundle.putString("id",housekeepingBean.getHousekeepingId());
                IntentUtil.redirectToNextActivity(mContext, HelpInfoActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView ivPic;
        protected TextView tvTitle;
        protected TextView tvArea,tvAuth;
        protected RecyclerView mGrid;
        public BaseHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvTitle = view.findViewById(R.id.tv_title);
            mGrid = view.findViewById(R.id.mGrid);
            tvArea = view.findViewById(R.id.tv_area);
            tvAuth = view.findViewById(R.id.tv_auth);
            // Sets the tag strip's horizontal layout once, when the holder is built, and turns off
            // nested scrolling for this inner list.
            LinearLayoutManager gridLayout = new LinearLayoutManager(mContext);
            gridLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(gridLayout);
            mGrid.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids mirror positions rather than entries.
        return position;
    }


}
