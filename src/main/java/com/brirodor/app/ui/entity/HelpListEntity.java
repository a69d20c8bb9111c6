/*
 * Read-only wrapper of help entries, each a title and id returned as stored.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Help center articles.
 */
public class HelpListEntity {
    /**
     * Null unless set from outside the class.
     */
    private List<HelpCenterBean> helpCenter;

    public List<HelpCenterBean> getHelpCenter() {
        return helpCenter;
    }

    public static class HelpCenterBean {
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
