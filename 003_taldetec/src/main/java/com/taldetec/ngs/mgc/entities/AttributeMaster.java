/*
 * Maps an attribute definition to MG_ATTRIBUTE_MASTER. The mapping annotations sit on the getters,
 * so JPA reads and writes state through these accessors, and any new stored property needs an
 * annotated getter and a matching setter.
 */
package com.taldetec.ngs.mgc.entities;

import com.taldetec.ngs.entities.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A sample attribute definition; its allowed values may come from a controlled vocabulary.
 */
@Entity
@Table(name = "MG_ATTRIBUTE_MASTER")
public class AttributeMaster extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;
	private ControlledVocabulary controlledVocab;

	public AttributeMaster() {
	}

	/**
	 * Null on a new object; the uuid2 generator assigns a UUID string when the entity is first
	 * persisted.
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

	/**
	 * Optional, since the join column allows null; the vocabulary loads only when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "controlledVocab_id")
	public ControlledVocabulary getControlledVocab() {
		return this.controlledVocab;
	}

	public void setControlledVocab(ControlledVocabulary controlledVocab) {
		this.controlledVocab = controlledVocab;
	}
}
