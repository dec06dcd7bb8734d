package com.taldetec.ionreporter.mgc.services.model;

import java.security.Principal;
import java.util.Set;

/**
 * The user whose credentials were accepted; the login puts it into the JAAS subject as a principal
 * named by the login name.
 */
public class AuthenticatedUser extends UserInformation implements Principal {

    private static final long serialVersionUID = 1L;

    private Set<Role> roles;

    public Set<Role> getRoles() {
        return roles;
    }

    public void setRoles(Set<Role> roles) {
        this.roles = roles;
    }

    @Override
    public String getName() {
        return getUserName();
    }
}
