/*
 * Collects the kits, chip, flow count, control names and control QC entries for an install
 * template view, as mutable fields with plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class InstallTemplateViewDto {

	private String templatingKit;

	private String sequencingKit;

	/**
	 * Plain control names, held apart from controlQcs; nothing here keeps the two lists in step.
	 */
	private List<String> control;

	private String chip;

	private Integer flow;

	/**
	 * The entries are Comparable by seqName and then qcName, but this class neither sorts nor
	 * deduplicates the list.
	 */
	private List<InstallTemplateControlQc> controlQcs;

	public String getTemplatingKit() {
		return templatingKit;
	}

	public void setTemplatingKit(String templatingKit) {
		this.templatingKit = templatingKit;
	}

	public String getSequencingKit() {
		return sequencingKit;
	}

	public void setSequencingKit(String sequencingKit) {
		this.sequencingKit = sequencingKit;
	}

	public String getChip() {
		return chip;
	}

	public void setChip(String chip) {
		this.chip = chip;
	}

	public Integer getFlow() {
		return flow;
	}

	public void setFlow(Integer flow) {
		this.flow = flow;
	}

	public List<InstallTemplateControlQc> getControlQcs() {
		return controlQcs;
	}

	public void setControlQcs(List<InstallTemplateControlQc> controlQcs) {
		this.controlQcs = controlQcs;
	}

	public List<String> getControl() {
		return control;
	}

	public void setControl(List<String> control) {
		this.control = control;
	}
}
