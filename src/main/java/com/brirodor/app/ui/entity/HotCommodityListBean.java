/*
 * Read-only goods record with id, name, brief, picture, type and old and new price, all Strings.
 */
package com.brirodor.app.ui.entity;

/**
 * A goods item of a shop.
 */
public class HotCommodityListBean {
    private String commodityBrief;
    private String commodityId;
    private String commodityName;
    private String commodityPic;
    /**
     * Type is kept as a String whose values are not interpreted here.
     */
    private String commodityType;
    /**
     * Prices are text, so any arithmetic or comparison needs parsing by the caller.
     */
    private String newMoney;
    private String oldMoney;

    public String getCommodityBrief() {
        return commodityBrief;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPic() {
        return commodityPic;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getNewMoney() {
        return newMoney;
    }

    public String getOldMoney() {
        return oldMoney;
    }
}
