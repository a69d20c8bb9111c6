/*
 * Wraps a list of PersonnelInfoBean entries, each made of five read-only Strings: avatar, phone,
 * staffName, type and staffId. Values are filled from outside the class, and absent ones read as
 * null. The list getter returns the stored list itself.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Service persons of a shop.
 */
public class ServerPerEntity {
    private List<PersonnelInfoBean> personnelInfo;

    public List<PersonnelInfoBean> getPersonnelInfo() {
        return personnelInfo;
    }

    public static class PersonnelInfoBean {
        private String avatar;
        private String phone;
        private String staffName;
        private String type;
        private String staffId;

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getType() {
            return type;
        }

        public String getStaffId() {
            return staffId;
        }
    }
}
