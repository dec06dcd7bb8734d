/*
 * Maps a workflow template row in IR40_WORKFLOW, keyed by an id that the caller assigns because no
 * generator is declared. It carries a required name, a free-text application type, and lazily
 * loaded links to a GRWorkflowApplicationType and a Version. Either link may be null.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.entities.BaseEntity;
import com.taldetec.ngs.mgc.entities.Version;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * An analysis workflow template of one application version, which assays run.
 */
@Entity
@Table(name = "IR40_WORKFLOW")
public class GRWorkflow extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String applicationType;
	private GRWorkflowApplicationType workflowApplicationType;
	private Version appVersion;

	public GRWorkflow() {
	}

	/**
	 * No generator: setId must be called before saving. Analysis.workflow stores this same value
	 * to name its template.
	 */
	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "name", nullable = false, length = 512)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A DxConstants.APPLICATION_TYPE value.
	 */
	@Column(name = "applicationType", length = 128)
	public String getApplicationType() {
		return this.applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	/**
	 * Both this link and the applicationType text describe an application type; nothing in this
	 * mapping keeps the two the same.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "workflow_application_type_id")
	public GRWorkflowApplicationType getWorkflowApplicationType() {
		return this.workflowApplicationType;
	}

	public void setWorkflowApplicationType(GRWorkflowApplicationType workflowApplicationType) {
		this.workflowApplicationType = workflowApplicationType;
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
