/*
 * Holds one named quality-check entry as mutable fields: text and numeric thresholds, a measured
 * value and status, related ids and names, and flags, each read and written through plain getters
 * and setters. Identity rests on qcName alone: equals, hashCode and compareTo look only at that
 * field, so entries with the same name collapse in hash sets and sort together whatever their
 * other values. Sorting needs qcName set on every element, while equality and hashing accept a
 * null name.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class ValidationRuntemplateqcDto implements Comparable<ValidationRuntemplateqcDto>,Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes
	 * previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 4210171878390249336L;
	/**
	 * Boxed, so it stays null until set, unlike the int ids below, which default to 0.
	 */
	private Integer id;
	private String threshold;
	private String upperThreshold;
	private String qcName;
	private Double minThreshold;
	private Double maxThreshold;
	private Double defaultThreshold;
	private Double qcValue;
	private String qcStatus;
	private String libraryType;
	private int qcTypeId;
	private int internalControlId;
	private int kitInfoId;
	private String internelControlName;
	private String kitInfoName;
	private String description;
	/**
	 * Primitive flags, so they read false until a setter is called.
	 */
	private boolean editable;
	private boolean allowChange;
	private boolean allowLessStringent;
	private Double minThresholdDb;
	private Double maxThresholdDb;
	private String unit;
	private String dataType;

	public int getQcTypeId() {
		return qcTypeId;
	}

	public void setQcTypeId(int qcTypeId) {
		this.qcTypeId = qcTypeId;
	}

	public int getInternalControlId() {
		return internalControlId;
	}

	public void setInternalControlId(int internalControlId) {
		this.internalControlId = internalControlId;
	}

	public Double getMinThreshold() {
		return minThreshold;
	}

	public void setMinThreshold(Double minThreshold) {
		this.minThreshold = minThreshold;
	}

	public Double getMaxThreshold() {
		return maxThreshold;
	}

	public void setMaxThreshold(Double maxThreshold) {
		this.maxThreshold = maxThreshold;
	}

	public Double getDefaultThreshold() {
		return defaultThreshold;
	}

	public void setDefaultThreshold(Double defaultThreshold) {
		this.defaultThreshold = defaultThreshold;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getThreshold() {
		return threshold;
	}

	public void setThreshold(String threshold) {
		this.threshold = threshold;
	}

	public String getUpperThreshold() {
		return upperThreshold;
	}

	public void setUpperThreshold(String upperThreshold) {
		this.upperThreshold = upperThreshold;
	}

	public String getQcName() {
		return qcName;
	}

	public void setQcName(String qcName) {
		this.qcName = qcName;
	}

	public Double getQcValue() {
		return qcValue;
	}

	public void setQcValue(Double qcValue) {
		this.qcValue = qcValue;
	}

	public String getQcStatus() {
		return qcStatus;
	}

	public void setQcStatus(String qcStatus) {
		this.qcStatus = qcStatus;
	}

	/**
	 * Orders by qcName using String's lexicographic, case-sensitive order, so "Zeta" sorts before
	 * "alpha"; a null qcName on either side throws NullPointerException, as does a null argument.
	 */
	@Override
	public int compareTo(ValidationRuntemplateqcDto obj) {
		return this.qcName.compareTo(obj.qcName);
	}

	@Override
	public int hashCode() {
		// Mixes in only qcName to stay consistent with equals; for example a null name gives 31 *
		// 1 + 0 = 31, and "A" gives 31 + 65 = 96.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((qcName == null) ? 0 : qcName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing exact classes means a subclass instance never equals a
		// ValidationRuntemplateqcDto, even with the same name.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ValidationRuntemplateqcDto other = (ValidationRuntemplateqcDto) obj;
		// Null-aware name match: two null names count as equal, and every other field is ignored.
		return qcName == null ? other.qcName == null : qcName.equals(other.qcName);
	}

	public String getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}

	public int getKitInfoId() {
		return kitInfoId;
	}

	public void setKitInfoId(int kitInfoId) {
		this.kitInfoId = kitInfoId;
	}

	public String getInternelControlName() {
		return internelControlName;
	}

	public void setInternelControlName(String internelControlName) {
		this.internelControlName = internelControlName;
	}

	public String getKitInfoName() {
		return kitInfoName;
	}

	public void setKitInfoName(String kitInfoName) {
		this.kitInfoName = kitInfoName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isAllowChange() {
		return allowChange;
	}

	public void setAllowChange(boolean allowChange) {
		this.allowChange = allowChange;
	}

	public boolean isAllowLessStringent() {
		return allowLessStringent;
	}

	public void setAllowLessStringent(boolean allowLessStringent) {
		this.allowLessStringent = allowLessStringent;
	}

	/**
	 * A second min/max pair kept apart from minThreshold and maxThreshold; none of this class's
	 * own methods compare or link the two pairs.
	 */
	public Double getMinThresholdDb() {
		return minThresholdDb;
	}

	public void setMinThresholdDb(Double minThresholdDb) {
		this.minThresholdDb = minThresholdDb;
	}

	public Double getMaxThresholdDb() {
		return maxThresholdDb;
	}

	public void setMaxThresholdDb(Double maxThresholdDb) {
		this.maxThresholdDb = maxThresholdDb;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

}
