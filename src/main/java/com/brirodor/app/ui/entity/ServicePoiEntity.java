/*
 * Mutable place record filled through setters, holding three Strings and two doubles. It
 * implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape, and adding or renaming fields changes it.
 */
package com.brirodor.app.ui.entity;

import java.io.Serializable;

/**
 * A place picked as service address.
 */
public class ServicePoiEntity implements Serializable {
    private String des;
    private String poiId;
    private String title;
    /**
     * Coordinates start at 0.0, the double default, until the setters run. By value alone, an
     * unset point cannot be told apart from a real point at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
