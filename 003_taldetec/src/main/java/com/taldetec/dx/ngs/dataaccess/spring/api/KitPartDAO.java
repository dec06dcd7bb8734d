/*
 * Looks up RdxKitpart by part number, as a list or as one record via getUniqKitPartByPartnumber.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface KitPartDAO extends GenericDAO {
	
	List<RdxKitpart> getByPartnumber(String partNumber);
	
	RdxKitpart getUniqKitPartByPartnumber(String partNumber);

}
