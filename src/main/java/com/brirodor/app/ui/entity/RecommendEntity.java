/*
 * Wraps one list of HourWorkerListBean entries; the setter stores the given list reference and the
 * getter returns it unchanged, null until set.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * 小时工推荐实体类
 */
public class RecommendEntity {
    private List<HourWorkerListBean> hourWorkerList;

    public List<HourWorkerListBean> getHourWorkerList() {
        return hourWorkerList;
    }

    public void setHourWorkerList(List<HourWorkerListBean> hourWorkerList) {
        this.hourWorkerList = hourWorkerList;
    }
}
