/*
 * Holds a list of EmployerBean entries, each with seven String fields: employerId, employerPic,
 * hourWorkerName, region, demand, money and serviceClassId. The values are stored and returned as
 * given, and the list and every field start null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 雇主列表
 */
public class EmployerListEntity {

    /**
     * Declared without an access modifier, so classes in this package can read or replace the list
     * directly without going through the accessors.
     */
    List<EmployerBean> employerList;

    public List<EmployerBean> getEmployerList() {
        return employerList;
    }

    public void setEmployerList(List<EmployerBean> employerList) {
        this.employerList = employerList;
    }

    /**
     * An inner class rather than a static one, so each EmployerBean instance belongs to an
     * enclosing EmployerListEntity and can only be constructed through one, as outer.new
     * EmployerBean(). Changing it to static would remove that tie.
     */
    public class EmployerBean {
        private String employerId;
        private String employerPic;
        private String hourWorkerName;
        private String region;
        private String demand;
        private String money;
        private String serviceClassId;
        public String getEmployerId() {
            return employerId;
        }

        public void setEmployerId(String employerId) {
            this.employerId = employerId;
        }

        public String getEmployerPic() {
            return employerPic;
        }

        public void setEmployerPic(String employerPic) {
            this.employerPic = employerPic;
        }

        public String getHourWorkerName() {
            return hourWorkerName;
        }

        public void setHourWorkerName(String hourWorkerName) {
            this.hourWorkerName = hourWorkerName;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getServiceClassId() {
            return serviceClassId;
        }

        public void setServiceClassId(String serviceClassId) {
            this.serviceClassId = serviceClassId;
        }


    }
}
