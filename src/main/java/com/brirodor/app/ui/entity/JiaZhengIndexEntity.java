/*
 * Read-only pair of lists reusing CommodityBean and HousekeepingBean, and either can be null if
 * unset.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Housekeeping home: shops and goods.
 */
public class JiaZhengIndexEntity {
    private List<CommodityBean> commodity;
    private List<HousekeepingBean> housekeeping;

    public List<CommodityBean> getCommodity() {
        return commodity;
    }

    public List<HousekeepingBean> getHousekeeping() {
        return housekeeping;
    }
}
