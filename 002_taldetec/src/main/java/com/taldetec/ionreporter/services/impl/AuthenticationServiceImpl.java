/*
 * Spring service that checks user credentials against UserDAO and turns the matching User entity
 * into an AuthenticatedUser. The username/password path looks the user up by both values. On a
 * miss it reloads the user by name so UserHelper can record the failed attempt, and on a hit it
 * calls unLockUser. The token path hands the token to the DAO's workflow authentication. Both
 * paths map DAO exceptions to InvalidCredentialsException or ServiceException. validateUser tries
 * the encrypted password first, then the password as given.
 */
package com.taldetec.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.helpers.UserHelper;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.ionreporter.mgc.services.AuthenticationService;
import com.taldetec.ionreporter.mgc.services.exceptions.InvalidCredentialsException;
import com.taldetec.ionreporter.mgc.services.exceptions.ServiceException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.TokenCredentials;
import com.taldetec.ionreporter.mgc.services.model.UsernamePasswordCredentials;
import com.taldetec.ionreporter.services.aop.LogExecutionTime;
import com.taldetec.ionreporter.services.util.EntityToServiceObject;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRAuthenticationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.mgc.entities.User;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the implementation class for
 * {@link AuthenticationService}
 * Authenticates the user credentials 
 * and returns the authenticated user
 */
@Service("authenticationService")
public class AuthenticationServiceImpl implements AuthenticationService {

	private static final Logger LOGGER = Logger.getLogger(AuthenticationServiceImpl.class);
	private static final Logger APP_LOGGER = Logger.getLogger("APP_LOGGER");
	/**
	 * Both authenticate methods check this for null: the password path then returns null, the
	 * token path reports a null-token error.
	 */
	@Autowired
	private UserDAO userDAO;

	@Autowired
	private PasswordUtils passwordUtils;
	
	@Autowired
	UserHelper userHelper;

	public AuthenticationServiceImpl() {

	}

	/**
	 * A read-write transaction because a failed attempt changes the user through userHelper;
	 * noRollbackFor lets that change commit even when a RuntimeException leaves the method.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED,noRollbackFor= RuntimeException.class)
	@LogExecutionTime
	public AuthenticatedUser authenticate(UsernamePasswordCredentials userNamePasswordCredentials)
			throws InvalidCredentialsException {
		User user = null;
		AuthenticatedUser authenticatedUser = null;
		boolean attemptsSaved=false;
		
		// Without a DAO nothing is checked and the method returns null instead of throwing.
		if(userDAO!=null) {
		try {
			user = userDAO.getUser(userNamePasswordCredentials.getUsername(), userNamePasswordCredentials.getPassword());

			if (user == null) {
				// Reloading by name alone separates an unknown user, where nothing is recorded,
				// from a known user with a wrong password.
				user = userDAO.getUser(userNamePasswordCredentials.getUsername());
				APP_LOGGER.info(userNamePasswordCredentials.getUsername()+" attempted failed login.");
				// Only accounts whose status equals ENABLED reach lockUser; a disabled or unknown
				// account still sets attemptsSaved, so the call fails either way.
				if(user!=null && user.getStatus().equals(Constants.GenericPublishStatus.ENABLED.getValue()))
				{userHelper.lockUser(user);
				}
				attemptsSaved = true;
			} else {
				//reset locked user count
				userHelper.unLockUser(user);
			}
			
			// Throwing here sends the failure through the same catch as DAO authentication errors,
			// so the caller gets InvalidCredentialsException after lockUser has run.
			if(attemptsSaved) {throw new GRAuthenticationException();}else{
			
			authenticatedUser = EntityToServiceObject.UserToServiceObjectAuthenticatedUser(user);}
		} catch (GRAuthenticationException e) {
			LOGGER.error("GRAuthenticationException " + e.getMessage(), e);
			throw new InvalidCredentialsException();

		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException " + e.getMessage(), e);
			throw new InvalidCredentialsException();
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException " + e.getMessage(), e);
			// Database failures surface as ServiceException rather than as bad credentials.
			throw new ServiceException("GRDatabaseException"+e);

		} 

		LOGGER.info("Authenticating user without any error");
		}
		return authenticatedUser;
	}

	/**
	 * Read-only because the token path records no attempts on the user.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@LogExecutionTime
	public AuthenticatedUser authenticate(TokenCredentials tokenCredentials) throws InvalidCredentialsException {
		AuthenticatedUser authenticatedUser = null;
		String token = tokenCredentials.getToken();
		
		// A null token and a missing DAO both end in the NULL_AUTHENTICATION_TOKEN error code.
		if (null != token  && null != userDAO) {
			
			try {
				User user = userDAO.authenticateUserForWorkflow(tokenCredentials.getToken());
				authenticatedUser = EntityToServiceObject.UserToServiceObjectAuthenticatedUser(user);
				
			} catch (GRDatabaseException e) {
			
				LOGGER.error("GRDatabaseException " + e.getMessage(), e);
				// Util decides which exception the caller sees for database errors on this path.
				throw Util.convertUserValidationException(e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("GREntityNotFoundException " + e.getMessage(), e);
				throw new InvalidCredentialsException();

			} catch (GRAuthenticationException e) {
				LOGGER.error("GRAuthenticationException " + e.getMessage(), e);
				throw new InvalidCredentialsException();
			} 
		} else {
			LOGGER.error("Authentication Token is null");
			throw Util.getErrorCodeException(EConstant.AuthenticationServiceException.NULL_AUTHENTICATION_TOKEN.getValue(),LOGGER, null);

		}
		return authenticatedUser;

	}


	public User validateUser(String userName, String password)
			throws GRDatabaseException, GRAuthenticationException, GREntityNotFoundException {

		// All double quotes are stripped before lookup, so "\"bob\"" becomes bob; a null argument
		// throws NullPointerException here.
		userName = userName.replaceAll("\"", "");
		password = password.replaceAll("\"", "");

		String encryptedPassword = passwordUtils.encrypt(password);

		User user = userDAO.getUser(userName, encryptedPassword);

		if (null != user)
			return user;

		// Falls back to the password as given, for users stored without encryption; null means
		// neither form matched.
		user = userDAO.getUser(userName, password);
		if (null != user) {
			return user;
		}
		return null;
	}
}
