/*
 * Carries a merchant's detail record as one Serializable wrapper around HousDetauilsBean, a flat
 * set of registration, banking, identity, service and contact fields. The nested bean implements
 * Serializable too, which Java serialization of the outer object needs because it is reached
 * through the housDetauils field. Every field, including counts, flags, scores and times, is a
 * String or a list of Strings, and the accessors store and return values unchanged with no
 * parsing, defaulting or validation.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or renaming members changes it and instances serialized before such a change will not
 * deserialize after it; the same holds for the nested bean.
 */
public class MerchantInfoEntity implements Serializable {

    /**
     * Null until set; callers chaining through getHousDetauils() must handle that.
     */
    private HousDetauilsBean housDetauils;

    public HousDetauilsBean getHousDetauils() {
        return housDetauils;
    }

    public void setHousDetauils(HousDetauilsBean housDetauils) {
        this.housDetauils = housDetauils;
    }

    public static class HousDetauilsBean implements Serializable{

        /**
         * cardNumber, accountName, bankName and the two identity photo fields are plain Strings
         * stored and returned as given, and because the class is Serializable they are written out
         * with the rest of the object when it is serialized.
         */
        private String cardNumber;//身份证号码
        private String accountName;//账户名称
        private String bankName;//开户银行
        private String businessLicense;//营业执照
        private String backPhoto;//法人身份证反面
        private String typeOfCompany;//公司种类
        /**
         * The is-prefixed fields here (isRecommend, isMatron, isCleaning, isNanny,
         * isAuthentication) are Strings, not booleans, so they hold whatever text was stored and
         * must be compared as strings.
         */
        private String isRecommend;//是否推荐
        private String logo;//家政口图片
        private String contactPhone;//待联系电话
        private String registrationTime;//注册时间
        private String status;//家政口状态
        private String serviceDetails;//服务详情
        private String protraitPhoto;//法人身份证正面
        private String isMatron;//是否提供月嫂服务
        private String housName;//家政口名
        private String isCleaning;//是否提供保洁服务
        private String isNanny;//是否提供保姆服务
        private String housPhone;//机构联系电话
        private String contact;//法人
        /**
         * rate, score, reserveNum, staffNum and registeredCapital are kept as Strings, so no
         * numeric range or format is enforced, and a caller doing arithmetic must parse them and
         * handle null.
         */
        private String rate;//服务费
        private String score;//机构分数
        private String reserveNum;//预约次数
        private String isAuthentication;//是否认证
        private String openTime;//营业时间
        private String registeredCapital;//注册资金
        private String serviceType;//服务类型
        private String housAddress;//家政口地址
        /**
         * Neither list has an initializer, so getTag and getServicePic return null until set, and
         * the setters keep the caller's list reference rather than a copy.
         */
        private List<String> tag;
        private List<String> servicePic;
        private String staffNum;//员工人数
        /**
         * serviceAdress is a separate field from housAddress; setting one leaves the other
         * untouched.
         */
        private String serviceAdress;//服务地址

        public String getReserveNum() {
            return reserveNum;
        }

        public void setReserveNum(String reserveNum) {
            this.reserveNum = reserveNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStaffNum() {
            return staffNum;
        }

        public void setStaffNum(String staffNum) {
            this.staffNum = staffNum;
        }

        public String getHousAddress() {
            return housAddress;
        }

        public void setHousAddress(String housAddress) {
            this.housAddress = housAddress;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getRegisteredCapital() {
            return registeredCapital;
        }

        public void setRegisteredCapital(String registeredCapital) {
            this.registeredCapital = registeredCapital;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getIsCleaning() {
            return isCleaning;
        }

        public void setIsCleaning(String isCleaning) {
            this.isCleaning = isCleaning;
        }

        public String getIsNanny() {
            return isNanny;
        }

        public void setIsNanny(String isNanny) {
            this.isNanny = isNanny;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getBackPhoto() {
            return backPhoto;
        }

        public void setBackPhoto(String backPhoto) {
            this.backPhoto = backPhoto;
        }

        public String getTypeOfCompany() {
            return typeOfCompany;
        }

        public void setTypeOfCompany(String typeOfCompany) {
            this.typeOfCompany = typeOfCompany;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getRegistrationTime() {
            return registrationTime;
        }

        public void setRegistrationTime(String registrationTime) {
            this.registrationTime = registrationTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getServiceDetails() {
            return serviceDetails;
        }

        public void setServiceDetails(String serviceDetails) {
            this.serviceDetails = serviceDetails;
        }

        public String getIsMatron() {
            return isMatron;
        }

        public void setIsMatron(String isMatron) {
            this.isMatron = isMatron;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getHousPhone() {
            return housPhone;
        }

        public void setHousPhone(String housPhone) {
            this.housPhone = housPhone;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getProtraitPhoto() {
            return protraitPhoto;
        }

        public void setProtraitPhoto(String protraitPhoto) {
            this.protraitPhoto = protraitPhoto;
        }

        public String getHousName() {
            return housName;
        }

        public void setHousName(String housName) {
            this.housName = housName;
        }

        public String getHotPhone() {
            return hotPhone;
        }

        public void setHotPhone(String hotPhone) {
            this.hotPhone = hotPhone;
        }

        /**
         * hotPhone is declared below its accessors; Java resolves fields anywhere in the class
         * body, so the order has no effect. It is a third phone field, independent of housPhone
         * and contactPhone.
         */
        private String hotPhone;

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<String> getServicePic() {
            return servicePic;
        }

        public void setServicePic(List<String> servicePic) {
            this.servicePic = servicePic;
        }

        public String getIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(String isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public String getServiceAdress() {
            return serviceAdress;
        }

        public void setServiceAdress(String serviceAdress) {
            this.serviceAdress = serviceAdress;
        }
    }
}
