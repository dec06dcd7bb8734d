/*
 * Declares one query returning the RdxKitinfoControl list for an int kit info id, with no checked
 * exceptions.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxKitinfoControlDAO extends GenericDAO {
	
	public List<RdxKitinfoControl> getControlsList(int kitInfoId);

}
