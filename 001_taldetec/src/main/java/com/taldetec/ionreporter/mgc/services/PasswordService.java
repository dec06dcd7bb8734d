package com.taldetec.ionreporter.mgc.services;

/**
 * Password handling of the platform. Holds the reset token handed out in the forgot-password link.
 */
public interface PasswordService {

    /**
     * The token of a password reset link, as the user sends it back.
     */
    class PasswordResetToken {

        private final String token;

        public PasswordResetToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
