/*
 * Maps a permission row to MG_PERMISSION; the database keeps the permission name unique and
 * non-null, so no two rows can carry the same authority.
 */
package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A named permission; the name is what Spring Security sees as the authority.
 */
@Entity
@Table(name = "MG_PERMISSION")
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String permission;

	public Permission() {
	}

	/**
	 * No generator here, so the id has to be set before the row is saved.
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "permission", unique = true, nullable = false, length = 256)
	public String getPermission() {
		return this.permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
