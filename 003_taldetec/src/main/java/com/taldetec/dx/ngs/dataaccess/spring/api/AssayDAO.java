package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.hibernate.HibernateException;
import org.springframework.data.domain.Pageable;

/**
 * The Interface AssayDAO.
 */
public interface AssayDAO extends GenericDAO{
    
    /**
     * Gets the creates template list based on assay type.
     *
     * @param type the type
     * @return the template by type
     */
    List<RdxAssay> getTemplateByType(String type);
    
    /**
     * Gets the panle details.
     *
     * @return the panle details
     * @throws HibernateException the hibernate exception
     */
    List getPanleDetails() throws HibernateException;
    
    /**
     * Returns all the reanalysis templates to be installed.
     * 
     * @param request
     * @return
     */
    List<RdxAssay> getInstallTemplate(Pageable request);
    
    /**
     * Get a reanalysis template count created from the non obsolete workflows.
     * 
     * @return
     */
    Long getInstallTemplateCount();
    
    /**
     * Gets the list by descending on created date.
     *
     * @return the list by descending on created date
     * @throws GRDatabaseException the GR database exception
     */
    List<RdxAssay> getListByDescendingOnCreatedDate() throws GRDatabaseException;

    /**
     * Gets the reanalysis assay by assay id.
     *
     * @param assayId the assay id
     * @return the creates reanalysis assay by assay id
     * @throws GRDatabaseException the GR database exception
     */
    List<RdxAssay> getReanalysisAssayByAssayId(Integer assayId)
            throws GRDatabaseException;

    /**
     * Gets the creates template list based on assay type and version.
     *
     * @param type the type
     * @param version the version
     * @return the template by type and version
     * @throws GRDatabaseException the GR database exception
     */
    List<RdxAssay> getTemplateByTypeAndVersion(String type, String version)
            throws GRDatabaseException;

    /**
     * Gets the assay by id.
     *
     * @param assayId the assay id
     * @return the assay by id
     * @throws GRDatabaseException the GR database exception
     */
    List<RdxAssay> getAssayByID(Integer assayId) throws GRDatabaseException;

    /**
     * Gets the assay by unique id.
     *
     * @param uniqueId the unique id
     * @return the assay by unique id
     * @throws GRDatabaseException the GR database exception
     */
    RdxAssay getAssayByUniqueId(Integer uniqueId) throws GRDatabaseException;

    /**
     * Gets the assay list.
     *
     * @return the assay list
     */
    List<RdxAssay> getAssayList(String name, int start, int limit, String sortField, String sortOrder);

    /**
     * Gets the assay list.
     *
     * @param filter filter is a flag for the workflow list and according to it returns workflow list.
     * @return the assay list
     */
    List<RdxAssay> getAssayList(String name, int start, int limit, String sortField, String sortOrder, String filter);
    
    /**
     * Gets the record count.
     *
     * @param name the name
     * @return the record count
     */
    long getAssayListCount(String name);

    /**
     * Gets the assay list count.
     *
     * @param name the name
     * @param filter the filter
     * @return the assay list count
     */
    long getAssayListCount(String name, String filter);

    /**
     * Retrieves the list of assays which use given hotspot file.
     *
     * @param hotspotFile hospot file name
     * @return List<RdxAssay> or null if not found
     */
    List<RdxAssay> getAssayListByHotspotfile(String hotspotFile);

    /**
     * Retrieves the list of assays which have regions file as given.
     *
     * @param regionFile region file name
     * @return list of Assays or null if none.
     */
    List<RdxAssay> getAssayListByRegionfile(String regionFile);

    /**
     * Gets the assay by name.
     *
     * @param name the name
     * @return the assay by name
     */
    RdxAssay getAssayByName(String name);

    /**
     * Deletes assay and it's associated objects with given assayId
     *
     * @param assayId assayId
     */
    void deleteAssay(Integer assayId);

    /**
     * This method return count of assays with certain name
     *
     * @param name the assay name
     *
     * @return count
     */
    long getAssayCountByName(String name);


	/**
	 * Returns the assays linked to the given filter chain.
	 */
	List<RdxAssay> getAssaysByFilterChain(String filterChain);

	/**
     * Retrieves the list of assays which have fusion panel file as given.
     *
     * @param fusionPanelFile fusionpanel file name
     * @return list of Assays or null if none.
     */
    List<RdxAssay> getAssayListByFusionPanelFile(String fusionPanelFile);
    
    /**
     * Retrieves the list of assays which have fusion reference file as given.
     *
     * @param fusionReferenceFile fusion reference file name
     * @return list of Assays or null if none.
     */
    List<RdxAssay> getAssayListByFusionReferenceFile(String fusionReferenceFile);

	/**
	 * Like the lookups by annotation set, filter chain and classification set below, this excludes
	 * obsolete assays.
	 */
	List<RdxAssay> getNonObsoleteAssayListByAnnotationSet(String annotationSet);
	
	List<RdxAssay> getNonObsoleteAssayListByFilterChain(String filterChain);
	
	List<RdxAssay> getNonObsoleteAssayListByClassificationSet(Integer classificationSetId);
	
	/**
	 * get list of RdxAssays associated with the specified cnvBaseline
	 * 
	 * @param cnvBaselineId
	 * @return
	 */
	List<RdxAssay> getAssayByCNVBaselineId(Integer cnvBaselineId);
	
}
