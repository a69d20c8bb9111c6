/*
 * Wraps one StaffInfoBean, which holds the profile as twenty-five read-only Strings, two String
 * lists and a list of PaperworkBean entries. PaperworkBean is the only mutable part, since its id
 * and paperwork Strings have setters. Readers go through getStaffInfo() first, which is null when
 * the wrapper was never filled, before touching any profile field.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Details of a staff member.
 */
public class StaffInfoEntity {
    /**
     * A single object, not a list. Every profile read depends on it being non-null.
     */
    private StaffInfoBean staffInfo;

    public StaffInfoBean getStaffInfo() {
        return staffInfo;
    }

    public static class StaffInfoBean {
        private String adress;
        /**
         * age, height and birthDate are kept as text, so numeric or date use needs parsing with a
         * fallback for null or bad values.
         */
        private String age;
        private String birthDate;
        private String businessName;
        private String city;
        private String csdName;
        private String csdPhone;
        private String education;
        private String emergencyContact;
        private String emergencyPhone;
        private String exp;
        private String expectation;
        private String height;
        /**
         * isTrain is a String flag, not a boolean. Callers compare its text and choose how null
         * counts.
         */
        private String isTrain;
        private String maritalStatus;
        private String nation;
        private String natives;
        private String occupation;
        /**
         * Returned as stored. Because PaperworkBean has setters, entries edited through this list
         * change the profile in place.
         */
        private List<PaperworkBean> paperwork;
        private String phone;
        private String pic;
        private String province;
        /**
         * relatedPhotos and tag are String lists returned without copying, and they are null when
         * absent.
         */
        private List<String> relatedPhotos;
        private String selfBrief;
        private String sex;
        private String status;
        private List<String> tag;
        private String zodiac;

        public String getAdress() {
            return adress;
        }

        public String getAge() {
            return age;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getCity() {
            return city;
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

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyPhone() {
            return emergencyPhone;
        }

        public String getExp() {
            return exp;
        }

        public String getExpectation() {
            return expectation;
        }

        public String getHeight() {
            return height;
        }

        public String getIsTrain() {
            return isTrain;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getNation() {
            return nation;
        }

        public String getNatives() {
            return natives;
        }

        public String getOccupation() {
            return occupation;
        }

        public List<PaperworkBean> getPaperwork() {
            return paperwork;
        }

        public String getPhone() {
            return phone;
        }

        public String getPic() {
            return pic;
        }

        public String getProvince() {
            return province;
        }

        public List<String> getRelatedPhotos() {
            return relatedPhotos;
        }

        public String getSelfBrief() {
            return selfBrief;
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

        public String getZodiac() {
            return zodiac;
        }

        /**
         * Unlike StaffInfoBean, both fields here can be changed after filling, through setId and
         * setPaperwork.
         */
        public static class PaperworkBean {
            private String id;
            private String paperwork;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPaperwork() {
                return paperwork;
            }

            public void setPaperwork(String paperwork) {
                this.paperwork = paperwork;
            }
        }
    }
}
