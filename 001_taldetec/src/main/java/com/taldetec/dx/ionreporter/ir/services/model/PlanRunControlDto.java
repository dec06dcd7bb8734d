/*
 * Serializable bean for one control in a planned run, holding its id, names and type, a checked
 * flag and its BarcodeDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.BarcodeDto;

import java.io.Serializable;

/**
 * A control of a planned run, with its barcode and whether it is selected.
 */
public class PlanRunControlDto implements Serializable {

	private static final long serialVersionUID = 1124588706803067633L;

	private Integer id;
	private String name;
	private String uniqueName;
	private String controlType;
	/**
	 * The accessors are getIsChecked and setIsChecked, so bean tools name the property isChecked;
	 * it starts false.
	 */
	private boolean isChecked;
	/**
	 * Serializing a control also serializes this barcode when it is set, so BarcodeDto must be
	 * serializable in that case.
	 */
	private BarcodeDto barcodeDto;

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

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public BarcodeDto getBarcodeDto() {
		return barcodeDto;
	}

	public void setBarcodeDto(BarcodeDto barcodeDto) {
		this.barcodeDto = barcodeDto;
	}
}
