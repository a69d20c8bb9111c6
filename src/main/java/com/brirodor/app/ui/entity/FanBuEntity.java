/*
 * Holds a list of DemandListBean entries, each with serviceAdrs, demandId, placeTime and an int
 * isShow. Both classes implement Serializable, so the whole structure can go through Java
 * serialization.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;
import java.util.List;

public class FanBuEntity implements Serializable {

    private List<DemandListBean> demandList;

    public List<DemandListBean> getDemandList() {
        return demandList;
    }

    public void setDemandList(List<DemandListBean> demandList) {
        this.demandList = demandList;
    }

    /**
     * Must stay Serializable, because writing the outer list fails with NotSerializableException
     * if its elements are not. Neither class declares serialVersionUID, so changing the fields
     * changes the computed value, and data serialized earlier no longer reads back.
     */
    public static class DemandListBean implements Serializable {

        private String serviceAdrs;

        public String getServiceAdrs() {
            return serviceAdrs;
        }

        public void setServiceAdrs(String serviceAdrs) {
            this.serviceAdrs = serviceAdrs;
        }

        private String demandId;
        /**
         * An int, so an unset isShow reads as 0, not null.
         */
        private int isShow;
        private String placeTime;

        public String getPlaceTime() {
            return placeTime;
        }

        public void setPlaceTime(String placeTime) {
            this.placeTime = placeTime;
        }

        public String getDemandId() {
            return demandId;
        }

        public void setDemandId(String demandId) {
            this.demandId = demandId;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }
}
