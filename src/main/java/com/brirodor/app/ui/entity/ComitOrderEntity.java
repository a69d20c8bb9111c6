/*
 * Groups the data for one order into five nested parts. These are a CssBean name and phone, a
 * ServiceTypeInfoBean with user name, phone and address, and three service detail beans for clean,
 * nanny and matron services. The outer class only stores and returns these references, and every
 * one starts null. Nothing requires or prevents any combination, so one order may carry none, one
 * or all three detail beans. ServiceTypeInfoBean and the three detail beans are built through
 * constructors that take every field as a String in a fixed order, and their setters can change
 * single fields afterwards.
 */
package com.brirodor.app.ui.entity;

public class ComitOrderEntity {

    /**
     * Null until setCss is called, because ComitOrderEntity never creates its parts itself.
     */
    private CssBean css;
    private ServiceTypeInfoBean serviceTypeInfo;
    /**
     * cleanServiceInfo, nannyServiceInfo and matronServiceInfo are independent of each other. The
     * outer class has no field recording which one applies, so a reader must check which of them
     * is non-null.
     */
    private CleanServiceInfoBean cleanServiceInfo;
    private NannyServiceInfoBean nannyServiceInfo;
    private MatronServiceInfoBean matronServiceInfo;

    public CssBean getCss() {
        return css;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    public ServiceTypeInfoBean getServiceTypeInfo() {
        return serviceTypeInfo;
    }

    public void setServiceTypeInfo(ServiceTypeInfoBean serviceTypeInfo) {
        this.serviceTypeInfo = serviceTypeInfo;
    }

    public CleanServiceInfoBean getCleanServiceInfo() {
        return cleanServiceInfo;
    }

    public void setCleanServiceInfo(CleanServiceInfoBean cleanServiceInfo) {
        this.cleanServiceInfo = cleanServiceInfo;
    }

    public NannyServiceInfoBean getNannyServiceInfo() {
        return nannyServiceInfo;
    }

    public void setNannyServiceInfo(NannyServiceInfoBean nannyServiceInfo) {
        this.nannyServiceInfo = nannyServiceInfo;
    }

    public MatronServiceInfoBean getMatronServiceInfo() {
        return matronServiceInfo;
    }

    public void setMatronServiceInfo(MatronServiceInfoBean matronServiceInfo) {
        this.matronServiceInfo = matronServiceInfo;
    }

    /**
     * Has only the implicit no-argument constructor, so both fields start null and are filled
     * through the setters.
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
     * Declaring the three-argument constructor removes the default no-argument one. Every instance
     * must therefore be created with userName, phone and adress supplied.
     */
    public static class ServiceTypeInfoBean {

        private String userName;
        private String phone;
        private String adress;

        /**
         * All three parameters are Strings, so a wrong order still compiles. For example, new
         * ServiceTypeInfoBean(phone, userName, adress) stores the phone as the user name.
         */
        public ServiceTypeInfoBean(String userName, String phone, String adress) {
            this.userName = userName;
            this.phone = phone;
            this.adress = adress;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }
    }

    /**
     * Ten String fields set together by one constructor. There is no no-argument constructor, and
     * the arguments must follow the declaration order.
     */
    public static class CleanServiceInfoBean {

        private String serviceProject;
        private String cleanCycle;
        private String cleanTime;
        private String honeArea;
        private String cleanNum;
        private String clothesIroning;
        private String skillLv;
        private String cleancClothes;
        private String money;
        private String other;

        /**
         * Every parameter is a String, so a swapped pair such as cleanCycle and cleanTime compiles
         * and is silently stored in the wrong fields. money is the ninth argument and other the
         * tenth. money is kept as text, so any price arithmetic needs parsing by the caller.
         */
        public CleanServiceInfoBean(String serviceProject, String cleanCycle, String cleanTime, String honeArea, String cleanNum, String clothesIroning, String skillLv, String cleancClothes, String money, String other) {
            this.serviceProject = serviceProject;
            this.cleanCycle = cleanCycle;
            this.cleanTime = cleanTime;
            this.honeArea = honeArea;
            this.cleanNum = cleanNum;
            this.clothesIroning = clothesIroning;
            this.skillLv = skillLv;
            this.cleancClothes = cleancClothes;
            this.money = money;
            this.other = other;
        }

        public String getServiceProject() {
            return serviceProject;
        }

        public void setServiceProject(String serviceProject) {
            this.serviceProject = serviceProject;
        }

        public String getCleanCycle() {
            return cleanCycle;
        }

        public void setCleanCycle(String cleanCycle) {
            this.cleanCycle = cleanCycle;
        }

        public String getCleanTime() {
            return cleanTime;
        }

        public void setCleanTime(String cleanTime) {
            this.cleanTime = cleanTime;
        }

        public String getHoneArea() {
            return honeArea;
        }

        public void setHoneArea(String honeArea) {
            this.honeArea = honeArea;
        }

        public String getCleanNum() {
            return cleanNum;
        }

        public void setCleanNum(String cleanNum) {
            this.cleanNum = cleanNum;
        }

        public String getClothesIroning() {
            return clothesIroning;
        }

        public void setClothesIroning(String clothesIroning) {
            this.clothesIroning = clothesIroning;
        }

        public String getSkillLv() {
            return skillLv;
        }

        public void setSkillLv(String skillLv) {
            this.skillLv = skillLv;
        }

        public String getCleancClothes() {
            return cleancClothes;
        }

        public void setCleancClothes(String cleancClothes) {
            this.cleancClothes = cleancClothes;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Shares the names serviceProject, honeArea, money and other with CleanServiceInfoBean, but
     * the two classes are unrelated types, so code handling both must read each one separately.
     */
    public static class NannyServiceInfoBean {

        private String serviceType;
        private String serviceProject;
        private String honeArea;
        private String cook;
        private String clean;
        private String admission;
        private String child;
        private String pets;
        private String money;
        private String other;

        /**
         * serviceProject is the second argument here but the first in CleanServiceInfoBean.
         * Copying a call from one constructor to the other therefore shifts every value by one
         * field, and it still compiles because all the parameters are Strings.
         */
        public NannyServiceInfoBean(String serviceType, String serviceProject, String honeArea, String cook, String clean, String admission, String child, String pets, String money, String other) {
            this.serviceType = serviceType;
            this.serviceProject = serviceProject;
            this.honeArea = honeArea;
            this.cook = cook;
            this.clean = clean;
            this.admission = admission;
            this.child = child;
            this.pets = pets;
            this.money = money;
            this.other = other;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getServiceProject() {
            return serviceProject;
        }

        public void setServiceProject(String serviceProject) {
            this.serviceProject = serviceProject;
        }

        public String getHoneArea() {
            return honeArea;
        }

        public void setHoneArea(String honeArea) {
            this.honeArea = honeArea;
        }

        public String getCook() {
            return cook;
        }

        public void setCook(String cook) {
            this.cook = cook;
        }

        public String getClean() {
            return clean;
        }

        public void setClean(String clean) {
            this.clean = clean;
        }

        public String getAdmission() {
            return admission;
        }

        public void setAdmission(String admission) {
            this.admission = admission;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Eight String fields. Unlike the clean and nanny beans, it has no serviceProject or honeArea.
     */
    public static class MatronServiceInfoBean {

        private String serviceType;
        private String babySex;
        private String babyAge;
        private String auxiliaryHomeWork;
        private String money;
        private String preproduction;
        private String serviceTime;
        private String other;

        /**
         * money is the fifth argument here, not the ninth as in the clean and nanny beans. For
         * example, new MatronServiceInfoBean(type, sex, age, homeWork, money, pre, time, other)
         * puts the fifth value in money and the eighth in other.
         */
        public MatronServiceInfoBean(String serviceType, String babySex, String babyAge, String auxiliaryHomeWork, String money, String preproduction, String serviceTime, String other) {
            this.serviceType = serviceType;
            this.babySex = babySex;
            this.babyAge = babyAge;
            this.auxiliaryHomeWork = auxiliaryHomeWork;
            this.money = money;
            this.preproduction = preproduction;
            this.serviceTime = serviceTime;
            this.other = other;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getBabySex() {
            return babySex;
        }

        public void setBabySex(String babySex) {
            this.babySex = babySex;
        }

        public String getBabyAge() {
            return babyAge;
        }

        public void setBabyAge(String babyAge) {
            this.babyAge = babyAge;
        }

        public String getAuxiliaryHomeWork() {
            return auxiliaryHomeWork;
        }

        public void setAuxiliaryHomeWork(String auxiliaryHomeWork) {
            this.auxiliaryHomeWork = auxiliaryHomeWork;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }
}
