/*
 * Shows a shop's location on an AMap map from the "la", "ln" and "address" intent extras. onCreate
 * creates the MapView, gets its map, then places the marker and camera. The lifecycle overrides
 * pass resume, pause and destroy on to the MapView.
 */
package com.brirodor.app.ui.activity.home.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 商家地址
 */
@ContentView(R.layout.activity_shop_location)
public class ShopLocationActivity extends BaseActivity {

    private MapView mapView = null;
    private AMap aMap;
    private CameraUpdate cameraUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = findViewById(R.id.map);
        // The saved state has to reach MapView.onCreate before getMap is used below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        getAddress();

    }

    private void getAddress() {
        String la=getIntent().getStringExtra("la");
        String ln=getIntent().getStringExtra("ln");
        String address=getIntent().getStringExtra("address");

        // The marker and camera are set only when both coordinates are present; Double.valueOf
        // throws NumberFormatException for text that is not a number.
        if (!TextUtils.isEmpty(la)&&!TextUtils.isEmpty(ln)){
            LatLng latLng=new LatLng(Double.valueOf(TextUtils.isEmpty(la)?"0":la), Double.valueOf(TextUtils.isEmpty(ln)?"0":ln));
            aMap.addMarker(new MarkerOptions().position(latLng).title("地点:").snippet(address));
            // The camera looks at the point with zoom 15, tilt 0 and bearing 30.
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,15,0,30));
            aMap.moveCamera(cameraUpdate);
        }

    }

    @Override
    public void initView() {
        setTitle("商家地址");
    }

    /**
     * Everything comes from the intent extras, so no data is loaded here.
     */
    @Override
    public void getData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
