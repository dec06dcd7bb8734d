package com.taldetec.ionreporter.mgc.services.model;

/**
 * Credentials made of a user's authentication token.
 */
public class TokenCredentials {

    private final String token;

    public TokenCredentials(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
