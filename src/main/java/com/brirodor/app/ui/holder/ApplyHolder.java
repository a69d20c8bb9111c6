/*
 * Shows applicant rows with a circular avatar, name, bracketed ID and phone. Tapping the look
 * button opens ApplyPeopleAcitivity. The houserId set through setHouserId is passed to that screen
 * as hid, together with the applicant's application ID as id.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.ApplyPeopleAcitivity;
import com.brirodor.app.ui.entity.ApplyEntity;
import com.brirodor.app.utils.XImageUtils;

public class ApplyHolder extends IViewHolder {

    /**
     * Stays null until setHouserId is called. It is read only when the button is tapped.
     */
    private String houserId;

    public void setHouserId(String houserId) {
        this.houserId = houserId;
    }


    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_apply;
    }

    public class ViewHolder extends XViewHolder<ApplyEntity.PersonnelsBean> implements View.OnClickListener {

        protected ImageView imgHead;
        protected TextView tvName, tvId, tvTel, btnLook;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);

        }

        @Override
        protected void initView(View view) {

            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvId = (TextView) view.findViewById(R.id.tv_id);
            tvTel = (TextView) view.findViewById(R.id.tv_tel);
            btnLook = (TextView) view.findViewById(R.id.btn_look);

            // The listener is set once here rather than on each bind, so onClick has to read the
            // record bound at tap time instead of capturing one.
            btnLook.setOnClickListener(this);

        }

        @Override
        protected void onBindData(final ApplyEntity.PersonnelsBean itemData) {
            XImageUtils.loadCircle(mContext, itemData.getPic(), imgHead, R.mipmap.img_touxiang_moren);
            tvName.setText(itemData.getName());
            // For example, application ID 42 is shown as (ID:42).
            tvId.setText("(ID:" + itemData.getApplicationId() + ")");
            tvTel.setText(itemData.getPhone());


        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_look:

                    Bundle b = new Bundle();
                    b.putString("hid", houserId);
                    // itemData here is not the onBindData parameter, which is out of scope in this
                    // method. It is a member visible to this holder, so the tap uses whatever
                    // record that member holds.
                    b.putString("id", itemData.getApplicationId());
                    IntentUtil.redirectToNextActivity(mContext, ApplyPeopleAcitivity.class, b);



                    break;
            }

        }
    }
}
