/*
 * Stores and reads custom specimen attributes through the Hibernate helpers and current session
 * inherited from GenericDAOImpl. Saving maps any failure to an RDXException with a message code; a
 * constraint violation is reported as a duplicate, carrying the attribute name. The id and name
 * lookups turn a HibernateException into GRDatabaseException and a null result into
 * GREntityNotFoundException. The paged list checks the sort property and direction against
 * Hibernate's class metadata before they are spliced into the HQL text, and a separate count query
 * supplies the total for paging.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AttributeDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.stereotype.Repository;

/**------------------------------------------------------------------
 * Purpose       : Database layer implementation for Custom Attribute management
 * Description : Concrete implementatio of AttributeDAO
 *------------------------------------------------------------------*/
@Repository
public class AttributeDAOImpl extends GenericDAOImpl implements AttributeDAO {
	private static final Logger LOGGER = Logger
			.getLogger(AttributeDAOImpl.class);

	/**
	 * saveOrUpdate lets Hibernate insert or update the attribute, depending on whether it already
	 * has an identifier.
	 */
	@Override
	public void addOrUpdateCustomAttribute(
			RdxSpecimenAttributes rdxSpecimenAttributes) throws RDXException {
		LOGGER.debug("Start add or update CustomAttribute method execution in DAO");
		try {
			saveOrUpdate(rdxSpecimenAttributes);
		} catch (GRDatabaseException e) {
			LOGGER.error(
					"Error occurred while adding or updating custome attribute",
					e);
			// Only a ConstraintViolationException cause becomes the duplicate-value code, with the
			// attribute name as its message argument; every other database failure gets the
			// generic add code.
			if (e.getCause() instanceof ConstraintViolationException) {
				throw new RDXException(
						DxEConstant.GenericCodeExcpetion.CUSTOME_ATTR_ADD_DUPLICATE_VALUE_EXCEPTION
								.getValue(), e, new String[] { rdxSpecimenAttributes.getAttributeName() });
			} else {
				throw new RDXException(
						DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_ADD_DATABASE_EXCEPTION
								.getValue(), e);
			}
		}
		catch(Exception e) {
			LOGGER.error("Exception Error while adding  or updating custome attribute ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		LOGGER.debug("End of add or update CustomAttribute method execution in DAO");
	}

	/**
	 * To get Specimen Attributes by id
	 * 
	 * @param id
	 * @return RdxSpecimenAttributes
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	public RdxSpecimenAttributes getAttributeById(int id)
			throws GRDatabaseException, GREntityNotFoundException {
		RdxSpecimenAttributes rdxSpecimenAttributes = null;

		try {
			rdxSpecimenAttributes = getById(RdxSpecimenAttributes.class, id);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}

		// A missing row yields a not-found exception labelled "SAMPLE" with the id, never a null
		// return.
		if (rdxSpecimenAttributes == null) {
			throw new GREntityNotFoundException("SAMPLE", Integer.valueOf(id));
		}

		return rdxSpecimenAttributes;
	}

	/**
	 * To get Specimen Attributes by name
	 * 
	 * @param name
	 * @return RdxSpecimenAttributes
	 * @throws GRDatabaseException
	 * @throws GREntityNotFoundException
	 */
	public RdxSpecimenAttributes getAttributeByName(String name)
			throws GRDatabaseException, GREntityNotFoundException {

		RdxSpecimenAttributes rdxSpecimenAttributes = null;

		try {
			// The name is matched against the attributeName property of the entity.
			rdxSpecimenAttributes = getEntityByName(
					RdxSpecimenAttributes.class, name, "attributeName");
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}

		if (rdxSpecimenAttributes == null) {
			throw new GREntityNotFoundException("SAMPLE", name);
		}

		return rdxSpecimenAttributes;
	}

	public List<RdxSpecimenAttributes> getSpecimenAttributes() {

		// There is no restriction, order or paging, so every attribute row is returned.
		Criteria criteria = getCurrentSession().createCriteria(
				RdxSpecimenAttributes.class);
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxSpecimenAttributes> getSampleAttributeList(int firstResult,
                                                              int pageSize, String orderProperty, String orderDirection) {
		LOGGER.debug("Start getSortedAttributeList method execution in DAO");
		List<RdxSpecimenAttributes> sampleAttributeList = null;
		
		// This check must run before the HQL is built, because the property and direction are
		// concatenated into the query text.
		checkOrdering(RdxSpecimenAttributes.class, orderProperty, orderDirection);
		StringBuilder sampleAttributeHQL = new StringBuilder();
		sampleAttributeHQL.append("select sa from RdxSpecimenAttributes sa order by ");
		// For example, "attributeName" and "desc" give "select sa from RdxSpecimenAttributes sa
		// order by attributeName desc".
		sampleAttributeHQL.append(orderProperty);
		sampleAttributeHQL.append(" ");
		sampleAttributeHQL.append(orderDirection);
		
		Query sampleAttributeHQLQuery = getCurrentSession().createQuery(sampleAttributeHQL.toString());
		// firstResult is a zero-based row offset, so 20 with a page size of 10 returns rows 21 to
		// 30.
		sampleAttributeHQLQuery.setFirstResult(firstResult);
		sampleAttributeHQLQuery.setMaxResults(pageSize);
		
		sampleAttributeList = sampleAttributeHQLQuery.list();
		LOGGER.debug("End of getSortedAttributeList method execution in DAO");
		
		return sampleAttributeList;
	}

	private void checkOrdering(Class<?> entityClass, String orderProperty, String orderDirection) {
		ClassMetadata metadata = getCurrentSession().getSessionFactory().getClassMetadata(entityClass);
		// The property must be the identifier property or one of the mapped property names of the
		// entity; null is rejected.
		if (orderProperty == null || !(orderProperty.equals(metadata.getIdentifierPropertyName())
				|| Arrays.asList(metadata.getPropertyNames()).contains(orderProperty))) {
			throw new IllegalArgumentException("Unknown order property: " + orderProperty);
		}
		String direction = orderDirection == null ? null : orderDirection.trim();
		// The direction is trimmed and may be empty, which leaves the database's default order, or
		// asc or desc in any case; null or any other word is rejected.
		if (direction == null || (!direction.isEmpty() && !"asc".equalsIgnoreCase(direction)
				&& !"desc".equalsIgnoreCase(direction))) {
			throw new IllegalArgumentException("Unknown order direction: " + orderDirection);
		}
	}
	
	
	@Override
	public Long getRowCountForRdxSampleAttributes() {
		Criteria countCriteria = getCurrentSession().createCriteria(RdxSpecimenAttributes.class);
		// The rowCount projection makes uniqueResult return the total as a Long.
		Long count = (Long) countCriteria.setProjection(Projections.rowCount()).uniqueResult();
		return count;
	}
}
