package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A wage group: its name and the wage entries under it.
 */
public class WageSubmitEntity {
    private String key;
    private List<WageTwoEntity> value;

    public String getPickerViewText() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<WageTwoEntity> getValue() {
        return value;
    }

    public void setValue(List<WageTwoEntity> value) {
        this.value = value;
    }
}
