/*
 * Pairs a value with its display text in a serializable bean. Both are plain strings with no check
 * between them.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A templating type of an assay.
 */
public class TemplateTypeDto implements Serializable {

	private static final long serialVersionUID = -3646258251907547735L;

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
