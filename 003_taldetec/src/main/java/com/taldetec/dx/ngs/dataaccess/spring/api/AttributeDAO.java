package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * The Interface AttributeDAO.
 This interface is to interact with DB
 * related to all specimen attribute objects
 */

public interface AttributeDAO extends GenericDAO {

    /**
     * Add or update attribute.
     *
     * @param attribute the RdxSpecimenAttributes attribute
     */
    void addOrUpdateCustomAttribute(RdxSpecimenAttributes attribute);


    /**
     * Get attribute by id.
     *
     * @param attributeId the attribute id
     * @return the attribute by id
     * @throws GRDatabaseException the GR database exception
     * @throws GREntityNotFoundException the GR entity not found exception
     */
    RdxSpecimenAttributes getAttributeById(int attributeId)  throws GRDatabaseException, GREntityNotFoundException;

    /**
     * get all the RdxSpecimenAttributes objects
     *
     * @return a list of RdxSpecimenAttributes
     */
    List<RdxSpecimenAttributes> getSampleAttributeList(int start, int limit, String sortField, String filter);
    

    /**
     * Gets the row count for rdx sample attributes.
     *
     * @return the row count for rdx sample attributes
     */
    Long getRowCountForRdxSampleAttributes();
    
    
    /**
     * get a specimen attribute object using attribute name
     *
     * @param attributeName
     * @return RdxSpecimenAttributes
     * @throws GRDatabaseException
     * @throws GREntityNotFoundException
     */
    RdxSpecimenAttributes getAttributeByName(String attributeName) throws GRDatabaseException, GREntityNotFoundException;
    
    /**
     * get all specimen attribute objects
     *
     * @return
     */
    List<RdxSpecimenAttributes> getSpecimenAttributes();
    
}
