package com.taldetec.dx.ionreporter.services.model;

import java.util.Date;

/**
 * The user model of this application: the platform user with the password fields it adds.
 */
public class User extends com.taldetec.ionreporter.mgc.services.model.User {

    private static final long serialVersionUID = 1L;

    /**
     * "true" when the user must change a generated password.
     */
    private String changePassword;
    private String newPassword;
    private Date lastChangePasswordDate;

    public String getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(String changePassword) {
        this.changePassword = changePassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public Date getLastChangePasswordDate() {
        return lastChangePasswordDate;
    }

    public void setLastChangePasswordDate(Date lastChangePasswordDate) {
        this.lastChangePasswordDate = lastChangePasswordDate;
    }
}
