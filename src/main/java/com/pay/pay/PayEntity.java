/*
 * A result message with two enum fields; WXPayActivity fills one per WeChat pay answer and posts
 * it, and a receiver can read only the status back, since payType has no getter.
 */
package com.pay.pay;

/**
 * EventBus message carrying the result of a payment.
 */
public class PayEntity {

    public enum PayType {
        Wx_PAY,
        ALI_PAY
    }

    public enum Status {
        PAY_SUCCESS,
        PAY_FAIL,
        PAY_CANCEL,
        PAY_WAIT_CONFIRM
    }

    private PayType payType;
    private Status status;

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
