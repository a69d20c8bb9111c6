/*
 * Read-only set of evaluations: an average score and a total for the whole set, plus a list of
 * entries, each with a nickname, avatar, text, score and images.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Evaluations with their average score.
 */
public class EvaluateListEntity {
    /**
     * Float average that reads 0.0 when absent, while total is a String.
     */
    private float avgSco;
    private List<CommListBean> commList;
    private String total;

    public float getAvgSco() {
        return avgSco;
    }

    public List<CommListBean> getCommList() {
        return commList;
    }

    public String getTotal() {
        return total;
    }

    public static class CommListBean {
        /**
         * Picture list per entry that is null when unset, so guard before showing it.
         */
        private List<String> image;
        private String nickName;
        private String picUrl;
        private String scoContext;
        private float score;

        public List<String> getImage() {
            return image;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getScoContext() {
            return scoContext;
        }

        public float getScore() {
            return score;
        }
    }
}
