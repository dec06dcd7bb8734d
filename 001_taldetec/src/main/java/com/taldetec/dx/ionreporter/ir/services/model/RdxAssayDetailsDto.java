/*
 * Describes one assay for transfer: its names, state, target file, kit names by role, adapters,
 * control, flow count and creation audit data, on top of the identity that BaseIdentifiable
 * supplies. Kits are referenced here by name as plain strings, while ReagentDto holds a full
 * KitDto object for each kit role. No field is derived from another and no value is checked, so
 * any field may be null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.BaseIdentifiable;

import java.util.Date;

public class RdxAssayDetailsDto extends BaseIdentifiable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value unreadable.
	 */
	private static final long serialVersionUID = 2105324114218019419L;
	private String username;
	private String externalName;
	private String state;
	private String bedfile;
	/**
	 * Integer rather than int, so null means "not set" and stays distinct from a count of zero;
	 * unboxing a null value throws NullPointerException, so callers must check for null first.
	 */
	private Integer reanalysisCount;
	private String createdBy;
	/**
	 * The setter keeps the caller's Date object itself, so changing that Date later also changes
	 * this record's creation date.
	 */
	private Date createdDate;
	private String rdxKitinfoByLibrarykitName;
	private String reverse3primeadapter;
	private String forward3primeadapter;
	private String rdxKitinfoByTemplatekitName;
	private String control;
	private String rdxKitinfoBySequencingkitName;
	private String rdxKitinfoByChipkitName;
	/**
	 * Nullable like reanalysisCount; flows is an Integer here but a String in ReagentDto, so
	 * copying between the two needs a conversion that handles null and non-numeric text.
	 */
	private Integer flows;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBedfile() {
		return bedfile;
	}

	public void setBedfile(String bedfile) {
		this.bedfile = bedfile;
	}

	public Integer getReanalysisCount() {
		return reanalysisCount;
	}

	public void setReanalysisCount(Integer reanalysisCount) {
		this.reanalysisCount = reanalysisCount;
	}

	public String getRdxKitinfoByLibrarykitName() {
		return rdxKitinfoByLibrarykitName;
	}

	public void setRdxKitinfoByLibrarykitName(String rdxKitinfoByLibrarykitName) {
		this.rdxKitinfoByLibrarykitName = rdxKitinfoByLibrarykitName;
	}

	public String getReverse3primeadapter() {
		return reverse3primeadapter;
	}

	public void setReverse3primeadapter(String reverse3primeadapter) {
		this.reverse3primeadapter = reverse3primeadapter;
	}

	public String getForward3primeadapter() {
		return forward3primeadapter;
	}

	public void setForward3primeadapter(String forward3primeadapter) {
		this.forward3primeadapter = forward3primeadapter;
	}

	public String getRdxKitinfoByTemplatekitName() {
		return rdxKitinfoByTemplatekitName;
	}

	public void setRdxKitinfoByTemplatekitName(
			String rdxKitinfoByTemplatekitName) {
		this.rdxKitinfoByTemplatekitName = rdxKitinfoByTemplatekitName;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getRdxKitinfoBySequencingkitName() {
		return rdxKitinfoBySequencingkitName;
	}

	public void setRdxKitinfoBySequencingkitName(
			String rdxKitinfoBySequencingkitName) {
		this.rdxKitinfoBySequencingkitName = rdxKitinfoBySequencingkitName;
	}

	public String getRdxKitinfoByChipkitName() {
		return rdxKitinfoByChipkitName;
	}

	public void setRdxKitinfoByChipkitName(String rdxKitinfoByChipkitName) {
		this.rdxKitinfoByChipkitName = rdxKitinfoByChipkitName;
	}

	public Integer getFlows() {
		return flows;
	}

	public void setFlows(Integer flows) {
		this.flows = flows;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

}
