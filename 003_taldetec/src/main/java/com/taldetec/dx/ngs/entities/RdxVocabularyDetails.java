/*
 * Maps RDX_VOCABULARY_DETAILS, one value belonging to one RdxVocabulary through a non-null
 * vocabulary_id. This is the owning side of the link that RdxVocabulary's detail set mirrors.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
 * One allowed value of a controlled vocabulary.
 */
@Entity
@Table(name = "RDX_VOCABULARY_DETAILS")
public class RdxVocabularyDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxVocabulary rdxVocabulary;
	private String fieldValue;

	public RdxVocabularyDetails() {
	}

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
	 * Setting this field is what stores the link, and it must be set before insert because
	 * vocabulary_id may not be null. JsonIgnore stops serialization from walking back to the
	 * parent and its set.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "vocabulary_id", nullable = false)
	public RdxVocabulary getRdxVocabulary() {
		return this.rdxVocabulary;
	}

	public void setRdxVocabulary(RdxVocabulary rdxVocabulary) {
		this.rdxVocabulary = rdxVocabulary;
	}

	/**
	 * Nullable and up to 512 characters, so a detail row may exist without a value.
	 */
	@Column(name = "field_value", length = 512)
	public String getFieldValue() {
		return this.fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
