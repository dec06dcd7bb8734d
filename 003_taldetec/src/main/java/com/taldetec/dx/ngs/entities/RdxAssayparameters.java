/*
 * JPA entity for one RDX_ASSAY_PARAMETERS row: a named, typed parameter linked to a required
 * RdxActor, with text fields, order and group data, four non-null flags, a default value, text
 * bounds and possible values. Mapping annotations sit on the getters, so the persistence provider
 * reads and writes state through the accessors and takes property names from them (key, order,
 * group, minValue, maxValue) rather than from the field names. Saved values are separate
 * RdxAssaySavedParameters rows, which own the link back to this entity.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_ASSAY_PARAMETERS")
public class RdxAssayparameters implements Serializable {

	// Fields

	private Integer id;
	/**
	 * Required owner: the actorId join column is non-nullable, which is why even the minimal
	 * constructor takes the actor.
	 */
	private RdxActor rdxActor;
	private String name;
	/**
	 * Stored in column keyData but exposed as property key through getKey/setKey, so queries must
	 * use the name key.
	 */
	private String keyData;
	private String description;
	private String type;
	/**
	 * Column orderData, property order; a null Integer is allowed because the column is nullable.
	 */
	private Integer orderData;
	/**
	 * Column groupName, property group through getGroup/setGroup.
	 */
	private String groupName;
	/**
	 * Primitive flags default to false and map to non-null columns, so an instance from the
	 * default constructor persists false for each rather than null.
	 */
	private boolean hidden;
	private String defaultValue;
	private boolean isEditable;
	private String dataType;
	/**
	 * Bounds are kept as text of up to 45 characters; this class never parses or compares them,
	 * and the two include flags are only stored beside them.
	 */
	private String minVal;
	private String maxVal;
	/**
	 * The column is non-nullable, yet neither constructor sets this, so setWorkflowId must be
	 * called before the entity is persisted.
	 */
	private String workflowId;
	private boolean includesLowerBound;
	private boolean includesUpperBound;
	private String possibleValues;
	/**
	 * Starts as an empty set so the getter never returns null on a fresh instance; the full
	 * constructor replaces it with whatever set it receives, null included.
	 */
	private Set<RdxAssaySavedParameters> rdxAssaySavedParameters = new HashSet<RdxAssaySavedParameters>(0);

	// Constructors

	/** default constructor */
	public RdxAssayparameters() {
	}

	/** minimal constructor */
	public RdxAssayparameters(RdxActor rdxActor, boolean hidden,
			boolean isEditable, String dataType,
			boolean includesLowerBound, boolean includesUpperBound) {
		this.rdxActor = rdxActor;
		this.hidden = hidden;
		this.isEditable = isEditable;
		this.dataType = dataType;
		this.includesLowerBound = includesLowerBound;
		this.includesUpperBound = includesUpperBound;
	}

	/** full constructor */
	public RdxAssayparameters(RdxActor rdxActor, String name, String key,
			String description, String type, Integer order, String group,
			boolean hidden, String defaultValue, boolean isEditable,
			String dataType, String minValue, String maxValue,
			boolean includesLowerBound, boolean includesUpperBound,
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters,
			String vcLevel, String vcType) {
		this.rdxActor = rdxActor;
		this.name = name;
		this.keyData = key;
		this.description = description;
		this.type = type;
		this.orderData = order;
		this.groupName = group;
		this.hidden = hidden;
		this.defaultValue = defaultValue;
		this.isEditable = isEditable;
		this.dataType = dataType;
		this.minVal = minValue;
		this.maxVal = maxValue;
		this.includesLowerBound = includesLowerBound;
		this.includesUpperBound = includesUpperBound;
		// Stores the caller's set itself, so later changes to that set show through this entity.
		this.rdxAssaySavedParameters = rdxAssaySavedParameters;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		// Null until the database assigns the identity value on insert.
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Lazy: the actor row is fetched on first access, which needs an open persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "actorId", nullable = false)
	public RdxActor getRdxActor() {
		return this.rdxActor;
	}

	public void setRdxActor(RdxActor rdxActor) {
		this.rdxActor = rdxActor;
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
		return this.keyData;
	}

	public void setKey(String key) {
		this.keyData = key;
	}

	@Column(name = "description", length = 1024)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "type", length = 255)
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "orderData")
	public Integer getOrder() {
		return this.orderData;
	}

	public void setOrder(Integer order) {
		this.orderData = order;
	}

	@Column(name = "groupName", length = 255)
	public String getGroup() {
		return this.groupName;
	}

	public void setGroup(String group) {
		this.groupName = group;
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

	/**
	 * The getter name isIsEditable yields the property name isEditable, which matches the field
	 * and the column.
	 */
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
		return this.minVal;
	}

	public void setMinValue(String minValue) {
		this.minVal = minValue;
	}

	@Column(name = "maxVal", length = 45)
	public String getMaxValue() {
		return this.maxVal;
	}

	public void setMaxValue(String maxValue) {
		this.maxVal = maxValue;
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

	@Column(name = "workflowId", nullable = false)
	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	/**
	 * Inverse side: the foreign key belongs to the rdxAssayparameters property of
	 * RdxAssaySavedParameters, so adding to this set alone writes nothing; each child must point
	 * back at this entity.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssayparameters")
	public Set<RdxAssaySavedParameters> getRdxAssaySavedParameters() {
		return this.rdxAssaySavedParameters;
	}

	public void setRdxAssaySavedParameters(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		this.rdxAssaySavedParameters = rdxAssaySavedParameters;
	}
	
	@Column(name = "possibleValues", length = 255)
	public String getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(String possibleValues) {
		this.possibleValues = possibleValues;
	}

}
