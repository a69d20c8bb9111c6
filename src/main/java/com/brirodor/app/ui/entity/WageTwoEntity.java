/*
 * getPickerViewText and toString both return name, so any text display of the entry shows name,
 * not id.
 */
package com.brirodor.app.ui.entity;

/**
 * One wage entry of a group.
 */
public class WageTwoEntity {
    private String id;
    private String name;

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getId() {
        return id;
    }
}
