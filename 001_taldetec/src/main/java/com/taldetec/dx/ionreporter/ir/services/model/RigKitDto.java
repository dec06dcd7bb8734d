/*
 * Describes one kit as a flat bean of id, display name, description, kit type, unique name and
 * part number. It is read and written only through plain accessors with no checks.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A kit offered to an instrument, with its first part number.
 */
public class RigKitDto {

	private Integer id;
	private String name;
	private String description;
	private String kitType;
	/**
	 * Kept apart from name. The class does not enforce that the value is unique.
	 */
	private String uniqueName;
	/**
	 * Holds one part number as text, so leading zeros and letters are kept unchanged.
	 */
	private String partNumber;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKitType() {
		return kitType;
	}

	public void setKitType(String kitType) {
		this.kitType = kitType;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
}
