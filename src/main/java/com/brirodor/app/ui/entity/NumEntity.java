package com.brirodor.app.ui.entity;

/**
 * A number from the server: a count (num) or a new staff number (number).
 */
public class NumEntity {
    private String num;
    private String number;

    public String getNum() {
        return num;
    }

    public String getNumber() {
        return number;
    }
}
