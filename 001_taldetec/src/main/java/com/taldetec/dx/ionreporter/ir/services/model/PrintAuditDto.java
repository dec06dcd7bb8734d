/*
 * Mutable bean for one audit record: the data object name, the entity id, the revision number and
 * the action performed. The revision is a boxed Integer, so it stays null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class PrintAuditDto {

	String dataObjectName;
	String entityId;
	Integer revId;
	String actionPerformed;

	public String getDataObjectName() {
		return dataObjectName;
	}

	public void setDataObjectName(String dataObjectName) {
		this.dataObjectName = dataObjectName;
	}

	public Integer getRevId() {
		return revId;
	}

	public void setRevId(Integer revId) {
		this.revId = revId;
	}

	public String getActionPerformed() {
		return actionPerformed;
	}

	public void setActionPerformed(String actionPerformed) {
		this.actionPerformed = actionPerformed;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

}
