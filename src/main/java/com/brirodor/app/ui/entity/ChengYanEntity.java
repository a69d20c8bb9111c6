package com.brirodor.app.ui.entity;

/**
 * Id of a staff member created from an applicant.
 */
public class ChengYanEntity {
    private String staffId;

    public String getStaffId() {
        return staffId;
    }
}
