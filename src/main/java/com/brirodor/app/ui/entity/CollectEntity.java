/*
 * Groups five separately typed lists, returned by getCommodity, getExcellentHelp, getHourWorker,
 * getShop and getHkEmployee. Each list is stored and returned as the same reference, not copied,
 * and stays null until it is set. Callers must therefore allow for null as well as an empty list.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class CollectEntity {
    /**
     * Each list has its own element type, so a list meant for one setter does not compile when
     * passed to another.
     */
    private List<CommodityBean> commodity;
    private List<ExcellenCollectEntity> excellentHelp;
    private List<HourWorkerListBean> hourWorker;
    private List<CollectShopEntity> shop;
    private List<CollectPersonEntity> hkEmployee;

    public List<CollectShopEntity> getShop() {
        return shop;
    }

    public void setShop(List<CollectShopEntity> shop) {
        this.shop = shop;
    }

    public List<CommodityBean> getCommodity() {
        return commodity;
    }

    public void setCommodity(List<CommodityBean> commodity) {
        this.commodity = commodity;
    }

    public List<ExcellenCollectEntity> getExcellentHelp() {
        return excellentHelp;
    }

    public void setExcellentHelp(List<ExcellenCollectEntity> excellentHelp) {
        this.excellentHelp = excellentHelp;
    }

    public List<HourWorkerListBean> getHourWorker() {
        return hourWorker;
    }

    public void setHourWorker(List<HourWorkerListBean> hourWorker) {
        this.hourWorker = hourWorker;
    }

    public List<CollectPersonEntity> getHkEmployee() {
        return hkEmployee;
    }

    public void setHkEmployee(List<CollectPersonEntity> hkEmployee) {
        this.hkEmployee = hkEmployee;
    }
}
