/*
 * Read-only record of one assistant with id, name, picture, age, sex, education, area, score and
 * tags, where nothing is computed and getters return stored values.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * A collected assistant.
 */
public class ExcellenCollectEntity {
    private String age;
    private String area;
    private String education;
    private String helpId;
    private String name;
    private String pic;
    /**
     * Primitive float, defaulting to 0.0 when never set.
     */
    private float score;
    private String sex;
    /**
     * Null rather than empty when never assigned.
     */
    private List<String> tag;

    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getEducation() {
        return education;
    }

    public String getHelpId() {
        return helpId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public float getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public List<String> getTag() {
        return tag;
    }
}
