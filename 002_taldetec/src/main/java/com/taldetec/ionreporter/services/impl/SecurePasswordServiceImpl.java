/*
 * Changes the password of the user making the current request, after ChangePasswordValidator
 * accepts the request object. setPassword resolves the requestor through Util.getRequestor and
 * loads the stored User. It sets the new password in encrypted form and has the DAO generate a new
 * authentication token. It then clears the failed-login state and reactivates a locked account
 * before saving. Failures after validation are mapped to error-code exceptions.
 */
package com.taldetec.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.mgc.services.SecurePasswordService;
import com.taldetec.ionreporter.mgc.services.exceptions.ValidationException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.ChangePassword;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.ionreporter.services.validators.ChangePasswordValidator;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.mgc.entities.User;

import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.ValidationUtils;

/**
 * This is the implementation class for SecurePasswordService
 */
@Service("securePasswordService")
public class SecurePasswordServiceImpl implements SecurePasswordService {

	private static final Logger LOGGER = Logger.getLogger(SecurePasswordServiceImpl.class);

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private ChangePasswordValidator changePasswordValidator;

	@Autowired
	private PasswordUtils passwordUtils;
	
	/**
	 * Validates and sets the new password for the logged-in user
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public void setPassword(ChangePassword credentials) {
		
			LOGGER.info("Validate the Change Password.");
			// Validation runs before the try block, so its ValidationException reaches the caller
			// unchanged instead of being wrapped as FATAL_ERROR by the catch-all below.
			validateChangePassword(credentials,"credentials");
			LOGGER.info("Change Password Validator success.");
			
			try {
				AuthenticatedUser authenticatedUser = Util.getRequestor();
				User user = userDAO.getUserById(authenticatedUser.getId());
				// The entity receives the encrypted form of the new password, not the value from
				// the request.
				user.setPassword(this.passwordUtils.encrypt(credentials.getNewPassword()));
				
				// The token is generated after the new password is set on the entity and before
				// saveOrUpdate persists the entity.
				userDAO.generateAuthenticationToken(user);
				LOGGER.info("IRU Token is set");
				
				LOGGER.info("Changed logged in user password");
				// Clearing the failed-attempt count and the failed-login date resets the state
				// that failed password logins build up.
				user.setFailedAttempts(0);
				user.setLoginFailedDate(null);
				user.setLastPasswordChangedDate(new Date());
				// The status comparison ignores case; a LOCKED account becomes ACTIVE, and any
				// other status is left unchanged.
				if(Constants.GenericPublishStatus.LOCKED.getValue().equalsIgnoreCase(user.getStatus())) {
					user.setStatus(DxConstants.USER_STATES.ACTIVE.getValue());
				}
				userDAO.saveOrUpdate(user);
			} catch (GRDatabaseException e) {

				LOGGER.error("GRDatabaseException  "+e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);

			} catch (GREntityNotFoundException e) {

				LOGGER.error("GREntityNotFoundException  "+e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER, e);

			}catch(Exception e) {

				LOGGER.error("Exception  "+e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), LOGGER, e);
			}
		}


	/**
	 * Errors are collected in a BeanPropertyBindingResult named by objectName, and a
	 * ValidationException carrying the object and that result is thrown when any error was
	 * recorded.
	 */
	private void validateChangePassword(ChangePassword changePassword, String objectName) throws ValidationException {
		BeanPropertyBindingResult result = new BeanPropertyBindingResult(changePassword, objectName);
		ValidationUtils.invokeValidator(changePasswordValidator, changePassword, result);
		if (result.hasErrors()) {

			throw new ValidationException(changePassword, result);
		}
	}
}
