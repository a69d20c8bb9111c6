package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * Shows at most three tags, each position with its own background and text colour.
 */
public class HomeGridTagAdapter extends RecyclerView.Adapter<HomeGridTagAdapter.BaseHolder> {
    private Context mContext;
    private String[] titles;
    public HomeGridTagAdapter(Context context, String[] pString) {
        mContext = context;
        titles = pString;

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_home_tag, null));

    }

    @Override
    public void onBindViewHolder(HomeGridTagAdapter.BaseHolder holder, int position) {
        // Every shown position is 0, 1 or 2, so a recycled holder always gets restyled for its new
        // position.
        if (position == 0) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_red_cline);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else if (position == 1) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_red_low_cline);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_e24c57));
        } else if (position == 2) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_green_cline);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_4bc0b0));
        }
        holder.tvTitle.setText(titles[position]);

    }

    @Override
    public int getItemCount() {
        // Caps the count at three, e.g. five tags show three, and two tags show two.
        if (titles.length >= 3) {
            return 3;
        } else {
            return titles.length;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots, not tag contents.
        return position;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;

        public BaseHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_tag_name);
        }
    }
}
