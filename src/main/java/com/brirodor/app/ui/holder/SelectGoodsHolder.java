/*
 * Supplies the item_select_goods row for an IViewHolder-based list. The inner ViewHolder finds its
 * views once in initView, and onBindData fills them from a CommodityBean: picture, title,
 * introduction, new price, struck-through old price and a tag image driven by the self-operated
 * flag. Tapping a row opens GoodsInfoActivity with the commodity id and picture.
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
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

public class SelectGoodsHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_select_goods;
    }

    public class ViewHolder extends XViewHolder<CommodityBean>{

        protected ImageView ivPic;
        protected ImageView ivTag;
        protected TextView tvTitle;
        protected TextView tvInfo;
        protected TextView tvMoney;
        protected TextView tvOld;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivPic = view.findViewById(R.id.iv_pic);
            ivTag = view.findViewById(R.id.iv_tag);
            tvTitle = view.findViewById(R.id.tv_title);
            tvInfo = view.findViewById(R.id.tv_info);
            tvMoney = view.findViewById(R.id.tv_money);
            tvOld = view.findViewById(R.id.tv_old);

        }

        @Override
        protected void onBindData(final CommodityBean itemData) {
            // The picture path is turned into an absolute URL before loading, while the click
            // below still passes the raw getPic value as "image".
            XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(itemData.getPic()),ivPic);
            tvTitle.setText(itemData.getTitle());
            tvInfo.setText(itemData.getIntroduction());

            // The price shows unless it is exactly "", "0" or "0.00". For example, "3.50" gives
            // "￥3.50". Otherwise tvMoney is cleared.
            if(!TextUtils.isEmpty(itemData.getNewMoney()) && !(!TextUtils.isEmpty(itemData.getNewMoney()) && itemData.getNewMoney().equals("0")) && !(!TextUtils.isEmpty(itemData.getNewMoney()) &&TextUtils.equals("0.00", itemData.getNewMoney()))){
                tvMoney.setText("￥"+ itemData.getNewMoney());
            }else{
                tvMoney.setText("");
            }
            // Same exact-string test as the new price. If the old price is empty, "0" or "0.00",
            // tvOld is left unchanged.
            if(!TextUtils.isEmpty(itemData.getOldMoney()) && !TextUtils.equals("0", itemData.getOldMoney()) && !TextUtils.equals("0.00", itemData.getOldMoney())){
                tvOld.setText("￥"+ itemData.getOldMoney());
                // setFlags replaces all paint flags with the strike-through flag rather than
                // combining it with the existing ones.
                tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // "0" hides the tag and any other non-empty value, such as "1", shows it. An empty or
            // null value changes nothing.
            if(!TextUtils.isEmpty(itemData.getIsSelfOperated())){
                if(TextUtils.equals("0", itemData.getIsSelfOperated())){
                    ivTag.setVisibility(View.GONE);
                }else{
                    ivTag.setVisibility(View.VISIBLE);
                }
            }
            // Set on every bind and capturing the final itemData, so a recycled row opens the
            // goods now shown in it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id",itemData.getCommodityId());
                    bundle.putString("image",itemData.getPic());
                    IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, bundle);
                }
            });
        }
    }
}
