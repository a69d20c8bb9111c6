/*
 * Wraps a list of ShopCarEntity items, returned as the same reference the setter stored.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class ShopCarBean {
    private List<ShopCarEntity> shopList;

    public List<ShopCarEntity> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopCarEntity> shopList) {
        this.shopList = shopList;
    }
}
