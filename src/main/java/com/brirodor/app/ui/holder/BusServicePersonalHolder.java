/*
 * Turns each PersonnelInfoBean into a row with a circular avatar, name, phone and a household-type
 * line, and opens BusinessStaffInfoActivity on tap. The inner ViewHolder is not static and reads
 * houseId from the outer holder when a row is tapped, so one setHouseId call serves every row,
 * including rows created before that call.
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
import com.brirodor.app.ui.activity.my.merchant.BusinessStaffInfoActivity;
import com.brirodor.app.ui.entity.ServerPerEntity;
import com.brirodor.app.utils.XImageUtils;

/**
 * Row of the staff who served one commented order. Call setHouseId first: a tap opens the staff
 * member's info with the house id as "id", the staff id as "pid" and the type as "type".
 */
public class BusServicePersonalHolder extends IViewHolder {

    /**
     * Null until setHouseId is called; until then the "id" extra is null.
     */
    private String houseId;

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bus_service_personal;
    }

    public class ViewHolder extends XViewHolder<ServerPerEntity.PersonnelInfoBean> {

        protected ImageView ivHead;
        protected TextView tvName, tvMobile, tvJzlx;

        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvMobile = view.findViewById(R.id.tv_mobile);
            tvJzlx = view.findViewById(R.id.tv_jzlx);
            // The listener is set once per view but reads itemData at tap time, so a recycled row
            // sends the staff member it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", houseId);
                    bundle.putString("pid", itemData.getStaffId());
                    // The raw type code is passed on, not the label built in onBindData.
                    bundle.putString("type", itemData.getType());
                    IntentUtil.redirectToNextActivity(mContext, BusinessStaffInfoActivity.class, bundle);
                }
            });
        }

        @Override
        protected void onBindData(ServerPerEntity.PersonnelInfoBean itemData) {
            XImageUtils.loadCircle(mContext, itemData.getAvatar(), ivHead, R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getStaffName());
            tvMobile.setText("电话：" + itemData.getPhone());
            // The same type codes as the staff list; an unknown or empty type shows no line.
            String type = "";
            if (!TextUtils.isEmpty(itemData.getType())) {
                // A switch on a String compares with equals; for example, "1" gives the 保姆/钟点工
                // line, while "3" matches no case and leaves type empty.
                switch (itemData.getType()) {
                    case "0":
                        type = "家政类型：保洁";
                        break;
                    case "1":
                        type = "家政类型：保姆/钟点工";
                        break;
                    case "2":
                        type = "家政类型：月嫂/育儿嫂";
                        break;
                }
            }
            // Setting the empty string too clears a label left from an earlier item when the row
            // is reused.
            tvJzlx.setText(type);
        }
    }
}
