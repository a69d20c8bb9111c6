/*
 * Carries one service order summary as a flat record: text fields describe the order, the
 * employer, the service and its price, with an int isBuy alongside. Each String starts null and
 * isBuy starts at 0; setters overwrite without checks and getters return what was stored.
 */
package com.brirodor.app.ui.entity;

public class GuzhuEntity {

    private String serviceNum;  //服务单号
    private String employerArds;//雇主地址
    private String serviceType;//服务类型
    private String placeDate;//下单日期
    private String employerId;
    private String employerName;
    private String area;
    private String vacation;
    private String serviceTime;
    /**
     * money is text, not a number, so no rounding or currency handling happens here and any total
     * must be parsed by the caller.
     */
    private String money;
    /**
     * servicePics is a single String rather than a list; any splitting into several pictures is
     * left to callers.
     */
    private String servicePics;
    private String employerPhone;
    private String hygienic;
    private String other;
    /**
     * An int, so it reads 0 when never set and cannot be null; this class gives no meaning to any
     * particular value.
     */
    private int isBuy;
    /**
     * placeDate and updateTime are both plain text; nothing here compares them or keeps them in
     * any order.
     */
    private String updateTime;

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

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public String getServicePics() {
        return servicePics;
    }

    public void setServicePics(String servicePics) {
        this.servicePics = servicePics;
    }

    public String getEmployerPhone() {
        return employerPhone;
    }

    public void setEmployerPhone(String employerPhone) {
        this.employerPhone = employerPhone;
    }
}
