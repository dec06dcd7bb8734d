/*
 * Checks the mails the application sends by starting an in-process GreenMail SMTP server on a free
 * port and saving e-mail settings that point at it before any test runs. Each test empties every
 * mailbox first. It then drives one service: user creation, administrator reset, account lock,
 * forgot password, housekeeping mail or the test mail. It reads what arrived through mailTo and
 * onlyMailTo, which wait for an expected count and filter on the first To recipient. The server
 * and the saved settings are class-wide state shared by all tests, so the test that breaks the
 * settings restores them in a finally block.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.taldetec.dx.ionreporter.ir.services.PasswordServiceDx;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.services.util.Email;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ngs.mgc.entities.User;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The program's e-mails, sent over SMTP to GreenMail as the mail server of the e-mail settings. */
public class MailJobsTest extends UserFixture {

	/**
	 * Credentials the GreenMail account is registered with and the settings send; the failure test
	 * derives a wrong password from SMTP_PASSWORD.
	 */
	private static final String SMTP_USER = "smtp-user";
	private static final String SMTP_PASSWORD = "smtp-secret";

	private static GreenMail smtp;

	@BeforeClass
	public static void startMailServer() {
		// Port 0 with dynamicPort lets GreenMail choose a free port, so the real port can only be
		// read back from getSmtp().getPort() after start.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtp.start();
		// Registers the account that SMTP authentication with these credentials is checked
		// against.
		smtp.setUser("server@example.org", SMTP_USER, SMTP_PASSWORD);
		// Must run after start, since the port it stores is only known then.
		pointSettingsAt(smtp.getSmtp().getPort(), SMTP_PASSWORD);
	}

	@AfterClass
	public static void stopMailServer() {
		smtp.stop();
	}

	@Before
	public void emptyMailboxes() throws Exception {
		// The mailboxes live as long as the class, so without this purge, mail from earlier tests
		// would count in mailTo.
		smtp.purgeEmailFromAllMailboxes();
	}

	/** The administrator's e-mail settings, as the settings page saves them. */
	private static void pointSettingsAt(int port, String password) {
		// The settings are saved while the administrator is signed in.
		signInAdmin();
		EmailSettingDto settings = new EmailSettingDto();
		settings.setSmtpServerURL("127.0.0.1");
		settings.setPort(String.valueOf(port));
		settings.setUseTLS(false);
		settings.setUserName(SMTP_USER);
		settings.setPassword(password);
		settings.setSenderAddress("server@example.org");
		bean(SettingsService.class).configureEmailSetting(settings);
	}

	/** The messages received for the address, once the expected number arrived (or the wait ran out). */
	private static List<MimeMessage> mailTo(String address, int expected) throws Exception {
		// The wait counts messages to every address, not just this one, and its result is ignored.
		// On timeout the list holds whatever arrived. When a test expects no mail, this waits the
		// full 5 s, giving a late mail time to show up.
		smtp.waitForIncomingEmail(5000, expected);
		List<MimeMessage> mails = new ArrayList<MimeMessage>();
		for (MimeMessage message : smtp.getReceivedMessages()) {
			// Only the first To recipient is compared, ignoring case.
			if (address.equalsIgnoreCase(message.getRecipients(Message.RecipientType.TO)[0].toString())) {
				mails.add(message);
			}
		}
		return mails;
	}

	private static MimeMessage onlyMailTo(String address) throws Exception {
		List<MimeMessage> mails = mailTo(address, 1);
		assertEquals("mails to " + address, 1, mails.size());
		// The sender must be the sender address saved in the settings.
		assertEquals("server@example.org", mails.get(0).getFrom()[0].toString());
		return mails.get(0);
	}

	@Test
	public void newUserGetsTheAccountMailWithTheGeneratedPasswordButNotOnEdits() throws Exception {
		RdxUserDto user = createUser("OPERATOR", false);
		MimeMessage mail = onlyMailTo(user.getEmail());
		assertEquals("Your user account has been created", mail.getSubject());
		String body = GreenMailUtil.getBody(mail);
		// createUser returns the generated password in newPassword, which the mail must quote.
		assertTrue(body, body.contains("User name: " + user.getUserName()) && body.contains("Password: " + user.getNewPassword()));

		// Drops the account mail so that only mail caused by the edit can be counted below.
		smtp.purgeEmailFromAllMailboxes();
		RdxUserDto edit = users().populateRdxUserDtoForValidUser(user.getId());
		edit.setEdit(true);
		// The edit disables the user, a state change that is still expected to send no mail.
		edit.setRdxState(RdxUserState.DISABLE);
		users().save(edit);
		assertEquals(0, mailTo(user.getEmail(), 1).size());
	}

