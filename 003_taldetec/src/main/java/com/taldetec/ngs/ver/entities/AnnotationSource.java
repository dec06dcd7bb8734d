/*
 * Maps an annotation source row in IR40_ANNOTATION_SOURCE with a generated UUID id, a display
 * name, the name of its table and a status string. It also holds its workflow application type
 * links, which are child rows saved and deleted along with the source through the cascade.
 */
package com.taldetec.ngs.ver.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A variant annotation source, kept in its own table (tableName), and the workflow application
 * types it may be used with.
 */
@Entity
@Table(name = "IR40_ANNOTATION_SOURCE")
public class AnnotationSource implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String descriptiveName;
	private String tableName;
	private String status;
	private Set<ASWorkflowApplicationType> asWorkflowApplicationTypes = new HashSet<ASWorkflowApplicationType>(0);

	public AnnotationSource() {
	}

	/**
	 * uuid2 makes Hibernate fill the id with a 36-character UUID string when the source is first
	 * saved; this fits the 64-character column. The id is null before that.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "descriptiveName", length = 512)
	public String getDescriptiveName() {
		return this.descriptiveName;
	}

	public void setDescriptiveName(String descriptiveName) {
		this.descriptiveName = descriptiveName;
	}

	@Column(name = "tableName", length = 256)
	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "status", length = 64)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Saved with the source.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "annotationSource", cascade = CascadeType.ALL)
	public Set<ASWorkflowApplicationType> getAsWorkflowApplicationTypes() {
		return this.asWorkflowApplicationTypes;
	}

	/**
	 * This set is the inverse side. Each ASWorkflowApplicationType placed in it must also be given
	 * this source through setAnnotationSource, because the child writes the foreign key. Children
	 * use identity equality, so duplicates by value are not merged.
	 */
	public void setAsWorkflowApplicationTypes(Set<ASWorkflowApplicationType> asWorkflowApplicationTypes) {
		this.asWorkflowApplicationTypes = asWorkflowApplicationTypes;
	}
}
