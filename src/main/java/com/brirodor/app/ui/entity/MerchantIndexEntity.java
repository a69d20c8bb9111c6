/*
 * Wraps a merchant home-page payload in a single HomePageBean, which nests a StatisticsBean of
 * income and count figures and an OrderNumBean of order counts. Reaching a figure means chaining
 * getHomePage(), then getStatistics() or getOrderNum(), and each step returns null until its
 * setter has run, because none of the nested objects is created by default. All values are stored
 * and returned unchanged, with no parsing or checks.
 */
package com.brirodor.app.ui.entity;

import java.util.List;

public class MerchantIndexEntity {

    /**
     * Null until setHomePage is called; there is no default instance, so callers must check it
     * before chaining.
     */
    private HomePageBean homePage;

    public HomePageBean getHomePage() {
        return homePage;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }

    public static class HomePageBean {

        private String housPhone;
        private StatisticsBean statistics;
        private String housLogo;
        /**
         * isAuthentication and isOwner are Strings rather than booleans, so any text is accepted
         * and tests on them must compare string values.
         */
        private String isAuthentication;
        private String serviceRegion;
        private String shopNumbering;
        private String serviceType;
        private String isOwner;
        private String housId;
        private OrderNumBean orderNum;
        private String housName;
        private String housAddress;
        /**
         * tag has no initializer, so getTag returns null until set, and the setter stores the
         * given list reference rather than a copy.
         */
        private List<String> tag;

        public String getIsAuthentication() {
            return isAuthentication;
        }

        public void setIsAuthentication(String isAuthentication) {
            this.isAuthentication = isAuthentication;
        }

        public String getHousPhone() {
            return housPhone;
        }

        public void setHousPhone(String housPhone) {
            this.housPhone = housPhone;
        }

        public String getHousId() {
            return housId;
        }

        public void setHousId(String housId) {
            this.housId = housId;
        }

        public String getServiceRegion() {
            return serviceRegion;
        }

        public void setServiceRegion(String serviceRegion) {
            this.serviceRegion = serviceRegion;
        }

        public String getHousAddress() {
            return housAddress;
        }

        public void setHousAddress(String housAddress) {
            this.housAddress = housAddress;
        }

        public String getShopNumbering() {
            return shopNumbering;
        }

        public void setShopNumbering(String shopNumbering) {
            this.shopNumbering = shopNumbering;
        }

        public OrderNumBean getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(OrderNumBean orderNum) {
            this.orderNum = orderNum;
        }

        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        public String getHousName() {
            return housName;
        }

        public void setHousName(String housName) {
            this.housName = housName;
        }

        public String getHousLogo() {
            return housLogo;
        }

        public void setHousLogo(String housLogo) {
            this.housLogo = housLogo;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public StatisticsBean getStatistics() {
            return statistics;
        }

        public void setStatistics(StatisticsBean statistics) {
            this.statistics = statistics;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        /**
         * dayIncome, totalIncome and reserveNum are all Strings, so no sum, comparison or
         * formatting happens here; a caller needing numbers must parse them and handle null or
         * non-numeric text.
         */
        public static class StatisticsBean {

            private String dayIncome;
            private String totalIncome;
            private String reserveNum;

            public String getDayIncome() {
                return dayIncome;
            }

            public void setDayIncome(String dayIncome) {
                this.dayIncome = dayIncome;
            }

            public String getTotalIncome() {
                return totalIncome;
            }

            public void setTotalIncome(String totalIncome) {
                this.totalIncome = totalIncome;
            }

            public String getReserveNum() {
                return reserveNum;
            }

            public void setReserveNum(String reserveNum) {
                this.reserveNum = reserveNum;
            }
        }

        /**
         * The three counts are int fields that read 0 when never set, so an unset count and a real
         * zero look the same.
         */
        public static class OrderNumBean {

            private int announcing;
            private int reserve;
            private int waitingForPayment;

            /**
             * The accessor pair for the announcing field is named getAnnouncingSql and
             * setAnnouncingSql, so under JavaBeans naming the property is exposed as announcingSql
             * while the field itself is announcing; code that finds properties by accessor name
             * sees announcingSql.
             */
            public int getAnnouncingSql() {
                return announcing;
            }

            public void setAnnouncingSql(int announcing) {
                this.announcing = announcing;
            }

            public int getWaitingForPayment() {
                return waitingForPayment;
            }

            public void setWaitingForPayment(int waitingForPayment) {
                this.waitingForPayment = waitingForPayment;
            }

            public int getReserve() {
                return reserve;
            }

            public void setReserve(int reserve) {
                this.reserve = reserve;
            }


        }
    }
}
