/*
 * Three-level tree in which provinces hold cities and each city holds its area names as plain
 * strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A province of the bundled province/city/area file.
 */
public class JsonBean {
    private List<CityListBean> cityList;
    private String name;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    public static class CityListBean {
        private String name;
        /**
         * Leaf level that holds area names only, with no ids.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
