/*
 * Binds a hot commodity to a product card in the item_select_goods layout. The card shows the
 * picture, loaded from an absolute URL built from the commodity picture path, along with the name,
 * the brief, the current and old prices prefixed with ￥, and a tag icon for type "1". Tapping the
 * card opens GoodsInfoActivity with the commodity id and the unconverted picture path in a Bundle.
 * The holder keeps no state besides its view references, so everything shown comes from the item
 * passed to onBindData.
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

public class ShopClassfiyGoodsHolder extends IViewHolder<HotCommodityListBean> {

    @Override
    protected XViewHolder<HotCommodityListBean> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopClassfiyGoodsHolder.ViewHolder(convertView, adapter);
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
            // The picture path goes through UrlConversionUtils before loading, while the click
            // handler below passes the raw path.
            XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(itemData.getCommodityPic()), ivPic);
            tvTitle.setText(itemData.getCommodityName());
            tvInfo.setText(itemData.getCommodityBrief());
            // A new price is shown only when it is non-empty and not "0" or "0.00". For example,
            // "12.50" becomes "￥12.50", while "0.0" would still show. When nothing is shown, the
            // text is cleared.
            if (!TextUtils.isEmpty(itemData.getNewMoney())&&!(TextUtils.isEmpty(itemData.getNewMoney())||itemData.getNewMoney().equals("0"))&&!TextUtils.equals("0.00", itemData.getNewMoney())){
                tvMoney.setText("￥" + itemData.getNewMoney());
            }else {
                tvMoney.setText("");
            }
            // The old price follows the same rule as the new price: it must be non-empty and not
            // "0" or "0.00". For example, "8" shows as "￥8". The strike-through is OR-ed into the
            // existing paint flags, so other flags on the paint are kept.
            if (!TextUtils.isEmpty(itemData.getOldMoney())&&!TextUtils.equals("0",itemData.getOldMoney())&&!TextUtils.equals("0.00",itemData.getOldMoney())){
                tvOld.setText("￥" + itemData.getOldMoney());
                tvOld.getPaint().setFlags(tvOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Type "1" shows the icon_ziying tag, and any other non-empty type hides it. An empty
            // type hides it as well.
            if (!TextUtils.isEmpty(itemData.getCommodityType())){
                if (TextUtils.equals("1",itemData.getCommodityType())){
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.icon_ziying);
                }else {
                    ivTag.setVisibility(View.GONE);
                }
            }else {
                ivTag.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled card opens the commodity it
            // currently shows. itemData is final so the anonymous listener can capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target activity reads the commodity under "id" and the picture path
                    // under "image".
                    Bundle b = new Bundle();
                    b.putString("id",itemData.getCommodityId());
                    b.putString("image",itemData.getCommodityPic());
                    IntentUtil.redirectToNextActivity(mContext,GoodsInfoActivity.class,b);
                }
            });
        }
    }

}
