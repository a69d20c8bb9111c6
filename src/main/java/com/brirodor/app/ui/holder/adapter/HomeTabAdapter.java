/*
 * Renders menu tabs from a list of title strings; each tab shows its title and an icon. Binding
 * sets the title and makes the icon open CleaningActivity, and the click handler ignores the
 * position, so every tab leads to that same screen.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.CleaningActivity;

import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.BaseHolder> {
    private Context mContext;
    /**
     * Read directly by getItemCount and by binding, so this list must not be null.
     */
    private List<String> titles;

    public HomeTabAdapter(Context mContext, List<String> titles) {
        this.mContext = mContext;
        this.titles = titles;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_home_tab_menu for each new holder; the holder caches the title and icon
        // views.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_tab_menu, null));
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.tvTitle.setText(titles.get(position));
        // Only the icon gets a click listener here; the title and the rest of the item view get
        // none.
        holder.ivHomeTabIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保洁
                IntentUtil.redirectToNextActivity(mContext,CleaningActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;
        protected ImageView ivHomeTabIco;

        public BaseHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_home_tab_name);
            ivHomeTabIco = view.findViewById(R.id.iv_home_tab_ico);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow a tab if the titles change.
        return position;
    }


}
