package com.taldetec.jobs;

import com.taldetec.dx.ionreporter.JobTestSupport;
import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;

import java.util.UUID;

import org.junit.Assert;

import org.springframework.jdbc.core.JdbcTemplate;


import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

/** Users of the user and password job tests, made through the program's own user administration. */
abstract class UserFixture extends JobTestSupport {

	static final String PASSWORD = "Admin1234";

	/** The administrator of these tests, made by the first-user bootstrap in a new database. */
	static final String ADMIN = "u1admin";

	private static boolean adminReady;

	/** Logs in through the JAAS provider, as the web layer would; an empty name logs in by token. */
	static AuthenticatedUser signIn(String name, String password) {
		JobTestSupport.login(name, password);
		return Util.getRequestor();
	}

	/** Logs in the administrator of these tests, made first when the database has none. */
	static void signInAdmin() {
		if (!adminReady) {
			if (jdbc().queryForObject("select count(*) from MG_USER where username = ?", Integer.class, ADMIN) == 0) {
				bootstrapAdmin(ADMIN);
			}
			if ("DISABLED".equals(column("status", "iondx1"))) {
				enableDefaultUser();
			}
			adminReady = true;
		}
		signIn(ADMIN, PASSWORD);
	}

	/** iondx1 creates the first administrator (with a password of the admin's choice), who accepts the EULA. */
	static void bootstrapAdmin(String name) {
		signIn("iondx1", "iondx1pw");
		RdxUserDto dto = newUser("ADMINISTRATOR", false);
		dto.setUserName(name);
		dto.setNewPassword(PASSWORD);
		dto.setRetypedNewPassword(PASSWORD);
		users().save(dto);
		signIn(name, PASSWORD);
		users().acceptEula();
	}

	/** The bootstrap disables iondx1: the administrator enables it again, as other tests log in with it. */
	static void enableDefaultUser() {
		signIn(ADMIN, PASSWORD);
		RdxUserDto dto = users().populateRdxUserDtoForValidUser(column("id", "iondx1"));
		dto.setEmail("iondx1@example.com");
		dto.setRdxState(RdxUserState.ACTIVE);
		users().save(dto);
	}

	/** An administrator's edit of the user's state. */
	static void setState(String userName, RdxUserState state) {
		RdxUserDto dto = users().populateRdxUserDtoForValidUser(column("id", userName));
		dto.setRdxState(state);
		users().save(dto);
	}

	/** A new user created by the administrator; the returned form holds the generated password. */
	static RdxUserDto createUser(String role, boolean eSignature) {
		signInAdmin();
		return users().save(newUser(role, eSignature));
	}

	static RdxUserDto newUser(String role, boolean eSignature) {
		RdxUserDto dto = new RdxUserDto();
		dto.setCreate(true);
		dto.setUserName(unique("u"));
		dto.setFirstName("Test");
		dto.setLastName(role);
		dto.setEmail(dto.getUserName() + "@example.com");
		RoleDto roleDto = new RoleDto();
		roleDto.setRoleName(role);
		dto.setRoleDto(roleDto);
		dto.seteSignature(eSignature);
		return dto;
	}

	static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 9);
	}

	static RDxUserService users() {
		return bean(RDxUserService.class);
	}

	static JdbcTemplate jdbc() {
		return new JdbcTemplate((javax.sql.DataSource) bean("dataSource"));
	}

	/** A column of the user's MG_USER row, as text. */
	static String column(String name, String userName) {
		return jdbc().queryForObject("select cast(" + name + " as char) from MG_USER where username = ?", String.class,
				userName);
	}

	/** The call fails with an RDXException that carries the error code (itself or in its field errors). */
	static void assertRefused(String code, Runnable call) {
		try {
			call.run();
		} catch (RDXException e) {
			StringBuilder codes = new StringBuilder(String.valueOf(e.getRdxErrorCode()));
			if (e.getErrors() != null) {
				for (Errors errors : e.getErrors()) {
					for (ObjectError error : errors.getAllErrors()) {
						codes.append(' ').append(error.getCode());
					}
				}
			}
			Assert.assertTrue(codes + " lacks " + code, (" " + codes + " ").contains(" " + code + " "));
			return;
		}
		Assert.fail("not refused: " + code);
	}

	static void assertRefused(Class<? extends RuntimeException> refusal, Runnable call) {
		try {
			call.run();
		} catch (RuntimeException e) {
			Assert.assertTrue(e.toString(), refusal.isInstance(e));
			return;
		}
		Assert.fail("not refused: " + refusal.getSimpleName());
	}

	/** The JAAS login refuses the password. */
	static void refused(String name, String password) {
		try {
			signIn(name, password);
		} catch (AuthenticationException expected) {
			return;
		}
		Assert.fail("password accepted for " + name);
	}
}
