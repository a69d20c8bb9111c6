/*
 * Holds four strings, number, emLv, numberOfUpgrade and gradeInfo, with plain accessors. Every
 * field is text and starts null, so any arithmetic on number or numberOfUpgrade needs parsing by
 * the caller.
 */
package com.brirodor.app.ui.entity;

public class FormalstaffEntity {

    private String number;
    private String emLv;
    private String numberOfUpgrade;
    private String gradeInfo;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmLv() {
        return emLv;
    }

    public void setEmLv(String emLv) {
        this.emLv = emLv;
    }

    public String getNumberOfUpgrade() {
        return numberOfUpgrade;
    }

    public void setNumberOfUpgrade(String numberOfUpgrade) {
        this.numberOfUpgrade = numberOfUpgrade;
    }

    public String getGradeInfo() {
        return gradeInfo;
    }

    public void setGradeInfo(String gradeInfo) {
        this.gradeInfo = gradeInfo;
    }
}
