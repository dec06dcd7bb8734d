/*
 * Adds to GenericDAO a lookup of a single RdxFsecode by its code string.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxFsecode;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface FsecodeDAO extends GenericDAO {
	
	RdxFsecode getFsecodeByFsecode(String fsecode);

}
