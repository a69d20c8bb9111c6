// Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch. Geocoding is an outside
// server; this one answers from the stand-in place table (com.amap.api.services.core.PlaceTable),
// on the main thread. A district, city or province name ("朝阳区", "深圳") gives the center of that
// area's places; otherwise places whose name or address matches the text; otherwise the center of
// the district (or city, province) the text mentions. The query's city limits the table when it
// names a city in it. An empty name is answered with the invalid-parameter code.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PlaceTable.Place;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int DISTRICT = 0;
    private static final int CITY = 1;
    private static final int PROVINCE = 2;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
        final GeocodeResult result;
        final int code;
        if (name.isEmpty()) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            result = new GeocodeResult(query, geocode(name, PlaceTable.inCity(query.getCity())));
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }

    private static List<GeocodeAddress> geocode(String name, List<Place> rows) {
        List<GeocodeAddress> found = new ArrayList<>();
        for (int level = DISTRICT; level <= PROVINCE; level++) {
            for (Place p : rows) {
                if (PlaceTable.isArea(area(p, level), name)) {
                    found.add(center(p, level, rows));
                    return found;
                }
            }
        }
        for (Place p : rows) {
            if (name.contains(p.name) || p.name.contains(name) || name.contains(p.address) || p.address.contains(name)) {
                found.add(new GeocodeAddress(areaName(p, DISTRICT) + p.address + p.name, p.adcode,
                        new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        for (int level = DISTRICT; level <= PROVINCE; level++) {
            for (Place p : rows) {
                String area = area(p, level);
                if (name.contains(area) || (area.length() > 2 && name.contains(area.substring(0, area.length() - 1)))) {
                    found.add(center(p, level, rows));
                    return found;
                }
            }
        }
        return found;
    }

    private static String area(Place p, int level) {
        return level == DISTRICT ? p.district : level == CITY ? p.city : p.province;
    }

    private static String areaName(Place p, int level) {
        String name = p.province.equals(p.city) ? p.city : p.province + p.city;
        if (level == PROVINCE) {
            return p.province;
        }
        return level == CITY ? name : name + p.district;
    }

    private static String adcode(Place p, int level) {
        return level == DISTRICT ? p.adcode : level == CITY ? PlaceTable.cityAdcode(p) : PlaceTable.provinceAdcode(p);
    }

    /**
     * The mean position of the places in the same area as p.
     */
    private static GeocodeAddress center(Place p, int level, List<Place> rows) {
        String code = adcode(p, level);
        double lat = 0;
        double lng = 0;
        int n = 0;
        for (Place q : rows) {
            if (adcode(q, level).equals(code)) {
                lat += q.latitude;
                lng += q.longitude;
                n++;
            }
        }
        return new GeocodeAddress(areaName(p, level), code, new LatLonPoint(lat / n, lng / n));
    }
}
