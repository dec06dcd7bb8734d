package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * QC threshold entry for a run template. Ordering, equality and hash all depend only on qcName, so
 * two entries with the same name and different thresholds count as equal.
 */
public class RuntemplateqcDto implements Comparable<RuntemplateqcDto>, Serializable {

	/**The generated serialVersionUID*/
	private static final long serialVersionUID = 4210171878390249336L;
	/**
	 * Boxed numbers let each threshold and value be null when not set.
	 */
	private Integer id;
	private Double threshold;
	private Double upperThreshold;
	private String qcName;
	private Double minThreshold;
	private Double maxThreshold;
	private Double defaultThreshold;
	private Double qcValue;
	private String qcStatus;
	private String libraryType;
	/**
	 * Primitive ids read 0 when unset, so 0 cannot mean a real id here.
	 */
	private int qcTypeId;
	private int internalControlId;
	private int kitInfoId;
	private String internelControlName;
	private String kitInfoName;
	private String description;
	private boolean editable;
	private String unit;
	private boolean allowChange;
	private boolean allowLessStringent;
	/**
	 * The Db pair is kept separately from minThreshold and maxThreshold.
	 */
	private Double minThresholdDb;
	private Double maxThresholdDb;
	private String qcUniqueName;
	private String dataType;

    /**
    * @return the qcUniqueName
    */
    public String getQcUniqueName() {
	return qcUniqueName;
    }
    /**
     * @param qcUniqueName the qcUniqueName to set
     */
    public void setQcUniqueName(String qcUniqueName) {
	this.qcUniqueName = qcUniqueName;
    }
    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }
    /**
     * @param unit the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * @return the qcTypeId
     */
    public int getQcTypeId() {
        return qcTypeId;
    }
    /**
     * @param qcTypeId the qcTypeId to set
     */
    public void setQcTypeId(int qcTypeId) {
        this.qcTypeId = qcTypeId;
    }
    /**
     * @return the internalControlId
     */
    public int getInternalControlId() {
        return internalControlId;
    }
    /**
     * @param internalControlId the internalControlId to set
     */
    public void setInternalControlId(int internalControlId) {
        this.internalControlId = internalControlId;
    }
    /**
     * @return the minThreshold
     */
    public Double getMinThreshold() {
        return minThreshold;
    }
    /**
     * @param minThreshold the minThreshold to set
     */
    public void setMinThreshold(Double minThreshold) {
        this.minThreshold = minThreshold;
    }
    /**
     * @return the maxThreshold
     */
    public Double getMaxThreshold() {
        return maxThreshold;
    }
    /**
     * @param maxThreshold the maxThreshold to set
     */
    public void setMaxThreshold(Double maxThreshold) {
        this.maxThreshold = maxThreshold;
    }
    /**
     * @return the defaultThreshold
     */
    public Double getDefaultThreshold() {
        return defaultThreshold;
    }
    /**
     * @param defaultThreshold the defaultThreshold to set
     */
    public void setDefaultThreshold(Double defaultThreshold) {
        this.defaultThreshold = defaultThreshold;
    }
    /**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	/**
	 * @return the threshold
	 */
	public Double getThreshold() {
		return threshold;
	}
	/**
	 * @param threshold the threshold to set
	 */
	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}
	/**
	 * @return the upperThreshold
	 */
	public Double getUpperThreshold() {
		return upperThreshold;
	}
	/**
	 * @param upperThreshold the upperThreshold to set
	 */
	public void setUpperThreshold(Double upperThreshold) {
		this.upperThreshold = upperThreshold;
	}
	/**
	 * @return the qcName
	 */
	public String getQcName() {
		return qcName;
	}
	/**
	 * @param qcName the qcName to set
	 */
	public void setQcName(String qcName) {
		this.qcName = qcName;
	}
	/**
	 * @return the qcValue
	 */
	public Double getQcValue() {
		return qcValue;
	}
	/**
	 * @param qcValue the qcValue to set
	 */
	public void setQcValue(Double qcValue) {
		this.qcValue = qcValue;
	}
	/**
	 * @return the qcStatus
	 */
	public String getQcStatus() {
		return qcStatus;
	}
	/**
	 * @param qcStatus the qcStatus to set
	 */
	public void setQcStatus(String qcStatus) {
		this.qcStatus = qcStatus;
	}

    /**
     * Orders by qcName only. A null qcName on either side throws NullPointerException, so sorting
     * needs every name set. This stays consistent with equals.
     */
    @Override
    public int compareTo(RuntemplateqcDto obj) {
		return this.qcName.compareTo(obj.qcName);
    }

	/**
	 * Hashes qcName alone to agree with equals; a null name hashes to 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((qcName == null) ? 0 : qcName.hashCode());
		return result;
	}

	/**
	 * Compares exact classes, so a subclass is never equal to this class. Null names are equal to
	 * each other.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		RuntemplateqcDto other = (RuntemplateqcDto) obj;
		return qcName == null ? other.qcName == null : qcName.equals(other.qcName);
	}

    /**
     * @return the libraryType
     */
    public String getLibraryType() {
        return this.libraryType;
    }

    /**
     * @param libraryType the libraryType to set
     */
    public void setLibraryType(String libraryType) {
	this.libraryType = libraryType;
    }

    /**
     * @return the kitInfoId
     */
    public int getKitInfoId() {
        return this.kitInfoId;
    }

    /**
     * @param kitInfoId the kitInfoId to set
     */
    public void setKitInfoId(int kitInfoId) {
	this.kitInfoId = kitInfoId;
    }

    /**
     * @return the internelControlName
     */
    public String getInternelControlName() {
        return internelControlName;
    }

    /**
     * @param internelControlName the internelControlName to set
     */
    public void setInternelControlName(String internelControlName) {
	this.internelControlName = internelControlName;
    }

    /**
     * @return the kitInfoName
     */
    public String getKitInfoName() {
        return kitInfoName;
    }
    /**
     * @param kitInfoName the kitInfoName to set
     */
    public void setKitInfoName(String kitInfoName) {
    	this.kitInfoName = kitInfoName;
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
	 * @return the editable
	 */
	public boolean isEditable() {
		return editable;
	}
	/**
	 * @param editable the editable to set
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	/**
	 * @return the allowChange
	 */
	public boolean isAllowChange() {
		return allowChange;
	}
	/**
	 * @param allowChange the allowChange to set
	 */
	public void setAllowChange(boolean allowChange) {
		this.allowChange = allowChange;
	}
	/**
	 * @return the allowLessStringent
	 */
	public boolean isAllowLessStringent() {
		return allowLessStringent;
	}
	/**
	 * @param allowLessStringent the allowLessStringent to set
	 */
	public void setAllowLessStringent(boolean allowLessStringent) {
		this.allowLessStringent = allowLessStringent;
	}
	/**
	 * @return the minThresholdDb
	 */
	public Double getMinThresholdDb() {
		return minThresholdDb;
	}
	/**
	 * @param minThresholdDb the minThresholdDb to set
	 */
	public void setMinThresholdDb(Double minThresholdDb) {
		this.minThresholdDb = minThresholdDb;
	}
	/**
	 * @return the maxThresholdDb
	 */
	public Double getMaxThresholdDb() {
		return maxThresholdDb;
	}
	/**
	 * @param maxThresholdDb the maxThresholdDb to set
	 */
	public void setMaxThresholdDb(Double maxThresholdDb) {
		this.maxThresholdDb = maxThresholdDb;
	}
    public String getDataType() {
	return dataType;
    }
    public void setDataType(String dataType) {
	this.dataType = dataType;
    }
}
