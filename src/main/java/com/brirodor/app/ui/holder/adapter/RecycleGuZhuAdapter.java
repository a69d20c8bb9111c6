/*
 * Binds a list of employer entries into rows of R.layout.item_guzhu and turns two taps into
 * navigation. Tapping a row opens GuZhuInfoActivity with the employer id and the adapter-wide
 * values businessId, isApply, serviceType and isCmaa. Tapping btnYy runs a chain of checks (login,
 * isApply, fetched user info, isCmaa) that ends either in MsgXieActivity or in a dialog. The
 * adapter-wide strings are read when a click happens, not when a row is bound, so setIsCmaa
 * affects rows already on screen without a rebind.
 */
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
 * 雇主咨询
 */

public class RecycleGuZhuAdapter extends RecyclerView.Adapter<RecycleGuZhuAdapter.BaseHolder> {
    private Context mContext;
    private List<EmployerEntity.EmployerBean> list;
    private String businessId;
    private String isApply;
    private String serviceType;
    private String isCmaa;

    /**
     * The list is stored by reference, so changes the caller makes to it show only after a notify
     * call on this adapter. A null list shows no rows.
     */
    public RecycleGuZhuAdapter(Context mContext, List<EmployerEntity.EmployerBean> list, String businessId, String isApply, String serviceType,
                               String isCmaa) {
        this.mContext = mContext;
        this.list = list;
        this.businessId = businessId;
        this.isApply = isApply;
        this.serviceType = serviceType;
        this.isCmaa = isCmaa;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed here is null, the layout_width and layout_height of the row's
        // root view from the XML are not applied.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guzhu, null));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final EmployerEntity.EmployerBean employerBean = list.get(position);
        XImageUtils.loadCircle(mContext, employerBean.getEmployerPic(), holder.imgHead, R.mipmap.img_touxiang_moren);
        holder.tvName.setText(employerBean.getEmployerName());
        holder.tvMoney.setText(employerBean.getMoney() + "元");
        // Demand codes "1", "2" and "3" pick a label. Any other non-empty code still adds the
        // separator with an empty label, so region "X" with demand "4" shows "X | ". An empty
        // demand shows the region alone.
        if (!TextUtils.isEmpty(employerBean.getDemand())) {
            String type = "";
            if (employerBean.getDemand().equals("1")) {
                type = "找保洁";
            } else if (employerBean.getDemand().equals("2")) {
                type = "找保姆";
            } else if (employerBean.getDemand().equals("3")) {
                type = "找育儿嫂/月嫂";
            }
            holder.tvGz.setText(employerBean.getRegion() + " | " + type);
        } else {
            holder.tvGz.setText(employerBean.getRegion());
        }
        holder.tvJyAre.setText("发布时间：" + employerBean.getReleaseTime());
        // The employer id goes under "id" here. The apply flow below sends it under "oid" with the
        // business id under "bid", so the two targets get different key names for the same values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", employerBean.getEmployerId());
                bundle.putString("buid", businessId);
                bundle.putString("apply", isApply);
                bundle.putString("type", serviceType);
                bundle.putString("isCmaa", isCmaa);
                IntentUtil.redirectToNextActivity(mContext, GuZhuInfoActivity.class, bundle);
            }
        });

        holder.btnYy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true result from UserFactory.isLoginActiviry ends the click with nothing
                // further done here.
                if (UserFactory.isLoginActiviry(mContext)) {
                    return;
                }
                // An empty isApply makes the button do nothing. The value "0" goes on to fetch
                // user info, and any other value only shows the repeat-application dialog.
                if (!TextUtils.isEmpty(isApply)) {
                    if (TextUtils.equals(isApply, "0")) {

                        // The user info arrives in a callback, so the checks below run later and
                        // read isCmaa at that moment, not at the time of the tap.
                        UserFactory.getUserInfo(mContext, new UserFactory.OnCallback() {
                            @Override
                            public void onSuccess(UserInfoEntity.UserInfoBean userInfoBean) {
                                // A null user or a null vip level leads to the staff dialog, whose
                                // confirm button opens StaffActivity. Otherwise, isCmaa "0" shows
                                // the exhausted-quota dialog and stops before MsgXieActivity
                                // opens.
                                if (userInfoBean != null && userInfoBean.getVipLv() != null) {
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
                                    bundle.putString("bid", businessId);
                                    bundle.putString("oid", employerBean.getEmployerId());
                                    IntentUtil.redirectToNextActivity(mContext, MsgXieActivity.class, bundle);
                                } else {
                                    DialogUtils.showCenterDialog(mContext, "成为国宾员工才能申请服务订单", "取消", "成为国宾员工",
                                            new DialogUtils.OnResultDialogCallback() {
                                                @Override
                                                public void onResult(String callTag) {
                                                    IntentUtil.redirectToNextActivity(mContext, StaffActivity.class);
                                                }

                                                @Override
                                                public void onDiss(String callTag) {

                                                }
                                            });
                                }
                            }
                        });

                    } else {
                        DialogUtils.showCenterDialog(mContext, " 请勿重复申请服务，等待管理员操作", new DialogUtils.OnResultDialogCallback() {
                            @Override
                            public void onResult(String callTag) {

                            }

                            @Override
                            public void onDiss(String callTag) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return list == null ? 0 : list.size();
    }

    /**
     * Each holder looks up its six views once. onBindViewHolder then only sets content and
     * listeners, replacing the listeners left from any earlier binding.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView imgHead;
        protected TextView tvName, tvMoney, tvJyAre, tvGz, btnYy;

        public BaseHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvGz = (TextView) itemView.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) itemView.findViewById(R.id.tv_jy_are);
            btnYy = (TextView) itemView.findViewById(R.id.btn_yy);
        }
    }

    /**
     * No notify call is needed, because isCmaa is only read inside the click handlers.
     */
    public void setIsCmaa(String isCmaa) {
        this.isCmaa = isCmaa;
    }
}
