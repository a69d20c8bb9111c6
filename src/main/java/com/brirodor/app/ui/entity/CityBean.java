/*
 * Wraps a single city name as a BaseIndexPinyinBean.
 */
package com.brirodor.app.ui.entity;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class CityBean extends BaseIndexPinyinBean {
    private String city;

    public String getCity() {
        return city;
    }

    public CityBean() {
    }

    public CityBean(String city) {
        this.city = city;
    }

    /**
     * The no-argument constructor leaves city null, and there is no setter, so for such an
     * instance getTarget returns null.
     */
    @Override
    public String getTarget() {
        return city;
    }
}
