/*
 * JPA entity for RDX_CUSTOMATTR_LOC_MAP, placing an RdxSpecimenAttributes entry on an
 * RdxReportTemplate at a row and column, with an optional checked flag. Both links are required
 * lazy many-to-one references. Mapping is on the getters, so the provider takes property names
 * from them, such as rdxReporttemplate with a lowercase t.
 */
package com.taldetec.dx.ngs.entities;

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

@Entity
@Table(name = "RDX_CUSTOMATTR_LOC_MAP")
public class RdxCustomattrLocMap implements Serializable {

	private Integer id;
	private RdxReportTemplate rdxReportTemplate;
	private Integer rowLocation;
	private Integer columnLocation;
	private RdxSpecimenAttributes rdxSpecimenAttributes;
	private Boolean isChecked;

	// Constructors

	/** default constructor */
	public RdxCustomattrLocMap() {
	}

	/**
	 * Boxes the int id into the Integer field; row, column and checked flag stay null.
	 */
	public RdxCustomattrLocMap(int id, RdxSpecimenAttributes rdxSpecimenAttributes, RdxReportTemplate rdxReporttemplate) {
		this.id = id;
		this.rdxSpecimenAttributes = rdxSpecimenAttributes;
		this.rdxReportTemplate = rdxReporttemplate;
	}

	/**
	 * Same as the three-argument form plus row and column; isChecked is still null afterwards.
	 */
	public RdxCustomattrLocMap(int id, RdxSpecimenAttributes rdxSpecimenAttributes, RdxReportTemplate rdxReporttemplate, Integer rowLocation,
			Integer columnLocation) {

		this.id = id;
		this.rdxSpecimenAttributes = rdxSpecimenAttributes;
		this.rdxReportTemplate = rdxReporttemplate;
		this.rowLocation = rowLocation;
		this.columnLocation = columnLocation;

	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The property name is rdxReporttemplate from this getter, not rdxReportTemplate as in the
	 * field, so queries and mappedBy references must use the getter's spelling.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "REPORTTEMPLATEID", nullable = false)
	public RdxReportTemplate getRdxReporttemplate() {
		return this.rdxReportTemplate;
	}

	public void setRdxReporttemplate(RdxReportTemplate rdxReporttemplate) {
		this.rdxReportTemplate = rdxReporttemplate;
	}

	/**
	 * Row and column are nullable Integers; this class does not check them against any range.
	 */
	@Column(name = "ROW_LOCATION")
	public Integer getRowLocation() {
		return rowLocation;
	}

	public void setRowLocation(Integer rowLocation) {
		this.rowLocation = rowLocation;
	}

	@Column(name = "COLUMN_LOCATION")
	public Integer getColumnLocation() {
		return columnLocation;
	}

	public void setColumnLocation(Integer columnLocation) {
		this.columnLocation = columnLocation;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ATTRIBUTE_ID", nullable = false)
	public RdxSpecimenAttributes getRdxSpecimenAttributes() {
		return rdxSpecimenAttributes;
	}

	public void setRdxSpecimenAttributes(RdxSpecimenAttributes rdxSpecimenAttributes) {
		this.rdxSpecimenAttributes = rdxSpecimenAttributes;
	}

	/**
	 * Boxed Boolean, so null means unset; unboxing it without a check throws NullPointerException.
	 */
	@Column(name = "IS_CHECKED")
	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

}
