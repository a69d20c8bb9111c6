/*
 * Lists HourWorkerListBean workers as cards with avatar, name, age, sex icon, pay, experience plus
 * region, a horizontal row of service-class tags and a booking button. Binding fills these from
 * the bean, and the tags go through a new HomeGridTagAdapter built from the bean's service-class
 * list. The booking button opens ReservationServiceActivity with a Bundle holding the worker id,
 * the constructor's serviceType and the hot phone. serviceType is fixed per adapter, so every row
 * in one list books under the same type.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.brirodor.app.ui.activity.home.service.ReservationServiceActivity;
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.HourWorkerListBean;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecycleServiceRecommonAdapter extends RecyclerView.Adapter<RecycleServiceRecommonAdapter.BaseHolder> {
    private Context mContext;
    private List<HourWorkerListBean> list;
    private String serviceType;

    public RecycleServiceRecommonAdapter(Context mContext, List<HourWorkerListBean> list, String serviceType) {
        this.mContext = mContext;
        this.list = list;
        this.serviceType = serviceType;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_service_list, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {


        HourWorkerListBean businessInfo = list.get(position);
        // The avatar path is made absolute, loaded as a circle, and falls back to
        // img_touxiang_moren.
        XImageUtils.loadCircle(mContext, UrlConversionUtils.getAbsoluteImgUrl(businessInfo.getHourWorkerPic()), holder.imgHead,R.mipmap.img_touxiang_moren);
        holder.tvName.setText(businessInfo.getHourWorkerName());
        holder.tvAge.setText(businessInfo.getAge());
        // Sex "1" picks icon_xb_nv and any other non-empty value picks icon_xb_nan; an empty or
        // null sex sets no icon, so a recycled holder keeps the icon from its last bind.
        if(!TextUtils.isEmpty(businessInfo.getSex())){
            if(businessInfo.getSex().equals("1")){
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nv);
            }else {
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }

        holder.tvGz.setText(businessInfo.getMoney());
        // Example: workEXP "5" and region "North" show "5 | North"; a null part appears as the
        // text "null" through string concatenation.
        holder.tvJyAre.setText(businessInfo.getWorkEXP() + " | " + businessInfo.getRegion());
        if(!TextUtils.isEmpty(businessInfo.getIsTrain())){
            // isTrain "0" hides the same ivSex view that shows the sex icon, and any other
            // non-empty value shows it; an empty or null value leaves the visibility from the
            // previous bind.
            if(businessInfo.getIsTrain().equals("0")){
                holder.ivSex.setVisibility(View.GONE);
            }else {
                holder.ivSex.setVisibility(View.VISIBLE);
            }
        }

        // Tags are set only when the worker has at least one service class. A null or empty list
        // clears the tags.
        if (businessInfo.getServiceClass() != null && businessInfo.getServiceClass().size() > 0) {
            String[] num = new String[businessInfo.getServiceClass().size()];
            // toArray fills the presized array, so connum holds the tags in list order; for
            // example, classes [a, b] give a two-element array.
            String[] connum = businessInfo.getServiceClass().toArray(num);
            HomeGridTagAdapter adapter = new HomeGridTagAdapter(mContext, connum);
            holder.recyclerTag.setAdapter(adapter);
        } else {
            holder.recyclerTag.setAdapter(null);
        }

        // The listener is replaced on every bind and captures this bind's businessInfo, so a
        // recycled button books the worker it currently shows.
        holder.btnYy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",businessInfo.getHourWorkerId());
                    bundle.putString("type",serviceType);
                    bundle.putString("phone",businessInfo.getHotPhone());
                    IntentUtil.redirectToNextActivity(mContext, ReservationServiceActivity.class,bundle);
                // This runs after the activity start is requested; EventBus removes the stored
                // sticky event of this class only if it equals the newly built BuninessInfoEntity
                // passed here.
                EventBus.getDefault().removeStickyEvent(new BuninessInfoEntity());

            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions and so shift when workers ahead of a row are added or removed.
        return position;
    }

    /**
     * Non-static inner class, so its constructor can reach the adapter's mContext to build the tag
     * row's horizontal layout manager, set once per holder.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView imgHead;
        protected TextView tvName;
        protected TextView tvAge;
        protected ImageView ivSex;
        protected TextView tvGz;
        protected TextView tvJyAre;
        protected RecyclerView recyclerTag;
        protected TextView btnYy;
        public BaseHolder(View view) {
            super(view);
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvGz = (TextView) view.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) view.findViewById(R.id.tv_jy_are);
            recyclerTag = (RecyclerView) view.findViewById(R.id.recycler_tag);
            btnYy = (TextView) view.findViewById(R.id.btn_yy);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTag.setLayoutManager(linearLayoutManager);
            // Turning off nested scrolling keeps the tag row out of nested scrolling with an
            // enclosing scrolling parent.
            recyclerTag.setNestedScrollingEnabled(false);
        }
    }
}
