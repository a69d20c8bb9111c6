/*
 * Wraps a single reservation record. The outer object holds one ReservationInfoBean, which holds
 * order, service, household and employer details as text plus one nested CssBean with a name and
 * phone. All fields start null and change only through setters; getters return the stored
 * reference unchanged, so nested objects are shared, not copied. Reading a value means walking
 * getReservationInfo, then getCss where needed, and any link may be null if it was never set.
 * Nothing here validates, parses or links fields to each other.
 */
package com.brirodor.app.ui.entity;

public class GuZhuInfoEntity {

    /**
     * Stays null until setReservationInfo is called, so getReservationInfo().getOrderNo() throws a
     * NullPointerException on an object whose reservation was never set.
     */
    private ReservationInfoBean reservationInfo;

    public ReservationInfoBean getReservationInfo() {
        return reservationInfo;
    }

    /**
     * Stores the given object itself; later setter calls on that same ReservationInfoBean are
     * visible through this wrapper, and passing null removes it.
     */
    public void setReservationInfo(ReservationInfoBean reservationInfo) {
        this.reservationInfo = reservationInfo;
    }

    public static class ReservationInfoBean {

        /**
         * Dates, times, areas, wages, ages and yes/no-style answers such as child or pets are all
         * Strings, so this record does no date parsing, arithmetic or range checks and returns
         * whatever text was set, empty or not.
         */
        private String orderNo;
        private String orderTime;
        /**
         * type and serviceType are two separate text fields; nothing here derives one from the
         * other or limits either to a fixed set of values.
         */
        private String type;
        private String serviceType;
        /**
         * The cleaning, baby, cooking and hygiene fields sit side by side with no grouping; a
         * record can hold any mix of them, each left null when not set.
         */
        private String cleaningCycle;
        private String cleaningTime;
        private String homeArea;
        private String makePeople;
        private String skillLv;
        private String cleanClothing;
        private String clothingIroning;
        private String otherDemand;
        private String serviceProject;
        /**
         * Employer name, phone and region are held only as given; the phone is not normalised or
         * checked for format.
         */
        private String employerName;
        private String employerPhone;
        private String employerRegion;
        private String preproduction;
        private String serviceTime;
        private String wagesExpect;
        private String babyAge;
        private String babySex;
        private String auxiliaryHousework;
        private String cookRequirement;
        private String serviceItems;
        private String hygieneRequirement;
        private String admissionArrangement;
        private String child;
        private String pets;
        /**
         * The only non-String field in the record; it stays null unless setCss is called, so
         * getCss() must be null-checked before reading its name or phone.
         */
        private CssBean css;

        /**
         * orderTime is returned as stored text, so any sorting or comparison of reservations by
         * time has to parse it in the caller.
         */
        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getCleaningCycle() {
            return cleaningCycle;
        }

        public void setCleaningCycle(String cleaningCycle) {
            this.cleaningCycle = cleaningCycle;
        }

        public String getCleaningTime() {
            return cleaningTime;
        }

        public void setCleaningTime(String cleaningTime) {
            this.cleaningTime = cleaningTime;
        }

        public String getHomeArea() {
            return homeArea;
        }

        public void setHomeArea(String homeArea) {
            this.homeArea = homeArea;
        }

        public String getMakePeople() {
            return makePeople;
        }

        public void setMakePeople(String makePeople) {
            this.makePeople = makePeople;
        }

        public String getSkillLv() {
            return skillLv;
        }

        public void setSkillLv(String skillLv) {
            this.skillLv = skillLv;
        }

        public String getCleanClothing() {
            return cleanClothing;
        }

        public void setCleanClothing(String cleanClothing) {
            this.cleanClothing = cleanClothing;
        }

        public String getClothingIroning() {
            return clothingIroning;
        }

        public void setClothingIroning(String clothingIroning) {
            this.clothingIroning = clothingIroning;
        }

        public String getOtherDemand() {
            return otherDemand;
        }

        public void setOtherDemand(String otherDemand) {
            this.otherDemand = otherDemand;
        }

        public String getServiceProject() {
            return serviceProject;
        }

        public void setServiceProject(String serviceProject) {
            this.serviceProject = serviceProject;
        }

        public String getEmployerName() {
            return employerName;
        }

        public void setEmployerName(String employerName) {
            this.employerName = employerName;
        }

        public String getEmployerPhone() {
            return employerPhone;
        }

        public void setEmployerPhone(String employerPhone) {
            this.employerPhone = employerPhone;
        }

        public String getEmployerRegion() {
            return employerRegion;
        }

        public void setEmployerRegion(String employerRegion) {
            this.employerRegion = employerRegion;
        }

        public String getPreproduction() {
            return preproduction;
        }

        public void setPreproduction(String preproduction) {
            this.preproduction = preproduction;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getWagesExpect() {
            return wagesExpect;
        }

        public void setWagesExpect(String wagesExpect) {
            this.wagesExpect = wagesExpect;
        }

        public String getBabyAge() {
            return babyAge;
        }

        public void setBabyAge(String babyAge) {
            this.babyAge = babyAge;
        }

        public String getBabySex() {
            return babySex;
        }

        public void setBabySex(String babySex) {
            this.babySex = babySex;
        }

        public String getAuxiliaryHousework() {
            return auxiliaryHousework;
        }

        public void setAuxiliaryHousework(String auxiliaryHousework) {
            this.auxiliaryHousework = auxiliaryHousework;
        }

        public String getCookRequirement() {
            return cookRequirement;
        }

        public void setCookRequirement(String cookRequirement) {
            this.cookRequirement = cookRequirement;
        }

        public String getServiceItems() {
            return serviceItems;
        }

        public void setServiceItems(String serviceItems) {
            this.serviceItems = serviceItems;
        }

        public String getHygieneRequirement() {
            return hygieneRequirement;
        }

        public void setHygieneRequirement(String hygieneRequirement) {
            this.hygieneRequirement = hygieneRequirement;
        }

        public String getAdmissionArrangement() {
            return admissionArrangement;
        }

        public void setAdmissionArrangement(String admissionArrangement) {
            this.admissionArrangement = admissionArrangement;
        }

        public String getChild() {
            return child;
        }

        public void setChild(String child) {
            this.child = child;
        }

        public String getPets() {
            return pets;
        }

        public void setPets(String pets) {
            this.pets = pets;
        }

        public CssBean getCss() {
            return css;
        }

        public void setCss(CssBean css) {
            this.css = css;
        }

        /**
         * Groups a name and a phone under the css reference of a reservation; like the outer
         * record it does no checking and both fields start null.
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
}
