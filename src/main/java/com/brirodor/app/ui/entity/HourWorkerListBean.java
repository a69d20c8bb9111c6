/*
 * Holds one hourly worker's listing as text fields plus a list of service classes. Every field
 * starts null and is set only through its setter; getters return the stored value with no
 * formatting, parsing or defaults.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 钟点工 实体类
 */
public class HourWorkerListBean {

    private String hourWorkerId; //钟点工id
    private String hourWorkerName; //钟点工名字
    /**
     * age, money, isTrain and workEXP are text, so numbers and flags come back exactly as set and
     * no range or format is enforced.
     */
    private String age;//钟点工年龄
    private String money;//钟点工标价/hr
    private String isTrain;  //是否经过专业培训
    /**
     * businessId is a separate field from hourWorkerId; nothing links the two.
     */
    private String businessId;
    private String hourWorkerPic;
    /**
     * Stored by reference: the list given to setServiceClass is the one getServiceClass returns,
     * and it may be null or empty.
     */
    private List<String> serviceClass;
    /**
     * hotPhone is kept as text with no format check, so empty or partial numbers pass through.
     */
    private String hotPhone;                    //热线
    private String region;             // 所在区域
    private String workEXP;                    // 工作经验
    private String sex;                    // 性别

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWorkEXP() {
        return workEXP;
    }

    public void setWorkEXP(String workEXP) {
        this.workEXP = workEXP;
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

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public String getIsTrain() {
        return isTrain;
    }

    public void setIsTrain(String isTrain) {
        this.isTrain = isTrain;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getHourWorkerPic() {
        return hourWorkerPic;
    }

    public void setHourWorkerPic(String hourWorkerPic) {
        this.hourWorkerPic = hourWorkerPic;
    }

    public List<String> getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(List<String> serviceClass) {
        this.serviceClass = serviceClass;
    }
}
