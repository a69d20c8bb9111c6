/*
 * Holds one flat record of seventeen string fields plus a servicePics list, each with a plain
 * getter and setter. Nothing validates or converts a value, and every field starts as null until
 * set. Employer details, service details and flags sit side by side with no code relating them.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class ZdgXqInfoEntity {
    /**
     * isShow and isBuy are text, not booleans; checks must compare the exact string, and null
     * means the setter never ran.
     */
    private String isShow;
    private String updateTime;
    /**
     * serviceNum is a string, so a count like "3" must be parsed before arithmetic; non-numeric
     * text is stored without complaint.
     */
    private String serviceNum;
    private String hygienic;
    private String other;
    private String isBuy;
    private String employerArds;
    private String serviceType;
    private String placeDate;
    /**
     * employerId, employerName and employerPhone are independent fields; nothing checks that they
     * belong to the same employer.
     */
    private String employerId;
    private String employerName;
    private String area;
    private String vacation;
    private String serviceTime;
    /**
     * money is text, so an amount such as "80.00" keeps its exact formatting and must be parsed
     * before any sum or comparison.
     */
    private String money;
    private String employerPhone;
    private String hwt;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getHwt() {
        return hwt;
    }

    public void setHwt(String hwt) {
        this.hwt = hwt;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getHygienic() {
        return hygienic;
    }

    public void setHygienic(String hygienic) {
        this.hygienic = hygienic;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getEmployerArds() {
        return employerArds;
    }

    public void setEmployerArds(String employerArds) {
        this.employerArds = employerArds;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPlaceDate() {
        return placeDate;
    }

    public void setPlaceDate(String placeDate) {
        this.placeDate = placeDate;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVacation() {
        return vacation;
    }

    public void setVacation(String vacation) {
        this.vacation = vacation;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEmployerPhone() {
        return employerPhone;
    }

    public void setEmployerPhone(String employerPhone) {
        this.employerPhone = employerPhone;
    }

    /**
     * Declared after the other accessors but defaulting to null like every field; the list is
     * stored and returned by reference, so later edits to it by a caller are visible here.
     */
    private List<String> servicePics;

    public List<String> getServicePics() {
        return servicePics;
    }

    public void setServicePics(List<String> servicePics) {
        this.servicePics = servicePics;
    }
}
