package com.brirodor.app.ui.holder.adapter;

import android.content.Context;

import com.brirodor.app.ui.entity.MallClassEntity;
import com.brirodor.app.ui.holder.GridViewClassifyAdapter;

import java.util.List;

/**
 * One page of the mall home's category grid: the classify grid's page, icon and name, with no
 * choice marked.
 */
public class GridViewAdapter extends GridViewClassifyAdapter {

    public GridViewAdapter(Context context, List<MallClassEntity.MallsClassListBean> list, int curIndex, int pageSize) {
        super(context, list, curIndex, pageSize);
    }
}
