/*
 * Lists packages as a number of times with a price and highlights at most one of them as chosen.
 * The caller picks a row by calling changeState, which stores its position and redraws the list.
 * getView then gives that row a red background and red text, and every other row gray ones. A null
 * list shows as empty.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.RecodeNumEntity;

import java.util.List;

public class BusinessMoneyAdapter extends BaseAdapter {

    /**
     * -1 matches no row, so nothing is highlighted until changeState is called with a real
     * position.
     */
    private int selectorPosition = -1;

    private Context context;
    private List<RecodeNumEntity.RecordEntity> list;

    public BusinessMoneyAdapter(Context context, List<RecodeNumEntity.RecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecodeNumEntity.RecordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_text, null);
        }
        TextView tvBtnItem = XBaseViewHolder.get(convertView, R.id.btn_item);
        TextView tvMoney = XBaseViewHolder.get(convertView, R.id.tv_money);
        LinearLayout lin = XBaseViewHolder.get(convertView, R.id.lin);

        RecodeNumEntity.RecordEntity data = list.get(position);

        // For example, a record with num 5 and money 30 shows "5次" and "￥30".
        tvBtnItem.setText(data.getNum() + "次");
        tvMoney.setText("￥" + data.getMoney());

        // Both branches set the background and the text color, so a recycled view that was
        // highlighted is reset when it is used for an unselected row.
        if (selectorPosition == position) {
            lin.setBackgroundResource(R.drawable.bg_red_rec);
            tvBtnItem.setTextColor(parent.getContext().getResources().getColor(R.color.color_red));
        } else {
            lin.setBackgroundResource(R.drawable.bg_gray_rec);
            tvBtnItem.setTextColor(parent.getContext().getResources().getColor(R.color.color_text_gray));
        }

        return convertView;
    }

    /**
     * Any position outside the list, such as -1, clears the highlight; notifyDataSetChanged
     * redraws the visible rows so the old choice loses its red colors.
     */
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }
}
