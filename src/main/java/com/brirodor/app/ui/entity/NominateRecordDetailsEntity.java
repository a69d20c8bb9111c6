/*
 * Read-only record with name, sex, phone, city and service items, all Strings with getters only,
 * each null until set from outside the class.
 */
package com.brirodor.app.ui.entity;

/**
 * One recommendation record in detail.
 */
public class NominateRecordDetailsEntity {
    private String city;
    private String name;
    private String phone;
    private String serviceItems;
    private String sex;

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceItems() {
        return serviceItems;
    }

    public String getSex() {
        return sex;
    }
}
