package com.taldetec.ngs.dataaccess.spring.util;

/**
 * A sort key of a search: the entity property, its type and the direction (ASC or DESC).
 */
public class IRSortField {

	private final String property;
	private final Class<?> type;
	private final String direction;

	public IRSortField(String property, Class<?> type, String direction) {
		this.property = property;
		this.type = type;
		this.direction = direction;
	}

	public String getProperty() {
		return property;
	}

	public Class<?> getType() {
		return type;
	}

	public String getDirection() {
		return direction;
	}

	public boolean isDescending() {
		return "DESC".equalsIgnoreCase(direction);
	}
}
