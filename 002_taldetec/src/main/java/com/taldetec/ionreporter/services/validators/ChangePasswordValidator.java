/*
 * Validates the newPassword of a ChangePassword in three stages, each adding at most one error:
 * presence, then format, then the requestor's password history. The first two stages return early,
 * so only the first failing stage is reported.
 */
package com.taldetec.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.ionreporter.mgc.services.model.ChangePassword;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Checks the new password the logged-in user sets, by the rules the user services apply to new
 * passwords (see PasswordValidatorDx): 6 to 10 characters, letters and digits only, both present,
 * and none of the user's former passwords.
 */
@Component("changePasswordValidator")
public class ChangePasswordValidator implements Validator {

	private static final Logger LOGGER = Logger.getLogger(ChangePasswordValidator.class);

	@Autowired
	private RdxUserDAO rdxUserDAO;

	@Autowired
	private PasswordUtils passwordUtils;

	@Override
	public boolean supports(Class<?> clazz) {
		return ChangePassword.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		String newPassword = ((ChangePassword) target).getNewPassword();
		// Stops here so the later checks never see null.
		if (newPassword == null || newPassword.isEmpty()) {
			errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NEW_PASSWORD_NULL.getValue());
			return;
		}
		// Any one failing test rejects the password. For example, "abcdefg" is all letters, so
		// StringUtils.isAlpha rejects it even when the length checks pass.
		if (!ValidationUtils.hasMinimumCharacterLength(newPassword, 6)
				|| ValidationUtils.isExceedingAllowedMaximumLength(newPassword, 10) || ValidationUtils.isNumeric(newPassword)
				|| StringUtils.isAlpha(newPassword) || !ValidationUtils.isAlphaNumeric(newPassword)) {
			errors.rejectValue("newPassword", DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue());
			return;
		}
		try {
			// History is compared on encrypted values: the new password is encrypted with
			// PasswordUtils and looked up in the stored passwords of the requestor taken from
			// Util.getRequestor.
			if (rdxUserDAO.getPasswordsByUserId(Util.getRequestor().getId()).contains(passwordUtils.encrypt(newPassword))) {
				errors.rejectValue("newPassword", DxEConstant.NewPasswordException.PASSWORD_USED.getValue());
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while getting user password history", e);
		}
	}
}
