/*
 * Lists the staff of a house order in an adapter view, each with a round photo, a name and an
 * evaluated or not-yet-evaluated label. The list passed to the constructor is the only data and is
 * never replaced. getCount treats null as empty, and getView reuses a recycled cell when one is
 * passed in.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.OrderInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * The people serving a house order: photo, name and whether they have been evaluated.
 */
public class PeopleInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderInfoEntity.PeopleInfoBean> list;

    public PeopleInfoAdapter(Context context, List<OrderInfoEntity.PeopleInfoBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter view has no positions for which to ask
        // getItem or getView.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when there is none to recycle. The photo, the name and the state
        // are all set again on every call, so a reused cell shows the new person in full.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_people_info, parent, false);
        }
        OrderInfoEntity.PeopleInfoBean bean = list.get(position);
        ImageView ivHead = XBaseViewHolder.get(convertView, R.id.iv_head);
        TextView tvName = XBaseViewHolder.get(convertView, R.id.tv_name);
        TextView tvState = XBaseViewHolder.get(convertView, R.id.tv_state);
        XImageUtils.loadCircle(mContext, bean.getPicUrl(), ivHead, R.mipmap.img_touxiang_moren);
        tvName.setText(bean.getName());
        // "1" is evaluated; anything else is still to evaluate.
        tvState.setText("1".equals(bean.getIsEvaluation()) ? "已评价" : "未评价");
        return convertView;
    }
}
