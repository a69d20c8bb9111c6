/*
 * Gson fills the signed-in assistant's own profile. Its keys differ from AssistanInfoEntity
 * (picUrl, servicePic, documentInfo), so the two classes cannot be swapped for each other.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * The signed-in assistant's own profile.
 */
public class AssistantOwnEntity {
    private String age;
    private List<DocumentInfoBean> documentInfo;
    private String education;
    /**
     * The capital H is the exact JSON key Gson matches by default.
     */
    private String HNo;
    private String money;
    private String name;
    private String picUrl;
    private String profile;
    private List<String> servicePic;
    private String sex;

    public String getAge() {
        return age;
    }

    public List<DocumentInfoBean> getDocumentInfo() {
        return documentInfo;
    }

    public String getEducation() {
        return education;
    }

    public String getHNo() {
        return HNo;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProfile() {
        return profile;
    }

    public List<String> getServicePic() {
        return servicePic;
    }

    public String getSex() {
        return sex;
    }

    /**
     * One document, holding only its name.
     */
    public static class DocumentInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
