/*
 * Binds commodity records into RecyclerView rows for a featured goods list. Each row shows a
 * picture, a title, the current price, the struck-through original price and a self-operated tag
 * icon. Both price texts are cleared first and filled only when the value is non-empty and not "0"
 * or "0.00", so a recycled row never keeps the previous item's price. Tapping a row opens
 * GoodsInfoActivity with the commodity id under "id" and the picture path under "image".
 */
package com.brirodor.app.ui.holder.adapter;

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
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * 精选
 */
public class SelectedGoodsListAdapter extends RecyclerView.Adapter<SelectedGoodsListAdapter.BaseHolder> {


    private Context mContext;
    private List<CommodityBean> list;

    public SelectedGoodsListAdapter(Context context, List<CommodityBean> datas) {
        mContext = context;
        list = datas;
    }


    public  class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView ivPic;
        protected ImageView ivTag;
        protected TextView tvTitle;
        protected TextView tvInfo;
        protected TextView tvMoney;
        protected TextView tvOld;

        public BaseHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            ivTag = view.findViewById(R.id.iv_tag);
            tvTitle = view.findViewById(R.id.tv_title);
            tvInfo = view.findViewById(R.id.tv_info);
            tvMoney = view.findViewById(R.id.tv_money);
            tvOld = view.findViewById(R.id.tv_old);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_goods, null));
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        final CommodityBean commodityBean = list.get(position);
        // The bean's picture path is made absolute before it is loaded into the thumbnail.
        XImageUtils.load(mContext, UrlConversionUtils.getAbsoluteImgUrl(commodityBean.getPic()), holder.ivPic);
        holder.tvTitle.setText(commodityBean.getTitle());
        // Cleared before the checks so a missing or zero price shows nothing. For example, "0.00"
        // fails the last test and leaves the text empty, while "12.50" shows as ￥12.50.
        holder.tvMoney.setText("");
        //新价格
        if (!TextUtils.isEmpty(commodityBean.getNewMoney())) {
            if (!TextUtils.isEmpty(commodityBean.getNewMoney()) && !commodityBean.getNewMoney().equals("0") && !TextUtils.isEmpty(commodityBean.getNewMoney()) && !TextUtils.equals("0.00", commodityBean.getNewMoney())) {
                holder.tvMoney.setText("￥" + commodityBean.getNewMoney());
            }
        }
        holder.tvOld.setText("");
        //旧价格
        if (!TextUtils.isEmpty(commodityBean.getOldMoney())) {
            // Only the exact strings "0" and "0.00" count as zero here, so a value such as "0.0"
            // is still shown.
            if (!TextUtils.equals("0", commodityBean.getOldMoney()) && !TextUtils.equals("0.00", commodityBean.getOldMoney())) {
                holder.tvOld.setText("￥" + commodityBean.getOldMoney());
                // The strike-through flag stays on this view's paint after the bind. When a later
                // item has no old price, the text is empty, so there is nothing for the line to
                // cross out.
                holder.tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            }
        }
        //参数 1自营 0 商家
        if (!TextUtils.isEmpty(commodityBean.getIsSelfOperated())) {
            // Only "0" hides the tag, and any other non-empty value shows it. An empty value
            // leaves whatever visibility the recycled view already had.
            if (TextUtils.equals("0", commodityBean.getIsSelfOperated())) {
                holder.ivTag.setVisibility(View.GONE);
            } else {
                holder.ivTag.setVisibility(View.VISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("id", commodityBean.getCommodityId());
                // The image extra is the bean's raw path, not the absolute URL used for the
                // thumbnail.
                bundle.putString("image", commodityBean.getPic());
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
        return position;
    }

}
