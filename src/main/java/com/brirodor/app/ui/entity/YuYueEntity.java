/*
 * Carries the order id returned for a placed reservation.
 */
package com.brirodor.app.ui.entity;

/**
 * A placed reservation.
 */
public class YuYueEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
