/*
 * Holds one business's details as plain fields: names, phones, address, registration data, score,
 * coordinates, tags, a picture list and a nested CssBean with a name and phone. Each value is
 * stored and returned exactly as set, with no parsing or validation, so object fields start null,
 * businessScore starts at 0.0f, and lat and lng start at 0.0. Flags such as isAuthentication,
 * isCollection and isCmaa are Strings rather than booleans, so callers compare them as text.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class BuninessInfoEntity {

    private String businessName;
    private String businessPhone;
    private String serviceRegion;
    private String serviceDet;
    private String evaluateNum;
    /**
     * businessScore is a primitive float, so it cannot be null, and an unset score reads as 0.0f,
     * the same as a real zero. By contrast, evaluateNum just above it is text.
     */
    private float businessScore;
    private String hotPhone;
    /**
     * lng and lat are primitive doubles, so a business whose coordinates were never set reads as
     * 0.0, 0.0 rather than null.
     */
    private double lng;
    private String serviceType;
    private String registerTime;
    private String isAuthentication;
    /**
     * This reference is null until setCss is called, so check getCss() before reading its name or
     * phone.
     */
    private CssBean css;
    private String isCollection;
    private String businessId;
    private String registerMoney;
    private String businessLogo;
    private double lat;
    private String businessAddress;
    /**
     * businessTag and servicePic keep whatever List reference the setter received, with no copy
     * made. Later changes the caller makes to that list show up here.
     */
    private List<String> businessTag;
    private List<String> servicePic;
    private String isCmaa;
    private String shopNumbering;

    public String getShopNumbering() {
        return shopNumbering;
    }

    public void setShopNumbering(String shopNumbering) {
        this.shopNumbering = shopNumbering;
    }

    public String getIsCmaa() {
        return isCmaa;
    }

    public void setIsCmaa(String isCmaa) {
        this.isCmaa = isCmaa;
    }

    public String getHotPhone() {
        return hotPhone;
    }

    public void setHotPhone(String hotPhone) {
        this.hotPhone = hotPhone;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public String getServiceRegion() {
        return serviceRegion;
    }

    public void setServiceRegion(String serviceRegion) {
        this.serviceRegion = serviceRegion;
    }

    public String getServiceDet() {
        return serviceDet;
    }

    public void setServiceDet(String serviceDet) {
        this.serviceDet = serviceDet;
    }

    public String getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public float getBusinessScore() {
        return businessScore;
    }

    public void setBusinessScore(float businessScore) {
        this.businessScore = businessScore;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getRegisterMoney() {
        return registerMoney;
    }

    public void setRegisterMoney(String registerMoney) {
        this.registerMoney = registerMoney;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * entity. The result is null if the list was never set.
     */
    public List<String> getBusinessTag() {
        return businessTag;
    }

    public void setBusinessTag(List<String> businessTag) {
        this.businessTag = businessTag;
    }

    public List<String> getServicePic() {
        return servicePic;
    }

    public void setServicePic(List<String> servicePic) {
        this.servicePic = servicePic;
    }

    public CssBean getCss() {
        return css;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    /**
     * Has the same fields as ComitOrderEntity.CssBean but is a distinct type, so values cannot be
     * assigned from one to the other.
     */
    public static class CssBean {

        private String cssName;
        private String cssPhone;

        public String getCssName() {
            return cssName;
        }

        public void setCssName(String cssName) {
            this.cssName = cssName;
        }

        public String getCssPhone() {
            return cssPhone;
        }

        public void setCssPhone(String cssPhone) {
            this.cssPhone = cssPhone;
        }
    }
}
