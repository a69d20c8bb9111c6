/*
 * Read-only details made of twenty-two String fields, a String list of service pictures and a list
 * of CredentialsBean entries, each of which holds one context String. Nothing in the class assigns
 * a value, so everything is filled from outside. Absent fields, lists included, read as null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Details of a service person.
 */
public class ServicePersonInfoEntity {
    private String age;
    private List<CredentialsBean> credentials;
    private String csdName;
    private String csdPhone;
    private String education;
    private String height;
    private String hotPhone;
    /**
     * isCollection and isTrain are flags stored as Strings, not booleans. Callers compare text and
     * must decide how to treat null.
     */
    private String isCollection;
    private String isTrain;
    private String marriageType;
    /**
     * money, age and height are text as well, so numeric use needs parsing with a fallback for
     * null or bad values.
     */
    private String money;
    private String nation;
    private String number;
    private String persType;
    private String personal;
    private String place;
    private String region;
    private List<String> servicePic;
    private String sex;
    private String staffName;
    private String staffPic;
    /**
     * staffTag is a single String here, not a list, unlike the tag lists in the other profile
     * entities.
     */
    private String staffTag;
    private String workExperience;
    private String zodiac;

    public String getAge() {
        return age;
    }

    public List<CredentialsBean> getCredentials() {
        return credentials;
    }

    public String getCsdName() {
        return csdName;
    }

    public String getCsdPhone() {
        return csdPhone;
    }

    public String getEducation() {
        return education;
    }

    public String getHeight() {
        return height;
    }

    public String getHotPhone() {
        return hotPhone;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getIsTrain() {
        return isTrain;
    }

    public String getMarriageType() {
        return marriageType;
    }

    public String getMoney() {
        return money;
    }

    public String getNation() {
        return nation;
    }

    public String getNumber() {
        return number;
    }

    public String getPersType() {
        return persType;
    }

    public String getPersonal() {
        return personal;
    }

    public String getPlace() {
        return place;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getServicePic() {
        return servicePic;
    }

    public String getSex() {
        return sex;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPic() {
        return staffPic;
    }

    public String getStaffTag() {
        return staffTag;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public String getZodiac() {
        return zodiac;
    }

    /**
     * Static nested, so entries exist without an outer instance. The credentials getter returns
     * its list as stored.
     */
    public static class CredentialsBean {
        private String context;

        public String getContext() {
            return context;
        }
    }
}
