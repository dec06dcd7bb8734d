/*
 * An immutable pair of login name and password, both final and set once by the constructor;
 * neither is checked, so either may be null.
 */
package com.taldetec.ionreporter.mgc.services.model;

/**
 * Credentials made of a login name and a password.
 */
public class UsernamePasswordCredentials {

    private final String username;
    private final String password;

    public UsernamePasswordCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
