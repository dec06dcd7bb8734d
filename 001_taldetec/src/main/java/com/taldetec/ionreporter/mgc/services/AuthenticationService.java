/*
 * Declares login by name and password or by token, each returning the AuthenticatedUser and
 * declaring InvalidCredentialsException.
 */
package com.taldetec.ionreporter.mgc.services;

import com.taldetec.ionreporter.mgc.services.exceptions.InvalidCredentialsException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.TokenCredentials;
import com.taldetec.ionreporter.mgc.services.model.UsernamePasswordCredentials;

/**
 * Checks credentials and returns the user they belong to.
 */
public interface AuthenticationService {

    AuthenticatedUser authenticate(UsernamePasswordCredentials credentials) throws InvalidCredentialsException;

    /**
     * The token variant, which the login module uses when the user name is empty.
     */
    AuthenticatedUser authenticate(TokenCredentials credentials) throws InvalidCredentialsException;
}
