/*
 * Runs a JAAS login: initialize stores the subject, callback handler and the AuthenticationService
 * passed in the options; login reads the name and password through the handler and authenticates
 * them; commit adds the resulting user to the subject's principals, and logout removes it. The
 * user field carries the result from login to commit and logout, so commit relies on a successful
 * login having run first.
 */
package com.taldetec.dx.ionreporter.security;

import com.taldetec.ionreporter.mgc.services.AuthenticationService;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.TokenCredentials;
import com.taldetec.ionreporter.mgc.services.model.UsernamePasswordCredentials;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * The JAAS login of the program: checks the user name and password (or, with an empty user name,
 * the password as a user token) through the AuthenticationService handed in as the option
 * "authenticationService", and puts the AuthenticatedUser into the subject as its principal.
 */
public class AuthenticationServiceLoginModule implements LoginModule {

	public static final String SERVICE_OPTION = "authenticationService";

	private Subject subject;
	private CallbackHandler callbackHandler;
	private AuthenticationService authenticationService;
	private AuthenticatedUser user;

	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState,
			Map<String, ?> options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		// The option must hold an AuthenticationService; a value of any other type fails here with
		// a ClassCastException.
		this.authenticationService = (AuthenticationService) options.get(SERVICE_OPTION);
	}

	@Override
	public boolean login() throws LoginException {
		NameCallback name = new NameCallback("user name");
		PasswordCallback password = new PasswordCallback("password", false);
		try {
			callbackHandler.handle(new Callback[] { name, password });
		} catch (Exception e) {
			throw (LoginException) new LoginException("credentials not read").initCause(e);
		}
		// A null password becomes the empty string; the char array is then cleared so the password
		// is not left in the callback.
		String secret = password.getPassword() == null ? "" : new String(password.getPassword());
		password.clearPassword();
		try {
			// An empty or null user name selects token login with the password as the token; for
			// example, name "" and password "abc" authenticates TokenCredentials("abc").
			user = name.getName() == null || name.getName().isEmpty()
					? authenticationService.authenticate(new TokenCredentials(secret))
					: authenticationService.authenticate(new UsernamePasswordCredentials(name.getName(), secret));
		} catch (RuntimeException e) {
			// Any runtime failure of the service, InvalidCredentialsException included, becomes a
			// FailedLoginException that keeps the cause.
			throw (LoginException) new FailedLoginException("credentials refused").initCause(e);
		}
		if (user == null) {
			throw new FailedLoginException("credentials refused");
		}
		return true;
	}

	@Override
	public boolean commit() {
		subject.getPrincipals().add(user);
		return true;
	}

	@Override
	public boolean abort() {
		user = null;
		return true;
	}

	@Override
	public boolean logout() {
		if (user != null) {
			subject.getPrincipals().remove(user);
		}
		user = null;
		return true;
	}
}
