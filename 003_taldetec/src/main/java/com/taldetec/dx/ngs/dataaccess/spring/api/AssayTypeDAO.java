package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssayType;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * The interface AssayTypeDAO.
 This interface is to interact with DB
 * related to all assay types
 */


public interface AssayTypeDAO extends GenericDAO {
    
    /**
     * Get all the assay types.
     *
     * @return a list of RdxAssayType
     */
    List<RdxAssayType> getAssayTypes();
}
