/*
 * Declares a lookup of one library batch by its id, on top of the generic DAO contract.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface BatchDAO extends GenericDAO{
	RdxLibraryBatch getRdxLibraryBatch(final Integer batchId);

}
