// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeQuery: a place name or address
// and the city (name, citycode or adcode; empty for the whole country) to geocode it in.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
