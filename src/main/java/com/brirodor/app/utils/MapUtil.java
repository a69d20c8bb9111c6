/*
 * Opens external map apps for navigation. Each launcher first calls checkMapAppsIsExist, which
 * looks up the target package and shows a toast when it is missing. When the app is absent,
 * nothing is started. Otherwise a URI intent is built and started from the caller's context.
 */
package com.brirodor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.base.frame.utils.XToastUtil;

public class MapUtil {

    public static final String BAIDU_PKG = "com.baidu.BaiduMap";
    public static final String GAODE_PKG = "com.autonavi.minimap";


    /**
     * 高德地图导航
     *
     * @param context
     * @param lat     - 纬度
     * @param lng     - 经度
     * @param poiName
     */
    public static void openGaoDe(Context context, double lat, double lng, String poiName) {
        // The destination name and coordinates are joined into the URI as given, and setPackage
        // sends the intent only to the app named by GAODE_PKG.
        if (checkMapAppsIsExist(context, GAODE_PKG)) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("androidamap://navi?sourceApplication=appname" +
                            "&poiname=" + poiName +
                            "&lat=" + lat +
                            "&lon=" + lng +
                            "&dev=1&style=2" +
                            "&pkg=" + GAODE_PKG));
            intent.setPackage(GAODE_PKG);
            context.startActivity(intent);
        }
    }

    /***
     * 百度地图导航
     * @param context
     * @param glat - 纬度
     * @param glng - 经度
     * @param poiName
     */
    public static void goToBaiduMap(Context context, double glat, double glng, String poiName) {
        if (checkMapAppsIsExist(context, BAIDU_PKG)) {
            // No package is set on this intent, so the system picks any installed app that handles
            // the baidumap scheme.
            Intent intent = new Intent();
            GPSUtil.gcj02_To_Bd09(glat, glng);
            intent.setData(Uri
                    .parse("baidumap://map/navi?query=" + poiName
                            + "&" + "src=andr.baidu.openAPIdemo"));

            context.startActivity(intent);
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName：应用包名
     * @return
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the catch leaves
            // packageInfo null, which the check below turns into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            XToastUtil.showToast(context, "请安装地图");
            return false;
        } else {
            return true;
        }
    }

}
