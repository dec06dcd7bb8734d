/*
 * Serializable bean for one analysis parameter, holding its identity, value and group, its display
 * order, visibility and edit flags, a workflow id, and the rule and section objects it refers to.
 * Serializing a parameter also serializes any RulesDto and SectionDto that are set, so both of
 * those types must be serializable whenever they are present.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * One analysis parameter of an assay or CNV baseline with its value, its rule and its section.
 * Natural order is by order, parameters without one last.
 */
public class ParametersDto implements Serializable, Comparable<ParametersDto> {

	private static final long serialVersionUID = 1616926973880880017L;

	private Integer id;
	/**
	 * Id of the saved value of this parameter, when there is one.
	 */
	private Integer paramId;
	private String name;
	private String uniqueName;
	private String key;
	private String description;
	private String value;
	private String group;
	/**
	 * Boxed Integer, so a parameter can have no order at all, and compareTo handles that case.
	 */
	private Integer order;
	private boolean hidden;
	/**
	 * The accessors are getIsEditable and setIsEditable, so bean tools see a property named
	 * isEditable; it starts false.
	 */
	private boolean isEditable;
	private String workflowId;
	private RulesDto rule;
	private SectionDto section;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParamId() {
		return paramId;
	}

	public void setParamId(Integer paramId) {
		this.paramId = paramId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean getIsEditable() {
		return isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public RulesDto getRule() {
		return rule;
	}

	public void setRule(RulesDto rule) {
		this.rule = rule;
	}

	public SectionDto getSection() {
		return section;
	}

	public void setSection(SectionDto section) {
		this.section = section;
	}

	@Override
	public int compareTo(ParametersDto other) {
		// When either order is null: both null gives 0; only this one null gives 1, so it sorts
		// after; only the other null gives -1. For example, orders 3, null and 1 sort to 1, 3,
		// null. A null argument throws NullPointerException when other.order is read.
		if (order == null || other.order == null) {
			return order == null ? (other.order == null ? 0 : 1) : -1;
		}
		// When both orders are present, this is a plain Integer comparison, so 2 comes before 5.
		// Equal orders compare as 0, and a stable sort such as Collections.sort then keeps their
		// existing relative order.
		return order.compareTo(other.order);
	}
}
