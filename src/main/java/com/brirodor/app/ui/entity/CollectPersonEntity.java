/*
 * Read-only record of one employee with personal details, area, wage and tags, where every field
 * is returned as stored with no conversion or defaults beyond Java's.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A collected housekeeping employee.
 */
public class CollectPersonEntity {
    private String age;
    private String area;
    private String experience;
    private String hkId;
    private String name;
    private String pic;
    private String sex;
    /**
     * Null, not empty, when never assigned, so callers should guard before iterating.
     */
    private List<String> tag;
    private String wage;

    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getExperience() {
        return experience;
    }

    public String getHkId() {
        return hkId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSex() {
        return sex;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getWage() {
        return wage;
    }
}
