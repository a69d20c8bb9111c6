package com.brirodor.app.ui.entity;

/**
 * A certificate card shown in a profile.
 */
public class IdCardEntity {
    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
