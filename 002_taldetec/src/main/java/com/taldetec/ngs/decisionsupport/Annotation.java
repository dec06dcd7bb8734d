package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/** The annotation of one variant by one source: the value stored under "a.<source>". */
public class Annotation {

	private final Object value;

	public Annotation(Object value) {
		this.value = value;
	}

	/** The annotation's values as one tab-separated line; lists and sub-documents are flattened. */
	public String formatTSVString() {
		List<String> cells = new ArrayList<String>();
		addCells(value, cells);
		return StringUtils.join(cells, '\t');
	}

	private static void addCells(Object v, List<String> cells) {
		if (v instanceof Map) {
			for (Object o : ((Map<?, ?>) v).values()) {
				addCells(o, cells);
			}
		} else if (v instanceof Collection) {
			for (Object o : (Collection<?>) v) {
				addCells(o, cells);
			}
		} else if (v != null) {
			cells.add(DBUtil.formatObject(v));
		}
	}
}
