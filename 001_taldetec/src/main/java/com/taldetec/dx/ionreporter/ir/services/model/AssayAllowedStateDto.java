package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * An allowed state of an assay or baseline: the stored value and the text shown for it.
 */
public class AssayAllowedStateDto implements Serializable {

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
