/*
 * Reads DNA barcode entities through Hibernate, by numeric id, by the "idStr" property, by name
 * with paging and sorting plus a matching count, or by the barcoding kit of an assay. The
 * single-entity lookups delegate to the inherited generic helpers and log and rethrow their
 * exceptions unchanged. The name queries wrap HibernateException in GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class BarcodeDAOImpl extends GenericDAOImpl implements BarcodeDAO {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(BarcodeDAOImpl.class.getName());

	/**
	 * These are compared with Sort.Direction enum names to map Spring sort orders onto Hibernate
	 * orders.
	 */
	private static final String ASC = "ASC";
	private static final String DESC = "DESC";

	@Override
	public RdxDnabarcode getBarcodeById(int id) throws GRDatabaseException,
			GREntityNotFoundException {
		RdxDnabarcode barcode = null;
		try {
			// Missing rows surface as GREntityNotFoundException from the generic helper, not as a
			// null return.
			barcode = this.getById(RdxDnabarcode.class, id);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while getting barcode by id {}", e);
			throw e;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error while getting barcode by id {}", e);
			throw e;
		}
		return barcode;
	}

	@Override
	public RdxDnabarcode getBarcodeByIdStr(String idStr)
			throws GRDatabaseException, GREntityNotFoundException {
		RdxDnabarcode barcode = null;
		try {
			// Matches the given string against the entity's "idStr" property instead of its
			// primary key.
			barcode = this.getEntityByName(
					RdxDnabarcode.class, idStr, "idStr");
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while getting barcode by idstr {}", e);
			throw e;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error while getting barcode by idstr {}", e);
			throw e;
		}
		return barcode;
	}

	@Override
	public List<RdxDnabarcode> getBarcodesByName(String name, Pageable pageable)
			throws GRDatabaseException {
		try {
			Criteria criteria = this.getCurrentSession().createCriteria(RdxDnabarcode.class);
			criteria.add(Restrictions.eq("name", name));
			// Pageable page numbers start at zero, so page 2 with size 20 skips 40 rows and
			// returns rows 40 to 59.
			int firstResult = pageable.getPageNumber() * pageable.getPageSize();
			criteria.setFirstResult(firstResult);
			criteria.setMaxResults(pageable.getPageSize());
			if (pageable.getSort() != null) {
				// Orders are added in iteration order, so the first Sort.Order is the primary sort
				// key.
				Iterator<Sort.Order> iterator = pageable.getSort().iterator();
				while (iterator.hasNext()) {
					Sort.Order order = iterator.next();
					String direction = order.getDirection().name();
					Order hibernateOrder = null;
					// A direction that is neither ASC nor DESC adds no ordering.
					if (ASC.equals(direction)) {
						hibernateOrder = Order.asc(order.getProperty());
						criteria.addOrder(hibernateOrder);
					} else if (DESC.equals(direction)) {
						hibernateOrder = Order.desc(order.getProperty());
						criteria.addOrder(hibernateOrder);
					}
				}
			}
			return criteria.list();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting RdxDnabarcode by type {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@Override
	public Long getBarcodesByNameCount(String name) throws GRDatabaseException {
		try {
			Criteria criteria = this.getCurrentSession().createCriteria(RdxDnabarcode.class);
			criteria.add(Restrictions.eq("name", name));
			// Counts every barcode with this name, ignoring paging, so callers can pair it with
			// getBarcodesByName to compute page totals.
			return (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
		} catch (HibernateException e) {
			LOGGER.error("Error while getting RdxDnabarcode by type {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@Override
	public List<RdxDnabarcode> getBarcodesByAssayId(final Integer assayId) {
		StringBuilder builder = new StringBuilder();
		// Joins an assay's barcoding kit to each barcode's kit, returning every barcode of that
		// kit, or an empty list when nothing matches.
		builder.append("select bcode from RdxDnabarcode bcode, RdxAssay ra ");
		builder.append("where ra.id = :assayId and ");
		builder.append("ra.rdxKitinfoByBarcodingkitId.id=bcode.rdxKitinfo.id");
		String queryString = builder.toString();
		Query query = this.getCurrentSession().createQuery(queryString);
		query.setParameter("assayId", assayId);
		return query.list();
	}
}
