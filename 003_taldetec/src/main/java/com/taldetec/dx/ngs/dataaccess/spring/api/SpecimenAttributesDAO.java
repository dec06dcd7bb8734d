/*
 * Declares RdxSpecimenAttributes queries: custom non-obsolete and active lists, and a lookup by
 * attribute name. It also declares a page by first, max, sortField and sortOrder, whose total
 * comes from the argument-free getAttributeListCount.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface SpecimenAttributesDAO extends GenericDAO {

	
	  List<RdxSpecimenAttributes> getCustomAndNonObsoluteSpecimenAttributes();
	  
	  List<RdxSpecimenAttributes> getAttributeList(int first, int max, String sortField, String sortOrder);
	  
	  long getAttributeListCount();
	  
	  List<RdxSpecimenAttributes> getActiveSpecimenAttributes();
	  
	  RdxSpecimenAttributes getSpecimenAttributeByName(String attributeName);
}
