package com.brirodor.app.ui.entity;

/**
 * Contract file of a house order.
 */
public class HeTongEntity {
    private String path;

    public String getPath() {
        return path;
    }
}
