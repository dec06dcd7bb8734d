/*
 * Groups a parameter's validation rules into one serializable bean. The class only stores the
 * rules and checks no value against them itself.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * What values a parameter takes: its data type, optional bounds and the allowed values.
 * A bound is null when the parameter has none.
 */
public class RulesDto implements Serializable {

	/**
	 * Fixed serialization id. Keep it stable so that streams written earlier still deserialize.
	 */
	private static final long serialVersionUID = -2041872353186370129L;

	/**
	 * The leading underscore carries into the accessor names get_type and set_type, so bean tools
	 * see a property named _type.
	 */
	private String _type;
	private Double lowerBound;
	private Double upperBound;
	/**
	 * Primitive flags that read false until set, so an unset flag reads as exclusive. They are
	 * stored even when the matching bound is null.
	 */
	private boolean includesLowerBound;
	private boolean includesUpperBound;
	/**
	 * Returned as stored, with no copy. It may be null until set.
	 */
	private List<String> possibleValues;

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public Double getLowerBound() {
		return lowerBound;
	}

	public void setLowerBound(Double lowerBound) {
		this.lowerBound = lowerBound;
	}

	public Double getUpperBound() {
		return upperBound;
	}

	public void setUpperBound(Double upperBound) {
		this.upperBound = upperBound;
	}

	public boolean isIncludesLowerBound() {
		return includesLowerBound;
	}

	public void setIncludesLowerBound(boolean includesLowerBound) {
		this.includesLowerBound = includesLowerBound;
	}

	public boolean isIncludesUpperBound() {
		return includesUpperBound;
	}

	public void setIncludesUpperBound(boolean includesUpperBound) {
		this.includesUpperBound = includesUpperBound;
	}

	public List<String> getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(List<String> possibleValues) {
		this.possibleValues = possibleValues;
	}
}
