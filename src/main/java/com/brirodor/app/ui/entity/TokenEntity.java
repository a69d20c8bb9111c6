/*
 * Carries one token string, read through its only getter.
 */
package com.brirodor.app.ui.entity;

/**
 * Sign-in token.
 */
public class TokenEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
