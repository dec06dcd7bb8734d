/*
 * Integration tests of user accounts and sessions against the application's services and database:
 * bootstrapping the first administrator, password and token login, locking after failed attempts
 * and the timed unlock, EULA-gated session login, refusal of expired, disabled and
 * organisation-disabled users, e-signature checks, mode switching, user administration, and
 * operator login at an instrument. Users are created through the inherited fixture, which signs in
 * as administrator and hands back the generated password. Many tests then move timestamps in
 * MG_USER or change values in RDX_GLOBALCONFIG over JDBC to simulate elapsed time. Rigs are
 * created and edited inside Spring transactions through the local inTransaction helper.
 */
package com.taldetec.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldetec.dx.ionreporter.ir.services.ModeSwitchService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.FseServiceBadgeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.RdxLoginLogoutService;
import com.taldetec.dx.ionreporter.services.model.User;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.common.DxConstants.ModeSwitchStatusMessage;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ionreporter.mgc.services.exceptions.EulaNotAcceptedException;
import com.taldetec.ionreporter.mgc.services.exceptions.OrganizationDisabledException;
import com.taldetec.ionreporter.mgc.services.exceptions.PasswordExpiredException;
import com.taldetec.ionreporter.mgc.services.exceptions.UserDisabledException;
import com.taldetec.ionreporter.mgc.services.exceptions.UserLockedException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.Organization;
import com.taldetec.ionreporter.mgc.services.model.Role;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class UserJobsTest extends UserFixture {

	/**
	 * The login and logout service used by the session, sign-off and mode switch tests.
	 */
	private static RdxLoginLogoutService sessions() {
		return bean(RdxLoginLogoutService.class);
	}

	/** The default user iondx1 creates the first administrator under the password rules, and is disabled by it. */
	@Test
	public void firstUserBootstrapDisablesIondx1() {
		// Makes sure the fixture's administrator exists first, so the bootstrapAdmin call below
		// creates a second administrator under a fresh name.
		signInAdmin();
		try {
			signIn("iondx1", "iondx1pw");
			RdxUserDto weak = newUser("ADMINISTRATOR", false);
			weak.setNewPassword("abc");
			weak.setRetypedNewPassword("abc");
			// A too-short password is refused with the invalid-new-password code and leaves iondx1
			// enabled.
			assertRefused(DxEConstant.NewPasswordException.NOT_VALID_NEW_PASSWORD.getValue(), () -> users().save(weak));
			assertEquals("ENABLED", column("status", "iondx1"));
			bootstrapAdmin(unique("adm"));
			assertEquals("DISABLED", column("status", "iondx1"));
			// After the bootstrap, the requestor is the new administrator, who holds the
			// organisation admin role.
			assertTrue(Util.getRequestor().getRoles().contains(Role.ROLE_ORGADMIN));
		} finally {
			// Re-enabled in finally because other tests sign in as iondx1.
			enableDefaultUser();
		}
		assertEquals("ENABLED", column("status", "iondx1"));
	}

	/** A created user gets a generated password and a token, and logs in with either through JAAS until the token expires. */
	@Test
	public void createdUserAuthenticatesByPasswordAndToken() {
		RdxUserDto dto = createUser("MANAGER", true);
		// The generated password is five letters or digits followed by a digit.
		assertTrue(dto.getNewPassword().matches("[A-Za-z0-9]{5}[0-9]"));
		AuthenticatedUser user = signIn(dto.getUserName(), dto.getNewPassword());
		assertEquals(dto.getId(), user.getId());
		// The stored password column value does not work as a password.
		refused(dto.getUserName(), column("password", dto.getUserName()));
		String token = column("authenticationtoken", dto.getUserName());
		// An empty name makes the sign-in use the token instead of a password.
		assertEquals(dto.getId(), signIn("", token).getId());
		// Backdating the token's generation by 200 days makes the same token fail.
		jdbc().update("update MG_USER set tokengenerateddate = now() - interval 200 day where username = ?",
				dto.getUserName());
		refused("", token);
	}

	/** Wrong passwords within attempt_interval count up and lock at failed_login_attempts (3); a correct one resets. */
	@Test
	public void wrongPasswordsLockTheAccount() {
		RdxUserDto dto = createUser("OPERATOR", false);
		String name = dto.getUserName();
		refused(name, "wrong1");
		refused(name, "wrong2");
		assertEquals("2", column("failedattempts", name));
		signIn(name, dto.getNewPassword());
		// A correct password resets the failure count to zero.
		assertEquals("0", column("failedattempts", name));
		refused(name, "wrong1");
		refused(name, "wrong2");
		// Moves the last failure 31 minutes back, outside the 30-minute interval, so the next
		// failure starts a new count at 1.
		jdbc().update("update MG_USER set loginfaileddate = now() - interval 31 minute where username = ?", name);
		refused(name, "wrong3");
		assertEquals("failures older than attempt_interval (30 min) start again", "1", column("failedattempts", name));
		refused(name, "wrong4");
		// Two failures in the interval leave the account enabled; the third locks it and sets
		// lockdate.
		assertEquals("ENABLED", column("status", name));
		refused(name, "wrong5");
		assertEquals("LOCKED", column("status", name));
		assertNotNull(column("lockdate", name));
	}

	/** An attempt_interval of one hour counts its hour, so failures 40 minutes apart still lock at the third. */
	@Test
	public void attemptIntervalOfAnHourLocks() {
		RdxUserDto dto = createUser("OPERATOR", false);
		String name = dto.getUserName();
		// The current interval is saved so the finally block can restore it.
		String interval = jdbc().queryForObject("select value from RDX_GLOBALCONFIG where name = 'attempt_interval'", String.class);
		jdbc().update("update RDX_GLOBALCONFIG set value = '01:00:00' where name = 'attempt_interval'");
		try {
			refused(name, "wrong1");
			refused(name, "wrong2");
			// 40 minutes lies inside the one-hour interval, so the third failure still locks.
			jdbc().update("update MG_USER set loginfaileddate = now() - interval 40 minute where username = ?", name);
			refused(name, "wrong3");
			assertEquals("LOCKED", column("status", name));
		} finally {
			jdbc().update("update RDX_GLOBALCONFIG set value = ? where name = 'attempt_interval'", interval);
		}
	}

	/** A locked account stays refused until account_suspension_hours (1) have passed since the lock. */
	@Test
	public void lockedAccountUnlocksAfterSuspensionHours() {
		RdxUserDto dto = createUser("OPERATOR", false);
		String name = dto.getUserName();
		for (int i = 0; i < 3; i++) {
			refused(name, "wrong" + i);
		}
		refused(name, "wrong3");
		// The JAAS password login still succeeds while the account is locked; the service reports
		// the lock and session login throws UserLockedException.
		AuthenticatedUser locked = signIn(name, dto.getNewPassword());
		assertTrue(users().isLoginUserLocked());
		assertRefused(UserLockedException.class, () -> sessions().login(locked));
		assertEquals("LOCKED", column("status", name));
		// A lockdate 2 hours back exceeds the one-hour suspension, so the next password login
		// re-enables the account.
		jdbc().update("update MG_USER set lockdate = now() - interval 2 hour where username = ?", name);
		signIn(name, dto.getNewPassword());
		assertEquals("ENABLED", column("status", name));
		// The EULA must be accepted before session login returns the user.
		users().acceptEula();
		assertEquals(name, sessions().login(Util.getRequestor()).getUserName());
	}

	/** Login needs the EULA of this build; then it gives the user with roles, and logout ends it. */
	@Test
	public void sessionLoginAfterEulaAndLogout() {
		RdxUserDto dto = createUser("MANAGER", false);
		AuthenticatedUser requestor = signIn(dto.getUserName(), dto.getNewPassword());
		assertRefused(EulaNotAcceptedException.class, () -> sessions().login(requestor));
		users().acceptEula();
		// Cleared so the assertion below proves that login writes lastlogindate.
		jdbc().update("update MG_USER set lastlogindate = null where username = ?", dto.getUserName());
		User user = (User) sessions().login(requestor);
		assertEquals(dto.getUserName(), user.getUserName());
		assertTrue(user.getRoles().contains(Role.MANAGER));
		assertNotNull(column("lastlogindate", dto.getUserName()));
		assertFalse(sessions().isPasswordExpired(user));
		// The session interval the service reports is 3600.
		assertEquals(3600, sessions().setSessionInterval());
		sessions().logout();
	}

	/** Login is refused for an expired password, a disabled user and a disabled organisation. */
	@Test
	public void loginRefusedForExpiredDisabledAndDisabledGroup() {
		RdxUserDto expired = createUser("MANAGER", false);
		// A last password change 200 days back makes the password expired.
		jdbc().update("update MG_USER set lastpasswordchangeddate = now() - interval 200 day where username = ?",
				expired.getUserName());
		assertRefused(PasswordExpiredException.class,
				() -> sessions().login(signIn(expired.getUserName(), expired.getNewPassword())));
		// isPasswordExpired works from the model's last change date alone, with no database row
		// behind it.
		User model = new User();
		model.setLastChangePasswordDate(new Date(System.currentTimeMillis() - 200L * 24 * 3600 * 1000));
		assertTrue(sessions().isPasswordExpired(model));

		RdxUserDto disabled = createUser("MANAGER", false);
		setState(disabled.getUserName(), RdxUserState.DISABLE);
		assertRefused(UserDisabledException.class,
				() -> sessions().login(signIn(disabled.getUserName(), disabled.getNewPassword())));

		String group = unique("g");
		// The disabled organisation is inserted directly; the administrator then saves the new
		// member into it.
		jdbc().update("insert into MG_USERGROUP (id, name, type, status, isorganization, migrate) "
				+ "values (?, ?, 'ORGANIZATION', 'DISABLED', true, false)", group, group);
		signInAdmin();
		RdxUserDto member = newUser("MANAGER", false);
		Organization organization = new Organization();
		organization.setId(group);
		member.setOrganization(organization);
		users().save(member);
		assertRefused(OrganizationDisabledException.class,
				() -> sessions().login(signIn(member.getUserName(), member.getNewPassword())));
	}

	/** E-signature needs the password, an ADMINISTRATOR or MANAGER role and the e-signature flag. */
	@Test
	public void eSignatureCheck() {
		RdxUserDto signer = createUser("MANAGER", true);
		// Succeeds only with the right password, the MANAGER role and the e-signature flag all
		// present.
		assertTrue(sessions().authenticateUserForSignOff(signer.getUserName(), signer.getNewPassword()));
		assertRefused(DxEConstant.IRException.INVAIID_CREDENTIAL_EXECPTION.getValue(),
				() -> sessions().authenticateUserForSignOff(signer.getUserName(), "wrong1"));
		String notValid = DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue();
		// A missing flag and a role outside the allowed two give the same not-valid code.
		RdxUserDto unflagged = createUser("MANAGER", false);
		assertRefused(notValid,
				() -> sessions().authenticateUserForSignOff(unflagged.getUserName(), unflagged.getNewPassword()));
		RdxUserDto operator = createUser("OPERATOR", true);
		assertRefused(notValid,
				() -> sessions().authenticateUserForSignOff(operator.getUserName(), operator.getNewPassword()));
	}

	/** Only an administrator may switch mode, not while an instrument is busy; the switch runs the script. */
	@Test
	public void modeSwitch() throws Exception {
		RdxUserDto operator = createUser("OPERATOR", false);
		signIn(operator.getUserName(), operator.getNewPassword());
		users().acceptEula();
		// A non-administrator gets the not-admin message instead of a switch.
		assertEquals(ModeSwitchStatusMessage.MODE_SWITCH_NOTADMIN_USER.getValue(),
				sessions().authenticateModeSwitch((User) sessions().login(Util.getRequestor())));
		signInAdmin();
		User admin = (User) sessions().login(Util.getRequestor());
		// An idle rig is added so it can be made busy below.
		String rig = newRig("Idle");
		SettingsService settings = bean(SettingsService.class);
		// Success is asserted only when no device is busy and no analysis runs, since other data
		// in the database may also block the switch.
		if (settings.checkIfDevicesIdle() && !settings.isAnalysisInProgress()) {
			assertEquals(ModeSwitchStatusMessage.MODE_SWITCH_SUCCESS.getValue(), sessions().authenticateModeSwitch(admin));
		}
		// Changes to the loaded rig are written when the transaction commits.
		inTransaction(() -> {
			bean(RigDAO.class).getByName(rig).setState("Running");
			return null;
		});
		// While the rig is running, the switch is refused with the instrument-active message.
		assertEquals(ModeSwitchStatusMessage.MODE_SWITCH_INSTRUMENTACTIVE.getValue(),
				sessions().authenticateModeSwitch(admin));
		inTransaction(() -> {
			bean(RigDAO.class).getByName(rig).setState("Idle");
			return null;
		});

		File log = new File("/tmp/taldetec/logs/mode-switch.log");
		// Counts the existing log lines, so the loop below can wait for a new one.
		int before = log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8).size() : 0;
		bean(ModeSwitchService.class).performModeSwitch("AssayDev");
		// Polls every 100 ms, up to 100 times (about 10 seconds), until the log exists and has
		// gained a line.
		for (int i = 0; i < 100 && (!log.exists() || Files.readAllLines(log.toPath()).size() == before); i++) {
			Thread.sleep(100);
		}
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
		// The newest line records the requested target mode.
		assertTrue(lines.get(lines.size() - 1).endsWith("mode switch to AssayDev requested"));
	}

	/** Find, roles, state edits (not of oneself), e-mail update, audit list, lock flag, unique user name. */
	@Test
	public void userAdministration() {
		RdxUserDto dto = createUser("OPERATOR", false);
		String name = dto.getUserName();
		// A model User with only the id set is enough for findOne.
		com.taldetec.ionreporter.mgc.services.model.User withId = new User();
		withId.setId(dto.getId());
		assertEquals(name, users().findOne(withId).getUserName());
		boolean operator = false;
		for (RoleDto role : users().getAllUserRoles()) {
			operator |= "OPERATOR".equals(role.getRoleName());
		}
		assertTrue(operator);

		// In the status column, SUSPENDED is stored as LOCKED and ACTIVE as ENABLED.
		setState(name, RdxUserState.SUSPENDED);
		assertEquals("LOCKED", column("status", name));
		setState(name, RdxUserState.ACTIVE);
		assertEquals("ENABLED", column("status", name));
		assertEquals(RdxUserState.ACTIVE, users().populateRdxUserDtoForValidUser(dto.getId()).getRdxState());

		dto.setEmail("new." + name + "@example.org");
		users().updateEmail(dto);
		assertEquals(dto.getEmail(), column("emailid", name));
		dto.setEmail("not-an-address");
		// An address without a valid form is refused with the invalid e-mail code.
		assertRefused(DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_INVALID.getValue(), () -> users().updateEmail(dto));

		boolean listed = false;
		for (RdxUserDto audited : users().getAuditUserList()) {
			listed |= name.equals(audited.getUserName());
		}
		assertTrue(listed);
		assertFalse(users().isLoginUserLocked());
		// The signed-in administrator may not change their own state.
		assertRefused(DxEConstant.UserErrorCodeExcpetion.USER_CANNOT_EDIT.getValue(),
				() -> setState(ADMIN, RdxUserState.DISABLE));
		RdxUserDto duplicate = newUser("OPERATOR", false);
		duplicate.setUserName(name);
		// Saving a second user under an existing name is refused.
		assertRefused(DxEConstant.UserErrorCodeExcpetion.USER_NAME_ALREADY_IN_USE.getValue(), () -> users().save(duplicate));
	}

	/** An operator logs in at an instrument, which records him; wrong passwords suspend him; FSE badges. */
	@Test
	public void instrumentOperatorLogin() {
		RdxUserDto dto = createUser("OPERATOR", true);
		String rig = newRig("Idle");
		// A successful instrument login returns a UserDto and writes the user name onto the rig's
		// row.
		UserDto login = (UserDto) users().instrumentUserLogin(dto.getUserName(), dto.getNewPassword(), rig);
		assertTrue(login.isStatus());
		assertEquals("Operator", login.getRole().get(0).getName());
		Map<String, String> profile = login.getUserprofile();
		assertEquals("true", profile.get("is_esig_user"));
		assertEquals("false", profile.get("is_eula_accepted"));
		// The generated password counts as temporary until it is changed.
		assertEquals("true", profile.get("is_temp_password"));
		assertEquals(dto.getUserName(), jdbc().queryForObject("select user_name from RDX_RIG where name = ?", String.class, rig));

		// The first wrong passwords return plain false; the third returns a status message and
		// locks the account.
		assertEquals(false, users().instrumentUserLogin(dto.getUserName(), "wrong1", rig));
		assertEquals(false, users().instrumentUserLogin(dto.getUserName(), "wrong2", rig));
		StatusMessageDto suspended = (StatusMessageDto) users().instrumentUserLogin(dto.getUserName(), "wrong3", rig);
		assertFalse(suspended.isStatus());
		assertEquals("account_suspended", suspended.getMessage());
		assertEquals("LOCKED", column("status", dto.getUserName()));
		// Once the account is locked, even the correct password gets a status message instead of a
		// UserDto.
		assertTrue(users().instrumentUserLogin(dto.getUserName(), dto.getNewPassword(), rig) instanceof StatusMessageDto);

		String badge = unique("fse");
		// The badge is inserted directly; a random badge that is not stored gives false.
		jdbc().update("insert into RDX_FSECODE (fse_code) values (?)", badge);
		FseServiceBadgeDto fse = new FseServiceBadgeDto();
		fse.setUserBarcode(badge);
		assertTrue(users().getFseStatus(fse));
		fse.setUserBarcode(unique("fse"));
		assertFalse(users().getFseStatus(fse));
	}

	/**
	 * Creates a rig with a unique name and key in the given state, inside a transaction, and
	 * returns its name.
	 */
	private static String newRig(String state) {
		String name = unique("rig");
		inTransaction(() -> {
			RigDAO rigs = bean(RigDAO.class);
			Date now = new Date();
			RdxRig rig = new RdxRig(name, rigs.getRigTypeByValue("PGM"), "", "", "", "", "", "", false, state, "", "",
					now, now, now, now, unique("key"), true, now, now);
			rig.setVersion("1");
			rigs.saveOrUpdate(rig);
			return null;
		});
		return name;
	}

	/**
	 * Lets lambdas run inside a transaction: checked exceptions from the Callable are wrapped in
	 * IllegalStateException, which also rolls the transaction back.
	 */
	private static Object inTransaction(Callable<Object> work) {
		return new TransactionTemplate(bean(PlatformTransactionManager.class))
				.execute(new TransactionCallback<Object>() {
					@Override
					public Object doInTransaction(TransactionStatus status) {
						try {
							return work.call();
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
	}
}
