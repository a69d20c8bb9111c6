/*
 * Shows each CityBean's city name in the tvCity view of the row layout given by layoutId, while
 * the rest of the list handling comes from CommonAdapter.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.CityBean;
import com.brirodor.app.ui.holder.adapter.base.CommonAdapter;
import com.brirodor.app.ui.holder.adapter.base.ViewHolder;

import java.util.List;

public class CityAdapter extends CommonAdapter<CityBean> {
    public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean bean) {
        holder.setText(R.id.tvCity,bean.getCity());
    }
}
