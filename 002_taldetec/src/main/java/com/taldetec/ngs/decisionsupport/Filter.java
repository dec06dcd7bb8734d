package com.taldetec.ngs.decisionsupport;

/** A named condition tree that can be applied to a Variome. */
public class Filter {

	private String id;
	private String name;
	private Expression expression;

	public Filter() {
	}

	public Filter(String name) {
		this.id = name;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	/** Enables or disables the conditions of this filter named {@code expressionName}. */
	public void setEnabledForExpression(String expressionName, boolean enabled) {
		if (expression != null) {
			expression.setEnabled(expressionName, enabled);
		}
	}

	/** Sets the value of the conditions of this filter on the document key {@code key}. */
	public void setValueForKey(String key, Object value) {
		if (expression != null) {
			expression.setValue(key, value);
		}
	}

	@Override
	public String toString() {
		return name + ": " + expression;
	}
}
