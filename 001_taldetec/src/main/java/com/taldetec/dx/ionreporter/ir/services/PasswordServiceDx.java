package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.ionreporter.mgc.services.PasswordService;
import com.taldetec.dx.ionreporter.services.SecureIRService;
import com.taldetec.ionreporter.mgc.services.model.UserInformation;

import org.springframework.stereotype.Service;

/**
 * The Interface PasswordServiceDx. Password operations for Rdx users.
 * 
 */
@Service("passwordServiceDx")
public interface PasswordServiceDx extends SecureIRService {

	/**
	 * Sets the password.
	 *
	 * @param rdxUserDto
	 *            the password dto
	 */
	public void setPassword(RdxUserDto rdxUserDto);

	/**
	 * Reset password.
	 *
	 * @param rdxUserDto
	 *            the password dto
	 */
	public void resetPassword(RdxUserDto rdxUserDto);

	/**
	 * Set and return the reset token for forgot Password for email.
	 *
	 * @param email
	 *            the email
	 * @return password reset token
	 */
	public String setForgotPassword(String email);

	/**
	 * Resolve.
	 *
	 * @param passwordResetToken
	 *            the passwordResetToken
	 * @return the user information
	 */
	public UserInformation resolve(PasswordService.PasswordResetToken passwordResetToken);

	/**
	 * Sets the password for the user.
	 *
	 * @param passwordResetToken
	 *            the Password Reset Token
	 * @param rdxUserDto
	 *            the user to set
	 * @return the generated password
	 */
	public String setPassword(PasswordService.PasswordResetToken passwordResetToken, RdxUserDto rdxUserDto);

}
