/*
 * Lists shop orders (OrderInfo), one row each, showing the shop name and logo plus a single
 * product block with picture, name, spec, price, invoice and fare. The shop fields come straight
 * from the order. The product block is filled by a loop over the order's ShopIndfo list that
 * writes into one shared set of views. BaseHolder finds all of these views once, when the holder
 * is created.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class RecyleServiceMallOrderShopInfoAdaper extends RecyclerView.Adapter<RecyleServiceMallOrderShopInfoAdaper.BaseHolder> {
    private Context mContext;
    private List<ShopOrderInfoEntity.OrderInfo> orderInfoList;

    public RecyleServiceMallOrderShopInfoAdaper(Context mContext, List<ShopOrderInfoEntity.OrderInfo> orderInfoList) {
        this.mContext = mContext;
        this.orderInfoList = orderInfoList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lauout_shop_order_info_item, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        ShopOrderInfoEntity.OrderInfo orderInfo = orderInfoList.get(position);
        holder.tvStoreName.setText(orderInfo.getShopName());
        // The logo path is made absolute and loaded with XImageUtils.load, not the fit or circle
        // variants the other adapters here use.
        XImageUtils.load(mContext, UrlConversionUtils.getAbsoluteImgUrl(orderInfo.getShopLogo()), holder.ivStoreLog);

        // Each pass writes into the same one set of product views, so after the loop they hold the
        // last product; for example, with products A, B and C, the row shows C's picture, name and
        // price. An empty product list leaves these views as a previous bind set them.
        for (int i = 0; i < orderInfoList.get(position).getShopIndfo().size(); i++) {
            ShopOrderInfoEntity.ShopIndfo shopIndfo = orderInfoList.get(position).getShopIndfo().get(i);
            XImageUtils.load(mContext, UrlConversionUtils.getAbsoluteImgUrl(shopIndfo.getCommodityPic()), holder.ivProductLog);
            holder.tvProductName.setText(shopIndfo.getCommodityName());
            holder.tvProductContent.setText(shopIndfo.getSpecName());
            holder.tvProductMoney.setText(shopIndfo.getCommodityMoney());
            // Invoice and fare come from the order, not the product, so every pass writes the same
            // two values.
            holder.tvFapiao.setText(orderInfo.getIsInvoice());
            holder.tvFare.setText(orderInfo.getFare());

        }

    }

    @Override
    public int getItemCount() {
        return orderInfoList == null ? 0 : orderInfoList.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an order's id changes when orders ahead of it are added or
        // removed.
        return position;
    }

    /**
     * Non-static inner class; it caches every view of the row once, so binding does no view
     * lookups.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView ivStoreLog;
        protected TextView tvStoreName;
        protected ImageView ivProductLog;
        protected TextView tvProductName;
        protected TextView tvProductContent;
        protected TextView tvProductMoney;
        protected TextView tvProductNum;
        protected TextView tvFapiao;
        protected TextView tvFare;

        public BaseHolder(View view) {
            super(view);
            ivStoreLog = (ImageView) view.findViewById(R.id.iv_gb);
            tvStoreName = (TextView) view.findViewById(R.id.tv_gbzy);
            ivProductLog = (ImageView) view.findViewById(R.id.iv_productLog);
            tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            tvProductContent = (TextView) view.findViewById(R.id.tv_product_info);
            tvProductMoney = (TextView) view.findViewById(R.id.tv_product_money);
            tvProductNum = (TextView) view.findViewById(R.id.tv_product_num);
            tvFapiao = (TextView) view.findViewById(R.id.tv_fapiao);
            tvFare = (TextView) view.findViewById(R.id.tv_fare);
        }
    }
}
