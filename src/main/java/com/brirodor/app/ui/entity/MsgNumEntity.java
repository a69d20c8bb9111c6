/*
 * Holds two is-prefixed flags and two time values, all as Strings that read null until set and are
 * returned unchanged; nothing ties isSystem to systemTime or isOrder to orderTime, so each pair
 * must be set separately.
 */
package com.brirodor.app.ui.entity;

public class MsgNumEntity {

    private String isSystem;
    private String orderTime;
    private String systemTime;
    private String isOrder;

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }
}
