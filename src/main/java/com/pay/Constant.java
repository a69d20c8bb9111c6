package com.pay;

/**
 * WeChat app credentials, plus WeChat and QQ OAuth and user-info endpoint addresses.
 */
public class Constant {

    public static final String APP_WEI_XIN_ID = "YOUR_WEIXIN_APP_ID";
    // The system properties "app.wx.host" and "app.qq.host" point these at another server (runs on this machine).
    private static final String WX_HOST = System.getProperty("app.wx.host", "https://api.weixin.qq.com/");
    private static final String QQ_HOST = System.getProperty("app.qq.host", "https://openmobile.qq.com/");
    public static final String ACCESS_TOKEN = WX_HOST + "sns/oauth2/access_token";
    public static final String WEXIN_INFO = WX_HOST + "sns/userinfo";
    public static final String QQ_INFO = QQ_HOST + "user/get_user_info";
    public static final String AppSecret = "YOUR_WEIXIN_APP_SECRET";


}
