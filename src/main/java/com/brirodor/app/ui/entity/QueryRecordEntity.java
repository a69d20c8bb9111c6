/*
 * Wraps a list of CcrdBean records, each made of four read-only Strings: idCard, name, time and
 * id. The getter returns the stored list without copying, and an unfilled list is null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * ID verification query records.
 */
public class QueryRecordEntity {
    private List<CcrdBean> ccrd;

    public List<CcrdBean> getCcrd() {
        return ccrd;
    }

    public static class CcrdBean {
        private String idCard;
        private String name;
        private String time;
        private String id;

        public String getIdCard() {
            return idCard;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getId() {
            return id;
        }
    }
}
