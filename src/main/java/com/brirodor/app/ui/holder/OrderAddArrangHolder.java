/*
 * Shows one staff member per row (name, staff number and phone) with an add button whose state
 * mirrors the shared list held by ShareListUtils. Each bind reads that list, matches its entries
 * by serviceId and copies their add flag onto the row and its label. Tapping a row that is not yet
 * added marks every matching shared entry and the row itself as added. It then refreshes the
 * adapter, writes the list back and posts the row's entity on the default EventBus.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.OrderAddArrangEntity;
import com.brirodor.app.utils.ShareListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAddArrangHolder extends IViewHolder {
    @Override
    public int getLayout() {
        return R.layout.item_order_add_arrange;
    }

    @Override
    protected XViewHolder create(View v, RecyclerView.Adapter adapter) {
        return new OrderAddArrangHolder.ViewHolder(v, adapter);
    }

    /**
     * Listeners are set in onBindData, so each one captures the item that the recycled view is
     * showing at that moment.
     */
    public class ViewHolder extends XViewHolder<OrderAddArrangEntity.PersonnelEntity> {

        protected    TextView    tvName;
        protected    TextView    tvNum;
        protected    TextView    tvMobile;
        protected    TextView    tvMoney;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvNum = view.findViewById(R.id.tv_num);
            tvMobile = view.findViewById(R.id.tv_mobile);
            tvMoney = view.findViewById(R.id.tv_money);
        }

        @Override
        protected void onBindData(final OrderAddArrangEntity.PersonnelEntity itemData) {
            tvName.setText(itemData.getName());
            // The staff number is wrapped in a bracketed label, so staff number 12 shows as
            // "(编号：12)".
            tvNum.setText("(编号："+itemData.getStaffNo()+")");
            tvMobile.setText(itemData.getPhone());

            // The list is read again on every bind rather than cached, so each rebind sees the
            // latest add flags.
            List<OrderAddArrangEntity.PersonnelEntity> serviceList = ShareListUtils.getServiceList();

            // sync the added state with the shared service list
            tvMoney.setText(("添加"));
            // Label and colour start in the not-added state so that a recycled view never keeps
            // another row's added look. A matching entry below may then override both.
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_red));
            if (null!=serviceList && serviceList.size()>0){
                for (int i=0;i<serviceList.size();i++){
                    // The item's serviceId must not be null, because equals is called on it. The
                    // loop does not stop at a match, so if several entries share one serviceId,
                    // the last one decides the label and the flag.
                    if (itemData.getServiceId().equals(serviceList.get(i).getServiceId())){
                        if (serviceList.get(i).isAdd()){
                            tvMoney.setText(("已添加"));
                            itemData.setAdd(true);
                            tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorCommonText2));
                        }else {
                            tvMoney.setText(("添加"));
                            itemData.setAdd(false);
                            tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_red));
                        }
                    }
                }
            }else {
                tvMoney.setText(("添加"));
                tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_red));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row that is not yet added does any work; an added row just shows a
                    // toast.
                    if (!itemData.isAdd()){
                        // The list is read again at click time rather than reusing the one from
                        // bind, because other rows may have changed it since.
                        List<OrderAddArrangEntity.PersonnelEntity> serviceList = ShareListUtils.getServiceList();

                        if (null!=serviceList && serviceList.size()>0){
                            for (int i=0;i<serviceList.size();i++){
                                if (itemData.getServiceId().equals(serviceList.get(i).getServiceId())){
                                    // Every entry with this serviceId is flagged, not only the
                                    // first one.
                                    serviceList.get(i).setAdd(true);
                                }
                            }
                        }

                        itemData.setAdd(true);
                        tvMoney.setText(("已添加"));
                        // The adapter is refreshed first, then the updated list is written back
                        // through ShareListUtils, and only after both steps is the entity posted
                        // on EventBus.
                        notifyDataetChanged();
                        ShareListUtils.setAddServiceListData(serviceList);

                        EventBus.getDefault().post(itemData);
                    }else {
                        XToastUtil.showToast(mContext,"人员已添加");
                    }

                }
            });
        }

    }
}
