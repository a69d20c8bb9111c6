/*
 * Read-only wrapper of a shop list plus one isHouse flag that applies to the whole object, not to
 * any one shop.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Shops the signed-in user manages.
 */
public class MagnListEntity {
    private List<HousListBean> housList;
    private String isHouse;

    public List<HousListBean> getHousList() {
        return housList;
    }

    public String getIsHouse() {
        return isHouse;
    }

    public static class HousListBean {
        private String housId;
        private String housLogo;
        private String housName;
        /**
         * Per-shop owner flag kept as text, separate from the list-level isHouse.
         */
        private String isOwner;
        /**
         * Status text whose values this class does not interpret.
         */
        private String status;

        public String getHousId() {
            return housId;
        }

        public String getHousLogo() {
            return housLogo;
        }

        public String getHousName() {
            return housName;
        }

        public String getIsOwner() {
            return isOwner;
        }

        public String getStatus() {
            return status;
        }
    }
}
