/*
 * Feeds a multi-select list of service tags to an AdapterView. Each cell is a TextView showing a
 * service name whose selected state flips on tap. The chosen tags are kept in a map from class id
 * to service name. getView reads this map to restore selection when cells are recycled, and
 * callers read it through getMap.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约陪护 TextView选择Adapter
 */

public class ServiceClassSelectAdapter extends BaseAdapter {

    private List<ServiceTagBean> serviceTagBeanList;
    private Context context;
    /**
     * Keyed by class id, so tags that share a class id also share one selection and one entry. The
     * value is the service name most recently put for that id.
     */
    private Map<String,String> map = new HashMap<>();

    public ServiceClassSelectAdapter(Context context, List<ServiceTagBean> serviceTagBeanList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell may still show another tag's selection, so setSelected below always
        // resets it from the map.
        convertView = (convertView == null) ? View.inflate(context, R.layout.item_text_select, null) : convertView;
        final TextView tvYyHome = XBaseViewHolder.get(convertView, R.id.tv_money);
        final ServiceTagBean serviceTagBean = serviceTagBeanList.get(position);
        tvYyHome.setText(serviceTagBean.getServiceName());
        tvYyHome.setSelected(map.containsKey(serviceTagBean.getClassId()));
        tvYyHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state and the map change together, keeping them in step. No
                // redraw is requested because only this cell changes.
                if (tvYyHome.isSelected()){
                    tvYyHome.setSelected(false);
                    map.remove(serviceTagBean.getClassId());
                }else {
                    tvYyHome.setSelected(true);
                    map.put(serviceTagBean.getClassId(),serviceTagBean.getServiceName());
                }
            }
        });

        return convertView;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public interface OnCallback{
        void onSucess(Map<String,String> map);
    }

}
