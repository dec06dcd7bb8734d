/*
 * Authenticates instrument calls by rig name and API key before letting the advised method run,
 * then records the acting user in the thread-local context for auditing. Both advices read their
 * credentials by position from the method's arguments: advised methods must take the rig name
 * first and the API key second, and AuthInstrument methods must take the rig type third. A failed
 * lookup throws an RDXException carrying status 401, and the target never runs.
 */
package com.taldetec.dx.ionreporter.services.aop;

import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.common.InstrumentErrorCode;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;

@Aspect
public class InstrumentAspects {

	/**
	 * Uses the same logger name as DxAspects, so both aspects write to one log.
	 */
	private static final Logger logger = Logger.getLogger("ExecutionTimeLogger");

	@Autowired
	private UserDAO userDAO;
	@Autowired
	private RigDAO rigDAO;

	@Around("@annotation(com.taldetec.dx.ionreporter.services.aop.AuthDefaultInstrument)")
	public Object autheticateDefaultInstrument(ProceedingJoinPoint joinPoint) throws RDXException, InstrumentException,
			Throwable {
		logger.info("*** Started AuthDefaultInstrument Aspect ***");

		Object[] args = joinPoint.getArgs();
		String rig = (String) args[0];
		String apiKey = (String) args[1];

		// Any number of rigs may match; an empty list is the only failure, and the first match
		// decides whose user name is audited.
		List<RdxRig> rdxRigList = rigDAO.getByRigAndApiKey(rig, apiKey);
		if (rdxRigList.isEmpty()) {
			logger.error("Authentication Failed for rig : " + rig);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), new InstrumentException(), 401);
		}
		RdxRig rdxRig = rdxRigList.get(0);
		initializeContext(rig, rdxRig.getUserName());
		Object proceed = joinPoint.proceed();

		logger.info("Authentication successful  for rig : " + rig);
		logger.info("*** Completed AuthDefaultInstrument Aspect ***");
		return proceed;
	}

	@Around("@annotation(com.taldetec.dx.ionreporter.services.aop.AuthInstrument)")
	public Object autheticateInstrument(ProceedingJoinPoint joinPoint) throws RDXException, InstrumentException, Throwable {
		logger.info("*** Started AuthInstrument Aspect ***");

		Object[] args = joinPoint.getArgs();
		String rig = (String) args[0];
		String apiKey = (String) args[1];
		String rigType = (String) args[2];

		// A rig named default is refused with DEFAULT_RIG_NOT_ALLOWED before any lookup; the name
		// is trimmed and compared case-insensitively, so " Default " is refused too.
		if (rig.trim().equalsIgnoreCase("default"))
			throw new InstrumentException(InstrumentErrorCode.DEFAULT_RIG_NOT_ALLOWED.getValue());

		// Also filters on rig type and yields a single rig or null.
		RdxRig rdxRig = rigDAO.getByActiveRigTypeRigAndApiKey(rig, apiKey, rigType);

		if (null == rdxRig) {
			logger.error("Authentication Failed for rig : " + rig);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), new InstrumentException(), 401);
		}
		// The audit context is set before proceed, so the advised method and the code it calls see
		// the user name.
		initializeContext(rig, rdxRig.getUserName());
		Object proceed = joinPoint.proceed();
		logger.info("Authentication successful  for rig : " + rig);
		logger.info("*** Completed AuthInstrument Aspect ***");
		return proceed;
	}

	/**
	 * Turns the rig's user name into a full name for audits. When the user is not found or the
	 * lookup fails, the rig name is used instead; e.g. rig PGM1 with no matching user is audited
	 * as PGM1.
	 */
	private void initializeContext(String rig, String userName) {
		// Initilaize context for Auditing
		try {
			User user = userDAO.getUser(userName);
			if (user != null) {
				logger.debug("Audit: Currently logged in operator for rig \"" + rig + "\" is " + user.getFullName());
				userName = user.getFullName();
			} else {
				userName = rig;
			}
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			logger.error("Auditing: Error while fetching user information for Auditing, will use rig \"" + rig
					+ "\" as the user name" + e);
			userName = rig;
		}

		// A new context built from a one-entry map holding userName is set for the current thread.
		ThreadLocale.Context context = ThreadLocale.get();
		context = new ThreadLocale.Context();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userName", userName);
		context.put(paramMap);
		ThreadLocale.set(context);
	}
}
