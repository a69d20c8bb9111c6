/*
 * Mutable invoice record with a getter and setter for each field, where the two type codes are
 * ints, so an unset one reads as 0, the same as an ordinary invoice or a person title.
 */
package com.brirodor.app.ui.entity;

/**
 * Invoice details: invoice type 0 ordinary / 1 VAT, title type 0 person / 1 company.
 */
public class FPInfoEntity {
    private String email;
    private String invoiceTitle;
    private int invoiceType;
    private String taxNo;
    private int titleType;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    /**
     * Accepts any int, and nothing limits it to 0 or 1.
     */
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public int getTitleType() {
        return titleType;
    }

    /**
     * No range check either, so a value of 2 would be stored as is.
     */
    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
