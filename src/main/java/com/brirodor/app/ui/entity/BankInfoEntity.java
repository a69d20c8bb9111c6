/*
 * Gson fills the shop's withdrawal account, wrapped under the accountInfo key, which is null when
 * the JSON leaves it out.
 */
package com.brirodor.app.ui.entity;

/**
 * A shop's withdrawal account.
 */
public class BankInfoEntity {
    private AccountInfoBean accountInfo;

    public AccountInfoBean getAccountInfo() {
        return accountInfo;
    }

    /**
     * All values are text, including rate and money, so any arithmetic needs parsing first.
     */
    public static class AccountInfoBean {
        private String accountName;
        private String bankName;
        private String cardNumber;
        private String rate;
        private String money;

        public String getAccountName() {
            return accountName;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getRate() {
            return rate;
        }

        public String getMoney() {
            return money;
        }
    }
}
