/*
 * Read-only holder of a list of records, each pairing an amount, a count, a time and a type as
 * strings, exposed only through getters.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop's recharge records.
 */
public class BoninessRecodeEntity {
    /**
     * Null until assigned from outside the class, since no method here sets it.
     */
    private List<RecordEntitiy> record;

    public List<RecordEntitiy> getRecord() {
        return record;
    }

    public static class RecordEntitiy {
        private String money;
        private String num;
        private String time;
        private String type;

        public String getMoney() {
            return money;
        }

        public String getNum() {
            return num;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
