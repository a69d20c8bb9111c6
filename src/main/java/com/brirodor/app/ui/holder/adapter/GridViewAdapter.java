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
import com.brirodor.app.ui.entity.MallClassEntity;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * One page of the mall category grid: icon and name. Every page gets the whole list with its
 * page index and page size; positions are page-relative.
 */
public class GridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<MallClassEntity.MallsClassListBean> mDatas;
    private int curIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<MallClassEntity.MallsClassListBean> list, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mDatas = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // A full page while items follow this page, else what is left: 10 items at 8 a page
        // give 8 on page 0 and 2 on page 1.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : mDatas.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_grid, parent, false);
        }
        MallClassEntity.MallsClassListBean bean = mDatas.get(position + curIndex * pageSize);
        TextView textView = XBaseViewHolder.get(convertView, R.id.textView);
        ImageView imageView = XBaseViewHolder.get(convertView, R.id.imageView);
        textView.setText(bean.getClassName());
        XImageUtils.loadCircle(context, bean.getClassPic(), imageView);
        return convertView;
    }
}
