/*
 * Read-only result of eight Strings: idCard, phone and portrait, each paired with its own status
 * String, plus a time. The class never assigns them, so each stays null unless filled from
 * outside.
 */
package com.brirodor.app.ui.entity;

/**
 * Result of an ID verification query.
 */
public class PersonQueryEntity {
    private String idCard;
    /**
     * Status values are plain text. The class defines no allowed set of values.
     */
    private String idStatus;
    private String name;
    private String phone;
    private String phoneStatus;
    private String portrait;
    private String potoStatus;
    private String time;

    public String getIdCard() {
        return idCard;
    }

    public String getIdStatus() {
        return idStatus;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPotoStatus() {
        return potoStatus;
    }

    public String getTime() {
        return time;
    }
}
