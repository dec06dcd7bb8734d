/*
 * Holds one rig record as a mutable bean that Jackson reads and writes through its getters and
 * setters, alongside whatever state BaseDto adds. Most date values are kept as raw strings and
 * passed through without parsing; only the last verification date is a long. Getters that carry
 * @JsonProperty give their property a snake_case JSON name, and Jackson links that name to the
 * matching setter, so reading and writing use the same name. Other properties keep the names
 * Jackson derives from their accessors by default. Nothing is validated or defaulted beyond Java's
 * own defaults, so values missing from the JSON leave null, false or zero.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class RigDto extends BaseDto {

	/**
	 * Alarm entries keyed by string. The setter stores the caller's map itself, so later changes
	 * to that map show up here.
	 */
	private Map<String, String> alarms;
	private Map<String, String> availableversion;
	private String comments;
	/**
	 * Held as given and returned unmasked by its getter and in JSON output; toString is the one
	 * place that hides it.
	 */
	private String ftppassword;
	private String ftprootdir;
	private String ftpserver;
	private String ftpusername;
	private String lastChlorideCleanDate;
	private String lastConnectedDate;
	private String lastExperimentDate;
	private String lastInitDate;
	/**
	 * Primitive long, so a missing JSON value leaves 0. The matching field in RigDtoPost is a
	 * String, so moving a value between the two classes needs a conversion.
	 */
	private long lastVerificationDate;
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
	 * Primitive flags default to false when the JSON omits them, so an absent value cannot be told
	 * apart from an explicit false.
	 */
	private boolean updateflag;
	private String updatehome;
	private boolean verificationStatus;
	/**
	 * The annotation on its getter writes this under last_verification_flag rather than a name
	 * derived from the field.
	 */
	private boolean lastVerificationStatus;
	private Map<String, String> version;
	private String serverMode;

	@JsonProperty("last_verification_flag")
	public boolean isLastVerificationStatus() {
		return lastVerificationStatus;
	}

	public void setLastVerificationStatus(boolean lastVerificationStatus) {
		this.lastVerificationStatus = lastVerificationStatus;
	}

	/**
	 * Returns the map typed as Object, so callers that need map methods must cast. Jackson still
	 * writes it as a JSON object because it looks at the runtime value.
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
	 * The long is written as a JSON number under last_verification_date, and 0 stands in when no
	 * value was ever set.
	 */
	@JsonProperty("last_verification_date")
	public long getLastVerificationDate() {
		return lastVerificationDate;
	}

	public void setLastVerificationDate(long lastVerificationDate) {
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
	 * The key is written in full under rest_api_key; only toString masks it.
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
	 * Because of the is prefix and the boolean return, Jackson derives the name updateflag from
	 * this getter.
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
	 * The explicit name ties this get-prefixed boolean getter to verification_status, so the JSON
	 * name does not depend on the accessor's form.
	 */
	@JsonProperty("verification_status")
	public boolean getVerificationStatus() {
		return verificationStatus;
	}

	public void setVerificationStatus(boolean verificationStatus) {
		this.verificationStatus = verificationStatus;
	}

	public Map<String, String> getVersion() {
		return version;
	}

	public void setVersion(Map<String, String> version) {
		this.version = version;
	}

	/**
	 * server_mode has no counterpart in RigDtoPost, which carries rig_mode instead.
	 */
	@JsonProperty("server_mode")
	public String getServerMode() {
		return serverMode;
	}

	public void setServerMode(String serverMode) {
		this.serverMode = serverMode;
	}

	/**
	 * Masks the FTP password and REST API key, showing only whether each is set.
	 */
	@Override
	public String toString() {
		// Concatenation prints null fields as the text null, and prints maps and the location
		// through their own toString. Each masking ternary yields either null or four asterisks
		// and never any part of the secret.
		return "RigDto [alarms=" + alarms + ", availableversion=" + availableversion + ", comments=" + comments
				+ ", ftppassword=" + (ftppassword == null ? null : "****") + ", ftprootdir=" + ftprootdir + ", ftpserver=" + ftpserver
				+ ", ftpusername=" + ftpusername + ", lastChlorideCleanDate=" + lastChlorideCleanDate
				+ ", lastConnectedDate=" + lastConnectedDate + ", lastExperimentDate=" + lastExperimentDate
				+ ", lastInitDate=" + lastInitDate + ", lastVerificationDate=" + lastVerificationDate
				+ ", lastWaterCleanDate=" + lastWaterCleanDate + ", location=" + location + ", name=" + name
				+ ", resourceUri=" + resourceUri + ", restApiKey=" + (restApiKey == null ? null : "****") + ", rigType=" + rigType + ", serial="
				+ serial + ", state=" + state + ", status=" + status + ", updateflag=" + updateflag + ", updatehome="
				+ updatehome + ", verificationStatus=" + verificationStatus + ", lastVerificationStatus="
				+ lastVerificationStatus + ", version=" + version + ", serverMode=" + serverMode + "]";
	}

}
