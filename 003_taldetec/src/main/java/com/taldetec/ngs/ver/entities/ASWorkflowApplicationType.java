/*
 * Maps one row of IR40_AS_WORKFLOW_APPLICATION_TYPE, which pairs an AnnotationSource with a
 * workflow application type id. That id is held as plain text, not as a link to a
 * GRWorkflowApplicationType row. This row owns the annotation_source_id foreign key, so the link
 * is stored from this side, and the source's set only mirrors it.
 */
package com.taldetec.ngs.ver.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Links an annotation source to the id of a workflow application type it may be used with.
 */
@Entity
@Table(name = "IR40_AS_WORKFLOW_APPLICATION_TYPE")
public class ASWorkflowApplicationType implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private AnnotationSource annotationSource;
	private String workflowApplicationTypeId;

	public ASWorkflowApplicationType() {
	}

	/**
	 * The database assigns the id when the row is inserted, so it stays null on a new instance
	 * until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * This side writes annotation_source_id. The column is not nullable, so the source must be set
	 * before the row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "annotation_source_id", nullable = false)
	public AnnotationSource getAnnotationSource() {
		return this.annotationSource;
	}

	public void setAnnotationSource(AnnotationSource annotationSource) {
		this.annotationSource = annotationSource;
	}

	@Column(name = "workflowApplicationTypeId", nullable = false, length = 64)
	public String getWorkflowApplicationTypeId() {
		return this.workflowApplicationTypeId;
	}

	public void setWorkflowApplicationTypeId(String workflowApplicationTypeId) {
		this.workflowApplicationTypeId = workflowApplicationTypeId;
	}
}
