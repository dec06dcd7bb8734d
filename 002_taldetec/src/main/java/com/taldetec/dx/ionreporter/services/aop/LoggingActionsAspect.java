/*
 * Wraps every method of Spring @Service classes and writes a user-facing activity line after each
 * successful call. The requester's first and last names are read before the call; a failed
 * requester lookup is swallowed and leaves the names blank. Login and logout get fixed messages,
 * and other methods are matched against DxConstants.Actions prefixes to build an action message. A
 * method that throws is rethrown unchanged and logs nothing.
 */
package com.taldetec.dx.ionreporter.services.aop;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * LoggingActionsAspect, used to log user actions performed through
 * Spring service classes
 * 
 */
@Aspect
public class LoggingActionsAspect {

	private static final Logger LOGGER = Logger.getLogger("APP_LOGGER");

	/**
	 * Logs successful login, logout and other service actions of the current user
	 **/
	@Around("@within(org.springframework.stereotype.Service)")
	public Object doBeforeServices(ProceedingJoinPoint joinPoint) throws Throwable {

		String firstName = "";
		String lastName = "";
		Method method = getMethodName(joinPoint);
		String methodName = (method != null) ? method.getName() : "";

		AuthenticatedUser authenticatedUser = getAuthenticatedUser();

		if (authenticatedUser != null) {
			if (!ValidationUtils.isNullOrEmptyString(authenticatedUser.getFirstName())) {
				firstName = authenticatedUser.getFirstName();
			}
			if (!ValidationUtils.isNullOrEmptyString(authenticatedUser.getLastName())) {
				lastName = authenticatedUser.getLastName();
			}
		}

		// Example: first name Ana with no last name gives " Ana   ". A createAssay call, or a
		// requester whose trimmed name is exactly User, is not logged.
		String userLogMessage = " " + firstName + " " + lastName + " ";

		Object proceed;
		try {
			// Messages are written only after proceed returns, so they report completed actions.
			proceed = joinPoint.proceed();
			/* Logging messages for successful execution*/
			if ((!"createAssay".equalsIgnoreCase(methodName)) && (!"User".equals(userLogMessage.trim()))) {
				if ("login".equalsIgnoreCase(methodName)) {
					LOGGER.info(new StringBuilder().append(userLogMessage).append(" Logged In ").append("Successfully").toString());
				}
				else if ("logout".equalsIgnoreCase(methodName)) {
					LOGGER.info(new StringBuilder().append(userLogMessage).append(" Logged Out ").append("Successfully").toString());
				}
				else
					logAction(methodName, userLogMessage);
			}
		} catch (Exception e) {
			throw e;
		}

		if (ValidationUtils.isNullOrEmptyString(firstName) && "login".equalsIgnoreCase(methodName)) {
			AuthenticatedUser authUser = getAuthenticatedUser();
			if (authUser != null) {
				if (!ValidationUtils.isNullOrEmptyString(authUser.getFirstName())) {
					firstName = authUser.getFirstName();
				}
				if (!ValidationUtils.isNullOrEmptyString(authUser.getLastName())) {
					lastName = authUser.getLastName();
				}
			}
		}

		return proceed;
	}

	/**
	 * Each action whose value prefixes the method name logs its own line, so several matches give
	 * several lines. Specimen in any letter case becomes Sample, and the text after the prefix
	 * follows the action text. Example: if an action's value were update, updateSpecimen would log
	 * the name, that action's text, then Sample Successfully. The renamed method name carries over
	 * to later iterations.
	 */
	private void logAction(String methodName, String userLogMessage) {
		for (DxConstants.Actions action : DxConstants.Actions.values()) {
			String value = action.getValue();
			if (methodName.startsWith(value)) {
				/* only if specimen word is found,replace the word with sample 
				 * for log messages*/
				methodName = methodName.replaceAll("(?i)specimen", "Sample");
				String logMessage = new StringBuilder().append(userLogMessage).append(action.getAction()).append(" ")
						.append(methodName.substring(value.length())).append(" ").append("Successfully").toString();
				LOGGER.info(logMessage);
			}
		}
	}

	/**
	 * Any exception from Util.getRequestor is swallowed and gives null, so calls with no
	 * resolvable requester still run and log with blank names.
	 */
	private AuthenticatedUser getAuthenticatedUser() {
		AuthenticatedUser authUser = null;
		try {
			authUser = Util.getRequestor();
		} catch (Exception e) {
		}
		return authUser;
	}

	/**
	 * Same public-method lookup as in DxAspects, but a failure silently gives null and so an empty
	 * method name.
	 */
	private Method getMethodName(ProceedingJoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = null;
		try {
			method = joinPoint.getSourceLocation().getWithinType()
					.getMethod(methodSignature.getMethod().getName(), methodSignature.getMethod().getParameterTypes());
		} catch (Exception e) {
			return null;
		}
		return method;
	}

}
