/*
 * Read-only pair of Strings, path and text, each null until filled from outside.
 */
package com.brirodor.app.ui.entity;

/**
 * Share link and text.
 */
public class ShareInfoEntity {
    private String path;
    private String text;

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }
}
