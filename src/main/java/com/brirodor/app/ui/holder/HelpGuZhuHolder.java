/*
 * Binds an EmployerEntity.EmployerBean to an item_guzhu row: avatar, name, money, region with a
 * demand label, and release time. The four strings passed to setData are shared by every row and
 * are read only when a tap happens. Tapping a row opens GuZhuInfoActivity with the employer id and
 * those strings. The btn_yy button first checks login, then fetches the user info. Depending on
 * staff status, the apply state, VIP level and isCmaa, it either opens MsgXieActivity or shows one
 * of three dialogs.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.ui.activity.home.service.GuZhuInfoActivity;
import com.brirodor.app.ui.activity.home.service.MsgXieActivity;
import com.brirodor.app.ui.activity.my.StaffActivity;
import com.brirodor.app.ui.entity.EmployerEntity;
import com.brirodor.app.ui.entity.UserInfoEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

public class HelpGuZhuHolder extends IViewHolder {

    private String businessId;
    private String isApply;
    private String serviceType;
    private String isCmaa;

    /**
     * These values belong to the holder, not to each item. Both click listeners read them when
     * tapped, so the values set last before a tap are the ones sent. Fields never set are sent as
     * null.
     */
    public void setData(String businessId, String isApply, String serviceType, String isCmaa) {
        this.businessId = businessId;
        this.isApply = isApply;
        this.serviceType = serviceType;
        this.isCmaa = isCmaa;
    }

    @Override
    public int getLayout() {
        return R.layout.item_guzhu;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }


    public class ViewHolder extends XViewHolder<EmployerEntity.EmployerBean> {

        protected ImageView imgHead;
        protected TextView tvName;
        protected TextView tvMoney;
        protected TextView tvGz;
        protected TextView tvJyAre;
        protected TextView btnYy;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvGz = (TextView) view.findViewById(R.id.tv_gz);
            tvJyAre = (TextView) view.findViewById(R.id.tv_jy_are);
            btnYy = (TextView) view.findViewById(R.id.btn_yy);

        }

        @Override
        protected void onBindData(final EmployerEntity.EmployerBean employerBean) {
            // When the avatar URL is missing or fails, R.mipmap.img_touxiang_moren is given as the
            // fallback image for the circular load.
            XImageUtils.loadCircle(mContext, employerBean.getEmployerPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(employerBean.getEmployerName());
            tvMoney.setText(employerBean.getMoney());
            // An empty demand shows only the region. A non-empty demand adds " | " and a label:
            // "1", "2" and "3" each map to their own label, and any other value maps to an empty
            // label. So region "A" with demand "9" shows "A | ".
            if (!TextUtils.isEmpty(employerBean.getDemand())) {
                String bFirst = "";

                switch (employerBean.getDemand()) {
                    case "1":
                        bFirst = "找保洁";
                        break;
                    case "2":
                        bFirst = "找保姆";
                        break;
                    case "3":
                        bFirst = "找育儿嫂/月嫂";
                        break;
                    default:
                        bFirst = "";
                        break;

                }

                tvGz.setText(employerBean.getRegion() + " | " + bFirst);
            } else {
                tvGz.setText(employerBean.getRegion());
            }

            tvJyAre.setText("发布时间：" + employerBean.getReleaseTime());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen gets the employer id under "id" and the four setData
                    // values under "buid", "apply", "type" and "isCmaa".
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
                    // When UserFactory.isLoginActiviry returns true, the tap ends here and no user
                    // info is fetched.
                    if (UserFactory.isLoginActiviry(mContext))
                        return;
                    // The rest of the logic runs in this callback once the user info arrives. A
                    // null result does nothing.
                    UserFactory.getUserInfo(mContext, new UserFactory.OnCallback() {
                        @Override
                        public void onSuccess(UserInfoEntity.UserInfoBean itemData) {
                            if (itemData != null) {
                                // Only isStaff "1" goes on to the apply checks. Any other value
                                // shows the become-staff dialog, whose confirm button opens
                                // StaffActivity. isStaff must be non-null, because equals is
                                // called on it.
                                if (itemData.getIsStaff().equals("1")) {
                                    // An empty isApply ends the tap without feedback. "0" goes on
                                    // to the checks below, and any other value shows the
                                    // do-not-repeat dialog.
                                    if (!TextUtils.isEmpty(isApply)) {
                                        if (TextUtils.equals(isApply, "0")) {
                                            // A null VIP level shows the same become-staff dialog
                                            // as a non-staff user.
                                            if (itemData != null && itemData.getVipLv() != null) {
                                                //0人数用完，1还有

                                                if (!TextUtils.isEmpty(isCmaa) && TextUtils.equals(isCmaa, "0")) {

                                                    // isCmaa "0" shows this notice and returns before
                                                    // navigating. An empty isCmaa, or any other value,
                                                    // goes on to MsgXieActivity.
                                                    DialogUtils.showCenterDialog(mContext, "暂不可预约或申请（该商家的预约服务次数已用尽），请直接拨打商家热线电话反馈或咨询 ", new DialogUtils.OnResultDialogCallback() {

                                                        // Both callbacks are empty, so this dialog only
                                                        // informs the user and closes.
                                                        @Override
                                                        public void onResult(String statu) {

                                                        }

                                                        @Override
                                                        public void onDiss(String statu) {

                                                        }
                                                    });
                                                    return;
                                                }

                                                // Reached only for a staff user with isApply "0", a
                                                // VIP level, and isCmaa other than "0".
                                                // MsgXieActivity gets the business id under "bid"
                                                // and the employer id under "oid".
                                                Bundle bundle = new Bundle();
                                                bundle.putString("bid", businessId);
                                                bundle.putString("oid", employerBean.getEmployerId());
                                                IntentUtil.redirectToNextActivity(mContext, MsgXieActivity.class, bundle);
                                            } else {
                                                DialogUtils.showCenterDialog(mContext, "成为国宾员工才能申请服务订单", "取消", "成为国宾员工", new DialogUtils.OnResultDialogCallback() {
                                                    @Override
                                                    public void onResult(String statu) {
                                                        // Confirming opens StaffActivity; dismissing does
                                                        // nothing.
                                                        IntentUtil.redirectToNextActivity(mContext, StaffActivity.class);
                                                    }

                                                    @Override
                                                    public void onDiss(String statu) {

                                                    }
                                                });
                                            }
                                        } else {
                                            // Shown for any non-empty isApply other than "0". Both
                                            // callbacks are empty, so nothing follows.
                                            DialogUtils.showCenterDialog(mContext, " 请勿重复申请服务，等待管理员操作", new DialogUtils.OnResultDialogCallback() {
                                                @Override
                                                public void onResult(String statu) {

                                                }

                                                @Override
                                                public void onDiss(String statu) {

                                                }
                                            });
                                        }
                                    }
                                } else {
                                    DialogUtils.showCenterDialog(mContext, "成为国宾员工才能申请服务订单", "取消", "成为国宾员工", new DialogUtils.OnResultDialogCallback() {
                                        @Override
                                        public void onResult(String statu) {
                                            IntentUtil.redirectToNextActivity(mContext, StaffActivity.class);
                                        }

                                        @Override
                                        public void onDiss(String statu) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
        }

    }
}
