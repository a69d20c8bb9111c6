/*
 * Wraps one HousStatisticsOverviewBean of sales and withdrawal figures; the outer class only
 * stores and returns that object, which is null until set.
 */
package com.brirodor.app.ui.entity;

public class TotalInfoEntity {
    private HousStatisticsOverviewBean housStatisticsOverview;

    public HousStatisticsOverviewBean getHousStatisticsOverview() {
        return housStatisticsOverview;
    }

    public void setHousStatisticsOverview(HousStatisticsOverviewBean housStatisticsOverview) {
        this.housStatisticsOverview = housStatisticsOverview;
    }

    /**
     * Static nested class, so it can be built and filled on its own before being attached with
     * setHousStatisticsOverview.
     */
    public static class HousStatisticsOverviewBean {
        /**
         * Every amount here is a String, so a figure like "1200.50" is kept exactly as received.
         * Summing or comparing amounts needs parsing first, and an unset amount stays null rather
         * than zero.
         */
        private String weekSalesAmount;
        /**
         * canWithdrawAmount and withdrawAmount are separate fields; no code derives one from the
         * other or from the sales totals.
         */
        private String canWithdrawAmount;
        private String daySalesAmount;
        private String totalSalesAmount;
        private String monthSalesAmount;
        private String withdrawAmount;

        public String getWeekSalesAmount() {
            return weekSalesAmount;
        }

        public void setWeekSalesAmount(String weekSalesAmount) {
            this.weekSalesAmount = weekSalesAmount;
        }

        public String getCanWithdrawAmount() {
            return canWithdrawAmount;
        }

        public void setCanWithdrawAmount(String canWithdrawAmount) {
            this.canWithdrawAmount = canWithdrawAmount;
        }

        public String getDaySalesAmount() {
            return daySalesAmount;
        }

        public void setDaySalesAmount(String daySalesAmount) {
            this.daySalesAmount = daySalesAmount;
        }

        public String getTotalSalesAmount() {
            return totalSalesAmount;
        }

        public void setTotalSalesAmount(String totalSalesAmount) {
            this.totalSalesAmount = totalSalesAmount;
        }

        public String getMonthSalesAmount() {
            return monthSalesAmount;
        }

        public void setMonthSalesAmount(String monthSalesAmount) {
            this.monthSalesAmount = monthSalesAmount;
        }

        public String getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setWithdrawAmount(String withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }
    }
}
