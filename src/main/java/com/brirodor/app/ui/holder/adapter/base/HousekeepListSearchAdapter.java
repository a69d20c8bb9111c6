/*
 * Binds search results for housekeeping businesses to RecyclerView rows, each with a picture,
 * name, address, certified badge and a horizontal strip of tags. The list given to the constructor
 * is the only data, and getItemCount treats null as empty. Each holder sets up its tag strip's
 * layout manager when it is created. onBindViewHolder loads the picture, sets the badge and the
 * tags, and attaches the click that opens the business's detail screen.
 */
package com.brirodor.app.ui.holder.adapter.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.entity.HousekeepingSearchBean;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * Housekeeping businesses found by a search: picture, name, certified badge, address and tags.
 * Tapping a row opens HelpInfoActivity with the business id under "id".
 */
public class HousekeepListSearchAdapter extends RecyclerView.Adapter<HousekeepListSearchAdapter.BaseHolder> {

    private Context mContext;
    private List<HousekeepingSearchBean> list;

    public HousekeepListSearchAdapter(Context context, List<HousekeepingSearchBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_housekeep_two, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final HousekeepingSearchBean bean = list.get(position);
        // The stored picture path is turned into an absolute URL before it is handed to the image
        // loader.
        XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(bean.getPic()), holder.ivPic);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvArea.setText(bean.getAddress());
        // 0 is not certified: the badge is hidden.
        holder.tvAuth.setVisibility(bean.getIsCertification() == 0 ? View.GONE : View.VISIBLE);
        // A null or empty tag list hides the strip. A visible strip gets a fresh tag adapter on
        // every bind, so a recycled row never shows the tags of its previous business. Three tags,
        // for example, become a three-element array for that adapter.
        if (bean.getTag() != null && bean.getTag().size() > 0) {
            String[] tags = bean.getTag().toArray(new String[bean.getTag().size()]);
            holder.mGrid.setAdapter(new HomeGridTagAdapter(mContext, tags));
            holder.mGrid.setVisibility(View.VISIBLE);
        } else {
            holder.mGrid.setVisibility(View.GONE);
        }
        // The click uses the bean captured at this bind and is replaced on every bind, so it opens
        // the business the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getHousekeepingId());
                IntentUtil.redirectToNextActivity(mContext, HelpInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The holder is an inner class so that its constructor can use the adapter's context for the
     * tag strip's layout manager.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView ivPic;
        protected TextView tvTitle, tvArea, tvAuth;
        protected RecyclerView mGrid;

        public BaseHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvTitle = view.findViewById(R.id.tv_title);
            tvArea = view.findViewById(R.id.tv_area);
            tvAuth = view.findViewById(R.id.tv_auth);
            mGrid = view.findViewById(R.id.mGrid);
            // One horizontal strip of tags per row; the outer list keeps the vertical scroll.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(manager);
            mGrid.setNestedScrollingEnabled(false);
        }
    }
}
