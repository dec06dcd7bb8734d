/*
 * Wraps every method of classes annotated with Spring's @Service in an around advice. The advice
 * logs an entry line, runs the call, then logs an exit line with the elapsed milliseconds. Both
 * lines share one message built before the call from the target class, the resolved method name
 * and the requesting user's first and last name, which come from Util.getRequestor. If the call
 * throws an Exception, an error line with the elapsed time is written and the same exception is
 * rethrown, so callers see the failure unchanged.
 */
package com.taldetec.dx.ionreporter.services.aop;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * The Class LoggingAspect logs and tracks service calls.
 *
 */
@Aspect
public class LoggingAspect {

	/** The Constant LOGGER. */
	final private static Logger LOGGER = Logger.getLogger(LoggingAspect.class.getName());

		
	/**
	 * Logs entry, exit and duration of a service call.
	 *
	 * @param joinPoint
	 *            the join point
	 * @return the result of the service call
	 * @throws Throwable 
	 */
    @Around("@within(org.springframework.stereotype.Service)")
	public Object doBeforeServices(ProceedingJoinPoint joinPoint) throws Throwable {
    	String firstName = "";
        String lastName = "";
    	// Null when the method cannot be resolved; the logged method name is then empty.
    	Method method = getMethodName(joinPoint);
    	String methodName = method != null ? method.getName() : "";
        String className = joinPoint.getTarget().getClass().toString();
        AuthenticatedUser requestor = getAuthenticatedUser();
        // Names stay empty when no requestor is available or when its name fields are null or
        // empty, so the message then shows blank names.
        if(requestor != null){
        	if(!ValidationUtils.isNullOrEmptyString(requestor.getFirstName())){
        		firstName = requestor.getFirstName();
        	}
        	if(!ValidationUtils.isNullOrEmptyString(requestor.getLastName())){
        		lastName = requestor.getLastName();
        	}
        }
        String userLogMessage =  " | User Details: First Name: " + firstName + " | Last Name:"
            + lastName;
        String methodLogMessage = " Class Name: " + className + " | Method Name: " + methodName;
        String logMessage = methodLogMessage + userLogMessage;
        LOGGER.info("Entering: " + logMessage);
        Object result = null;
        // Despite the variable name, the elapsed time is wall-clock milliseconds measured from
        // just before proceed: a call taking 1200 ms logs 1200.
        long start = 0, end = 0, totalSeconds = 0;
        start = System.currentTimeMillis();
        try {
            result = joinPoint.proceed();
        } catch (Exception ex) {
            end = System.currentTimeMillis();
            totalSeconds = (end - start);
        	LOGGER.error(logMessage + "Exiting With Error." + " | Total time taken(ms): " + totalSeconds);
            throw ex;
        }
        end = System.currentTimeMillis();
        totalSeconds = (end - start);
        
    	if (ValidationUtils.isNullOrEmptyString(firstName) && "login".equalsIgnoreCase(methodName)) {
        	AuthenticatedUser authUser = getAuthenticatedUser();
        	if(authUser != null){
	    		if(!ValidationUtils.isNullOrEmptyString(authUser.getFirstName())){
	        		firstName = authUser.getFirstName();
	        	}
	    		if(!ValidationUtils.isNullOrEmptyString(authUser.getLastName())){
	        		lastName = authUser.getLastName();
	        	}
        	}
        }
        
        LOGGER.info("Exiting: " + logMessage + " | Total time taken(ms): " + totalSeconds);
        return result;
    }
    
    /**
     * When Util.getRequestor fails, this logs a warning and returns null instead of throwing, so a
     * failed user lookup does not abort the service call.
     */
    private AuthenticatedUser getAuthenticatedUser(){
    	
		AuthenticatedUser authUser = null;
	    try {
            authUser = Util.getRequestor();
	    } catch (Exception ex) {
	        String userName = (authUser == null) ? "" : authUser.getUserName();
	        LOGGER.warn("Failed to get user User: " + userName);
	    }
    	return authUser;
    }

    /**
     * Looks the method up by name and parameter types on the type that contains the join point.
     * Class.getMethod only finds public methods, so any failed lookup is logged and yields null.
     */
    private Method getMethodName(ProceedingJoinPoint joinPoint) {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = null;
        try {
            method = joinPoint.getSourceLocation().getWithinType().getMethod(methodSignature.getMethod().getName(),
                methodSignature.getMethod().getParameterTypes());
            return method;
        }
        catch (Exception ex) {
            LOGGER.error("Error retriving method name in Aspect.", ex);
            return null;
        }
    }

}
