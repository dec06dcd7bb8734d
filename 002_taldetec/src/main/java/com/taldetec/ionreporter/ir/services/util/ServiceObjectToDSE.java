package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.VariomeType;

/**
 * Builds filters of the decision support engine (com.taldetec.ngs.decisionsupport) for the
 * service layer.
 */
public final class ServiceObjectToDSE {

	/** Name of the engine's filter on the chromosome of a variant. */
	private static final String CHROMOSOME_FILTER = "Chromosome";

	private ServiceObjectToDSE() {
	}

	/**
	 * A new chromosome filter of the engine: its condition, named "Chromosome", is on the key
	 * "_id.c" and starts disabled and without a value; the caller enables it and sets the value.
	 */
	public static Filter getChromosomeFilter() {
		for (Filter filter : FilterBuilder.buildApplicableFilters(null, VariomeType.Unknown)) {
			if (CHROMOSOME_FILTER.equals(filter.getName())) {
				return filter;
			}
		}
		return null;
	}
}
