/*
 * Read-only profile of seventeen fields: fourteen Strings and three String lists (serviceClass,
 * servicePic and tag). There are no setters or constructor, so each field stays null unless filled
 * from outside the class. Readers need a null check before using any of them.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * The signed-in hourly worker's own profile.
 */
public class OwnZdgInfoEntity {
    private String adress;
    private String age;
    private String birthDate;
    private String birthplace;
    private String hometown;
    private String hourName;
    private String hourNo;
    private String introduction;
    /**
     * Kept as text, so a caller doing arithmetic or formatting must parse it and handle a null or
     * non-numeric value itself.
     */
    private String money;
    private String phone;
    private String pic;
    /**
     * The three list getters return the stored lists without copying, so changing a returned list
     * changes this profile.
     */
    private List<String> serviceClass;
    private List<String> servicePic;
    private String sex;
    private String status;
    private List<String> tag;
    private String workExp;

    public String getAdress() {
        return adress;
    }

    public String getAge() {
        return age;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getHometown() {
        return hometown;
    }

    public String getHourName() {
        return hourName;
    }

    public String getHourNo() {
        return hourNo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public List<String> getServiceClass() {
        return serviceClass;
    }

    public List<String> getServicePic() {
        return servicePic;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getWorkExp() {
        return workExp;
    }
}
