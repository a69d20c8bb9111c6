/*
 * Shows one hourly worker per row: a circular photo, the name, a region-and-age line, an
 * experience-and-pay line prefixed with " | ", a sex icon and a horizontal strip of service-class
 * tags. Each bind fills these views from a HourWorkerListBean and replaces the row's click
 * listener, which opens ZdgInfoActivity with the worker id and a fixed type of "1".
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
import com.brirodor.app.ui.activity.home.service.ZdgInfoActivity;
import com.brirodor.app.ui.entity.HourWorkerListBean;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class HourWorkerHolder extends IViewHolder {


    @Override
    protected XViewHolder create(View item, RecyclerView.Adapter adapter) {
        return new ViewHolder(item, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_hour_work;
    }

    public class ViewHolder extends XViewHolder<HourWorkerListBean> {
        protected ImageView imgHead;
        protected TextView tvName;
        protected TextView tvAge;
        protected TextView tvContent;
        protected RecyclerView recyclerTag;
        protected TextView tvJl;
        private ImageView ivSex;

        public ViewHolder(View item, RecyclerView.Adapter adapter) {
            super(item, adapter);
        }

        @Override
        protected void initView(View view) {
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            recyclerTag = (RecyclerView) view.findViewById(R.id.recycler_tag);
            tvJl = (TextView) view.findViewById(R.id.tv_jl);
            // The tag strip lays its items out in a single horizontal row, and nested scrolling is
            // off so it does not take part in the outer list's nested scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTag.setLayoutManager(linearLayoutManager);
            recyclerTag.setNestedScrollingEnabled(false);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
        }

        @Override
        protected void onBindData(final HourWorkerListBean data) {
            XImageUtils.loadCircle(mContext, data.getHourWorkerPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(data.getHourWorkerName());

            // When both are present, an age of "0" shows only the region; otherwise region
            // "Downtown" and age "30" give "Downtown | 30岁". When only one is present it appears
            // alone, and an age alone still gets 岁, even "0". With neither, tvAge is left
            // unchanged.
            if (!TextUtils.isEmpty(data.getRegion()) && !TextUtils.isEmpty(data.getAge())) {
                if (TextUtils.equals(data.getAge(),"0")){
                    tvAge.setText(data.getRegion());
                }else {
                    tvAge.setText(data.getRegion() + " | " + data.getAge() + "岁");
                }
            } else if (!TextUtils.isEmpty(data.getRegion())) {
                tvAge.setText(data.getRegion());
            } else if (!TextUtils.isEmpty(data.getAge())) {
                tvAge.setText(data.getAge() + "岁");
            }
            // Every variant starts with " | ", so "5 years" and "200" give " | 5 years | 200".
            // With neither value present, tvContent keeps its previous text.
            if (!TextUtils.isEmpty(data.getWorkEXP()) && !TextUtils.isEmpty(data.getMoney())) {
                tvContent.setText(" | " + data.getWorkEXP() + " | " + data.getMoney());
            } else if (!TextUtils.isEmpty(data.getWorkEXP())) {
                tvContent.setText(" | " + data.getWorkEXP());
            } else if (!TextUtils.isEmpty(data.getMoney())) {
                tvContent.setText(" | " + data.getMoney());
            }
            // tvJl is cleared on every bind and nothing else in this holder fills it.
            tvJl.setText("");
            if (!TextUtils.isEmpty(data.getSex())) {
                // Exactly "1" picks icon_xb_nv and any other non-empty value picks icon_xb_nan; an
                // empty sex leaves the icon as it was.
                if (data.getSex().equals("1")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                }
            }

            // A null or empty list clears the tags.
            if (data.getServiceClass() != null && data.getServiceClass().size() > 0) {
                // toArray copies into the pre-sized String[], so two service classes become a
                // String[2] shown by a new HomeGridTagAdapter.
                String[] tags = new String[data.getServiceClass().size()];
                tags = data.getServiceClass().toArray(tags);
                HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext, tags);
                recyclerTag.setAdapter(tagAdapter);
            } else {
                recyclerTag.setAdapter(null);
            }


            // The listener is rebuilt on each bind and captures data, so a tap opens the worker
            // this row currently shows; the type sent is always "1" for this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getHourWorkerId());
                    bundle.putString("type", "1");
                    IntentUtil.redirectToNextActivity(mContext, ZdgInfoActivity.class, bundle);
                }
            });
        }
    }
}
