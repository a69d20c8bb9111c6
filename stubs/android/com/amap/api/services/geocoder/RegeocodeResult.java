// Stand-in for AMap search's com.amap.api.services.geocoder.RegeocodeResult. It only appears in
// GeocodeSearch.OnGeocodeSearchListener: nothing in the app reverse-geocodes, so it carries nothing.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
