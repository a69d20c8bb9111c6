/*
 * Gson fills one page of the assistant list together with the isFrist flag. Both come straight
 * from the JSON, and a missing key leaves its field null.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Assistant list page.
 */
public class AssisastListEntity {
    private List<HelpListBean> helpList;
    /**
     * Kept as a String rather than a boolean; its values are not defined here.
     */
    private String isFrist;

    public List<HelpListBean> getHelpList() {
        return helpList;
    }

    public String getIsFrist() {
        return isFrist;
    }

    /**
     * One assistant card. Age, sex and the training flag arrive as text.
     */
    public static class HelpListBean {
        private String age;
        private String education;
        private String helpId;
        private String helpName;
        private String helpPic;
        private String isTrain;
        private String region;
        /**
         * A float that Gson sets to 0 when the key is missing.
         */
        private float score;
        private String sex;
        /**
         * It may be null when the server sends no tags, so callers should check before iterating.
         */
        private List<String> tag;

        public String getAge() {
            return age;
        }

        public String getEducation() {
            return education;
        }

        public String getHelpId() {
            return helpId;
        }

        public String getHelpName() {
            return helpName;
        }

        public String getHelpPic() {
            return helpPic;
        }

        public String getIsTrain() {
            return isTrain;
        }

        public String getRegion() {
            return region;
        }

        public float getScore() {
            return score;
        }

        public String getSex() {
            return sex;
        }

        public List<String> getTag() {
            return tag;
        }
    }
}
