/*
 * Read-only shop record with title, address, distance, picture, tags, a float score and an int
 * certification flag.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A housekeeping shop in home lists.
 */
public class HousekeepingBean {
    private String address;
    private String distance;
    private String housekeepingId;
    /**
     * An int here, while CollectShopEntity holds the same kind of flag as a String, so checks on
     * the two cannot be shared directly.
     */
    private int isCertification;
    private String pic;
    private float score;
    private List<String> tag;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getHousekeepingId() {
        return housekeepingId;
    }

    public int getIsCertification() {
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
