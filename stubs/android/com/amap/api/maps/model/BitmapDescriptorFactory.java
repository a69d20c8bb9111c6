// Stand-in for AMap map's com.amap.api.maps.model.BitmapDescriptorFactory.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Keeps the id; loads nothing.
        return new BitmapDescriptor(resourceId);
    }
}
