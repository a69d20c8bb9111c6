/*
 * Read-only record of one shop with id, title, picture, area, certification flag, score and tags.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A collected housekeeping shop.
 */
public class CollectShopEntity {
    private String area;
    private String houseKeepingId;
    /**
     * String flag whose values this class does not interpret.
     */
    private String isCertification;
    private String pic;
    /**
     * Primitive float, so an absent score reads as 0.0.
     */
    private float score;
    private List<String> tag;
    private String title;

    public String getArea() {
        return area;
    }

    public String getHouseKeepingId() {
        return houseKeepingId;
    }

    public String getIsCertification() {
        return isCertification;
    }

    public String getPic() {
        return pic;
    }

    public float getScore() {
        return score;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
