/*
 * Holds one specimen's identifying strings plus three lists of AttributeDto, one for each of three
 * columns, all set and returned by plain accessors. It is Serializable but declares no
 * serialVersionUID, so the JVM computes one from the class shape, and any change to the members
 * changes that value.
 */
package com.taldetec.dx.ionreporter.services.reports;

import com.taldetec.dx.ionreporter.services.model.AttributeDto;

import java.io.Serializable;
import java.util.List;

public class Specimen implements Serializable {

	private String specimenId;

	private String specimenSource;

	private String orderingPhysician;

	private String patientId;

	private String specimenCondition;

	/**
	 * Reference intervals are held as a single string rather than as per-attribute values.
	 */
	private String referenceIntervals;

	/**
	 * Setters store the given list reference and getters return it without copying, so changes a
	 * caller makes through either reference appear here. Serializing succeeds only if each list
	 * and its AttributeDto elements are themselves serializable.
	 */
	private List<AttributeDto> columnOneList;

	private List<AttributeDto> columnTwoList;

	private List<AttributeDto> columnThreeList;

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

	public String getSpecimenSource() {
		return specimenSource;
	}

	public void setSpecimenSource(String specimenSource) {
		this.specimenSource = specimenSource;
	}

	public String getOrderingPhysician() {
		return orderingPhysician;
	}

	public void setOrderingPhysician(String orderingPhysician) {
		this.orderingPhysician = orderingPhysician;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getSpecimenCondition() {
		return specimenCondition;
	}

	public void setSpecimenCondition(String specimenCondition) {
		this.specimenCondition = specimenCondition;
	}

	public String getReferenceIntervals() {
		return referenceIntervals;
	}

	public void setReferenceIntervals(String referenceIntervals) {
		this.referenceIntervals = referenceIntervals;
	}

	public List<AttributeDto> getColumnOneList() {
		return columnOneList;
	}

	public void setColumnOneList(List<AttributeDto> columnOneList) {
		this.columnOneList = columnOneList;
	}

	public List<AttributeDto> getColumnTwoList() {
		return columnTwoList;
	}

	public void setColumnTwoList(List<AttributeDto> columnTwoList) {
		this.columnTwoList = columnTwoList;
	}

	public List<AttributeDto> getColumnThreeList() {
		return columnThreeList;
	}

	public void setColumnThreeList(List<AttributeDto> columnThreeList) {
		this.columnThreeList = columnThreeList;
	}

}
