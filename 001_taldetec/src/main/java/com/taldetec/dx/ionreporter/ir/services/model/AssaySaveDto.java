package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * Serializable input for saving an assay; the primitive flags default to false.
 */
public class AssaySaveDto implements Serializable{

	/**
	 * Changing this value breaks deserialization of instances serialized with the current one.
	 */
	private static final long serialVersionUID = 4210171878390249350L;
	private Integer assayId;
	private	String 	assayDisplayedName;
	private String description;
	private String reason;
	/**
	 * These flags are primitive, so a missing value reads as false rather than null.
	 */
	private boolean isParent;
	private boolean isCreateReanalysisAssay;
	private boolean isCopyAssay;
	
	/**
	 * @return the assayId
	 */
	public Integer getAssayId() {
		return assayId;
	}
	/**
	 * @param assayId the assayId to set
	 */
	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}
	/**
	 * @return the assayDisplayedName
	 */
	public String getAssayDisplayedName() {
		return assayDisplayedName;
	}
	/**
	 * @param assayDisplayedName the assayDisplayedName to set
	 */
	public void setAssayDisplayedName(String assayDisplayedName) {
		this.assayDisplayedName = assayDisplayedName;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}
	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
	/**
	 * @return the isParent
	 */
	public boolean getIsParent() {
		return isParent;
	}
	/**
	 * @param isParent the isParent to set
	 */
	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}
	
	public boolean getIsCreateReanalysisAssay() {
		return isCreateReanalysisAssay;
	}
	public void setIsCreateReanalysisAssay(boolean isCreateReanalysisAssay) {
		this.isCreateReanalysisAssay = isCreateReanalysisAssay;
	}
	
	public boolean getIsCopyAssay() {
		return isCopyAssay;
	}
	public void setIsCopyAssay(boolean isCopyAssay) {
		this.isCopyAssay = isCopyAssay;
	}
	
	
}
