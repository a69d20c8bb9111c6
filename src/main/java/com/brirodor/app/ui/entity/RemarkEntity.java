/*
 * Wraps a list of RemarksBean entries, each a read-only content and time String. The getter
 * returns the stored list, which is null when absent.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Remarks on an order.
 */
public class RemarkEntity {
    private List<RemarksBean> remarks;

    public List<RemarksBean> getRemarks() {
        return remarks;
    }

    public static class RemarksBean {
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
