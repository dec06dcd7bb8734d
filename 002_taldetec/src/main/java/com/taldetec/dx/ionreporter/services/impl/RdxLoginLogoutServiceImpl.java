/*
 * Spring service for login, logout, e-signature re-authentication before sign-off, session
 * timeout, mode-switch prerequisite checks and password expiry. login validates the user, builds
 * the service model, loads folder access, stamps the last login time and flags the thread through
 * ThreadLocale before saving. authenticateUserForSignOff checks credentials, then runs the locked,
 * disabled/expired and role checks in that order; the first failure throws an RDXException. The
 * locked check may call logout, which ends every session of the current requestor.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.PoliciesService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.services.RdxLoginLogoutService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.model.User;
import com.taldetec.dx.ionreporter.services.util.EntityToServiceObject;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ionreporter.ir.services.helpers.AnalysisServiceHelper;
import com.taldetec.ionreporter.mgc.services.AuthenticationService;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ionreporter.mgc.services.exceptions.InvalidCredentialsException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.UsernamePasswordCredentials;
import com.taldetec.ionreporter.services.aop.LogExecutionTime;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserSessionDAO;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.mgc.entities.Role;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dxLoginLogoutService")
public class RdxLoginLogoutServiceImpl implements RdxLoginLogoutService {
	private static Logger logger = Logger.getLogger(RdxLoginLogoutServiceImpl.class);
	/**
	 * Written to only once, in validateUserRole, when a user with an eligible role lacks
	 * e-signature permission.
	 */
	private static final Logger APP_LOGGER = Logger.getLogger("APP_LOGGER");
	@Autowired
	private UserDAO userDAO;

	@Autowired
	private FolderAccessMap folderAccessMap;

	@Autowired
	private UserSessionDAO userSessionDAO;

	@Autowired
	private AnalysisServiceHelper analysisServiceHelper;

	@Autowired
	private UtilService utilService;
	
	@Autowired
	private RdxUserDAO rdxUserDAO;
	
	@Autowired
	AuthenticationService authenticationService;
	
	@Autowired
	private PoliciesService policiesService;
	
	@Autowired
	private SettingsService settingsService;
	
	/**
	 * Each GRDatabaseException from validation, folder loading or the save is logged and converted
	 * by Util.convertUserValidationException. A missing folder entity is first rewrapped as
	 * ENTITY_NOT_FOUND so it takes that same path.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@LogExecutionTime
	public User login(AuthenticatedUser authenticatedUser) {
		logger.info("Logging on");
		User modelUser = null;
		com.taldetec.ngs.mgc.entities.User user = null;
		try {
			user = userDAO.validateUser(authenticatedUser.getId());
			modelUser = EntityToServiceObject
					.UserToServiceObjectUser(user);
			// Copied onto the model because isPasswordExpired(User) reads this field.
			modelUser.setLastChangePasswordDate(user
					.getLastPasswordChangedDate());
			try
			{
				folderAccessMap.populateMapForUser(user.getId());
			}
			catch (GREntityNotFoundException e)
			{
				logger.error("User Validation failed for user: "+authenticatedUser.getUserName() + ", cause: ", e);
				throw new GRDatabaseException(GRDatabaseException.ErrorCode.ENTITY_NOT_FOUND_EXCEPTION);
			}
			// The date and the thread flag are both in place before saveOrUpdate, so the save runs
			// with them.
			Date lastLoginDate = new Date();
			user.setLastLoginDate(lastLoginDate);
			// Flag the current thread so the last login time gets updated
			setUpdateLastLoginInThreadLocal();
			userDAO.saveOrUpdate(user);
			return modelUser;
		} catch (GRDatabaseException e) {
			logger.error("User Validation failed for user: "+authenticatedUser.getUserName() + ", cause: " + e.getMessage());
			throw Util.convertUserValidationException(e);
		}
	}

	/**
	 * Reuses the thread's existing context if one exists, otherwise creates one, and sets it back
	 * on the thread. The flag is stored as the string "true", not a Boolean.
	 */
	private void setUpdateLastLoginInThreadLocal() {
		ThreadLocale.Context context = ThreadLocale.get();
		if (context == null) {
			context = new ThreadLocale.Context();
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("lastLoginUpdate", "true");
		context.put(paramMap);
		ThreadLocale.set(context);
	}
	
	/**
	 * Order matters: the user lookup fails fast on an unknown id before analyses are checked in
	 * and all the user's sessions are deleted. Not-found maps to GRENTITY_NOTFOUND; database and
	 * any other exception map to FATAL_ERROR.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@LogExecutionTime
	public void logout() {
		logger.info("Logging off");
		AuthenticatedUser requestor = Util.getRequestor();
		if (requestor.getUserName() != null) {
			try {
				com.taldetec.ngs.mgc.entities.User user = userDAO
						.getUserById(requestor.getId());
				analysisServiceHelper.autoCheckinAnalysis(requestor.getId());
				userSessionDAO.deleteUsersAllSession(user.getId());
			} catch (GREntityNotFoundException e) {
				logger.error("GREntityNotFoundException ",e);
				throw  Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(), logger,e);
				
			} catch (GRDatabaseException e) {
				logger.error("GRDatabaseException ",e);
				throw  Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger,e);
			} catch (ErrorCodeException e) {
				throw e;
			} catch (Exception e) {
				logger.error("Exception ",e);
				throw  Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), logger,e);
			}
		} else {
			// The username is null on this branch, so the exception carries no name.
			throw new UsernameNotFoundException(requestor.getUserName());
		}
	}
	/**
	 * REQUIRES_NEW suspends any caller transaction. noRollbackFor means a runtime exception thrown
	 * here does not roll back this inner transaction, so session deletion done by logout for a
	 * locked user can still commit.
	 */
	@Override
	@Transactional(readOnly = false,propagation= Propagation.REQUIRES_NEW,noRollbackFor=RuntimeException.class)
	public boolean authenticateUserForSignOff(String username,
			String password) {
		
		AuthenticatedUser authenticatedUser;
		com.taldetec.ngs.mgc.entities.User user = null;
		try {
			authenticatedUser = authenticationService.authenticate(new UsernamePasswordCredentials(username,password));
		} catch (InvalidCredentialsException invalidCredentialsException) {
			logger.error(DxEConstant.IRException.INVAIID_CREDENTIAL_EXECPTION.getValue());
			throw new RDXException(DxEConstant.IRException.INVAIID_CREDENTIAL_EXECPTION.getValue(), invalidCredentialsException);
		}
		try {
			
			// Looks the user up by the name the authentication service returned. A missing row is
			// reported as invalid credentials, and any other database failure as the default
			// error.
			user = userDAO
						.getUser(authenticatedUser.getUserName());
			validateLockedUser(username, user);
			validateDisabledAndPasswordExpired(user);
			validateUserRole(user);
			return true;
		} catch (GRDatabaseException grdatabaseException) {
			logger.error("GRDatabaseException. Failed to fetch authenticate.",grdatabaseException);
			throw new RDXException(DxEConstant.IRException.DEFAULT_EXECPTION.getValue(), grdatabaseException);
		} catch (GREntityNotFoundException grentityNotFoundException) {
			logger.error("GREntityNotFoundException. Failed to authenticate.",grentityNotFoundException);
			throw new RDXException(DxEConstant.IRException.INVAIID_CREDENTIAL_EXECPTION.getValue(), grentityNotFoundException);
		}
	}

	/**
	 * Session data is cleared only when the locked account is the one currently signed in: the
	 * username is compared case-insensitively to the principal's string form. Locked credentials
	 * of another user only cause the throw.
	 */
	private void validateLockedUser(String username,
			com.taldetec.ngs.mgc.entities.User user) {

		if(user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.LOCKED.getValue())) {
			logger.error(DxEConstant.IRException.USER_LOCKED_EXCEPTION.getValue());
			if(username.equalsIgnoreCase(SecurityContextHolder.getContext().getAuthentication().getPrincipal().toString())) {
				logout();
			}
			throw new RDXException(DxEConstant.IRException.USER_LOCKED_EXCEPTION.getValue(), new GRDatabaseException());
		}
	}
	/**
	 * Disabled is checked before expiry. A null last-change date skips the expiry check, so such a
	 * user never fails here. Expiry is decided by utilService, not by this class's
	 * isPasswordExpired.
	 */
	private void validateDisabledAndPasswordExpired(
			com.taldetec.ngs.mgc.entities.User user) {

		if(user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.DISABLED.getValue())) {
				logger.error(DxEConstant.IRException.USER_DISABLED_EXCEPTION.getValue());
				throw new RDXException(DxEConstant.IRException.USER_DISABLED_EXCEPTION.getValue(), new GRDatabaseException());
		}
		
		if(null != user.getLastPasswordChangedDate()){

			if(utilService.isPasswordExpired(user.getLastPasswordChangedDate())){
				logger.error(DxEConstant.IRException.PASSWORD_EXPIRED_EXECPTION.getValue());
				throw new RDXException(DxEConstant.IRException.PASSWORD_EXPIRED_EXECPTION.getValue(), new GRDatabaseException());
			}
		}
	}
	private void validateUserRole(com.taldetec.ngs.mgc.entities.User user) {
		String roleName = null;
		RdxUser rdxUser = null;
		if(user.getRoleSet() != null){
			// Every role is checked; the loop stops at the first ADMINISTRATOR or MANAGER role.
			for(Iterator iterator = user.getRoleSet().iterator();iterator.hasNext();){
			  Role role = (Role)iterator.next();
			  roleName = role.getRoleName();
			  if(!"ADMINISTRATOR".equals(roleName) && !"MANAGER".equals(roleName)) continue;
			  break; 
			}
			// roleName holds the last role the loop looked at, so the test rejects every other
			// case. For example, roles {ANALYST, MANAGER} break at MANAGER and pass, {ANALYST}
			// leaves ANALYST and fails, and an empty set leaves null and fails.
			if(null != roleName && ("ADMINISTRATOR".equals(roleName) || "MANAGER".equals(roleName))){
			 try {
				// An eligible role is not enough: a linked RdxUser must exist and have its
				// e-signature flag set. Either lack fails with USER_NOT_VALIDE and an audit line.
				rdxUser = rdxUserDAO.getUniqueRdxUserByMGUserId(user.getId());
			} catch (GRDatabaseException grdatabaseException) {
				logger.error(DxEConstant.IRException.DEFAULT_EXECPTION.getValue());
				throw new RDXException(DxEConstant.IRException.DEFAULT_EXECPTION.getValue(), grdatabaseException);
			}
			 if(null != rdxUser && rdxUser.getIsESignature()){ 
				 return;
			 }else {
				 logger.error(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue());
				 APP_LOGGER.info("e-sign off failed: User is invalid or user does not has e-signature permission");
				 throw new RDXException(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue(), new GRDatabaseException());
			 }		 
			}else {
				logger.error(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue());
				throw new RDXException(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue(), new GRDatabaseException());
			}
		}else {
			logger.error(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue());
			throw new RDXException(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue(), new GRDatabaseException());
		}

	}
	
	/**
	 * Scales the policy value by 60*60, so 2 becomes 7200. The -1 value is passed through unscaled
	 * so callers can still recognise it.
	 */
	public int setSessionInterval() {
		int sessiontimeOut = policiesService.getSessionTimeoutPeriod();
		if (sessiontimeOut != -1) {
			sessiontimeOut = sessiontimeOut * 60 * 60;
		}
		return sessiontimeOut;
	}
	
	/**
	 * Starts from success and overrides it with the first failing check in priority order: not
	 * ROLE_ORGADMIN, then devices not idle, then an analysis in progress with non-empty job
	 * details. An in-progress analysis with empty job details still succeeds. Job details are
	 * fetched even for non-admins, and any exception, including a null role set, yields
	 * MODE_SWITCH_ERROR instead of propagating.
	 */
	public String authenticateModeSwitch(User userModel) {
		String modeSwitchFlag = null;
		try {
			modeSwitchFlag = DxConstants.ModeSwitchStatusMessage.MODE_SWITCH_SUCCESS.getValue();
			boolean isAdmin = false;
			Set<com.taldetec.ionreporter.mgc.services.model.Role> roles = userModel.getRoles();
			for (com.taldetec.ionreporter.mgc.services.model.Role role : roles){
		        if (role.name().equals(com.taldetec.ionreporter.mgc.services.model.Role.ROLE_ORGADMIN.name())){
		        	isAdmin= true;
		            break;
		        }
		    }
			String jobDetails = settingsService.getJobDetails();
			if(!isAdmin){
				modeSwitchFlag = DxConstants.ModeSwitchStatusMessage.MODE_SWITCH_NOTADMIN_USER.getValue();
			}else if(!settingsService.checkIfDevicesIdle()){
				modeSwitchFlag = DxConstants.ModeSwitchStatusMessage.MODE_SWITCH_INSTRUMENTACTIVE.getValue();
			}else if(settingsService.isAnalysisInProgress() && !ValidationUtils.isNullOrEmptyString(jobDetails)){
				modeSwitchFlag = DxConstants.ModeSwitchStatusMessage.MODE_SWITCH_ANALYSISINPROGRESS.getValue();
			}
		} catch (Exception e) {
			logger.error("Error while checking mode switch prerequisite",e);
			modeSwitchFlag = DxConstants.ModeSwitchStatusMessage.MODE_SWITCH_ERROR.getValue();
		}
		return modeSwitchFlag;
	}
	
	/**
	 * A null change date means never expired. Otherwise the password expires once its age reaches
	 * the lifetime. For example, a lifetime of 90 and a daysBetween result of 90 returns true,
	 * while 89 returns false.
	 */
	public boolean isPasswordExpired(User user) {
		Date lastPswChangeDate = user.getLastChangePasswordDate();
		int pswValidDays = policiesService.getPasswordLifetime();
		
		if (lastPswChangeDate != null) {
			int pswAge = Util.daysBetween(lastPswChangeDate, new Date());
			if (pswValidDays <= pswAge) {
				return true;
			}
		}
		return false;
	}
}
