/*
 * Holds credentials, identity fields, two flags, a mode string, a role list and a profile map as a
 * plain bean. Nothing is validated, and the only logic is a log text built from three fields.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;
import java.util.Map;

/**
 * A user logging in on an instrument, and the answer: the user with roles, profile and
 * server mode.
 */
public class UserDto {

	private String username;
	private String firstName;
	private String lastName;
	/**
	 * The password stays in a plain String field until the object is discarded.
	 */
	private String password;
	private String email;
	/**
	 * isactive is read through getIsactive while status is read through isStatus, so the bean
	 * property names are isactive and status.
	 */
	private boolean isactive;
	private boolean status;
	private String rigMode;
	private List<PgmRoleDto> role;
	/**
	 * Returned as stored, with no copy, so changes to the returned map reach this bean. It may be
	 * null until set.
	 */
	private Map<String, String> userprofile;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean getIsactive() {
		return isactive;
	}

	public void setIsactive(boolean isactive) {
		this.isactive = isactive;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getRigMode() {
		return rigMode;
	}

	public void setRigMode(String rigMode) {
		this.rigMode = rigMode;
	}

	public List<PgmRoleDto> getRole() {
		return role;
	}

	public void setRole(List<PgmRoleDto> role) {
		this.role = role;
	}

	public Map<String, String> getUserprofile() {
		return userprofile;
	}

	public void setUserprofile(Map<String, String> userprofile) {
		this.userprofile = userprofile;
	}

	/**
	 * One-line text for the instrument log; the password is left out.
	 */
	@Override
	public String toString() {
		// Only username, rigMode and status appear in this text. Names, email, roles and profile
		// are also left out, and a null field prints as null.
		return "UserDto [username=" + username + ", rigMode=" + rigMode + ", status=" + status + "]";
	}
}
