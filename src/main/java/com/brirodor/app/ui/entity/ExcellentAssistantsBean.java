/*
 * Read-only assistant record that carries two parallel naming sets, name/pic and helpName/helpPic,
 * plus both excellentId and helpId. A caller must choose which pair to read, because the class
 * never falls back from one to the other.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * An assistant in home and search lists.
 */
public class ExcellentAssistantsBean {
    private String age;
    private String area;
    private String education;
    /**
     * Separate from helpId, and the two are never tied together here.
     */
    private String excellentId;
    private String helpId;
    private String helpName;
    private String helpPic;
    private String isTrain;
    private String name;
    private String pic;
    /**
     * Float that defaults to 0.0 when absent.
     */
    private float score;
    private String sex;
    /**
     * Null if unset.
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

    public String getExcellentId() {
        return excellentId;
    }

    public String getHelpId() {
        return helpId;
    }

    public String getHelpName() {
        return helpName;
    }

    public String getHelpPic() {
        return helpPic;
    }

    public String getIsTrain() {
        return isTrain;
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
