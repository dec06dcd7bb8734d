/*
 * Looks up reference file records through Hibernate. Each query runs on the session returned by
 * getCurrentSession(), built either with the Criteria API or as an HQL string, except the one id
 * lookup that delegates to getById. Queries filter on file type, application version, validation
 * status, application type or factory-provided flag, and most exclude rows whose status is the
 * generic DELETED value. The paged methods turn a Spring Pageable into a row offset and limit, and
 * map the sort names the caller passes onto entity property paths. The DAO holds no state between
 * calls, so the methods can be called in any order.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.ionreporter.common.services.model.FileValidationStatus;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Gets getCurrentSession and getById from GenericDAOImpl, and each method builds a new query on
 * every call.
 */
public class RdxReferenceFileDAOImpl extends GenericDAOImpl implements
		RdxReferenceFileDAO {

	/**
	 * Get one page of reference files of a type for a particular APP
	 * Version
	 * 
	 * @param fileType
	 *            field contains enumvalue
	 * @param appVersion
	 *            field contains Version specific details
	 */
	@Override
	public List<ReferenceFile> getReferenceFiles(String fileType,
			final Version appVersion, final Pageable pageable) {
		// The restrictions added below are ANDed together: file type, the optional version, the OR
		// of accepted statuses, and not DELETED.
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		criteria.add(Restrictions.eq("fileType", fileType));
		// Holds the entity path for the current sort item and is reassigned on every loop pass.
		String property = null;
		// With a null appVersion no version restriction is added, so files of every version are
		// paged together.
		if (appVersion != null) {
			criteria.add(Restrictions.eq("appVersion.id", appVersion.getId()));
		}
		Criterion criterion1 = Restrictions.eq("status",
				FileValidationStatus.VALID.toString());
		Criterion criterion2 = Restrictions.eq("factoryProvided", true);
		Criterion criterion3 = Restrictions.eq("status",
				FileValidationStatus.INVALID.toString());
		Criterion criterion4 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.ERROR.toString());
		Criterion criterion5 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.OBSOLETE.toString());
		Criterion criterion6 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.REACTIVATE.toString());
		// A row passes if its status is one of the five listed values or it is factory-provided;
		// the not-DELETED restriction below still removes deleted factory-provided rows.
		criteria.add(Restrictions.or(criterion1, criterion2, criterion3,
				criterion4, criterion5, criterion6));
		criteria.add(Restrictions.ne("status",
				Constants.GenericPublishStatus.DELETED.getValue()));
		// Offset is page number times page size, e.g. page 2 of size 25 starts at row 50 and
		// returns up to 25 rows.
		int startRecord = pageable.getPageNumber() * pageable.getPageSize();
		criteria.setFirstResult(startRecord);
		criteria.setMaxResults(pageable.getPageSize());
		// Orders are added in the Sort's iteration order, so the first sort item is the primary
		// ordering.
		if (pageable.getSort() != null) {
			for (Iterator<Sort.Order> iterator = pageable.getSort().iterator(); iterator
					.hasNext();) {
				Sort.Order order = iterator.next();
				// Caller sort names are mapped onto ReferenceFile properties; both indexversion
				// and description sort by name, and any other name is used unchanged as a Criteria
				// property.
				if ("referenceSequence".equalsIgnoreCase(order
						.getProperty())) {
					property = "referenceFileId";
				} else if ("state".equalsIgnoreCase(order
						.getProperty())) {
					property = "appVersion.id";
				} else if ("createdBy".equalsIgnoreCase(order
						.getProperty())) {
					property = "createdByUserFullName";
				} else if ("indexversion".equalsIgnoreCase(order
						.getProperty())
						|| "description".equalsIgnoreCase(order
								.getProperty())) {
					property = "name";
				} else {
					property = order.getProperty();
				}
				// Sort.Direction has only ASC and DESC, so one of the two branches adds the order
				// on every pass.
				String direction = order.getDirection().name();
				Order hibOrder = null;
				if ("ASC".equals(direction)) {
					hibOrder = Order.asc(property);
					criteria.addOrder(hibOrder);
				} else if ("DESC".equals(direction)) {
					hibOrder = Order.desc(property);
					criteria.addOrder(hibOrder);
				}
			}
		}
		return criteria.list();
	}
	
	/**
	 * Get References along with its sub-reference/s for a particular APP
	 * Version
	 * 
	 * @param fileType
	 *            field contains enumvalue
	 * @param appVersion
	 *            field contains Version specific details
	 */
	@Override
	public List<Object[]> getRefernceFilesUsingHQL(final String fileType,
			final Version appVersion, final Pageable pageable) {
		// Each result row is an Object[] of [ReferenceFile, its RdxReferenceFileReferenceAssembly
		// link, referenceSequence name]; the right outer join keeps files that have no link row,
		// in which case the second element is null.
		StringBuilder queryString = new StringBuilder("");
		queryString.append("select rf, rfa, ");
		// The correlated subquery fetches the file name of the reference that rfa.reference points
		// to; the alias lets the order-by clause sort on it.
		queryString
				.append("(select rfSequence.referenceFileName from RdxReferenceFileReferenceAssembly rfSequence where rfSequence.referenceFile.referenceFileId = rfa.reference.referenceFileId) as referenceSequence ");
		queryString.append("from RdxReferenceFileReferenceAssembly as rfa  ");
		queryString.append("right outer join rfa.referenceFile as rf ");
		queryString.append("where  rf.fileType =:fileType ");
		// The version id is always bound below, so appVersion must not be null here, unlike in the
		// Criteria-based getReferenceFiles.
		queryString.append("and rf.appVersion.id =:versionId ");
		queryString.append("and rf.status !=:deleted ");
		// Drops files named None in any letter case; the value is bound as the name parameter
		// below.
		queryString.append("and lower(rf.name) != lower(:name) ");
		// "order by" is appended only with the first sort item, so a null Sort, or one with no
		// orders, leaves the query unordered.
		if (pageable.getSort() != null) {
			String property = null;
			for (Iterator<Sort.Order> iterator = pageable.getSort().iterator(); iterator
					.hasNext();) {
				Sort.Order order = iterator.next();
				// open the order-by clause at the first sort item and separate the later ones
				if (property != null) {
					queryString.append(", ");
				} else {
					queryString.append("order by ");
				}
				// Unlike the Criteria variant, name, description and indexVersion sort on columns
				// of the link row, and referenceSequence sorts on the subquery alias.
				if ("referenceSequence".equalsIgnoreCase(order
						.getProperty())) {
					property = "referenceSequence";
				} else if ("state".equalsIgnoreCase(order
						.getProperty())) {
					property = "rf.appVersion.id";
				} else if ("createdBy".equalsIgnoreCase(order
						.getProperty())) {
					property = "rf.createdByUserFullName";
				} else if ("name".equalsIgnoreCase(order
						.getProperty())) {
					property = "rfa.shortName";
				} else if ("description".equalsIgnoreCase(order
						.getProperty())) {
					property = "rfa.referenceDescription";
				} else if ("indexVersion"
						.equalsIgnoreCase(order.getProperty())) {
					property = "rfa.indexVersion";
				} else {
					// Unmapped names are concatenated into the HQL text, so they must pass
					// isPropertyPath first; e.g. createdDate becomes rf.createdDate, while a value
					// containing a space is rejected with IllegalArgumentException.
					if (!isPropertyPath(order.getProperty())) {
						throw new IllegalArgumentException(
								"Invalid sort property: " + order.getProperty());
					}
					property = "rf."
							+ order.getProperty();
				}
				queryString.append(property);
				// The direction name, ASC or DESC, is appended verbatim after the property.
				queryString.append(" " + order.getDirection().name());
			}
		}
		String query = queryString.toString();
		Query hibernateQuery = this.getCurrentSession().createQuery(query);
		// Only values are bound as named parameters; the order-by identifiers above are part of
		// the query text.
		hibernateQuery.setParameter("fileType", fileType);
		hibernateQuery.setParameter("versionId", appVersion.getId());
		hibernateQuery.setParameter("deleted",
				Constants.GenericPublishStatus.DELETED.getValue());
		hibernateQuery.setParameter("name", "None");
		// Same paging arithmetic as the Criteria method: page 3 of size 10 starts at row 30.
		int startRecord = pageable.getPageNumber() * pageable.getPageSize();
		hibernateQuery.setFirstResult(startRecord);
		hibernateQuery.setMaxResults(pageable.getPageSize());
		return hibernateQuery.list();
	}

	/**
	 * Checks that the given value is a dotted property path made of
	 * identifier characters only.
	 */
	private static boolean isPropertyPath(String property) {
		// Null or empty input is not a path.
		if (property == null || property.isEmpty()) {
			return false;
		}
		// The -1 limit keeps trailing empty segments, so inputs such as "a.", ".a" or "a..b"
		// produce an empty part and are rejected.
		for (String part : property.split("\\.", -1)) {
			// Each segment must start with a letter or underscore and continue with letters,
			// digits or underscores; e.g. appVersion.id passes and 1x fails.
			if (part.isEmpty()
					|| !(Character.isLetter(part.charAt(0)) || part.charAt(0) == '_')) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				char c = part.charAt(i);
				if (!(Character.isLetterOrDigit(c) || c == '_')) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Get Total count of References
	 * 
	 * @param fileType
	 *            field contains Enumvalue
	 * @param appVersion
	 *            field contains Version information
	 */
	@Override
	public Long getReferenceFilesCount(String fileType, Version appVersion) {
		// Counts only VALID or factory-provided rows, a narrower status set than the paged
		// getReferenceFiles, which also admits INVALID, ERROR, OBSOLETE and REACTIVATE.
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		criteria.add(Restrictions.eq("fileType", fileType));
		if (appVersion != null) {
			criteria.add(Restrictions.eq("appVersion.id", appVersion.getId()));
		}
		Criterion criterion1 = Restrictions.eq("status",
				FileValidationStatus.VALID.toString());
		Criterion criterion2 = Restrictions.eq("factoryProvided", true);
		criteria.add(Restrictions.or(criterion1, criterion2));
		criteria.add(Restrictions.ne("status",
				Constants.GenericPublishStatus.DELETED.getValue()));
		// The rowCount projection makes the query return a single Long.
		return (Long) criteria.setProjection(Projections.rowCount())
				.uniqueResult();
	}

	/**
	 * Get references by unique Id(rdx)
	 * 
	 * @param referenceFileId
	 *            contains unique Id of References
	 */
	@Override
	public List<ReferenceFile> getRefrenceFileById(String referenceFileId) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// Returns an empty list when no row has this id.
		criteria.add(Restrictions.eq("referenceFileId", referenceFileId));
		return criteria.list();
	}

	/**
	 * Get all the locked, valid or reactivated genomic references that are
	 * not of the metagenomics application type
	 */
	@Override
	public List<ReferenceFile> getReferences() {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		final Criterion criterion1 = Restrictions.eq("fileType",
				Constants.ReferenceFileType.GENOMIC_REFERENCE.getValue());
		criteria.add(criterion1);
		// These status comparisons ignore case, unlike the exact string matches in the other
		// methods.
		final Criterion criterion2 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.LOCKED.getValue()).ignoreCase();
		final Criterion criterion3 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.VALID.getValue()).ignoreCase();
		final Criterion criterion4 = Restrictions.eq("status",
				DxConstants.ReferenceFileValidationStatus.REACTIVATE.getValue()).ignoreCase();
		criteria.add(Restrictions.or(criterion2, criterion3, criterion4));
		final Criterion criterion5 = Restrictions.ne("applicationType",
				DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue());
		// The isNull branch is needed because a not-equal comparison against a NULL column is not
		// true in SQL, so rows without an application type would otherwise be dropped.
		final Criterion criterion6 = Restrictions.isNull("applicationType");
		criteria.add(Restrictions.or(criterion5, criterion6));
		return criteria.list();
	}

	/**
	 * 
	 * @param status
	 *            field contains status type
	 * @param fileType
	 *            field contains enumvalue
	 * @param userId
	 *            field contains user id
	 * @param factoryProvided
	 *            field contains boolean value
	 * @param appVersion
	 *            field contains version specific details
	 */
	@Override
	public List<ReferenceFile> getReferenceFiles(String status, String fileType,
			String userId, boolean factoryProvided, Version appVersion)
			throws GRDatabaseException, GREntityNotFoundException {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		criteria.add(Restrictions.eq("fileType", fileType));
		if (appVersion != null) {
			criteria.add(Restrictions.eq("appVersion.id",
					appVersion.getId()));
		}
		Criterion criterion1 = Restrictions.eq("status", status);
		Criterion criterion2 = Restrictions.eq("factoryProvided",
				factoryProvided);
		// A false factoryProvided argument also admits every non-factory row whatever its status,
		// e.g. status VALID with false returns valid rows plus all rows whose flag is false.
		criteria.add(Restrictions.or(criterion1, criterion2));
		criteria.add(Restrictions.ne("status",
				Constants.GenericPublishStatus.DELETED.getValue()));
		// Results are ordered by name ascending.
		criteria.addOrder(Order.asc("name"));
		return criteria.list();
	}

	
	/**
	 * Get All the FusionPanels + SelectedFusionReference
	 * 
	 * @param referenceFileId
	 *            field contains id of the fusion reference
	 * @param status
	 *            field contains status type
	 * @param fileType
	 *            field contains enumValue
	 * @param userId
	 *            field contains user id
	 * @param factoryProvided
	 *            field contains boolean value
	 * @param appVersion
	 *            field contains version specific details
	 */
	@Override
	public List<ReferenceFile> getFusionPanelByFusionReference(
			String referenceFileId, String status, String fileType,
			String userId, boolean factoryProvided, Version appVersion)
			throws GRDatabaseException, GREntityNotFoundException {
		// Selects reference files whose link row points at the given reference id, ordered by the
		// link's shortName.
		StringBuilder queryString = new StringBuilder("");
		queryString.append("select rf ");
		queryString.append("from RdxReferenceFileReferenceAssembly as rfa  ");
		queryString.append("right outer join rfa.referenceFile as rf ");
		queryString.append("where rf.fileType =:fileType ");
		queryString.append("and rf.appVersion.id =:versionId ");
		// Here the status match is against VALID, not the status argument.
		queryString
				.append("and (rf.factoryProvided =:factoryProvided or rf.status =:validStatus) ");
		queryString.append("and rf.status !=:deleted ");
		queryString.append("and rfa.reference.referenceFileId =:referenceAssembly ");
		queryString.append("order by rfa.shortName ASC");
		String query = queryString.toString();
		List<ReferenceFile> refFileList = null;
		// Any exception raised while creating, binding or running the query, including a null
		// appVersion, is rethrown as GRDatabaseException naming the reference id.
		try {
			Query hibernateQuery = this.getCurrentSession().createQuery(query);
			hibernateQuery.setParameter("factoryProvided",
					factoryProvided);
			hibernateQuery.setParameter("fileType", fileType);
			hibernateQuery.setParameter("versionId", appVersion.getId());
			hibernateQuery.setParameter("validStatus",FileValidationStatus.VALID.toString());
			hibernateQuery.setParameter("deleted",
					Constants.GenericPublishStatus.DELETED.getValue());
			hibernateQuery.setParameter("referenceAssembly",
					referenceFileId);
			refFileList = hibernateQuery.list();
		} catch (Exception ex) {
			throw new GRDatabaseException(
					"Error fetching fusion panels for fusion reference : "
							+ referenceFileId, ex);
		}
		return refFileList;
	}

	/**
	 * Get All the Valid fusion references
	 */
	@Override
	public List<ReferenceFile> getValidFusionReferences() {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		criteria.add(Restrictions.eq("fileType", DxConstants.ReferenceFileType.FUSION_REFERENCE.getValue()));
		// Status literals are compared with exact case.
		Criterion criterion1 = Restrictions.eq("status", "LOCKED");
		Criterion criterion2 = Restrictions.eq("status", "VALID");
		criteria.add(Restrictions.or(criterion1, criterion2));
		return criteria.list();
	}

	/**
	 * Get All the locked references of the given applicationType
	 */
	@Override
	public List<ReferenceFile> getLockedReferencesByAppType(String appType) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// Both restrictions must hold: same application type and LOCKED status.
		Criterion criterion1 = Restrictions.eq(
				"applicationType", appType);
		Criterion criterion2 = Restrictions.eq("status","LOCKED");
		criteria.add(Restrictions.and(criterion1, criterion2));
		return criteria.list();
	}

	/**
	 * Get one sorted page of the locked references of the given applicationType
	 */
	@Override
	public List<ReferenceFile> getLockedReferencesByAppType(String appType,
			int firstResult, int pageSize, String orderProperty, String direction) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		Criterion criterion1 = Restrictions.eq(
				"applicationType", appType);
		Criterion criterion2 = Restrictions.eq("status","LOCKED");
		criteria.add(Restrictions.and(criterion1, criterion2));
		// The caller supplies a row offset directly, not a page number.
		criteria.setFirstResult(firstResult);
		criteria.setMaxResults(pageSize);
		Order hibOrder = null;
		// The direction is matched without regard to case; any other value, null included, adds no
		// ordering, and orderProperty must name a mapped ReferenceFile property.
		if (DxConstants.SortingOrder.ASC.getValue().equalsIgnoreCase(
				direction)) {
			hibOrder = Order.asc(orderProperty);
			criteria.addOrder(hibOrder);
		} else if (DxConstants.SortingOrder.DESC.getValue()
				.equalsIgnoreCase(direction)) {
			hibOrder = Order.desc(orderProperty);
			criteria.addOrder(hibOrder);
		}
		return criteria.list();
	}

	/**
	 * Get All the locked or valid references of the given applicationType
	 */
	@Override
	public List<ReferenceFile> getValidReferencesByAppType(String appType) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// Application type must match exactly; status may be LOCKED or VALID.
		criteria.add(Restrictions.eq("applicationType",appType));
		Criterion criterion1 = Restrictions.eq("status",
				"LOCKED");
		Criterion criterion2 = Restrictions.eq("status",
				"VALID");
		criteria.add(Restrictions.or(criterion1, criterion2));
		return criteria.list();
	}

	/**
	 * 
	 * Get one sorted page of the locked or valid references of the given
	 * applicationType
	 */
	@Override
	public List<ReferenceFile> getValidReferencesByAppType(String appType,
			int firstResult, int pageSize, String orderProperty, String direction) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		criteria.add(Restrictions.eq(
				"applicationType", appType));
		Criterion criterion1 = Restrictions.eq("status","LOCKED");
		Criterion criterion2 = Restrictions.eq("status","VALID");
		criteria.add(Restrictions.or(criterion1, criterion2));
		// Offset and page size come straight from the caller.
		criteria.setFirstResult(firstResult);
		criteria.setMaxResults(pageSize);
		Order hibOrder = null;
		// Same direction handling as the paged locked query: unrecognised directions leave the
		// page unsorted.
		if (DxConstants.SortingOrder.ASC.getValue().equalsIgnoreCase(
				direction)) {
			hibOrder = Order.asc(orderProperty);
			criteria.addOrder(hibOrder);
		} else if (DxConstants.SortingOrder.DESC.getValue()
				.equalsIgnoreCase(direction)) {
			hibOrder = Order.desc(orderProperty);
			criteria.addOrder(hibOrder);
		}
		return criteria.list();
	}

	
	/**
	 * Get the reference with the given unique Id
	 * 
	 * @param fileID
	 *            Field contains unique Id
	 */
	@Override
	public ReferenceFile getReferencesByID(String fileID) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// uniqueResult returns null when nothing matches and throws if more than one row has this
		// id.
		criteria.add(Restrictions.eq("referenceFileId", fileID));
		return (ReferenceFile) criteria.uniqueResult();
	}

	@Override
	public ReferenceFile getReferenceFileById(String referenceFileId) throws GRDatabaseException,
			GREntityNotFoundException {
		// Delegates to GenericDAOImpl.getById, which declares the database and not-found
		// exceptions.
		return getById(ReferenceFile.class, referenceFileId);
	}

	/**
	 * Get the hotspot file with the given file name
	 * 
	 * @param fileName
	 *            contains File Name
	 */
	@Override
	public ReferenceFile getReferencesHotspotFileByfileName(String fileName) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// Name and the HotSpot file type must both match exactly; more than one match makes
		// uniqueResult throw.
		criteria.add(Restrictions.eq("name", fileName));
		criteria.add(Restrictions.eq("fileType",
				"HotSpot"));
		return (ReferenceFile) criteria.uniqueResult();
	}

	/**
	 * Get Total Count of References
	 * 
	 * @param fileType
	 *            field contains EnumValue
	 * @param appVersion
	 *            field contains Version specific detail
	 */
	@Override
	public Long getReferenceFilesCountValue(String fileType, Version appVersion) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				ReferenceFile.class);
		// Counts every non-deleted file of the type, whatever its validation status.
		criteria.add(Restrictions.eq("fileType", fileType));
		if (appVersion != null) {
			criteria.add(Restrictions.eq("appVersion.id",
					appVersion.getId()));
		}
		criteria.add(Restrictions.ne("status",Constants.GenericPublishStatus.DELETED.getValue()));
		return (Long) criteria.setProjection(Projections.rowCount())
				.uniqueResult();
	}

	@Override
	public List<ReferenceFile> getReferenceFiles(String fileType,
			String[] status, boolean factoryProvided) {
		StringBuilder query = new StringBuilder("");
		query.append("select rf from ReferenceFile rf ");
		query.append("where rf.fileType =:fileType ");
		// A file passes if its status is in the given array or its factoryProvided flag equals the
		// argument.
		query.append("and (rf.status in :status or rf.factoryProvided =:factoryProvided)");
		Query hibernateQuery = this.getCurrentSession().createQuery(
				query.toString());
		hibernateQuery.setParameter("fileType", fileType);
		// setParameterList expands the array into the IN list.
		hibernateQuery.setParameterList("status", status);
		hibernateQuery.setParameter("factoryProvided",
				factoryProvided);
		return hibernateQuery.list();
	}

	@Override
	public ReferenceFile getReferenceGenomeByName(String name) {
		// Looks up a genomic reference by exact name; uniqueResult returns null on no match and
		// throws if several match.
		StringBuilder query = new StringBuilder("");
		query.append("select rf from ReferenceFile rf ");
		query.append("where rf.name =:name ");
		query.append("and rf.fileType =:fileType");
		Query hibernateQuery = this.getCurrentSession().createQuery(
				query.toString());
		hibernateQuery.setParameter("name", name);
		hibernateQuery.setParameter("fileType",
				DxConstants.ReferenceFileType.GENOMIC_REFERENCE.getValue());
		return (ReferenceFile) hibernateQuery.uniqueResult();
	}
}
