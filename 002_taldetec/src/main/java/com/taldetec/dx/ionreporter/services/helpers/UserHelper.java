/*
 * Tracks a user's login lockout using three global settings: failed_login_attempts,
 * attempt_interval and account_suspension_hours. lockUser counts a failed login. Once the allowed
 * count is reached inside the interval that starts at the first counted failure, it marks the
 * account LOCKED with a lock date. unLockUser re-enables a locked account after the suspension
 * hours since that lock date have passed, or clears the failure count of an enabled account. Both
 * change the passed User in place and save it through the user DAO.
 */
package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.dx.ionreporter.services.aop.EmailTrigger;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.util.EntityUtils;
import com.taldetec.ngs.mgc.entities.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userHelper")
public class UserHelper {
	private static final Logger LOGGER = Logger.getLogger(UserHelper.class);
	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Autowired
	private UserDAO userDAO;

	/**
	 * The user is saved even when neither branch matches, and a save failure is only logged, not
	 * thrown.
	 */
	public void unLockUser(User user) {

		RdxGlobalconfig rdxGlobalconfigForUnLockUser = globalConfigDAO
				.getGlobalconfigByName("account_suspension_hours");

		// The suspension setting is parsed only when a lock date exists, because of short-circuit
		// evaluation. With a setting of 24, a user locked 25 hours ago and still LOCKED is
		// re-enabled.
		if (null != user.getLockDate()
				&& EntityUtils.diffHrs(user.getLockDate(), new Date()) >= Integer
						.parseInt(rdxGlobalconfigForUnLockUser.getValue())
				&& StringUtils.equalsIgnoreCase(Constants.GenericPublishStatus.LOCKED.getValue(),
						user.getStatus())) {
			user.setStatus(Constants.GenericPublishStatus.ENABLED.getValue());
			user.setStatus_search("enabled");
			// Clearing the counter and both dates makes the next failure start a fresh window in
			// lockUser.
			user.setFailedAttempts(0);
			user.setLockDate(null);
			user.setLoginFailedDate(null);
		}

		else if (null != user.getLoginFailedDate()
				&& StringUtils.equalsIgnoreCase(Constants.GenericPublishStatus.ENABLED.getValue(),
						user.getStatus())) {
			// An enabled user with a recorded failure gets a zero count, so earlier failures no
			// longer add up toward a lock.
			user.setStatus(Constants.GenericPublishStatus.ENABLED.getValue());
			user.setFailedAttempts(0);
			user.setLoginFailedDate(null);
		}
		try {
			userDAO.updateUser(user);
		} catch (GRDatabaseException gre) {
			LOGGER.error("Error while unLockUser", gre);
		}

	}

	@EmailTrigger
	public void lockUser(User user) throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering setLockedUser");
		RdxGlobalconfig rdxGlobalconfig = globalConfigDAO
				.getGlobalconfigByName("failed_login_attempts");
		String loginAttempts = rdxGlobalconfig.getValue();
		int attempts = 0;
		if (loginAttempts != null && !loginAttempts.isEmpty()) {
			try {
				// Calculate number of login attempts allowed from Global Config
				LOGGER.info("Getting login attempts");
				attempts = Integer.parseInt(loginAttempts);
			} catch (Exception e) {
				LOGGER.error(e, e);
			}
		}

		LOGGER.info("lock user without password setting. The variable attempts is " + attempts);
		// A blank or non-numeric setting leaves attempts at 0, and then the failure is neither
		// counted nor saved.
		if (attempts > 0) {
			lockUser(user, attempts);
		}
		LOGGER.info("Exiting setLockedUser");
	}

	private void lockUser(User user, int allowedNoOfTry) throws GRDatabaseException {
		LOGGER.info("Entering lockUser: user " + user.getUserName());
		// The current failure is counted before any comparison, so with a limit of 3 the third
		// failure locks the account.
		int attempts = user.getFailedAttempts();
		attempts = attempts + 1;
		int interval = getInterval();
		Date currentDate = new Date();
		// if it is not first attempt then
		if (user.getLoginFailedDate() != null) {
			// if attempts reach the limit within the 'attempts interval' and the
			// user is not locked yet then lock the user account
			if (attempts >= allowedNoOfTry
					&& EntityUtils.diffMins(user.getLoginFailedDate(), currentDate) <= interval
					&& (!StringUtils.equalsIgnoreCase(user.getStatus(),
							Constants.GenericPublishStatus.LOCKED.getValue()))) {
				// Example with a limit of 3 and an interval of 30: a stored count of 2 and a first
				// failure 10 minutes ago give 3 attempts inside the window, so the account locks
				// here.
				LOGGER.info("Number of invalid attempts=" + attempts + " have excedded for user"
						+ user.getUserName() + " hence locking user");
				// the account is locked from now
				user.setLockDate(currentDate);
				user.setFailedAttempts(attempts);
				user.setStatus(Constants.GenericPublishStatus.LOCKED.getValue());

			}

			// else just update failure attempt
			else if (attempts < allowedNoOfTry
					&& EntityUtils.diffMins(user.getLoginFailedDate(), currentDate) <= interval) {
				// The failure date stays unchanged, so the window keeps running from the first
				// counted failure.
				LOGGER.info("Number of invalid attempts=" + attempts + " for user"
						+ user.getUserName() + " updating failure attempts");
				user.setFailedAttempts(attempts);
			}

			// if failed login is after the 'attempts interval' then reset the date and
			// failure attempts
			else if (EntityUtils.diffMins(user.getLoginFailedDate(), currentDate) > interval) {
				// With a 30-minute interval, a failure 45 minutes after the window opened starts a
				// new window with this failure as count 1.
				LOGGER.info(
						"User is having earlier failed attempts but time interval is more hencing reseting the failuredate and setting attempt to 1 for user="
								+ user.getUserName());
				user.setFailedAttempts(Integer.valueOf(1));
				user.setLoginFailedDate(currentDate);
			}
			// Also reached when an already locked user fails again inside the window; nothing
			// changes, but the user is still saved.
			userDAO.updateUser(user);
		}
		// as this is the first failed attempt, set the failed date
		else {
			LOGGER.info(
					"As lastlogin failure date is not set assuming this is users firts failed login attemp. Hence setting current date and attempt for user="
							+ user.getUserName());
			// This is the first counted failure: the count becomes the stored count plus one, and
			// this moment opens the window.
			user.setFailedAttempts(attempts);
			user.setLoginFailedDate(new Date());
			userDAO.updateUser(user);
		}

		LOGGER.info("Existing lockUser");
	}

	/**
	 * Reads attempt_interval as a time of day in HH:mm:ss format; the seconds are dropped.
	 */
	private int getInterval() {
    	
    	int minute = 0;
    	RdxGlobalconfig rdxGlobalconfig = globalConfigDAO
    			.getGlobalconfigByName("attempt_interval");

    	DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
    	try {
    		// The hours and minutes fields are used. "01:30:00" gives 90. The result
    		// is compared with the minutes since the first failed attempt.
    		Date dt = formatter.parse(rdxGlobalconfig.getValue());
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(dt);
    		minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

    	} catch (ParseException e) {
    		// RDXException is not declared by this method, so a value that does not match the
    		// pattern aborts lockUser before the user is saved.
    		throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
    	}
    	return minute;
   
    }


}
