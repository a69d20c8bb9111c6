/*
 * Binds order entries to rows that show a shop logo and name, an invoice flag, a fare and a nested
 * list filled from getShopIndfo through OrderShopInforChildAdaper. getView reuses convertView when
 * one is given and rebinds the fields from the list entry at that position.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.base.frame.weigt.XListViewForScrollView;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class OrderShopInforAdaper extends BaseAdapter {
    private Context context;
    /**
     * getCount accepts null and then returns 0.
     */
    private List<ShopOrderInfoEntity.OrderInfo> list;

    public OrderShopInforAdaper(Context context, List<ShopOrderInfoEntity.OrderInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopOrderInfoEntity.OrderInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lauout_shop_order_info_item, null);
        }

        ImageView iv_gb = XBaseViewHolder.get(convertView, R.id.iv_gb);
        TextView tv_gbzy = XBaseViewHolder.get(convertView, R.id.tv_gbzy);
        TextView tv_fapiao = XBaseViewHolder.get(convertView, R.id.tv_fapiao);
        TextView tv_fare = XBaseViewHolder.get(convertView, R.id.tv_fare);
        XListViewForScrollView mListView = XBaseViewHolder.get(convertView, R.id.mListView);


        ShopOrderInfoEntity.OrderInfo orderInfo = list.get(position);
        // The logo and name show only when isSelf is exactly "2". For any other value, or a null
        // entry, both are cleared so a reused view shows none from before.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getIsSelf()) && orderInfo.getIsSelf().equals("2")) {

            // The logo path is turned into an absolute URL before it is loaded.
            XImageUtils.loadFitImage(context, UrlConversionUtils.getAbsoluteImgUrl(orderInfo.getShopLogo()), iv_gb);
            tv_gbzy.setText(orderInfo.getShopName());
        } else {
            iv_gb.setImageDrawable(null);
            tv_gbzy.setText("");
        }
        // Invoice "1" shows 有 (yes) and "2" shows 没有 (no). Any other value, or an empty one,
        // leaves tv_fapiao's text untouched.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getIsInvoice())) {
            switch (orderInfo.getIsInvoice()) {
                case "1":
                    tv_fapiao.setText("有");
                    break;
                case "2":
                    tv_fapiao.setText("没有");
                    break;
            }
        }
        tv_fare.setText(orderInfo.getFare());

        // Each getView call creates a new child adapter and sets it directly on the nested
        // XListViewForScrollView.
        OrderShopInforChildAdaper adaper = new OrderShopInforChildAdaper(context, orderInfo.getShopIndfo());
        mListView.setAdapter(adaper);

        return convertView;
    }
}
