// Part of the AMap stand-in (com.amap.api.location / .services): not a class of that SDK. AMap's
// reverse geocoding and search are an outside server; here they answer from this small table of
// made-up places (GCJ-02 coordinates) in Beijing, Shanghai, Guangzhou and Shenzhen.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String poiId;
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String adcode;
        public final String citycode;
        public final double latitude;
        public final double longitude;

        Place(String poiId, String name, String address, String province, String city, String district,
              String adcode, String citycode, double latitude, double longitude) {
            this.poiId = poiId;
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.citycode = citycode;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    // name, address, province, city, district, adcode, citycode, lat, lng
    private static final String[][] ROWS = {
            {"建华里小区", "建国路91号", "北京市", "北京市", "朝阳区", "110105", "010", "39.9090", "116.4645"},
            {"朝晖家政服务中心", "光华路12号", "北京市", "北京市", "朝阳区", "110105", "010", "39.9142", "116.4588"},
            {"东三环商务楼", "东三环中路20号", "北京市", "北京市", "朝阳区", "110105", "010", "39.9105", "116.4612"},
            {"金桐花园", "金桐西路8号", "北京市", "北京市", "朝阳区", "110105", "010", "39.9125", "116.4540"},
            {"知春里社区", "知春路30号", "北京市", "北京市", "海淀区", "110108", "010", "39.9760", "116.3290"},
            {"五道口家园", "成府路28号", "北京市", "北京市", "海淀区", "110108", "010", "39.9925", "116.3380"},
            {"海淀西街公寓", "海淀西大街36号", "北京市", "北京市", "海淀区", "110108", "010", "39.9840", "116.3080"},
            {"东四北大街家园", "东四北大街210号", "北京市", "北京市", "东城区", "110101", "010", "39.9330", "116.4170"},
            {"陆家嘴花园", "东昌路60号", "上海市", "上海市", "浦东新区", "310115", "021", "31.2365", "121.5040"},
            {"浦城公寓", "浦城路150号", "上海市", "上海市", "浦东新区", "310115", "021", "31.2330", "121.5120"},
            {"世纪大道商务中心", "世纪大道100号", "上海市", "上海市", "浦东新区", "310115", "021", "31.2390", "121.5080"},
            {"徐家汇花苑", "漕溪北路88号", "上海市", "上海市", "徐汇区", "310104", "021", "31.1930", "121.4370"},
            {"天平路社区", "天平路200号", "上海市", "上海市", "徐汇区", "310104", "021", "31.2020", "121.4420"},
            {"南京西路公寓", "南京西路1266号", "上海市", "上海市", "静安区", "310106", "021", "31.2290", "121.4560"},
            {"愚园路小区", "愚园路68号", "上海市", "上海市", "静安区", "310106", "021", "31.2240", "121.4480"},
            {"天河南小区", "天河南二路30号", "广东省", "广州市", "天河区", "440106", "020", "23.1345", "113.3225"},
            {"体育西花园", "体育西路55号", "广东省", "广州市", "天河区", "440106", "020", "23.1370", "113.3190"},
            {"天河路家政服务站", "天河路208号", "广东省", "广州市", "天河区", "440106", "020", "23.1318", "113.3235"},
            {"珠江新城公寓", "华夏路16号", "广东省", "广州市", "天河区", "440106", "020", "23.1220", "113.3260"},
            {"北京路小区", "北京路280号", "广东省", "广州市", "越秀区", "440104", "020", "23.1260", "113.2700"},
            {"江南西花园", "江南西路120号", "广东省", "广州市", "海珠区", "440105", "020", "23.0980", "113.2720"},
            {"滨江东公寓", "滨江东路300号", "广东省", "广州市", "海珠区", "440105", "020", "23.1090", "113.2950"},
            {"科技园公寓", "科苑路15号", "广东省", "深圳市", "南山区", "440305", "0755", "22.5410", "113.9510"},
            {"高新南家园", "高新南一道8号", "广东省", "深圳市", "南山区", "440305", "0755", "22.5395", "113.9480"},
            {"海岸城公寓", "文心五路33号", "广东省", "深圳市", "南山区", "440305", "0755", "22.5170", "113.9370"},
            {"南山书城小区", "南海大道2748号", "广东省", "深圳市", "南山区", "440305", "0755", "22.5250", "113.9300"},
            {"福华新村", "福华三路88号", "广东省", "深圳市", "福田区", "440304", "0755", "22.5350", "114.0560"},
            {"华强北小区", "华强北路1002号", "广东省", "深圳市", "福田区", "440304", "0755", "22.5450", "114.0850"},
            {"东门家政服务站", "人民北路2080号", "广东省", "深圳市", "罗湖区", "440303", "0755", "22.5480", "114.1200"},
            {"翠竹苑", "翠竹路1068号", "广东省", "深圳市", "罗湖区", "440303", "0755", "22.5560", "114.1180"},
    };

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (int i = 0; i < ROWS.length; i++) {
            String[] r = ROWS[i];
            // Ids are built from the row index, so the first row gets B0FF000001 and the thirtieth
            // B0FF000030; they are not ids the search server hands out.
            PLACES.add(new Place(String.format("B0FF%06d", i + 1), r[0], r[1], r[2], r[3], r[4], r[5], r[6],
                    Double.parseDouble(r[7]), Double.parseDouble(r[8])));
        }
    }

    private PlaceTable() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /**
     * The place closest to the point.
     */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = distance(latitude, longitude, p.latitude, p.longitude);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Places whose name or address contains the keyword (any place when it is empty), in the given
     * city (the whole table when the city is empty or not in it), within radiusMeters of the center
     * (when a center is given), nearest first.
     */
    public static List<Place> search(String keyword, String city, final LatLonPoint center, int radiusMeters) {
        List<Place> result = new ArrayList<>();
        for (Place p : inCity(city)) {
            // A null or empty keyword skips this filter; otherwise matching is a plain
            // case-sensitive substring test on the name or the address.
            if (keyword != null && !keyword.isEmpty() && !p.name.contains(keyword) && !p.address.contains(keyword)) {
                continue;
            }
            // With a center, a radius of 0 keeps only places lying exactly on it.
            if (center != null && distance(center, p) > radiusMeters) {
                continue;
            }
            result.add(p);
        }
        if (center != null) {
            Collections.sort(result, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(center, a), distance(center, b));
                }
            });
        }
        return result;
    }

    /**
     * The rows of a city given by name ("深圳" or "深圳市"), citycode or adcode; the whole table
     * when the city is empty or matches no row.
     */
    public static List<Place> inCity(String city) {
        if (city == null || city.trim().isEmpty()) {
            return PLACES;
        }
        List<Place> result = new ArrayList<>();
        for (Place p : PLACES) {
            if (isArea(p.city, city) || isArea(p.province, city) || city.equals(p.citycode)
                    || city.equals(p.adcode) || city.equals(cityAdcode(p))) {
                result.add(p);
            }
        }
        return result.isEmpty() ? PLACES : result;
    }

    /**
     * True when the name is the area name or the area name without its last character (市, 区, 省).
     */
    public static boolean isArea(String areaName, String name) {
        // Any last character is dropped, so 深圳市 matches 深圳 and 朝阳区 matches 朝阳; a one-character
        // area name only matches itself.
        return areaName.equals(name) || (areaName.length() > 1 && areaName.substring(0, areaName.length() - 1).equals(name));
    }

    public static String cityAdcode(Place p) {
        // City and province codes come from the district adcode: 440305 gives city 440300 and
        // province 440000.
        return p.adcode.substring(0, 4) + "00";
    }

    public static String provinceAdcode(Place p) {
        return p.adcode.substring(0, 2) + "0000";
    }

    public static double distance(LatLonPoint center, Place p) {
        return distance(center.getLatitude(), center.getLongitude(), p.latitude, p.longitude);
    }

    /**
     * Great-circle distance in meters.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula on a sphere of radius 6371000 m, about 111 km per degree of latitude.
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
