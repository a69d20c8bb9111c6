// Stand-in for AMap map's com.amap.api.maps.AMap, the controller of a MapView. The map is a
// renderer: this keeps the camera, the markers and the my-location settings, and MapView draws
// them. With my-location enabled it locates through the stand-in AMapLocationClient (Android's
// LocationManager) every MyLocationStyle interval while the view is resumed, centers the camera on
// each fix and passes it to the OnMyLocationChangeListener.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationListener;
    private AMapLocationClient locationClient;
    private AMapLocation myLocation;
    private boolean paused;

    AMap(Context context, MapView view) {
        this.context = context;
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Returns every added marker, on screen or off, where AMap returns only the markers inside the
     * visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (locationClient != null) {
            locationClient.setLocationOption(new AMapLocationClientOption().setInterval(style.getInterval()));
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(new AMapLocationClientOption().setInterval(myLocationStyle.getInterval()));
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    onFix(location);
                }
            });
        }
        if (enabled && !paused) {
            locationClient.startLocation();
        } else if (!enabled && locationClient != null) {
            locationClient.stopLocation();
            myLocation = null;
            view.invalidate();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /**
     * The last fix shown, or null.
     */
    public Location getMyLocation() {
        return myLocation;
    }

    List<Marker> markers() {
        return markers;
    }

    private void onFix(AMapLocation location) {
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            myLocation = location;
            // The camera is centered on each successful fix whatever the MyLocationStyle type,
            // where AMap's show-only type leaves the camera where it is.
            camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    camera.zoom, camera.tilt, camera.bearing);
            view.invalidate();
        }
        if (myLocationListener != null) {
            myLocationListener.onMyLocationChange(location);
        }
    }

    void onResume() {
        paused = false;
        if (myLocationEnabled && locationClient != null) {
            locationClient.startLocation();
        }
    }

    void onPause() {
        paused = true;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        myLocationEnabled = false;
    }
}
