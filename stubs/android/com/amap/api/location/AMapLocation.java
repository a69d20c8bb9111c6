// Stand-in for AMap location's com.amap.api.location.AMapLocation: an Android Location plus the
// error code and the province, city, district and address of the fix (see AMapLocationClient).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** the app may not read the device location */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** the device has no fix */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String description = "";
    private String adCode = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A short description of where the fix is, e.g. "在翠竹苑附近".
     */
    public String getDescription() {
        return description;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    void setPlace(String province, String city, String district, String address, String description,
                  String adCode, String cityCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.description = description;
        this.adCode = adCode;
        this.cityCode = cityCode;
    }
}
