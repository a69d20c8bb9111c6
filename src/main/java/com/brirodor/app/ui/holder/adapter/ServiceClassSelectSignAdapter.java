/*
 * Feeds a single-select list of service tags to an AdapterView, using the same cell layout as the
 * multi-select adapter. One position is marked at a time. The caller reports a choice through
 * changeState, which stores the index and redraws, and getView then selects that cell and
 * deselects every other one.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ServiceTagBean;

import java.util.List;

/**
 * 预约陪护 TextView选择Adapter
 */

public class ServiceClassSelectSignAdapter extends BaseAdapter {

    private List<ServiceTagBean> serviceTagBeanList;
    private Context context;
    /**
     * -1 means nothing is selected, since no position can equal it.
     */
    private int selectorPosition = -1;

    public ServiceClassSelectSignAdapter(Context context, List<ServiceTagBean> serviceTagBeanList) {
        this.context = context;
        this.serviceTagBeanList = serviceTagBeanList;
    }

    @Override
    public int getCount() {
        if (serviceTagBeanList == null) {
            return 0;
        }
        return serviceTagBeanList.size();
    }

    @Override
    public ServiceTagBean getItem(int position) {
        return serviceTagBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = (convertView == null) ? View.inflate(context, R.layout.item_text_select, null) : convertView;
        TextView tvMoney = XBaseViewHolder.get(convertView, R.id.tv_money);
        final ServiceTagBean  serviceTagBean = serviceTagBeanList.get(position);
        tvMoney.setText(serviceTagBean.getServiceName());
        // Both branches set the state because a recycled cell may carry the selection of an
        // earlier position.
        if (selectorPosition == position) {
            tvMoney.setSelected(true);
        } else {
            tvMoney.setSelected(false);
        }
        return convertView;
    }

    public void changeState(int pos) {
        selectorPosition = pos;
        // Redraws every cell so the old choice is cleared. For example, changeState(2) after
        // changeState(0) leaves only cell 2 selected.
        notifyDataSetChanged();
    }

}
