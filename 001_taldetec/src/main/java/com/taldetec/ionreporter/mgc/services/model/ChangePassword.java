package com.taldetec.ionreporter.mgc.services.model;

/**
 * A request of the logged-in user to change the password.
 */
public class ChangePassword {

    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
