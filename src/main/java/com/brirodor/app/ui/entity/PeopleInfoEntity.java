/*
 * Read-only profile made of seventeen String fields, two String lists and a list of
 * CertificateInfoBean entries; the nested type holds a context and id pair. Nothing in the class
 * assigns a field, so every value is filled from outside. An absent value, including an absent
 * list, reads as null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Profile of an applicant or staff member of a shop.
 */
public class PeopleInfoEntity {
    private String birth;
    private String birthplace;
    /**
     * Entries are CertificateInfoBean objects. The getter returns this list itself, so edits by a
     * caller change the profile.
     */
    private List<CertificateInfoBean> certificateInfo;
    private String education;
    /**
     * Salary and height are text rather than numbers, so any comparison or sum needs parsing with
     * a fallback for null or malformed values.
     */
    private String expectedSalary;
    private String height;
    private String homeOccupation;
    private String maritalStatus;
    private String name;
    private String nationality;
    private String phone;
    private String pic;
    private String selfIntroduction;
    private String serviceArea;
    /**
     * servicePhoto and tags are returned as stored, without copying.
     */
    private List<String> servicePhoto;
    private String sex;
    private String sftz;
    private String status;
    private List<String> tags;
    private String workExperience;

    public String getBirth() {
        return birth;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public List<CertificateInfoBean> getCertificateInfo() {
        return certificateInfo;
    }

    public String getEducation() {
        return education;
    }

    public String getExpectedSalary() {
        return expectedSalary;
    }

    public String getHeight() {
        return height;
    }

    public String getHomeOccupation() {
        return homeOccupation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public List<String> getServicePhoto() {
        return servicePhoto;
    }

    public String getSex() {
        return sex;
    }

    public String getSftz() {
        return sftz;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    /**
     * Static nested, so an entry can exist without a PeopleInfoEntity. Both of its fields are
     * read-only Strings.
     */
    public static class CertificateInfoBean {
        private String context;
        private String id;

        public String getContext() {
            return context;
        }

        public String getId() {
            return id;
        }
    }
}
