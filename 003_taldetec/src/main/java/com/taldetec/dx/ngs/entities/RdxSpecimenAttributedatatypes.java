/*
 * Maps the RDX_SPECIMEN_ATTRIBUTEDATATYPES lookup table, each row naming one data type by a
 * generated integer key and a required text of up to 256 characters, with the inverse set of
 * specimen attributes that use it. The @Id is on the getter, so property access applies.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
@Table(name = "RDX_SPECIMEN_ATTRIBUTEDATATYPES")
public class RdxSpecimenAttributedatatypes implements java.io.Serializable {

	private Integer attributeDatatypeId;
	private String datatype;
	/**
	 * Empty by default; the two-argument constructor replaces it with whatever set it is given,
	 * null included.
	 */
	private Set<RdxSpecimenAttributes> rdxSpecimenAttributeses = new HashSet<RdxSpecimenAttributes>(
			0);

	public RdxSpecimenAttributedatatypes() {
	}

	public RdxSpecimenAttributedatatypes(String datatype) {
		this.datatype = datatype;
	}

	public RdxSpecimenAttributedatatypes(String datatype,
			Set<RdxSpecimenAttributes> rdxSpecimenAttributeses) {
		this.datatype = datatype;
		this.rdxSpecimenAttributeses = rdxSpecimenAttributeses;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "attribute_datatype_id", unique = true, nullable = false)
	public Integer getAttributeDatatypeId() {
		return this.attributeDatatypeId;
	}

	public void setAttributeDatatypeId(Integer attributeDatatypeId) {
		this.attributeDatatypeId = attributeDatatypeId;
	}

	@Column(name = "datatype", nullable = false, length = 256)
	public String getDatatype() {
		return this.datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * Inverse side owned by each attribute's rdxSpecimenAttributedatatypes property, so changing
	 * this set writes nothing; Envers skips it, and Jackson leaves it out as a back reference.
	 */
	@NotAudited
	@JsonBackReference
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxSpecimenAttributedatatypes")
	public Set<RdxSpecimenAttributes> getRdxSpecimenAttributeses() {
		return this.rdxSpecimenAttributeses;
	}

	public void setRdxSpecimenAttributeses(
			Set<RdxSpecimenAttributes> rdxSpecimenAttributeses) {
		this.rdxSpecimenAttributeses = rdxSpecimenAttributeses;
	}

}
