/*
 * Wraps a list of withdrawal records, each with id, money, pay time, status and withdrawal time as
 * strings. With no setters, the list is null until the object is filled from outside, such as by
 * reflection.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop's withdrawal records.
 */
public class TixianCodeEntity {
    private List<WithdrawRecordBean> withdrawRecord;

    public List<WithdrawRecordBean> getWithdrawRecord() {
        return withdrawRecord;
    }

    public static class WithdrawRecordBean {
        private String id;
        private String money;
        private String payTime;
        private String status;
        private String withdrawTime;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getStatus() {
            return status;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }
    }
}
