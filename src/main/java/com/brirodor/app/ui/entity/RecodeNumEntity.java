/*
 * Wraps a list of RecordEntity entries, each pairing a money String with a num String. Both are
 * read-only, and both must be parsed before any price-per-count arithmetic.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Reservation-count packages a shop can buy.
 */
public class RecodeNumEntity {
    private List<RecordEntity> record;

    public List<RecordEntity> getRecord() {
        return record;
    }

    public static class RecordEntity {
        private String money;
        private String num;

        public String getMoney() {
            return money;
        }

        public String getNum() {
            return num;
        }
    }
}
