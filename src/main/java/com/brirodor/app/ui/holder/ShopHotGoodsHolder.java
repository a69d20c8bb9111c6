/*
 * Binds a hot commodity to a product card in the item_select_goods layout, the same layout
 * ShopClassfiyGoodsHolder uses. The card shows the picture, loaded from an absolute URL built from
 * the picture path, along with the name, the brief, the ￥-prefixed current and old prices, and a
 * tag icon chosen by commodity type. Each text field is set or cleared on every bind, and the
 * brief is hidden when empty, so a recycled card keeps nothing from its previous item. Tapping the
 * card opens GoodsInfoActivity with the commodity id under "id" and the raw picture path under
 * "image".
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
import com.brirodor.app.ui.entity.HotCommodityListBean;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

public class ShopHotGoodsHolder extends IViewHolder<HotCommodityListBean> {

    @Override
    protected XViewHolder<HotCommodityListBean> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopHotGoodsHolder.ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_select_goods;
    }

    public class ViewHolder extends XViewHolder<HotCommodityListBean> {
        protected ImageView ivPic;
        protected ImageView ivTag;
        protected TextView tvTitle;
        protected TextView tvInfo;
        protected TextView tvMoney;
        protected TextView tvOld;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvOld = (TextView) view.findViewById(R.id.tv_old);
        }

        @Override
        protected void onBindData(final HotCommodityListBean itemData) {
            // The absolute URL is used only for loading, while the click handler passes the
            // unconverted path.
            XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(itemData.getCommodityPic()), ivPic);
            tvTitle.setText(itemData.getCommodityName());
            // An empty brief hides the view so it takes no space. The text is still set
            // afterwards, which clears any earlier brief.
            if (TextUtils.isEmpty(itemData.getCommodityBrief())){
                tvInfo.setVisibility(View.GONE);
            }else {
                tvInfo.setVisibility(View.VISIBLE);
            }
            tvInfo.setText(itemData.getCommodityBrief());
            // The price is shown only when it is non-empty and not "0" or "0.00". For example,
            // "9.90" displays as "￥9.90". Otherwise the price text is cleared.
            if (!TextUtils.isEmpty(itemData.getNewMoney())&&!(TextUtils.isEmpty(itemData.getNewMoney())||itemData.getNewMoney().equals("0"))&&!TextUtils.equals("0.00", itemData.getNewMoney())){
                tvMoney.setText("￥" + itemData.getNewMoney());
            } else {
                tvMoney.setText("");
            }
            // The strike-through is set only together with a shown old price. It is added to the
            // existing paint flags.
            if (!TextUtils.isEmpty(itemData.getOldMoney())&&!TextUtils.equals("0",itemData.getOldMoney())&&!TextUtils.equals("0.00",itemData.getOldMoney())){
                tvOld.setText("￥" + itemData.getOldMoney());
                tvOld.getPaint().setFlags(tvOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Clearing the text keeps a recycled card from showing the previous item's old
                // price.
                tvOld.setText("");
            }
            // "0" shows icon_ziying and "1" shows icon_yxsj, while other non-empty types hide the
            // tag. An empty type also hides the tag.
            if (!TextUtils.isEmpty(itemData.getCommodityType())){
                if (TextUtils.equals("0",itemData.getCommodityType())){
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.icon_ziying);
                }else if (TextUtils.equals("1",itemData.getCommodityType())){
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.icon_yxsj);
                } else {
                    ivTag.setVisibility(View.GONE);
                }
            } else {
                ivTag.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, capturing the final itemData, so the card always
            // opens the commodity it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", itemData.getCommodityId());
                    b.putString("image", itemData.getCommodityPic());
                    IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, b);
                }
            });
        }
    }

}
