/*
 * Holds one instrument audit record: id, rig name, plan short code, audit entries, reason, action,
 * source, timestamp, data object id, e-signature flag, auditor and e-signature object id. Jackson
 * annotations on several getters set its JSON keys, which mix camelCase and snake_case, and
 * toString prints every field.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DoInstrumentAuditDto {
	
	private Integer id;
	private String rigName;
	private String planshortId;
	private List<AuditEntryDto> auditEntry;
	private String auditReason;
	private String action;
	private String source;
	private String timestamp;
	private String dataObjectId;
	private boolean isEsigned;
	private String auditedBy;
	private Integer auditEsigObject;
	/**
	 * Pins the key to rigName, the same as the default name.
	 */
	@JsonProperty("rigName")
	public String getRigName() {
		return rigName;
	}
	public void setRigName(String rigName) {
		this.rigName = rigName;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * The JSON key is planshortcode, although the field and accessors say planshortId.
	 */
	@JsonProperty("planshortcode")
	public String getPlanshortId() {
		return planshortId;
	}
	public void setPlanshortId(String planshortId) {
		this.planshortId = planshortId;
	}
	public String getAuditReason() {
		return auditReason;
	}
	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * Jackson names a boolean is-getter by dropping the prefix, so this flag appears as esigned in
	 * JSON.
	 */
	public boolean isEsigned() {
		return isEsigned;
	}
	public void setEsigned(boolean isEsigned) {
		this.isEsigned = isEsigned;
	}
	public String getDataObjectId() {
		return dataObjectId;
	}
	public void setDataObjectId(String dataObjectId) {
		this.dataObjectId = dataObjectId;
	}
	
	/**
	 * Snake_case keys: audited_by here, and audit_esig_object and audit_entry below.
	 */
	@JsonProperty("audited_by")
	public String getAuditedBy() {
		return auditedBy;
	}
	public void setAuditedBy(String auditedBy) {
		this.auditedBy = auditedBy;
	}
	@JsonProperty("audit_esig_object")
	public Integer getAuditEsigObject() {
		return auditEsigObject;
	}
	public void setAuditEsigObject(Integer auditEsigObject) {
		this.auditEsigObject = auditEsigObject;
	}
	@JsonProperty("audit_entry")
	public List<AuditEntryDto> getAuditEntry() {
		return auditEntry;
	}
	public void setAuditEntry(List<AuditEntryDto> auditEntry) {
		this.auditEntry = auditEntry;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order; the entry list prints through its own toString.
		return "DoInstrumentAuditDto [id=" + id + ", rigName=" + rigName + ", planshortId=" + planshortId
				+ ", auditEntry=" + auditEntry + ", auditReason=" + auditReason + ", action=" + action + ", source="
				+ source + ", timestamp=" + timestamp + ", dataObjectId=" + dataObjectId + ", isEsigned=" + isEsigned
				+ ", auditedBy=" + auditedBy + ", auditEsigObject=" + auditEsigObject + "]";
	}
	
	
}
