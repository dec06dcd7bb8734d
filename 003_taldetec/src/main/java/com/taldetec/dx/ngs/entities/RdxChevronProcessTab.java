/*
 * Maps RDX_CHEVRON_PROCESS_TAB rows that configure one RdxChevronTab for a given workflow id and
 * process type. Each row holds a display order, optional custom display text, and enabled, hidden
 * and first-active flags. The tab loads eagerly with each row, and the workflow is stored as a
 * plain string rather than as a relation.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * How one chevron tab is shown for one workflow and process type.
 */
@Entity
@Table(name = "RDX_CHEVRON_PROCESS_TAB")
public class RdxChevronProcessTab implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxChevronTab rdxChevronTab;
	private String workflowId;
	private String processType;
	private Integer displayOrder;
	private String customizedDisplay;
	/**
	 * Primitive booleans start false on a new instance, and their columns are not nullable, so an
	 * unset flag is saved as false and never as null.
	 */
	private boolean enabled;
	private boolean hidden;
	private boolean firstActive;

	public RdxChevronProcessTab() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * EAGER fetch loads the tab with every row, so it can be read after the session closes; tab_id
	 * cannot be null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tab_id", nullable = false)
	public RdxChevronTab getRdxChevronTab() {
		return this.rdxChevronTab;
	}

	public void setRdxChevronTab(RdxChevronTab rdxChevronTab) {
		this.rdxChevronTab = rdxChevronTab;
	}

	/**
	 * A string id, not a foreign key, so the database does not tie it to a workflow row, unlike
	 * RdxActorConfig, which maps its workflow as an entity.
	 */
	@Column(name = "workflow_id", length = 256)
	public String getWorkflowId() {
		return this.workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	@Column(name = "process_type", length = 45)
	public String getProcessType() {
		return this.processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	/**
	 * A nullable Integer, so a row may have no display order and any sort on it can meet null
	 * values.
	 */
	@Column(name = "display_order")
	public Integer getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Optional display text of up to 256 characters; it may be null.
	 */
	@Column(name = "customized_display", length = 256)
	public String getCustomizedDisplay() {
		return this.customizedDisplay;
	}

	public void setCustomizedDisplay(String customizedDisplay) {
		this.customizedDisplay = customizedDisplay;
	}

	@Column(name = "enabled", nullable = false)
	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Column(name = "hidden", nullable = false)
	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * The entity does not stop several rows for one workflow and process type from all being
	 * marked first-active.
	 */
	@Column(name = "first_active", nullable = false)
	public boolean isFirstActive() {
		return this.firstActive;
	}

	public void setFirstActive(boolean firstActive) {
		this.firstActive = firstActive;
	}
}
