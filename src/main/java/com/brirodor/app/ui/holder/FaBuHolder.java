/*
 * Shows one published demand entry with controls to show, hide, edit, open or delete it. isShow
 * picks the state text and which of the two show buttons is visible. Show and hide first ask for
 * confirmation in a centre dialog. They then call AssestFactory.setFaBuShow with "1" or "0" and,
 * on success, post the entry on the default EventBus. Delete calls setDeletGZ without a dialog and
 * posts the same way. Edit and a row tap open activities with the demand id. The row never changes
 * its own state, so a new look needs new data and a rebind.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.ui.activity.home.service.GuZhuXQInfoShowActivity;
import com.brirodor.app.ui.activity.home.service.ReleaseXiuQiuActivity;
import com.brirodor.app.ui.entity.FanBuEntity;
import com.brirodor.app.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class FaBuHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_fabu;
    }

    public class ViewHolder extends XViewHolder<FanBuEntity.DemandListBean> {

        /**
         * Shows the display state text.
         */
        protected TextView tvState;
        protected TextView tvTime;
        protected TextView tvMoney;
        /**
         * btShow and btShowNo are toggled together, so after a bind exactly one is visible.
         */
        protected TextView btShow;
        protected TextView btShowNo;
        protected TextView tvServiceCase;
        protected TextView tvEdit;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvState = view.findViewById(R.id.tv_state);
            tvTime = view.findViewById(R.id.tv_time);
            tvMoney = view.findViewById(R.id.tv_money);
            btShow = view.findViewById(R.id.bt_show);
            btShowNo = view.findViewById(R.id.bt_show_no);
            tvServiceCase = view.findViewById(R.id.tv_service_case);
            tvEdit = view.findViewById(R.id.tv_edit);
        }

        @Override
        protected void onBindData(final FanBuEntity.DemandListBean itemData) {
            // Only isShow == 1 counts as shown. For example, 0 or 2 both take the not-shown
            // branch.
            if (itemData.getIsShow() == 1) {
                tvState.setText("展示中");
                tvState.setTextColor(mContext.getResources().getColor(R.color.color_red));

                // Both buttons are set in each branch because rows are reused. Otherwise a
                // recycled row could keep the previous entry's button.
                btShow.setVisibility(View.GONE);
                btShowNo.setVisibility(View.VISIBLE);
            } else {
                tvState.setText("未展示");
                tvState.setTextColor(mContext.getResources().getColor(R.color.colorCommonText2));
                btShowNo.setVisibility(View.GONE);
                btShow.setVisibility(View.VISIBLE);
            }
            // By the code, tvTime shows the service address and tvMoney shows the place time.
            tvTime.setText(itemData.getServiceAdrs());
            tvMoney.setText(itemData.getPlaceTime());
            // All listeners are reset on each bind, so they capture the currently bound entry.
            btShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only confirming runs the request. The result string is ignored, and
                    // dismissing through onDiss does nothing, so nothing changes.
                    DialogUtils.showCenterDialog(mContext, "确认展示预约信息吗？ ", new DialogUtils.OnResultDialogCallback() {
                        @Override
                        public void onResult(String result) {
                            // "1" asks the server to show the entry. The bound entry is posted as
                            // it is, with isShow unchanged, so a subscriber must reload to see the
                            // new state.
                            AssestFactory.setFaBuShow(mContext, itemData.getDemandId(), "1", new AssestFactory.OnResultStringCallback() {
                                @Override
                                public void onSuccess(String code, String msg) {
                                    EventBus.getDefault().post(itemData);
                                }
                            });
                        }

                        @Override
                        public void onDiss(String msg) {

                        }
                    });
                }
            });
            btShowNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showCenterDialog(mContext, "确认不展示预约信息吗？ ", new DialogUtils.OnResultDialogCallback() {
                        @Override
                        public void onResult(String result) {
                            // "0" asks to hide the entry. On success the entry is posted the same
                            // way as for showing.
                            AssestFactory.setFaBuShow(mContext, itemData.getDemandId(), "0", new AssestFactory.OnResultStringCallback() {
                                @Override
                                public void onSuccess(String code, String msg) {
                                    EventBus.getDefault().post(itemData);
                                }
                            });
                        }

                        @Override
                        public void onDiss(String msg) {

                        }
                    });
                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // "info" set to "1" goes to the release screen with the demand id.
                    bundle.putString("info", "1");
                    bundle.putString("id", itemData.getDemandId());
                    IntentUtil.redirectToNextActivity(mContext, ReleaseXiuQiuActivity.class, bundle);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The current isShow value is passed as an int under "is", next to the demand
                    // id.
                    bundle.putInt("is", itemData.getIsShow());
                    bundle.putString("id", itemData.getDemandId());
                    IntentUtil.redirectToNextActivity(mContext, GuZhuXQInfoShowActivity.class, bundle);
                }
            });
            tvServiceCase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs the delete request straight away, with no dialog. On success it
                    // posts the bound entry so subscribers can update the list.
                    AssestFactory.setDeletGZ(mContext, itemData.getDemandId(), new AssestFactory.OnResultStringCallback() {
                        @Override
                        public void onSuccess(String code, String msg) {
                            EventBus.getDefault().post(itemData);
                        }
                    });

                }
            });
        }
    }
}
