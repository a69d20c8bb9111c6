package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.home.service.ServicePersonInfoActivity;
import com.brirodor.app.ui.entity.BusinessStaffBean;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * Lists a business's staff. A row opens that person's details, and its button starts a reservation
 * unless isCmaa blocks it.
 */
public class HelpServiceAdapter extends RecyclerView.Adapter<HelpServiceAdapter.ViewHolder> {
    private Context             mContext;
    private List<BusinessStaffBean> mDatas;
    private String              serviceType, businessId, isCmaa;

    /**
     * These values are read at click time, so a later call affects rows that are already bound.
     */
    public void setData(String serviceType, String businessId, String isCmaa) {
        this.serviceType = serviceType;
        this.businessId = businessId;
        this.isCmaa = isCmaa;
    }

    public HelpServiceAdapter(Context context, List<BusinessStaffBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the XML root are dropped.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_list, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView          imgHead;
        protected ImageView          ivSex;
        protected TextView           tvGz, tvTag;
        protected TextView           tvAge;
        protected TextView           tvJyAre;
        protected TextView           btnYy;
        protected TextView           tvName;
        protected RecyclerView       recyclerTag;

        public ViewHolder(View view) {
            super(view);
            initView(view);
        }

        /**
         * Tags scroll horizontally inside the row. Nested scrolling is off so the inner list does
         * not take part in the outer list's nested scrolling.
         */
        protected void initView(View view) {
            Log.e("TAG", "initView===========");
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvGz = (TextView) view.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) view.findViewById(R.id.tv_jy_are);
            recyclerTag = (RecyclerView) view.findViewById(R.id.recycler_tag);
            btnYy = (TextView) view.findViewById(R.id.btn_yy);
            LinearLayoutManager stackLayoutManager = new LinearLayoutManager(mContext);
            stackLayoutManager.setOrientation((LinearLayoutManager.HORIZONTAL));
            recyclerTag.setLayoutManager(stackLayoutManager);
            recyclerTag.setNestedScrollingEnabled(false);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
        }

        protected void onBindData(final BusinessStaffBean businessStaffBean) {
            XImageUtils.loadCircle(mContext, businessStaffBean.getStaffPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(businessStaffBean.getStaffName());
            // The age gets a suffix, e.g. "30" shows "30岁". An empty age clears the text.
            if (!TextUtils.isEmpty(businessStaffBean.getAge())) {
                tvAge.setText(businessStaffBean.getAge() + "岁");
            } else {
                tvAge.setText("");
            }
            if (!TextUtils.isEmpty(businessStaffBean.getSex())) {

                // Sex "1" uses icon_xb_nv, and any other non-empty value uses icon_xb_nan.
                if (businessStaffBean.getSex().equals("1")) {
                    ivSex.setImageResource(R.mipmap.icon_xb_nv);
                } else {
                    ivSex.setImageResource(R.mipmap.icon_xb_nan);
                }
            }
            // isTrain "1" shows the tag, and another non-empty value hides it. An empty value
            // leaves the visibility as it was.
            if (!TextUtils.isEmpty(businessStaffBean.getIsTrain())) {
                if (businessStaffBean.getIsTrain().equals("1")) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            }
            tvGz.setText(businessStaffBean.getMoney());
            // Experience and region are joined when both exist, e.g. "5年" and "B" show "5年 | B".
            // Otherwise whichever is present is shown alone.
            if (!TextUtils.isEmpty(businessStaffBean.getWorkExperience()) && !TextUtils.isEmpty(businessStaffBean.getRegion())) {
                tvJyAre.setText(businessStaffBean.getWorkExperience() + " | " + businessStaffBean.getRegion());
            } else if (!TextUtils.isEmpty(businessStaffBean.getWorkExperience())) {
                tvJyAre.setText(businessStaffBean.getWorkExperience());
            } else if (!TextUtils.isEmpty(businessStaffBean.getRegion())) {
                tvJyAre.setText(businessStaffBean.getRegion());
            } else {
                tvJyAre.setText("");
            }

            // getBusinessTag() must not be null. HomeGridTagAdapter shows only the first three
            // tags.
            if (!businessStaffBean.getBusinessTag().isEmpty()) {
                String[] strings = new String[businessStaffBean.getBusinessTag().size()];
                String[] permission = businessStaffBean.getBusinessTag().toArray(strings);
                HomeGridTagAdapter homeGridTagAdapter = new HomeGridTagAdapter(mContext, permission);
                recyclerTag.setAdapter(homeGridTagAdapter);
            } else {
                recyclerTag.setAdapter(null);
            }
            btnYy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An isCmaa of "0" blocks booking with a dialog. A null or empty isCmaa lets
                    // it through.
                    if (!TextUtils.isEmpty(isCmaa) && TextUtils.equals(isCmaa, "0")) {
                        //说明不可预约
                        DialogUtils.showCenterDialog(mContext, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                            @Override
                            public void onResult(String content) {

                            }

                            @Override
                            public void onDiss(String content) {

                            }
                        });
                        return;
                    } else {
                        // "id" here carries the business id, while the row click below puts the
                        // staff id under "id".
                        Bundle bundle = new Bundle();
                        bundle.putString("id", businessId);
                        bundle.putString("workerId", businessStaffBean.getStaffId());
                        bundle.putString("type", serviceType);
                        // Goes through UserFactory.isLoginStartActiviry rather than straight to
                        // ReservationServiceActivity.
                        UserFactory.isLoginStartActiviry(mContext, ReservationServiceActivity.class, bundle);
                    }

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", businessStaffBean.getStaffId());
                    bundle.putString("type", serviceType);
                    bundle.putString("isCmaa", isCmaa);
                    IntentUtil.redirectToNextActivity(mContext, ServicePersonInfoActivity.class, bundle);
                }
            });

        }
    }

}
