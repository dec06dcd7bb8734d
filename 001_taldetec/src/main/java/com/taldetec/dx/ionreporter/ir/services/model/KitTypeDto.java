/*
 * Bean describing a kit type for instruments, holding its naming fields, the instrument and kit
 * type, version text and a set of part numbers.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Set;

/**
 * A kit with all of its part numbers, as handed to the instruments.
 */
public class KitTypeDto {

	private Integer id;
	private String name;
	private String description;
	/**
	 * The instrument type is free text and is not checked against any list of known values.
	 */
	private String instrumentType;
	private String kitType;
	/**
	 * The chip or kit version; the accessors are spelled getVerion/setVerion.
	 */
	private String verion;
	private String uniqueName;
	/**
	 * A Set, so each part number appears at most once per kit type; the getter returns the stored
	 * set itself, so edits made through it change this object.
	 */
	private Set<String> partNumber;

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

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public String getKitType() {
		return kitType;
	}

	public void setKitType(String kitType) {
		this.kitType = kitType;
	}

	public String getVerion() {
		return verion;
	}

	public void setVerion(String verion) {
		this.verion = verion;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public Set<String> getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(Set<String> partNumber) {
		this.partNumber = partNumber;
	}
}
