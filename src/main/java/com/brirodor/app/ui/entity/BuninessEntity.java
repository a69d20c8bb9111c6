/*
 * Read-only wrapper around a list of businesses, where each entry carries identity, logo, name,
 * score, tags, distance, authentication flag, region and shop numbering, all returned as stored.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Housekeeping businesses of a service class.
 */
public class BuninessEntity {
    /**
     * No setter exists, so the list stays null unless filled from outside the class, and iterating
     * it unchecked would throw.
     */
    private List<BusinessListBean> businessList;

    public List<BusinessListBean> getBusinessList() {
        return businessList;
    }

    public static class BusinessListBean {
        private String businessId;
        private String businessLogo;
        private String businessName;
        /**
         * A primitive float, so an absent score reads as 0.0 rather than null, unlike the String
         * fields.
         */
        private float businessScore;
        private List<String> businessTag;
        private String distance;
        /**
         * Kept as a String, not a boolean, and its values are not interpreted anywhere in this
         * class.
         */
        private String isAuthentication;
        private String region;
        private String shopNumbering;

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessLogo() {
            return businessLogo;
        }

        public String getBusinessName() {
            return businessName;
        }

        public float getBusinessScore() {
            return businessScore;
        }

        public List<String> getBusinessTag() {
            return businessTag;
        }

        public String getDistance() {
            return distance;
        }

        public String getIsAuthentication() {
            return isAuthentication;
        }

        public String getRegion() {
            return region;
        }

        public String getShopNumbering() {
            return shopNumbering;
        }
    }
}
