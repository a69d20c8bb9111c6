/*
 * Gson fills this with the shop's refund requests; the list is null when the JSON has no afterSale
 * key.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * After-sale (refund) requests received by a shop.
 */
public class AfterSalesEntity {
    private List<AfterSaleBean> afterSale;

    public List<AfterSaleBean> getAfterSale() {
        return afterSale;
    }

    /**
     * One refund request. Money, times and status are all Strings, so callers compare and format
     * them as text.
     */
    public static class AfterSaleBean {
        private String contact;
        private String contactPhone;
        private String money;
        private String orderNo;
        private String orderTime;
        private String refundId;
        private String refundReason;
        private String refundTime;
        /**
         * Filled only when the server sends it; Gson leaves it null otherwise.
         */
        private String refuseReason;
        /**
         * The service type and status codes arrive as text, and this class does not define their
         * meanings.
         */
        private String serviceType;
        private String status;

        public String getContact() {
            return contact;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getMoney() {
            return money;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getRefundId() {
            return refundId;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getStatus() {
            return status;
        }
    }
}