	@Test
	public void passwordResetByTheAdministratorMailsTheNewPassword() throws Exception {
		RdxUserDto user = createUser("OPERATOR", false);
		smtp.purgeEmailFromAllMailboxes();
		RdxUserDto reset = new RdxUserDto();
		reset.setId(user.getId());
		// With "true" as the retyped value and no new password set, the reset is expected to
		// generate one into reset.getNewPassword(). The body check and the sign-in below use that
		// value.
		reset.setRetypedNewPassword("true");
		bean(PasswordServiceDx.class).resetPassword(reset);

		MimeMessage mail = onlyMailTo(user.getEmail());
		assertEquals("Your password has been reset", mail.getSubject());
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.contains("Dear " + user.getUserName()) && body.contains("New password: " + reset.getNewPassword()));
		signIn(user.getUserName(), reset.getNewPassword());
	}

	@Test
	public void onlyTheAttemptThatLocksTheAccountSendsTheLockMail() throws Exception {
		RdxUserDto user = createUser("OPERATOR", false);
		smtp.purgeEmailFromAllMailboxes();
		// The lock threshold is read from the global config rather than fixed. With a value of 3,
		// two wrong attempts send nothing and the third locks and mails.
		int attempts = Integer.parseInt(jdbc().queryForObject(
				"select value from RDX_GLOBALCONFIG where name = 'failed_login_attempts'", String.class));
		// Runs attempts − 1 wrong sign-ins, one short of the lock.
		for (int i = 1; i < attempts; i++) {
			refused(user.getUserName(), "wrong" + i);
		}
		assertEquals(0, mailTo(user.getEmail(), 1).size());
		refused(user.getUserName(), "wrong" + attempts);
		assertEquals("LOCKED", column("status", user.getUserName()));

		MimeMessage mail = onlyMailTo(user.getEmail());
		assertEquals("Your user account has been locked", mail.getSubject());
		// The hours quoted in the mail must match the configured suspension, read the same way.
		String hours = jdbc().queryForObject("select value from RDX_GLOBALCONFIG where name = 'account_suspension_hours'",
				String.class);
		assertTrue(GreenMailUtil.getBody(mail).contains("unlocked after " + hours + " hours"));
	}

	@Test
	public void forgotPasswordMailsTheLinkOfTheCallingSite() throws Exception {
		RdxUserDto user = createUser("OPERATOR", false);
		smtp.purgeEmailFromAllMailboxes();
		// The reset link is expected to be built from the scheme, server name, port and context
		// path of the request bound to the thread.
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setScheme("https");
		request.setServerName("ir.example.org");
		request.setServerPort(8443);
		request.setContextPath("/ir");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			assertEquals("success", bean(PasswordServiceDx.class).setForgotPassword(user.getUserName()));
		} finally {
			// Unbinds the request even on failure, so it cannot leak into later tests on the same
			// thread.
			RequestContextHolder.resetRequestAttributes();
		}
		MimeMessage mail = onlyMailTo(user.getEmail());
		assertEquals("Set a new password", mail.getSubject());
		String body = GreenMailUtil.getBody(mail);
		assertTrue(body, body.contains("href=\"https://ir.example.org:8443/ir/reset/password/"));
	}

	/**
	 * The user is built in memory only and never saved; its mail address is derived from the name.
	 */
	private static User entity(String userName) {
		User user = new User();
		user.setUserName(userName);
		user.setEmailId(userName + "@example.com");
		return user;
	}

	@Test
	public void housekeepingMailsGoToTheUserTheyName() throws Exception {
		Email email = bean(Email.class);
		User full = entity(unique("disk"));
		User expired = entity(unique("pass"));
		// Both mails are sent before either is read; distinct unique names keep the two recipients
		// apart.
		email.sendMail("diskSpace", null, full);
		email.sendMail("passExpired", null, expired);

		assertEquals("Low disk space on the server", onlyMailTo(full.getEmailId()).getSubject());
		MimeMessage mail = onlyMailTo(expired.getEmailId());
		assertEquals("Your password has expired", mail.getSubject());
		assertTrue(GreenMailUtil.getBody(mail).contains("Dear " + expired.getUserName()));
	}

	@Test
	public void testMailGoesToTheRequestingUserAndReportsSmtpFailures() throws Exception {
		RdxUserDto admin = createUser("ADMINISTRATOR", false);
		// Signing in as the new administrator makes sendTestMail address that user and return the
		// address it used.
		signIn(admin.getUserName(), admin.getNewPassword());
		smtp.purgeEmailFromAllMailboxes();
		SettingsService settings = bean(SettingsService.class);
		assertEquals(admin.getEmail(), settings.sendTestMail());
		assertEquals("Test e-mail", onlyMailTo(admin.getEmail()).getSubject());

		try {
			// GreenMail refuses the login with the wrong password, which is expected to surface as
			// EMAIL_USER_NOT_EXISTS.
			pointSettingsAt(smtp.getSmtp().getPort(), "wrong-" + SMTP_PASSWORD);
			assertTestMailRefused(DxEConstant.UserErrorCodeExcpetion.EMAIL_USER_NOT_EXISTS.getValue());
			// Nothing listens on the closed port, so the connection fails and the generic
			// EMAIL_ERROR code is expected.
			pointSettingsAt(closedPort(), SMTP_PASSWORD);
			assertTestMailRefused(DxEConstant.UserErrorCodeExcpetion.EMAIL_ERROR.getValue());
		} finally {
			// Puts back the working settings that the other tests share.
			pointSettingsAt(smtp.getSmtp().getPort(), SMTP_PASSWORD);
		}
	}

	private static void assertTestMailRefused(String code) {
		try {
			bean(SettingsService.class).sendTestMail();
			// fail throws an AssertionError, not an RDXException, so a send that succeeds is not
			// swallowed by the catch.
			fail("test mail sent");
		} catch (RDXException e) {
			assertEquals(code, e.getRdxErrorCode());
		}
	}

	private static int closedPort() throws Exception {
		// Binding to port 0 takes a free port; closing the socket releases it, leaving nothing
		// listening there.
		java.net.ServerSocket socket = new java.net.ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
