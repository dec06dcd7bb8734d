/*
 * Orders Region objects by trimmed name, ignoring case, and returns 0 when either region is null
 * or ValidationUtils.isNullOrEmptyString accepts either name.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Region;

import java.util.Comparator;

public class FileNameComparator<T extends Region> implements Comparator<T> {

	@Override
	public int compare(T region1, T region2) {
			if(region1 != null && region2 != null &&
					!ValidationUtils.isNullOrEmptyString(region1.getName()) && !ValidationUtils.isNullOrEmptyString(region2.getName())) {
				return region1.getName().trim().compareToIgnoreCase(region2.getName().trim());
			}
			return 0;
		
	}
	
}
