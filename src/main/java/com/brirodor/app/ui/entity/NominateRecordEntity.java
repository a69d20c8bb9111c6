/*
 * Read-only record of four Strings (name, time, type, rdId). The class has no setters or
 * constructor and never assigns them, so each stays null unless something outside the class fills
 * it.
 */
package com.brirodor.app.ui.entity;

/**
 * A recommendation record.
 */
public class NominateRecordEntity {
    private String name;
    private String time;
    private String type;
    private String rdId;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getRdId() {
        return rdId;
    }
}
