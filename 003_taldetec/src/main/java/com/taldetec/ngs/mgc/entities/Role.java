package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * A role such as ADMINISTRATOR, MANAGER or OPERATOR, with the permissions it grants.
 * <p>
 * AuditManagerImpl.getRoleAuditRecords reads MG_ROLE_AUD by column position: 0 is the id and 4
 * the role name. Hibernate lays out the audit table as id, REV, REVTYPE and then the audited
 * columns in alphabetical order of their property names (description, roleName,
 * roleName_search), which puts roleName at 4. A new column property must keep that order.
 */
@Entity
@Audited
@Table(name = "MG_ROLE")
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String description;
	private String roleName;
	private String roleName_search;
	private Set<Permission> permissionSet = new HashSet<Permission>(0);

	public Role() {
	}

	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "description", length = 512)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "roleName", unique = true, nullable = false, length = 128)
	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Lower-case copy of the role name, for searching.
	 */
	@Column(name = "roleName_search", length = 128)
	public String getRoleName_search() {
		return this.roleName_search;
	}

	public void setRoleName_search(String roleName_search) {
		this.roleName_search = roleName_search;
	}

	/**
	 * The permission names are the authorities granted to users of this role.
	 */
	@NotAudited
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MG_ROLE_PERMISSION", joinColumns = @JoinColumn(name = "role_id"), inverseJoinColumns = @JoinColumn(name = "permission_id"))
	public Set<Permission> getPermissionSet() {
		return this.permissionSet;
	}

	public void setPermissionSet(Set<Permission> permissionSet) {
		this.permissionSet = permissionSet;
	}
}
