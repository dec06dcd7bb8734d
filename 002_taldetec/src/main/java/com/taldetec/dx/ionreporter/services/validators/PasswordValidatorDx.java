/*
 * Validates a password change request: it can check the entered current password against the
 * stored one, then checks the new password's format, the retyped copy, and whether the new
 * password is in the user's password history. Every check writes to the same Errors and none stops
 * the later ones, so one request can collect several codes, some on the same newPassword field.
 * Stored passwords and history entries come from rdxUserDAO and are compared with values produced
 * by passwordUtils.encrypt, so matching happens on the encrypted form.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("passwordValidatorDx")
public class PasswordValidatorDx extends RDXValidator<RdxUserDto> {

    private static final Logger LOGGER = Logger.getLogger(PasswordValidatorDx.class);

    @Autowired
    PasswordUtils passwordUtils;

    @Autowired
    private RdxUserDAO rdxUserDAO;

    @Override
    public Errors validateIt(RdxUserDto credentials, Errors errors) {

        // The current password is checked only when the DTO marks that field as applicable; a null
        // or "" value then gets EXISTINGPASSWORD_NULL.
        if (credentials.isCurrentPasswordFieldApplicable()) {
            if (null != credentials.getExistingPassword() && !"".equalsIgnoreCase(credentials.getExistingPassword())) {
                if (ValidationUtils.isNullOrEmptyString(credentials.getExistingPassword())) {
                    errors.rejectValue("existingPassword", DxEConstant.ExistingPasswordException.EXISTINGPASSWORD_CONTAIN_SPACES.getValue());
                } else {
                    // With no user id there is nothing to look up, so the entered current password
                    // is not compared with anything.
                    if (null != (credentials.getId())) {
                        try {
                            RdxUser rdxUser = rdxUserDAO.getUniqueRdxUserByMGUserId(credentials.getId());
                            String userCurrentPassword = rdxUser.getUser().getPassword();
                            if (!(userCurrentPassword.equalsIgnoreCase(passwordUtils.encrypt(credentials.getExistingPassword())))) {
                                errors.rejectValue("existingPassword", DxEConstant.ExistingPasswordException.EXISTINGPASSWORD_NOT_MATCH.getValue());
                            }

                        } catch (GRDatabaseException e) {
                            // A lookup failure is recorded as a mismatch, so the request fails
                            // instead of passing the current-password check without a comparison.
                            LOGGER.error("Error while getting user password ", e);
                            errors.rejectValue("existingPassword", DxEConstant.ExistingPasswordException.EXISTINGPASSWORD_NOT_MATCH.getValue());
                        }
                    }
                }
            } else {
                errors.rejectValue("existingPassword", DxEConstant.ExistingPasswordException.EXISTINGPASSWORD_NULL.getValue());
            }
        }
        if (null != credentials.getNewPassword() && !"".equalsIgnoreCase(credentials.getNewPassword())) {

            // The else-if chain adds at most one format error: the ValidationUtils length checks
            // use 6 and 10, and after them all-digit values, values of letters only
            // (StringUtils.isAlpha, e.g. "abcdefg") and values failing isAlphaNumeric are
            // rejected, while "abc123" passes each test.
            if (!(ValidationUtils.hasMinimumCharacterLength(credentials.getNewPassword(), 6))) {
                errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
            } else {
                if (ValidationUtils.isExceedingAllowedMaximumLength(credentials.getNewPassword(), 10)) {
                    errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
                } else if (ValidationUtils.isNumeric(credentials.getNewPassword())) {
                    errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
                } else if (StringUtils.isAlpha(credentials.getNewPassword())) {
                    errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
                } else if (!ValidationUtils.isAlphaNumeric(credentials.getNewPassword())) {
                    errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
                }
            }
        } else {
            errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NEW_PASSWORD_NULL.getValue());
        }
        // This check is separate from the comparison below, so an empty retyped value next to a
        // non-empty new password gets both RETYPE_PASSWORD_NULL and NEW_PASSWORD_NOT_MATCH.
        if (null == credentials.getRetypedNewPassword() || "".equalsIgnoreCase(credentials.getRetypedNewPassword())) {
            errors.rejectValue("retypedNewPassword", DxEConstant.NewPasswordException.RETYPE_PASSWORD_NULL.getValue());
        }

        if (null != credentials.getNewPassword() && null != credentials.getRetypedNewPassword()) {
            // Compared exactly, so "Abc123" and "abc123" do not count as matching.
            if (!credentials.getNewPassword().equals(credentials.getRetypedNewPassword())) {
                errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NEW_PASSWORD_NOT_MATCH.getValue());
            }
        }
        try {
            // The history check runs whenever an id is present, even after earlier errors, and a
            // database error here is only logged, so no history error is added in that case.
            if (null != credentials.getId()) {
                List<String> passwords = rdxUserDAO.getPasswordsByUserId(credentials.getId());
                if (passwords.contains(passwordUtils.encrypt(credentials.getNewPassword()))) {
                    errors.rejectValue("newPassword", DxEConstant.NewPasswordException.PASSWORD_USED.getValue());
                }
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while getting user password history", e);
        }

        return errors;
    }

}
