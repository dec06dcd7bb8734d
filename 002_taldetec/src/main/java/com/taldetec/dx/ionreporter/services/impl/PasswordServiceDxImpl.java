/*
 * Changes user passwords through four paths: a logged-in user changing their own password, an
 * admin-style reset, a forgot-password request, and a reset through an encrypted token. The change
 * paths follow the same sequence: validate with PasswordValidatorDx, load the User, store
 * passwordUtils.encrypt of the new value, clear failed-attempt data, unlock a LOCKED account, save
 * through UserDAO, then write an RdxUserPasswordHistory row. Token handling goes through
 * DxPasswordServiceHelper, which decrypts the token and checks expiry. resolve and the token form
 * of setPassword then split the decrypted text on an underscore and take the first part as the
 * user id. setForgotPassword overwrites the password with a generated one before emailing the
 * reset link.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.PasswordServiceDx;
import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.EmailTrigger;
import com.taldetec.dx.ionreporter.services.helpers.DxPasswordServiceHelper;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.validators.PasswordValidatorDx;
import com.taldetec.dx.ionreporter.services.validators.RDxForgetPasswordValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.entities.RdxUserPasswordHistory;
import com.taldetec.ionreporter.mgc.services.PasswordService;
import com.taldetec.ionreporter.mgc.services.exceptions.ExpiredPasswordResetTokenException;
import com.taldetec.ionreporter.mgc.services.exceptions.ValidationException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.ForgotPasswordRequest;
import com.taldetec.ionreporter.mgc.services.model.UserInformation;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.ionreporter.services.helpers.UserServiceHelper;
import com.taldetec.ionreporter.services.util.EntityToServiceObject;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.mgc.entities.User;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.ValidationUtils;

@Service("passwordServiceDx")
public class PasswordServiceDxImpl implements PasswordServiceDx {

	private static final Logger LOGGER = Logger.getLogger(PasswordServiceDxImpl.class);

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private RdxUserDAO rdxUserDAO;

	@Autowired
	private PasswordValidatorDx passwordValidatorDx;

	@Autowired
	private UtilService utilService;

	@Autowired
	private PasswordUtils passwordUtils;
	
	@Autowired UserServiceHelper userServiceHelper;
	
    @Autowired
    private DxPasswordServiceHelper dxPasswordServiceHelper;

    @Autowired
    private RDxForgetPasswordValidator rdxForgetPasswordValidator;
    
    @Autowired
    RDxUserService rdxUserService;
    
    /**
     * Request-scoped servlet request, used only to build the application URL for forgot-password
     * emails.
     */
    @Autowired(required = true)
    private HttpServletRequest request;
    
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public void setPassword(RdxUserDto credentials) {
		LOGGER.info("Validate the Change Password.");
		credentials.setId(utilService.getUserId());
		credentials.setCurrentPasswordFieldApplicable(true);
		passwordValidatorDx.validate(credentials);
		credentials.setCurrentPasswordFieldApplicable(false);

		LOGGER.info("Change Password Validator success.");
		try {			
			// The User is loaded by the requestor's id from Util, not by the id set on credentials
			// above.
			AuthenticatedUser authenticatedUser = Util.getRequestor();
			User user = userDAO.getUserById(authenticatedUser.getId());
			user.setPassword(passwordUtils.encrypt(credentials.getNewPassword()));
			// Called before the lockout fields are cleared and before saveOrUpdate, so the one
			// save persists all of these changes together.
			userDAO.generateAuthenticationToken(user);
			LOGGER.info("IRU Token is set");
			LOGGER.info("Changed logged in user password");			
			user.setFailedAttempts(0);
			user.setLoginFailedDate(null);
			user.setLastPasswordChangedDate(new Date());
			// This path sets the flag to "false", while resetPassword sets it to "true" when it
			// generates a password.
			user.setDeleteEntityTagId("false");
			
			if (Constants.GenericPublishStatus.LOCKED.getValue().equalsIgnoreCase(user.getStatus())) {
				// Unlocks to the ACTIVE value from DxConstants, whereas the reset and token paths
				// use ENABLED from Constants.
				user.setStatus(DxConstants.USER_STATES.ACTIVE.getValue());
			}		
			/* Save user with new password */
			userDAO.saveOrUpdate(user);
			saveUserPasswordHistory(user);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER, e);
		} catch (Exception e) {
			LOGGER.error("Exception  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), LOGGER, e);
		}
	}	
	/**
	 * @param user
	 */
	private void saveUserPasswordHistory(User user) {
		// Records the encrypted password with the change time. A database error here is only
		// logged, so the saved password change still stands.
		RdxUserPasswordHistory userPasswordHistory = new RdxUserPasswordHistory();
		userPasswordHistory.setLastPasswordChangedDate(new Date());
		userPasswordHistory.setPassword(user.getPassword());
		userPasswordHistory.setUser(user);
		try {
			if (null != userPasswordHistory) {
				rdxUserDAO.saveOrUpdate(userPasswordHistory);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while save user password history ", e);
		}
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String setForgotPassword(String userName) {
		String changePasswordMessage = null;
		ForgotPasswordRequest forgetPasswordRequest = new ForgotPasswordRequest();
		User user = null;
		// Used as the link base whenever no servlet request is injected.
		String applicationURL = "defaultURL";
		try {
			user = userDAO.getUser(userName);
			forgetPasswordRequest.setEmail(user.getEmailId());
			validateForgetPassword(forgetPasswordRequest, "forgotPasswordRequest");
			if (user != null) {
				//Replace the current password with a random value, stored encoded
				user.setPassword(passwordUtils.encrypt(rdxUserService.generatePassword()));
				
				/*Save the user*/
				userDAO.saveOrUpdate(user);
			}
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			LOGGER.error("GRDatabaseException " + e.getMessage(), e);
			changePasswordMessage = "failure";
			return changePasswordMessage;
		}
		
		if (user != null) {
			if(request != null) {
				applicationURL = Util.getApplicationUrl(request);
			}
			
			//Generate Password Token or URL
			String passwordTokenURL = dxPasswordServiceHelper.passwordToken(user, applicationURL);
			//Send the Email to user for reset password
			dxPasswordServiceHelper.emailDeligator(user, passwordTokenURL);
			changePasswordMessage = "success";
		}
		
		return changePasswordMessage;
	}
	
	
	/**
	 * @param forgetPasswordRequest
	 * @param objectName
	 * @throws ValidationException
	 */
	private void validateForgetPassword(ForgotPasswordRequest forgetPasswordRequest, String objectName) throws ValidationException {
		// Collects the validator's errors under objectName; a single error is enough to throw with
		// the request and its binding result.
		BeanPropertyBindingResult result = new BeanPropertyBindingResult(forgetPasswordRequest, objectName);		
		ValidationUtils.invokeValidator(rdxForgetPasswordValidator, forgetPasswordRequest, result);
		if (result.hasErrors()) {
			throw new ValidationException(forgetPasswordRequest, result);
		}		
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	@EmailTrigger
	public void resetPassword(RdxUserDto credentials) {
		LOGGER.info("Validate the Reset Password.");

		if (!"true".equalsIgnoreCase(credentials.getRetypedNewPassword())) {
			passwordValidatorDx.validate(credentials);
		}

		LOGGER.info("Reset Password Validator success.");
		try {
			User user = userDAO.getUserById(credentials.getId());
			// A retyped password of "true" requests a generated password.
			if ("true".equalsIgnoreCase(credentials.getRetypedNewPassword())) {
				String password = rdxUserService.generatePassword();
				// The plain generated password is written back into credentials, so the caller's
				// object holds it after the method returns.
				credentials.setNewPassword(password);
				user.setPassword(passwordUtils.encrypt(password));
				user.setDeleteEntityTagId("true");
			} else {
				user.setPassword(passwordUtils.encrypt(credentials.getNewPassword()));				
			}
			
			// The token, the lockout reset and the status change are all persisted by the single
			// saveOrUpdate below.
			userDAO.generateAuthenticationToken(user);
			LOGGER.info("IRU Token is set");
			LOGGER.info("Reseted logged in user password");			
			user.setFailedAttempts(0);
			user.setLoginFailedDate(null);
			user.setLastPasswordChangedDate(new Date());
			/* Check if user admin has locked the user,
			 * then change the state to enabled.
			 */
			if (Constants.GenericPublishStatus.LOCKED.getValue().equalsIgnoreCase(user.getStatus())) {
				// Only a LOCKED status changes; any other status is left as it is.
				user.setStatus(Constants.GenericPublishStatus.ENABLED.getValue());
			}
			/* Save user with new password */
			userDAO.saveOrUpdate(user);
			saveUserPasswordHistory(user);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER, e);
		} catch (Exception e) {
			LOGGER.error("Exception  " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), LOGGER, e);
		}
	}
	
	 @Override
	    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	    public UserInformation resolve(final PasswordService.PasswordResetToken passwordResetToken){
		    UserInformation userInformation = new UserInformation();
	        final String decryptedString = dxPasswordServiceHelper.decryptToken(passwordResetToken);
	        final boolean isExpired = dxPasswordServiceHelper.isPasswordTokenExpired(decryptedString);
	        if(isExpired){
	            LOGGER.error("Password token is expired");
	            throw new ExpiredPasswordResetTokenException();
	        }
	        if (decryptedString.indexOf("_") > -1) {
	            String [] decodeTokenParts = decryptedString.split("_");
	            if(decodeTokenParts != null && decodeTokenParts.length == 2){
	                final String userId = decodeTokenParts[0];            
	                /*Get the User details for the user id in the token*/
	                try {
	                    User user = userDAO.getUserById(userId);
	                    userInformation = EntityToServiceObject.convertToUserInformation(user);
	                } catch (GRDatabaseException e) {
	                    LOGGER.error(e,e);
	                    throw  Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
	                } catch (GREntityNotFoundException e) {
	                    LOGGER.error(e,e);
	                    throw  Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(), LOGGER, e);
	                } 
	            }
	            return userInformation;
	        }else{
                // Text with no underscore is treated the same as an expired token.
                throw new ExpiredPasswordResetTokenException();
            }
	    }

	 
	 @Override
	    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	    public String setPassword(final PasswordService.PasswordResetToken passwordResetToken, RdxUserDto passwords){
	        String userName = new String();
	        final String decryptedString = dxPasswordServiceHelper.decryptToken(passwordResetToken);
	        final boolean isExpired = dxPasswordServiceHelper.isPasswordTokenExpired(decryptedString);
	        if(isExpired){
	            LOGGER.error("Password token is expired");
	            throw new ExpiredPasswordResetTokenException();
	        }
	        if (decryptedString.indexOf("_") > -1) {
	            String [] decodeTokenParts = decryptedString.split("_");
	            if(decodeTokenParts != null && decodeTokenParts.length == 2){
	                final String userId = decodeTokenParts[0];            
	                // The id must be set before validate, so the validator sees which user the new
	                // password is for. Validation runs outside the try, so its exceptions reach
	                // the caller unwrapped.
	                passwords.setId(userId);	                
	                passwordValidatorDx.validate(passwords);
	                try {
	                    User user = userDAO.getUserById(userId);	                  
	                    // The user name is captured before the change so it can be returned to the
	                    // caller after a successful save.
	                    userName = user.getUserName();	                    
	                    user.setPassword(passwordUtils.encrypt(passwords.getNewPassword()));	                    
		                user.setFailedAttempts(0);
						user.setLoginFailedDate(null);
		                /* Check if user admin has locked the user,
		                 * then change the state to enabled.
		                 */
		                if (Constants.GenericPublishStatus.LOCKED.getValue().equalsIgnoreCase(user.getStatus())) {
							user.setStatus(Constants.GenericPublishStatus.ENABLED.getValue());
		                }		
	                    /* Save user with new password */
	                    userDAO.saveOrUpdate(user);
	                    saveUserPasswordHistory(user);
	                } catch (GRDatabaseException e) {
	                    LOGGER.error(e,e);
	                    throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
	                } catch (GREntityNotFoundException e) {
	                    LOGGER.error(e,e);
	                    throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(), LOGGER, e);
	                }
	            }
	            // After a successful save this is the user's name; otherwise it is the empty
	            // string created above.
	            return userName;
	        }else{
                throw new ExpiredPasswordResetTokenException();
            }
	    }
	 
	
}
