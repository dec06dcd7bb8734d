package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;

/**
 * Adds a data type, a custom flag, an obsolete date and a state to the inherited specimen
 * attribute fields.
 */
public class SpecimenFileAttributeDto extends SpecimenAttributeDto{

	private String dataType;
	/**
	 * Starts as false, but because it is a boxed Boolean the setter can still store null. Callers
	 * that unbox it must allow for that.
	 */
	private Boolean isCustom = false;
	/**
	 * The Date is stored and returned as the same mutable instance, not copied.
	 */
	private Date obsoleteDate;
	private String state;
	public Date getObsoleteDate() {
		return obsoleteDate;
	}
	public void setObsoleteDate(Date obsoleteDate) {
		this.obsoleteDate = obsoleteDate;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return the isCustom
	 */
	public Boolean getIsCustom() {
		return isCustom;
	}
	/**
	 * @param isCustom the isCustom to set
	 */
	public void setIsCustom(Boolean isCustom) {
		this.isCustom = isCustom;
	}
	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}
	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	
}
