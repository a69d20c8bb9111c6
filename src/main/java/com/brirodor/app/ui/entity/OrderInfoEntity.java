/*
 * Holds one order as a tree of plain data objects. The outer class keeps order-level strings and
 * points to one contact, one money, one reservation and one css object, plus a list of people;
 * each of these is a static nested class with its own getters and setters. No method computes or
 * checks anything: each getter returns exactly the reference or string its setter last stored, and
 * every field starts as null, so readers must handle a missing part or list. Nothing ties nested
 * values to outer ones, and setters may be called in any order.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfoEntity {
    /**
     * Order-level phone, kept apart from ContactInfoBean's own phone; setting either leaves the
     * other unchanged, so a screen must choose which one it shows.
     */
    private String phone;
    /**
     * Order identifier as text; ReservationInfoBean has its own orderNo field, and nothing in this
     * class copies or compares the two.
     */
    private String orderId;
    private ContactInfoBean contactInfo;
    private MoneyInfoBean moneyInfo;
    /**
     * One reservation per order; setReservationInfo replaces the whole object, not individual
     * fields inside it.
     */
    private ReservationInfoBean reservationInfo;
    /**
     * Status is a free string rather than an enum, so no value is checked here; any comparison has
     * to match the exact text stored.
     */
    private String status;
    /**
     * Kept as text rather than a boolean; any test on it compares strings, and null means it was
     * never set.
     */
    private String isInvoice;
    /**
     * The css object is attached only through setCss; getCss returns null until then.
     */
    private CssBean css;
    /**
     * The list reference is stored and returned as given, with no copy, so changes a caller makes
     * to the list after setPeopleInfo show up through getPeopleInfo; a null list stays null rather
     * than becoming empty.
     */
    private List<PeopleInfoBean> peopleInfo;

    public CssBean getCss() {
        return css;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public ReservationInfoBean getReservationInfo() {
        return reservationInfo;
    }

    public void setReservationInfo(ReservationInfoBean reservationInfo) {
        this.reservationInfo = reservationInfo;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MoneyInfoBean getMoneyInfo() {
        return moneyInfo;
    }

    public void setMoneyInfo(MoneyInfoBean moneyInfo) {
        this.moneyInfo = moneyInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<PeopleInfoBean> getPeopleInfo() {
        return peopleInfo;
    }

    public void setPeopleInfo(List<PeopleInfoBean> peopleInfo) {
        this.peopleInfo = peopleInfo;
    }

    /**
     * Static nested class, so it can be created and filled without an OrderInfoEntity; it only
     * holds a name and a phone string, attached to the order through setCss.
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

    /**
     * Static nested holder of all reservation details as strings. Even values that look numeric or
     * time-based, such as serviceDays, babyAge, homeArea, orderTime and serviceTime, are kept as
     * text, so sorting or arithmetic on them needs parsing first; a null field means the value was
     * never set.
     */
    public static class ReservationInfoBean {
        private String makePeople;
        private String shopLogo;
        private String shopId;
        private String shopName;
        /**
         * child, pets and cookRequirement are plain strings; whatever they encode lives only in
         * the text the caller supplies, and this class neither checks nor converts it.
         */
        private String child;
        private String cookRequirement;
        private String pets;
        private String serviceType;
        private String type;
        /**
         * orderTime and serviceTime are separate strings with no format enforced; neither setter
         * validates or converts the text.
         */
        private String orderTime;
        private String serviceTime;
        private String admissionArrangement;
        private String auxiliaryHousework;
        private String cleaningTime;
        private String wagesExpect;
        private String cleaningCycle;
        private String hygieneRequirement;
        private String preproduction;
        private String cleanClothing;
        private String clothingIroning;
        private String otherDemand;
        private String serviceProject;
        /**
         * Separate from the outer orderId; no code keeps the two equal.
         */
        private String orderNo;
        private String serviceItems;
        private String homeArea;
        private String skillLv;
        private String babyAge;
        private String babySex;
        /**
         * Held as a string, so a day count like "30" must be parsed before use; a non-numeric
         * string is stored without complaint.
         */
        private String serviceDays;
        private String serviceContext;
        public String getServiceProject() {
            return serviceProject;
        }

        public void setServiceProject(String serviceProject) {
            this.serviceProject = serviceProject;
        }

        public String getMakePeople() {
            return makePeople;
        }

        public void setMakePeople(String makePeople) {
            this.makePeople = makePeople;
        }

        public String getHomeArea() {
            return homeArea;
        }

        public void setHomeArea(String homeArea) {
            this.homeArea = homeArea;
        }

        public String getSkillLv() {
            return skillLv;
        }

        public void setSkillLv(String skillLv) {
            this.skillLv = skillLv;
        }

        public String getCleaningTime() {
            return cleaningTime;
        }

        public void setCleaningTime(String cleaningTime) {
            this.cleaningTime = cleaningTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCleanClothing() {
            return cleanClothing;
        }

        public void setCleanClothing(String cleanClothing) {
            this.cleanClothing = cleanClothing;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getClothingIroning() {
            return clothingIroning;
        }

        public void setClothingIroning(String clothingIroning) {
            this.clothingIroning = clothingIroning;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getCleaningCycle() {
            return cleaningCycle;
        }

        public void setCleaningCycle(String cleaningCycle) {
            this.cleaningCycle = cleaningCycle;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOtherDemand() {
            return otherDemand;
        }

        public void setOtherDemand(String otherDemand) {
            this.otherDemand = otherDemand;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getServiceItems() {
            return serviceItems;
        }

        public void setServiceItems(String serviceItems) {
            this.serviceItems = serviceItems;
        }

        public String getWagesExpect() {
            return wagesExpect;
        }

        public void setWagesExpect(String wagesExpect) {
            this.wagesExpect = wagesExpect;
        }

        public String getHygieneRequirement() {
            return hygieneRequirement;
        }

        public void setHygieneRequirement(String hygieneRequirement) {
            this.hygieneRequirement = hygieneRequirement;
        }

        public String getChild() {
            return child;
        }

        public void setChild(String child) {
            this.child = child;
        }

        public String getCookRequirement() {
            return cookRequirement;
        }

        public void setCookRequirement(String cookRequirement) {
            this.cookRequirement = cookRequirement;
        }

        public String getPets() {
            return pets;
        }

        public void setPets(String pets) {
            this.pets = pets;
        }

        public String getAdmissionArrangement() {
            return admissionArrangement;
        }

        public void setAdmissionArrangement(String admissionArrangement) {
            this.admissionArrangement = admissionArrangement;
        }

        public String getAuxiliaryHousework() {
            return auxiliaryHousework;
        }

        public void setAuxiliaryHousework(String auxiliaryHousework) {
            this.auxiliaryHousework = auxiliaryHousework;
        }

        public String getBabyAge() {
            return babyAge;
        }

        public void setBabyAge(String babyAge) {
            this.babyAge = babyAge;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getBabySex() {
            return babySex;
        }

        public void setBabySex(String babySex) {
            this.babySex = babySex;
        }

        public String getPreproduction() {
            return preproduction;
        }

        public void setPreproduction(String preproduction) {
            this.preproduction = preproduction;
        }

        public String getServiceDays() {
            return serviceDays;
        }

        public void setServiceDays(String serviceDays) {
            this.serviceDays = serviceDays;
        }

        public String getServiceContext() {
            return serviceContext;
        }

        public void setServiceContext(String serviceContext) {
            this.serviceContext = serviceContext;
        }
    }

    /**
     * Static nested holder for one person on the order; the outer peopleInfo list may hold
     * several, in whatever order they were set.
     */
    public static class PeopleInfoBean {
        private String id;
        private String name;
        private String picUrl;
        /**
         * Kept as text rather than a boolean, so callers compare the exact string; null means
         * unset.
         */
        private String isEvaluation;

        public String getIsEvaluation() {
            return isEvaluation;
        }

        public void setIsEvaluation(String isEvaluation) {
            this.isEvaluation = isEvaluation;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Static nested holder of the paid amount and pay time. money is a string, so an amount like
     * "12.50" stays exactly as received and must be parsed before any sum or comparison.
     */
    public static class MoneyInfoBean {
        private String money;
        private String payTime;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }

    /**
     * Static nested holder for contact address, name and phone; its phone is independent of the
     * outer order phone.
     */
    public static class ContactInfoBean {
        private String address;
        private String name;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
