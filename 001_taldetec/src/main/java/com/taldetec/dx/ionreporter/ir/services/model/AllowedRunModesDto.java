package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A run mode an assay allows: the stored value and the text shown for it.
 */
public class AllowedRunModesDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String displayValue;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
