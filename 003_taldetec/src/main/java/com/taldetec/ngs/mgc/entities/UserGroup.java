/*
 * Maps a user group to MG_USERGROUP and carries the links that decide membership and visibility:
 * members through User.userGroup, owners through User.ownedGroups, folders through
 * MG_USERGROUP_FOLDER, and children through parent_id. Both directions of the hierarchy use that
 * one column: parentId is the writable side, while childGroups reads the rows whose parent_id
 * equals this group's id. Keys are caller-assigned and every association is lazy, so collections
 * must be read inside an open session.
 */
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A group of users. Groups form a tree through parentId; the top of a tree is an organization
 * (isOrganization true, type "ORGANIZATION").
 */
@Entity
@Table(name = "MG_USERGROUP")
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String type;
	private String status;
	private Boolean isOrganization;
	private String parentId;
	private Boolean migrate;
	private String gciAuthenticationKey;
	private Boolean gciPushEnabled;
	private Folder defaultFolder;
	private Set<Folder> folderSet = new HashSet<Folder>(0);
	private Set<User> userSet = new HashSet<User>(0);
	private Set<UserGroup> childGroups = new HashSet<UserGroup>(0);
	private Set<User> owners = new HashSet<User>(0);

	public UserGroup() {
	}

	/**
	 * No generator: the caller must assign the id before saving, and child groups refer to it as
	 * their parentId.
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Unique across all groups, organizations included, so no two groups can share a name.
	 */
	@Column(name = "name", unique = true, nullable = false, length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "type", length = 64)
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "status", length = 64)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The column is non-null while the field starts as a null Boolean, so a new group needs this
	 * set explicitly before it can be inserted.
	 */
	@Column(name = "isOrganization", nullable = false)
	public Boolean getIsOrganization() {
		return this.isOrganization;
	}

	public void setIsOrganization(Boolean isOrganization) {
		this.isOrganization = isOrganization;
	}

	/**
	 * Id of the parent group; null at the top.
	 */
	@Column(name = "parent_id", length = 64)
	public String getParentId() {
		// Plain id text rather than a mapped association, so nothing here checks that the parent
		// exists.
		return this.parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * True while the organization's data is being migrated; its users cannot log in then.
	 */
	@Column(name = "migrate")
	public Boolean getMigrate() {
		return this.migrate;
	}

	public void setMigrate(Boolean migrate) {
		this.migrate = migrate;
	}

	@Column(name = "gciAuthenticationKey", length = 512)
	public String getGciAuthenticationKey() {
		return this.gciAuthenticationKey;
	}

	public void setGciAuthenticationKey(String gciAuthenticationKey) {
		this.gciAuthenticationKey = gciAuthenticationKey;
	}

	@Column(name = "gciPushEnabled")
	public Boolean isGciPushEnabled() {
		return this.gciPushEnabled;
	}

	public void setGciPushEnabled(Boolean gciPushEnabled) {
		this.gciPushEnabled = gciPushEnabled;
	}

	/**
	 * Optional link through default_folder_id, kept apart from folderSet; the mapping does not
	 * require the default folder to appear in that set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "default_folder_id")
	public Folder getDefaultFolder() {
		return this.defaultFolder;
	}

	public void setDefaultFolder(Folder defaultFolder) {
		this.defaultFolder = defaultFolder;
	}

	/**
	 * The folders whose rows the group's members may see.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MG_USERGROUP_FOLDER", joinColumns = @JoinColumn(name = "usergroup_id"), inverseJoinColumns = @JoinColumn(name = "folder_id"))
	public Set<Folder> getFolderSet() {
		return this.folderSet;
	}

	public void setFolderSet(Set<Folder> folderSet) {
		this.folderSet = folderSet;
	}

	/**
	 * Inverse side of User.userGroup: adding a user here alone writes nothing, since the user's
	 * setUserGroup is what sets usergroup_id.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "userGroup")
	public Set<User> getUserSet() {
		return this.userSet;
	}

	public void setUserSet(Set<User> userSet) {
		this.userSet = userSet;
	}

	/**
	 * Read only: a child is linked by setting its parentId.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinColumn(name = "parent_id", insertable = false, updatable = false)
	public Set<UserGroup> getChildGroups() {
		return this.childGroups;
	}

	public void setChildGroups(Set<UserGroup> childGroups) {
		this.childGroups = childGroups;
	}

	/**
	 * Inverse side of User.ownedGroups, which is what gets stored.
	 */
	@ManyToMany(fetch = FetchType.LAZY, mappedBy = "ownedGroups")
	public Set<User> getOwners() {
		return this.owners;
	}

	public void setOwners(Set<User> owners) {
		this.owners = owners;
	}
}
