/*
 * Holds specimen details for display as strings: patient and physician fields, collection and
 * receive dates, source, condition, gender and reference interval. It also holds a list of
 * name/value custom attributes.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class SpecimenViewDto {
	private String patientId;
	private String orderingPhysician;
	/**
	 * Bean-style tools take the property name collectonDate from these accessors, so renaming them
	 * changes that name for every consumer. Both dates are strings, and no format is enforced
	 * here.
	 */
	private String collectonDate;
	private String receiveDate;
	private String specimenSource;
	private String specimenCondition;
	private String gender;
	private String referenceInterval;
	/**
	 * The custom attribute list is null until set and is kept by reference, so changes to the
	 * caller's list after setting appear here.
	 */
	private List<NameValueDto> customAttributes;
	public String getPatientId() {
		return patientId;
	}
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}
	public String getOrderingPhysician() {
		return orderingPhysician;
	}
	public void setOrderingPhysician(String orderingPhysician) {
		this.orderingPhysician = orderingPhysician;
	}
	public String getCollectonDate() {
		return collectonDate;
	}
	public void setCollectonDate(String collectonDate) {
		this.collectonDate = collectonDate;
	}
	public String getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	public String getSpecimenSource() {
		return specimenSource;
	}
	public void setSpecimenSource(String specimenSource) {
		this.specimenSource = specimenSource;
	}
	public String getSpecimenCondition() {
		return specimenCondition;
	}
	public void setSpecimenCondition(String specimenCondition) {
		this.specimenCondition = specimenCondition;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getReferenceInterval() {
		return referenceInterval;
	}
	public void setReferenceInterval(String referenceInterval) {
		this.referenceInterval = referenceInterval;
	}
	public List<NameValueDto> getCustomAttributes() {
		return customAttributes;
	}
	public void setCustomAttributes(List<NameValueDto> customAttributes) {
		this.customAttributes = customAttributes;
	}
	
}
