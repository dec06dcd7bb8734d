/*
 * Reads gene files (RdxGenefile) and their gene rows (RdxGenes) through the current Hibernate
 * session from RdxGenericDAOImpl. Fixed lookups use HQL, and lookups whose filters or paging are
 * added piece by piece use Criteria. Most file lookups filter on the state column with literal
 * values such as Active, INVALID and Delete. Gene rows are tied to their file through the
 * rdxGenefile association. Paged reads have separate count queries, and no method opens or commits
 * a transaction itself.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class GenesDAOImpl extends RdxGenericDAOImpl implements GenesDAO {

	// order by cannot be bound as a parameter, so only plain property paths are accepted
	private static final Pattern ORDER_PROPERTY_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	@Override
	public RdxGenefile getByFileName(String fileName) {
		// uniqueResult returns null when no Active file has this file name and throws if more than
		// one does.
		String sqlQuery = "select r from RdxGenefile r where r.fileName =:fileName and r.state =:state";
		Query query = getCurrentSession().createQuery(sqlQuery);;
		query.setParameter("fileName", fileName);
		query.setParameter("state", "Active");
		return (RdxGenefile) query.uniqueResult();
	}

	@Override
	public RdxGenefile getByShortName(String name) {
		// Same single-row rule as getByFileName, keyed on the short name column instead.
		String sqlQuery = "select r from RdxGenefile r where r.name =:name and r.state =:state";
		Query query = getCurrentSession().createQuery(sqlQuery);;
		query.setParameter("name", name);
		query.setParameter("state", "Active");
		return (RdxGenefile) query.uniqueResult();
	}
	
	@Override
	public List<RdxGenefile> listGeneFiles(Pageable pageable) {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenefile.class);
		// Both exclusions must hold, so rows in any other state are returned, Active or not; a
		// null state fails both SQL inequality tests and is left out.
		criteria.add(Restrictions.ne("state", "INVALID"));
		criteria.add(Restrictions.ne("state", "Delete"));
		// for page number
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		// Rows are skipped by whole pages: page 2 with size 10 starts at row 20.
		criteria.setFirstResult(firstResult);

		// for page size
		criteria.setMaxResults(pageable.getPageSize());
		// for sort order and column name
		if (pageable.getSort() != null) {
			Sort.Order sortOrder = null;
			Iterator<Sort.Order> sortIterator = pageable.getSort().iterator();
			// Each Sort.Order adds one ORDER BY term in iteration order, so the first one is the
			// primary sort key; the property name goes to Hibernate as given.
			while (sortIterator.hasNext()) {
				sortOrder = sortIterator.next();
				String sortDirection = sortOrder.getDirection().name();
				Order order = null;
				if ("ASC".equals(sortDirection)) {
					order = Order.asc(sortOrder.getProperty());
					criteria.addOrder(order);
				} else if ("DESC".equals(sortDirection)) {
					order = Order.desc(sortOrder.getProperty());
					criteria.addOrder(order);
				}
			}
		}
		return criteria.list();
	
	}
	
	
	
	@Override
	public long getCountlistGeneFiles() {
		// Counts only Active rows, a narrower filter than the two inequality tests in
		// listGeneFiles; HQL count(*) yields a Long, which the cast unboxes.
		String sqlQuery = "select count(*)  from RdxGenefile r where r.state =:state";
		Query query = getCurrentSession().createQuery(sqlQuery);;
		query.setParameter("state", "Active");
		return (long) query.uniqueResult(); 
	}
	@Override
	public List<RdxGenefile> listValideGeneFiles() {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenefile.class);
		// Both conditions must hold: the file has to be Active and Locked.
		criteria.add(Restrictions.eq("state", "Active"));	
		criteria.add(Restrictions.eq("status", "Locked"));
		return criteria.list();
	}

	@Override
	public List<RdxGenes> listGeneByGeneFile(Integer id) {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenes.class);
		// Matches on the owning file's id through the association path; an unknown id yields an
		// empty list.
		criteria.add(Restrictions.eq("rdxGenefile.id", id));
		return criteria.list();		
	}

	@Override
	public List<RdxGenes> getGenesListByGeneFile(Integer genefileId,
			int firstResult, int pageSize, String orderProperty, String orderDirection) {
		// The property is concatenated into the HQL text, so only letters, digits, underscores and
		// dots are allowed. geneName or rdxGenefile.name pass, while "geneName desc" fails on the
		// space and raises IllegalArgumentException before any query runs.
		if (orderProperty == null || !ORDER_PROPERTY_PATTERN.matcher(orderProperty).matches()) {
			throw new IllegalArgumentException("Invalid order property: " + orderProperty);
		}
		// Any value other than desc, in any case, sorts ascending: DESC gives desc, while null or
		// ASC gives asc.
		String direction = "desc".equalsIgnoreCase(orderDirection) ? "desc" : "asc";
		String sql = "select genes from RdxGenes genes where genes.rdxGenefile.id = :genefileId "
				+ "order by " + orderProperty + " " + direction;
		Query query = getCurrentSession().createQuery(sql);
		query.setParameter("genefileId", genefileId);
		// firstResult is a row offset, not a page number, so the caller passes page times size.
		query.setFirstResult(firstResult);
		query.setMaxResults(pageSize);
		return query.list();
	}

	@Override
	public long getGenesCountByGeneFile(Integer genefileId) {
		// Counts every gene row of the file, with no state condition.
		String sql = "select count(*) from RdxGenes genes where genes.rdxGenefile.id = :genefileId";
		Query query = getCurrentSession().createQuery(sql);
		query.setParameter("genefileId", genefileId);
		return (long) query.uniqueResult();
	}

	@Override
	public List<RdxGenes> getGeneByGeneNameandMutationID(String geneName,
			String mutationID) {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenes.class);
		criteria.add(Restrictions.eq("geneName", geneName));
		// Both the gene name and the mutantId column must match; several rows can come back.
		criteria.add(Restrictions.eq("mutantId", mutationID));
		return criteria.list();	
	}

	@Override
	public List<RdxGenes> getGenesByGeneNames(List<String> geneNames) {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenes.class);
		// Restrictions.in turns geneNames into a single SQL IN list.
		criteria.add(Restrictions.in("geneName", geneNames));
		return criteria.list();
	}
	
	@Override
	public List<RdxGenes> getRdxGenesWithAssayId(Integer assayId) {
		// Two inner joins walk from gene to file to assay, so genes whose file has no assay never
		// appear.
		String sqlQuery = "select r from RdxGenes r join r.rdxGenefile rgf join rgf.rdxAssay rgfa where rgfa.id =:assayId";
		Query query = getCurrentSession().createQuery(sqlQuery);
		query.setParameter("assayId", assayId);
		return query.list();
	}
	@Override
	public List<RdxGenefile> getFileByFileName(String fileName) {
		// Unlike getByFileName, no state filter is applied, and every matching file in any state
		// comes back as a list.
		String sqlQuery = "select r from RdxGenefile r where r.fileName =:fileName";
		Query query = getCurrentSession().createQuery(sqlQuery);;
		query.setParameter("fileName", fileName);		
		return query.list();
	}
	
	@Override
	public List<RdxGenefile> getFilesLikeFileName(String fileName) {
		String sqlQuery = "select r from RdxGenefile r  where r.fileName like :fileName";
		Query query = getCurrentSession().createQuery(sqlQuery);;
		// The trailing % makes this a prefix match; a % or _ inside fileName also acts as a LIKE
		// wildcard.
		query.setParameter("fileName", fileName + "%");		
		return query.list();
	}

	@Override
	public List<RdxGenefile> listGeneFiles() {
		return null;
	}
	
	@Override
	public RdxGenefile getRdxGenefileById(Integer id) {
		Criteria criteria = getCurrentSession().createCriteria(RdxGenefile.class);
		criteria.add(Restrictions.eq("id", id));
		// id is the primary key, so at most one row matches, and null comes back when none does.
		return (RdxGenefile) criteria.uniqueResult();
	}
	@Override
	public List<RdxGenefile> listInvalidGeneFilesByFileName(String fileName) {

		Criteria criteria = getCurrentSession().createCriteria(RdxGenefile.class);
		// Returns files whose name differs from the given one and whose state is not INVALID; rows
		// with a null fileName or state fail the SQL inequality and drop out.
		criteria.add(Restrictions.ne("fileName", fileName));
		criteria.add(Restrictions.ne("state", "INVALID"));
		return criteria.list();
	}
}
