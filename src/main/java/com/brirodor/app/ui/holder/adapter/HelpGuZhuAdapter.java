package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.brirodor.app.ui.activity.home.service.GuZhuInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgXieActivity;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.entity.EmployerEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * Lists employer demand rows. Each row opens the employer details screen, and its button runs the
 * checks that come before the application screen.
 */
public class HelpGuZhuAdapter extends RecyclerView.Adapter<HelpGuZhuAdapter.ViewHolder> {
    private Context          mContext;
    private List<EmployerEntity.EmployerBean> mDatas;
    private String businessId, isApply, serviceType, isCmaa;
    /**
     * These values are read when a row or button is clicked, not when the row is bound. Calling
     * this later changes what already-bound rows send.
     */
    public void setData(String businessId, String isApply, String serviceType, String isCmaa){
        this.businessId=businessId;
        this.isApply=isApply;
        this.serviceType=serviceType;
        this.isCmaa=isCmaa;
    }
    /**
     * The list is kept by reference. The caller changes it and then notifies the adapter.
     */
    public HelpGuZhuAdapter(Context context, List<EmployerEntity.EmployerBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the XML root are dropped.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guzhu, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgHead;
        protected TextView  tvGz;
        protected TextView  tvJyAre;
        protected TextView  btnYy;
        protected TextView  tvName;
        protected TextView  tvMoney;

        public ViewHolder(View view) {
            super(view);
            initView(view);
        }

        protected void initView(View view) {
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvGz = (TextView) view.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) view.findViewById(R.id.tv_jy_are);
            btnYy = (TextView) view.findViewById(R.id.btn_yy);
        }

        /**
         * Fills one row. Both listeners capture this employerBean, so a recycled holder gets fresh
         * listeners on every bind.
         */
        protected void onBindData(final EmployerEntity.EmployerBean employerBean) {
            XImageUtils.loadCircle(mContext, employerBean.getEmployerPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(employerBean.getEmployerName());
            tvMoney.setText(employerBean.getMoney());
            // Demand codes "1", "2" and "3" become labels after the region. For example, region
            // "A" with demand "2" shows "A | 找保姆". With no demand, only the region is shown.
            if (!TextUtils.isEmpty(employerBean.getDemand())) {
                String demand = employerBean.getDemand();
                String num = "";
                switch (demand) {
                    case "1":
                        num = "找保洁";
                        break;
                    case "2":
                        num = "找保姆";
                        break;
                    case "3":
                        num = "找育儿嫂/月嫂";
                        break;
                }
                tvGz.setText(employerBean.getRegion() + " | " + num);
            } else {
                tvGz.setText(employerBean.getRegion());
            }
            // The release time is shown as sent, behind a fixed prefix.
            tvJyAre.setText("发布时间：" + employerBean.getReleaseTime());
            // The key names here ("id", "buid", "apply", "type", "isCmaa") must stay in step with
            // what GuZhuInfoActivity reads.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", employerBean.getEmployerId());
                    bundle.putString("buid", businessId);
                    bundle.putString("apply", isApply);
                    bundle.putString("type", serviceType);
                    bundle.putString("isCmaa", isCmaa);
                    IntentUtil.redirectToNextActivity(mContext, GuZhuInfoActivity.class, bundle);
                }
            });

            btnYy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rest runs only when UserFactory.isLoginActiviry returns false. Otherwise
                    // the click does nothing here.
                    if (!UserFactory.isLoginActiviry(mContext)) {
                        // User info arrives asynchronously. A null bean ends the flow with no
                        // dialog.
                        UserFactory.getUserInfo(mContext, new UserFactory.OnCallback() {
                            @Override
                            public void onSuccess(UserInfoEntity.UserInfoBean bean) {
                                if (bean != null) {
                                    // Only isStaff "1" passes. Any other value offers the
                                    // StaffActivity dialog below.
                                    if ("1".equals(bean.getIsStaff())) {
                                        //有资格 有无申请，有无报名绑定
                                        if (!TextUtils.isEmpty(isApply)) {
                                            // Only "0" continues to the application. Any other
                                            // non-empty isApply shows the repeat-application
                                            // dialog. A null or empty isApply does nothing at all.
                                            if (TextUtils.equals(isApply, "0")) {
                                                // A staff user without a vipLv gets the same
                                                // become-staff dialog as a non-staff user.
                                                if (bean != null && bean.getVipLv() != null) {

                                                    // An isCmaa of "0" blocks the application with a
                                                    // dialog. A null or empty isCmaa lets it through.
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
                                                        // MsgXieActivity takes the business id as "bid" and
                                                        // the employer id as "oid". These are different keys
                                                        // from the row click.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("bid", businessId);
                                                        bundle.putString("oid", employerBean.getEmployerId());
                                                        IntentUtil.redirectToNextActivity(mContext, MsgXieActivity.class, bundle);
                                                    }

                                                } else {
                                                    DialogUtils.showCenterDialog(mContext, "成为国宾员工才能申请服务订单", "取消", "成为国宾员工", new DialogUtils.OnResultDialogCallback() {
                                                        @Override
                                                        public void onResult(String content) {
                                                            IntentUtil.redirectToNextActivity(mContext, StaffActivity.class);
                                                        }

                                                        @Override
                                                        public void onDiss(String content) {

                                                        }
                                                    });
                                                }
                                            } else {
                                                DialogUtils.showCenterDialog(mContext, " 请勿重复申请服务，等待管理员操作", new DialogUtils.OnResultDialogCallback() {
                                                    @Override
                                                    public void onResult(String content) {

                                                    }

                                                    @Override
                                                    public void onDiss(String content) {

                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        DialogUtils.showCenterDialog(mContext, "成为国宾员工才能申请服务订单", "取消", "成为国宾员工", new DialogUtils.OnResultDialogCallback() {
                                            @Override
                                            public void onResult(String content) {
                                                IntentUtil.redirectToNextActivity(mContext, StaffActivity.class);
                                            }

                                            @Override
                                            public void onDiss(String content) {

                                            }
                                        });
                                    }
                                }

                            }
                        });
                    }


                }
            });

        }
    }

}
