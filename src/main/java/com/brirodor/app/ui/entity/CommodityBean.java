/*
 * Read-only goods record holding id, title, picture, introduction, self-operated flag and two
 * prices, all as Strings.
 */
package com.brirodor.app.ui.entity;

/**
 * A goods item in lists and search results.
 */
public class CommodityBean {
    private String commodityId;
    private String introduction;
    private String isSelfOperated;
    /**
     * Both prices are text, so comparing or summing them needs parsing by the caller, and this
     * class does no conversion.
     */
    private String newMoney;
    private String oldMoney;
    private String pic;
    private String title;

    public String getCommodityId() {
        return commodityId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsSelfOperated() {
        return isSelfOperated;
    }

    public String getNewMoney() {
        return newMoney;
    }

    public String getOldMoney() {
        return oldMoney;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
