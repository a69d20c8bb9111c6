package com.brirodor.app.ui.entity;

/**
 * Delivery fare of an order.
 */
public class FareBean {
    private String fare;

    public String getFare() {
        return fare;
    }
}
