/*
 * Lists service staff for one business: each row shows photo, name, age, a sex icon, pay,
 * experience and region, a horizontal strip of tags and a booking button. The outer holder keeps
 * serviceType, businessId and isCmaa, set through setData, and every inner ViewHolder reads those
 * shared fields when a click happens rather than at bind time. Tapping the row opens
 * ServicePersonInfoActivity for the staff member. Tapping the button either shows a notice dialog
 * or hands a Bundle to UserFactory.isLoginStartActiviry for ReservationServiceActivity.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.home.service.ServicePersonInfoActivity;
import com.brirodor.app.ui.entity.BusinessStaffBean;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

public class HelpServiceHolder extends IViewHolder {

    private String serviceType,businessId,isCmaa;

    /**
     * These fields are shared by all rows and stay null until this runs. It may be called before
     * or after rows bind, because the click listeners read the fields only when tapped; a null
     * value goes into the Bundles as-is.
     */
    public void setData(String serviceType, String businessId, String isCmaa) {
        this.serviceType=serviceType;
        this.businessId=businessId;
        this.isCmaa=isCmaa;

    }

    @Override
    protected XViewHolder create(View item, RecyclerView.Adapter adapter) {
        return new ViewHolder(item, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_service_list;
    }

    public class ViewHolder extends XViewHolder<BusinessStaffBean> {
        protected ImageView imgHead;
        protected TextView tvName;
        protected ImageView ivSex;
        protected TextView tvAge;
        protected TextView tvGz;
        protected TextView tvJyAre;
        protected RecyclerView recyclerTag;
        protected TextView btnYy;
        protected TextView tvTag;

        public ViewHolder(View item, RecyclerView.Adapter adapter) {
            super(item, adapter);

        }

        @Override
        protected void initView(View view) {
            Log.e("TAG","initView===========");
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvGz = (TextView) view.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) view.findViewById(R.id.tv_jy_are);
            recyclerTag = (RecyclerView) view.findViewById(R.id.recycler_tag);
            btnYy = (TextView) view.findViewById(R.id.btn_yy);
            // A horizontal LinearLayoutManager lays the tags out in one row, and nested scrolling
            // is off so the inner strip does not take part in the outer list's nested scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTag.setLayoutManager(linearLayoutManager);
            recyclerTag.setNestedScrollingEnabled(false);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }

        @Override
        protected void onBindData(final BusinessStaffBean data) {
            XImageUtils.loadCircle(mContext, data.getStaffPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(data.getStaffName());
            // Age gets the 岁 suffix, e.g. "30" becomes "30岁"; an empty age leaves tvAge as it was.
            if (!TextUtils.isEmpty(data.getAge())) {
                tvAge.setText(data.getAge() + "岁");
            }
            if (!TextUtils.isEmpty(data.getSex())) {
                // Only the exact string "1" picks icon_xb_nv; any other non-empty value picks
                // icon_xb_nan, and an empty sex leaves the icon unchanged.
                if (data.getSex().equals("1")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                }
            }
            if (!TextUtils.isEmpty(data.getIsTrain())) {
                // tvTag is shown only for "1", hidden for any other non-empty value, and left
                // untouched when isTrain is empty.
                if (data.getIsTrain().equals("1")) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            }
            tvGz.setText(data.getMoney());
            // Both values are joined with " | ", e.g. "5 years" and "Downtown" give "5 years |
            // Downtown". When only one is present it appears alone, and when neither is present
            // tvJyAre keeps its current text.
            if (!TextUtils.isEmpty(data.getWorkExperience()) && !TextUtils.isEmpty(data.getRegion())) {
                tvJyAre.setText(data.getWorkExperience() + " | " + data.getRegion());
            } else if (!TextUtils.isEmpty(data.getWorkExperience())) {
                tvJyAre.setText(data.getWorkExperience());
            } else if (!TextUtils.isEmpty(data.getRegion())) {
                tvJyAre.setText(data.getRegion());
            }
            // getBusinessTag() must not be null here. An empty list clears the strip's adapter.
            if (!data.getBusinessTag().isEmpty()) {
                // toArray fills the pre-sized array, so a list of three tags yields a String[3]
                // and a fresh HomeGridTagAdapter with three entries.
                String[] tags = new String[data.getBusinessTag().size()];
                tags = data.getBusinessTag().toArray(tags);
                HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext, tags);
                recyclerTag.setAdapter(tagAdapter);
            } else {
                recyclerTag.setAdapter(null);
            }
            // Both listeners are replaced on each bind and capture this row's data, so a recycled
            // view acts on the item it shows now.
            btnYy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an isCmaa of exactly "0" blocks booking, showing a dialog whose
                    // callbacks do nothing. Null, empty or any other value goes on to the booking
                    // path with the business id, the staff id under "workerId" and the service
                    // type.
                    if (!TextUtils.isEmpty(isCmaa) && TextUtils.equals(isCmaa,"0")) {
                        DialogUtils.showCenterDialog(mContext, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                            @Override
                            public void onDiss(String value) {

                            }

                            @Override
                            public void onResult(String value) {

                            }
                        });
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", businessId);
                        bundle.putString("workerId", data.getStaffId());
                        bundle.putString("type", serviceType);
                        UserFactory.isLoginStartActiviry(mContext, ReservationServiceActivity.class, bundle);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the booking button, the row tap puts the staff id under "id" and
                    // forwards isCmaa, and it opens the detail screen whatever isCmaa holds.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data.getStaffId());
                    bundle.putString("type", serviceType);
                    bundle.putString("isCmaa", isCmaa);
                    IntentUtil.redirectToNextActivity(mContext, ServicePersonInfoActivity.class, bundle);
                }
            });
        }
    }
}
