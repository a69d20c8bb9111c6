/*
 * Wraps one list of BusinessStaffBean items; the getter hands back whatever list reference the
 * setter stored, or null before any call.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 *商机 帮忙 
 */
public class ServiceEntity {
    private List<BusinessStaffBean> businessStaff;

    public List<BusinessStaffBean> getBusinessStaff() {
        return businessStaff;
    }

    public void setBusinessStaff(List<BusinessStaffBean> businessStaff) {
        this.businessStaff = businessStaff;
    }
}
