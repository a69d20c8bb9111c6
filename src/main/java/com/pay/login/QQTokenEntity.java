package com.pay.login;

/**
 * EventBus message: a QQ user's profile after sign-in.
 */
public class QQTokenEntity {
    private String url;     // 头像
    private String openid;
    private String name;    // 昵称

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
