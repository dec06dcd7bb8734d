/*
 * Checks an RdxUserDto field by field and records each problem on the caller's Spring Errors
 * object as a field rejection with an error code. validateIt is the entry point from the
 * RDXValidator base type, and it runs validateUser on the same Errors object. Uniqueness of the
 * username and the email is checked through UserDAO lookups. The username lookup runs only when
 * the DTO is flagged as a create, and the email lookup only when the DTO has no id. Password rules
 * are passed to PasswordValidatorDx, and only for a first user.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ionreporter.mgc.services.model.UserState;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validator class for RdxUser object
 * 
 * 
 */
@Component("userDxValidator")
public class RdxUserValidator extends RDXValidator<RdxUserDto> {
    
    private static final Logger LOGGER = Logger.getLogger(RdxUserValidator.class);
    
    @Autowired
    private UserDAO userDAO;
    
    /**
     * Receives the same RdxUserDto and Errors for password checks, so its rejections sit beside
     * the field rejections made here.
     */
    @Autowired
    private PasswordValidatorDx passwordValidatorDx;
    
    /**
     * Validate given user object, user name is validated for the length, allowed characters and uniqueness,
     * first and last names are validated for null checks and length, role is validated for null checks,
     * email is validated for null checks, format and uniqueness.
     * @param user to be validated
     * @param errors object to which invalid values will get populated
     * 
     */
    public void validateUser(RdxUserDto user, Errors errors) {
        //username validation
        if (ValidationUtils.isNullOrEmpty(user.getUserName())) {
            // The username checks form an else-if chain, so at most one username code is recorded.
            // The uniqueness lookup runs only after the length and character checks pass.
            errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.USER_NAME_NULL.getValue());
        } else if (user.getUserName().length() < 6) {
            // The allowed length is 6 to 12 characters inclusive. A 5-character name gets
            // USER_NAME_LENGTH here, and a 13-character name gets the same code from the next
            // branch.
            errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.USER_NAME_LENGTH.getValue());
        } else if (user.getUserName().length() > 12) {
            errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.USER_NAME_LENGTH.getValue());
        } else if (!ValidationUtils.isAlphaNumericWithAllowedSpChrExceptSpace(user.getUserName())
                || user.getUserName().trim().length() == 0) {
            errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.NOT_VALID_USER_NAME.getValue());

        } else if(user.isCreate()){
            // Check if there is already a user with this login name
            String userName = user.getUserName();
            User existUser = null;
            try {
                // A returned user means the name is taken. GREntityNotFoundException is treated as
                // not found and leaves no error, while GRDatabaseException records the in-use code
                // as well.
                existUser = userDAO.getUser(userName);
                if ( existUser != null) {
                    errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.USER_NAME_ALREADY_IN_USE.getValue());
                }
            } catch (GRDatabaseException e) {
                LOGGER.error("ERROR",e);
                errors.rejectValue( "userName", DxEConstant.UserErrorCodeExcpetion.USER_NAME_ALREADY_IN_USE.getValue());
            } catch(GREntityNotFoundException grEnfex){
                LOGGER.error("ERROR",grEnfex);
                LOGGER.info("User not found for given emailId..thus validated true.");
            }
        }
        
        //firstname validation
        if (ValidationUtils.isNullOrEmpty(user.getFirstName())) {
            errors.rejectValue("firstName", DxEConstant.UserErrorCodeExcpetion.USER_FIRST_NAME_NULL.getValue());
        } else if(ValidationUtils.isExceedingAllowedMaximumLength(user.getFirstName(), DxConstants.USER_FIRST_NAME_MAX_LENGTH)){
            // The maximum length is passed as a message argument so the resolved message can show
            // the limit, and the empty string is the default message. The last name check below
            // follows the same pattern.
            errors.rejectValue("firstName", DxEConstant.UserErrorCodeExcpetion.USER_FIRST_NAME_MORE_THAN_MAX.getValue(), new Object[]{DxConstants.USER_FIRST_NAME_MAX_LENGTH}, "");
        }
        
        //last name
        if (ValidationUtils.isNullOrEmpty(user.getLastName())) {
            errors.rejectValue("lastName", DxEConstant.UserErrorCodeExcpetion.USER_LAST_NAME_NULL.getValue());
        } else if(ValidationUtils.isExceedingAllowedMaximumLength(user.getLastName(), DxConstants.USER_LAST_NAME_MAX_LENGTH)){
            errors.rejectValue("lastName",DxEConstant.UserErrorCodeExcpetion.USER_LAST_NAME_MORE_THAN_MAX.getValue(), new Object[]{DxConstants.USER_LAST_NAME_MAX_LENGTH}, "");
        }
        
        //email validation
        if (ValidationUtils.isNullOrEmpty(user.getEmail())) {
            errors.rejectValue( "email", DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_NULL.getValue());
        }
        //role
        if (user.getRoleDto() == null  || ValidationUtils.isNullOrEmptyString(user.getRoleDto().getRoleName())) {
            // A missing role object and a role with an empty name both give USER_ROLES_EMPTY.
            errors.rejectValue("roleDto",DxEConstant.UserErrorCodeExcpetion.USER_ROLES_EMPTY.getValue());
        }
        
        //userState
        if(!ValidationUtils.isNullOrEmpty(user.getId()) && !(UserState.DISABLED.equals(user.getState()) || UserState.LOCKED.equals(user.getState()) || UserState.ENABLED.equals(user.getState()))){
            // Only users that already have an id reach this check. Their state must be DISABLED,
            // LOCKED or ENABLED, so a null state is rejected too.
            errors.rejectValue( "state", DxEConstant.UserErrorCodeExcpetion.INVALID_USER_STATE.getValue());
        }
        
        if (!ValidationUtils.isNullOrEmpty(user.getEmail())) {
            // The format check runs only on a non-empty email, so a null email gets only
            // USER_EMAIL_NULL from above. The label after the final dot must be 2 to 4 word
            // characters or hyphens, so a six-letter final label fails.
            if (!user.getEmail().matches("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$")) {
                errors.rejectValue("email", DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_INVALID.getValue());
            }
            else if (user.getId() == null) {
                try {
                    if (null == userDAO) {
                        // When the field was not injected, the DAO bean is fetched by name from
                        // the application context before the lookup.
                        userDAO = (UserDAO) ApplicationContextProvider.getBean("userDAO");
                    }
                    User user2 = userDAO.getUser(user.getEmail());
                    if (null != user2) {
                        errors.rejectValue("email", DxEConstant.UserErrorCodeExcpetion.EMAIL_ALREADY_IN_USE.getValue());
                    }
                } catch (GRDatabaseException e) {
                    LOGGER.error("ERROR",e);
                    errors.rejectValue("email", DxEConstant.UserErrorCodeExcpetion.EMAIL_ALREADY_IN_USE.getValue());
                } catch(GREntityNotFoundException grEnfex){
                    LOGGER.error("ERROR",grEnfex);
                    LOGGER.info("User not found for given emailId..thus validated true.");
                }
            }
        }
        if(user.isFirstUser()){
            // Password errors go into the same Errors object as the other field errors.
            passwordValidatorDx.validateIt(user, errors);
        }
    }

    @Override
    public Errors validateIt(RdxUserDto obj, Errors error) {
        validateUser(obj, error);
        // Returns the same Errors instance that was passed in, now holding any rejections.
        return error;
    }
}
