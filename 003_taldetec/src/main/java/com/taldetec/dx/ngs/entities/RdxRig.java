/*
 * Maps one row of RDX_RESULTSQC's companion table RDX_RIG: a rig keyed by its name, holding its
 * rig type and optional location, FTP connection settings, update settings, free-text state,
 * status and alarms, a run of maintenance and activity timestamps, a REST API key, a verification
 * flag and the inverse set of its results. Mapping annotations are on the getters, so the provider
 * uses property access through these accessors. Most columns are mapped not-null, and neither
 * constructor sets version or userName, so a caller must fill those and every other required value
 * before persisting. The results set is owned by the other side of the relationship.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "RDX_RIG")
public class RdxRig implements Serializable {

	/**
	 * The primary key is this assigned string, not a generated value, so it must be set before
	 * persisting, and it should not be changed on an instance the provider already manages.
	 */
	private String name;
	/**
	 * The version column is not-null, but neither constructor sets this field, so setVersion must
	 * be called before saving.
	 */
	private String version;
	private RdxLocation rdxLocation;
	private RdxRigTypes rdxRigTypes;
	private String comments;
	/**
	 * The four FTP fields all map to not-null columns; both constructors set all four, but a
	 * no-arg instance needs each one assigned before it is saved.
	 */
	private String ftpserver;
	private String ftpusername;
	private String ftppassword;
	private String ftprootdir;
	private String updatehome;
	/**
	 * Primitive flags default to false, so updateflag and verificationStatus always have a value
	 * for their not-null columns.
	 */
	private boolean updateflag;
	private String serial;
	private String state;
	private String status;
	private String alarms;
	private Date lastConnectedDate;
	private Date lastInitDate;
	private Date lastWaterCleanDate;
	private Date lastExperimentDate;
	private String restApiKey;
	private boolean verificationStatus;
	private Date lastVerificationDate;
	private Date lastChlorideCleanDate;
	/**
	 * Starts non-null, and neither constructor touches it, so the not-null user_name column
	 * receives this initial value unless setUserName replaces it.
	 */
	private String userName = "";
	/**
	 * Starts as an empty set so a new rig can have results added without a null check; the full
	 * constructor replaces it with whatever set the caller passes, including null.
	 */
	private Set<RdxRigresults> rdxRigresultses = new HashSet<RdxRigresults>(0);

	public RdxRig() {
	}


	/**
	 * Leaves location, serial, version and userName unset and keeps the empty results set.
	 */
	public RdxRig(String name, RdxRigTypes rdxRigTypes, String comments, String ftpserver, String ftpusername,
	              String ftppassword, String ftprootdir, String updatehome, boolean updateflag, String state,
	              String status, String alarms, Date lastConnectedDate, Date lastInitDate, Date lastWaterCleanDate,
	              Date lastExperimentDate, String restApiKey, boolean verificationStatus, Date lastVerificationDate,
	              Date lastChlorideCleanDate) {
		this.name = name;
		this.rdxRigTypes = rdxRigTypes;
		this.comments = comments;
		this.ftpserver = ftpserver;
		this.ftpusername = ftpusername;
		this.ftppassword = ftppassword;
		this.ftprootdir = ftprootdir;
		this.updatehome = updatehome;
		this.updateflag = updateflag;
		this.state = state;
		this.status = status;
		this.alarms = alarms;
		this.lastConnectedDate = lastConnectedDate;
		this.lastInitDate = lastInitDate;
		this.lastWaterCleanDate = lastWaterCleanDate;
		this.lastExperimentDate = lastExperimentDate;
		this.restApiKey = restApiKey;
		this.verificationStatus = verificationStatus;
		this.lastVerificationDate = lastVerificationDate;
		this.lastChlorideCleanDate = lastChlorideCleanDate;
	}

	/**
	 * Sets every field except version and userName, and adopts the caller's results set directly.
	 */
	public RdxRig(String name, RdxLocation rdxLocation, RdxRigTypes rdxRigTypes, String comments, String ftpserver,
	              String ftpusername, String ftppassword, String ftprootdir, String updatehome, boolean updateflag,
	              String serial, String state, String status, String alarms, Date lastConnectedDate,
	              Date lastInitDate, Date lastWaterCleanDate, Date lastExperimentDate,
	              String restApiKey, boolean verificationStatus, Date lastVerificationDate, Date lastChlorideCleanDate,
	              Set<RdxRigresults> rdxRigresultses) {
		this.name = name;
		this.rdxLocation = rdxLocation;
		this.rdxRigTypes = rdxRigTypes;
		this.comments = comments;
		this.ftpserver = ftpserver;
		this.ftpusername = ftpusername;
		this.ftppassword = ftppassword;
		this.ftprootdir = ftprootdir;
		this.updatehome = updatehome;
		this.updateflag = updateflag;
		this.serial = serial;
		this.state = state;
		this.status = status;
		this.alarms = alarms;
		this.lastConnectedDate = lastConnectedDate;
		this.lastInitDate = lastInitDate;
		this.lastWaterCleanDate = lastWaterCleanDate;
		this.lastExperimentDate = lastExperimentDate;
		this.restApiKey = restApiKey;
		this.verificationStatus = verificationStatus;
		this.lastVerificationDate = lastVerificationDate;
		this.lastChlorideCleanDate = lastChlorideCleanDate;
		this.rdxRigresultses = rdxRigresultses;
	}

	/**
	 * Also marked unique; length 200 bounds the key string.
	 */
	@Id
	@Column(name = "name", unique = true, nullable = false, length = 200)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "version", nullable = false, length = 65535)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * location_id has no not-null constraint, so a rig may have no location; the association loads
	 * lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "location_id")
	public RdxLocation getRdxLocation() {
		return this.rdxLocation;
	}

	public void setRdxLocation(RdxLocation rdxLocation) {
		this.rdxLocation = rdxLocation;
	}

	/**
	 * rig_type is not-null, so a rig type must be linked before saving.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "rig_type", nullable = false)
	public RdxRigTypes getRdxRigTypes() {
		return this.rdxRigTypes;
	}

	public void setRdxRigTypes(RdxRigTypes rdxRigTypes) {
		this.rdxRigTypes = rdxRigTypes;
	}

	@Column(name = "comments", nullable = false, length = 65535)
	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Column(name = "ftpserver", nullable = false, length = 128)
	public String getFtpserver() {
		return this.ftpserver;
	}

	public void setFtpserver(String ftpserver) {
		this.ftpserver = ftpserver;
	}

	@Column(name = "ftpusername", nullable = false, length = 64)
	public String getFtpusername() {
		return this.ftpusername;
	}

	public void setFtpusername(String ftpusername) {
		this.ftpusername = ftpusername;
	}

	@Column(name = "ftppassword", nullable = false, length = 64)
	public String getFtppassword() {
		return this.ftppassword;
	}

	public void setFtppassword(String ftppassword) {
		this.ftppassword = ftppassword;
	}

	@Column(name = "ftprootdir", nullable = false, length = 64)
	public String getFtprootdir() {
		return this.ftprootdir;
	}

	public void setFtprootdir(String ftprootdir) {
		this.ftprootdir = ftprootdir;
	}

	@Column(name = "updatehome", nullable = true, length = 256)
	public String getUpdatehome() {
		return this.updatehome;
	}

	public void setUpdatehome(String updatehome) {
		this.updatehome = updatehome;
	}

	@Column(name = "updateflag", nullable = false)
	public boolean isUpdateflag() {
		return this.updateflag;
	}

	public void setUpdateflag(boolean updateflag) {
		this.updateflag = updateflag;
	}

	/**
	 * Optional and only set by the full constructor or this setter; limited to 24 characters.
	 */
	@Column(name = "serial", length = 24)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * State and status are free text up to 512 characters; alarms allows up to 65535.
	 */
	@Column(name = "state", nullable = false, length = 512)
	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "status", nullable = false, length = 512)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Column(name = "alarms", nullable = false, length = 65535)
	public String getAlarms() {
		return this.alarms;
	}

	public void setAlarms(String alarms) {
		this.alarms = alarms;
	}

	/**
	 * This and the other five timestamp columns are mapped not-null, so each needs a Date before
	 * the rig is saved; the constructors pass through whatever they are given without checking.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_connected_date", nullable = false, length = 19)
	public Date getLastConnectedDate() {
		return this.lastConnectedDate;
	}

	public void setLastConnectedDate(Date lastConnectedDate) {
		this.lastConnectedDate = lastConnectedDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_init_date", nullable = false, length = 19)
	public Date getLastInitDate() {
		return this.lastInitDate;
	}

	public void setLastInitDate(Date lastInitDate) {
		this.lastInitDate = lastInitDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_water_clean_date", nullable = false, length = 19)
	public Date getLastWaterCleanDate() {
		return this.lastWaterCleanDate;
	}

	public void setLastWaterCleanDate(Date lastWaterCleanDate) {
		this.lastWaterCleanDate = lastWaterCleanDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_experiment_date", nullable = false, length = 19)
	public Date getLastExperimentDate() {
		return this.lastExperimentDate;
	}

	public void setLastExperimentDate(Date lastExperimentDate) {
		this.lastExperimentDate = lastExperimentDate;
	}

	/**
	 * Required column of up to 512 characters; it is set by both constructors.
	 */
	@Column(name = "rest_api_key", nullable = false, length = 512)
	public String getRestApiKey() {
		return restApiKey;
	}

	public void setRestApiKey(String restApiKey) {
		this.restApiKey = restApiKey;
	}


	@Column(name = "verification_status", nullable = false)
	public boolean isVerificationStatus() {
		return verificationStatus;
	}

	public void setVerificationStatus(boolean verificationStatus) {
		this.verificationStatus = verificationStatus;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_verification_date", nullable = false, length = 19)
	public Date getLastVerificationDate() {
		return this.lastVerificationDate;
	}

	public void setLastVerificationDate(Date lastVerificationDate) {
		this.lastVerificationDate = lastVerificationDate;
	}


	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_chloride_clean_date", nullable = false, length = 19)
	public Date getLastChlorideCleanDate() {
		return this.lastChlorideCleanDate;
	}

	public void setLastChlorideCleanDate(Date lastChlorideCleanDate) {
		this.lastChlorideCleanDate = lastChlorideCleanDate;
	}

	@Column(name = "user_name", nullable = false, length = 200)
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * mappedBy makes RdxRigresults the owning side, so adding to this set alone writes nothing;
	 * each result's own rdxRig link must be set for the foreign key to be stored.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxRig")
	public Set<RdxRigresults> getRdxRigresultses() {
		return this.rdxRigresultses;
	}

	/**
	 * Replaces the collection reference outright rather than copying elements into the existing
	 * set.
	 */
	public void setRdxRigresultses(Set<RdxRigresults> rdxRigresultses) {
		this.rdxRigresultses = rdxRigresultses;
	}

}
