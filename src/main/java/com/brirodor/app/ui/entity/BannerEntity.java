/*
 * Holds a list of BannerBean entries, each carrying three strings: picUrl, relationType and
 * relationUrl. The list and every string start null, and the accessors store and return them
 * unchanged, so callers must allow for null as well as an empty list.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class BannerEntity {

    private List<BannerBean> banner;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * A static nested class, so an instance can be created without an enclosing BannerEntity. Its
     * accessors are declared in a different order from its fields, which has no effect on
     * behaviour.
     */
    public static class BannerBean {

        private String picUrl;
        private String relationType;
        private String relationUrl;

        public String getRelationUrl() {
            return relationUrl;
        }

        public void setRelationUrl(String relationUrl) {
            this.relationUrl = relationUrl;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
