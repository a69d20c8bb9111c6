/*
 * Groups search results into three independent lists, commodity, excellentAssistants and
 * housekeeping, each with a plain getter and setter. The lists are stored by reference and start
 * as null, so a result kind that was never set reads as null rather than as an empty list.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 搜索实体類
 */
public class SearchEntity {

    private List<CommodityBean> commodity;
    private List<ExcellentAssistantsBean> excellentAssistants;
    private List<HousekeepingSearchBean> housekeeping;
    public List<HousekeepingSearchBean> getHousekeeping() {
        return housekeeping;
    }

    public void setHousekeeping(List<HousekeepingSearchBean> housekeeping) {
        this.housekeeping = housekeeping;
    }

    public List<CommodityBean> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<CommodityBean> commodity) {
        this.commodity = commodity;
    }

    public List<ExcellentAssistantsBean> getExcellentAssistants() {
        return excellentAssistants;
    }

    public void setExcellentAssistants(List<ExcellentAssistantsBean> excellentAssistants) {
        this.excellentAssistants = excellentAssistants;
    }

}
