/*
 * Holds one sample's descriptive fields as strings. Gson @SerializedName gives each field its JSON
 * key, and Bean Validation constraints attach a message code that is reported when a rule fails.
 * The constraints take effect only when a caller runs a javax.validation Validator on an instance.
 * The setters accept any value, including null or over-long text.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * Abstract, so only subclasses are created; they can also reach specimenAttributes directly
 * because that field is protected.
 */
public abstract class AbstractSpecimenDto {

	private Integer id;

	@SerializedName(value = "Sample ID")
	@NotNull(message = "95001")
	@NotEmpty(message = "95001")
	@Size(min = 0, max = 50, message = "95038")
	private String specimenId;

	@SerializedName(value = "Patient ID")
	private String patientId;

	@SerializedName(value = "Sample Source")
	@Size(min = 0, max = 50, message = "95042")
	private String specimenSource;

	@SerializedName(value = "Ordering Physician")
	private String orderingPhysician;

	@SerializedName(value = "Sample Condition")
	@NotNull(message = "95005")
	@NotEmpty(message = "95005")
	@Size(min = 0, max = 50, message = "95046")
	private String specimenCondition;

	/**
	 * Required, but its length and format are not checked, since it stays a plain string.
	 */
	@SerializedName(value = "Collection Date")
	@NotNull(message = "95013")
	@NotEmpty(message = "95013")
	private String collectionDate;

	private String receiveDate;

	@SerializedName(value = "Reference Interval")
	@Size(min = 0, max = 50, message = "95048")
	private String referenceInterval;

	@SerializedName(value = "Gender")
	@NotNull(message = "95006")
	@NotEmpty(message = "95006")
	private String gender;

	/**
	 * Allows up to 256 characters, the widest length limit in this class.
	 */
	@SerializedName(value = "Notes")
	@Size(min = 0, max = 256, message = "95080")
	private String notes;

	/**
	 * Stored apart from notes; nothing here sets it from notes or keeps the two in step.
	 */
	private boolean hasNotes;

	@SerializedName(value = "Date Of Birth")
	private String dateOfBirth;

	
	@SerializedName(value = "Sample Type")
	@NotNull(message = "95054")
	@NotEmpty(message = "95054")
	@Size(min = 0, max = 50, message = "95055")
	private String sampleType;

	/**
	 * The JSON key contains a literal percent sign, and the value is capped at 10 characters, as
	 * necrosis is below.
	 */
	@SerializedName(value = "%Cellularity")
	@Size(min = 0, max = 10, message = "95059")
	private String tumorCellularity;

	@SerializedName(value = "%Necrosis")
	@Size(min = 0, max = 10, message = "95061")
	private String necrosis;
	
	/**
	 * The wildcard lets a subclass store a list of any SpecimenAttributeDto subtype, but code
	 * holding the list through this type can add nothing except null.
	 */
	protected List<? extends SpecimenAttributeDto> specimenAttributes;
	
	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	public String getTumorCellularity() {
		return tumorCellularity;
	}

	public void setTumorCellularity(String tumorCellularity) {
		this.tumorCellularity = tumorCellularity;
	}

	public String getNecrosis() {
		return necrosis;
	}

	public void setNecrosis(String necrosis) {
		this.necrosis = necrosis;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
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

	public String getSpecimenCondition() {
		return specimenCondition;
	}

	public void setSpecimenCondition(String specimenCondition) {
		this.specimenCondition = specimenCondition;
	}

	public String getCollectionDate() {
		return collectionDate;
	}

	public void setCollectionDate(String collectionDate) {
		this.collectionDate = collectionDate;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public String getReferenceInterval() {
		return referenceInterval;
	}

	public void setReferenceInterval(String referenceInterval) {
		this.referenceInterval = referenceInterval;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public List<? extends SpecimenAttributeDto> getSpecimenAttributes() {
		return specimenAttributes;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through the getter.
	 */
	public void setSpecimenAttributes(List<? extends SpecimenAttributeDto> specimenAttributes) {
		this.specimenAttributes = specimenAttributes;
	}

}
