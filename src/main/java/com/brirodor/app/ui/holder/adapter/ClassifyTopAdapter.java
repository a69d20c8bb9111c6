/*
 * Shows second-level mall category names in a RecyclerView, with one selected name in red and the
 * rest in the common text color. Taps do not change the selection here: a click only reports the
 * item view and its current adapter position to the listener, and the caller decides whether to
 * call setSelection. The click handler is attached during binding, so the listener must be set
 * before rows are bound. Rows bound earlier stay without a handler until the list is refreshed.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.MallClassEntity;

import java.util.List;

public class ClassifyTopAdapter extends RecyclerView.Adapter<ClassifyTopAdapter.BaseHolder> {

    /**
     * -1 matches no position, so no name is red until setSelection is called.
     */
    private int selected = -1;//选中位置
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private List<MallClassEntity.MallsClassListBean.SecondBean> list;

    public ClassifyTopAdapter(Context mContext, List<MallClassEntity.MallsClassListBean.SecondBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classify, null));
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        MallClassEntity.MallsClassListBean.SecondBean data = list.get(position);
        holder.tvMobile.setText(data.getClassName());

        // Both colors are set explicitly so that a recycled holder drops an earlier red highlight.
        if (selected == position) {
            holder.tvMobile.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else {
            holder.tvMobile.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens instead of being captured at
                    // bind time, so it stays correct after items move; it can be
                    // RecyclerView.NO_POSITION while a layout change is pending.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {


        protected TextView tvMobile;


        public BaseHolder(View view) {
            super(view);
            tvMobile = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * 单击事件监听器
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /***
     * 改变选中状态
     */
    public void setSelection(int position) {
        // Redraws every row so the old selection goes back to the normal color; a value that
        // matches no position clears the highlight.
        this.selected = position;
        notifyDataSetChanged();
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list is reordered.
        return position;
    }
}
