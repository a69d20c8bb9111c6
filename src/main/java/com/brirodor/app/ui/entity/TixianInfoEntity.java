/*
 * Wraps one withdrawal's details in a nested bean: bank, account number, certificate list, contact
 * phone, amount, shop and time. Only getters exist, so getWithdrawalDetails returns null until the
 * object is filled from outside, and callers must check it before reading a detail.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Details of one withdrawal.
 */
public class TixianInfoEntity {
    private WithdrawalDetailsBean withdrawalDetails;

    public WithdrawalDetailsBean getWithdrawalDetails() {
        return withdrawalDetails;
    }

    public static class WithdrawalDetailsBean {
        private String bank;
        private String bankName;
        private String bankNum;
        /**
         * A list of strings; the getter hands back the stored list itself.
         */
        private List<String> certificate;
        private String contactPhone;
        private String money;
        private String shopId;
        private String shopName;
        private String time;

        public String getBank() {
            return bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNum() {
            return bankNum;
        }

        public List<String> getCertificate() {
            return certificate;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getMoney() {
            return money;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTime() {
            return time;
        }
    }
}
