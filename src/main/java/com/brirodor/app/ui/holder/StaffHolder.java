/*
 * Binds one staff row of a merchant's staff list: avatar, name, phone, add time, listing state,
 * sort tag and housekeeping type. It also offers swipe actions to delete the staff member, toggle
 * the listing and set the sort order, and a tap that opens the staff detail screen. The outer
 * holder keeps the houseId that its owner sets through setHouseId. Every request and the detail
 * screen read that value when the user clicks, so it has to be set before the user acts. Each
 * action posts through OrderFactory.option and changes state only in the success callback: delete
 * and sort post an ItemEvent, while the listing toggle updates the row in place.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.SwipeLayout;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.StAffEntity;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;

public class StaffHolder extends IViewHolder {
    /**
     * Shared by every row this holder creates and null until setHouseId runs. It is sent as the
     * "housId" body parameter and passed as the "id" extra to the detail screen.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new ViewHolder(v, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_staff;
    }

    public class ViewHolder extends XViewHolder<StAffEntity.StaffListBean> {
        protected TextView tvTime, tvName, tvState, tvMobile, tvJzlx, tvTag;
        protected ImageView ivHead;
        protected TextView btnDel, btnXj, btnPaiXu;
        private LinearLayout btInfo;
        private SwipeLayout mSwipeLayout;
        /**
         * Holds the row's listing state for the toggle button: "0" means listed and "1" means
         * unlisted. It is set from the bound status and again after each successful toggle, so a
         * second tap sends the opposite status without a rebind. A fresh holder starts at "1".
         */
        private String isUpDown = "1";

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            tvJzlx = (TextView) view.findViewById(R.id.tv_jzlx);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            mSwipeLayout = (SwipeLayout) view.findViewById(R.id.mSwipeLayout);
            btnDel = view.findViewById(R.id.btn_del);
            btnXj = view.findViewById(R.id.btn_xia_jia);
            btnPaiXu = view.findViewById(R.id.btn_paixu);
            btInfo = view.findViewById(R.id.bt_info);
            // Registers this row's swipe layout once per created view. Every successful action
            // later passes the same layout to removeSwipeView.
            SwipeLayout.addSwipeView(mSwipeLayout);
        }

        @Override
        protected void onBindData(final StAffEntity.StaffListBean itemData) {
            // Closes the swipe menu before anything else because holders are reused, so a recycled
            // row does not keep the previous item's swipe position.
            mSwipeLayout.SimulateScroll(SwipeLayout.SCROLL_CLOSE);
            XImageUtils.loadCircle(mContext, itemData.getAvatar(), ivHead, R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getStaffName());
            tvMobile.setText("电话：" + itemData.getPhone());
            tvTime.setText("添加时间：" + itemData.getTime());
            // Status "0" shows the listed label with a delist button, and "1" shows the unlisted
            // label with a list button. An empty or other status leaves the labels and isUpDown as
            // the last bind set them.
            if (!TextUtils.isEmpty(itemData.getStatus())) {
                switch (itemData.getStatus()) {
                    case "0":
                        tvState.setText("上架中");
                        btnXj.setText("下架");
                        isUpDown = "0";
                        break;
                    case "1":
                        tvState.setText("下架中");
                        btnXj.setText("上架");
                        isUpDown = "1";
                        break;
                }
            }
            // INVISIBLE rather than GONE keeps the tag's space in the layout, so rows with and
            // without a sort number keep the same width.
            if (!TextUtils.isEmpty(itemData.getSeq())) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText("排序" + itemData.getSeq());
            } else {
                tvTag.setVisibility(View.INVISIBLE);
            }

            // Type codes "0", "1" and "2" map to cleaning, nanny or hourly worker, and maternity
            // or childcare. An empty or other code leaves tvJzlx with whatever text it had.
            if (!TextUtils.isEmpty(itemData.getType())) {
                switch (itemData.getType()) {
                    case "0":
                        tvJzlx.setText("家政类型：保洁");
                        break;
                    case "1":
                        tvJzlx.setText("家政类型：保姆/钟点工");
                        break;
                    case "2":
                        tvJzlx.setText("家政类型：月嫂/育儿嫂");
                        break;
                }
            }

            // Delete uses the same staff-update endpoint as the listing toggle and is set apart by
            // status "2". Because itemData is final, the listener captures the item bound at this
            // time.
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequestParams params = new HttpRequestParams(Constant.XIUGAI_YUANGONG);
                    params.addBodyParameter("housId", houseId);
                    params.addBodyParameter("staffId", itemData.getStaffId());
                    params.addBodyParameter("status", "2");
                    OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // The adapter's data is not changed here. The change is signalled only
                            // by the ItemEvent posted on the default EventBus, and the swipe
                            // layout is then unregistered.
                            EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                            SwipeLayout.removeSwipeView(mSwipeLayout);
                        }
                    });
                }
            });

            btnXj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current state. For example, a row bound with
                    // status "0" posts status "1" and, on success, switches to the unlisted label
                    // and a list button, with no event posted.
                    if (isUpDown.equals("0")) {
                        HttpRequestParams params = new HttpRequestParams(Constant.XIUGAI_YUANGONG);
                        params.addBodyParameter("housId", houseId);
                        params.addBodyParameter("staffId", itemData.getStaffId());
                        params.addBodyParameter("status", "1");
                        OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                isUpDown = "1";
                                tvState.setText("下架中");
                                btnXj.setText("上架");
                                SwipeLayout.removeSwipeView(mSwipeLayout);
                            }
                        });
                    } else {
                        HttpRequestParams params = new HttpRequestParams(Constant.XIUGAI_YUANGONG);
                        params.addBodyParameter("housId", houseId);
                        params.addBodyParameter("staffId", itemData.getStaffId());
                        params.addBodyParameter("status", "0");
                        OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                isUpDown = "0";
                                tvState.setText("上架中");
                                btnXj.setText("下架");
                                SwipeLayout.removeSwipeView(mSwipeLayout);
                            }
                        });
                    }
                }
            });

            btnPaiXu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sort value comes from the dialog's input, is parsed as an int and turned
                    // back into a string, so an input of "007" is sent as "7".
                    DialogUtils.getPaiXuDialog(mContext, new DialogUtils.onInputListener() {
                        @Override
                        public void onInput(final String input) {
                            HttpRequestParams params = new HttpRequestParams(Constant.YUANGONG_PAIXU);
                            params.addBodyParameter("housId", houseId);
                            params.addBodyParameter("staffId", itemData.getStaffId());
                            params.addBodyParameter("sort", Integer.parseInt(input) + "");
                            OrderFactory.option(mContext, params, new OrderFactory.OnResultCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    EventBus.getDefault().post(new ItemEvent(ItemEvent.ACTIVITY.ACTIVITY_ORDER));
                                    SwipeLayout.removeSwipeView(mSwipeLayout);
                                }
                            });
                        }
                    });
                }
            });

            // Passes houseId as "id", the staff id as "pid" and the raw type code as "type" to the
            // detail screen.
            btInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseId);
                    bundle.putString("pid", itemData.getStaffId());
                    bundle.putString("type", itemData.getType());
                    IntentUtil.redirectToNextActivity(mContext, BusinessStaffInfoActivity.class, bundle);
                }
            });

        }
    }
}
