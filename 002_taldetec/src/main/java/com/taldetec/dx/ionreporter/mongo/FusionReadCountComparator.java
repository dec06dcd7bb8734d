package com.taldetec.dx.ionreporter.mongo;

import java.util.Comparator;

/**
 * Orders variants by fusion read count, parsed as a number rather than compared as text.
 */
public class FusionReadCountComparator implements Comparator<RdxVariant> {
	
	@Override
	public int compare(final RdxVariant obj1,final RdxVariant obj2){
		try {
			
			 // Numeric comparison: "9" sorts before "10", unlike string order.
			 if(Double.parseDouble(obj1.getFusionReadCounts()) < Double.parseDouble(obj2.getFusionReadCounts())) {
	        	 return -1;
	         } else if (Double.parseDouble(obj1.getFusionReadCounts()) == Double.parseDouble(obj2.getFusionReadCounts())) {
	        	 return 0;
	         } else{
	        	 return 1;
	         }
		} catch (NumberFormatException e) {
			// Unparsable counts sort before numeric ones and compare among themselves as text,
			// so such rows keep a defined position relative to others.
			boolean numeric1 = isNumeric(obj1.getFusionReadCounts());
			boolean numeric2 = isNumeric(obj2.getFusionReadCounts());
			if (numeric1 != numeric2) {
				return numeric1 ? 1 : -1;
			}
			return obj1.getFusionReadCounts().compareTo(obj2.getFusionReadCounts());
		}
		
	}

	private static boolean isNumeric(final String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
