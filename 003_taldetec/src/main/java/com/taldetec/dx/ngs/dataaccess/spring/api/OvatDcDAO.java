/*
 * Looks up RDXOvatDcInfo: one record for a DC file name, or a list matching a search string.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RDXOvatDcInfo;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface OvatDcDAO extends GenericDAO {

	public RDXOvatDcInfo getOvatDcInfo(String dcFile);
	
	public List<RDXOvatDcInfo> getAllOvatDcInfoFiles(String searchString);
}
