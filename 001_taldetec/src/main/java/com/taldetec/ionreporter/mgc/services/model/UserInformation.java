/*
 * Holds who a user is: login name, first and last names and e-mail, plus the String id from
 * BaseIdentifiable; User and AuthenticatedUser extend it.
 */
package com.taldetec.ionreporter.mgc.services.model;

/**
 * Who a user is: id, login name, names and e-mail address.
 */
public class UserInformation extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    /**
     * The login name; AuthenticatedUser.getName returns it as the principal name.
     */
    private String userName;
    private String firstName;
    private String lastName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
