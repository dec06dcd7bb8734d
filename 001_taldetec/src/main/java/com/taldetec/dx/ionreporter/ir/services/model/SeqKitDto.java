package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describes a sequencing kit by id, name, representative name and unique name, for JSON binding.
 */
public class SeqKitDto {

	private Integer id;
	private String name;
	private String kitRepresentativeName;
	private String kit_unique_name;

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

	/**
	 * Bound to kit_representative_name in both directions.
	 */
	@JsonProperty("kit_representative_name")
	public String getKitRepresentativeName() {
		return kitRepresentativeName;
	}

	public void setKitRepresentativeName(String kitRepresentativeName) {
		this.kitRepresentativeName = kitRepresentativeName;
	}

	/**
	 * The underscored accessors give the bean property kit_unique_name, so it matches that key
	 * without an annotation.
	 */
	public String getKit_unique_name() {
		return kit_unique_name;
	}

	public void setKit_unique_name(String kit_unique_name) {
		this.kit_unique_name = kit_unique_name;
	}

	@Override
	public String toString() {
		// Lists all four fields in brackets; unset values print as null.
		return "SeqKitDto [id=" + id + ", name=" + name + ", kitRepresentativeName=" + kitRepresentativeName
				+ ", kit_unique_name=" + kit_unique_name + "]";
	}
}
