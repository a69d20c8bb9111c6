/*
 * Builds the order-check list of shops, with one row per shop showing a label for its kind, the
 * shop title and a nested list of that shop's goods. Each getView call creates a new
 * CheckOrderChildAdapter for the goods at that position and sets it on the row's inner list.
 * Because of this, a recycled row view always shows the goods of the shop it is now bound to. A
 * null shop list shows no rows.
 */
package com.brirodor.app.ui.holder.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.frame.weigt.XBaseViewHolder;
import com.base.frame.weigt.XListViewForScrollView;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ShopCarListEntity;

import java.util.List;

public class CheckOrderAdapter extends BaseAdapter {

    private Context context;
    private List<ShopCarListEntity.ShopListBean> list;

    public CheckOrderAdapter(Context context, List<ShopCarListEntity.ShopListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopCarListEntity.ShopListBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_order, null);
        }
        TextView tvYxsj = XBaseViewHolder.get(convertView, R.id.tv_yxsj);
        TextView tvShopName = XBaseViewHolder.get(convertView, R.id.tv_shaop_name);
        XListViewForScrollView mListView = XBaseViewHolder.get(convertView, R.id.mListView);

        ShopCarListEntity.ShopListBean sLBean = list.get(position);
        // Only types "0", "1" and "2" set the label. Empty or other values leave it blank.
        tvYxsj.setText("");
        if (!TextUtils.isEmpty(sLBean.getShopType())) {
            switch (sLBean.getShopType()) {
                case "0":
                    tvYxsj.setText("入驻商家");
                    break;
                case "1":
                    tvYxsj.setText("国宾自营");
                    break;
                case "2":
                    tvYxsj.setText("优选商家");
                    break;
            }
        }

        tvShopName.setText(sLBean.getShopTitle());
        // A fresh child adapter on each call means the inner list never keeps a previous shop's
        // goods; a null goods list gives no rows, since the child's getCount returns 0 for null.
        CheckOrderChildAdapter goodsAdapter = new CheckOrderChildAdapter(context, sLBean.getGoods());
        mListView.setAdapter(goodsAdapter);

        return convertView;
    }
}
