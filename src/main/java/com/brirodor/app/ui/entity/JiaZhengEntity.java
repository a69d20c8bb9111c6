/*
 * Wraps a single list of HousekeepingBean items, null until setHousekeeping is called; the getter
 * returns that same list.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class JiaZhengEntity {

    private List<HousekeepingBean> housekeeping;

    public List<HousekeepingBean> getHousekeeping() {
        return housekeeping;
    }

    public void setHousekeeping(List<HousekeepingBean> housekeeping) {
        this.housekeeping = housekeeping;
    }
}
