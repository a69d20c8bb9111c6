/*
 * Shows a saved address row with contact, address text and a default-address toggle, plus edit and
 * delete icons. One holder instance is the click listener for all four clickable views, attached
 * once, and it dispatches by view id, reading the address stored on the latest bind. Delete and
 * set-default are forwarded to the hosting MyAddressActivity, edit opens the address form, and in
 * choose mode a tap on the row posts the address on EventBus and closes the screen.
 */
package com.brirodor.app.ui.holder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.AddAddressActivity;
import com.brirodor.app.ui.activity.my.MyAddressActivity;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.utils.DialogUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class MyAddressHolder extends IViewHolder {

    /**
     * Non-empty means the list is being used to pick an address; it is fixed when the item type is
     * built and read only on row taps.
     */
    private String choice;

    public MyAddressHolder(String choice) {
        this.choice = choice;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_my_address;
    }

    /**
     * Implements OnClickListener itself so the listeners set once in initView stay valid; it
     * relies on the bean field that onBindData refreshes.
     */
    public class ViewHolder extends XViewHolder<MyAddressEntity.AddressBean> implements View.OnClickListener {
        protected TextView tvName;
        protected TextView tvAddress;
        protected TextView btnMr;
        protected ImageView imgEdit;
        protected ImageView imgDel;

        /**
         * Set only when the context is a MyAddressActivity; otherwise null, and delete and
         * set-default taps are ignored.
         */
        private MyAddressActivity activity;
        private LinearLayout linData;
        private MyAddressEntity.AddressBean bean;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            btnMr = (TextView) itemView.findViewById(R.id.btn_mr);
            btnMr.setOnClickListener(this);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
            imgEdit.setOnClickListener(this);
            imgDel = (ImageView) itemView.findViewById(R.id.img_del);
            imgDel.setOnClickListener(this);
            linData = (LinearLayout) itemView.findViewById(R.id.lin_data);
            linData.setOnClickListener(this);
        }

        @Override
        protected void onBindData(MyAddressEntity.AddressBean bean) {
            // Kept so the click handler, attached before any data exists, can reach the current
            // row's id.
            this.bean = bean;
            if (mContext instanceof MyAddressActivity) {
                activity = (MyAddressActivity) mContext;
            }
            tvName.setText(bean.getContactName() + "  " + bean.getContactPhone());
            tvAddress.setText(bean.getDetailed());
            //是否是默认地址（1为默认）
            if (bean.getIsDefault() == 1) {
                btnMr.setText("默认地址");
                btnMr.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_xz, 0, 0, 0);
            } else {
                btnMr.setText("");
                btnMr.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wx_88, 0, 0, 0);
            }

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_edit) {//编辑
                Bundle bundle = new Bundle();
                // The base class's itemData is cast to Serializable and passed under "address" so
                // AddAddressActivity can edit it.
                bundle.putSerializable("address", (Serializable) itemData);
                mContext.startActivity(new Intent(mContext, AddAddressActivity.class).putExtras(bundle));

            } else if (v.getId() == R.id.img_del) {//删除
                if (activity != null) {
                    // Deletion runs only from the dialog's input callback, with the adapter
                    // position read at that moment and the address id.
                    DialogUtils.showCommonDialog(activity, "确定删除地址吗？", "", "", new DialogUtils.onInputListener() {
                        @Override
                        public void onInput(String input) {
                            activity.delAddress(getAdapterPosition(), bean.getId());
                        }
                    });
                }
            } else if (v.getId() == R.id.btn_mr) {//默认

                if (activity != null) {
                    // Setting the default is left to the activity with only the address id; this
                    // row does not change its own label here.
                    activity.defaultAddress(bean.getId());
                }
            } else if (v.getId() == R.id.lin_data) {
                //选择地址
                if (!TextUtils.isEmpty(choice)) {
                    // The address is posted before the host is finished; mContext must be an
                    // Activity for the cast to work.
                    EventBus.getDefault().post(itemData);
                    ((Activity) mContext).finish();
                }
            }
        }


    }
}
