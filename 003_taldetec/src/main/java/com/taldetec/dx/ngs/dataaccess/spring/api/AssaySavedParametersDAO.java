package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * DAO for parameters saved against an assay, looked up by assay id and a numeric type.
 */
public interface AssaySavedParametersDAO extends GenericDAO{
    
    /**
     * Gets the parameters list.
     *
     * @param assayId the assay id
     * @param type the type
     * @return the parameters list
     * @throws GRDatabaseException the GR database exception
     */
    List<RdxAssaySavedParameters> getParametersList(Integer assayId, Integer type) throws GRDatabaseException;

}
