/*
 * DAO contract, built on GenericDAO, for reading every RdxAuditesigobjects record;
 * HibernateException is unchecked, so the throws clause only documents possible failures.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.hibernate.HibernateException;

public interface AuditesigObjectDAO extends GenericDAO {

    /**
     * Returns all audit objects
     * 
     * @return List<RdxAuditesigobjects>
     * @throws HibernateException
     */
    List<RdxAuditesigobjects> getAllAuditableObjects() throws HibernateException;

}
