package com.brirodor.app.ui.entity;

/**
 * Home page hot line.
 */
public class HotLineEntity {
    /** The advert page (HTML) HotLineActivity shows. */
    private String content;

    public String getContent() {
        return content;
    }
}
