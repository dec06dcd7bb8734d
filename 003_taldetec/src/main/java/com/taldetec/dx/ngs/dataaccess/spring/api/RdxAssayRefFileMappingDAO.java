/*
 * Adds to GenericDAO one delete of referenced file mappings by assay id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface RdxAssayRefFileMappingDAO extends GenericDAO {

	void deleteReferencedFilesByAssayId(Integer assayId);

	
}
