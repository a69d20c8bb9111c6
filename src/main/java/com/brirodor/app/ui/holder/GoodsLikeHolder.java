/*
 * Binds a GoodsInfoEntity.CommodityPushBean to an item_select_goods row. The row shows the
 * picture, name and brief, the new price and a struck-through old price, and a tag icon chosen by
 * goods type. Tapping the row opens GoodsInfoActivity with the goods id and picture path. The
 * inner ViewHolder finds its views in initView and fills them all on every onBindData.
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
import com.brirodor.app.ui.entity.GoodsInfoEntity;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

public class GoodsLikeHolder extends IViewHolder {


    @Override
    public int getLayout() {
        return R.layout.item_select_goods;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    protected View rootView;

    /**
     * Row holder typed to CommodityPushBean. Its six view fields are set in initView and read on
     * each bind.
     */
    public class ViewHolder extends XViewHolder<GoodsInfoEntity.CommodityPushBean> {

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

            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvOld = (TextView) view.findViewById(R.id.tv_old);
        }

        @Override
        protected void onBindData(final GoodsInfoEntity.CommodityPushBean itemData) {

            // The picture path passes through UrlConversionUtils.getAbsoluteImgUrl before loading.
            // The click bundle below sends the path unconverted.
            XImageUtils.loadFitImage(mContext, UrlConversionUtils.getAbsoluteImgUrl(itemData.getGoodsPic()), ivPic);
            tvTitle.setText(itemData.getGoodsName());
            tvInfo.setText(itemData.getGoodsBrief());
            // Both prices are shown as returned, after a "¥" prefix. There is no check for empty
            // or zero values here.
            tvMoney.setText("¥" + itemData.getGoodsNewMoney());
            tvOld.setText("¥" + itemData.getGoodsOldMoney());
            // The old price is struck through on every bind, whatever its value.
            tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The tag changes only for a non-empty type: "0" gets icon_ziying, any other value
            // icon_yxsj; an empty type hides the tag.
            if (!TextUtils.isEmpty(itemData.getGoodsType())) {
                if (TextUtils.equals("0", itemData.getGoodsType())) {
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.icon_ziying);
                } else {
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.icon_yxsj);
                }
            } else {
                ivTag.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so a recycled row opens the goods it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemData.getGoodsId());
                    // The raw picture path goes under "image", next to the goods id under "id".
                    bundle.putString("image", itemData.getGoodsPic());
                    IntentUtil.redirectToNextActivity(mContext, GoodsInfoActivity.class, bundle);//跳商品详情页
                }
            });
        }
    }


}
