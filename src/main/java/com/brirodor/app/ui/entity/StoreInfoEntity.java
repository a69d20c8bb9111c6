/*
 * Read-only holder for a shop header's fields, with getters and no setters or constructor. Nothing
 * in the class assigns a field, so each value stays null, or 0 for the float score, unless the
 * object is filled from outside, such as by reflection.
 */
package com.brirodor.app.ui.entity;

/**
 * A shop's page header.
 */
public class StoreInfoEntity {
    private String excellentShop;
    private float score;
    private String servicePhone;
    private String shopAdrs;
    private String shopBrief;
    private String shopLogo;
    private String shopName;
    private String shopType;

    public String getExcellentShop() {
        return excellentShop;
    }

    public float getScore() {
        return score;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getShopAdrs() {
        return shopAdrs;
    }

    public String getShopBrief() {
        return shopBrief;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopType() {
        return shopType;
    }
}
