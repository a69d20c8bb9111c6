/*
 * Write-only filter holder in which each condition has a setter and none has a getter, so nothing
 * in this class reads the values back.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Filter conditions chosen in the screening menu.
 */
public class ConditionEntity {
    private List<String> age;
    private List<String> education;
    private String natives;
    private List<String> salary;
    private List<String> zodiac;

    /**
     * Stores the caller's list reference itself, so later changes to that list show through here.
     */
    public void setAge(List<String> age) {
        this.age = age;
    }

    public void setEducation(List<String> education) {
        this.education = education;
    }

    public void setNatives(String natives) {
        this.natives = natives;
    }

    public void setSalary(List<String> salary) {
        this.salary = salary;
    }

    public void setZodiac(List<String> zodiac) {
        this.zodiac = zodiac;
    }
}
