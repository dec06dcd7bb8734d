/*
 * Drives the password services through the flows a user or administrator goes through: changing
 * one's own password, the rules for a new one, reuse history, administrator reset, the
 * forgot-password token, the platform change service and the policies in the global config. Most
 * tests start from operator() and carry the current password in existingPassword. change() sends
 * that value as the old password and replaces it once the change succeeds, so successive calls
 * chain. Outcomes are checked by signIn and refused and by reading user columns. The policy test
 * writes shared global config and puts the old values back in finally.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldetec.dx.ionreporter.ir.services.PasswordServiceDx;
import com.taldetec.dx.ionreporter.ir.services.PoliciesService;
import com.taldetec.dx.ionreporter.ir.services.model.Policies;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.services.RdxLoginLogoutService;
import com.taldetec.dx.ionreporter.services.helpers.DxPasswordServiceHelper;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.common.DxEConstant.ExistingPasswordException;
import com.taldetec.dx.ngs.common.DxEConstant.NewPasswordException;
import com.taldetec.ionreporter.mgc.services.PasswordService.PasswordResetToken;
import com.taldetec.ionreporter.mgc.services.SecurePasswordService;
import com.taldetec.ionreporter.mgc.services.exceptions.ExpiredPasswordResetTokenException;
import com.taldetec.ionreporter.mgc.services.exceptions.ValidationException;
import com.taldetec.ionreporter.mgc.services.model.ChangePassword;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.util.EncryptDecryptUtil;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class PasswordJobsTest extends UserFixture {

	private static PasswordServiceDx passwords() {
		return bean(PasswordServiceDx.class);
	}

	/** A new operator, logged in, who has accepted the EULA; holds the current password in existingPassword. */
	private static RdxUserDto operator() {
		RdxUserDto dto = createUser("OPERATOR", false);
		// The sign-in is needed because setPassword(form) is given no user id and acts on the
		// signed-in user.
		signIn(dto.getUserName(), dto.getNewPassword());
		users().acceptEula();
		// createUser leaves the generated password in newPassword; it becomes the current password
		// for change().
		dto.setExistingPassword(dto.getNewPassword());
		return dto;
	}

	private static void change(RdxUserDto user, String newPassword) {
		RdxUserDto form = new RdxUserDto();
		form.setExistingPassword(user.getExistingPassword());
		form.setNewPassword(newPassword);
		form.setRetypedNewPassword(newPassword);
		passwords().setPassword(form);
		// Runs only after setPassword returns. A refused change throws first, so existingPassword
		// stays correct for the next call.
		user.setExistingPassword(newPassword);
	}

	/** The user changes his password: the new one logs in, the old one no longer, the change is dated. */
	@Test
	public void changeOwnPassword() {
		RdxUserDto user = operator();
		change(user, "Newpass1");
		assertNotNull(column("lastpasswordchangeddate", user.getUserName()));
		signIn(user.getUserName(), "Newpass1");
		refused(user.getUserName(), user.getNewPassword());
	}

	/** A new password has 6 to 10 letters and digits with both, retyped in the same case; the current one must be given right. */
	@Test
	public void newPasswordRules() {
		RdxUserDto user = operator();
		String invalid = NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue();
		// Each value breaks one rule. abcd1 has 5 characters and abcde123456 has 11. abcdefgh has
		// no digit and 12345678 no letter. The last two hold an underscore or a space.
		for (String bad : new String[] { "abcd1", "abcde123456", "abcdefgh", "12345678", "abc_1234", "abc 1234" }) {
			assertRefused(invalid, () -> change(user, bad));
		}
		// A null new password gets its own code rather than the invalid-format one.
		assertRefused(NewPasswordException.NEW_PASSWORD_NULL.getValue(), () -> change(user, null));
		RdxUserDto wrongCurrent = new RdxUserDto();
		wrongCurrent.setExistingPassword("Wrong1234");
		wrongCurrent.setNewPassword("Valid1234");
		wrongCurrent.setRetypedNewPassword("Valid1234");
		assertRefused(ExistingPasswordException.EXISTINGPASSWORD_NOT_MATCH.getValue(),
				() -> passwords().setPassword(wrongCurrent));
		RdxUserDto otherCase = new RdxUserDto();
		otherCase.setExistingPassword(user.getExistingPassword());
		otherCase.setNewPassword("Valid1234");
		// The retyped value differs only in its first letter's case, and that is enough to be
		// refused as a mismatch.
		otherCase.setRetypedNewPassword("valid1234");
		assertRefused(NewPasswordException.NEW_PASSWORD_NOT_MATCH.getValue(), () -> passwords().setPassword(otherCase));
		// Both lengths at the limits are accepted: 10 characters, then 6, all lowercase.
		change(user, "abcde12345");
		change(user, "abc123");
		signIn(user.getUserName(), "abc123");
	}

	/** None of the last 3 passwords may come back; the 4th before is allowed again. */
	@Test
	public void lastThreePasswordsCannotBeReused() throws InterruptedException {
		RdxUserDto user = operator();
		String first = user.getNewPassword();
		// the history is ordered by its change date, which the database keeps to the second
		Thread.sleep(1000);
		change(user, "Second22");
		Thread.sleep(1000);
		change(user, "Third333");
		// The history is now first, Second22 and Third333, so first is refused.
		assertRefused(NewPasswordException.PASSWORD_USED.getValue(), () -> change(user, first));
		Thread.sleep(1000);
		change(user, "Fourth44");
		// The last three are now Second22, Third333 and Fourth44. Second22 is refused, and first,
		// four back, is accepted just below.
		assertRefused(NewPasswordException.PASSWORD_USED.getValue(), () -> change(user, "Second22"));
		change(user, first);
		signIn(user.getUserName(), first);
	}

	/** The administrator resets a locked user's password to a generated one, which unlocks him. */
	@Test
	public void adminResetsPassword() {
		RdxUserDto user = createUser("OPERATOR", false);
		// Suspending first shows that the reset also re-enables the account.
		setState(user.getUserName(), RdxUserState.SUSPENDED);
		RdxUserDto form = new RdxUserDto();
		form.setId(user.getId());
		form.setNewPassword("short");
		form.setRetypedNewPassword("short");
		// A password given by the administrator is validated like any other and is too short here.
		assertRefused(NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue(), () -> passwords().resetPassword(form));
		// With "true" as the retyped value, the reset is expected to generate a password: five
		// letters or digits and a final digit.
		form.setRetypedNewPassword("true");
		passwords().resetPassword(form);
		assertTrue(form.getNewPassword().matches("[A-Za-z0-9]{5}[0-9]"));
		assertEquals("ENABLED", column("status", user.getUserName()));
		signIn(user.getUserName(), form.getNewPassword());
		refused(user.getUserName(), user.getNewPassword());
	}

	/** Forgot password replaces the password; the reset link's token names the user and sets a new one. */
	@Test
	public void forgotPasswordAndResetToken() {
		RdxUserDto user = createUser("OPERATOR", false);
		// An empty mock request is bound because the forgot-password link is built from the
		// current request.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		try {
			assertEquals("success", passwords().setForgotPassword(user.getUserName()));
			// An unknown user name yields "failure" rather than an exception.
			assertEquals("failure", passwords().setForgotPassword(unique("none")));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		refused(user.getUserName(), user.getNewPassword());
		// The stored value is 64 lowercase hex characters, and the old password no longer signs
		// in.
		assertTrue(column("password", user.getUserName()).matches("[0-9a-f]{64}"));

		User entity = new User();
		entity.setId(user.getId());
		String link = bean(DxPasswordServiceHelper.class).passwordToken(entity, "http://localhost/");
		// The token is whatever follows the last slash of the link the helper builds.
		PasswordResetToken token = new PasswordResetToken(link.substring(link.lastIndexOf('/') + 1));
		assertEquals(user.getUserName(), passwords().resolve(token).getUserName());
		RdxUserDto form = new RdxUserDto();
		form.setNewPassword("Reset1234");
		form.setRetypedNewPassword("Reset1234");
		// Setting the password by token needs no sign-in; the call returns the name of the user
		// the token resolves to.
		assertEquals(user.getUserName(), passwords().setPassword(token, form));
		signIn(user.getUserName(), "Reset1234");

		PasswordResetToken expired = new PasswordResetToken(
				EncryptDecryptUtil.encryptString(user.getId() + "_" + (System.currentTimeMillis() - 7200000L)));
		assertRefused(ExpiredPasswordResetTokenException.class, () -> passwords().resolve(expired));
	}

	/** The platform's change-password service sets the logged-in user's password under the same rules. */
	@Test
	public void securePasswordServiceSetsPassword() {
		RdxUserDto user = operator();
		ChangePassword change = new ChangePassword();
		change.setNewPassword("short");
		// This service reports a rule breach as a ValidationException, not through the error codes
		// above.
		assertRefused(ValidationException.class, () -> bean(SecurePasswordService.class).setPassword(change));
		change.setNewPassword("Secure123");
		bean(SecurePasswordService.class).setPassword(change);
		signIn(user.getUserName(), "Secure123");
		assertEquals("ENABLED", column("status", user.getUserName()));
	}

	/** The policies come from the global config; an update changes them and records old and new value. */
	@Test
	public void policiesUpdateWithAudit() {
		PoliciesService policies = bean(PoliciesService.class);
		Map<String, String> before = policies.getDefaultPolicies().getPoliciesValue();
		// Seven policies are expected, with the default values of 3 attempts and a session timeout
		// of 1.
		assertEquals(7, before.size());
		assertEquals("3", before.get("failed_login_attempts"));
		assertEquals("1", before.get("session_timeout"));
		try {
			Policies edited = policies.getDefaultPolicies();
			edited.setSession_timeout("2");
			// attempt_interval is given as minutes and read back as a time, so 45 becomes
			// 00:45:00.
			edited.setAttempt_interval("45");
			// The returned count matches the number of policies sent.
			assertEquals(7, policies.updatePolicies(edited.getPoliciesValue()));
			assertEquals("00:45:00", policies.getDefaultPolicies().getPoliciesValue().get("attempt_interval"));
			// A session timeout of 2 gives 7200 seconds, 2 × 3600, while the default of 1 gives
			// 3600 after the restore.
			assertEquals(7200, bean(RdxLoginLogoutService.class).setSessionInterval());
			String audit = jdbc().queryForObject(
					"select details from RDX_GLOBALCONFIGAUDIT where object_id = 'session_timeout'", String.class);
			// The raw audit row holds old and new value as JSON fields.
			assertTrue(audit, audit.contains("\"oldvalue\":\"1\"") && audit.contains("\"newvalue\":\"2\""));
			// Reads the same change through the audit-detail helpers of SystemJobsTest. Their
			// NewValue and OldValue entries list every policy, which is why the interval shows up
			// as well.
			List<ValuePair> details = SystemJobsTest.settingsAuditDetails("session_timeout");
			String changed = SystemJobsTest.value(details, "NewValue"), old = SystemJobsTest.value(details, "OldValue");
			assertTrue(changed, changed.contains("session_timeout=2") && changed.contains("attempt_interval=00:45:00"));
			assertTrue(old, old.contains("session_timeout=1") && old.contains("attempt_interval=00:30:00"));
		} finally {
			// Restores the seven values read at the start, so other tests see the defaults.
			policies.updatePolicies(before);
		}
		assertEquals(3600, bean(RdxLoginLogoutService.class).setSessionInterval());
	}
}
