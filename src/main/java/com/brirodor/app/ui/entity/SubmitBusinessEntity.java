/*
 * Collects a shop's registration form through setters only. With no getters, the values can be
 * read back only from the private fields, so when the form is turned into JSON from those fields
 * each field name becomes a key. Every field is a String except servicePic, and any field never
 * set stays null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Shop details form, sent as JSON.
 */
public class SubmitBusinessEntity {
    /**
     * Field names are used as they stand; renaming one, such as housName or serviceAdress, would
     * change the key a field-based serializer writes.
     */
    private String backPhoto;
    private String businessLicense;
    private String city;
    private String contact;
    private String contactPhone;
    private String detail;
    private String district;
    private String hotPhone;
    private String housName;
    private String housPhone;
    /**
     * isCleaning, isMatron and isNanny are Strings, so whatever text the caller passes is kept as
     * given; nothing here turns them into booleans.
     */
    private String isCleaning;
    private String isMatron;
    private String isNanny;
    private String logo;
    private String protraitPhoto;
    private String province;
    private String registeredCapital;
    private String registrationTime;
    private String serviceAdress;
    private String serviceDetails;
    /**
     * The only list field; every other field holds a single string.
     */
    private List<String> servicePic;
    private String status;
    private String tag;
    private String tel;

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public void setHousName(String housName) {
        this.housName = housName;
    }

    public void setHousPhone(String housPhone) {
        this.housPhone = housPhone;
    }

    public void setIsCleaning(String isCleaning) {
        this.isCleaning = isCleaning;
    }

    public void setIsMatron(String isMatron) {
        this.isMatron = isMatron;
    }

    public void setIsNanny(String isNanny) {
        this.isNanny = isNanny;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setProtraitPhoto(String protraitPhoto) {
        this.protraitPhoto = protraitPhoto;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public void setServiceAdress(String serviceAdress) {
        this.serviceAdress = serviceAdress;
    }

    public void setServiceDetails(String serviceDetails) {
        this.serviceDetails = serviceDetails;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list are still seen
     * in this form.
     */
    public void setServicePic(List<String> servicePic) {
        this.servicePic = servicePic;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
