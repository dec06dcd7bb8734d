/*
 * Orders variants in ascending order by fusion read count, parsing each count from its string form
 * as a double.
 */
package com.taldetec.dx.ionreporter.mongo;

import java.util.Comparator;

public class FusionReadCountComparator implements Comparator<RdxVariant> {
	
	@Override
	public int compare(final RdxVariant obj1,final RdxVariant obj2){
		try {
			
			 // Each count is parsed again for every comparison; with "3" and "12" the first test
			 // gives -1.
			 if(Double.parseDouble(obj1.getFusionReadCounts()) < Double.parseDouble(obj2.getFusionReadCounts())) {
	        	 return -1;
	         } else if (Double.parseDouble(obj1.getFusionReadCounts()) == Double.parseDouble(obj2.getFusionReadCounts())) {
	        	 return 0;
	         } else{
	        	 return 1;
	         }
		} catch (NumberFormatException e) {
			// A count that fails to parse makes the pair compare equal rather than throwing.
			return 0;
		}
		
	}
}
