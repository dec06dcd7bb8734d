package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * The Interface CnvReferenceDAO.
This interface is to interact with DB
 * related to CNV references
 */


public interface CnvReferenceDAO extends GenericDAO{
}
