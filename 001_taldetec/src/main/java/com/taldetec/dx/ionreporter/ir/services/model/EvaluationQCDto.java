/*
 * Serializable bean for one evaluation QC of a CNV baseline, with its id, description and
 * threshold bounds. The bounds are primitive doubles, while defaultThreshold is a String. Nothing
 * here checks that the default lies between minThreshold and maxThreshold, or that the minimum is
 * below the maximum.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * An evaluation QC of a CNV baseline, with its limits and the threshold chosen.
 */
public class EvaluationQCDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String qcName;
	private String uniqueName;
	private String description;
	private String dataType;
	/**
	 * Because this is held as text, it must be parsed before it can be compared with the bounds.
	 * For example, "2.5" must become 2.5 before a check such as 1.0 <= 2.5 <= 5.0.
	 */
	private String defaultThreshold;
	/**
	 * Primitive doubles default to 0.0 when never set, so an unset range reads as 0.0 to 0.0
	 * rather than as missing.
	 */
	private double minThreshold;
	private double maxThreshold;
	private String state;
	private String type;
	/**
	 * This is a boxed Integer, so null stays distinct from 0 when no mapping id has been set.
	 */
	private Integer cnvBaselineQcMappingId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getQcName() {
		return qcName;
	}

	public void setQcName(String qcName) {
		this.qcName = qcName;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDefaultThreshold() {
		return defaultThreshold;
	}

	public void setDefaultThreshold(String defaultThreshold) {
		this.defaultThreshold = defaultThreshold;
	}

	public double getMinThreshold() {
		return minThreshold;
	}

	public void setMinThreshold(double minThreshold) {
		this.minThreshold = minThreshold;
	}

	public double getMaxThreshold() {
		return maxThreshold;
	}

	public void setMaxThreshold(double maxThreshold) {
		this.maxThreshold = maxThreshold;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getCnvBaselineQcMappingId() {
		return cnvBaselineQcMappingId;
	}

	public void setCnvBaselineQcMappingId(Integer cnvBaselineQcMappingId) {
		this.cnvBaselineQcMappingId = cnvBaselineQcMappingId;
	}
}
