/*
 * Declares queries for the ReferenceFile entity and extends both GenericDAO and ReferenceFileDAO,
 * so an implementation has to satisfy both contracts. Queries filter by country, application type,
 * product Version and flags such as masterReference. Listing calls come in unpaged, Spring
 * Pageable and int first/max forms. Only the two lookups that take an operation argument declare
 * checked exceptions.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceFileDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface RdxReferenceFileDAO extends GenericDAO, ReferenceFileDAO {

  /**
   * Paged through a Spring Pageable. getReferenceFilesCount takes the same country and Version
   * pair without the Pageable.
   */
  List<ReferenceFile> getReferenceFiles(String country, Version productVersion, Pageable pageable);
  
  Long getReferenceFilesCount(String country, Version productVersion);

  List<ReferenceFile> getRefrenceFileById(String country);

  List<ReferenceFile> getReferences();

  List<ReferenceFile> getReferenceFiles(String applicationType, String microbesAlgorithm,
    String operation, boolean masterReference, Version ver)
          throws GRDatabaseException, GREntityNotFoundException;

  List<ReferenceFile> getValidFusionReferences();

  List<ReferenceFile> getLockedReferencesByAppType(String applicationType);

  List<ReferenceFile> getValidReferencesByAppType(String applicationType);
  
  ReferenceFile getReferencesByID(String referenceName);
  
  Long getReferenceFilesCountValue(String country, Version ver);
  
  ReferenceFile getReferencesHotspotFileByfileName(String hotspotFileName);
  
  /**
   * Third getReferenceFiles overload: it takes an array of codes to exclude instead of a Version,
   * and declares no checked exceptions.
   */
  List<ReferenceFile> getReferenceFiles(String applicationCode,
	      String[] excludedcode, boolean masterReference);
  
  /**
   * Returns raw Object[] rows rather than ReferenceFile entities, so callers read each value by
   * its position in the row.
   */
  List<Object[]> getRefernceFilesUsingHQL(String crId, Version productVersion,
	      Pageable page);

  List<ReferenceFile> getFusionPanelByFusionReference(String applicationType,
			String microbesAlgorithm, String operation, String fusionPanel,
			boolean masterReference, Version ver) throws GRDatabaseException,
			GREntityNotFoundException;
  
  public ReferenceFile getReferenceGenomeByName(String referenceGenome);
  
  /**
   * Paged forms of getValidReferencesByAppType and getLockedReferencesByAppType that use int first
   * and max with order and value strings rather than a Pageable.
   */
  public List<ReferenceFile>  getValidReferencesByAppType(String appType, int first, int max, String order, String value);
  public List<ReferenceFile> getLockedReferencesByAppType(String appType, int first, int max, String order, String value);
}
