/*
 * Holds a start and end time as strings with getters and setters; the two are set separately and
 * never compared, so no order between them is enforced.
 */
package com.brirodor.app.ui.entity;

/**
 * A chosen working time range.
 */
public class TimeEntity {
    private String endTime;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
