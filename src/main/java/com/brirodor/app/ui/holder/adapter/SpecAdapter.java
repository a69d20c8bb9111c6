/*
 * Lists a product's specifications as selectable chips in an AdapterView, each chip showing the
 * spec's stock name. One selected index, set by the caller through changeState, decides which chip
 * gets the red filled background with white text. Every other chip gets the gray outline and the
 * common text colour.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.GoodsInfoEntity;

import java.util.List;

/**
 * 规格
 */

public class SpecAdapter extends BaseAdapter {

    private List<GoodsInfoEntity.CommoditySpecificatioBean> list;
    private Context context;

    /**
     * -1 means no spec is chosen yet, so every chip draws unselected.
     */
    private int selectorPosition = -1;

    public SpecAdapter(Context context, List<GoodsInfoEntity.CommoditySpecificatioBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public GoodsInfoEntity.CommoditySpecificatioBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = (convertView == null) ? View.inflate(context, R.layout.item_spec, null) : convertView;
        TextView tvTitle = XBaseViewHolder.get(convertView, R.id.tv_title);
        GoodsInfoEntity.CommoditySpecificatioBean commoditySpecificatioBean = list.get(position);
        // Both branches set the background and the colour, so a recycled chip drops the look of
        // the position it showed last.
        if (selectorPosition == position){
            tvTitle.setBackgroundResource(R.drawable.bg_red_soild);
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            tvTitle.setBackgroundResource(R.drawable.bg_gray_cline_five);
            tvTitle.setTextColor(context.getResources().getColor(R.color.colorCommonText));
        }
        tvTitle.setText(commoditySpecificatioBean.getStockName());
        return convertView;
    }

    public void changeState(int pos) {
        selectorPosition = pos;
        // For example, changeState(1) redraws every chip so that only index 1 is red.
        notifyDataSetChanged();
    }

}
