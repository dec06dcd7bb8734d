/*
 * Holds a role's id, its name and a separate search text, each a String with plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A user role.
 */
public class RoleDto {

	private String roleId;
	private String roleName;
	/**
	 * Stored independently of roleName. Setting one never updates the other.
	 */
	private String roleNameSearch;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleNameSearch() {
		return roleNameSearch;
	}

	public void setRoleNameSearch(String roleNameSearch) {
		this.roleNameSearch = roleNameSearch;
	}
}
