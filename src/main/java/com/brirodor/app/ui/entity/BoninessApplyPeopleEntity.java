/*
 * Gson fills the applicants to a shop's orders. Unlike ApplyEntity's rows, each row here also
 * carries its order number, service type and status.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * People who applied to a shop's orders.
 */
public class BoninessApplyPeopleEntity {
    private List<PersonnelsBean> personnels;

    public List<PersonnelsBean> getPersonnels() {
        return personnels;
    }

    /**
     * One application row. Its status and service type are text codes whose meanings are not
     * defined here.
     */
    public static class PersonnelsBean {
        private String applicationId;
        private String name;
        private String orderNo;
        private String phone;
        private String serviceType;
        private String status;

        public String getApplicationId() {
            return applicationId;
        }

        public String getName() {
            return name;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getStatus() {
            return status;
        }
    }
}
