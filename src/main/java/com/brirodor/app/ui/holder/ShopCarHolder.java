/*
 * Renders one shop group of a shopping cart: a shop logo chosen by shop type, the shop title, an
 * optional shop checkbox and a nested list of the shop's goods drawn by GoodsHolder. The
 * showCheckBox flag given to the constructor controls both the shop checkbox and the goods holder.
 * Selection flows downward on bind: when the shop is checked, every goods entry handed to the
 * nested list is marked checked too. User toggles flow upward. A touch sets the static flag
 * ShopCarActivity.isUserClickCheckOneShopAllGoods, and the change listener then clears it, stores
 * the new state on the entity and posts the entity on the default EventBus.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.shop.ShopCarActivity;
import com.brirodor.app.ui.entity.GoodsListEntity;
import com.brirodor.app.ui.entity.ShopCarEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarHolder extends IViewHolder<ShopCarEntity> {
    /**
     * Set once in the constructor. It is read by every ViewHolder this instance creates, because
     * ViewHolder is an inner class and sees the outer field.
     */
    private boolean showCheckBox;
    public ShopCarHolder(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
    @Override
    protected XViewHolder<ShopCarEntity> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopCarHolder.ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_shop_car;
    }
    protected View rootView;
    public class ViewHolder extends XViewHolder<ShopCarEntity> {
        private TextView tvTitle;
        private ImageView imgShopLogo;
        private XRecyclerView recyclerAllShop;
        private TextView btnSq;
        private CheckBox checkboxTitle;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            // Checkbox visibility and the nested item holder are set up once per created view, not
            // per bind. onBindData therefore only swaps the data.
            checkboxTitle=(CheckBox) view.findViewById(R.id.checkbox_title);
            checkboxTitle.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
            imgShopLogo = (ImageView)view.findViewById(R.id.img_shop_logo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            recyclerAllShop = (XRecyclerView) view.findViewById(R.id.recycler_all_shop);
            recyclerAllShop.getAdapter().bindHolder(new GoodsHolder(showCheckBox));
        }

        @Override
        protected void onBindData(final ShopCarEntity itemData) {
            // The ArrayList copy holds the same GoodsListEntity objects, so marking them checked
            // changes the cart entities themselves. When the shop is unchecked, the goods keep
            // whatever state they already had; nothing is unchecked here.
            List<GoodsListEntity> list = new ArrayList<>(itemData.getGoods());
            if(itemData.isChecked()) {
                for(int i = 0 ; i < list.size() ; i ++) {
                    list.get(i).setChecked(itemData.isChecked());
                }
            }
            // The nested adapter receives the copied list each bind, so the row always shows the
            // goods of the shop it is currently bound to.
            recyclerAllShop.getAdapter().setData(0,list);
            // Types 0 and 2 share the shop icon, and type 1 uses the small logo.
            switch (itemData.getShopType()){
                case 0:
                    imgShopLogo.setImageResource(R.mipmap.icon_dianpu);
                    break;
                case 1:
                    imgShopLogo.setImageResource(R.mipmap.ic_small_logo);
                    break;
                case 2:
                    imgShopLogo.setImageResource(R.mipmap.icon_dianpu);
                    break;
            }
            tvTitle.setText(itemData.getShopTitle());
            // The listener from the previous bind is detached first, so this programmatic change
            // cannot reach the previous shop.
            checkboxTitle.setOnCheckedChangeListener(null);
            checkboxTitle.setChecked(itemData.isChecked());
            // Returning false leaves the touch unconsumed, so the CheckBox still toggles normally.
            // The listener only marks the coming change as user-made.
            checkboxTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ShopCarActivity.isUserClickCheckOneShopAllGoods= true;
                    return false;
                }
            });
            // The listener is attached after setChecked, so restoring the bound state never posts
            // an event.
            checkboxTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a change preceded by a touch is forwarded, and the flag is cleared at
                    // once, so each touch forwards at most one change. The flag is static, so it
                    // is shared by every row and by the activity.
                    if(ShopCarActivity.isUserClickCheckOneShopAllGoods){
                        ShopCarActivity.isUserClickCheckOneShopAllGoods = false;
                        itemData.setChecked(b);
                        // The entity itself is posted, already carrying the new checked value, so
                        // subscribers can act on it directly.
                        EventBus.getDefault().post(itemData);
                    }
                }
            });

        }
    }


}
