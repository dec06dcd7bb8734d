/*
 * Pairs a stored value with the text shown for it, in a serializable bean. The two fields are set
 * separately and are not checked against each other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A storage choice of an assay.
 */
public class StorageChoicesDto implements Serializable {

	private static final long serialVersionUID = 729084610674035764L;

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
