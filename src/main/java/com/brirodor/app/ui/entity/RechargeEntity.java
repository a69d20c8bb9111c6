/*
 * Wraps a list of InfoBean entries, each a read-only money, time and title String. The list is
 * returned as stored and is null until filled.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Recharge records.
 */
public class RechargeEntity {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Money is text, so summing entries needs parsing first.
         */
        private String money;
        private String time;
        private String title;

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
