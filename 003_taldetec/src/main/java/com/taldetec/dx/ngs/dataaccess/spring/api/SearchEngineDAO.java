/*
 * Exposes raw Hibernate Criteria: one method creates a Criteria for a Class, and the other two
 * take one and return an untyped List or a Long count.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.hibernate.Criteria;

public interface SearchEngineDAO extends GenericDAO{

	public Criteria getCriteria(Class c);

    public List getByCriteria(Criteria criteria);

    public Long getCount(Criteria criteria);

}
