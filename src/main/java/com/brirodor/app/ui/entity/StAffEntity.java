/*
 * Wraps a list of StaffListBean entries, each made of eight read-only Strings: avatar, phone, seq,
 * staffId, staffName, status, time and type. Nothing in the class assigns them, so values come
 * from outside, and absent ones, the list included, are null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A shop's staff.
 */
public class StAffEntity {
    private List<StaffListBean> staffList;

    public List<StaffListBean> getStaffList() {
        return staffList;
    }

    public static class StaffListBean {
        private String avatar;
        private String phone;
        /**
         * seq is text, so ordering by it as a number needs parsing. Sorted as text, "10" comes
         * before "9".
         */
        private String seq;
        private String staffId;
        private String staffName;
        private String status;
        private String time;
        private String type;

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getSeq() {
            return seq;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
