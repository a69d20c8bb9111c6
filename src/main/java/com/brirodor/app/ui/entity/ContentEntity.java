/*
 * Read-only pair of a page name and its content string, with getters only.
 */
package com.brirodor.app.ui.entity;

/**
 * A rich-text page (agreement, introduction).
 */
public class ContentEntity {
    private String content;
    private String name;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
