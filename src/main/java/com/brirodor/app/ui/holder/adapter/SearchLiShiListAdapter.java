/*
 * Shows stored search-history strings in a RecyclerView, one row per string. Tapping a row posts
 * that string on the default EventBus. Tapping a row's delete icon removes the entry from the
 * list, writes the shortened list back through ShareLiShiListUtils under the key "list", and
 * redraws. The adapter keeps the caller's own list reference, so removals made here also show up
 * in the caller's list.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.utils.ShareLiShiListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索历史记录
 */
public class SearchLiShiListAdapter extends RecyclerView.Adapter<SearchLiShiListAdapter.BaseHolder> {


    private Context mContext;
    /**
     * The same list object that was passed to the constructor. A null list gives zero rows.
     */
    private List<String> list;

    public SearchLiShiListAdapter(Context context, List<String> datas) {
        mContext = context;
        list = datas;
    }


    public class BaseHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected ImageView imgDel;

        public BaseHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            imgDel = view.findViewById(R.id.img_del);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_string, null));
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, final int position) {

        holder.tvTitle.setText(list.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is the plain String, so subscribers receive it by matching on the
                // String type.
                EventBus.getDefault().post(list.get(position));
            }
        });
        holder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time, not the bound one, so the icon
                // removes the entry the row shows now. NO_POSITION means the row is not laid out,
                // so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                list.remove(pos);
                // Saves before redrawing so the stored history matches what is drawn.
                // notifyDataSetChanged rebinds every row, which reattaches the row-click listeners
                // with current positions.
                ShareLiShiListUtils.setData("list",list);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id shifts when an earlier entry is deleted.
        return position;
    }

}
