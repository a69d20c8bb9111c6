/*
 * Wraps a list of red envelopes, each with id, time and money as strings; only getters exist, so
 * the list is null until filled from outside.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Red envelopes of the signed-in user.
 */
public class WalfareListEntity {
    private List<RedBean> red;

    public List<RedBean> getRed() {
        return red;
    }

    public static class RedBean {
        private String id;
        private String time;
        private String money;

        public String getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }
    }
}
