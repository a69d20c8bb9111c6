/*
 * Wraps a list of statistics records, each pairing an order number with its money and time as
 * strings; with no setters, the list is null until filled from outside.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop's statistics records.
 */
public class TongJiCodeEntity {
    private List<HousStatisticsRecordBean> housStatisticsRecord;

    public List<HousStatisticsRecordBean> getHousStatisticsRecord() {
        return housStatisticsRecord;
    }

    public static class HousStatisticsRecordBean {
        private String money;
        private String orderNo;
        private String time;

        public String getMoney() {
            return money;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTime() {
            return time;
        }
    }
}
