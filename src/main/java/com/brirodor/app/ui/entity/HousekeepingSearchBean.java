/*
 * Read-only shop record shaped like HousekeepingBean but with no distance or score.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A housekeeping shop in search results.
 */
public class HousekeepingSearchBean {
    private String address;
    private String housekeepingId;
    /**
     * Int flag that defaults to 0 when unset.
     */
    private int isCertification;
    private String pic;
    /**
     * Null rather than empty when unset.
     */
    private List<String> tag;
    private String title;

    public String getAddress() {
        return address;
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

    public List<String> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
