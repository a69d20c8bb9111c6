/*
 * Holds totalRevenue, canWithdraw and inviteNum, all as strings. Even the count inviteNum must be
 * parsed before any arithmetic, and any field never set returns null.
 */
package com.brirodor.app.ui.entity;

public class WelfareEntity {
    private String totalRevenue;
    private String canWithdraw;
    private String inviteNum;

    public String getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(String canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }
}
