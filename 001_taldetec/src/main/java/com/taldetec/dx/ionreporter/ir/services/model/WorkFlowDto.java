/*
 * Extends Workflow with one extra text field, referenceFileId, and fixes serialVersionUID at 1L
 * for serialization.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;

public class WorkFlowDto extends Workflow {
	private static final long serialVersionUID = 1L;
	private String referenceFileId;

	public String getReferenceFileId() {
		return referenceFileId;
	}

	public void setReferenceFileId(String referenceFileId) {
		this.referenceFileId = referenceFileId;
	}

}
