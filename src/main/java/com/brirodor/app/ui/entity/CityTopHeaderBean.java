package com.brirodor.app.ui.entity;

/**
 * Top header row of the city list.
 */
public class CityTopHeaderBean {
    private String txt;

    public String getTxt() {
        return txt;
    }
}
