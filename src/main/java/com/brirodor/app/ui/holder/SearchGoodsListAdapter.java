/*
 * Binds a list of CommodityBean goods to RecyclerView rows built from item_good. Each row shows an
 * image, title, introduction, current price, struck-through old price and a tag image, and tapping
 * it opens GoodsInfoActivity with the item's id and picture. The adapter keeps the context and
 * list it was given. onCreateViewHolder inflates a row and BaseHolder looks up its views once,
 * then onBindViewHolder fills them for each position. The list is read directly, so changes to it
 * show only after the caller notifies the adapter.
 */
package com.brirodor.app.ui.holder;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.entity.CommodityBean;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class SearchGoodsListAdapter extends RecyclerView.Adapter<SearchGoodsListAdapter.BaseHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so no bind runs.
     */
    private List<CommodityBean> list;

    public SearchGoodsListAdapter(Context mContext, List<CommodityBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView attaches it
        // later.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_good,null));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Final so the click listener below can capture this row's bean. Each bind replaces the
        // listener, so a recycled row opens the item it now shows.
        final CommodityBean commodityBean = list.get(position);
        XImageUtils.loadFitImage(mContext,commodityBean.getPic(),holder.ivPic);
        holder.tvName.setText(commodityBean.getTitle());
        holder.tvJs.setText(commodityBean.getIntroduction());

        // The new price shows unless it is empty, "0" or "0.00". The match is on the exact string,
        // so "12.5" shows "￥12.5" but "0.0" still shows "￥0.0". Otherwise tvMoney is cleared.
        if(!TextUtils.isEmpty(commodityBean.getNewMoney()) && !(!TextUtils.isEmpty(commodityBean.getNewMoney()) && commodityBean.getNewMoney().equals("0")) && !(!TextUtils.isEmpty(commodityBean.getNewMoney()) &&TextUtils.equals("0.00", commodityBean.getNewMoney()))){
            holder.tvMoney.setText("￥"+ commodityBean.getNewMoney());
        }else{
            holder.tvMoney.setText("");
        }
        // The old price uses the same exact-string test as the new price: "0" and "0.00" hide it,
        // while "19.9" shows "￥19.9".
        if(!TextUtils.isEmpty(commodityBean.getOldMoney()) && !TextUtils.equals("0", commodityBean.getOldMoney()) && !TextUtils.equals("0.00", commodityBean.getOldMoney())){
            holder.tvOld.setText("￥"+ commodityBean.getOldMoney());
            // Strike-through is added to the paint's existing flags.
            holder.tvOld.getPaint().setFlags(holder.tvOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tvOld.setText("");
        }
        // An empty or null flag leaves the tag's visibility as the row's previous bind set it. "0"
        // hides the tag and any other value, such as "1", shows it.
        if(!TextUtils.isEmpty(commodityBean.getIsSelfOperated())){
            if(TextUtils.equals("0", commodityBean.getIsSelfOperated())){
                holder.ivTag.setVisibility(View.GONE);
            }else{
                holder.ivTag.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // GoodsInfoActivity receives the commodity id under "id" and the unconverted
                // picture string under "image".
                bundle.putString("id",commodityBean.getCommodityId());
                bundle.putString("image",commodityBean.getPic());
                IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so row 3 gets id 3, and an item's id changes when it moves to
        // another position.
        return position;
    }

    /**
     * Caches the six child views of an item_good row so binding does not search the view tree each
     * time.
     */
    public class BaseHolder extends RecyclerView.ViewHolder{

        protected ImageView ivPic;
        protected ImageView ivTag;
        protected TextView tvName;
        protected TextView tvJs;
        protected TextView tvMoney;
        protected TextView tvOld;

        public BaseHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            ivTag = view.findViewById(R.id.iv_tag);
            tvName = view.findViewById(R.id.tv_name);
            tvJs = view.findViewById(R.id.tv_js);
            tvMoney = view.findViewById(R.id.tv_money);
            tvOld = view.findViewById(R.id.tv_old);
        }
    }
}
