/*
 * Holds a refund's status and reason as strings, readable only through getters.
 */
package com.brirodor.app.ui.entity;

/**
 * State of a refund.
 */
public class TuiKuanInfoEntity {
    private String reason;
    private String status;

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }
}
