/*
 * Wraps a list of ScrollInfoBean entries, each made of four read-only Strings: demand, id, phone
 * and province. The class sets nothing itself, so every value, and the list too, stays null unless
 * filled from outside. The list getter returns the stored reference without copying.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Scrolling notices of the hourly worker page.
 */
public class ScrollEntity {
    private List<ScrollInfoBean> scrollInfo;

    public List<ScrollInfoBean> getScrollInfo() {
        return scrollInfo;
    }

    public static class ScrollInfoBean {
        private String demand;
        private String id;
        private String phone;
        private String province;

        public String getDemand() {
            return demand;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }
    }
}
