/*
 * Collects a staff member's profile through setters only and has no getters, so the values are
 * reached only through the private fields, as when the form is serialized to JSON. Most fields are
 * Strings; height, isTrain, occupation, sex and status are ints, and paperwork, relatedPhotos and
 * tag are lists of strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Staff details form, sent as JSON.
 */
public class SubmitStaffEntity {
    /**
     * Field names are kept as they stand, such as adress and natives; a field-based serializer
     * would write them as keys.
     */
    private String adress;
    private String birthDate;
    private String businessName;
    private String city;
    private String csdName;
    private String csdPhone;
    private String education;
    private String emergencyContact;
    private String emergencyPhone;
    private String exp;
    private String expectation;
    /**
     * The int fields default to 0, so a form that never calls their setters still carries 0 for
     * each, while unset String and List fields stay null.
     */
    private int height;
    private int isTrain;
    private String maritalStatus;
    private String nation;
    private String natives;
    private int occupation;
    private List<String> paperwork;
    private String phone;
    private String pic;
    private String province;
    private List<String> relatedPhotos;
    private String selfBrief;
    private int sex;
    private int status;
    /**
     * tag is a list here, whereas SubmitBusinessEntity keeps tag as a single String.
     */
    private List<String> tag;
    private String wage;
    private String zodiac;

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCsdName(String csdName) {
        this.csdName = csdName;
    }

    public void setCsdPhone(String csdPhone) {
        this.csdPhone = csdPhone;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setExpectation(String expectation) {
        this.expectation = expectation;
    }

    /**
     * No range check: any int, including 0 or a negative value, is stored.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsTrain(int isTrain) {
        this.isTrain = isTrain;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNatives(String natives) {
        this.natives = natives;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    /**
     * Keeps the caller's list, not a copy; setRelatedPhotos and setTag do the same, so changing
     * the list after the call changes what the form holds.
     */
    public void setPaperwork(List<String> paperwork) {
        this.paperwork = paperwork;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRelatedPhotos(List<String> relatedPhotos) {
        this.relatedPhotos = relatedPhotos;
    }

    public void setSelfBrief(String selfBrief) {
        this.selfBrief = selfBrief;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setWage(String wage) {
        this.wage = wage;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }
}
