/*
 * Stores, finds, publishes and checks the use of controlled vocabularies, and deletes vocabulary
 * details. Per-user name lookups, lists and counts go through folderMappingDAO. Saves, id lookups,
 * deletes and organization-scoped lookups use the inherited GenericDAOImpl helpers. userDAO and
 * userGroupDAO supply the user, the isLTAdminUser answer, the organization group or collaboration
 * space whose default folder becomes the vocabulary's folderId. The three setters must run before
 * any method that touches these collaborators. Publishing state is the pair of status and
 * folderId, both written before each saveOrUpdate.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.CannotPublishEntityException;
import com.taldetec.ngs.dataaccess.exception.GRAuthorizationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.spring.api.AccessControlManager;
import com.taldetec.ngs.dataaccess.spring.api.ControlledVocabularyDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.spring.reflection.util.ReflectionUtil;
import com.taldetec.ngs.mgc.entities.AttributeMaster;
import com.taldetec.ngs.mgc.entities.ControlledVocabulary;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.entities.VocabularyDetails;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;

public class ControlledVocabularyDAOImpl extends GenericDAOImpl implements
		ControlledVocabularyDAO {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(ControlledVocabularyDAOImpl.class);
	/**
	 * Resolves organization groups for users, collaboration spaces by id, and the fixed named
	 * group used as organization for vocabularies saved by isLTAdminUser users.
	 */
	private UserGroupDAO userGroupDAO;
	/**
	 * Every user-scoped read and count in this class is delegated here with the userId, and this
	 * class applies no user filtering of its own on those paths.
	 */
	private AccessControlManager<ControlledVocabulary> folderMappingDAO;

	/**
	 * Loads users by id, answers isLTAdminUser, and gives the publisher's full name for the
	 * refusal message in publishControlledVocabulary.
	 */
	private UserDAO userDAO;

	public void setFolderMappingDAO(AccessControlManager<ControlledVocabulary> folderMappingDAO) {
		this.folderMappingDAO = folderMappingDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public void setUserGroupDAO(UserGroupDAO userGroupDAO) {
		this.userGroupDAO = userGroupDAO;
	}

	/**
	 * 
	 * @see com.taldetec.ngs.dataaccess.spring.api.ControlledVocabularyDAO#saveControlledVocabulary(com.taldetec.ngs.mgc.entities.ControlledVocabulary,
	 *      java.lang.String)
	 */
	@Override
	public void saveControlledVocabulary(ControlledVocabulary controlledVocab, String userId)
			throws GRUniqueConstraintViolationException, GRDatabaseException,
			GREntityNotFoundException {
		LOGGER.info("Entering saveControlledVocabulary");
		Validate.notNull(controlledVocab, "ControlledVocabulary is null");
		// populateMetaInfo must run before saveOrUpdate so that createdOn, folderId, organization
		// and creator are in place when the row is written.
		try {
			// userId is not validated here; the loaded user is only dereferenced in
			// populateMetaInfo when the vocabulary has no folderId yet.
			User user = userDAO.getUserById(userId);
			populateMetaInfo(controlledVocab, user);
			saveOrUpdate(controlledVocab);
		} catch (ConstraintViolationException e) {
			// Only SQL state 23505 becomes GRUniqueConstraintViolationException. Any other
			// violation is rethrown as a plain HibernateException, and because it is thrown from a
			// catch clause the sibling HibernateException catch does not wrap it, so it reaches
			// the caller unchecked.
			if ("23505".equals(e.getSQLState())) {
				throw new GRUniqueConstraintViolationException();
			}
			LOGGER.error(e.getMessage(), e);
			throw new HibernateException(e);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
		LOGGER.info("Exiting saveControlledVocabulary");
	}
	
	/**
	 * @param controlledVocabs
	 * @see com.taldetec.ngs.dataaccess.spring.api.ControlledVocabularyDAO#saveControlledVocabulary(java.util.List,
	 *      java.lang.String)
	 */
	@Override
	public void saveControlledVocabulary(List<ControlledVocabulary> controlledVocabs, String userId)
			throws GRUniqueConstraintViolationException, GRDatabaseException,
			GREntityNotFoundException {
		LOGGER.info("Entering saveControlledVocabulary");
		// An empty list still loads the user but saves nothing.
		Validate.notNull(controlledVocabs, "ControlledVocabulary list is null");

		try {
			User user = userDAO.getUserById(userId);
			// Items are saved one at a time, so if a later item fails, the earlier ones have
			// already been passed to saveOrUpdate.
			for (ControlledVocabulary cv : controlledVocabs) {
				populateMetaInfo(cv, user);
				// createdBy is overwritten with userId for every item, even when populateMetaInfo
				// left it alone because folderId was already set. The single-item save does not do
				// this.
				cv.setCreatedBy(userId);
				saveOrUpdate(cv);
			}
		} catch (ConstraintViolationException e) {
			if ("23505".equals(e.getSQLState())) {
				throw new GRUniqueConstraintViolationException();
			}
			LOGGER.error(e.getMessage(), e);
			throw new HibernateException(e);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
		LOGGER.info("Exiting saveControlledVocabulary");
	}

	/**
	 * @param controlledVocabularyName
	 * @return Controlled Vocabulary
	 * @see com.taldetec.ngs.dataaccess.spring.api.ControlledVocabularyDAO#getControlledVocabularyByName(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public ControlledVocabulary getControlledVocabularyByName(String controlledVocabularyName,
			String userId) throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering getControlledVocabularyByName with name and userid");
		Validate.notNull(controlledVocabularyName, "ControlledVocabulary name is null");
		Validate.notNull(userId, "User ID is null");
		ControlledVocabulary controlledVocab = null;
		try {
			controlledVocab = folderMappingDAO.getEntityByName(userId, "name",
					controlledVocabularyName, ControlledVocabulary.class);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
		// A missing vocabulary is reported as GREntityNotFoundException instead of returning null,
		// so callers never get null from this overload.
		if (controlledVocab == null) {
			throw new GREntityNotFoundException(String.format(
					"ControlledVocabulary by the name '%s' not found", controlledVocabularyName));
		}
		LOGGER.info("Exiting getControlledVocabularyByName with name and userid");
		return controlledVocab;

	}

	@Override
	public void publishVocabulary(ControlledVocabulary controlledVocab, String... collabSpaceId)
			throws GRDatabaseException, GREntityNotFoundException,
			GRUniqueConstraintViolationException {
		LOGGER.info("Entering publishVocabulary");
		Validate.notNull(controlledVocab, "controlledVocab is null");
		try {
			// The target folder is worked out for the creator recorded on the vocabulary, not the
			// caller. With no creator, the current folderId is kept and only the status changes.
			String userId = controlledVocab.getCreatedBy();
			String orgFolderId = null;
			if (userId != null) {

				User user = userDAO.getUserById(userId);
				// Precedence is collaboration space first, then a non-admin creator's organization
				// group folder, then an admin's own default folder. Only element 0 is read, so
				// {"g1","g2"} publishes to g1's default folder.
				if (collabSpaceId != null && collabSpaceId.length > 0) {
					UserGroup collabSpace = userGroupDAO.getGroupById(collabSpaceId[0]);
					orgFolderId = collabSpace.getDefaultFolder().getId();
				} else if (!userDAO.isLTAdminUser(user)) {
					orgFolderId = userGroupDAO.getOrganizationGroupForUser(user).getDefaultFolder()
							.getId();
				} else {
					orgFolderId = user.getDefaultFolder().getId();
				}
				controlledVocab.setFolderId(orgFolderId);

			}
			LOGGER.debug(String.format(
					"publishAttribute>>> User id: %s, controlledVocab.folderId: %s", userId,
					controlledVocab.getFolderId()));
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a missing group or default
			// folder, is wrapped as GRDatabaseException before status is touched.
			LOGGER.error("Could not reset the folder id while publishing controlledVocab as an exception was encoutered", e);
			throw new GRDatabaseException(e);
		}
		// Status change and save sit outside the try, so failures from saveOrUpdate are not
		// wrapped here.
		controlledVocab.setStatus(Constants.GenericPublishStatus.PUBLISHED.getValue());
		saveOrUpdate(controlledVocab);
		LOGGER.info("Exiting publishVocabulary");

	}

	@Override
	public void unpublishVocabulary(ControlledVocabulary controlledVocab)
			throws GRDatabaseException, GREntityNotFoundException,
			GRUniqueConstraintViolationException {
		LOGGER.info("Entering unpublishVocabulary");
		try {
			// controlledVocab is not null-checked here; a null reaches the catch and is
			// rethrown as GRDatabaseException.
			String userId = controlledVocab.getCreatedBy();
			String userFolderId = null;
			// Unpublishing moves the vocabulary back to its creator's own default folder, whatever
			// folder it was published to.
			if (userId != null) {
				User user = userDAO.getUserById(userId);
				userFolderId = user.getDefaultFolder().getId();
				controlledVocab.setFolderId(userFolderId);
			}
			LOGGER.debug(String.format(
					"unpublishAttribute>>> User id: %s, controlledVocab.folderId: %s", userId,
					controlledVocab.getFolderId()));
		} catch (Exception e) {
			LOGGER.error("Could not reset the folder id while unpublished controlledVocab as an exception was encoutered", e);
			throw new GRDatabaseException(e);
		}
		// As in publishing, the save is outside the try and its exceptions propagate unwrapped.
		controlledVocab.setStatus(Constants.GenericPublishStatus.UNPUBLISHED.getValue());
		saveOrUpdate(controlledVocab);
		LOGGER.info("Exiting unpublishVocabulary");
	}

	@Override
	public List<ControlledVocabulary> getUnpublishedVocabularies(String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering getUnpublishedVocabularies for givent usergroupid");
		// The status, sortedBy and sortingType keys are handed unchanged through
		// getControlledVocabularies to folderMappingDAO, which gives them meaning. The exiting log
		// line is written before the query runs.
		Map<String, Object> cMap = new HashMap<String, Object>();
		cMap.put("status", Constants.GenericPublishStatus.UNPUBLISHED.getValue());
		cMap.put("sortedBy", "id");
		cMap.put("sortingType", "ASC");
		LOGGER.info("Exiting getUnpublishedVocabularies for givent usergroupid");
		return getControlledVocabularies(cMap, userId);
	}

	@Override
	public List<ControlledVocabulary> getPublishedVocabularies(String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		LOGGER.info("Entering getPublishedVocabularies for givent usergroupid");
		Map<String, Object> cMap = new HashMap<String, Object>();
		// Same query as getUnpublishedVocabularies, differing only in the status value.
		cMap.put("status", Constants.GenericPublishStatus.PUBLISHED.getValue());
		cMap.put("sortedBy", "id");
		cMap.put("sortingType", "ASC");
		LOGGER.info("Exiting getPublishedVocabularies for givent usergroupid");
		return getControlledVocabularies(cMap, userId);
	}

	/* Gets all the Relationship Types visible to the given user. */
	@Override
	public List<ControlledVocabulary> getRelationshipControlledVocabulary(String userId)
			throws GRDatabaseException {
		LOGGER.info("Entering getRelationshipControlledVocabulary for given usergroupid");
		List<ControlledVocabulary> cvLI = null;
		try {
			Map<String, Object> propertyMap = new HashMap<String, Object>();
			// Only a fieldName entry is given, with no status or sorting keys, unlike the
			// published and unpublished queries.
			propertyMap.put("fieldName", "RELATIONSHIPTYPE");
			cvLI = getControlledVocabularies(propertyMap, userId);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
		LOGGER.info("Exiting getRelationshipControlledVocabulary for given usergroupid");
		return cvLI;
	}

	/**
	 * @param userId
	 * @return total vocabularies count visible to the given user
	 * @see com.taldetec.ngs.dataaccess.spring.api.ControlledVocabularyDAO#getTotalContolledVocabularyCounts(java.lang.String)
	 */
	@Override
	public int getTotalContolledVocabularyCounts(String userId) throws GRDatabaseException {
		LOGGER.info("Entering getTotalContolledVocabularyCounts for given usergroupid");
		int count = 0;
		try {

			// An empty map adds no property filters, so this counts every vocabulary
			// folderMappingDAO makes visible to the user. Every failure is wrapped, unlike the map
			// overload below, which lets exceptions pass through.
			count = folderMappingDAO.getEntityCountForUser(userId, new HashMap<String, Object>(),
					ControlledVocabulary.class);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
		LOGGER.info("Exiting getTotalContolledVocabularyCounts for given usergroupid");
		return count;
	}

	@Override
	public ControlledVocabulary getControlledVocabularyById(String id) throws GRDatabaseException,
			GREntityNotFoundException {
		return getById(ControlledVocabulary.class, id);
	}

	@Override
	public List<ControlledVocabulary> getControlledVocabularies(Map<String, Object> propertyMap,
			String userId) throws GRDatabaseException, GREntityNotFoundException {
		// Thin delegate: no argument checks, and exceptions from folderMappingDAO reach the caller
		// unchanged.
		return folderMappingDAO.getEntitiesForUser(userId, propertyMap, ControlledVocabulary.class);
	}

	@Override
	public int getTotalContolledVocabularyCounts(Map<String, Object> parameters, String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		return folderMappingDAO.getEntityCountForUser(userId, parameters, ControlledVocabulary.class);
	}

	@Override
	public void removeVocabularyDetails(List<String> ids) throws GRDatabaseException,
			GREntityNotFoundException {
		try {
			// A null list is a no-op. Ids are deleted one by one, so a failure stops the loop
			// after earlier deletions were already issued.
			if (ids != null) {
				for (String id : ids) {
					removeVocabularyDetail(id);
				}
			}
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}

	}

	@Override
	public void removeVocabularyDetail(String id) throws GRDatabaseException,
			GREntityNotFoundException {
		try {
			// A null id is silently skipped. The detail is loaded first and the loaded instance is
			// deleted.
			if (id != null) {
				VocabularyDetails load = getById(VocabularyDetails.class, id);
				delete(load);
			}
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
	}

	/**
	 * Populates the meta information for {@link ControlledVocabulary}
	 * 
	 * @param cv
	 *            ControlledVocabulary
	 * @param user
	 *            User
	 * @throws {@link GRDatabaseException}
	 * @throws {@link GREntityNotFoundException}
	 */
	private void populateMetaInfo(ControlledVocabulary cv, User user) throws GRDatabaseException,
			GREntityNotFoundException {

		// createdOn is only filled when absent, so re-saving keeps the original timestamp.
		if (null == cv.getCreatedOn()) {
			Date date = Calendar.getInstance().getTime();
			cv.setCreatedOn(date);

		}
		// Folder, organization and creator are only assigned when folderId is null. A vocabulary
		// that already has a folder keeps whatever organization and creator it carries.
		if (null == cv.getFolderId()) {

			// Validate.notNull throws NullPointerException, which the callers' Hibernate catches
			// do not intercept, so it reaches their callers directly.
			Validate.notNull(user.getDefaultFolder(),
					"Default folder is not set for the given user");
			// getStatus() must be non-null here. A published vocabulary of a non-admin goes to the
			// organization group's folder, and any other case goes to the user's default folder.
			if (cv.getStatus().equals(Constants.GenericPublishStatus.PUBLISHED.getValue())
					&& (!userDAO.isLTAdminUser(user))) {
				String orgFolderId = userGroupDAO.getOrganizationGroupForUser(user)
						.getDefaultFolder().getId();
				cv.setFolderId(orgFolderId);
			} else {
				cv.setFolderId(user.getDefaultFolder().getId());
			}

			UserGroup ug = null;
			// Admin-created vocabularies take their organization from a fixed named group, others
			// from the user's organizationId. Both organizationId and ownedOrganizationId get the
			// same value.
			if (userDAO.isLTAdminUser(user)) {
				ug = userGroupDAO.getUserGroup("TaldeTec Ion Torrent Business");
				cv.setOrganizationId(ug.getId());
				cv.setOwnedOrganizationId(ug.getId());
			} else {
				cv.setOrganizationId(user.getOrganizationId());
				cv.setOwnedOrganizationId(user.getOrganizationId());
			}

			cv.setCreatedBy(user.getId());
		}
	}

	@Override
	public void publishControlledVocabulary(ControlledVocabulary controlledVocab,
			String publishingUserId, boolean forcePublish, String... collabSpaceId)
			throws CannotPublishEntityException, GRDatabaseException, GREntityNotFoundException {
		// The full name is fetched before the permission check and is only used in the refusal
		// message.
		String pUserName = userDAO.getFullName(publishingUserId);
		// A null factoryProvided flag counts as false.
		boolean factoryProvided = (controlledVocab.getFactoryProvided() != null) ? controlledVocab
				.getFactoryProvided() : false;
		// Publishing is allowed when forced, when factory provided, or when the publisher is the
		// creator. For example, forcePublish false, flag null, publisher "u2" and creator "u1"
		// throws. publishingUserId must be non-null unless one of the first two holds.
		if (!forcePublish && !factoryProvided
				&& !(publishingUserId.equals(controlledVocab.getCreatedBy()))) {
			String cUserName = controlledVocab.getFullName();
			throw new CannotPublishEntityException(
					String.format(
							"ControlledVocab [%s] cannot be published by user [%s] because it has been created by user [%s]",
							controlledVocab.getName(), pUserName, cUserName));
		}
		// Both branches reach the same method; the split only decides whether the varargs are
		// forwarded.
		if ((collabSpaceId != null) && (collabSpaceId.length >= 1)) {
			publishMeAndChildren(controlledVocab, publishingUserId, forcePublish,
					collabSpaceId);
		} else {
			publishMeAndChildren(controlledVocab, publishingUserId, forcePublish);
		}

	}

	/**
	 * Moves the {@link ControlledVocabulary} to the publishing folder and sets
	 * its status to published
	 * 
	 * @param controlledVocab
	 *            {@link ControlledVocabulary}
	 * @param publishingUserId
	 *            id of the publishing user
	 * @param forcePublish
	 *            flag whether to force publishing
	 * @param collabSpaceId
	 *            , if present then publish to the collabSpace
	 * @throws GRDatabaseException
	 * @throws CannotPublishEntityException
	 */
	private void publishMeAndChildren(ControlledVocabulary controlledVocab,
			String publishingUserId, boolean forcePublish, String... collabSpaceId)
			throws GRDatabaseException, CannotPublishEntityException {

		try {

			// Unlike publishVocabulary, the folder is derived from the publishing user rather than
			// the creator. Only this vocabulary's folderId and status are changed.
			if (publishingUserId != null) {

				User user = userDAO.getUserById(publishingUserId);
				String orgFolderId = null;
				// Same folder precedence as publishVocabulary: first collaboration space id, then
				// non-admin organization folder, then admin's own default folder.
				if (collabSpaceId != null && collabSpaceId.length > 0) {
					UserGroup collabSpace = userGroupDAO.getGroupById(collabSpaceId[0]);
					orgFolderId = collabSpace.getDefaultFolder().getId();
				} else if (!userDAO.isLTAdminUser(user)) {
					orgFolderId = userGroupDAO.getOrganizationGroupForUser(user).getDefaultFolder()
							.getId();
				} else {
					orgFolderId = user.getDefaultFolder().getId();
				}
				controlledVocab.setFolderId(orgFolderId);

			}
			LOGGER.debug(String.format(
					"publishControlledVocab>>> User id: %s, controlledVocab.folderId: %s",
					publishingUserId, controlledVocab.getFolderId()));
		} catch (Exception e) {
			LOGGER.error("Could not reset the folder id while publishing controlledVocab as an exception was encoutered", e);
			throw new GRDatabaseException(e);
		}
		controlledVocab.setStatus(Constants.GenericPublishStatus.PUBLISHED.getValue());
		saveOrUpdate(controlledVocab);

	}

	/**
	 * @param controlledVocabularyName
	 *            name of controlled vocab
	 * @param organizationId
	 *            usergroupId
	 * @return {@link ControlledVocabulary}
	 * @throws GREntityNotFoundException
	 * @throws GRDatabaseException
	 */
	@Override
	public ControlledVocabulary getControlledVocabularyByNameForOrganization(
			String controlledVocabularyName, String organizationId) throws GREntityNotFoundException,
			GRDatabaseException {
		UserGroup userGroup = null;

		// With a null organizationId, a null folder set and null organization value are passed to
		// getEntityByName.
		if (organizationId != null) {
			userGroup = userGroupDAO.getGroupById(organizationId);
			return getEntityByName(ControlledVocabulary.class, controlledVocabularyName, "name",
					organizationId, "organizationId", true, userGroup.getFolderSet());

		} else {
			return getEntityByName(ControlledVocabulary.class, controlledVocabularyName, "name",
					organizationId, "organizationId", true, null);

		}
	}

	/**
	 * @param entityId
	 *            id of controlled vocab
	 * @param organizationId
	 *            usergroupId
	 * @return - whether controlled vocab is in use
	 */
	@Override
	public boolean isControlledVocabUsed(String entityId, String organizationId)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException,
			GRDatabaseException, GREntityNotFoundException {
		// check in vocab details
		boolean inUse = entityInUse(ReflectionUtil.getTableName(ControlledVocabulary.class),
				entityId, organizationId, new String[] { ReflectionUtil
						.getTableName(VocabularyDetails.class), });
		// A reference from the vocabulary details table is enough to count as used, and the
		// attribute master query is skipped.
		if (inUse) {
			return inUse;
		}
		ControlledVocabulary cv = getControlledVocabularyById(entityId);
		Criteria crit = getCurrentSession().createCriteria(AttributeMaster.class);
		// The attribute masters are filtered by the vocabulary's own organizationId, not the
		// organizationId argument, which is only passed on to entityInUse.
		crit.add(Restrictions.eq("controlledVocab.id", entityId)).add(
				Restrictions.eq("organizationId", cv.getOrganizationId()));
		// The projection returns only attribute master ids, each checked below with an empty list
		// of referencing tables.
		crit.setProjection(Projections.id());
		List li = crit.list();

		if ((li != null) && (!li.isEmpty())) {

			for (Object obj : li) {
				inUse = entityInUse(ReflectionUtil.getTableName(AttributeMaster.class), obj.toString(),
						organizationId, new String[] {});
				// The first attribute master found in use ends the scan with true. Otherwise inUse
				// stays false after the loop.
				if (inUse) {
					return inUse;
				}
			}

		}

		return inUse;
	}

	/**
	 * @param entityId
	 * @param userId
	 */
	@Override
	public void markAsFactoryProvided(String entityId, String userId) throws GRDatabaseException,
			GREntityNotFoundException, GRAuthorizationException {
		Validate.notNull(entityId, "Entity Id is Null");
		Validate.notNull(userId, "User Id is Null");
		// The vocabulary is loaded before the admin check, so a bad entityId fails with the entity
		// error before any authorization failure.
		ControlledVocabulary controlledVocabulary = getById(
				ControlledVocabulary.class, entityId);
		User user = userDAO.getUserById(userId);
		// Only isLTAdminUser users may mark vocabularies as factory provided.
		if (!userDAO.isLTAdminUser(user)) {
			throw new GRAuthorizationException();
		}
		// A vocabulary already flagged is left untouched, so repeat calls do not move its folder
		// or change its owner.
		if ((controlledVocabulary.getFactoryProvided() == null)
				|| (!controlledVocabulary.getFactoryProvided())) {
			controlledVocabulary.setFactoryProvided(true);
			// Folder and organization come from user.getUserGroup(), not from the organization
			// group lookup used when publishing.
			controlledVocabulary.setFolderId(user.getUserGroup().getDefaultFolder().getId());
			controlledVocabulary.setCreatedBy(user.getId());
			controlledVocabulary.setOrganizationId(user.getUserGroup().getId());
			controlledVocabulary.setOwnedOrganizationId(user.getUserGroup().getId());
			saveOrUpdate(controlledVocabulary);

		}
	}

	@Override
	public ControlledVocabulary getControlledVocabularyByName(String controlledVocabularyName)
			throws GRDatabaseException, GREntityNotFoundException {
        Validate.notNull(controlledVocabularyName, "Controlled Vocabulary Name is Null");
        // Unlike the two-argument overload, this lookup is by name only and does not pass through
        // folderMappingDAO's user scoping.
        return getEntityByName(ControlledVocabulary.class, controlledVocabularyName, "name");
	}
}
