/*
 * Gson fills this response with two lists of the same row type: the shop's current admins and the
 * users a search found. It has only getters, and a list is null when the JSON leaves out its key.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

/**
 * Shop administrators: the current admins and the users found by a search.
 */
public class AdminEntity {
    private List<HousAdminListBean> housAdminList;
    private List<HousAdminListBean> searchUser;

    public List<HousAdminListBean> getHousAdminList() {
        return housAdminList;
    }

    public List<HousAdminListBean> getSearchUser() {
        return searchUser;
    }

    /**
     * One person row, used for both lists; every field, including the time, is kept as text.
     */
    public static class HousAdminListBean {
        private String authorizationTime;
        private String avatar;
        private String name;
        private String userId;

        public String getAuthorizationTime() {
            return authorizationTime;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }
    }
}
