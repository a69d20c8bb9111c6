// Stand-in for AMap location's com.amap.api.location.AMapLocationClient. Location is a device: a
// fix is the newest last-known location of Android's LocationManager (GPS, network and passive
// providers, as the option's mode allows; a Robolectric run sets it through ShadowLocationManager).
// Province, city, district and address come from the nearest entry of the stand-in place table
// (com.amap.api.services.core.PlaceTable). With no fix the listener gets error code 13, without
// location permission 12. The listener is called on the main thread, again every interval until
// stopLocation unless the option asks for one fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (option.isOnceLocation() || option.isOnceLocationLatest()) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            List<String> present = manager.getAllProviders();
            for (String provider : providers()) {
                if (!present.contains(provider)) {
                    continue;
                }
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，当前没有可用的定位结果");
        }
        AMapLocation location = new AMapLocation(best);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        if (option.isNeedAddress()) {
            PlaceTable.Place p = PlaceTable.nearest(best.getLatitude(), best.getLongitude());
            location.setPlace(p.province, p.city, p.district, p.province + (p.province.equals(p.city) ? "" : p.city)
                            + p.district + p.address, "在" + p.name + "附近", p.adcode, p.citycode);
        }
        return location;
    }

    private String[] providers() {
        switch (option.getLocationMode()) {
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER};
        }
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setError(code, info);
        return location;
    }
}
