package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Request to move one assay to another allowed state.
 */
public class AssayStateDto {

	private Integer id;
	private String state;
	/**
	 * Reason for the change; the ChangeReason advice reads it through getReason.
	 */
	private String reason;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
