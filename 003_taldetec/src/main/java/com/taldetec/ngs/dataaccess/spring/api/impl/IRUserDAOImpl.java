/*
 * Implements user data access over Hibernate criteria and HQL through the inherited session and
 * query helpers: credential lookup and login, token issue and checking for workflow and export
 * access, account locking and unlocking driven by global configuration values, role and permission
 * checks, and searches over group hierarchies. A login runs getUser with the encrypted password,
 * then the lock-status check, then password expiry through the organization's password setting,
 * then a reset of the failed-attempt counters, and finally validateUser. A failed login feeds
 * lockUser, which reads the allowed attempt count and the attempt interval from global
 * configuration and saves the user's failed count, first-failure date and status. The group,
 * password-setting, system-preference, folder-access and password-utility collaborators are set
 * through setters, and the methods that use them dereference them directly.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.services.aop.EmailTrigger;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.CollaborationException;
import com.taldetec.ngs.dataaccess.exception.GRAuthenticationException;
import com.taldetec.ngs.dataaccess.exception.GRAuthorizationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRPasswordExpireException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.exception.GRUserLockedException;
import com.taldetec.ngs.dataaccess.exception.NoDepartmentOwnerException;
import com.taldetec.ngs.dataaccess.spring.api.PasswordSettingDAO;
import com.taldetec.ngs.dataaccess.spring.api.SystemPreferenceDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.dataaccess.util.EntityUtils;
import com.taldetec.ngs.mgc.entities.Folder;
import com.taldetec.ngs.mgc.entities.PasswordSetting;
import com.taldetec.ngs.mgc.entities.Permission;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class IRUserDAOImpl extends GenericDAOImpl implements UserDAO {

	private static final Logger LOGGER = Logger.getLogger(IRUserDAOImpl.class);

	/**
	 * Resolves groups and organizations by id or name, and is saved through when group owners
	 * change.
	 */
	private UserGroupDAO userGroupDAO;
	/**
	 * Encrypts the password for the login query and encrypts the composed strings that become data
	 * and export tokens.
	 */
	private PasswordUtils passwordUtils;
	/**
	 * Supplies the per-organization expiry period, which is used both for password expiry and for
	 * token lifetime.
	 */
	private PasswordSettingDAO passwordSettingDAO;
	/**
	 * Used only to look up an organization's default version.
	 */
	private SystemPreferenceDAO systemPreferenceDAO;
	/**
	 * Populated for a user each time an export token is accepted.
	 */
	private FolderAccessMap folderAccessMap;
	
	/**
	 * Injected by Spring; supplies the failed_login_attempts, attempt_interval and
	 * account_suspension_hours values read by the locking code.
	 */
	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	/**
	 * @param folderAccessMap
	 *            the folderAccessMap to set
	 */
	public void setFolderAccessMap(FolderAccessMap folderAccessMap) {
		this.folderAccessMap = folderAccessMap;
	}

	/**
	 * @param systemPreferenceDAO
	 *            the systemPreferenceDAO to set
	 */
	public void setSystemPreferenceDAO(SystemPreferenceDAO systemPreferenceDAO) {
		this.systemPreferenceDAO = systemPreferenceDAO;
	}

	public void setVersionDAO(VersionDAO versionDAO) {
	}

	public void setPasswordSettingDAO(PasswordSettingDAO passwordSettingDAO) {
		this.passwordSettingDAO = passwordSettingDAO;
	}

	/**
	 * @param userGroupDAO
	 *            the userGroupDAO to set
	 */
	public void setUserGroupDAO(UserGroupDAO userGroupDAO) {
		this.userGroupDAO = userGroupDAO;
	}

	/**
	 * 
	 * @param userName
	 * @param password
	 * @return the logged in user
	 * @throws GRAuthenticationException
	 * @throws GREntityNotFoundException
	 * @throws GRDatabaseException
	 * @throws ParseException 
	 */
	@Override
	public User login(String userName, String password) throws GRAuthenticationException, GREntityNotFoundException, GRDatabaseException,
			GRPasswordExpireException, ParseException, GRUserLockedException {
		LOGGER.info("Entering login");
		User user = null;
		try {
			// A null result means the name and encrypted password did not match; it becomes an
			// authentication failure, so that the handler below can count the attempt.
			user = getUser(userName, password);
			if (user == null) {
				throw new GRAuthenticationException();
			}
			// A correct password does not let a locked account in; the lock is reported as its own
			// exception, separate from a bad password.
			if(user.getStatus().equals(Constants.GenericPublishStatus.LOCKED.getValue())){
				throw new GRUserLockedException();
			}
			// Users holding an LT ADMIN or LT SALES role skip the password expiry check, and their
			// counters are neither reset nor saved here.
			boolean isSuuser = isLTUser(user);
			if (!isSuuser) {
				user = isPasswordExpire(user);
				// A successful login clears the failed count and the first-failure date, so the
				// next failure starts a fresh window.
				user.setFailedAttempts(0);
				user.setLoginFailedDate(null);
				saveOrUpdate(user);
			}
		} catch (GRAuthenticationException e) {
			// On a wrong password the account is reloaded by name alone to record the failure; an
			// exception thrown inside this handler propagates directly and does not pass through
			// the generic catch below.
			user = getUser(userName);
			if(user.getStatus().equals(Constants.GenericPublishStatus.LOCKED.getValue())){
				throw new GRUserLockedException();
			}
			// Only non-LT accounts accumulate failed attempts; the original authentication
			// exception is rethrown after the count is recorded.
			if (user != null && !isLTUser(user)) {
				lockUser(user);
			}
			throw e;
		} catch (GRPasswordExpireException e) {
			LOGGER.error(e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			LOGGER.error("User name " + userName + " does not exist. " + e.getMessage(), e);
			throw convert(e);
		}
		// Passing true skips the lock and expiry checks, which already ran above, and leaves the
		// organization, user status and EULA checks.
		validateUser(user, true);
		LOGGER.info("Exiting login");
		return user;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User authenticateUserForWorkflow(String token) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException {
		Validate.notNull(token, "token is null");
		User user = null;
		// Finds the user whose stored data token equals the given one; Spring's uniqueResult
		// returns null for no rows and throws when more than one distinct row matches.
		Criteria criteria = getCurrentSession().createCriteria(User.class);
		criteria.add(Restrictions.eq("authenticationToken", token));
		user = (User) DataAccessUtils.uniqueResult(criteria.list());
		if (user == null) {
			throw new GRAuthenticationException(GRAuthenticationException.ErrorCode.INVALID_TOKEN);
		}
		// Status must equal ENABLED, ignoring case; a null status counts as disabled. Failures
		// here carry error codes, unlike authenticateUser, which uses messages.
		if (user.getStatus() == null || !user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.ENABLED.getValue())) {
			throw new GRAuthenticationException("User Disabled");
		}
		// Checks expiry against the data token's generation date and the organization's expiry
		// period.
		if(isTokenExpire(user, true)) {
			throw new GRAuthenticationException(GRAuthenticationException.ErrorCode.TOKEN_EXPIRED);
		}
		return user;
	}

	/**
	 * Runs the account checks in a fixed order and throws GRDatabaseException with a specific
	 * error code at the first one that fails; a null user skips every check and null is returned.
	 * With isLoginCheck false it first checks the lock and, for non-LT users, password expiry.
	 * Then come the organization checks (disabled, deleted, migrating), then the user's own
	 * disabled and deleted states, and last EULA acceptance for the current build.
	 */
	@Override
	public User validateUser(User user, boolean isLoginCheck) throws GRDatabaseException {
		if (user != null) {
			if (!isLoginCheck) {
				try {
					LOGGER.info("Inside validate user #######"+user.getStatus());
					if(user.getStatus().equals(Constants.GenericPublishStatus.LOCKED.getValue())){
						LOGGER.error("User is locked");
						throw new GRDatabaseException(GRDatabaseException.ErrorCode.USER_LOCKED_EXCEPTION);
					}
					boolean isSuuser = isLTUser(user);
					if (!isSuuser) {
						// Returns the same user or throws GRPasswordExpireException, which is
						// rethrown below with the PASSWORD_EXPIRED_EXCEPTION code.
						user = isPasswordExpire(user);
					}

				} catch (GRPasswordExpireException e) {
					LOGGER.error(e.getMessage(), e);
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.PASSWORD_EXPIRED_EXCEPTION, e);
				} catch (GREntityNotFoundException e) {
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.ENTITY_NOT_FOUND_EXCEPTION, e.getMessage(), e);
				} 
			}

			// Users without an organization id skip every organization check.
			if (null != user.getOrganizationId()) {
				UserGroup orgGroup = null;
				try {
					 orgGroup = userGroupDAO.getGroupById(user.getOrganizationId());
				} catch (GRDatabaseException e) {
					LOGGER.error("GRDatabaseException " + e.getMessage(), e);
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.DATABASE_EXCEPTION, e);
				} catch (GREntityNotFoundException e) {
					LOGGER.error("GREntityNotFoundException " + e.getMessage(), e);
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.ENTITY_NOT_FOUND_EXCEPTION, e.getMessage(), e);
				}
				if (null != orgGroup) {
					// The disabled and deleted organization states are compared ignoring case
					// against the shared status constants.
					if (DxConstants.USER_STATES.DISABLE.getValue().equalsIgnoreCase(orgGroup.getStatus())) {
						LOGGER.error("Organization is disabled");
						throw new GRDatabaseException(GRDatabaseException.ErrorCode.ORGANIZATION_DISABLED_EXCEPTION);
					}

					if (Constants.GenericPublishStatus.DELETED.getValue().equalsIgnoreCase(orgGroup.getStatus())) {
						LOGGER.error("Organization is deleted");
						throw new GRDatabaseException(GRDatabaseException.ErrorCode.ORGANIZATION_DELETED_EXCEPTION);
					}
				}
				// A null migrate flag counts as no migration in progress.
				if (orgGroup != null && orgGroup.getMigrate() != null && orgGroup.getMigrate()) {
					LOGGER.error("Migration is in progress");
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.MIGRATION_IN_PROGRESS_EXCEPTION);
				}
			}
			if (DxConstants.USER_STATES.DISABLE.getValue().equalsIgnoreCase(user.getStatus())) {
				LOGGER.error("User Disabled Explicit");
				throw new GRDatabaseException(GRDatabaseException.ErrorCode.USER_DISABLED_EXCEPTION);
			}

			if (Constants.GenericPublishStatus.DELETED.getValue().equalsIgnoreCase(user.getStatus())) {
				LOGGER.error("User Deleted");
				throw new GRDatabaseException(GRDatabaseException.ErrorCode.USER_DELETED_EXCEPTION);
			}
			try {
				// The EULA must be accepted for the build id from VersionConstant; the FSE,
				// manufacturer and default built-in user names are exempt, matched ignoring case.
				if (!user.isEulaAccepted(VersionConstant.getBuildId()) && !DxConstants.User.FSE_USER.getValue().equalsIgnoreCase(user.getUserName())
						&& !DxConstants.User.MANUFACTURER_USER.getValue().equalsIgnoreCase(user.getUserName())
						&& !DxConstants.User.DEFAULT_USER.getValue().equalsIgnoreCase(user.getUserName())) {
					throw new GRDatabaseException(GRDatabaseException.ErrorCode.EULA_NOT_ACCEPPTED_EXCEPTION);
				}
			} catch (IOException e) {
				// Reading the build id can fail with IOException, which is reported as
				// VERSION_FILE_NOT_FOUND_EXCEPTION.
				throw new GRDatabaseException(GRDatabaseException.ErrorCode.VERSION_FILE_NOT_FOUND_EXCEPTION, e);
			}
		}
		return user;
	}

	/**
	 * Loads the user by id and runs the full validation, including the lock and password-expiry
	 * checks; a GREntityNotFoundException from the lookup becomes ENTITY_NOT_FOUND_EXCEPTION.
	 */
	@Override
	public User validateUser(String userId) throws GRDatabaseException {
		LOGGER.info("Validating user with id : " + userId);
		User user;
		try {
			user = getUserById(userId);
		} catch (GREntityNotFoundException e) {
			throw new GRDatabaseException(GRDatabaseException.ErrorCode.ENTITY_NOT_FOUND_EXCEPTION, e);
		}
		return validateUser(user, false);
	}

	/**
	 * Check user access is LTsuper user or not
	 * 
	 * @param user
	 * @return
	 */
	@Override
	public boolean isLTUser(User user) {
		// Returns true at the first role named LT ADMIN or LT SALES, ignoring case; an empty role
		// set gives false.
		boolean ltUser = false;
		Set<Role> roles = user.getRoleSet();
		for (Role role : roles) {
			if (role.getRoleName().equalsIgnoreCase("LT ADMIN") || role.getRoleName().equalsIgnoreCase("LT SALES")) {
				ltUser = true;
				break;
			}
		}
		return ltUser;
	}
	
	@Override
	public boolean isLTAdminUser(User user) {
		// Runs the same scan as isLTUser but accepts only LT ADMIN; getUserOrganization uses it to
		// choose a fixed group.
		boolean ltUser = false;
		Set<Role> roles = user.getRoleSet();
		for (Role role : roles) {
			if (role.getRoleName().equalsIgnoreCase("LT ADMIN") ) {
				ltUser = true;
				break;
			}
		}
		return ltUser;
	}
	

	@Override
	public boolean isGivenRoleForUser(String userId, String roleName) throws GRDatabaseException, GREntityNotFoundException {
		// Null arguments fail fast with NullPointerException from Validate. The user is then
		// loaded by id, and the method reports whether any role name matches roleName, ignoring
		// case.
		Validate.notNull(userId, "userId is null.");
		Validate.notNull(roleName, "roleName is null." );
		boolean userRole = false;
		User user = getUserById(userId);
		
		Set<Role> roles = user.getRoleSet();
		for (Role role : roles) {
			if (role.getRoleName().equalsIgnoreCase(roleName)) {
				userRole = true;
				break;
			}
		}
		return userRole;
	}
	
	/**
	 * 
	 * @param user
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException 
	 * @throws ParseException 
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	@EmailTrigger
	public void lockUser(User user) throws GRDatabaseException, GREntityNotFoundException, ParseException {
		// Declared REQUIRES_NEW and marked with EmailTrigger; the number of failures allowed
		// before a lock comes from the failed_login_attempts global setting.
		LOGGER.info("Entering setLockedUser");
		RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName("failed_login_attempts");
		String loginAttempts = rdxGlobalconfig.getValue();

		// Number of failed attempts allowed before the account is locked
		int attempts = 0;
		// An empty or unparsable value leaves attempts at 0, which turns locking off: nothing is
		// counted or saved. A value of 3, for example, lets the third failure inside the interval
		// lock the account.
		if (loginAttempts != null && !loginAttempts.isEmpty()) {
			try {
				LOGGER.info("Getting login attempts");
				attempts = Integer.parseInt(loginAttempts);
			} catch (Exception e) {
				LOGGER.error(e, e);
			}
		}

		LOGGER.info("lock user without password setting. The variable attempts is " + attempts);
		if (attempts > 0) {
			lockUser(user, attempts);
		}
		LOGGER.info("Exiting setLockedUser");
	}

	/**
	 * Increments the stored failed count and decides whether to lock. If a first-failure date
	 * exists and is within the attempt interval, the new count is saved, and when it equals
	 * allowedNoOfTry exactly, the lock date and LOCKED status are set as well. If the window has
	 * passed, the count restarts at 1. With no failure date yet, the incremented count is saved.
	 * Example: allowed 3, stored 2, first failure 5 minutes ago, interval 10: attempts becomes 3
	 * and the user is locked.
	 */
	private void lockUser(User user, int allowedNoOfTry) throws GRDatabaseException {
		LOGGER.info("Entering lockUser: user " + user.getUserName());

		int interval = 0;

		int attempts = user.getFailedAttempts();
		attempts++;
		if (user.getLoginFailedDate() != null) {
			interval = getInterval();
			// The window is measured from the stored first-failure date, not from the latest
			// failure, in whole minutes.
			if (diffMin(user.getLoginFailedDate(), new Date()) <= interval) {
				if (attempts == allowedNoOfTry) {
					user.setLockDate(new Date());
					setNoOfRetrievesAndFailedDate(attempts, user, Constants.GenericPublishStatus.LOCKED.getValue());
				} else {
					setNoOfRetrievesAndFailedDate(attempts, user, null);
				}
			} else {
				// Outside the window this failure starts a new count of one, and
				// setNoOfRetrievesAndFailedDate moves the window start to now.
				attempts = 1;
				setNoOfRetrievesAndFailedDate(attempts, user, null);
			}
		} else {
			setNoOfRetrievesAndFailedDate(attempts, user, null);
		}
		LOGGER.info("Existing lockUser");
	}

	/**
	 * Stores the count, moves the window start to now when there is none or the old one is older
	 * than the interval, applies a status only when one is given, and saves the user.
	 */
	private void setNoOfRetrievesAndFailedDate(int attempts, User user, String status) throws GRDatabaseException {

		LOGGER.info("Failed log on attempts: " + attempts + " User Details: First Name: " + user.getFirstName() + " Last Name: " + user.getLastName());
		// getInterval reads the attempt_interval setting again on each call.
		int interval = getInterval();
		user.setFailedAttempts(attempts);
		if (user.getLoginFailedDate() == null || diffMin(user.getLoginFailedDate(), new Date()) > interval || user.getFailedAttempts() == 0) {
			user.setLoginFailedDate(new Date());
		}
		if (status != null) {
			user.setStatus(status);
		}
		saveOrUpdate(user);
	}

	/**
	 * 
	 * @param user
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 * @throws GRPasswordExpireException
	 */
	@Override
	public User isPasswordExpire(User user) throws GRDatabaseException, GREntityNotFoundException, GRPasswordExpireException {
		// Expiry is set per organization: the password setting of the group from
		// getUserOrganization decides. The password has expired when more days have passed since
		// the last change than the period, as counted by EntityUtils.daysBetween; with a period of
		// 90, for example, 91 days throws and 90 does not. A missing setting, period or change
		// date means it never expires.
		UserGroup userGroup = getUserOrganization(user);
		PasswordSetting passwordSetting = passwordSettingDAO.getPasswordSettingByUserGroupId(userGroup.getId());
		if (passwordSetting != null) {
			if (passwordSetting.getPasswordExpiryPeriod() != null && user.getLastPasswordChangedDate() != null
					&& passwordSetting.getPasswordExpiryPeriod() < EntityUtils.daysBetween(user.getLastPasswordChangedDate(), new Date())) {
				throw new GRPasswordExpireException("Password Expired.");
			}
		}
		return user;
	}
	/**
	 * User token expireation 
	 * @param user
	 * @param isDataToken
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public boolean isTokenExpire(User user, boolean isDataToken) throws GRDatabaseException, GREntityNotFoundException {
		
		// Token lifetime reuses the organization's password expiry period. isDataToken selects the
		// data token date; otherwise the export token date is used. A token with no generation
		// date counts as expired; with no password setting or no period it never expires.
		UserGroup organization = getUserOrganization(user);
		Date tokenGenDate = null;
		if(isDataToken) {
			tokenGenDate = user.getTokenGeneratedDate();
		} else {
			tokenGenDate = user.getExportTokenGeneratedDate();
		}
		if (tokenGenDate != null) {
			PasswordSetting passwordSetting = passwordSettingDAO.getPasswordSettingByUserGroupId(organization.getId());
			if (passwordSetting != null) {
				if (		passwordSetting.getPasswordExpiryPeriod() != null && passwordSetting.getPasswordExpiryPeriod().intValue() < EntityUtils.daysBetween(tokenGenDate,
						new Date())) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param userName
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public User getUser(String userName) throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering getUser");
		User user = null;

		// Double quotes are stripped from the name before the query.
		userName = userName.replaceAll("\"", "");
		Criteria crit = getCurrentSession().createCriteria(User.class);
		crit.add(Restrictions.eq("userName", userName));
		// Deleted and rejected accounts are left out, so such a name is reported as not found.
		crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue()));
		crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.REJECTED.getValue()));
		try {
			List<User> userLI = crit.list();
			if (userLI != null && !userLI.isEmpty()) {
				// The loop keeps the last row whose name matches ignoring case, so when several
				// rows come back the last one wins.
				for (User u : userLI) {
					if (u.getUserName().equalsIgnoreCase(userName)) {
						user = u;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
		// Throws rather than returning null, unlike the overload that takes a name and a password.
		if (user == null) {
			throw new GREntityNotFoundException("User", userName);
		}
		LOGGER.info("Exiting getUser");
		return user;
	}

	/**
	 * 
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public List<User> getAllUsers() throws GRDatabaseException, GREntityNotFoundException {
		// Returns every user that is neither deleted nor rejected; a query failure passes through
		// convert.
		LOGGER.info("Entering getAllUsers");
		List<User> user = null;

		Criteria crit = getCurrentSession().createCriteria(User.class);
		crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue()));
		crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.REJECTED.getValue()));
		try {
			user = crit.list();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}

		LOGGER.info("Exiting getAllUsers");
		return user;
	}

	/**
	 * 
	 * @param userName
	 * @param password
	 * @return
	 * @throws GRDatabaseException
	 * @throws GRAuthenticationException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public User getUser(String userName, String password) throws GRDatabaseException, GRAuthenticationException, GREntityNotFoundException {
		LOGGER.info("Entering getUser");

		userName = userName.replaceAll("\"", "");
		// Quotes are stripped from the password too; the query then matches only when the
		// encryption of the stripped input equals the stored password value.
		password = password.replaceAll("\"", "");
		String encryptedPassword = passwordUtils.encrypt(password);
		User user = null;
		try {
			Criteria crit = getCurrentSession().createCriteria(User.class);
			crit.add(Restrictions.eq("userName", userName));
			crit.add(Restrictions.eq("password", encryptedPassword));
			crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue()));
			crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.REJECTED.getValue()));
			// Pending accounts are left out here in addition to deleted and rejected ones, so they
			// cannot log in through this lookup.
			crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.PENDING.getValue()));
			List<User> userLI = crit.list();
			if (userLI != null && !userLI.isEmpty()) {
				for (User u : userLI) {
					// Rows with a null status are skipped, and when several match the last one
					// wins; no match returns null rather than throwing, which login depends on.
					if (u.getUserName().equalsIgnoreCase(userName) && u.getPassword().equals(encryptedPassword) && null != u.getStatus()) {
						user = u;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
		if (user != null) {
			// Loads the roles while the session is still open, so isLTUser and the other role
			// checks work on the returned user.
			Hibernate.initialize(user.getRoleSet());
		}
		LOGGER.info("Exiting getUser");
		return user;
	}

	/**
	 * 
	 * @param generatedUser
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public User getUser(User generatedUser) throws GRDatabaseException, GREntityNotFoundException {
		// Re-reads the user by the name on the given object, with the same deleted and rejected
		// filtering and not-found behaviour as getUser(String).
		LOGGER.info("Entering getUser");
		String userName = generatedUser.getUserName();
		LOGGER.info("Exiting getUser");
		return getUser(userName);
	}

	/**
	 * 
	 * @param userName
	 * @param password
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void changeUserPassword(String userName, String password) throws GRDatabaseException, GREntityNotFoundException, GRUniqueConstraintViolationException {
		LOGGER.info("Entering changeUserPassword");
		// A bulk HQL update by user name. The value is stored exactly as passed, with no
		// encryption here, while getUser(name, password) compares against the encrypted form; User
		// objects already loaded in the session are not refreshed by the update.
		String query = "UPDATE User SET password = :password WHERE userName = :username";
		Map<String, String> paramValue = new HashMap<String, String>();
		paramValue.put("username", userName);
		paramValue.put("password", password);
		executeUpdate(query, paramValue);
		LOGGER.info("Exiting changeUserPassword");
	}

	/**
	 * 
	 * @param user
	 * @param language
	 * @throws GRDatabaseException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void setUserLanguage(User user, String language) throws GRDatabaseException, GRUniqueConstraintViolationException {
		LOGGER.info("Entering setUserLanguage");
		// Changes the given object and saves it; no lookup or validation is done.
		user.setLanguage(language);
		saveOrUpdate(user);
		LOGGER.info("Exiting setUserLanguage");
	}

	/**
	 * 
	 * @param user
	 * @param roles
	 * @throws GRDatabaseException
	 * @throws GRAuthorizationException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void setUserRoles(User user, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GRUniqueConstraintViolationException {
		LOGGER.info("Entering setUserRoles");
		// Replaces the whole role set rather than adding to it.
		user.setRoleSet(roles);
		saveOrUpdate(user);
		LOGGER.info("Exiting setUserRoles");
	}

	/**
	 * 
	 * @param userName
	 * @param roles
	 * @throws GRDatabaseException
	 * @throws GRAuthorizationException
	 * @throws GREntityNotFoundException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void setUserRoles(String userName, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GREntityNotFoundException,
			GRUniqueConstraintViolationException {
		LOGGER.info("Entering setUserRoles");
		// Does the same replacement after a lookup by name; an unknown name throws
		// GREntityNotFoundException.
		User user = getUser(userName);
		user.setRoleSet(roles);
		saveOrUpdate(user);
		LOGGER.info("Exiting setUserRoles");
	}

	/**
	 * 
	 * @param userName
	 * @return
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	@Override
	public Set<Role> getUserRoles(String userName) throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering getUserRoles");
		// Unknown names throw from getUser; otherwise the user's current role set is returned.
		User user = getUser(userName);
		LOGGER.info("Exiting getUserRoles");
		return user.getRoleSet();
	}

	/**
	 * 
	 * @param user
	 * @param roles
	 * @throws GRDatabaseException
	 * @throws GRAuthorizationException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void updateUserRoles(User user, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GRUniqueConstraintViolationException {
		LOGGER.info("Entering updateUserRoles");
		// Adds the given roles to the existing set rather than replacing it; when the current set
		// is null, nothing is added and null is saved back.
		Set<Role> associatedRoles = user.getRoleSet();
		if (associatedRoles != null) {
			associatedRoles.addAll(roles);
		}
		user.setRoleSet(associatedRoles);
		saveOrUpdate(user);
		LOGGER.info("Exiting updateUserRoles");
	}

	/**
	 * 
	 * @param userName
	 * @param roles
	 * @throws GRDatabaseException
	 * @throws GRAuthorizationException
	 * @throws GREntityNotFoundException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void updateUserRoles(String userName, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GREntityNotFoundException,
			GRUniqueConstraintViolationException {
		LOGGER.info("Entering updateUserRoles");
		// Does the same merge after a lookup by name, which throws for an unknown, deleted or
		// rejected name.
		User user = getUser(userName);
		Set<Role> associatedRoles = user.getRoleSet();
		if (associatedRoles != null) {
			associatedRoles.addAll(roles);
		}
		user.setRoleSet(associatedRoles);
		saveOrUpdate(user);
		LOGGER.info("Exiting updateUserRoles");
	}

	/**
	 * 
	 * @param user
	 * @param role
	 * @throws GRDatabaseException
	 * @throws GRAuthorizationException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void setUserRole(User user, Role role) throws GRDatabaseException, GRAuthorizationException, GRUniqueConstraintViolationException {
		LOGGER.info("Entering setUserRole");
		// Adds a single role to the existing set; a null set stays null.
		Set<Role> associatedRoles = user.getRoleSet();
		if (associatedRoles != null) {
			associatedRoles.add(role);
		}
		user.setRoleSet(associatedRoles);
		saveOrUpdate(user);
		LOGGER.info("Exiting setUserRole");
	}

	/**
	 * 
	 * @param creatingUser
	 * @param userToBeCreated
	 * @throws GRDatabaseException
	 */
	@Override
	public void createUser(User creatingUser, User userToBeCreated) throws GRDatabaseException {
		LOGGER.info("Entering createUser");
		// Saves the new user only when the creating user has the Create User permission; otherwise
		// it returns without saving or throwing.
		boolean isPermitted = checkUserPermission(creatingUser, "Create User");
		if (isPermitted) {
			try {
				saveOrUpdate(userToBeCreated);
			} catch (HibernateException e) {
				LOGGER.error(e.getMessage(), e);
				throw new GRDatabaseException(e);
			}
		}
		LOGGER.info("Exiting createUser");
	}

	/**
	 * 
	 * @param user
	 * @param permission
	 * @return
	 * @throws GRDatabaseException
	 */
	@Override
	public boolean checkUserPermission(User user, String permission) throws GRDatabaseException {
		LOGGER.info("Entering checkUserPermission");
		// Scans each role's permissions for a match with the given name, ignoring case. The flag
		// check after the inner loop also leaves the outer loop, so the scan stops at the first
		// hit.
		boolean isPermitted = false;
		Set<Role> roleSet = user.getRoleSet();
		for (Role role : roleSet) {
			Set<Permission> permissionSet = role.getPermissionSet();
			for (Permission p : permissionSet) {
				if (p.getPermission().equalsIgnoreCase(permission)) {
					isPermitted = true;
					break;
				}
			}
			if (isPermitted) {
				break;
			}
		}
		LOGGER.info("Exiting checkUserPermission");
		return isPermitted;
	}

	/**
	 * 
	 * @param username
	 * @return
	 * @throws GRDatabaseException
	 */
	@Override
	public Set<User> getUsersByNames(List<String> username) throws GRDatabaseException {
		Criterion criterion;
		// Matches any of the names exactly through an IN clause and leaves out deleted users only;
		// the rows are collected into a HashSet.
		criterion = Restrictions.in("userName", username);
		Criterion notDeleted = Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue());
		return new HashSet<User>(getList(User.class, new HashMap<String, Object>(), criterion, notDeleted));
	}

	@Override
	public Set<User> getUsersByIds(List<String> ids) throws GRDatabaseException {
		Criterion criterion;
		// Does the same as getUsersByNames, keyed on ids instead of names.
		criterion = Restrictions.in("id", ids);
		Criterion notDeleted = Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue());
		return new HashSet<User>(getList(User.class, new HashMap<String, Object>(), criterion, notDeleted));
	}

	/**
	 * 
	 * @param params
	 * @return
	 * @throws GRDatabaseException
	 */
	@Override
	public List<User> getUsers(Map<String, Object> params) throws GRDatabaseException {
		// Passes the property map to the inherited getList and adds only the not-deleted
		// restriction.
		Criterion notDeleted = Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue());
		return getList(User.class, params, notDeleted);
	}

	/**
	 * 
	 * @param user
	 * @return
	 * @throws GRDatabaseException
	 */
	@Override
	public Map<String, Set<String>> getDataMap(User user) throws GRDatabaseException {
		return null;
	}

	/**
	 * 
	 * @param groupNames
	 * @param userId
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 * @throws GRUniqueConstraintViolationException 
	 */
	@Override
	public void addOwnedGroupsToUser(Set<String> groupNames, String userId) throws GRDatabaseException, GREntityNotFoundException,
			GRUniqueConstraintViolationException {
		// Updates both sides of the owner link: the user's owned groups first, then each group's
		// owner set, with each group saved in turn.
		Set<UserGroup> groupSet = userGroupDAO.getUserGroupByNames(groupNames);
		User user = getUserById(userId);
		user.getOwnedGroups().addAll(groupSet);
		update(user);
		for (UserGroup group : groupSet) {
			group.getOwners().add(user);
			userGroupDAO.update(group);
		}
	}

	@Override
	public User getUserById(String userID) throws GRDatabaseException, GREntityNotFoundException {
		return getById(User.class, userID);
	}

	@Override
	public User getUserByFolder(Folder folder) throws GRDatabaseException, GREntityNotFoundException {
		// Finds the non-deleted user whose default folder has the given id; uniqueResult throws
		// when more than one user shares it, and no match throws GREntityNotFoundException.
		String  queryStr = "from User where defaultFolder.id = :folder AND status != '"+ Constants.GenericPublishStatus.DELETED.getValue()+"'";
		User user = (User) DataAccessUtils.uniqueResult(findByNamedParam(queryStr, "folder", folder.getId()));
		if (user == null) {
			throw new GREntityNotFoundException();
		}
		return user;
	}

	@Override
	public UserGroup getUserOrganization(User user) throws GRDatabaseException, GREntityNotFoundException {
		// LT ADMIN users always map to one fixed group looked up by name, whatever their own group
		// is. For other users a group that is not an organization is replaced by its parent, one
		// level only, and a user with no group gets null.
		UserGroup group = user.getUserGroup();
		if (isLTAdminUser(user)) {
			group = userGroupDAO.getUserGroup("TaldeTec Ion Torrent Business");
		} else {
			if (group != null) {
				if (!group.getIsOrganization()) {
					group = userGroupDAO.getGroupById(group.getParentId());
				}
			}
		}
		return group;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getIsGCIPushApplicable(User user) throws GRDatabaseException, GREntityNotFoundException {
		// Reloads the user by id, so the group chain comes from stored data rather than from the
		// passed object.
		user = getUserById(user.getId());
		UserGroup group = user.getUserGroup();
		// Walk up the group hierarchy until the organization is reached
		while(group != null && !group.getIsOrganization()){
			group = userGroupDAO.getGroupById(group.getParentId());
		}
		// When no organization is found on the way up, push does not apply.
		if (group == null) {
			return false;
		}
		
		// Push applies only when the organization has a non-empty GCI key and its push flag is
		// true; a null flag counts as false.
		boolean isAuthKeySet = group.getGciAuthenticationKey() != null && group.getGciAuthenticationKey().length() != 0;
		boolean isPushEnabled = group.isGciPushEnabled() == null ? false : group.isGciPushEnabled();
		return isAuthKeySet && isPushEnabled;
	}

	/**
	 * Get all the users who are under this user's hierarchy
	 * @param propertyMap
	 * @param userId logged inuser id
	 * @return
	 * @throws GRDatabaseException 
	 * @throws GREntityNotFoundException 
	 */
	@Override
	public List<User> getAllUsersInHierarchy(Map<String, Object> propertyMap, String userId) throws GRDatabaseException,
			GREntityNotFoundException {
		// Collects the members of each owned group and, recursively, of all their child groups,
		// then queries those ids, leaving out deleted users and the caller.
		User user = getUserById(userId);
		Set<UserGroup> ownedgrGroups = user.getOwnedGroups();
		List<User> objectList = new ArrayList<User>();
		// A user who owns no groups gets an empty list.
		if (!ownedgrGroups.isEmpty()) {
			Set<String> userIds = new HashSet<String>();
			populateUserIdSet(ownedgrGroups, userIds);
			Criterion cr = null;
			Criterion cr1 = null;
			// The caller is removed so it never appears in its own hierarchy; if no other ids
			// remain, no query is made.
			userIds.remove(userId);
			if (!userIds.isEmpty()) {
				cr = Restrictions.in("id", userIds);
				cr1 = Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue());
			}
			if (null != cr) {
				// A null property map is replaced by an empty one, so only the id and status
				// restrictions apply.
				if (propertyMap != null) {
					objectList.addAll(getList(User.class, propertyMap, cr, cr1));
				} else {
					objectList.addAll(getList(User.class, new HashMap<String, Object>(), cr, cr1));
				}
			}
		}
		return objectList;
	}
	
	
	/**
	 * Get all the users who are under this user's hierarchy, This is to get count of  users in the hierarchy 
	 * @param propertyMap
	 * @param userId logged inuser id
	 * @return
	 * @throws GRDatabaseException 
	 * @throws GREntityNotFoundException 
	 */
	@Override
	public int getAllUsersCountInHierarchy(Map<String, Object> propertyMap, String userId) throws GRDatabaseException,
			GREntityNotFoundException {
		// Builds the same id set as getAllUsersInHierarchy and returns getCount instead of rows;
		// the result is 0 when the user owns no groups or the only id found is its own.
		User user = getUserById(userId);
		int count = 0;
		Set<UserGroup> ownedgrGroups = user.getOwnedGroups();
		if (!ownedgrGroups.isEmpty()) {
			Set<String> userIds = new HashSet<String>();
			populateUserIdSet(ownedgrGroups, userIds);
			Criterion cr = null;
			Criterion cr1 = null;
			userIds.remove(userId);
			if (!userIds.isEmpty()) {
				cr = Restrictions.in("id", userIds);
				cr1 = Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue());
			}
			if (null != cr) {
				if (propertyMap != null) {
					count = getCount(User.class, propertyMap, cr, cr1);
				} else {
					count = getCount(User.class, new HashMap<String, Object>(), cr, cr1);
				}
			}
		}
		return count;
	}

	/**
	 * Walks the groups depth first and adds each member id to the shared set, so an id found in
	 * several groups is kept once; null or empty member and child sets are skipped.
	 */
	private void populateUserIdSet(Set<UserGroup> ownedgrGroups, Set<String> userIds) {
		for (UserGroup group : ownedgrGroups) {
			Set<User> usrSet = group.getUserSet();
			if (null != usrSet && !usrSet.isEmpty()) {
				for (User u : usrSet) {
					userIds.add(u.getId());
				}
			}
			Set<UserGroup> childGroups = group.getChildGroups();

			if (null != childGroups && !childGroups.isEmpty()) {
				populateUserIdSet(childGroups, userIds);
			}
		}
	}

	@Override
	public <T> List<T> getList(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion) throws HibernateException {
		// Passes straight through to the inherited query helper.
		return super.getList(entityClass, parameters, criterion);
	}

	@Override
	public <T> int getCount(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion) throws GRDatabaseException, HibernateException {
		return super.getCount(entityClass, parameters, criterion);
	}

	@Override
	public void createUser(User user) throws GRDatabaseException {
		// Creates the user without the permission check done by createUser(creatingUser,
		// userToBeCreated).
		super.create(user);

	}

	@Override
	public void updateUser(User user) throws GRDatabaseException, GRUniqueConstraintViolationException {
		super.update(user);

	}

	@Override
	public void deleteUser(User user) throws GRDatabaseException {
		super.delete(user);
	}

	@Override
	public void logout() throws GRDatabaseException {
	}

	/**
	 * Get all the users for the specified role in the given organization
	 * @param orgId
	 * @param role
	 * @return
	 * @throws GRDatabaseException 
	 * @throws GREntityNotFoundException 
	 */
	@Override
	public Set<User> getOrganizationUsersByRole(String orgId, String role)
			throws GRDatabaseException, GREntityNotFoundException {
		// Resolves the group for the given id to its organization group, then gathers the users
		// holding the role anywhere below it.
		UserGroup group = userGroupDAO.getGroupById(orgId);
		UserGroup org = userGroupDAO.getOrganizationGroupForUserGroup(group);
		Set<User> usrSet = new HashSet<User>();
		addRoleUsersInOrg(role, org, usrSet);
		return usrSet;
	}

	/**
	 * 
	 * Get all the users for the specified roles in the organization
	 * @param orgId
	 * @param roles
	 * @return
	 * @throws GRDatabaseException 
	 * @throws GREntityNotFoundException 
	 */
	@Override
	public Set<User> getOrganizationUsersByRoles(String orgId, List<String> roles) throws GRDatabaseException, GREntityNotFoundException {
		UserGroup group = userGroupDAO.getGroupById(orgId);
		UserGroup org = userGroupDAO.getOrganizationGroupForUserGroup(group);
		Set<User> usrSet = new HashSet<User>();
		
		// Each role is collected into the same set, so the result is the union over all roles.
		Iterator<String> roleIterator = roles.iterator();
		while(roleIterator.hasNext()){
			addRoleUsersInOrg(roleIterator.next(), org, usrSet);
		}
		return usrSet;
	}
	
	
	/**
	 * add user to the organization set if he has specified role
	 * @param role
	 * @param userGroup
	 * @param usrSet
	 */
	private void addRoleUsersInOrg(String role, UserGroup userGroup, Set<User> usrSet){
		// Role names are compared with exact case here, unlike the checks that ignore case
		// elsewhere; matching members are added and the walk continues into each child group.
		for (User u : userGroup.getUserSet()) {
			Set<Role> userRoleSet = u.getRoleSet();
			for (Role r : userRoleSet) {
				if (r.getRoleName().equals(role)) {
					usrSet.add(u);
				}
			}
		}
		Set<UserGroup> childGroups = userGroup.getChildGroups();
		if (!childGroups.isEmpty()) {
			for (UserGroup childGroup : childGroups) {
				addRoleUsersInOrg(role, childGroup, usrSet);
			}
		}
	}
	
    @Override
	public User getUserForOrganization(String username,String orgId) throws GRDatabaseException, GRAuthenticationException {
	        LOGGER.info("Entering getUser");
	        User user = null;        
	        // The name, the organization id and a non-deleted status must all match; no match
	        // throws GRAuthenticationException.
	        String str = "FROM User WHERE userName = :userName AND organizationId = :orgId AND status != '"+ Constants.GenericPublishStatus.DELETED.getValue()+"'";
	        String[] paramNames = {  "userName","orgId" };
	        Object[] values = { username,orgId };
	        try {
				user = (User) findUniqueByNamedParam(str, paramNames, values);
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
	            throw convert(e);
			} 
	        if (user == null) {
	            throw new GRAuthenticationException();
	        }
	       
	        LOGGER.info("Exiting getUser");
	        return user;
	    }

	@Override
	public User getUser(String username, String orgId, String password) throws GRDatabaseException, GRAuthenticationException {
		LOGGER.info("Entering getUser");
        User user = null;        
        // Uses the same query with a password equality added; the password is compared as passed,
        // without the encryption applied in getUser(userName, password).
        String str = "FROM User WHERE userName = :userName AND organizationId = :orgId AND password = :password  AND status != '"+ Constants.GenericPublishStatus.DELETED.getValue()+"'";
        String[] paramNames = {  "userName","orgId","password" };
        Object[] values = { username,orgId, password };
        try {
			user = (User) findUniqueByNamedParam(str, paramNames, values);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
            throw convert(e);
		} 
        if (user == null) {
            throw new GRAuthenticationException();
        }
        LOGGER.info("Exiting getUser");
        return user;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String generateAuthenticationToken(User forUser) throws GRDatabaseException {

		Validate.notNull(forUser, "User object is null");
		// The token is the encryption of the id, the user name and a random UUID joined with two
		// colons, so each call yields a new token that replaces any earlier one on the user.
		String token = passwordUtils.encrypt(forUser.getId() + "::" + forUser.getUserName() + "::" + UUID.randomUUID().toString());
		forUser.setAuthenticationToken(token);
		// The generation date starts the expiry window that isTokenExpire checks.
		forUser.setTokenGeneratedDate(new Date());
		saveOrUpdate(forUser);

		return token;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User authenticateUser(String token) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException {

		Validate.notNull(token, "token is null");
		User user = null;
		// Does the same lookup as authenticateUserForWorkflow but reports failures with messages
		// instead of error codes.
		Criteria criteria = getCurrentSession().createCriteria(User.class);
		criteria.add(Restrictions.eq("authenticationToken", token));
		user = (User) DataAccessUtils.uniqueResult(criteria.list());
		if (user == null) {
			throw new GRAuthenticationException("Invalid Token");
		}

		// Status is checked before expiry, so a user who is not ENABLED gets User Disabled even
		// when the token has also expired.
		if (user.getStatus() != null && user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.ENABLED.getValue())) {
			if(isTokenExpire(user, true)) {
				throw new GRAuthenticationException("Token expired");
			} else {
				return user;
			}
		} else {
			throw new GRAuthenticationException("User Disabled");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String generateAuthenticationTokenForExport(User forUser) throws GRDatabaseException {

		Validate.notNull(forUser, "User object is null");
		// Uses ':export:' separators and the export fields, so this token and its date are kept
		// apart from the data token.
		String token = passwordUtils.encrypt(forUser.getId() + ":export:" + forUser.getUserName() + ":export:" + UUID.randomUUID().toString());
		forUser.setExportAuthenticationToken(token);
		forUser.setExportTokenGeneratedDate(new Date());
		saveOrUpdate(forUser);
		return token;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User authenticateUserForExport(String token) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException {

		Validate.notNull(token, "token is null");
		User user = null;
		Criteria criteria = getCurrentSession().createCriteria(User.class);
		// Matches on the export token field; expiry is then checked against the export generation
		// date.
		criteria.add(Restrictions.eq("exportAuthenticationToken", token));
		user = (User) DataAccessUtils.uniqueResult(criteria.list());
		if (user == null) {
			throw new GRAuthenticationException("Invalid Token");
		}
		if(user.getStatus() != null && user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.ENABLED.getValue())) {
			if(isTokenExpire(user, false)) {
				throw new GRAuthenticationException("Token expired");
			} else {
				// Before the user is returned, the folder access map is populated for this user's
				// id.
				folderAccessMap.populateMapForUser(user.getId());
				return user;
			}
		}else{
			throw new GRAuthenticationException("User Disabled");
		}
	}

	public void setPasswordUtils(PasswordUtils passwordUtils) {
		this.passwordUtils = passwordUtils;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<String> getAccessibleTerritories(String userId) throws GREntityNotFoundException, GRDatabaseException {
		// Collects the ids of the owned groups that are not of type ORGANIZATION, together with
		// those of their descendants.
		Validate.notNull(userId, "User id is null");
		Set<String> userGroupIdsSet = new HashSet<String>();
		User user = getUserById(userId);
		Set<UserGroup> userGroupSet = user.getOwnedGroups();
		userGroupIdsSet = itrateUserGroup(userGroupSet, userGroupIdsSet);
		return userGroupIdsSet;
	}
	
	/**
	 * A group with a null type or type ORGANIZATION, in any case, is skipped together with its
	 * whole subtree; other groups add their id and recurse into their children. Owning one such
	 * group with two such children yields three ids.
	 */
	private Set<String> itrateUserGroup(Set<UserGroup> userGroupSet,Set<String> userGroupIdsSet){
		for(UserGroup userGroup : userGroupSet){
			if (userGroup.getType()!= null && !userGroup.getType().equalsIgnoreCase("ORGANIZATION")){
		    userGroupIdsSet.add(userGroup.getId());
			Set<UserGroup> childGroups = userGroup.getChildGroups();
			if(childGroups!=null && !childGroups.isEmpty()){
			itrateUserGroup(childGroups,userGroupIdsSet);
			}
		  }
		}
		return userGroupIdsSet;
	}

	@Override
	public String getFullName(String userId) throws GRDatabaseException, GREntityNotFoundException {
		// An unknown id throws from getUserById; otherwise the full name comes from the entity.
		User user = getUserById(userId);
		return user.getFullName();
	}
	
	@Override
	public List<User> getUsersByFolder(Folder folder) throws GRDatabaseException, GREntityNotFoundException {
		List<User> users =null;
		// Unlike getUserByFolder, returns every non-deleted user with that default folder instead
		// of requiring exactly one.
		String  queryStr = "from User where defaultFolder.id = :folder AND status != '"+ Constants.GenericPublishStatus.DELETED.getValue()+"'";
		users = findByNamedParam(queryStr, "folder", folder.getId());
		if (users == null) {
			throw new GREntityNotFoundException();
		}
		return users;
	}
	
	@Override
	public Set<UserGroup> checkUserOwnedGroups(String userId,boolean skipDeptOwnerCheck) throws GRDatabaseException, GREntityNotFoundException, NoDepartmentOwnerException, CollaborationException {
		// Throws NoDepartmentOwnerException at the first enabled owned group for which
		// userGroupDAO.isOwnerExist reports false, unless skipDeptOwnerCheck is true; otherwise
		// the owned groups are returned, possibly null or empty.
		Validate.notNull(userId);
		User user = getUserById(userId);
		Set<UserGroup> ownedGroups = user.getOwnedGroups();
		if(ownedGroups !=null && !ownedGroups.isEmpty()){
			for(UserGroup oug : ownedGroups){
				String type = (oug.getType()==null)?"":oug.getType();
				if(oug.getStatus()!=null && oug.getStatus().equals(Constants.GenericPublishStatus.ENABLED.getValue()) && 
						(!userGroupDAO.isOwnerExist(oug.getId(), userId)) && !skipDeptOwnerCheck){
					
						throw new NoDepartmentOwnerException();
				}
			}
	    }
		return ownedGroups;
	}

	@Override
	public String getUserOrganizationDefaultVersion(String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		// Returns null when the user has no organization id; otherwise returns the name of the
		// organization's default version.
		String versionStr = null;
		String orgId = getUserById(userId).getOrganizationId();
		if (orgId != null) {
			Version orgVersion = systemPreferenceDAO.getOrganizationDefaultVersion(orgId);
			versionStr = orgVersion.getVersionName();
		}
		return versionStr;
	}

	@Override
	public void addUserFolders(String userID, Set<Folder> folderSet) throws GRDatabaseException, GREntityNotFoundException {
		// Validates both arguments and rejects an empty folder set before the user is loaded; the
		// folders are then added to the existing set and saved.
		EntityUtils.validateMultiple(userID, folderSet);
		Validate.notEmpty(folderSet);
		User user = getUserById(userID);
		user.getFolderSet().addAll(folderSet);
		saveOrUpdate(user);
	}

	
	@Override
	public List<User> getUserForAutoReject(int numberOfDays) throws GRDatabaseException{
		// The cutoff comes from EntityUtils.dateAddORSubstract applied to now and numberOfDays;
		// the result is users created on or before it whose accepted flag is false, with no status
		// filter.
		Date critDate = EntityUtils.dateAddORSubstract(new Date(), numberOfDays);
		Criteria crit = getCurrentSession().createCriteria(User.class);
		crit.add(Restrictions.le("createdOn", critDate));
		crit.add(Restrictions.eq("accepted",false));
		return crit.list();
	}
	
	@Override
	public List<User> getUsersByFolder(String folderId, Set<String> roleNames) throws GRDatabaseException,
			GREntityNotFoundException {
		Validate.notNull(folderId, "Folder Id is Null.");
		Validate.notNull(roleNames, "Role Names is Null.");
		Validate.notEmpty(roleNames, "Role Names is empty.");
		Criteria criteria = getCurrentSession().createCriteria(User.class);
		// Joins the default folder and the role set through aliases, so a user matches when its
		// default folder has the id and a role name equals one of roleNames exactly.
		criteria.createAlias("defaultFolder", "folderObj");
		criteria.add(Restrictions.eq("folderObj.id", folderId));
		criteria.createAlias("roleSet", "roleObjSet");
		// Builds one equality criterion per role name, and the criteria are combined with OR.
		Criterion[] criterions = new Criterion[roleNames.size()];
		int i = 0;
		for (String roleName : roleNames) {
			criterions[i] = Restrictions.eq("roleObjSet.roleName", roleName);
			i++;
		}
		criteria.add(Restrictions.or(criterions));
		criteria.add(Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue()));
		return criteria.list();
	}
	
	@Override
	public void unLockUser(User user){
		
		// Unlocks once the configured account_suspension_hours have passed since the lock date: 24
		// hours configured and a lock 25 hours ago, for example, leads to an unlock. A non-numeric
		// setting throws NumberFormatException.
		RdxGlobalconfig rdxGlobalconfigForUnLockUser = globalConfigDAO.getGlobalconfigByName("account_suspension_hours");
	    
		if(user.getLoginFailedDate()!= null && EntityUtils.diffHrs(user.getLockDate(), new Date()) >= Integer.parseInt(rdxGlobalconfigForUnLockUser.getValue()) ){
	    	// Unlocking sets the status to ENABLED, the search status to enabled and the failed
	    	// count to 0; the failure date is left as it is.
	    	user.setStatus(Constants.GenericPublishStatus.ENABLED.getValue());
	    	user.setStatus_search("enabled");
	    	user.setFailedAttempts(0);
	    	try {
				updateUser(user);
				
			} catch (GRDatabaseException gre) {
				// A database error on update is logged and not rethrown, so the caller sees no
				// failure.
				LOGGER.error("ERROR :", gre);
			}
	    	
	    } 
	}
	@Override
	public List<RdxUserDto> getEsignatureList(Pageable pageable) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxUserDto.class);
			criteria.createAlias("rdxUser", "rdxUser");
			// Paging uses an offset: firstResult is the page number times the page size, so page 2
			// of size 20 starts at row 40 and returns at most 20 rows.
			int firstResult = pageable.getPageNumber() * pageable.getPageSize();
			criteria.setFirstResult(firstResult);
			criteria.setMaxResults(pageable.getPageSize());
			if (pageable.getSort() != null) {
				Iterator<Sort.Order> iterator = pageable.getSort().iterator();
				while (iterator.hasNext()) {
					Sort.Order order = iterator.next();
					String direction = order.getDirection().name();
					org.hibernate.criterion.Order hibernateOrder = null;
					String property = order.getProperty();
					// The signature property belongs to the joined rdxUser entity, so it is
					// prefixed with the alias; other properties are used as given.
					if("signature".equals(order.getProperty())){
						property = "rdxUser." + "signature";
					}
					// Spring's Sort.Direction names are ASC and DESC, and each maps to the
					// matching Hibernate order.
					if ("ASC".equals(direction)) {
						hibernateOrder = org.hibernate.criterion.Order.asc(property);
						criteria.addOrder(hibernateOrder);
					} else if ("DESC".equals(direction)) {
						hibernateOrder = org.hibernate.criterion.Order.desc(property);
						criteria.addOrder(hibernateOrder);
					}
				}
			}

			return criteria.list();
		} catch (HibernateException e) {
			// Hibernate failures become an RDXException with the generic code.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}
	
	private int diffMin(Date d1, Date d2) {
		// Gives the absolute difference in whole minutes, truncated, so 119 seconds gives 1 and
		// the order of the arguments does not matter.
		return Math.abs((int) ((d2.getTime() - d1.getTime()) / (1000 * 60)));
	}
	
    /**
     * Parses the attempt_interval setting as HH:mm:ss and converts it to minutes, dropping the
     * seconds: 01:30:45 gives 90. A malformed value raises RDXException.
     */
    private int getInterval() {
		int minute = 0;
		RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName("attempt_interval");
		DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		try {
			Date dt;
			dt = formatter.parse(rdxGlobalconfig.getValue());
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);
			minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
			return minute;
		} catch (ParseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

}
