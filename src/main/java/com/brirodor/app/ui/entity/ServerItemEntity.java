package com.brirodor.app.ui.entity;

/**
 * One label/value line of an order's service details.
 */
public class ServerItemEntity {
    private String title;
    private String content;

    public ServerItemEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
