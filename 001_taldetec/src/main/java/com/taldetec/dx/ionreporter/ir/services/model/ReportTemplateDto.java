/*
 * Carries one report template: its identity and assay link, the organisation and lab contact
 * block, two flags for the summaries a report must hold, and three lists of sample attributes, one
 * per header column. All members are plain accessors with no checks, so rules such as non-empty
 * columns are left to the code that fills and reads the bean. Creation time is held as text while
 * update time is a Date, so comparing the two needs createdOn parsed first.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.AttributeDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A report template: the organisation header, the summaries a report needs and the sample
 * attributes shown in each of the three header columns. createdOn is formatted text.
 */
public class ReportTemplateDto implements Serializable {

	/**
	 * Fixed serialization id. Changing it makes Java deserialization reject streams written with
	 * the old id.
	 */
	private static final long serialVersionUID = 1139545291462361130L;

	/**
	 * An Integer rather than an int, so it reads null until set. Unboxing it into an int while it
	 * is null throws NullPointerException.
	 */
	private Integer id;
	private String name;
	private String description;
	private String appendix;
	/**
	 * Both the assay id and the assay name are stored. Nothing keeps them consistent, so a setter
	 * call on one leaves the other unchanged.
	 */
	private Integer assayId;
	private String assayName;
	private String state;
	private String status;
	private String organizationName;
	private String organizationAddr;
	private String organizationAddr2;
	private String organizationLogoFileName;
	private String labDirectorName;
	private String cliaNumber;
	private String telephone;
	private String fax;
	private String email;
	private String website;
	/**
	 * Primitive flags that read false until set. Their getters use the get prefix rather than is;
	 * JavaBeans introspection accepts either for a boolean, so the properties are still
	 * requiredAnalyticalSummary and requiredClinicalSummary.
	 */
	private boolean requiredAnalyticalSummary;
	private boolean requiredClinicalSummary;
	/**
	 * The three column lists are stored and returned as given, with no copy, so edits through a
	 * returned list show up in this bean. Any of them may be null until set.
	 */
	private List<AttributeDto> columnOneList;
	private List<AttributeDto> columnTwoList;
	private List<AttributeDto> columnThreeList;
	/**
	 * Free text kept beside the three column lists. The class does not build it from them, so it
	 * can disagree with them unless the caller keeps both in step.
	 */
	private String combinedHeader;
	/**
	 * The accessor isHasNotes gives the bean property name hasNotes. The flag reads false until
	 * set.
	 */
	private boolean hasNotes;
	private String createdBy;
	/**
	 * Formatted text whose format is chosen by whoever fills the bean. No date parsing happens
	 * here.
	 */
	private String createdOn;
	private String updatedBy;
	/**
	 * Stored and returned as the same mutable Date object, with no copy.
	 */
	private Date updatedOn;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppendix() {
		return appendix;
	}

	public void setAppendix(String appendix) {
		this.appendix = appendix;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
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

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationAddr() {
		return organizationAddr;
	}

	public void setOrganizationAddr(String organizationAddr) {
		this.organizationAddr = organizationAddr;
	}

	public String getOrganizationAddr2() {
		return organizationAddr2;
	}

	public void setOrganizationAddr2(String organizationAddr2) {
		this.organizationAddr2 = organizationAddr2;
	}

	public String getOrganizationLogoFileName() {
		return organizationLogoFileName;
	}

	public void setOrganizationLogoFileName(String organizationLogoFileName) {
		this.organizationLogoFileName = organizationLogoFileName;
	}

	public String getLabDirectorName() {
		return labDirectorName;
	}

	public void setLabDirectorName(String labDirectorName) {
		this.labDirectorName = labDirectorName;
	}

	public String getCliaNumber() {
		return cliaNumber;
	}

	public void setCliaNumber(String cliaNumber) {
		this.cliaNumber = cliaNumber;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public boolean getRequiredAnalyticalSummary() {
		return requiredAnalyticalSummary;
	}

	public void setRequiredAnalyticalSummary(boolean requiredAnalyticalSummary) {
		this.requiredAnalyticalSummary = requiredAnalyticalSummary;
	}

	public boolean getRequiredClinicalSummary() {
		return requiredClinicalSummary;
	}

	public void setRequiredClinicalSummary(boolean requiredClinicalSummary) {
		this.requiredClinicalSummary = requiredClinicalSummary;
	}

	public List<AttributeDto> getColumnOneList() {
		return columnOneList;
	}

	public void setColumnOneList(List<AttributeDto> columnOneList) {
		this.columnOneList = columnOneList;
	}

	public List<AttributeDto> getColumnTwoList() {
		return columnTwoList;
	}

	public void setColumnTwoList(List<AttributeDto> columnTwoList) {
		this.columnTwoList = columnTwoList;
	}

	public List<AttributeDto> getColumnThreeList() {
		return columnThreeList;
	}

	public void setColumnThreeList(List<AttributeDto> columnThreeList) {
		this.columnThreeList = columnThreeList;
	}

	public String getCombinedHeader() {
		return combinedHeader;
	}

	public void setCombinedHeader(String combinedHeader) {
		this.combinedHeader = combinedHeader;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Date getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}
}
