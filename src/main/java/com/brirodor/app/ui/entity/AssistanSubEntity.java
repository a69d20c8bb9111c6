/*
 * Holds three strings, youzhu, kehu and fuwu, each with a plain getter and setter. All three start
 * null, and the setters store any value, including null, without checks.
 */
package com.brirodor.app.ui.entity;

public class AssistanSubEntity {
    private String youzhu;
    private String kehu;
    private String fuwu;

    public String getYouzhu() {
        return youzhu;
    }

    public void setYouzhu(String youzhu) {
        this.youzhu = youzhu;
    }

    public String getKehu() {
        return kehu;
    }

    public void setKehu(String kehu) {
        this.kehu = kehu;
    }

    public String getFuwu() {
        return fuwu;
    }

    public void setFuwu(String fuwu) {
        this.fuwu = fuwu;
    }
}
