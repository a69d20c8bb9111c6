/*
 * Holds one customer's service request as nine String fields covering who and where the customer
 * is, which service is wanted and when, plus a free-text note. Each starts null, setters overwrite
 * without checks, and getters return the stored text unchanged.
 */
package com.brirodor.app.ui.entity;

public class KeHuInfoEntity {


        private String customerRegion;                           // 雇主所在区域
        private String customerId;                                // 客户Id
        private String customerName;
        private String customerPhone;
        private String serviceType;                             // 服务类型
        /**
         * placeTime and serviceTime are separate text values; nothing here parses them or checks
         * that one comes before the other.
         */
        private String placeTime;
        private String serviceTime;
        private String serviceProject;                         // 服务项目
        /**
         * other is an open note field with no length or content limit in this class.
         */
        private String other;

    public String getCustomerRegion() {
        return customerRegion;
    }

    public void setCustomerRegion(String customerRegion) {
        this.customerRegion = customerRegion;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPlaceTime() {
        return placeTime;
    }

    public void setPlaceTime(String placeTime) {
        this.placeTime = placeTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceProject() {
        return serviceProject;
    }

    public void setServiceProject(String serviceProject) {
        this.serviceProject = serviceProject;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    /**
     * The phone is stored exactly as passed, with no format check, so an empty or null value comes
     * back the same way.
     */
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
