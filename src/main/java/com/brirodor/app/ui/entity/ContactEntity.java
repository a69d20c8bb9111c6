/*
 * Read-only holder of three contact strings, each null until assigned from outside the class.
 */
package com.brirodor.app.ui.entity;

/**
 * Customer service contacts.
 */
public class ContactEntity {
    private String qq;
    private String tel;
    private String wx;

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getWx() {
        return wx;
    }
}
