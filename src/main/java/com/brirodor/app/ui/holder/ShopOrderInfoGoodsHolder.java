/*
 * Shows one goods line of an order's detail and opens the product page when the line is tapped.
 * initView looks up the row views, and onBindData fills them from a ShopOrderInfoEntity.ShopIndfo.
 * onBindData also sets a click listener on the row container that calls getData with the commodity
 * id and picture. getData posts the id to the GOODS_INFO endpoint and parses the JSON reply with
 * Gson. It opens GoodsInfoActivity only when the status is 0 and data is present; on a nonzero
 * status it toasts and logs the message. ShopOrderInfoHolder binds this holder to each shop's
 * goods list.
 */
package com.brirodor.app.ui.holder;

import com.brirodor.app.Constant;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.entity.GoodsInfoEntity;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.utils.XImageUtils;

import java.lang.reflect.Type;

/**
 * Uses the same row layout as ShopOrderGoodsHolder but binds a different entity type.
 */
public class ShopOrderInfoGoodsHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_shop_order_goods_item;
    }

    @Override
    protected XViewHolder create(View contentView, RecyclerView.Adapter adapter) {
        return new ViewHolder(contentView, adapter);
    }

    public class ViewHolder extends XViewHolder<ShopOrderInfoEntity.ShopIndfo> {

        private LinearLayout ll_goods;
        private ImageView iv_sell;
        private TextView tv_sell_name;
        private TextView tv_sell_info;
        private TextView tv_sell_money;
        private TextView tv_sell_num;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            iv_sell = (ImageView) itemView.findViewById(R.id.iv_sell);
            tv_sell_name = (TextView) itemView.findViewById(R.id.tv_sell_name);
            tv_sell_info = (TextView) itemView.findViewById(R.id.tv_sell_info);
            tv_sell_money = (TextView) itemView.findViewById(R.id.tv_sell_money);
            tv_sell_num = (TextView) itemView.findViewById(R.id.tv_sell_num);
            // The container comes from R.id.ll_item; it is the view that takes the row's clicks.
            ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        //商品信息
        private void getData(final String goodsId, final String image) {
            // The product lookup runs on each tap. The result decides whether the product page
            // opens.
            HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GOODS_INFO);
            httpRequestParams.addBodyParameter("commodityId", goodsId);
            HttpUtils.post(mContext, httpRequestParams, new HttpResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // GoodsInfoEntity inside ResultData rather than a generic map.
                    Type type = new TypeToken<ResultData<GoodsInfoEntity>>() {
                    }.getType();
                    ResultData<GoodsInfoEntity> resultData = gson.fromJson(result, type);
                    // Status 0 with null data does nothing at all: no navigation and no toast.
                    if (resultData.getStatus() == 0) {
                        if (resultData.getData() != null) {

                            Bundle bundle = new Bundle();
                            // Only the id and image are passed on. The fetched GoodsInfoEntity
                            // does not go to the next screen.
                            bundle.putString("id", goodsId);
                            bundle.putString("image", image);
                            IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, bundle);
                        }
                    } else {
                        XToastUtil.showToast(mContext, resultData.getMsg());
                        Log.e("tag", "=======" + resultData.getMsg());
                    }
                }

                // A failed request and request completion both leave the screen unchanged with no
                // message.
                @Override
                public void onFailed(String error) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

        @Override
        protected void onBindData(final ShopOrderInfoEntity.ShopIndfo itemData) {
            XImageUtils.load(mContext, itemData.getCommodityPic(), iv_sell);
            tv_sell_name.setText(itemData.getCommodityName());
            tv_sell_info.setText(itemData.getSpecName());
            tv_sell_money.setText(String.format("￥%s", itemData.getCommodityMoney()));
            tv_sell_num.setText(String.format("x %s", itemData.getCommodityNum()));

            // Reassigned on every bind, so the click uses the current item's id and picture.
            ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData(itemData.getCommodityId(), itemData.getCommodityPic());
                }
            });
        }
    }
}
