/*
 * Three read-only Strings (base64Img, code and path), each null until filled from outside the
 * class.
 */
package com.brirodor.app.ui.entity;

/**
 * The user's invitation QR code.
 */
public class QrcodeEntity {
    private String base64Img;
    private String code;
    private String path;

    public String getBase64Img() {
        return base64Img;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }
}
