/*
 * Maps a single vocabulary value to MG_VOCABULARY_DETAILS, keyed by a generated UUID string and
 * bound to its ControlledVocabulary through the required controlledVocabulary_id column.
 */
package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;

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
 * One value of a controlled vocabulary.
 */
@Entity
@Table(name = "MG_VOCABULARY_DETAILS")
public class VocabularyDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private ControlledVocabulary controlledVocabulary;

	public VocabularyDetails() {
	}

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
	 * Required and lazy: a value cannot be saved without its vocabulary, which loads only when
	 * first read. The link exists only on this side, since ControlledVocabulary maps no collection
	 * of its values.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "controlledVocabulary_id", nullable = false)
	public ControlledVocabulary getControlledVocabulary() {
		return this.controlledVocabulary;
	}

	public void setControlledVocabulary(ControlledVocabulary controlledVocabulary) {
		this.controlledVocabulary = controlledVocabulary;
	}
}
