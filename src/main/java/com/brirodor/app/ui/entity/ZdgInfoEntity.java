/*
 * Wraps one HourWorkerListBean describing a single worker; despite its name, the hourWorkerList
 * field holds one object, not a list. The nested bean keeps every attribute as a string except
 * servicePics and classification, which are lists of strings stored and returned by reference. No
 * method validates, converts or links fields, so every reader must handle null for anything the
 * setters never filled.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 众点工 雇主 首页
 */
public class ZdgInfoEntity {
    /**
     * One bean, not a List, so setHourWorkerList replaces any earlier worker entirely.
     */
    private HourWorkerListBean hourWorkerList;

    public HourWorkerListBean getHourWorkerList() {
        return hourWorkerList;
    }

    public void setHourWorkerList(HourWorkerListBean hourWorkerList) {
        this.hourWorkerList = hourWorkerList;
    }

    /**
     * Static nested class, so it can be built without a ZdgInfoEntity. Inside this file the simple
     * name HourWorkerListBean means this class; outside it, the class is named
     * ZdgInfoEntity.HourWorkerListBean unless imported.
     */
    public static class HourWorkerListBean {
        /**
         * isBuy, isComment and isCollection are text rather than booleans, so checks must compare
         * exact strings, and null means unset.
         */
        private String isBuy;
        /**
         * workEXP, age and money are strings too; a value such as "35" for age has to be parsed
         * before any comparison or range check, which this class never does.
         */
        private String workEXP;
        /**
         * updateTime is unparsed text, with no format enforced by the setter.
         */
        private String updateTime;
        private String hourWorkerNo;
        private String isComment;
        private String personal;
        private String hourWorkerName;
        private String hourWorkerId;
        private String isCollection;
        private String age;
        private String money;
        private String place;
        private String hourWorkerPic;
        /**
         * servicePics is stored by reference: a caller that changes the list after setServicePics
         * changes what getServicePics returns, and a null list is not replaced by an empty one.
         */
        private List<String> servicePics;
        private String sex;
        /**
         * phone is stored as given; no format or length check happens here.
         */
        private String phone;
        private String serviceClass;
        private String region;
        /**
         * classification follows the same reference rules as servicePics.
         */
        private List<String> classification;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getServiceClass() {
            return serviceClass;
        }

        public void setServiceClass(String serviceClass) {
            this.serviceClass = serviceClass;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getWorkEXP() {
            return workEXP;
        }

        public void setWorkEXP(String workEXP) {
            this.workEXP = workEXP;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getHourWorkerNo() {
            return hourWorkerNo;
        }

        public void setHourWorkerNo(String hourWorkerNo) {
            this.hourWorkerNo = hourWorkerNo;
        }

        public String getIsComment() {
            return isComment;
        }

        public void setIsComment(String isComment) {
            this.isComment = isComment;
        }

        public String getPersonal() {
            return personal;
        }

        public void setPersonal(String personal) {
            this.personal = personal;
        }

        public String getHourWorkerName() {
            return hourWorkerName;
        }

        public void setHourWorkerName(String hourWorkerName) {
            this.hourWorkerName = hourWorkerName;
        }

        public String getHourWorkerId() {
            return hourWorkerId;
        }

        public void setHourWorkerId(String hourWorkerId) {
            this.hourWorkerId = hourWorkerId;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getHourWorkerPic() {
            return hourWorkerPic;
        }

        public void setHourWorkerPic(String hourWorkerPic) {
            this.hourWorkerPic = hourWorkerPic;
        }

        public List<String> getServicePics() {
            return servicePics;
        }

        public void setServicePics(List<String> servicePics) {
            this.servicePics = servicePics;
        }

        public List<String> getClassification() {
            return classification;
        }

        public void setClassification(List<String> classification) {
            this.classification = classification;
        }
    }
}
