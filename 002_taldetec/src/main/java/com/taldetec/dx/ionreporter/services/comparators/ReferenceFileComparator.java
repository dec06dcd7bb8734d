/*
 * Orders reference file records by status or by state, chosen case-insensitively from the field
 * name given at construction. Records whose chosen value is null sort first, and any other field
 * name makes all records compare equal.
 */
package com.taldetec.dx.ionreporter.services.comparators;

import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;

import java.util.Comparator;

/**
 * Comparator class to sort the ReferenceFileDto as per given input
 */
public class ReferenceFileComparator implements Comparator<ReferenceFileDto> {

	private String fieldName;

	public ReferenceFileComparator(String filedName) {
		this.fieldName = filedName;
	}

	@Override
	public int compare(ReferenceFileDto o1, ReferenceFileDto o2) {

		// fieldName must be non-null because it is lowercased on every comparison; for example
		// "STATUS" selects status ordering.
		switch (fieldName.toLowerCase()) {
		case "status":
			return sortByStatus(o1, o2);
		case "state":
			return sortByState(o1, o2);
		default:
			return 0;
		}

	}

	private int sortByStatus(ReferenceFileDto o1, ReferenceFileDto o2) {

		if (o1.getStatus() == null && o2.getStatus() == null) {
			return 0;
		} else if (o1.getStatus() == null) {
			return -1;
		} else if (o2.getStatus() == null) {
			return 1;
		}
		return (o1.getStatus().compareTo(o2.getStatus()));
	}

	private int sortByState(ReferenceFileDto o1, ReferenceFileDto o2) {

		if (o1.getState() == null && o2.getState() == null) {
			return 0;
		} else if (o1.getState() == null) {
			return -1;
		} else if (o2.getState() == null) {
			return 1;
		}
		return (o1.getState().compareTo(o2.getState()));
	}

}
