package com.brirodor.app.ui.entity;

/**
 * Id of a staff member.
 */
public class StaffIdEntity {
    private String staffId;

    public String getStaffId() {
        return staffId;
    }
}
