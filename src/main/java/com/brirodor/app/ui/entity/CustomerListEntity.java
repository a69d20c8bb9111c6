/*
 * Read-only wrapper around a list of customer entries, each giving name, region, place time,
 * service project, service type and an id, all as Strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Customers looking for an assistant.
 */
public class CustomerListEntity {
    /**
     * Null unless set from outside the class, since only a getter exists.
     */
    private List<CustomerListBean> customerList;

    public List<CustomerListBean> getCustomerList() {
        return customerList;
    }

    public static class CustomerListBean {
        private String customerName;
        private String customerRegion;
        /**
         * Time is kept as text, and no parsing or ordering happens here.
         */
        private String placeTime;
        private String serviceProject;
        private String serviceType;
        private String customerId;

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerRegion() {
            return customerRegion;
        }

        public String getPlaceTime() {
            return placeTime;
        }

        public String getServiceProject() {
            return serviceProject;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
