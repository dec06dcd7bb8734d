/*
 * Plain bean that describes one chevron tab. The display order and the flags are stored exactly as
 * given. Nothing here sorts tabs by displayOrder or checks that the flags agree with each other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One tab of the chevron (step) bar of a workflow for one process type, in display order.
 */
public class ChevronProcessTabDto {

	private Integer id;
	/**
	 * This is a boxed Integer, so it can be null. Any comparator that orders tabs by it has to
	 * handle null.
	 */
	private Integer displayOrder;
	/**
	 * enabled, hidden and firstActive are independent primitives that default to false. Nothing
	 * here stops a tab from being both hidden and firstActive.
	 */
	private boolean enabled;
	private boolean hidden;
	private boolean firstActive;
	private String processType;
	private String workflowId;
	private String name;
	private String display;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isFirstActive() {
		return firstActive;
	}

	public void setFirstActive(boolean firstActive) {
		this.firstActive = firstActive;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}
}
