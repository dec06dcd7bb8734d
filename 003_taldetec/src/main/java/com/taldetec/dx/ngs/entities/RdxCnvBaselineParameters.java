/*
 * Describes one tunable parameter for baseline creation: display name, key, description, ordering
 * and group, whether it is hidden or editable, its data type and default, and a lower and an upper
 * bound with flags saying whether each bound is included. The default and both bounds are stored
 * as strings beside a dataType string, and nothing in this class converts or range-checks them.
 * Values chosen for a particular baseline live in RdxCnvBaselineSavedParameters rows that point
 * here; this side only exposes that set, read through the inverse mapping.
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
 * A parameter of CNV baseline creation, with its default value and allowed range.
 */
@Entity
@Table(name = "RDX_CNV_BASELINE_PARAMETERS")
public class RdxCnvBaselineParameters implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	/**
	 * key, order and group map to the columns keyData, orderData and groupName, so those plain
	 * words never appear as column names. HQL still uses the property names key, order and group.
	 */
	private String key;
	private String description;
	private Integer order;
	private String group;
	private boolean hidden;
	private String defaultValue;
	private boolean isEditable;
	private String dataType;
	/**
	 * Bounds are text of at most 45 characters, read together with dataType, and either can be
	 * null because the columns allow it. Take minValue "0", maxValue "100", includesLowerBound
	 * true and includesUpperBound false: the flags describe the range from 0 up to, but not
	 * including, 100.
	 */
	private String minValue;
	private String maxValue;
	private boolean includesLowerBound;
	private boolean includesUpperBound;
	private Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters = new HashSet<RdxCnvBaselineSavedParameters>(0);

	public RdxCnvBaselineParameters() {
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

	@Column(name = "name", length = 255)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "keyData", length = 255)
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "description", length = 1024)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "orderData")
	public Integer getOrder() {
		return this.order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	@Column(name = "groupName", length = 255)
	public String getGroup() {
		return this.group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Column(name = "hidden", nullable = false)
	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Column(name = "defaultValue", length = 255)
	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Column(name = "isEditable", nullable = false)
	public boolean isIsEditable() {
		return this.isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	@Column(name = "dataType", nullable = false, length = 255)
	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Column(name = "minVal", length = 45)
	public String getMinValue() {
		return this.minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	@Column(name = "maxVal", length = 45)
	public String getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	@Column(name = "includesLowerBound", nullable = false)
	public boolean isIncludesLowerBound() {
		return this.includesLowerBound;
	}

	public void setIncludesLowerBound(boolean includesLowerBound) {
		this.includesLowerBound = includesLowerBound;
	}

	@Column(name = "includesUpperBound", nullable = false)
	public boolean isIncludesUpperBound() {
		return this.includesUpperBound;
	}

	public void setIncludesUpperBound(boolean includesUpperBound) {
		this.includesUpperBound = includesUpperBound;
	}

	/**
	 * mappedBy makes RdxCnvBaselineSavedParameters.rdxCnvBaselineParameters the owning side. There
	 * is no cascade, so saving or removing a parameter definition leaves its saved values
	 * untouched.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxCnvBaselineParameters")
	public Set<RdxCnvBaselineSavedParameters> getRdxCnvBaselineSavedParameters() {
		return this.rdxCnvBaselineSavedParameters;
	}

	public void setRdxCnvBaselineSavedParameters(Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters) {
		this.rdxCnvBaselineSavedParameters = rdxCnvBaselineSavedParameters;
	}
}
