/*
 * Wraps the signed-in user's data in a nested UserInfoBean, which in turn holds a VipLvBean with
 * one id. Role and state flags such as isAdmin, isMerchant and isVerified are Strings, so callers
 * compare text rather than booleans. Each level is null when the data lacks it, so getUserInfo()
 * and getVipLv() need a null check before chaining calls on them.
 */
package com.brirodor.app.ui.entity;

/**
 * The signed-in user.
 */
public class UserInfoEntity {
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        /**
         * balance is text, so an amount must be parsed before any arithmetic.
         */
        private String balance;
        private String IM;
        private String isAdmin;
        private String isExcellentHelp;
        private String isHourlyWorker;
        private String isHouse;
        private String isMerchant;
        private String isPremiumAmount;
        /**
         * isPwd is the only field with a setter, so it is the one value other code can change on
         * an already-filled object.
         */
        private String isPwd;
        private String isStaff;
        private String isVerified;
        private String phone;
        private String pic;
        private String userId;
        private String userName;
        private VipLvBean vipLv;
        private String beInvitation;
        private String birthday;
        private String sex;

        public String getBalance() {
            return balance;
        }

        public String getIM() {
            return IM;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public String getIsExcellentHelp() {
            return isExcellentHelp;
        }

        public String getIsHourlyWorker() {
            return isHourlyWorker;
        }

        public String getIsHouse() {
            return isHouse;
        }

        public String getIsMerchant() {
            return isMerchant;
        }

        public String getIsPremiumAmount() {
            return isPremiumAmount;
        }

        public String getIsPwd() {
            return isPwd;
        }

        public void setIsPwd(String isPwd) {
            this.isPwd = isPwd;
        }

        public String getIsStaff() {
            return isStaff;
        }

        public String getIsVerified() {
            return isVerified;
        }

        public String getPhone() {
            return phone;
        }

        public String getPic() {
            return pic;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public VipLvBean getVipLv() {
            return vipLv;
        }

        public String getBeInvitation() {
            return beInvitation;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getSex() {
            return sex;
        }

        /**
         * VipLvBean carries only an id string; getVipLv returns the bean, not the id.
         */
        public static class VipLvBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
