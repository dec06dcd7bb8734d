/*
 * Reads assay records (RdxAssay) through the session returned by getCurrentSession, and clears an
 * assay's rows from related tables. Most lookups are Criteria queries that filter on association
 * values such as template type, allowed state or referenced file ids. Paged list methods pair with
 * count methods that apply the same filters, so callers can work out page totals:
 * getInstallTemplate goes with getInstallTemplateCount, and each getAssayList overload goes with
 * the matching getAssayListCount overload. The getAssayList overloads splice the caller's sort
 * property and direction into HQL, so they call checkOrderBy before building the query. Some
 * methods log a HibernateException and wrap it in GRDatabaseException, while others let it
 * propagate unchanged.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * DAO implementation for assays.
 */
public class AssayDAOImpl extends RdxGenericDAOImpl implements AssayDAO {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(AssayDAOImpl.class.getName());
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RdxAssay> getTemplateByType(String templateType) {

		// Returns every assay whose template type value equals templateType, or an empty list when
		// none match; Hibernate failures are not caught here.
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.eq("rdxTemplateTypes.value", templateType));
		return closeableCriteria.list();
	}

	@Override
	public List getPanleDetails() throws HibernateException {
		try {

			// The right outer join keeps every reference genome, even one with no content upload.
			// Each row is an Object[] of {genome name, upload name}, and the upload name is null
			// for a genome without uploads.
			String queryStr = "select g.name, c.name from RdxContentupload as c right outer join c.rdxReferencegenome as g";
			Query query = this.getCurrentSession().createQuery(queryStr);
			return query.list();

		} catch (HibernateException e) {
			LOGGER.error(
					"Error while getting details from referenceGenome and ContentUpload {}",
					e);
			// The original exception is rethrown after logging, so callers receive the
			// HibernateException itself rather than a wrapper.
			throw e;
		}
	}

	@Override
	public List<RdxAssay> getInstallTemplate(Pageable pageable) {
		Criteria crit = this.getCurrentSession().createCriteria(RdxAssay.class);
		
		// Only the two install template types are listed. getInstallTemplateCount builds the same
		// list, so the page contents and the total agree.
		List<String> templateList = new ArrayList<String>(); 
		templateList.add("install_pgm");
		templateList.add("install_ws");
		crit.add(Restrictions.in("rdxTemplateTypes.value",templateList));
		
		// Spring page numbers start at zero. For example, page 2 with size 25 gives offset 2 * 25
		// = 50, which returns rows 51 to 75.
		int fstRes = pageable.getPageNumber() * pageable.getPageSize();
		crit.setFirstResult(fstRes);
		crit.setMaxResults(pageable.getPageSize());
		
		// Each Spring sort order is added in sequence, so the first order becomes the primary sort
		// key. The property "state", in any case, is mapped to the rdxAllowedState.value path;
		// every other property name is passed through unchanged and must be an RdxAssay property
		// path.
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> it = pageable.getSort().iterator();
			while(it.hasNext()){
				Sort.Order order = it.next();
				String sortDir = order.getDirection().name();
				org.hibernate.criterion.Order hibernateOrder = null;
				// Spring's Sort.Direction has only ASC and DESC, so each order takes one of these
				// two branches.
				if("ASC".equals(sortDir)){
					if("state".equalsIgnoreCase(order.getProperty())){
						hibernateOrder = org.hibernate.criterion.Order.asc("rdxAllowedState.value");
					}else{
						hibernateOrder = org.hibernate.criterion.Order.asc(order.getProperty());
					}
					crit.addOrder(hibernateOrder);
				}else if("DESC".equals(sortDir)){
					if("state".equalsIgnoreCase(order.getProperty())){
						hibernateOrder = org.hibernate.criterion.Order.desc("rdxAllowedState.value");
					}else{
						hibernateOrder = org.hibernate.criterion.Order.desc(order.getProperty());
					}
					crit.addOrder(hibernateOrder);
				}
			}
		}
		return crit.list();
	}

	@Override
	public Long getInstallTemplateCount() {
		Criteria crit = this.getCurrentSession().createCriteria(RdxAssay.class);
		List<String> templateList = new ArrayList<String>();
		templateList.add("install_pgm");
		templateList.add("install_ws");
		crit.add(Restrictions.in("rdxTemplateTypes.value",templateList));
		// The rowCount projection turns the query into a single count row, which uniqueResult
		// returns as a Long.
		Long count = (Long) crit.setProjection(Projections.rowCount()).uniqueResult();
		return count;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxAssay> getListByDescendingOnCreatedDate() throws GRDatabaseException {
		try{
			Criteria crit = this.getCurrentSession().createCriteria(RdxAssay.class);
			// Keeps only custom templates in the locked state, with the newest createdDate first.
			crit.add(Restrictions.eq("rdxTemplateTypes.value", "custom"));
			crit.add(Restrictions.eq("rdxAllowedState.value", DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue()));
	        org.hibernate.criterion.Order by = org.hibernate.criterion.Order.desc("createdDate");
	        crit.addOrder(by);
			return crit.list();
		}catch(HibernateException e){
			LOGGER.error("Error while getting barcode by id {}", e);
			throw new GRDatabaseException(e);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxAssay> getReanalysisAssayByAssayId(Integer assayId) throws GRDatabaseException {
		try{
			Criteria crit = this.getCurrentSession().createCriteria(RdxAssay.class);
			// Selects assays whose rdxAssay association has the given id and that are flagged as
			// reanalysis assays.
			crit.add(Restrictions.eq("rdxAssay.id", assayId));
			crit.add(Restrictions.eq("isReanalysisAssay", true));
			return crit.list();
		}catch(HibernateException e){
			LOGGER.error("Error while getting barcode by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@Override
	public List<RdxAssay> getTemplateByTypeAndVersion(String templateType,
			String versionId) throws GRDatabaseException {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.eq("rdxTemplateTypes.value", templateType));
		// Both the template type and the mgVersion id must match. HibernateException is not caught
		// here and propagates unwrapped.
		closeableCriteria.add(Restrictions.eq("mgVersion.id", versionId));
		return closeableCriteria.list();
	}
	
	@Override
	public List<RdxAssay> getAssayByID(Integer assayId) throws GRDatabaseException {
		try{
			Criteria closeableCriteria = this.getCurrentSession().createCriteria(RdxAssay.class);
			// Returns the match as a list, which is empty when no assay has this id.
			// getAssayByUniqueId performs the same lookup but returns a single object.
			closeableCriteria.add(Restrictions.eq("id", assayId));
			return closeableCriteria.list();
		}catch(HibernateException e){
			LOGGER.error("Error while getting barcode by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@Override
	public RdxAssay getAssayByUniqueId(Integer assayId) throws GRDatabaseException {
		try{
			Criteria crit = this.getCurrentSession().createCriteria(RdxAssay.class);
			crit.add(Restrictions.eq("id", assayId));
			// uniqueResult returns null when no row matches and throws a HibernateException when
			// more than one matches; that exception is then wrapped below.
			return ((RdxAssay) crit.uniqueResult());
		}catch(HibernateException e){
			LOGGER.error("Error while getting barcode by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	/**
	 * Rejects sort values that are not a plain property path or direction, since
	 * they are concatenated into the HQL.
	 */
	private static void checkOrderBy(String orderBy, String orderDir) {
		// The property must begin with a letter or underscore and continue with letters, digits,
		// underscores or dots. For example, "createdDate" and "rdxAllowedState.value" pass, while
		// "name desc" fails because of the space. A null value skips this check.
		if (orderBy != null && !orderBy.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("Invalid order property");
		}
		// The direction may be asc or desc in any case, with surrounding whitespace, or blank. For
		// example, " DESC " passes and "desc, a.id" fails.
		if (orderDir != null && !orderDir.matches("(?i)\\s*(asc|desc)?\\s*")) {
			throw new IllegalArgumentException("Invalid order direction");
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO#getAssayList(java.lang.String, int, int, java.lang.String, java.lang.String)
	 * 
	 * Get the list of assay by Name with sorting and paging
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssay> getAssayList(String assayName,
			int firstResult, int pageSize, String orderBy, String orderDir) {
		// Validation must come before concatenation, because orderBy and orderDir become part of
		// the HQL text. Every other value is bound as a named parameter.
		checkOrderBy(orderBy, orderDir);
		String hqlQuery = "select a from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay "
				+ "order by a." + orderBy + " " + orderDir ;
		
		// Wrapping assayName in % makes it match anywhere in the displayed name. firstResult is a
		// row offset, not a page number as in getInstallTemplate.
		Query query = this.getCurrentSession().createQuery(hqlQuery)
				.setParameter("assayDisplayedName", "%"+assayName+"%")
				.setParameter("templateType", Constants.TemplateType.CUSTOM.getValue())
				.setParameter("isReanalysisAssay", false)
				.setFirstResult(firstResult)
				.setMaxResults(pageSize);
		return query.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssay> getAssayList(String assayName, int firstResult, int pageSize, String orderBy,
			String orderDir, String assayState) {
		checkOrderBy(orderBy, orderDir);
		// Same query as the overload above, but assays whose allowed state value equals assayState
		// are excluded.
		String hqlQuery = "select a from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay and a.rdxAllowedState.value != :rdxAllowedState "
				+ "order by a." + orderBy + " " + orderDir ;
		
		Query query = this.getCurrentSession().createQuery(hqlQuery)
				.setParameter("assayDisplayedName", "%"+assayName+"%")
				.setParameter("templateType", Constants.TemplateType.CUSTOM.getValue())
				.setParameter("isReanalysisAssay", false)
				.setParameter("rdxAllowedState", assayState)
				.setFirstResult(firstResult)
				.setMaxResults(pageSize);
		
		return query.list();
	}

	@Override
	public long getAssayCountByName(String assayName) {
		String hqlQuery = "select count(*) from RdxAssay a "
				+ "where a.assayName like :assayName";

		// assayName is bound without added wildcards, so the LIKE only behaves as a pattern if the
		// caller includes % or _. Otherwise it matches the exact name. The Long from count(*) is
		// unboxed to long.
		Query query = this.getCurrentSession().createQuery("select count(*) from RdxAssay a where a.assayName like :assayName")
				.setParameter("assayName", assayName);
		return (Long) query.uniqueResult();
	}
	
	@Override
	public long getAssayListCount(String assayName) {
		String hqlQuery = "select count(*) from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay";

		// Uses the same filters as the first getAssayList overload, so the total matches the rows
		// that overload pages through.
		Query query = this.getCurrentSession().createQuery("select count(*) from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay")
				.setParameter("assayDisplayedName", "%"+assayName+"%")
				.setParameter("templateType", Constants.TemplateType.CUSTOM.getValue())
				.setParameter("isReanalysisAssay", false);
		return (Long) query.uniqueResult();
	}
	
	@Override
	public long getAssayListCount(String assayName, String assayState) {
		
		String hqlQuery = "select count(*) from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay and a.rdxAllowedState.value != :rdxAllowedState";

		// Count counterpart of the state-excluding getAssayList overload, so its total reflects
		// the same exclusion.
		Query query = this.getCurrentSession().createQuery("select count(*) from RdxAssay a where a.assayDisplayedName like :assayDisplayedName and a.rdxTemplateTypes.value = :templateType and a.isReanalysisAssay = :isReanalysisAssay and a.rdxAllowedState.value != :rdxAllowedState")
				.setParameter("assayDisplayedName", "%"+assayName+"%")
				.setParameter("templateType", Constants.TemplateType.CUSTOM.getValue())
				.setParameter("isReanalysisAssay", false)
				.setParameter("rdxAllowedState", assayState);
		return (Long) query.uniqueResult();
	}

	@Override
	public List<RdxAssay> getAssayListByHotspotfile(String irFileId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		// This method and the three that follow differ only in which reference-file association
		// they match against referenceFileId.
		closeableCriteria.add(Restrictions.eq("ir40ReferencefileByHotspotfile.referenceFileId", irFileId));
		return closeableCriteria.list();
	}

	@Override
	public List<RdxAssay> getAssayListByRegionfile(String irFileId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.eq("ir40ReferencefileByRegionfile.referenceFileId", irFileId));
		return closeableCriteria.list();
	}

	@Override
	public List<RdxAssay> getAssayListByFusionPanelFile(String irFileId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.eq("ir40ReferencefileByFusionBedFile.referenceFileId", irFileId));
		return closeableCriteria.list();
	}

	@Override
	public List<RdxAssay> getAssayListByFusionReferenceFile(String irFileId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.eq("ir40ReferencefileByFusionRefFile.referenceFileId", irFileId));
		return closeableCriteria.list();
	}
	
	@Override
	public RdxAssay getAssayByName(String assayName) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		// ignoreCase makes the name comparison case-insensitive. uniqueResult returns null when
		// nothing matches and throws if several names match.
		closeableCriteria.add(Restrictions.eq("assayDisplayedName", assayName).ignoreCase());
		return (RdxAssay) closeableCriteria.uniqueResult();
	}
	
    
	@Override
	public void deleteAssay(Integer assayId) {
		// Deletes the rows in seven child tables that reference assayId, but leaves the assay row
		// itself. These native SQL statements run directly against the database, so entities
		// already loaded in the session are not updated to reflect them.
		String deleteRunTemplateQcSql = "delete from RDX_RUNTEMPLATEQC where assay_id = " + assayId;
		final Query queryQc = this.getCurrentSession().createSQLQuery(deleteRunTemplateQcSql);
		queryQc.executeUpdate();
		String deleteSavedParamsSql = "delete from RDX_ASSAY_SAVED_PARAMETERS where assayId = " + assayId;
		final Query qDeleteSavedParametersQuery = this.getCurrentSession().createSQLQuery(deleteSavedParamsSql);
		qDeleteSavedParametersQuery.executeUpdate();
		String deleteInternalControlsSql = "delete from RDX_TEMPLATEINTERNALCONTROL where assay_id = "+ assayId;
		final Query qDeleteControls = this.getCurrentSession().createSQLQuery(deleteInternalControlsSql);
		qDeleteControls.executeUpdate();
		String deleteAssayPrimerSql = "delete from RDX_ASSAY_PRIMER where assay_id  = "+assayId;
		final Query qDeleteAssayPrimer = this.getCurrentSession().createSQLQuery(deleteAssayPrimerSql);
		qDeleteAssayPrimer.executeUpdate();
		String deleteRefRdxMappingSql = "delete from RDX_ASSAY_REF_LIB_MAPPING where assay_id = "+ assayId;
		final Query qDeleteRefRdxMappingSql = this.getCurrentSession().createSQLQuery(deleteRefRdxMappingSql);
		qDeleteRefRdxMappingSql.executeUpdate();
		String deleteRdxCustomQcSql = "delete from RDX_ASSAY_CUSTOM_QC where assay_id =" + assayId;
		final Query qDeleteRdxCustomQSql = this.getCurrentSession().createSQLQuery(deleteRdxCustomQcSql);
		qDeleteRdxCustomQSql.executeUpdate();
		String deleteRdxAssayControl = "delete from RDX_ASSAY_CONTROL where assay_id =" + assayId;
		final Query qDeleteRdxControlSql = this.getCurrentSession().createSQLQuery(deleteRdxAssayControl);
		qDeleteRdxControlSql.executeUpdate();
	}

	@Override
	public List<RdxAssay> getAssaysByFilterChain(String filterChainId) {
		// Returns all assays linked to the filter chain, whatever their state.
		// getNonObsoleteAssayListByFilterChain applies the same link but excludes the "Obsolete"
		// state value.
		String queryStr = "select ra from RdxAssay ra where ra.filterChain.id =:filterChain";
		Query query = this.getCurrentSession().createQuery(queryStr);
		query.setParameter("filterChain", filterChainId);
		return query.list();
	}

	@Override
	public List<RdxAssay> getAssayByCNVBaselineId(Integer cnvBaselineid) {
		Criteria criteria = this.getCurrentSession().createCriteria(RdxAssay.class);
		// The alias lets the restriction reach displayValue on the allowed-state association. This
		// method compares displayValue, while the methods below compare value.
		criteria.createAlias("rdxAllowedState", "state");
		Criterion cnvBaselineId = Restrictions.like("rdxCnvBaseline.id", cnvBaselineid);
		Criterion assayState = Restrictions.ne("state.displayValue", DxConstants.ALLOWED_STATE.OBSOLETE.getValue());
		Criterion cond = Restrictions.and(cnvBaselineId, assayState);
		criteria.add(cond );
		return criteria.list();
	}
	
	@Override
	public List<RdxAssay> getNonObsoleteAssayListByAnnotationSet(String irFileId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		// These three methods exclude only assays whose allowed state value is exactly "Obsolete";
		// any other state is kept.
		closeableCriteria.add(Restrictions.and(Restrictions.eq("annotationSet.id", irFileId),Restrictions.ne("rdxAllowedState.value", "Obsolete")));
		return closeableCriteria.list();
	}

	@Override
	public List<RdxAssay> getNonObsoleteAssayListByFilterChain(String filterChainId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.and(Restrictions.eq("filterChain.id", filterChainId),Restrictions.ne("rdxAllowedState.value", "Obsolete")));
		return closeableCriteria.list();
	}
	
	@Override
	public List<RdxAssay> getNonObsoleteAssayListByClassificationSet(Integer classificationId){
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssay.class);
		closeableCriteria.add(Restrictions.and(Restrictions.eq("rdxClassifications.id", classificationId),Restrictions.ne("rdxAllowedState.value", "Obsolete")));
		return closeableCriteria.list();
	}
}
