/*
 * Keeps one process-wide location state. A lazily created shared instance runs an AMap location
 * client, keeps the first province, city and district it is given, and looks up coordinates from
 * address text. initLocation starts the client and hands fixes to the caller's listener;
 * setMapLocationResult stores a fix when it is called with one. Geocoding is asynchronous, so the
 * coordinate fields and the cache change only when the search callback runs, not when getLatlon or
 * getLatlonArry return. onDestory ends the client.
 */
package com.brirodor.app.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.base.frame.utils.XPermissionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationUtils {
    private static LocationUtils locationUtils;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    public AMapLocation mapLocation;

    /**
     * These are set by setMapLocationResult only while empty, so the first successful fix fills
     * them and later fixes leave them as they are.
     */
    public String province;
    public String city;
    public String are;
    public String chooseCity;

    /**
     * Written only by the getLatlon callback; until a lookup succeeds they keep their previous
     * values, 0.0 at start.
     */
    public double latitudes, longtude;

    /**
     * Creates the instance on the first call, and later calls return that same object, so every
     * caller shares the fields above.
     */
    public static LocationUtils getInstance() {
        if (locationUtils == null) {
            locationUtils = new LocationUtils();
        }
        return locationUtils;
    }


    /**
     * Asks for fine-location permission, then builds and starts the client in the same call; in
     * high-accuracy mode, fixes go to onLocationListener every 2000 ms until onDestory stops them.
     */
    public void initLocation(Activity activity, AMapLocationListener onLocationListener) {
        XPermissionUtil.initPermission(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        //初始化定位
        mlocationClient = new AMapLocationClient(activity);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(onLocationListener);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    public void setMapLocationResult(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // A null fix is ignored. An error code of 0 marks success, and any other code is only
            // logged, with all stored state left unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                mapLocation = aMapLocation;
                //定位成功
                aMapLocation.getLocationType();
                aMapLocation.getLatitude();
                aMapLocation.getLongitude();
                aMapLocation.getAccuracy();
                //定位完成的时间
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime()));
                // Example: if city was set by an earlier fix, a fix from another city still
                // replaces mapLocation but not city.
                if (TextUtils.isEmpty(province))
                    province = aMapLocation.getProvince();
                if (TextUtils.isEmpty(city))
                    city = aMapLocation.getCity();
                if (TextUtils.isEmpty(are))
                    are = aMapLocation.getDistrict();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    public AMapLocation getMapLocation() {
        return mapLocation;
    }

    /**
     * 获取经纬度
     *
     * @param address
     * @param activity
     */
    public void getLatlon(final String address, Activity activity) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only result code 1000 is handled; any other code is dropped without logging, and
                // latitudes and longtude keep their old values.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {


                        // Only the first match is used, even when the query returns several
                        // addresses.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();//纬度
                        double longititude = geocodeAddress.getLatLonPoint().getLongitude();//经度
                        String adCode = geocodeAddress.getAdcode();//区域编码
                        latitudes = latitude;
                        longtude = longititude;
                        Log.e("dev地理编码", adCode + "");
                        Log.e("dev纬度latitude", latitude + "");
                        Log.e("dev经度longititude", longititude + "");
                        Log.i("dev", "dddwww====" + longititude);

                    } else {
                        Log.e("dev", "地名出错");
                    }
                }
            }
        });
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");
        // The search is asynchronous, so this method returns before the callback updates latitudes
        // and longtude.
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    /**
     * Returns {latitude, longitude} read from the cache written by an earlier successful lookup,
     * e.g. {0.0, 0.0} when nothing has been cached yet. The callback writes into this same array,
     * so the caller's array can change to the new coordinates some time after return.
     */
    public Double[] getLatlonArry(final String address, Activity activity) {
        Double[] areas = new Double[2];
        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {


                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();//纬度
                        double longititude = geocodeAddress.getLatLonPoint().getLongitude();//经度
                        String adCode = geocodeAddress.getAdcode();//区域编码

                        // These writes land in the array the caller already holds, and the cache
                        // writes below make the result available to the next call.
                        areas[0] = latitude;
                        areas[1] = longititude;
                        SharedCacheUtils.put("latitude", String.valueOf(latitude));
                        SharedCacheUtils.put("longititude", String.valueOf(longititude));
                        Log.e("dev地理编码", adCode + "");
                        Log.e("dev纬度latitude", latitude + "");
                        Log.e("dev经度longititude", longititude + "");
                        Log.i("dev", "dddwww====" + longititude);

                    } else {
                        Log.e("dev", "地名出错");
                    }
                }
            }
        });
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(query);
        // 查询是异步的，这里返回的是上次缓存的经纬度
        areas[0] = Double.parseDouble(SharedCacheUtils.get("latitude", "0"));
        areas[1] = Double.parseDouble(SharedCacheUtils.get("longititude", "0"));
        return areas;
    }

    /**
     * Does nothing if initLocation never ran; otherwise it stops updates before releasing the
     * client.
     */
    public void onDestory() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

}
