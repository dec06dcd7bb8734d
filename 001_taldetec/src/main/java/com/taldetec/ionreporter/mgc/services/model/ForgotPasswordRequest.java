package com.taldetec.ionreporter.mgc.services.model;

/**
 * A request for a password reset link, sent to the given e-mail address.
 */
public class ForgotPasswordRequest {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
