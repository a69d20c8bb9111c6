package com.pay.login;

/**
 * EventBus message: a WeChat user's profile (the fields of WeChat's userinfo answer).
 */
public class WxUserMessageEntity {
    private String openid;
    private String unionid;
    private String headimgurl;  // 头像
    private String nickname;    // 昵称

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }
}
