package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodor.app.R;

/**
 * Uses the same row layout as HomeGridTagAdapter but shows at most two tags, styled for positions
 * 0 and 1.
 */
public class HomeGridTagTwoAdapter extends RecyclerView.Adapter<HomeGridTagTwoAdapter.BaseHolder> {
    private Context mContext;
    private String[] titles;

    public HomeGridTagTwoAdapter(Context context, String[] pString) {
        mContext = context;
        titles = pString;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_home_tag, null));
    }

    @Override
    public void onBindViewHolder(HomeGridTagTwoAdapter.BaseHolder holder, int position) {
        holder.tvTitle.setText(titles[position]);
        // Only positions 0 and 1 are styled. The count below never exceeds two, so no row goes
        // unstyled.
        if (position == 0) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_red_cline);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else if (position == 1) {
            holder.tvTitle.setBackgroundResource(R.drawable.bg_red_low_cline);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_e24c57));
        }


    }

    @Override
    public int getItemCount() {
        // Three or more tags show two. Zero, one or two tags show all of them.
        if (titles.length >= 3) {
            return 2;
        } else {
            return titles.length;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, not tag contents.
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
