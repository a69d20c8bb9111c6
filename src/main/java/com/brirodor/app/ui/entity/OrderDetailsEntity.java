/*
 * Models one order's details: shared fields, a ServiceTypeInfoBean with the order number, time and
 * contact data, three service-specific beans for clean, nanny and matron work, and a CssBean with
 * a name and a phone. The outer serviceType and orderType are plain Strings, and nothing in the
 * class links their value to which service bean is filled, so any combination, including none or
 * several, can be set at once. Every nested bean implements Serializable so the whole object graph
 * can go through Java serialization with the outer class, and the accessors only store and return
 * values.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so changing the
 * members of this class or any nested bean breaks reading instances serialized before the change.
 */
public class OrderDetailsEntity implements Serializable {

    private String serviceType;
    private ServiceTypeInfoBean serviceTypeInfo;
    private CleanServiceInfoBean cleanServiceInfo;
    private NannyServiceInfoBean nannyServiceInfo;
    private String businessId;
    private String orderType;
    private CssBean css;

    public CssBean getCss() {
        return css;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    public String getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(String billInfo) {
        this.billInfo = billInfo;
    }

    /**
     * billInfo and, below, matronServiceInfo are declared after their accessors; Java resolves
     * fields anywhere in the class body, so this order has no effect.
     */
    private String billInfo;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    private MatronServiceInfoBean matronServiceInfo;

    /**
     * The two lists are null until set and are stored by reference, not copied, so a caller
     * changing its list afterwards also changes this bean.
     */
    public static class ServiceTypeInfoBean implements Serializable{

        private String phone;
        private String adress;
        private String orderNo;
        private String orderTime;
        private String userName;
        /**
         * makeUserNameAndId and serviceUser are lists of plain Strings; no pairing, order or
         * length is enforced here, so their layout is fixed only by whoever fills them.
         */
        private List<String> makeUserNameAndId;
        private List<String> serviceUser;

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

        public List<String> getServiceUser() {
            return serviceUser;
        }

        public void setServiceUser(List<String> serviceUser) {
            this.serviceUser = serviceUser;
        }

        public List<String> getMakeUserNameAndId() {
            return makeUserNameAndId;
        }

        public void setMakeUserNameAndId(List<String> makeUserNameAndId) {
            this.makeUserNameAndId = makeUserNameAndId;
        }
    }

    /**
     * adminOrder is the only int and reads 0 until set; all other fields, including money and
     * cleanNum, are Strings with no parsing, so an empty or non-numeric value passes through
     * unchanged.
     */
    public static class CleanServiceInfoBean implements Serializable{

        private int adminOrder;
        private String honeArea;
        private String serviceProject;
        private String money;
        private String other;
        private String cleanNum;
        private String cleanCycle;
        private String skillLv;
        private String cleanTime;
        private String clothesIroning;
        /**
         * cleancClothes and clothesIroning are distinct fields, each reached only through its own
         * accessor spelled as declared.
         */
        private String cleancClothes;

        public int getAdminOrder() {
            return adminOrder;
        }

        public void setAdminOrder(int adminOrder) {
            this.adminOrder = adminOrder;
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

        /**
         * Each of the three service beans keeps its own money String; the class computes no total,
         * so an order's amount is read from whichever bean was filled.
         */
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
     * Its serviceType is a separate field from the outer serviceType, so the two can hold
     * different values and setting one never updates the other.
     */
    public static class NannyServiceInfoBean implements Serializable{
        private String serviceType;
        private String honeArea;
        private String serviceProject;
        private String money;
        private String other;
        /**
         * cook, clean, child, admission and pets are Strings rather than booleans or counts, so
         * any text is kept and checks must compare string values.
         */
        private String cook;
        private String clean;
        private String child;
        private String admission;
        private String pets;
        /**
         * Each of the three service beans declares its own adminOrder int, defaulting to 0; they
         * are not shared, so a value set on the clean bean is not seen through the nanny or matron
         * bean.
         */
        private int adminOrder;

        public int getAdminOrder() {
            return adminOrder;
        }

        public void setAdminOrder(int adminOrder) {
            this.adminOrder = adminOrder;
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
     * Shaped like the nanny bean, with its own serviceType, money, other and adminOrder, plus baby
     * and service-time fields, all Strings except adminOrder.
     */
    public static class MatronServiceInfoBean implements Serializable{
        private String babySex;
        private String babyAge;
        /**
         * preproduction, babyAge and serviceTime are free-form Strings; no date or number format
         * is checked, so parsing and validation fall to whoever reads them.
         */
        private String preproduction;
        private String auxiliaryHomeWork;
        private String money;
        private String serviceTime;
        private String other;
        private String serviceType;
        private int adminOrder;

        public int getAdminOrder() {
            return adminOrder;
        }

        public void setAdminOrder(int adminOrder) {
            this.adminOrder = adminOrder;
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

    /**
     * Holds just cssName and cssPhone; the outer css field, like every nested bean field here,
     * stays null unless its setter is called, so a reader must check it before calling either
     * getter.
     */
    public static class CssBean implements Serializable{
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
