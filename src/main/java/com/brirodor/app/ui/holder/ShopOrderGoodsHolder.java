/*
 * Shows one purchased item of a mall order as a row in a nested list. The outer holder supplies
 * the row layout and creates the inner ViewHolder. The inner ViewHolder looks up its child views
 * in initView and fills them from a MallOrderBean.CommodityBean in onBindData. onBindData reads
 * the view fields that initView assigns, so it relies on initView having run first.
 * ShopOrderHolder binds this holder to the goods list inside each order row.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.MallOrderBean;
import com.brirodor.app.utils.XImageUtils;

/**
 * One instance is bound to an XRecyclerView adapter. It then creates a ViewHolder for each row the
 * adapter inflates from getLayout.
 */
public class ShopOrderGoodsHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_shop_order_goods_item;
    }

    @Override
    protected XViewHolder create(View contentView, RecyclerView.Adapter adapter) {
        return new ViewHolder(contentView, adapter);
    }

    public class ViewHolder extends XViewHolder<MallOrderBean.CommodityBean> {

        private LinearLayout ll_item;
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
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

        @Override
        protected void onBindData(MallOrderBean.CommodityBean itemData) {
            // The picture URL goes straight to XImageUtils, which loads it into the thumbnail
            // using the holder's context.
            XImageUtils.load(mContext, itemData.getCommodityPic(), iv_sell);
            tv_sell_name.setText(itemData.getTitle());
            tv_sell_info.setText(itemData.getCommoditySpecification());
            // The money value is shown as it comes, behind a yuan sign, so "12.50" appears as
            // "￥12.50".
            tv_sell_money.setText(String.format("￥%s", itemData.getCommodityMoney()));
            // The quantity gets an "x " prefix, so a count of 3 reads "x 3".
            tv_sell_num.setText(String.format("x %s", itemData.getCommodityNum()));
        }
    }
}
