package com.pay;

/**
 * WeChat app credentials, plus WeChat and QQ OAuth and user-info endpoint addresses.
 */
public class Constant {

    public static final String APP_WEI_XIN_ID = "YOUR_WEIXIN_APP_ID";
    public static final String ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String WEXIN_INFO = "https://api.weixin.qq.com/sns/userinfo";
    public static final String QQ_INFO = "https://openmobile.qq.com/user/get_user_info";
    public static final String AppSecret = "YOUR_WEIXIN_APP_SECRET";


}
