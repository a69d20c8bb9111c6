/*
 * Read-only wrapper of messages, each a title, content and time as Strings.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * System order messages.
 */
public class MsgEntity {
    /**
     * Null unless set from outside the class.
     */
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private String content;
        /**
         * Time is kept as text, with no sorting or parsing here.
         */
        private String time;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
