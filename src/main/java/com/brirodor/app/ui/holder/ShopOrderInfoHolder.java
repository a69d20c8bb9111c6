/*
 * Shows one shop section of an order's detail: the shop name, a shop-type icon and a nested list
 * of that shop's goods. initView binds ShopOrderInfoGoodsHolder to the nested adapter once per
 * view holder. onBindData copies the shop's items into that adapter and picks the icon from the
 * string isSelf value.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is bound to the order detail's XRecyclerView adapter. It creates a ViewHolder for
 * each shop section.
 */
public class ShopOrderInfoHolder extends IViewHolder {


    @Override
    public int getLayout() {
        return R.layout.item_shop_order_info;
    }

    @Override
    protected XViewHolder create(View contentView, RecyclerView.Adapter adapter) {
        return new ViewHolder(contentView, adapter);
    }

    public class ViewHolder extends XViewHolder<ShopOrderInfoEntity.OrderInfo> {


        private ImageView iv_shop_type;
        private TextView tv_shop_name;
        private XRecyclerView recyclerAllGoods;
        private LinearLayout ll_goods;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            iv_shop_type = (ImageView) itemView.findViewById(R.id.iv_shop_type);
            ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
            recyclerAllGoods = (XRecyclerView) itemView.findViewById(R.id.recycler_all_goods);
            recyclerAllGoods.getAdapter().bindHolder(new ShopOrderInfoGoodsHolder());
        }


        @Override
        protected void onBindData(final ShopOrderInfoEntity.OrderInfo itemData) {
            // Copies the item references into a new list for the nested adapter. A null item list
            // would throw here.
            List<ShopOrderInfoEntity.ShopIndfo> datas = new ArrayList<>(itemData.getShopIndfo());
            recyclerAllGoods.getAdapter().setData(0, datas);
            tv_shop_name.setText(itemData.getShopName());
            // isSelf is compared as the string "1", so a null or any other value falls to the
            // shop-icon branch. Both branches leave the shop name visible.
            if ("1".equals(itemData.getIsSelf())) {
                iv_shop_type.setImageResource(R.mipmap.ic_small_logo);
                tv_shop_name.setVisibility(View.VISIBLE);
            } else {
                tv_shop_name.setVisibility(View.VISIBLE);
                if ("1".equals(itemData.getIsFeatured())) {
                    iv_shop_type.setImageResource(R.mipmap.icon_dianpu);
                } else {
                    iv_shop_type.setImageResource(R.mipmap.icon_dianpu);
                }
            }

        }
    }
}
