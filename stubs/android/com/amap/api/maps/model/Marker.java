// Stand-in for AMap map's com.amap.api.maps.model.Marker: a marker added by AMap.addMarker.
package com.amap.api.maps.model;

/**
 * Read-only copy; the SDK's Marker has setters.
 */
public class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
