/*
 * Holds a list of HousCommentManageBean entries. Each entry is a read-only comment made of six
 * Strings: ids, time, content, order number and score. The outer getter returns the stored list
 * itself, and the list is null if never filled.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Comments on a shop.
 */
public class PingLunEntity {
    private List<HousCommentManageBean> housCommentManage;

    public List<HousCommentManageBean> getHousCommentManage() {
        return housCommentManage;
    }

    public static class HousCommentManageBean {
        private String commentId;
        private String commentTime;
        private String content;
        private String orderNo;
        /**
         * A String, so averaging or showing it as a number needs parsing and a fallback for null
         * or non-numeric text.
         */
        private String score;
        private String userId;

        public String getCommentId() {
            return commentId;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getScore() {
            return score;
        }

        public String getUserId() {
            return userId;
        }
    }
}
