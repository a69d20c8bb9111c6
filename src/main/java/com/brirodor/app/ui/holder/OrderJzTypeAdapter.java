/*
 * Supplies a fixed list of five order-type filters shown as text chips. At most one chosen
 * position is highlighted, and each position maps to a type code string.
 */
package com.brirodor.app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;

public class OrderJzTypeAdapter extends BaseAdapter{
    private Context context;
    /**
     * A value of -1 means no chip is highlighted. changeState stores the chosen index and
     * refreshes every row.
     */
    private int selectorPosition=-1;
    private String[] names = {"全部订单","保姆/钟点工","保洁","月嫂/育儿嫂","优秀助理"};
    // type codes, matching names by index
    private String[] numS = {"-1","1","0","2","4"};

    public OrderJzTypeAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public String getItem(int i) {
        // Returns the type code, not the label: position 2 gives "0" for the label "保洁", and
        // position 0 gives "-1".
        return numS[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view==null)
            view= LayoutInflater.from(context).inflate(R.layout.item_text, null);
        final TextView tvTitle = XBaseViewHolder.get(view, R.id.tv_title);
        // Both branches set the background and the text colour, so a recycled view never keeps
        // another chip's highlight.
        if (selectorPosition==i){
            tvTitle.setBackgroundResource(R.drawable.bg_red_soild);
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            tvTitle.setBackgroundResource(R.drawable.bg_gray_cline_five);
            tvTitle.setTextColor(context.getResources().getColor(R.color.colorCommonText));
        }
        tvTitle.setText(names[i]);
        return view;
    }

    public void changeState(int pos) {
        selectorPosition=pos;
        notifyDataSetChanged();
    }
}
