/*
 * Read-only wrapper of order entries, each with id, time, service address, money, type, status and
 * evaluation flag, all Strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * House orders of the signed-in user.
 */
public class JZOrderEntity {
    private List<HorderBean> horder;

    public List<HorderBean> getHorder() {
        return horder;
    }

    public static class HorderBean {
        /**
         * Flag kept as text that this class does not interpret.
         */
        private String isEvaluation;
        private String money;
        private String orderId;
        private String orderTime;
        private String serviceAddress;
        /**
         * Status is a String code, and this class does not map it to any label or action.
         */
        private String status;
        private String type;

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public String getMoney() {
            return money;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }
    }
}
