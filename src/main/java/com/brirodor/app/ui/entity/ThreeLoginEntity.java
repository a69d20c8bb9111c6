package com.brirodor.app.ui.entity;

/**
 * WeChat sign-in result: token, and whether a phone number is bound ("0" none).
 */
public class ThreeLoginEntity {
    private String isPhone;
    private String token;

    public String getIsPhone() {
        return isPhone;
    }

    public String getToken() {
        return token;
    }
}
