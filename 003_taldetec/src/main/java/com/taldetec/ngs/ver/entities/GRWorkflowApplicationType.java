/*
 * Maps one application type of one application Version to IR40_WORKFLOW_APPLICATION_TYPE.
 * GRWorkflow rows point at it through workflow_application_type_id.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.mgc.entities.Version;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The application type of workflows (DNA, RNA, DNA_RNA, ...) in one application version.
 */
@Entity
@Table(name = "IR40_WORKFLOW_APPLICATION_TYPE")
public class GRWorkflowApplicationType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String applicationType;
	private Version appVersion;

	public GRWorkflowApplicationType() {
	}

	/**
	 * Assigned by the caller, not generated, so the id must be set before the row is saved.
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
	 * Required: a null applicationType breaks the not-null column when the row is inserted.
	 */
	@Column(name = "applicationType", nullable = false, length = 128)
	public String getApplicationType() {
		return this.applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id")
	public Version getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(Version appVersion) {
		this.appVersion = appVersion;
	}
}
