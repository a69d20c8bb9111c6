/*
 * Wraps a shopCommodityList of HotCommodityListBean items; the getter returns the stored
 * reference, which stays null until the setter runs.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class ShopClassfiyGoodsEntity {
    private List<HotCommodityListBean> shopCommodityList;

    public List<HotCommodityListBean> getShopCommodityList() {
        return shopCommodityList;
    }

    public void setShopCommodityList(List<HotCommodityListBean> shopCommodityList) {
        this.shopCommodityList = shopCommodityList;
    }
}
