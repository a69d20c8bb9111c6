// Stand-in for the QQ SDK's com.tencent.connect.common.Constants (QQ sign-in and share are not
// rebuilt; see com.tencent.tauth.Tencent).
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    public static final int ERROR_UNKNOWN = -6;

    /** Package of the QQ app the SDK hands sign-in and share to. */
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
}
