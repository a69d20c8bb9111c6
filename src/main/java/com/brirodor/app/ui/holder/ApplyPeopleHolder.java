/*
 * Binds a business's applicant records into rows of item_apply_people_list. Service and status
 * codes become labels, and name, phone and application number fill the text fields. Tapping a row
 * opens BusinessPeopleInfoActivity with the application ID as id, the shared houseId as hId and
 * the raw status code as state, so the next screen gets the code, not the label. houseId comes
 * from setHouseId and is read at tap time.
 */
package com.brirodor.app.ui.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.BusinessPeopleInfoActivity;
import com.brirodor.app.ui.entity.BoninessApplyPeopleEntity;

public class ApplyPeopleHolder extends IViewHolder {

    /**
     * Stays null until setHouseId is called. It is passed as hId when a row is tapped.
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
        return R.layout.item_apply_people_list;
    }

    public class ViewHolder extends XViewHolder<BoninessApplyPeopleEntity.PersonnelsBean> {

        protected TextView tvTitle, tvState, tvLxr, tvLxrdh, tvXdTime;


        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);

        }

        @Override
        protected void initView(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvLxr = (TextView) view.findViewById(R.id.tv_lxr);
            tvLxrdh = (TextView) view.findViewById(R.id.tv_lxrdh);

            tvXdTime = (TextView) view.findViewById(R.id.tv_xd_time);

        }

        @Override
        protected void onBindData(final BoninessApplyPeopleEntity.PersonnelsBean itemData) {

            // Service codes for this entity start at 0. An unknown code clears the title. An empty
            // code skips the switch, so the recycled title stays.
            if (!TextUtils.isEmpty(itemData.getServiceType())) {
                String str = itemData.getServiceType();
                switch (str) {
                    case "0":
                        tvTitle.setText("保洁");  //服务类型 0 保洁，1 保姆，2 育儿嫂
                        break;
                    case "1":
                        tvTitle.setText("保姆");
                        break;
                    case "2":
                        tvTitle.setText("育儿嫂");
                        break;
                    default:
                        tvTitle.setText("");
                        break;
                }


            }

            // tvState is cleared first, so an empty or unknown status shows no text.
            tvState.setText("");
            // Example: status 1 shows 已通过, while status 5 matches no case and the field stays
            // empty from the clear above.
            if (!TextUtils.isEmpty(itemData.getStatus())) {
                String str = itemData.getStatus();

                switch (str) {
                    case "0": //"0--待审核    1--通过   2--拒绝"
                        tvState.setText("待审核");
                        break;
                    case "1":
                        tvState.setText("已通过");
                        break;
                    case "2":
                        tvState.setText("已拒绝");

                        break;

                }
            }


            // The view named tvXdTime holds the application number from getOrderNo here, not a
            // time.
            tvLxr.setText(itemData.getName());  //姓名
            tvLxrdh.setText(itemData.getPhone());  //电话
            tvXdTime.setText(itemData.getOrderNo());//申请编号


            // The listener is replaced on each bind and captures this bind's itemData, so the id
            // and state extras match the row now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", itemData.getApplicationId());
                    b.putString("hId", houseId);
                    b.putString("state", itemData.getStatus());
                    IntentUtil.redirectToNextActivity(mContext, BusinessPeopleInfoActivity.class, b);

                }
            });


        }
    }
}
