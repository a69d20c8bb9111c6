/*
 * Shows the goods of one shop inside the order-check list, one row per item with its picture,
 * name, specification, price and quantity. CheckOrderAdapter creates one of these for each shop
 * row and passes in that shop's goods list. A null list yields no rows, and items are only read,
 * never changed.
 */
package com.brirodor.app.ui.holder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopCarListEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class CheckOrderChildAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCarListEntity.ShopListBean.GoodsBean> list;

    public CheckOrderChildAdapter(Context context, List<ShopCarListEntity.ShopListBean.GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null goods list counts as empty, so a shop without goods shows an empty inner list
        // instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopCarListEntity.ShopListBean.GoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_order_child, null);
        }
        CheckBox cbTitle = XBaseViewHolder.get(convertView, R.id.checkbox_title);
        ImageView imgShopLogo = XBaseViewHolder.get(convertView, R.id.img_shop_logo);
        TextView tvName = XBaseViewHolder.get(convertView, R.id.tv_name);
        TextView tvInfo = XBaseViewHolder.get(convertView, R.id.tv_info);
        TextView tvPrice = XBaseViewHolder.get(convertView, R.id.tv_price);
        TextView tvNum = XBaseViewHolder.get(convertView, R.id.tv_num);

        ShopCarListEntity.ShopListBean.GoodsBean sData = list.get(position);
        // The stored picture path is passed through UrlConversionUtils.getAbsoluteImgUrl first, so
        // the image loader receives the URL that method returns.
        XImageUtils.loadFitImage(context, UrlConversionUtils.getAbsoluteImgUrl(sData.getGoodsPic()), imgShopLogo);
        tvName.setText(sData.getGoodsName());
        tvInfo.setText(sData.getGoodsSpecifications());
        // The price is prefixed with the yuan sign; for example, money 12.5 shows as "￥12.5".
        tvPrice.setText("￥" + sData.getGoodsMoney());
        tvNum.setText(sData.getGoodsNum());

        return convertView;
    }
}
