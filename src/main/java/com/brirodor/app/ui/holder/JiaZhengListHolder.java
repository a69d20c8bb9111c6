/*
 * Fills a list row describing a service person: round avatar, name, age, sex icon, wage,
 * experience with area, and a horizontal strip of tags. The inner tag RecyclerView gets its
 * horizontal layout manager once per holder, while each bind builds a fresh tag adapter from that
 * person's tags. Tapping the row opens the person's detail screen with their id.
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
import com.brirodor.app.ui.activity.home.service.ServicePersonInfoActivity;
import com.brirodor.app.ui.entity.CollectPersonEntity;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.XImageUtils;

public class JiaZhengListHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_service_list;
    }


    /**
     * One row's views; instances are reused across people, so bound values overwrite what the last
     * person left.
     */
    public class ViewHolder extends XViewHolder<CollectPersonEntity> {
        protected ImageView imgHead;
        protected TextView tvTag;
        protected TextView tvName;
        protected ImageView ivSex;
        protected TextView tvAge;
        protected TextView tvGz;
        protected TextView tvJyAre;
        protected RecyclerView recyclerTag;
        protected TextView btnYy;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvGz = (TextView) itemView.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) itemView.findViewById(R.id.tv_jy_are);
            recyclerTag = (RecyclerView) itemView.findViewById(R.id.recycler_tag);
            btnYy = (TextView) itemView.findViewById(R.id.btn_yy);
            // The appointment button is hidden once, when the views are looked up; no bind shows
            // it again.
            btnYy.setVisibility(View.GONE);


            // The tag strip is set up once per holder: horizontal layout, and nested scrolling
            // turned off so it does not take part in the outer list's nested scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTag.setLayoutManager(layoutManager);
            recyclerTag.setNestedScrollingEnabled(false);
        }

        @Override
        protected void onBindData(CollectPersonEntity entity) {
            XImageUtils.loadCircle(mContext, entity.getPic(), imgHead);
            tvName.setText(entity.getName());
            tvAge.setText(entity.getAge());
            // Sex "1" picks the female icon and any other non-empty value the male one; an empty
            // value leaves the icon from the last bind.
            if (!TextUtils.isEmpty(entity.getSex())) {
                if (entity.getSex().equals("1")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                }
            }

            tvGz.setText(entity.getWage());
            // Experience and area are joined with " | ", e.g. "A" and "B" give "A | B".
            tvJyAre.setText(entity.getExperience() + " | " + entity.getArea());

            // A new tag adapter is built on each bind from the tag list. A null or empty list
            // clears the strip's adapter.
            if(entity.getTag()!=null&&entity.getTag().size()>0){
                // The tag list is copied into an array sized to the list, since HomeGridTagAdapter
                // takes a String array.
                String [] datas = entity.getTag().toArray(new String[entity.getTag().size()]);
                HomeGridTagAdapter adapter = new HomeGridTagAdapter(mContext,datas);
                recyclerTag.setAdapter(adapter);
            } else {
                recyclerTag.setAdapter(null);
            }

            // Listener is set per bind so the captured entity is this row's; the detail screen
            // receives its hkId under "id".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",entity.getHkId());
                    IntentUtil.redirectToNextActivity(mContext,ServicePersonInfoActivity.class,bundle);
                }
            });
        }
    }

}
