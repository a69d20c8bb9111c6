/*
 * Binds a list of staff entries into rows of R.layout.item_service_list. Each row shows photo,
 * name, age, sex icon, a training tag, pay, experience and region, plus a nested horizontal list
 * of business tags. Tapping a row opens ServicePersonInfoActivity for that staff member. Tapping
 * btnYy either shows a dialog when isCmaa is "0", or passes the business id, staff id and service
 * type to UserFactory.isLoginStartActiviry for ReservationServiceActivity. setList appends more
 * entries to the same list, and setIsCmaa changes the flag the click handlers read.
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
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.activity.home.service.ServicePersonInfoActivity;
import com.brirodor.app.ui.entity.BusinessStaffBean;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * 服务列表
 */

public class RecycleServiceAdapter extends RecyclerView.Adapter<RecycleServiceAdapter.BaseHolder> {
    private Context mContext;
    private List<BusinessStaffBean> list;
    private String serviceType;
    private String businessId;
    private String isCmaa;

    /**
     * The argument order differs from the field order: serviceType comes before the list. The list
     * is kept by reference and may be null.
     */
    public RecycleServiceAdapter(Context mContext, String serviceType, List<BusinessStaffBean> list, String businessId, String isCmaa) {
        this.mContext = mContext;
        this.list = list;
        this.serviceType = serviceType;
        this.businessId = businessId;
        this.isCmaa = isCmaa;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed here is null, the layout_width and layout_height of the row's
        // root view from the XML are not applied.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_list, null));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Every branch below either sets or clears its view, so a recycled holder does not keep
        // content from the entry it showed before.
        final BusinessStaffBean businessStaffBean = list.get(position);
        XImageUtils.loadCircle(mContext, businessStaffBean.getStaffPic(), holder.imgHead, R.mipmap.img_touxiang_moren);
        holder.tvName.setText(businessStaffBean.getStaffName());
        // An empty or "0" age clears tvAge.
        if (!TextUtils.isEmpty(businessStaffBean.getAge()) && !TextUtils.equals("0", businessStaffBean.getAge())) {
            holder.tvAge.setText(businessStaffBean.getAge() + "岁");
        } else {
            holder.tvAge.setText("");
        }
        // "1" selects icon_xb_nv and any other non-empty value selects icon_xb_nan. An empty sex
        // clears the image.
        if (!TextUtils.isEmpty(businessStaffBean.getSex())) {
            if (businessStaffBean.getSex().equals("1")) {
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nv);
            } else {
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        } else {
            holder.ivSex.setImageDrawable(null);
        }
        // isTrain "1" shows the tag and any other non-empty value hides it. An empty value also
        // hides it.
        if (!TextUtils.isEmpty(businessStaffBean.getIsTrain())) {
            if (businessStaffBean.getIsTrain().equals("1")) {
                holder.tvTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }
        // The money string is shown as given, with no unit appended.
        holder.tvGz.setText(businessStaffBean.getMoney());
        // Experience and region are joined only when both are present. For example, "5 years" and
        // "North" give "5 years | North", and either one alone is shown without the separator.
        if (!TextUtils.isEmpty(businessStaffBean.getWorkExperience()) && !TextUtils.isEmpty(businessStaffBean.getRegion())) {
            holder.tvJyAre.setText(businessStaffBean.getWorkExperience() + " | " +
                    businessStaffBean.getRegion());
        } else if (!TextUtils.isEmpty(businessStaffBean.getWorkExperience())) {
            holder.tvJyAre.setText(businessStaffBean.getWorkExperience());
        } else if (!TextUtils.isEmpty(businessStaffBean.getRegion())) {
            holder.tvJyAre.setText(businessStaffBean.getRegion());
        } else {
            holder.tvJyAre.setText("");
        }
        // The tag list is copied into an array for HomeGridTagAdapter. A null or empty list clears
        // the adapter.
        holder.recyclerTag.setAdapter(null);
        if (businessStaffBean.getBusinessTag() != null) {
            if (businessStaffBean.getBusinessTag().size() > 0) {
                String[] ss = new String[businessStaffBean.getBusinessTag().size()];
                ss = businessStaffBean.getBusinessTag().toArray(ss);
                HomeGridTagAdapter adapter = new HomeGridTagAdapter(mContext, ss);
                holder.recyclerTag.setAdapter(adapter);
            }
        }
        // The isCmaa check runs before UserFactory.isLoginStartActiviry is reached, so the
        // exhausted-quota dialog can appear whatever the login state.
        holder.btnYy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(isCmaa) && TextUtils.equals(isCmaa, "0")) {
                    DialogUtils.showCenterDialog(mContext, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {
                        @Override
                        public void onResult(String callTag) {

                        }

                        @Override
                        public void onDiss(String callTag) {

                        }
                    });
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", businessId);
                bundle.putString("workerId", businessStaffBean.getStaffId());
                bundle.putString("type", serviceType);
                // UserFactory.isLoginStartActiviry receives the target class and bundle, instead
                // of this adapter starting ReservationServiceActivity directly.
                UserFactory.isLoginStartActiviry(mContext, ReservationServiceActivity.class, bundle);
            }
        });
        // The row tap passes the staff id under "id". The reservation button above uses "id" for
        // the business id and "workerId" for the staff id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", businessStaffBean.getStaffId());
                bundle.putString("type", serviceType);
                bundle.putString("isCmaa", isCmaa);
                IntentUtil.redirectToNextActivity(mContext, ServicePersonInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry keeps its id when setList appends after it, but not if
        // entries are inserted before it.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView imgHead, ivSex;
        protected TextView tvName, tvAge, tvGz, btnYy, tvJyAre, tvTag;
        protected RecyclerView recyclerTag;

        public BaseHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvGz = (TextView) itemView.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) itemView.findViewById(R.id.tv_jy_are);
            recyclerTag = (RecyclerView) itemView.findViewById(R.id.recycler_tag);
            btnYy = (TextView) itemView.findViewById(R.id.btn_yy);
            // The horizontal layout manager is set once per holder, so binding only has to swap
            // the tag adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTag.setLayoutManager(linearLayoutManager);
            recyclerTag.setNestedScrollingEnabled(false);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }

    }

    /**
     * Entries are appended to the list passed to the constructor, so the caller's list grows too.
     * If that list was null, nothing is added and no notify happens.
     */
    public void setList(List<BusinessStaffBean> list2) {
        if (list != null) {
            list.addAll(list2);
            // notifyDataSetChanged rebinds every visible row, not only the appended ones.
            notifyDataSetChanged();
        }
    }

    /**
     * No notify is needed, since isCmaa is only read inside the click handlers when they run.
     */
    public void setIsCmaa(String isCmaa){
        this.isCmaa = isCmaa;
    }
}
