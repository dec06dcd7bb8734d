package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * The Interface AssayparametersDAO.
 */
public interface AssayparametersDAO extends GenericDAO{
    
    /**
     * Gets the parameters list.
     *
     * @param name the name
     * @param className the class name
     * @param version the version
     * @return the parameters list
     */
    List<RdxAssayparameters> getParametersList(String name, String className, String version);

    /**
     * Gets the parameters list.
     *
     * @param parameter id list.
     * @return the parameters list
     * @throws GRDatabaseException 
     */
	List<RdxAssayparameters> getParametersListByIds(
			List<Integer> parameterIdList) throws GRDatabaseException;
	
	/**
	 * Gets the list of RdxAssayParameters object for the given assay Id.
	 * @param assayId
	 * @param type
	 * @param visible
	 * @return
	 * @throws GRDatabaseException
	 */
	List<RdxAssayparameters> getParametersList(Integer assayId, String type, Integer version, boolean visible) throws GRDatabaseException;
	
	/**
	 * Gets the list of Edited parameters for the given assay Id.
	 * @param assayId
	 * @param paramType
	 * @return
	 * @throws GRDatabaseException
	 */
	List<RdxAssayparameters> getParametersListForEdit(Integer assayId, String paramType, String className) throws GRDatabaseException;
	
	/**
	 * Gets a list of RdxAssayParamaters object which were edited
	 * for a given workflow
	 * @param assayId
	 * @return
	 * @throws GRDatabaseException
	 */
	List<RdxAssayparameters> getEditedParametersList(Integer assayId) throws GRDatabaseException;
}
