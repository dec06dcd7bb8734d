/*
 * Maps a report template row in IR40_REPORT_TEMPLATE. Apart from what BaseEntity adds, its only
 * field is the generated id.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.entities.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A final report template as the access check sees it: an id in a folder.
 */
@Entity
@Table(name = "IR40_REPORT_TEMPLATE")
public class ReportTemplate extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;

	public ReportTemplate() {
	}

	/**
	 * Hibernate fills the id with a UUID string when the template is first saved, so it is null on
	 * a new instance.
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
}
