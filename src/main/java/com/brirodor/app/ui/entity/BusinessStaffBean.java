/*
 * Flat, read-only record of one staff member in which values such as age, money and work
 * experience are all Strings, so callers that compute with them must parse them first.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop's service person as listed under a business.
 */
public class BusinessStaffBean {
    private String age;
    /**
     * Tag list that is null when unset, as with every field here, because the class offers getters
     * only.
     */
    private List<String> businessTag;
    private String isTrain;
    private String money;
    private String region;
    private String sex;
    private String staffId;
    private String staffName;
    private String staffPic;
    private String workExperience;

    public String getAge() {
        return age;
    }

    public List<String> getBusinessTag() {
        return businessTag;
    }

    public String getIsTrain() {
        return isTrain;
    }

    public String getMoney() {
        return money;
    }

    public String getRegion() {
        return region;
    }

    public String getSex() {
        return sex;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPic() {
        return staffPic;
    }

    public String getWorkExperience() {
        return workExperience;
    }
}
