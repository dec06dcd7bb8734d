/*
 * Describes one QC entry with names, a lower and an upper Integer bound, library, type and data
 * type strings, and an internal control id. It is Java-serializable with a fixed serialVersionUID.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class CosmicQcDto implements Serializable{

	/**
	 * A fixed id stops Java serialization from deriving one from the class layout, so adding a
	 * field does not by itself reject streams written earlier.
	 */
	private static final long serialVersionUID = 4210171878391379332L;

	private String cosmicName;
	/**
	 * The bounds are stored independently; the class never compares minValue with maxValue.
	 */
	private Integer minValue;
	private Integer maxValue;
	private String libType;
	private String cosmicType;
	private String dataType;
	private String cosmicUniqueName;
	private Integer internalControlId;
	
	
	public String getCosmicUniqueName() {
		return cosmicUniqueName;
	}
	public void setCosmicUniqueName(String cosmicUniqueName) {
		this.cosmicUniqueName = cosmicUniqueName;
	}
	public String getCosmicName() {
		return cosmicName;
	}
	public void setCosmicName(String cosmicName) {
		this.cosmicName = cosmicName;
	}
	public String getLibType() {
		return libType;
	}
	public void setLibType(String libType) {
		this.libType = libType;
	}
	public String getCosmicType() {
		return cosmicType;
	}
	public void setCosmicType(String cosmicType) {
		this.cosmicType = cosmicType;
	}
	public Integer getMinValue() {
		return minValue;
	}
	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}
	public Integer getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public Integer getInternalControlId() {
		return internalControlId;
	}
	public void setInternalControlId(Integer internalControlId) {
		this.internalControlId = internalControlId;
	}

}
