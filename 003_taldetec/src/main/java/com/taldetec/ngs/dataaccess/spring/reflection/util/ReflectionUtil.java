package com.taldetec.ngs.dataaccess.spring.reflection.util;

import javax.persistence.Table;

/**
 * Reads mapping data from the annotations of entity classes.
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * The table an entity class is mapped to: the name of its @Table, else the class name.
	 */
	public static String getTableName(Class<?> entityClass) {
		Table table = entityClass.getAnnotation(Table.class);
		if (table != null && !table.name().isEmpty()) {
			return table.name();
		}
		return entityClass.getSimpleName();
	}
}
