/*
 * Binds one CommodityBean to an item_good row. It loads the picture, shows or hides the tag icon,
 * and fills in the name and introduction. It shows the new and old prices with a ￥ prefix, and
 * makes the whole row open GoodsInfoActivity. IViewHolder gives the layout and builds the inner
 * ViewHolder through create. That holder finds its views once in initView and fills them each time
 * onBindData runs.
 */
package com.brirodor.app.ui.holder;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.entity.CommodityBean;
import com.brirodor.app.utils.XImageUtils;

public class GoodHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_good;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    /**
     * Row holder typed to CommodityBean. onBindData reads every view field, so initView must have
     * set them all before any bind.
     */
    public class ViewHolder extends XViewHolder<CommodityBean> {

        protected ImageView ivPic;
        protected ImageView ivTag;
        protected TextView tvName;
        protected TextView tvJs;
        protected TextView tvMoney;
        protected TextView tvOld;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {

            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvJs = (TextView) view.findViewById(R.id.tv_js);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvOld = (TextView) view.findViewById(R.id.tv_old);
        }

        @Override
        protected void onBindData(final CommodityBean itemData) {

            // The picture goes straight to XImageUtils.loadFitImage as returned, with no
            // conversion of the path.
            XImageUtils.loadFitImage(mContext, itemData.getPic(), ivPic);
            // Only the exact string "1" shows the tag; every other value hides it. The flag must
            // be non-null here, because equals is called on it.
            if (itemData.getIsSelfOperated().equals("1")) {
                ivTag.setVisibility(View.VISIBLE);
            } else {
                ivTag.setVisibility(View.GONE);
            }

            // Name and introduction are set on every bind, so a recycled row never keeps text from
            // the item it showed before.
            tvName.setText(itemData.getTitle());
            tvJs.setText(itemData.getIntroduction());

            // The new price is shown only when it is non-empty and is neither "0" nor "0.00"; for
            // those values the text is cleared.
            if (!TextUtils.isEmpty(itemData.getNewMoney()) && !(!TextUtils.isEmpty(itemData.getNewMoney()) && itemData.getNewMoney().equals("0")) && !(!TextUtils.isEmpty(itemData.getNewMoney()) && TextUtils.equals("0.00", itemData.getNewMoney()))) {
                tvMoney.setText("￥" + itemData.getNewMoney());
            } else {
                tvMoney.setText("");
            }
            // The old price follows the same rule: empty, "0" or "0.00" clears it,
            // otherwise it gets the ￥ prefix and a strike-through.
            if (!TextUtils.isEmpty(itemData.getOldMoney()) && !TextUtils.equals("0", itemData.getOldMoney()) && !TextUtils.equals("0.00", itemData.getOldMoney())) {
                tvOld.setText("￥" + itemData.getOldMoney());
                tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvOld.setText("");
            }

            // A new listener is attached on each bind and captures the final itemData. A recycled
            // row therefore always opens the commodity it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // GoodsInfoActivity receives only the commodity id, under the key "id".
                    bundle.putString("id", itemData.getCommodityId());
                    IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, bundle);
                }
            });
        }
    }
}
