/*
 * Holds HotCommodityListBean items in a field named shopCommodityList, while its getter and setter
 * are named for hotCommodityList and read and write that field.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class StoreGoodsEntity {
    private List<HotCommodityListBean> shopCommodityList;

    public List<HotCommodityListBean> getHotCommodityList() {
        return shopCommodityList;
    }

    public void setHotCommodityList(List<HotCommodityListBean> shopCommodityList) {
        this.shopCommodityList = shopCommodityList;
    }
}
