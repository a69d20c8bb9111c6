/*
 * Read-only order tree. The top level holds one BillInfoBean, one UserInfoBean, a status String
 * and a list of OrderInfo, and each OrderInfo holds its own list of ShopIndfo lines. All four
 * nested types are static and have only getters, so the whole tree is filled from outside. Any
 * absent node reads as null, so readers must check level by level, for example getOrderInfo() and
 * then getShopIndfo().
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Details of a mall order.
 */
public class ShopOrderInfoEntity {
    private BillInfoBean billInfo;
    /**
     * Each OrderInfo carries a shop name, logo and merchant id along with its own lines. The list
     * is returned as stored.
     */
    private List<OrderInfo> orderInfo;
    private String orderStatus;
    private UserInfoBean userInfo;

    public BillInfoBean getBillInfo() {
        return billInfo;
    }

    public List<OrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class OrderInfo {
        /**
         * fare appears both here and in BillInfoBean. They are separate fields, and the class
         * computes no relation between them.
         */
        private String fare;
        /**
         * The is-prefixed values are Strings, not booleans, so callers test them as text and
         * decide how null counts.
         */
        private String isFeatured;
        private String isInvoice;
        private String isSelf;
        private List<ShopIndfo> shopIndfo;
        private String shopLogo;
        private String shopName;
        private String merchantId;

        public String getFare() {
            return fare;
        }

        public String getIsFeatured() {
            return isFeatured;
        }

        public String getIsInvoice() {
            return isInvoice;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public List<ShopIndfo> getShopIndfo() {
            return shopIndfo;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMerchantId() {
            return merchantId;
        }
    }

    /**
     * A top-level nested type rather than one inside OrderInfo, although OrderInfo's list is its
     * only holder in this class.
     */
    public static class ShopIndfo {
        private String commodityId;
        private String commodityMoney;
        private String commodityName;
        /**
         * commodityMoney and commodityNum are Strings. A line amount, such as 9.90 times 3 giving
         * 29.70, needs both parsed first.
         */
        private String commodityNum;
        private String commodityPic;
        private String specName;
        private String isEvaluation;

        public String getCommodityId() {
            return commodityId;
        }

        public String getCommodityMoney() {
            return commodityMoney;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityNum() {
            return commodityNum;
        }

        public String getCommodityPic() {
            return commodityPic;
        }

        public String getSpecName() {
            return specName;
        }

        public String getIsEvaluation() {
            return isEvaluation;
        }
    }

    /**
     * Billing summary. orderMoney and fare are text, so totals need parsing, and payTime reads as
     * null when it was not filled.
     */
    public static class BillInfoBean {
        private String orderNo;
        private String createTime;
        private String payTime;
        private String orderMoney;
        private String fare;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getFare() {
            return fare;
        }
    }

    /**
     * Recipient name, phone and address as three read-only Strings.
     */
    public static class UserInfoBean {
        private String userName;
        private String userPhone;
        private String userAdrs;

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserAdrs() {
            return userAdrs;
        }
    }
}
