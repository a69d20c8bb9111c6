package com.brirodor.app.ui.entity;

/**
 * A placed order: its id and amount to pay.
 */
public class CheckOrderEntity {
    private String orderId;
    private String price;

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }
}
