/*
 * Collects the assistant application through setters only, with no getters. Gson writes the
 * private fields under their own names as JSON keys. Serializable lets the partly filled object
 * travel between the two screens in an Intent or Bundle. Fields never set stay null, or 0 for the
 * int fields.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Application form of an assistant, filled over two screens and sent as JSON.
 */
public class ApplyAssistantEntity implements Serializable {
    private String birthday;
    private String birthplace;
    /**
     * Nested objects must be Serializable too; otherwise serializing the outer form would throw
     * NotSerializableException.
     */
    private EducationBean education;
    private String email;
    private String emergencyContact;
    private String emergencyPhone;
    /**
     * An int, so it is sent as 0 when never set.
     */
    private int height;
    /**
     * The capitalised name becomes the JSON key as it stands under Gson's default naming.
     */
    private String IDCard;
    private String nowAddress;
    private String phone;
    private String pic;
    private String selfBrief;
    /**
     * The given list reference is stored without a copy, so any change the caller makes later
     * still shows up when the form is sent.
     */
    private List<String> servicePics;
    /**
     * An int whose values are not defined here; it is 0 if never set.
     */
    private int sex;
    private String userName;
    private WantedBean wanted;
    private String workBrief;
    private WorkExpBean workExp;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setEducation(EducationBean education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setNowAddress(String nowAddress) {
        this.nowAddress = nowAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSelfBrief(String selfBrief) {
        this.selfBrief = selfBrief;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setServicePics(List<String> servicePics) {
        this.servicePics = servicePics;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWanted(WantedBean wanted) {
        this.wanted = wanted;
    }

    public void setWorkBrief(String workBrief) {
        this.workBrief = workBrief;
    }

    public void setWorkExp(WorkExpBean workExp) {
        this.workExp = workExp;
    }

    /**
     * Immutable after construction: it has one all-arguments constructor and no setters, and its
     * fields are read only by serialization.
     */
    public static class WantedBean implements Serializable {
        private String workNature;
        private String workArea;
        private String workMoney;
        private String workState;

        public WantedBean(String workNature, String workArea, String workMoney, String workState) {
            this.workNature = workNature;
            this.workArea = workArea;
            this.workMoney = workMoney;
            this.workState = workState;
        }
    }

    /**
     * Like WantedBean, it is built once with all of its values and read only through
     * serialization.
     */
    public static class EducationBean implements Serializable {
        private String schoolName;
        private String degree;
        private String graduationTime;
        private String major;
        private String certificate;

        public EducationBean(String schoolName, String degree, String graduationTime, String major, String certificate) {
            this.schoolName = schoolName;
            this.degree = degree;
            this.graduationTime = graduationTime;
            this.major = major;
            this.certificate = certificate;
        }
    }

    /**
     * Built once with all of its values; times and income are kept as text exactly as the screen
     * passes them.
     */
    public static class WorkExpBean implements Serializable {
        private String companyName;
        private String startTime;
        private String endTime;
        private String industry;
        private String position;
        private String income;

        public WorkExpBean(String companyName, String startTime, String endTime, String industry, String position, String income) {
            this.companyName = companyName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.industry = industry;
            this.position = position;
            this.income = income;
        }
    }
}
