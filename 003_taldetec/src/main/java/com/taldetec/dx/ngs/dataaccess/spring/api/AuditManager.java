package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.mgc.entities.Role;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The Interface AuditManager.
 */
@SuppressWarnings("rawtypes")
public interface AuditManager<T> {

    /**
     * The entity revision history retrieves the details of each revision
     * of an entity, including the revision meta data.
     * 
     * @param entityClass JPA entity class.
     * @param id identifier of the entity.
     * @return Map<Integer, AuditData<T>> revision history.
     * @throws GRAuditException the gR audit exception
     */
    Map<Integer, AuditData<T>> getEntityHistory(Class<T> entityClass, Serializable id)
            throws GRAuditException;

    /**
    * The entity revision history based on the page from and to revision.
    * 
    * @param revisionClass JPA entity class.
    * @param id identifier of the entity.
    * @param startRevisionId start revision. 
    * @param endRevisionId endpoint.
    * @return Map<Integer, AuditData<T>> revision history.
    * @throws GRAuditException the gR audit exception
    */
    Map<Integer, AuditData<T>> getEntityHistory(Class<T> revisionClass,
            Serializable id, Integer startRevisionId, Integer endRevisionId)
            throws GRAuditException;

    /**
     * The entity at a given revision.
     * 
     * @param revisionClass JPA entity class.
     * @param id identifier of the entity.
     * @param revisionId revision identifier.
     * @param includeDeletions includes/exclude deleted entity.
     * @return AuditData<T> the entity at the revision.
     * @throws GRAuditException the gR audit exception
     */
    AuditData<T> getEntityAtRevision(Class<T> revisionClass,
            Serializable id, int revisionId, boolean includeDeletions)
            throws GRAuditException;

    /**
     * The audit records for a given audited revision.
     *
     * @param revisionId user requested revision.
     * @return <T> audit records.
     * @throws GRAuditException the gR audit exception
     */
    GRRevEntity getAudit(int revisionId) throws GRAuditException;

    /**
     * The all audit records for a given audited revision.
     *
     * @param start the start
     * @param limit the limit
     * @param sortField the sort field
     * @param sortOrder the sort order
     * @return <T> audit records.
     * @throws GRAuditException the gR audit exception
     */
    List<GRRevEntity> getAllAuditRecords(int start, int limit,
            String sortField, String sortOrder) throws GRAuditException;

    /**
     * Gets the all audit records.
     *
     * @param criteria of orders.
     * @return List<GRRevEntity> audit records.
     * @throws GRAuditException the gR audit exception
     */
    List<GRRevEntity> getAllAuditRecords(Map criteria) throws GRAuditException;

    /**
     * The count of audit records.
     * 
     * @return long audit records count.
     */
    long getGRRevEntityCount();

    /**
     * The last revision of an entity.
     *
     * @param entityClass the entity class
     * @param id identifier of the entity.
     * @return <T> revision.
     * @throws GRAuditException the gR audit exception
     */
    T getEntityLastRecord(@SuppressWarnings("rawtypes") Class entityClass, Serializable id) throws GRAuditException;

    
    /**
     * Gets the user name.
     *
     * @param userId the user id
     * @return the user name
     */
    String getUserName(String userId);

    /**
     * Get the revision count for an entity's life time currently.
     * 
     * @param entityClass
     * @param entityId
     * @return
     * @throws GRAuditException
     */
    int getRevisionCount(Class<T> entityClass, Serializable entityId)
            throws GRAuditException;

    /**
     * Returns the entity states of the given class at one revision, keyed by an Integer.
     */
    Map<Integer, AuditData<T>> getAllEntityAtRevision(Class<T> entityClass,
            int revisionId) throws GRAuditException;
    
    /**
     * Ids and revision are passed as strings, so callers must format them to match the stored
     * audit data.
     */
    boolean isAuditRecordPresent(String entityName, String id, String revision);

    /**
     * Returns the list of Role audit records for the given role.
     * 
     * @param roleId role id
     * @return list of Role records.
     */

	List<Role> getRoleAuditRecords(int roleId);
}
