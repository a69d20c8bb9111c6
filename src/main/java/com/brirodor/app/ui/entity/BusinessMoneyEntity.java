/*
 * Holds two strings, monty and num, with plain accessors. Both start null, and nothing here parses
 * or checks them.
 */
package com.brirodor.app.ui.entity;

public class BusinessMoneyEntity {

    private String monty;
    private String num;

    public String getMonty() {
        return monty;
    }

    public void setMonty(String monty) {
        this.monty = monty;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
