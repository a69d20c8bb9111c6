/*
 * Gson fills the details of one assistant, including certificate names, service pictures and
 * whether the user has saved this assistant. It has only getters; missing keys leave fields null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Details of one assistant.
 */
public class AssistanInfoEntity {
    private String age;
    private List<CertificatesBean> certificates;
    private String education;
    private String helpName;
    private String helpNo;
    private String helpPic;
    /**
     * Kept as a String; the values that mean saved or not saved are not defined here.
     */
    private String isCollection;
    private String isTrain;
    private String money;
    private String personal;
    private String region;
    /**
     * Picture addresses as text; null when the JSON has none.
     */
    private List<String> servicePics;
    private String sex;

    public String getAge() {
        return age;
    }

    public List<CertificatesBean> getCertificates() {
        return certificates;
    }

    public String getEducation() {
        return education;
    }

    public String getHelpName() {
        return helpName;
    }

    public String getHelpNo() {
        return helpNo;
    }

    public String getHelpPic() {
        return helpPic;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public String getIsTrain() {
        return isTrain;
    }

    public String getMoney() {
        return money;
    }

    public String getPersonal() {
        return personal;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getServicePics() {
        return servicePics;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Wraps a single name, matching the server's array of objects rather than a plain string
     * array.
     */
    public static class CertificatesBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
