package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * Represents a DAO for all Information related to audit objects
 *
 */
public interface AuditObjectDAO extends GenericDAO {

     /**
      * Fetches the audit object by object name
      *
      * @param objectName the object name
      * @return the audit object by object name
      */
     RdxAuditesigobjects getAuditObjectByObjectName(String objectName);

     /**
      * Returns all audit objects for audit records.
      *
      * @return the all audit objects
      */
     List<RdxAuditesigobjects> getAllAuditObjects();
     
     /**
      * Returns all non-silent audit objects reserved for audit records
      * that is objects which should be displayed on the front-end UI.
      *
      * @return non-silent audit objects.
      */
     List<RdxAuditesigobjects> getNonSilentAuditableObjectList();
}
