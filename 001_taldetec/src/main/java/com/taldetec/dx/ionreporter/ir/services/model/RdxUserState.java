/*
 * Lists the account states a user can be in, each carrying the text that getValue returns, and
 * builds sorted read-only sets of states, for example the set of searchable states.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public enum RdxUserState {
	/**
	 * For several states the constant name and the stored text differ: ACTIVE holds "ENABLED",
	 * DISABLE holds "DISABLED" and SUSPENDED holds "LOCKED". Matching against stored text must
	 * therefore use getValue rather than name().
	 */
	PENDING("PENDING"), REJECTED("REJECTED"), ACTIVE("ENABLED"), DISABLE(
			"DISABLED"), SUSPENDED("LOCKED"), DELETED("DELETED");

	private String value;

	private RdxUserState(final String value) {
		this.value = value;
	}

	/**
	 * Copies the states into a TreeSet, which orders enum constants by declaration order, then
	 * wraps it in a read-only view; each call builds a new set, and duplicate arguments collapse
	 * into one entry.
	 */
	private static SortedSet<RdxUserState> unmodifiableSet(
			final RdxUserState... userStates) {
		return Collections.unmodifiableSortedSet(new TreeSet<RdxUserState>(
				Arrays.asList(userStates)));
	}

	public String getValue() {
		return this.value;
	}

	static {
		final Map<RdxUserState, Set<RdxUserState>> tmp = new HashMap<RdxUserState, Set<RdxUserState>>();

		tmp.put(PENDING, unmodifiableSet(PENDING, REJECTED, ACTIVE, DELETED));
		tmp.put(ACTIVE, unmodifiableSet(ACTIVE, SUSPENDED, DISABLE));
		tmp.put(REJECTED, unmodifiableSet(REJECTED, DELETED));
		tmp.put(DISABLE, unmodifiableSet(DISABLE, ACTIVE, DELETED));
		tmp.put(SUSPENDED, unmodifiableSet(SUSPENDED, DELETED));
		tmp.put(DELETED, unmodifiableSet(DELETED));
	}

	public static SortedSet<RdxUserState> getAllowedSearchable() {
		// The arguments come in the order REJECTED, PENDING, ACTIVE, DISABLE, but the TreeSet
		// returns PENDING, REJECTED, ACTIVE, DISABLE. SUSPENDED and DELETED are left out, and
		// adding to the result throws UnsupportedOperationException.
		return unmodifiableSet(REJECTED, PENDING, ACTIVE, DISABLE);
	}

}
