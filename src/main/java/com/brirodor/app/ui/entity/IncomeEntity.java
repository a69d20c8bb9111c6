/*
 * Read-only wrapper of records, each an amount, time and type kept as Strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Income (or welfare) records.
 */
public class IncomeEntity {
    /**
     * Null unless set from outside the class.
     */
    private List<IncomeRecordBean> incomeRecord;

    public List<IncomeRecordBean> getIncomeRecord() {
        return incomeRecord;
    }

    public static class IncomeRecordBean {
        /**
         * Text amount, so summing records needs parsing by the caller.
         */
        private String money;
        private String time;
        private String type;

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
