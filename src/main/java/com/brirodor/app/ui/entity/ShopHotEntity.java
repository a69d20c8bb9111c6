/*
 * Wraps a hotCommodityList of HotCommodityListBean items, stored and returned as the same
 * reference, null until setHotCommodityList is called.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 商铺热推实体
 */
public class ShopHotEntity {
    private List<HotCommodityListBean> hotCommodityList;

    public List<HotCommodityListBean> getHotCommodityList() {
        return hotCommodityList;
    }

    public void setHotCommodityList(List<HotCommodityListBean> hotCommodityList) {
        this.hotCommodityList = hotCommodityList;
    }
}
