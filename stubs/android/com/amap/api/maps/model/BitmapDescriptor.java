// Stand-in for AMap map's com.amap.api.maps.model.BitmapDescriptor: an image resource the map draws.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
