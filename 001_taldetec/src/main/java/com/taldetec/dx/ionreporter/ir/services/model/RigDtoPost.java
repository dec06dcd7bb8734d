/*
 * Mirrors RigDto's rig record as a standalone mutable bean that does not extend BaseDto. It adds
 * gen_key and rig_mode and drops last_verification_flag and server_mode. Jackson maps it through
 * its getters and setters, using the snake_case names on annotated getters for both reading and
 * writing. The last verification date is a String here rather than a long, and verification status
 * is a nullable Boolean, so an absent value stays null instead of becoming false. No field is
 * validated; values pass through as given.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class RigDtoPost {

	/**
	 * Stored by reference from the setter, as in RigDto.
	 */
	private Map<String, String> alarms;
	private Map<String, String> availableversion;
	private String comments;
	private String ftppassword;
	private String ftprootdir;
	private String ftpserver;
	private String ftpusername;
	private String lastChlorideCleanDate;
	private String lastConnectedDate;
	private String lastExperimentDate;
	private String lastInitDate;
	/**
	 * A String here, unlike the long in RigDto, so the value is kept as text and never parsed.
	 */
	private String lastVerificationDate;
	private String lastWaterCleanDate;
	private RigLocationDto location;
	private String name;
	private String resourceUri;
	private String restApiKey;
	private String rigType;
	private String serial;
	private String state;
	private String status;
	/**
	 * Primitive, so an omitted flag reads as false.
	 */
	private boolean updateflag;
	private String updatehome;
	/**
	 * A boxed Boolean, where null means the JSON left the value out, letting callers tell absent
	 * apart from false. Unboxing it into a boolean without a null check throws
	 * NullPointerException.
	 */
	private Boolean verificationStatus;
	private Map<String, String> version;
	/**
	 * Defaults to false when omitted and is exposed under gen_key.
	 */
	private boolean genKey;
	private String rigMode;

	/**
	 * Typed as Object like RigDto's getter, so callers must cast to reach map methods.
	 */
	public Object getAlarms() {
		return alarms;
	}

	public void setAlarms(Map<String, String> alarms) {
		this.alarms = alarms;
	}

	public Map<String, String> getAvailableversion() {
		return availableversion;
	}

	public void setAvailableversion(Map<String, String> availableversion) {
		this.availableversion = availableversion;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFtppassword() {
		return ftppassword;
	}

	public void setFtppassword(String ftppassword) {
		this.ftppassword = ftppassword;
	}

	public String getFtprootdir() {
		return ftprootdir;
	}

	public void setFtprootdir(String ftprootdir) {
		this.ftprootdir = ftprootdir;
	}

	public String getFtpserver() {
		return ftpserver;
	}

	public void setFtpserver(String ftpserver) {
		this.ftpserver = ftpserver;
	}

	public String getFtpusername() {
		return ftpusername;
	}

	public void setFtpusername(String ftpusername) {
		this.ftpusername = ftpusername;
	}

	@JsonProperty("last_chloride_clean_date")
	public String getLastChlorideCleanDate() {
		return lastChlorideCleanDate;
	}

	public void setLastChlorideCleanDate(String lastChlorideCleanDate) {
		this.lastChlorideCleanDate = lastChlorideCleanDate;
	}

	@JsonProperty("last_connected_date")
	public String getLastConnectedDate() {
		return lastConnectedDate;
	}

	public void setLastConnectedDate(String lastConnectedDate) {
		this.lastConnectedDate = lastConnectedDate;
	}

	@JsonProperty("last_experiment_date")
	public String getLastExperimentDate() {
		return lastExperimentDate;
	}

	public void setLastExperimentDate(String lastExperimentDate) {
		this.lastExperimentDate = lastExperimentDate;
	}

	@JsonProperty("last_init_date")
	public String getLastInitDate() {
		return lastInitDate;
	}

	public void setLastInitDate(String lastInitDate) {
		this.lastInitDate = lastInitDate;
	}

	/**
	 * The text is written unchanged under last_verification_date, whatever format it came in.
	 */
	@JsonProperty("last_verification_date")
	public String getLastVerificationDate() {
		return lastVerificationDate;
	}

	public void setLastVerificationDate(String lastVerificationDate) {
		this.lastVerificationDate = lastVerificationDate;
	}

	@JsonProperty("last_water_clean_date")
	public String getLastWaterCleanDate() {
		return lastWaterCleanDate;
	}

	public void setLastWaterCleanDate(String lastWaterCleanDate) {
		this.lastWaterCleanDate = lastWaterCleanDate;
	}

	public RigLocationDto getLocation() {
		return location;
	}

	public void setLocation(RigLocationDto location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("resource_uri")
	public String getResourceUri() {
		return resourceUri;
	}

	public void setResourceUri(String resourceUri) {
		this.resourceUri = resourceUri;
	}

	/**
	 * The key is written unmasked in JSON; only toString hides it.
	 */
	@JsonProperty("rest_api_key")
	public String getRestApiKey() {
		return restApiKey;
	}

	public void setRestApiKey(String restApiKey) {
		this.restApiKey = restApiKey;
	}

	@JsonProperty("rig_type")
	public String getRigType() {
		return rigType;
	}

	public void setRigType(String rigType) {
		this.rigType = rigType;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * With the is prefix, Jackson derives the JSON name updateflag from this getter.
	 */
	public boolean isUpdateflag() {
		return updateflag;
	}

	public void setUpdateflag(boolean updateflag) {
		this.updateflag = updateflag;
	}

	public String getUpdatehome() {
		return updatehome;
	}

	public void setUpdatehome(String updatehome) {
		this.updatehome = updatehome;
	}

	/**
	 * May return null when no value was supplied.
	 */
	@JsonProperty("verification_status")
	public Boolean getVerificationStatus() {
		return verificationStatus;
	}

	public void setVerificationStatus(Boolean verificationStatus) {
		this.verificationStatus = verificationStatus;
	}

	public Map<String, String> getVersion() {
		return version;
	}

	public void setVersion(Map<String, String> version) {
		this.version = version;
	}

	/**
	 * The explicit name gen_key overrides the name Jackson would derive from this is-prefixed
	 * getter.
	 */
	@JsonProperty("gen_key")
	public boolean isGenKey() {
		return genKey;
	}

	public void setGenKey(boolean genKey) {
		this.genKey = genKey;
	}

	/**
	 * rig_mode takes the place of RigDto's server_mode in this class.
	 */
	@JsonProperty("rig_mode")
	public String getRigMode() {
		return rigMode;
	}

	public void setRigMode(String rigMode) {
		this.rigMode = rigMode;
	}

	/**
	 * Output is not closed with a brace, and it masks the FTP password and REST API key.
	 */
	@Override
	public String toString() {
		// Uses a colon-separated layout that differs from RigDto's. genKey prints as true or
		// false, a null verificationStatus prints as null, and the secrets are masked with the
		// same ternary as in RigDto.
		return "Rig Dto : {alarms :" + alarms + " , availableversion :" + availableversion + " , comments :" + comments
				+ " , ftppassword :" + (ftppassword == null ? null : "****") + " ,ftprootdir : " + ftprootdir + " ,ftpserver : " + ftpserver
				+ " ,ftpusername : " + ftpusername + " , lastChlorideCleanDate : " + lastChlorideCleanDate
				+ " , lastConnectedDate :" + lastConnectedDate + ", lastExperimentDate :" + lastExperimentDate
				+ ", lastInitDate :" + lastInitDate + ", lastVerificationDate :" + lastVerificationDate
				+ ",  lastWaterCleanDate:" + lastWaterCleanDate + ", location :" + location + ",  name :" + name
				+ ", resourceUri :" + resourceUri + ", restApiKey :" + (restApiKey == null ? null : "****") + ", rigType :" + rigType
				+ ", serial :" + serial + ", state :" + state + ", status :" + status + ", updateflag :" + updateflag
				+ ", updatehome :" + updatehome + ", verificationStatus :" + verificationStatus + ", version :"
				+ version + ", genKey :" + genKey + ", rigMode :" + rigMode;
	}

}
