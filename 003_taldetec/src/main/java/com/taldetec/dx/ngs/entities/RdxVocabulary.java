/*
 * Maps RDX_VOCABULARY, a named list whose entries are RdxVocabularyDetails rows. The name is
 * unique and non-null, so inserting a second vocabulary with an existing name fails at the
 * database.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A controlled vocabulary and its allowed values.
 */
@Entity
@Table(name = "RDX_VOCABULARY")
public class RdxVocabulary implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	/**
	 * Starts as an empty set rather than null, so a new vocabulary can be iterated before any
	 * details are added.
	 */
	private Set<RdxVocabularyDetails> rdxVocabularyDetails = new HashSet<RdxVocabularyDetails>(0);

	public RdxVocabulary() {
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

	@Column(name = "name", unique = true, nullable = false, length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This is the inverse side: mappedBy points at RdxVocabularyDetails.rdxVocabulary, so only
	 * that field writes vocabulary_id, and adding to this set alone stores nothing. JsonIgnore
	 * avoids loading the lazy set during serialization.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxVocabulary")
	public Set<RdxVocabularyDetails> getRdxVocabularyDetails() {
		return this.rdxVocabularyDetails;
	}

	public void setRdxVocabularyDetails(Set<RdxVocabularyDetails> rdxVocabularyDetails) {
		this.rdxVocabularyDetails = rdxVocabularyDetails;
	}
}
