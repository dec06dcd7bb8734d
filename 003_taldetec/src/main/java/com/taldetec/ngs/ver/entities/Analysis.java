/*
 * Maps an analysis run to IR40_ANALYSIS. Its row is joined by id to the IR40_CONTAINER row of the
 * Container superclass, so saving one analysis inserts into both tables and it takes the UUID
 * generated there. It holds the run's name, the workflow id, the application Version, the output
 * folder, the engine process id, stage and QC text, progress, a check-out flag and its end times.
 * ModuleStatus rows hang off it and are saved and removed with it through the cascade.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.mgc.entities.Version;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One run of an analysis workflow: its output folder, its status (an AnalysisStatus value) and
 * progress, and the status of each module of the run. The id is generated on save.
 */
@Entity
@Table(name = "IR40_ANALYSIS")
@PrimaryKeyJoinColumn(name = "id")
public class Analysis extends Container {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Id of the GRWorkflow that runs it.
	 */
	private String workflow;
	private Version appVersion;
	private String filePath;
	private String pid;
	private String stage;
	private String qcStatus;
	/**
	 * Integer rather than int, so progress is null until something sets it; the column allows
	 * null, unlike checkedOut.
	 */
	private Integer overallProgress;
	/**
	 * Primitive, so a new analysis starts as false and the not-null checkedOut column always
	 * receives a value.
	 */
	private boolean checkedOut;
	private Date completedOn;
	private Date failedOn;
	/**
	 * Starts empty, so statuses can be added to a new analysis without a null check; Hibernate
	 * puts its own collection in place when loading. ModuleStatus does not override equals, so two
	 * separate status objects are both kept even when they hold the same data.
	 */
	private Set<ModuleStatus> moduleStatuses = new HashSet<ModuleStatus>(0);

	public Analysis() {
	}

	@Column(name = "name", length = 512)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "workflow", length = 64)
	public String getWorkflow() {
		return this.workflow;
	}

	public void setWorkflow(String workflow) {
		this.workflow = workflow;
	}

	/**
	 * Loaded lazily: the Version is fetched on first access, which needs the Hibernate session to
	 * still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id")
	public Version getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(Version appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * The "outputs" folder of the analysis directory.
	 */
	@Column(name = "filePath", length = 1024)
	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Process id of the running analysis, as the analysis engine reports it.
	 */
	@Column(name = "pid", length = 64)
	public String getPid() {
		return this.pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Column(name = "stage", length = 64)
	public String getStage() {
		return this.stage;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	@Column(name = "qcStatus", length = 64)
	public String getQcStatus() {
		return this.qcStatus;
	}

	public void setQcStatus(String qcStatus) {
		this.qcStatus = qcStatus;
	}

	/**
	 * Percent done, 0 to 100.
	 */
	@Column(name = "overallProgress")
	public Integer getOverallProgress() {
		return this.overallProgress;
	}

	public void setOverallProgress(Integer overallProgress) {
		this.overallProgress = overallProgress;
	}

	@Column(name = "checkedOut", nullable = false)
	public boolean isCheckedOut() {
		return this.checkedOut;
	}

	public void setCheckedOut(boolean checkedOut) {
		this.checkedOut = checkedOut;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date; failedOn is mapped the same way.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "completedOn")
	public Date getCompletedOn() {
		return this.completedOn;
	}

	public void setCompletedOn(Date completedOn) {
		this.completedOn = completedOn;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "failedOn")
	public Date getFailedOn() {
		return this.failedOn;
	}

	public void setFailedOn(Date failedOn) {
		this.failedOn = failedOn;
	}

	/**
	 * Saved with the analysis.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "analysis", cascade = CascadeType.ALL)
	public Set<ModuleStatus> getModuleStatuses() {
		return this.moduleStatuses;
	}

	/**
	 * This is the inverse side (mappedBy analysis), and each ModuleStatus writes analysis_id
	 * itself. A status added here therefore also needs setAnalysis pointing at this run, or the
	 * not-null column fails on insert.
	 */
	public void setModuleStatuses(Set<ModuleStatus> moduleStatuses) {
		this.moduleStatuses = moduleStatuses;
	}
}
