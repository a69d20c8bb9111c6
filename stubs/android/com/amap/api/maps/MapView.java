// Stand-in for AMap map's com.amap.api.maps.MapView. The real map is a native renderer; this is a
// plain View that draws its AMap's markers and my-location point around the camera target (Web
// Mercator, bearing and tilt ignored) and forwards the lifecycle calls to it.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

public class MapView extends View {

    private static final String KEY_CAMERA = "amap_camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(context, this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Restores the camera saved by onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(saved[0], saved[1]), (float) saved[2], (float) saved[3], (float) saved[4])));
        }
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        map.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        // Markers appear as red dots with their title always drawn beside them, and any marker
        // icon is ignored, where AMap draws the marker's icon and shows the title only in its info
        // window.
        for (Marker marker : map.markers()) {
            float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(0xFF333333);
                canvas.drawText(marker.getTitle(), p[0] + 8 * density, p[1], paint);
            }
        }
        Location me = map.getMyLocation();
        if (me != null) {
            MyLocationStyle style = map.getMyLocationStyle();
            float[] p = toScreen(me.getLatitude(), me.getLongitude());
            float radius = (float) (me.getAccuracy() * pixelsPerDegree() / (111320 * Math.cos(Math.toRadians(me.getLatitude()))));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(p[0], p[1], radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(p[0], p[1], radius, paint);
            Drawable icon = style.getMyLocationIcon() == null ? null
                    : getResources().getDrawable(style.getMyLocationIcon().getResourceId());
            if (icon != null) {
                int w = icon.getIntrinsicWidth() / 2;
                int h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) p[0] - w, (int) p[1] - h, (int) p[0] + w, (int) p[1] + h);
                icon.draw(canvas);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF3A86FF);
                canvas.drawCircle(p[0], p[1], 5 * density, paint);
            }
        }
    }

    /**
     * Screen pixels per degree of longitude at the camera's zoom.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) * getResources().getDisplayMetrics().density / 360;
    }

    private float[] toScreen(double latitude, double longitude) {
        LatLng target = map.getCameraPosition().target;
        double scale = pixelsPerDegree() * 360;
        double dx = (longitude - target.longitude) / 360 * scale;
        double dy = (mercatorY(latitude) - mercatorY(target.latitude)) * scale;
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    /**
     * Web Mercator y in [0, 1], growing southwards.
     */
    private static double mercatorY(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }
}
