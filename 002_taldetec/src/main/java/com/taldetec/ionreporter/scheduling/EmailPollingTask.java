/*
 * Job that loads every user from the user DAO and mails a "passExpired" notice to each user whose
 * last password change date passes the util service's notification-period check. Errors are logged
 * rather than rethrown, so one call handles the whole user list.
 */
package com.taldetec.ionreporter.scheduling;

import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.Email;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("emailPollingTask")
public class EmailPollingTask {

	@Autowired
	private UserDAO userDAO;
	
	@Autowired
	private Email email;
	
	@Autowired
	private UtilService utilService;

	private static final Logger LOGGER = Logger.getLogger(EmailPollingTask.class);

	@Transactional
	public void triggerMail() {
		List<User> lstUser = new ArrayList<User>();
		// This stays null and is passed unchanged to sendMail for every user.
		JoinPoint joinPoint = null;

		LOGGER.info("I am called by Spring scheduler");
		try {
			lstUser = userDAO.getAllUsers();

			Iterator itr = lstUser.iterator();
			while (itr.hasNext()) {

				User user = (User) itr.next();
				// The per-user try means one user's failure, whether in the date check or the mail
				// send, is logged and the loop moves on to the remaining users.
				try {
					Date lastPasswordChangeDate = user.getLastPasswordChangedDate();
					boolean validPeriod = utilService.validatePasswordNotifPeriod(lastPasswordChangeDate);
				
					if(validPeriod){	
						LOGGER.info("Send mail now ......");
						email.sendMail("passExpired", joinPoint, user);
					}
				} catch (Exception e) {
					LOGGER.error("ERROR", e);
				}

			}

		} catch (Exception e) {
			// Reached mainly when getAllUsers itself fails, in which case no mail is sent for this
			// run.
			LOGGER.error("ERROR", e);
		}

	}
}
