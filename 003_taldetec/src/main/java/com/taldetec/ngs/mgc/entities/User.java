/*
 * Maps a login account to MG_USER and holds the state that login handling reads and writes: a
 * failure count with its dates for locking, last-login and password-change dates, an expiry flag,
 * and two token strings, each with the time it was made. Envers writes a revision row for each
 * change, and for roles the link rows go to MG_USER_ROLE_AUD. All associations are lazy, so the
 * group, folder and collection getters must be used while a session is open. Besides getFullName,
 * only isEulaAccepted holds logic; it scans the loaded acceptances for one build id.
 */
package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A login account. The status holds a GenericPublishStatus value (ENABLED, LOCKED, DISABLED,
 * DELETED, ...). Audited, with its roles; group, folders and EULA acceptances are not.
 */
@Entity
@Audited
@Table(name = "MG_USER")
public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String userName;
	private String password;
	private String firstName;
	private String middleName;
	private String lastName;
	private String emailId;
	private String phoneNumber;
	private String address;
	private String comments;
	private String status;
	private String status_search;
	private String language;
	private String organizationId;
	/**
	 * Reached through usergroup_id, while organizationId is a separate plain column; nothing in
	 * this class keeps the two in step.
	 */
	private UserGroup userGroup;
	private Folder defaultFolder;
	/**
	 * Failed logins since the last good one; the lock code unboxes it, so it must not be null.
	 */
	private Integer failedAttempts = 0;
	private Date loginFailedDate;
	private Date lockDate;
	private Date lastLoginDate;
	private Date lastPasswordChangedDate;
	/**
	 * Primitive, so a new user starts with false, matching the non-null column.
	 */
	private boolean passwordExpired;
	/**
	 * "true" while the password is a generated one that the user has to change.
	 */
	private String deleteEntityTagId;
	private String authenticationToken;
	private Date tokenGeneratedDate;
	private String exportAuthenticationToken;
	private Date exportTokenGeneratedDate;
	private Date createdOn;
	private boolean accepted;
	/**
	 * The sets start empty so a new user can be filled before saving; on load, Hibernate hands in
	 * its own collections through the setters.
	 */
	private Set<Role> roleSet = new HashSet<Role>(0);
	private Set<UserGroup> ownedGroups = new HashSet<UserGroup>(0);
	private Set<Folder> folderSet = new HashSet<Folder>(0);
	private Set<UserEula> acceptedEulas = new HashSet<UserEula>(0);

	public User() {
	}

	/**
	 * Null on a new user until the uuid2 generator assigns a UUID string at the first persist.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "userName", nullable = false, length = 256)
	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Nullable, so an account row may exist with no password stored.
	 */
	@Column(name = "password", length = 512)
	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Column(name = "firstName", length = 256)
	public String getFirstName() {
		return this.firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	@Column(name = "middleName", length = 256)
	public String getMiddleName() {
		return this.middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	@Column(name = "lastName", length = 256)
	public String getLastName() {
		return this.lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * First and last name joined by a space, as the audit queries build it.
	 */
	@Transient
	public String getFullName() {
		// Built on each call and never stored, since @Transient keeps it out of the table and the
		// audit rows; first name Ann and last name Lee give Ann Lee.
		return this.firstName + " " + this.lastName;
	}

	@Column(name = "emailId", length = 256)
	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Column(name = "phoneNumber", length = 64)
	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Column(name = "address", length = 1024)
	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Column(name = "comments", length = 1024)
	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Column(name = "status", length = 64)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Lower-case copy of the status, for searching.
	 */
	@Column(name = "status_search", length = 64)
	public String getStatus_search() {
		return this.status_search;
	}

	public void setStatus_search(String status_search) {
		this.status_search = status_search;
	}

	@Column(name = "language", length = 32)
	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Id of the organization group the user belongs to.
	 */
	@Column(name = "organizationId", length = 64)
	public String getOrganizationId() {
		return this.organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	/**
	 * Envers stores the group's foreign key in each user revision but keeps no history of
	 * UserGroup itself, so an old revision shows the group as it is now.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usergroup_id")
	public UserGroup getUserGroup() {
		return this.userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	/**
	 * Same audit treatment as the group.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "default_folder_id")
	public Folder getDefaultFolder() {
		return this.defaultFolder;
	}

	public void setDefaultFolder(Folder defaultFolder) {
		this.defaultFolder = defaultFolder;
	}

	/**
	 * The column is NOT NULL; the field's initial 0 is what lets a new user be inserted without
	 * setting it.
	 */
	@Column(name = "failedAttempts", nullable = false)
	public Integer getFailedAttempts() {
		return this.failedAttempts;
	}

	public void setFailedAttempts(Integer failedAttempts) {
		this.failedAttempts = failedAttempts;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, as do the other Date columns here.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "loginFailedDate")
	public Date getLoginFailedDate() {
		return this.loginFailedDate;
	}

	public void setLoginFailedDate(Date loginFailedDate) {
		this.loginFailedDate = loginFailedDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "lockDate")
	public Date getLockDate() {
		return this.lockDate;
	}

	public void setLockDate(Date lockDate) {
		this.lockDate = lockDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "lastLoginDate")
	public Date getLastLoginDate() {
		return this.lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "lastPasswordChangedDate")
	public Date getLastPasswordChangedDate() {
		return this.lastPasswordChangedDate;
	}

	public void setLastPasswordChangedDate(Date lastPasswordChangedDate) {
		this.lastPasswordChangedDate = lastPasswordChangedDate;
	}

	@Column(name = "passwordExpired", nullable = false)
	public boolean isPasswordExpired() {
		return this.passwordExpired;
	}

	public void setPasswordExpired(boolean passwordExpired) {
		this.passwordExpired = passwordExpired;
	}

	@Column(name = "deleteEntityTagId", length = 16)
	public String getDeleteEntityTagId() {
		return this.deleteEntityTagId;
	}

	public void setDeleteEntityTagId(String deleteEntityTagId) {
		this.deleteEntityTagId = deleteEntityTagId;
	}

	/**
	 * The session token and the export token each have their own generated date, so each can be
	 * replaced or aged on its own.
	 */
	@Column(name = "authenticationToken", length = 512)
	public String getAuthenticationToken() {
		return this.authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "tokenGeneratedDate")
	public Date getTokenGeneratedDate() {
		return this.tokenGeneratedDate;
	}

	public void setTokenGeneratedDate(Date tokenGeneratedDate) {
		this.tokenGeneratedDate = tokenGeneratedDate;
	}

	@Column(name = "exportAuthenticationToken", length = 512)
	public String getExportAuthenticationToken() {
		return this.exportAuthenticationToken;
	}

	public void setExportAuthenticationToken(String exportAuthenticationToken) {
		this.exportAuthenticationToken = exportAuthenticationToken;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "exportTokenGeneratedDate")
	public Date getExportTokenGeneratedDate() {
		return this.exportTokenGeneratedDate;
	}

	public void setExportTokenGeneratedDate(Date exportTokenGeneratedDate) {
		this.exportTokenGeneratedDate = exportTokenGeneratedDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "createdOn")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Whether a pending registration was accepted; pending ones are auto-rejected after a while.
	 */
	@Column(name = "accepted", nullable = false)
	public boolean isAccepted() {
		// Primitive with a non-null column, so a new user starts as not accepted until
		// setAccepted(true) is called.
		return this.accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * Owning side of MG_USER_ROLE, so role changes are saved from here; unlike the other
	 * collections it is audited, and Role's own permissions are not part of those revisions.
	 */
	@AuditJoinTable(name = "MG_USER_ROLE_AUD")
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MG_USER_ROLE", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "role_id"))
	public Set<Role> getRoleSet() {
		return this.roleSet;
	}

	public void setRoleSet(Set<Role> roleSet) {
		this.roleSet = roleSet;
	}

	/**
	 * Groups this user owns; UserGroup.owners is the inverse side.
	 */
	@NotAudited
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MG_USERGROUP_OWNER", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "usergroup_id"))
	public Set<UserGroup> getOwnedGroups() {
		// Changing only this set and saving the user is enough to store ownership, but no revision
		// is recorded.
		return this.ownedGroups;
	}

	public void setOwnedGroups(Set<UserGroup> ownedGroups) {
		this.ownedGroups = ownedGroups;
	}

	/**
	 * Owning side of MG_USER_FOLDER; folder grants made here are saved with the user and leave no
	 * audit history.
	 */
	@NotAudited
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "MG_USER_FOLDER", joinColumns = @JoinColumn(name = "user_id"), inverseJoinColumns = @JoinColumn(name = "folder_id"))
	public Set<Folder> getFolderSet() {
		return this.folderSet;
	}

	public void setFolderSet(Set<Folder> folderSet) {
		this.folderSet = folderSet;
	}

	/**
	 * Saved with the user, so adding a new acceptance and saving the user stores it.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "userId", cascade = CascadeType.ALL)
	public Set<UserEula> getAcceptedEulas() {
		// mappedBy userId makes UserEula the owner of the link, so a new acceptance needs
		// setUserId(this) before saving, or its non-null user_id is missing; CascadeType.ALL also
		// removes the acceptances when the user is removed.
		return this.acceptedEulas;
	}

	public void setAcceptedEulas(Set<UserEula> acceptedEulas) {
		this.acceptedEulas = acceptedEulas;
	}

	/**
	 * True when one of the accepted EULAs is for the given build id.
	 */
	public boolean isEulaAccepted(String buildId) {
		// The setter accepts null, so a null set is treated as no acceptances.
		if (this.acceptedEulas != null) {
			for (UserEula eula : this.acceptedEulas) {
				// Checks the version for null first so equals cannot throw, and compares exactly,
				// case included; with versions 5.1 and 5.2 and buildId 5.2, the loop returns true
				// on the 5.2 entry.
				if (eula.getEulaVersion() != null && eula.getEulaVersion().equals(buildId)) {
					return true;
				}
			}
		}
		// Reached on a null or empty set, when nothing matches, and for a null buildId, since
		// equals(null) is false.
		return false;
	}
}
