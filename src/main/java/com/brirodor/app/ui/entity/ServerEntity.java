/*
 * Wraps a list of ServiceOrderBean entries. Each entry is a read-only order summary of nine
 * Strings: address, contact name and phone, order number and time, two kind fields, status and
 * order id. No field is assigned in the class, so values come from outside and absent ones are
 * null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Service orders of a shop.
 */
public class ServerEntity {
    private List<ServiceOrderBean> serviceOrder;

    public List<ServiceOrderBean> getServiceOrder() {
        return serviceOrder;
    }

    public static class ServiceOrderBean {
        private String address;
        private String contactName;
        private String contactPhone;
        /**
         * orderNo here and orderId at the end are separate fields, and the class does not relate
         * one to the other.
         */
        private String orderNo;
        private String orderTime;
        /**
         * serviceType and type are separate Strings with no defined value set in this class.
         * status is likewise free text to callers.
         */
        private String serviceType;
        private String status;
        private String type;
        private String orderId;

        public String getAddress() {
            return address;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
