/*
 * Shows the staff picked for an order, followed by one extra footer row for adding more.
 * getItemCount is the list size plus one, and getItemViewType marks the last position as the
 * footer. onCreateViewHolder therefore inflates one of two layouts, and MyViewHolder looks up only
 * the views for its type. Tapping tvMoney on a staff row clears the added flag of that service in
 * the list held by ShareListUtils, saves it back and removes the row. The footer opens
 * OrderAddArrangServiceActivity with hid under "id". getList returns the same list object, so it
 * reflects these removals.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.my.merchant.OrderAddArrangServiceActivity;
import com.brirodor.app.ui.entity.OrderAddArrangEntity;
import com.brirodor.app.utils.ShareListUtils;

import java.util.List;

public class OederArrangeServiceAdapter extends RecyclerView.Adapter<OederArrangeServiceAdapter.MyViewHolder> {

    private Context context;
    /**
     * Changed in place by removals. It must not be null, because getItemCount reads its size.
     */
    private List<OrderAddArrangEntity.PersonnelEntity> list;
    /**
     * Passed unchanged to the add screen from the footer.
     */
    private String hid;

    public List<OrderAddArrangEntity.PersonnelEntity> getList() {
        return list;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvName, tvNum, tvMobile, tvMoney;
        protected LinearLayout footView;


        MyViewHolder(View itemView, int type) {
            super(itemView);
            // Fields that do not belong to the holder's type stay null, so binding must check the
            // view type before using them.
            if (type == NORMAL_VIEW) {
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvNum = (TextView) itemView.findViewById(R.id.tv_num);
                tvMobile = (TextView) itemView.findViewById(R.id.tv_mobile);
                tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            } else if (type == FOOT_VIEW) {
                footView = (LinearLayout) itemView.findViewById(R.id.lin_add);
            }

        }

    }

    /**
     * View type codes; FOOT_VIEW is only ever returned for the last position.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;

    /**
     * 构造函数
     *
     * @param context
     * @param list
     */
    public OederArrangeServiceAdapter(Context context, List<OrderAddArrangEntity.PersonnelEntity> list, String hid) {
        this.context = context;
        this.list = list;
        this.hid = hid;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 staff, getItemCount is 3, so positions 0 and 1 are NORMAL_VIEW and 2 is
        // FOOT_VIEW. An empty list gives only the footer, at position 0.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }


    @Override
    public int getItemCount() {
        return list.size() + 1;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            // Here the position is always below list.size(), because only the last position is the
            // footer.
            final OrderAddArrangEntity.PersonnelEntity itemData = list.get(position);
            holder.tvName.setText(itemData.getName());
            holder.tvNum.setText("(编号：" + itemData.getStaffNo() + ")");
            holder.tvMobile.setText(itemData.getPhone());
            holder.tvMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改添加的服务列表
                    List<OrderAddArrangEntity.PersonnelEntity> childList = ShareListUtils.getServiceList();
                    // Each shared entry with the same service id is marked not added, and the list
                    // is written back through setAddServiceListData. A null or empty shared list
                    // skips this step. itemData's service id must not be null, because equals is
                    // called on it.
                    if (childList != null && childList.size() > 0) {
                        for (int i = 0; i < childList.size(); i++) {
                            if (itemData.getServiceId().equals(childList.get(i).getServiceId())) {
                                childList.get(i).setAdd(false);
                            }
                        }
                        ShareListUtils.setAddServiceListData(childList);
                    }
                    // Removes from the same list that getList returns, using the position captured
                    // when this row was bound.
                    list.remove(position);
                    //tell the fact
                    notifyItemRemoved(position);
                    //you must call this method,or the position will wrong,when you remove one item
                    notifyDataSetChanged();

                }
            });
        } else {

            // The footer always sends the hid given to the constructor.
            holder.footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", hid);
                    IntentUtil.redirectToNextActivity(context, OrderAddArrangServiceActivity.class, bundle);
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == NORMAL_VIEW) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, as RecyclerView expects.
            View view = LayoutInflater.from(context).inflate(R.layout.item_people_service, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view, viewType);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_people_service_add, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view, viewType);
            return viewHolder;
        }

    }
}
