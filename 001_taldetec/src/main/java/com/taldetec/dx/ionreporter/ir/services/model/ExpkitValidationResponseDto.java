/*
 * Answer bean for a kit check. status and the message list give the outcome, while id, name,
 * kitRepresentativeName and kit_unique_name describe the kit. Nothing here ties the kit fields to
 * status. toString prints all six fields, and the messages appear through the list's own toString.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Answer to an instrument's experiment kit check: status, messages and the sequencing kit found.
 */
public class ExpkitValidationResponseDto {

	/**
	 * This is a primitive, so it defaults to false, and a response whose status was never set
	 * reads as failed.
	 */
	private boolean status;
	private List<String> message;
	private Integer id;
	private String name;
	private String kitRepresentativeName;
	/**
	 * JSON written from either this field or its accessors uses the key "kit_unique_name",
	 * underscores included.
	 */
	private String kit_unique_name;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<String> getMessage() {
		return message;
	}

	public void setMessage(List<String> message) {
		this.message = message;
	}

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

	public String getKitRepresentativeName() {
		return kitRepresentativeName;
	}

	public void setKitRepresentativeName(String kitRepresentativeName) {
		this.kitRepresentativeName = kitRepresentativeName;
	}

	public String getKit_unique_name() {
		return kit_unique_name;
	}

	public void setKit_unique_name(String kit_unique_name) {
		this.kit_unique_name = kit_unique_name;
	}

	@Override
	public String toString() {
		return "ExpkitValidationResponseDto [status=" + status + ", message=" + message + ", id=" + id
				+ ", name=" + name + ", kitRepresentativeName=" + kitRepresentativeName
				+ ", kit_unique_name=" + kit_unique_name + "]";
	}
}
