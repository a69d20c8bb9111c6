/*
 * Binds a GoodsListEntity to an item_goods row and lets the user change its quantity and selection
 * in place. The constructor flag decides, in initView, whether a row shows the plus/minus stepper
 * and checkbox or only a read-only "x N" label. Each quantity or checked change updates the bound
 * entity and posts that same object on the default EventBus. Checkbox events pass through static
 * flags on ShopCarActivity. The touch listener sets the flag and the change listener clears it, so
 * only changes that follow a touch are forwarded.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.shop.ShopCarActivity;
import com.brirodor.app.ui.entity.GoodsListEntity;
import com.brirodor.app.utils.XImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * item_goods.xml
 */

public class GoodsHolder extends IViewHolder {


    /**
     * Fixed for the holder's lifetime and read in initView. Every row built from one GoodsHolder
     * therefore uses the same mode.
     */
    private boolean showIncreaseDecrease; //是否显示加减按钮

    public GoodsHolder(boolean showIncreaseDecrease) {
        this.showIncreaseDecrease = showIncreaseDecrease;
    }

    @Override
    public int getLayout() {
        return R.layout.item_goods;
    }

    @Override
    protected XViewHolder create(View itemView, RecyclerView.Adapter adapter) {
        return new ViewHolder(itemView,adapter);
    }


    public class ViewHolder extends XViewHolder<GoodsListEntity>{

        private ImageView img_logo;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_spec;
        private TextView tv_goods_num_label;
        private View ll_increase_decrease;
        private ImageView iv_decrease;
        private TextView tv_goods_num;
        private ImageView iv_increase;
        private CheckBox checkbox;


        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {

            img_logo = (ImageView) view.findViewById(R.id.img_logo);
            iv_decrease = (ImageView) view.findViewById(R.id.iv_decrease);
            iv_increase = (ImageView) view.findViewById(R.id.iv_increase);
            tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_goods_num_label = (TextView) view.findViewById(R.id.tv_goods_num_label);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            ll_increase_decrease = view.findViewById(R.id.ll_increase_decrease);

            // true shows the stepper and checkbox and hides the count label; false does the
            // reverse.
            ll_increase_decrease.setVisibility(showIncreaseDecrease?View.VISIBLE:View.GONE);
            checkbox.setVisibility(showIncreaseDecrease?View.VISIBLE:View.GONE);
            tv_goods_num_label.setVisibility(showIncreaseDecrease?View.GONE:View.VISIBLE);
        }

        @Override
        protected void onBindData(final GoodsListEntity itemData) {

            XImageUtils.load(mContext,itemData.getGoodsPic(),img_logo);

            // Both the stepper count and the label are filled even though only one is visible.
            // Either mode then shows the current quantity.
            tv_goods_num.setText(String.valueOf(itemData.getGoodsNum()));
            tv_goods_num_label.setText(String.format("x %s",String.valueOf(itemData.getGoodsNum())));
            tv_name.setText(itemData.getGoodsName());
            tv_spec.setText(itemData.getGoodsSpecifications());
            tv_price.setText(String.format("￥%s",itemData.getGoodsMoney()));

            //商品数量减
            iv_decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button never takes the quantity below 1. At 1 it shows a toast and
                    // returns without changing or posting anything.
                    if (itemData.getGoodsNum()==1){
                        XToastUtil.showToast(mContext,"不能减少了");
                        return;
                    }
                    itemData.setGoodsNum(itemData.getGoodsNum() - 1);
                    tv_goods_num.setText(String.valueOf(itemData.getGoodsNum()));
                    // The entity itself is posted, so any subscriber to this type receives the
                    // updated goodsNum.
                    EventBus.getDefault().post(itemData);
                }
            });

            //商品数量加
            iv_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ceiling check reads the count on screen, which binding and every click
                    // set from goodsNum. At or above stock, the quantity is set to stock and still
                    // posted. Example: stock 5 and 5 shown stays 5; stock 5 and 3 shown becomes 4.
                    if(Integer.parseInt(tv_goods_num.getText().toString())>=itemData.getStock()){
                        XToastUtil.showToast(mContext, "库存不足");
                        tv_goods_num.setText(itemData.getStock()+"");
                        itemData.setGoodsNum(itemData.getStock());
                        tv_goods_num.setText(String.valueOf(itemData.getGoodsNum()));
                        EventBus.getDefault().post(itemData);
                    }else {
                        itemData.setGoodsNum(itemData.getGoodsNum() + 1);
                        tv_goods_num.setText(String.valueOf(itemData.getGoodsNum()));
                        EventBus.getDefault().post(itemData);
                    }
                }
            });

            /**
             * 商品选中
             */

            checkbox.setOnCheckedChangeListener(null);
            // No change listener is attached at this point, so restoring the saved state on a
            // recycled row fires no callback.
            checkbox.setChecked(itemData.isChecked());

            // Returning false leaves the touch unconsumed, so the checkbox still toggles. The flag
            // marks the change that follows as coming from the user.
            checkbox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //用户手动操作 复选按钮
                    ShopCarActivity.isUserClickCheckGoods = true;
                    return false;
                }
            });

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Changes made in code, such as setChecked during binding, arrive with the
                    // flag false and are ignored. A user change clears this flag and
                    // ShopCarActivity's two other selection flags, stores the new state on the
                    // entity and posts it.
                    if (ShopCarActivity.isUserClickCheckGoods){
                        ShopCarActivity.isUserClickCheckGoods = false;
                        ShopCarActivity.isUserClickCheckOneShopAllGoods = false;
                        ShopCarActivity.isUserClickCheckAllShopAllGoods = false;

                        //设置商品选中状态
                        itemData.setChecked(checked);
                        EventBus.getDefault().post(itemData);
                    }
                }
            });
        }
    }
}
