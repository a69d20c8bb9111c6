/*
 * Collects invoice details as two int type codes and three text fields that start as empty
 * strings, so unset text reads as empty rather than null.
 */
package com.brirodor.app.ui.entity;

public class InvoiceMap {

    /**
     * Both int codes default to 0; setters accept any int and the class gives no code a meaning.
     */
    private int invoiceType;
    private int titleType;
    private String invoiceTitle = "";
    private String taxNum = "" ;
    private String mailBox = "";

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * The empty default holds only until a setter runs; passing null here stores null.
     */
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    public String getMailBox() {
        return mailBox;
    }

    public void setMailBox(String mailBox) {
        this.mailBox = mailBox;
    }
}
