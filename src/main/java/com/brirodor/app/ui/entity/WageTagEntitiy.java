/*
 * Lists wage groups, each ServiceTagBean pairing a key with its list of string values; the getters
 * return the stored lists themselves, and null when absent.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Wage choices: each group with its values.
 */
public class WageTagEntitiy {
    private List<ServiceTagBean> serviceTag;

    public List<ServiceTagBean> getServiceTag() {
        return serviceTag;
    }

    public static class ServiceTagBean {
        private List<String> value;
        private String key;

        public List<String> getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }
}
