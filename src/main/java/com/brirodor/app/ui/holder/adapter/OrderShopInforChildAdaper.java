/*
 * Supplies rows for a list widget from ShopIndfo product entries, one row per entry, with a null
 * list counting as zero rows. getView reuses the row view it is handed, or inflates the product
 * item layout when there is none. It then looks up the child views through XBaseViewHolder and
 * fills the picture, name, spec and price from the entry at that position.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class OrderShopInforChildAdaper extends BaseAdapter {
    private Context context;
    private List<ShopOrderInfoEntity.ShopIndfo> list;

    public OrderShopInforChildAdaper(Context context, List<ShopOrderInfoEntity.ShopIndfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopOrderInfoEntity.ShopIndfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means any layout_ attributes on the layout's root are
            // not applied, and this happens only once for each row view that is later reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.lauout_shop_order_info_itemproduct, null);
        }
        ImageView ivProductLog = XBaseViewHolder.get(convertView, R.id.iv_productLog);
        TextView tvProductName =  XBaseViewHolder.get(convertView, R.id.tv_product_name);
        TextView tvProductInfo =  XBaseViewHolder.get(convertView, R.id.tv_product_info);
        TextView tvProductMoney =  XBaseViewHolder.get(convertView, R.id.tv_product_money);
        TextView tvProductNum =  XBaseViewHolder.get(convertView, R.id.tv_product_num);
        TextView tvFapiao =  XBaseViewHolder.get(convertView, R.id.tv_fapiao);
        TextView tvFare =  XBaseViewHolder.get(convertView, R.id.tv_fare);
        ShopOrderInfoEntity.ShopIndfo shopIndfo=list.get(position);

        // The picture path passes through UrlConversionUtils.getAbsoluteImgUrl before loading, so
        // an entry's stored path need not be absolute.
        XImageUtils.loadFitImage(context, UrlConversionUtils.getAbsoluteImgUrl(shopIndfo.getCommodityPic()), ivProductLog);
        tvProductName.setText(shopIndfo.getCommodityName());
        tvProductInfo.setText(shopIndfo.getSpecName());
        tvProductMoney.setText(shopIndfo.getCommodityMoney());
        return convertView;
    }
}
