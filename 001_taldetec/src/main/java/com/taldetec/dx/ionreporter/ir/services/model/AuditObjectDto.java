package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Audit settings of one object type: whether it is audited and whether a change needs a reason.
 */
public class AuditObjectDto {

	private Integer id;
	private String objectName;
	private boolean isAuditable;
	private boolean needsReason;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public boolean isIsAuditable() {
		return isAuditable;
	}

	public void setIsAuditable(boolean isAuditable) {
		this.isAuditable = isAuditable;
	}

	public boolean isNeedsReason() {
		return needsReason;
	}

	public void setNeedsReason(boolean needsReason) {
		this.needsReason = needsReason;
	}
}
