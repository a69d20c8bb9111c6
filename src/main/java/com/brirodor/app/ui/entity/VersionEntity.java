/*
 * Holds the latest version's type, content, url and versionName as strings, read through getters
 * only; each stays null until the object is filled from outside.
 */
package com.brirodor.app.ui.entity;

/**
 * Latest app version.
 */
public class VersionEntity {
    private String type;
    private String content;
    private String url;
    private String versionName;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }
}
