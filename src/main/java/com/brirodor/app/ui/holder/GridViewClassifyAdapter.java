/*
 * Shows one page of a shared category list in a grid and colors one chosen cell red. curIndex and
 * pageSize turn page-local positions into indexes in mDatas. setChoicePosition stores the
 * highlighted position and asks the grid to redraw.
 */
package com.brirodor.app.ui.holder;

import android.content.Context;
import android.util.Log;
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
 * 选择不同的子类，变色
 */
public class GridViewClassifyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MallClassEntity.MallsClassListBean> mDatas;
    private int curIndex;//页数下标，表示第几页，从0开始
    private int pageSize;//每一页显示的个数
    /**
     * Page-local position of the red cell. -1 means none, because no position is negative.
     */
    private int choicePosition = -1;
    private Context context;

    public GridViewClassifyAdapter(Context context, List<MallClassEntity.MallsClassListBean> list, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.mDatas = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        //如果集合在本页之后还有数据，取每页个数，否则取剩余的元素个数
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : mDatas.size() - curIndex * pageSize;
    }

    @Override
    public Object getItem(int position) {
        // Global index = position + curIndex * pageSize. With pageSize 8, position 0 on page 1 is
        // item 8.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the same global index.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell is reused as it is. Its text, image and color are all reset below, so
        // nothing from the old item stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_grid, parent, false);
        }
        //position是当前页面可以显示的data的下标，index是真正data的下标
        int index = position + curIndex * pageSize;

        final TextView textView = XBaseViewHolder.get(convertView, R.id.textView);
        ImageView imageView = XBaseViewHolder.get(convertView, R.id.imageView);
        textView.setText(mDatas.get(index).getClassName());
        Log.d("oooo", "getView: " + mDatas.get(index).getClassName());
        XImageUtils.loadCircle(context, mDatas.get(index).getClassPic(), imageView);

        // The choice is compared with the page-local position, not the global index. A choice
        // therefore belongs only to the grid of this adapter's page.
        if (choicePosition != position) {
            textView.setTextColor(context.getResources().getColor(R.color.colorCommonText));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_red));
        }
        return convertView;
    }

    /**
     * 定义一个刷新方法,对外提供一个选中item的position
     */
    public void setChoicePosition(int position) {
        this.choicePosition = position;
        notifyDataSetChanged();
    }
}
