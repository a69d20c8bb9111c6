/*
 * Wraps a list of PersonnelEntity entries. Each entry carries name, phone, serviceId and staffNo
 * Strings that are filled from outside, plus an add flag that callers can change through setAdd.
 * The outer getter returns the stored list itself rather than a copy, so changes to the list or
 * its entries show in every later read.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Service persons that can be arranged to an order.
 */
public class OrderAddArrangEntity {
    private List<PersonnelEntity> personnel;

    public List<PersonnelEntity> getPersonnel() {
        return personnel;
    }

    public static class PersonnelEntity {
        private String name;
        private String phone;
        private String serviceId;
        private String staffNo;
        /**
         * The only mutable field of an entry. It starts false, the boolean default, until setAdd
         * changes it.
         */
        private boolean add;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getStaffNo() {
            return staffNo;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}
