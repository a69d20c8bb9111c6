/*
 * Reacts to connectivity broadcasts by reading the Wi-Fi and mobile-data states from
 * ConnectivityManager. It calls XNetworkUtil.show() when both states are reported and neither is
 * connected, and XNetworkUtil.dismiss() when Wi-Fi is connected or when mobile is connected while
 * Wi-Fi is not.
 */
package com.brirodor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //获取WIFI连接的信息
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null for a network type the device lacks, so the state is kept
        // as null rather than read from a null object.
        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        //获取移动数据连接的信息
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;

        // The first two branches need both states to be non-null. If either state is null and
        // Wi-Fi is not connected, no branch runs and neither XNetworkUtil method is called.
        if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            XNetworkUtil.dismiss();
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            //网络未连接,弹出提示
            XNetworkUtil.show();
        } else if (wifiState != null
                && NetworkInfo.State.CONNECTED == wifiState) {
            XNetworkUtil.dismiss();
        }
    }
}
