package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Goods a shop can pick from.
 */
public class HaoHuoEntity {
    private List<CommodityBean> commodity;

    public List<CommodityBean> getCommodity() {
        return commodity;
    }
}
