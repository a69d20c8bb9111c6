/*
 * Shows one employer entry in a RecyclerView row: a round avatar, a name, two text fields, and a
 * vertical tag list built from the service class ids. The sex icon is hidden once at setup and no
 * bind shows it again. A tap on the row opens GuZhuXQInfoActivity, passing the employer id and
 * type "2".
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.GuZhuXQInfoActivity;
import com.brirodor.app.ui.entity.EmployerListEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

public class EmployerListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_hour_work;
    }

    public class ViewHolder extends XViewHolder<EmployerListEntity.EmployerBean> {
        protected ImageView imgHead;
        protected TextView tvJl;
        protected TextView tvName;
        protected TextView tvAge;
        protected TextView tvContent;
        protected RecyclerView recyclerTag;
        /**
         * Hidden in initView and never made visible by onBindData, so it stays hidden in every
         * row.
         */
        private ImageView ivSex;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            imgHead = view.findViewById(R.id.img_head);
            tvName = view.findViewById(R.id.tv_name);
            tvAge = view.findViewById(R.id.tv_age);
            tvContent = view.findViewById(R.id.tv_content);
            recyclerTag = view.findViewById(R.id.recycler_tag);
            tvJl = view.findViewById(R.id.tv_jl);
            // Tags stack vertically. Nested scrolling is off so the inner list scrolls with the
            // outer list instead of on its own.
            recyclerTag.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerTag.setNestedScrollingEnabled(false);
            ivSex = view.findViewById(R.id.iv_sex);
            ivSex.setVisibility(View.GONE);
        }

        @Override
        protected void onBindData(final EmployerListEntity.EmployerBean itemData) {
            // The stored picture path is first turned into an absolute URL, and a default head
            // image resource is passed along with it.
            XImageUtils.loadCircle(mContext, UrlConversionUtils.getAbsoluteImgUrl(itemData.getEmployerPic()), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getHourWorkerName());
            // By the code, tvAge shows the region and tvContent shows the money value.
            tvAge.setText(itemData.getRegion());
            tvContent.setText(itemData.getMoney());
            // The service class id is comma-separated, one tag per part, so "3,5" gives tags "3"
            // and "5". When it is empty the adapter is cleared, so no tags are shown.
            if (!TextUtils.isEmpty(itemData.getServiceClassId())) {
                String[] server = itemData.getServiceClassId().split(",");
                // A new adapter is built on every bind, holding this entry's split ids.
                HomeGridTagAdapter homeGridTagAdapter = new HomeGridTagAdapter(mContext, server);
                recyclerTag.setAdapter(homeGridTagAdapter);
            } else {
                recyclerTag.setAdapter(null);
            }
            // The listener is replaced on each bind, so a tap on a reused row sends the current
            // entry's id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getEmployerId());
                    bundle.putString("type", "2");
                    IntentUtil.redirectToNextActivity(mContext, GuZhuXQInfoActivity.class, bundle);
                }
            });
        }
    }
}
