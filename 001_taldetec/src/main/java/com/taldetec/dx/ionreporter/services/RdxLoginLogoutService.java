package com.taldetec.dx.ionreporter.services;

import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.User;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Service;

/**
 * The service layer API for login/logout operation.
 */
@Service("dxLoginLogoutService")
public interface RdxLoginLogoutService extends SecureIRService {

	/**
	 * Returns a user by accepting authenticated user without checking for
	 * valid user and adds them to the session.
	 */
	@PreAuthorize("isAuthenticated()")
	User login(AuthenticatedUser authenticatedUser);

	/**
	 * Removes the current user from the session.
	 */
	@PreAuthorize("isAuthenticated()")
	void logout();
	
	/**
	 * Authenticates the input user id and password and returns the result
	 */
	boolean authenticateUserForSignOff(String userName, String password);
	
	/**
	 * Sets the session interval and returns it
	 */
	int setSessionInterval();
	
	/**
	 * validates the user and returns if he/she is Active user.
	 */
	String authenticateModeSwitch(com.taldetec.dx.ionreporter.services.model.User user);


	/**
	 * Check if user password is expired
	 */
	boolean isPasswordExpired(com.taldetec.dx.ionreporter.services.model.User user);
}
