/*
 * Fully mutable cart group: a list of GoodsListEntity lines plus a shop id, title, type, list
 * position and checked flag, each set through its own setter. The goods list is stored and
 * returned by reference, so callers share one list with the entity.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop in the shopping cart with its goods lines.
 */
public class ShopCarEntity {
    private List<GoodsListEntity> goods;
    /**
     * Starts at 0 until set, which is also a valid first index. Code that relies on it should set
     * it when building the group.
     */
    private int shopDataListPosition;
    private String shopId;
    private String shopTitle;
    /**
     * An int here, while ShopCarListEntity.ShopListBean keeps shopType as a String, so copying
     * between the two needs conversion.
     */
    private int shopType;
    /**
     * Defaults to false. Nothing in the class ties it to the goods lines, so callers keep the two
     * in step.
     */
    private boolean checked;

    public List<GoodsListEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsListEntity> goods) {
        this.goods = goods;
    }

    public int getShopDataListPosition() {
        return shopDataListPosition;
    }

    public void setShopDataListPosition(int shopDataListPosition) {
        this.shopDataListPosition = shopDataListPosition;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
