/*
 * Manages annotation sets, which are stored as ReferenceAssembly entities, together with the
 * annotation sources mapped to them, on behalf of the user returned by Util.getRequestor. save
 * validates the incoming set and converts it to an entity, cloning the stored assembly when
 * editing. It then resolves each source either by loading it or by converting an uploaded one,
 * adds default reference files and an app version for new sets, and persists the result. lock and
 * obsolete change a stored set's status after checking guard conditions, while findAll,
 * findByCriteria and findOne read and convert entities back into service objects. Data-access
 * failures are turned into error-code exceptions through Util.getErrorCodeException, each paired
 * with a log entry.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AnnotationSourceSetService;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ionreporter.ir.services.helpers.AnnotationSetHelper;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToEntity;
import com.taldetec.ionreporter.ir.services.validators.AnnotationSetValidator;
import com.taldetec.ionreporter.mgc.services.exceptions.ValidationException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.spring.util.IRSortField;
import com.taldetec.ngs.dataaccess.spring.util.LatestVersionProvider;
import com.taldetec.ngs.dataaccess.spring.util.SearchUtil;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnnotationSourceDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowApplicationTypeDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ASWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.AnnotationSetSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSetStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSourceStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Species;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;
import org.hibernate.Criteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;

/**
 * Class that provides services for AnnotationSources.
 */
@Service("annotationSourceSetService")
public class AnnotationSourceSetServiceImpl implements AnnotationSourceSetService {

	/**
	 * Constant showing an instance of the Log4j logger.
	 */

	private static final Logger LOGGER = Logger.getLogger(AnnotationSourceSetServiceImpl.class);
	/**
	 * Reference to ReferenceAssemblyDAO
	 */
	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;

	/**
	 * Reference to AnnotationSourceDAO
	 */
	@Autowired
	private AnnotationSourceDAO annotationSourceDAO;

	/**
	 * Reference to AnnotationSetHelper
	 */
	@Autowired
	private AnnotationSetHelper annotationSetHelper;

	/**
	 * Reference to AnnotationSetValidator
	 */
	@Autowired
	private AnnotationSetValidator annotationSetValidator;

	/**
	 * Reference to LatestVersionProvider
	 */

	@Autowired
	private LatestVersionProvider latestVersionProvider;

	/**
	 * Reference to SearchUtil
	 */
	@Autowired
	private SearchUtil searchUtil;

	/**
	 * Reference to WorkflowApplicationTypeDAO
	 */
	@Autowired
	private WorkflowApplicationTypeDAO workflowApplicationTypeDAO;

	/**
	 * Reference to AssayDAO
	 */
	@Autowired
	private AssayDAO assayDAO;

	/**
	 * REQUIRES_NEW runs this read in its own read-only transaction, suspending any transaction the
	 * caller already has open.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRES_NEW)
	@AuthorizeUser
	public Set<AnnotationSource> findAll() {
		// Stays null, so the DAO receives no property filters; only the requesting user's id and
		// an empty extra-argument array narrow the list.
		Map<String, Object> propertyMap = null;
		List<com.taldetec.ngs.ver.entities.AnnotationSource> annotationSourceList = null;
		try {
			AuthenticatedUser authenticatedUser = Util.getRequestor();
			String userId = authenticatedUser.getId();
			annotationSourceList = annotationSourceDAO.getAnnotationSourceList(propertyMap, userId, new String[0]);

		} catch (GRDatabaseException e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.ANNOTATIONSOURCE_NOTFOUND.getValue(), LOGGER, e);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), LOGGER, e);
		}
		// A HashSet is returned, so converted sources that are equal collapse into one, and a null
		// or empty DAO result yields an empty set rather than null.
		Set<AnnotationSource> modelAnnotationSources = new HashSet<AnnotationSource>();
		if (annotationSourceList != null && !annotationSourceList.isEmpty()) {
			for (com.taldetec.ngs.ver.entities.AnnotationSource entityAnnotationSource : annotationSourceList) {
				AnnotationSource annotationSource = EntityToServiceObject
						.annotationSourceToServiceObjectAnnotationSource(entityAnnotationSource);
				// Keeps a source only when it has a type and its status is neither INVALID nor
				// PENDING; a null status passes, because equals on the constant returns false for
				// null.
				if ((annotationSource.getType() != null) && !AnnotationSourceStatus.INVALID.equals(annotationSource.getStatus())
						&& !AnnotationSourceStatus.PENDING.equals(annotationSource.getStatus())) {
					modelAnnotationSources.add(annotationSource);
				}

			}
		}
		return modelAnnotationSources;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public AnnotationSet save(final AnnotationSet annotationSet) {
		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userId = authenticatedUser.getId();
		Set<AnnotationSource> sources = new HashSet<AnnotationSource>();
		String id = annotationSet.getId();
		// An edit is any set with a non-empty id; for example, an id of "" counts as a new set,
		// exactly like null.
		boolean isEdit = !(id == null || id.isEmpty());
		if (!isEdit) {
			// New sets are marked PENDING before validation, so the validator sees a status;
			// addDefaultReferenceAssembly later overwrites it for the stored entity.
			annotationSet.setStatus(AnnotationSetStatus.PENDING);
		}
		// Validation runs outside the try block, so a ValidationException reaches the caller as is
		// instead of being turned into FATAL_ERROR.
		this.validate(annotationSet);

		Species species = new Species();
		// The species is overwritten with "human" whatever the caller supplied.
		species.setName("human");
		annotationSet.setSpecies(species);
		ReferenceAssembly referenceAssembly = null;
		ReferenceAssembly referenceAssemblyForEditCase = null;
		try {

			// Copying into a HashSet drops duplicate sources; a null source collection makes
			// addAll throw, which the generic catch reports as FATAL_ERROR.
			sources.addAll(annotationSet.getSources());
			for (AnnotationSource source : sources) {
				// Sources sent without a status default to PUBLISHED; null entries are skipped
				// here.
				if (null != source && source.getStatus() == null) {
					source.setStatus(AnnotationSourceStatus.PUBLISHED);
				}
			}
			annotationSet.setSources(sources);
			if (isEdit) {// If it is the edit
				// On edit, the DAO clones the stored assembly under the set's id, name and user,
				// and the clone becomes the base that the conversion fills in.
				referenceAssemblyForEditCase = referenceAssemblyDAO.copyCloneReferenceAssembly(annotationSet.getId(),
						annotationSet.getName(), userId);
			}
			referenceAssembly = this.getRequiredReferenceAssembly(annotationSet, referenceAssemblyForEditCase, sources);

			// add reference files and app version for a new annotation set
			if (!isEdit) {
				// Only new sets get the default genomic reference file, the latest app version and
				// LOCKED status; edited sets keep what the clone carried.
				this.addDefaultReferenceAssembly(referenceAssembly, userId);
			}
			// The assembly is saved for the requesting user, and a duplicate triggers the
			// unique-constraint error code below.
			referenceAssemblyDAO.saveReferenceAssembly(referenceAssembly, userId);

		} catch (GRUniqueConstraintViolationException e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(
					EConstant.GenericCodeExcpetion.GRUNIQUE_CONSTRAINT_VIOLATION_EXCEPTION.getValue(), LOGGER, e);
		} catch (GRDatabaseException e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.ANNOTATIONSET_NOTFOUND.getValue(),
					LOGGER, e);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(), LOGGER, e);
		}
		// The id and status are read back from the saved entity; a new set therefore returns with
		// LOCKED status even though it was marked PENDING above.
		annotationSet.setId(referenceAssembly.getId());
		// valueOf throws IllegalArgumentException when the stored status string matches no enum
		// constant name, and this runs outside the try, so that exception is not translated.
		annotationSet.setStatus(AnnotationSetStatus.valueOf(referenceAssembly.getStatus()));
		return annotationSet;
	}

	/**
	 * Replaces any reference files the conversion produced with a set holding only the helper's
	 * genomic reference for this user. A missing reference aborts with REFERENCEFILE_NOTFOUND and
	 * no cause attached. getLatestAppVersion can also abort the save with its own error codes.
	 */
	private void addDefaultReferenceAssembly(final ReferenceAssembly referenceAssembly, final String userId) {
		Set<ReferenceFile> referenceFiles = new HashSet<ReferenceFile>();
		ReferenceFile referenceFile = annotationSetHelper.getGenomicReference(userId);
		if (referenceFile == null) {
			AnnotationSourceSetServiceImpl.LOGGER.error("GENOMIC_REFERENCE file could not be found. Exiting!");
			throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue(),
					LOGGER, null);
		}
		referenceFiles.add(referenceFile);
		referenceAssembly.setReferenceFiles(referenceFiles);
		referenceAssembly.setAppVersion(this.getLatestAppVersion());
		referenceAssembly.setStatus(AnnotationSetStatus.LOCKED.name());
	}

	/**
	 * Converts the service object onto the edit clone (null for a new set), then maps each source.
	 * Sources that isUploadCase rejects are loaded from the database by id. Uploaded ones are
	 * converted into new entities marked PUBLISHED and linked to the workflow application types. A
	 * lookup failure is logged and rethrown as an error-code exception without logger or cause.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	private ReferenceAssembly getRequiredReferenceAssembly(final AnnotationSet annotationSet,
			final ReferenceAssembly referenceAssemblyForEditCase, final Set<AnnotationSource> sources) {
		ReferenceAssembly referenceAssembly = ServiceObjectToEntity.serviceObjectToReferenceAssembly(annotationSet,
				referenceAssemblyForEditCase);
		Set<com.taldetec.ngs.ver.entities.AnnotationSource> entityAnnotationSources = new HashSet<com.taldetec.ngs.ver.entities.AnnotationSource>();

		for (AnnotationSource annotationSource : sources) {

			if (!ServiceObjectToEntity.isUploadCase(annotationSource.getId())) { // Existing sources are loaded by ID,
																					// uploaded ones are converted from the service object
				try {
					com.taldetec.ngs.ver.entities.AnnotationSource serviceObjectToAnnotationSource = annotationSourceDAO
							.getAnnotationSourceById(annotationSource.getId());
					entityAnnotationSources.add(serviceObjectToAnnotationSource);
				} catch (GRDatabaseException e) {
					LOGGER.error("Annotation Set is locked, Hence can not be edited.", e);
					throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), null, null);
				} catch (GREntityNotFoundException e) {
					LOGGER.error("Annotation Set is locked, Hence can not be edited.", e);
					throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(), null, null);
				}
			} else {
				com.taldetec.ngs.ver.entities.AnnotationSource serviceObjectToAnnotationSource =
						ServiceObjectToEntity.serviceObjectToAnnotationSource(annotationSource,
								new com.taldetec.ngs.ver.entities.AnnotationSource[0]);
				serviceObjectToAnnotationSource.setStatus(AnnotationSourceStatus.PUBLISHED.toString());
				Set<ASWorkflowApplicationType> workflowApplicationTypes = getASWorkflowApplicationTypes(serviceObjectToAnnotationSource);
				serviceObjectToAnnotationSource.setAsWorkflowApplicationTypes(workflowApplicationTypes);
				entityAnnotationSources.add(serviceObjectToAnnotationSource);

			}
			// This runs on every pass with the same growing set, so the final mapping holds all
			// sources; with no sources it never runs, and the conversion's own mapping stands.
			referenceAssembly.setMappedAnnotationSources(entityAnnotationSources);
		}
		return referenceAssembly;
	}

	/**
	 * Creates one link entity per workflow application type (DNA, DNA_RNA, RNA) whose id can be
	 * resolved, each pointing back at the given source. Types that resolve to null or empty are
	 * skipped, so the result has zero to three entries. For example, if only the RNA lookup fails,
	 * the log reports a count of 2.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<ASWorkflowApplicationType> getASWorkflowApplicationTypes(com.taldetec.ngs.ver.entities.AnnotationSource entityAnnotationSource) {
		LOGGER.info("Inside getASWorkflowApplicationTypes ");

		Set<ASWorkflowApplicationType> asWorkflowApplicationTypes = new HashSet<ASWorkflowApplicationType>();
		Set<Constants.GRWorkflowApplicationTypes> setOfWorkflowApplicationTypes = new HashSet<Constants.GRWorkflowApplicationTypes>();

		setOfWorkflowApplicationTypes.add(Constants.GRWorkflowApplicationTypes.DNA);
		setOfWorkflowApplicationTypes.add(Constants.GRWorkflowApplicationTypes.DNA_RNA);
		setOfWorkflowApplicationTypes.add(Constants.GRWorkflowApplicationTypes.RNA);

		for (Constants.GRWorkflowApplicationTypes workflowApplicationType : setOfWorkflowApplicationTypes) {
			String workflowApplicationTypeId = this.getGRWorkflowApplicationTypeId(workflowApplicationType);
			if (!ValidationUtils.isNullOrEmptyString(workflowApplicationTypeId)) {
				ASWorkflowApplicationType asWorkflowApplicationType = new ASWorkflowApplicationType();
				asWorkflowApplicationType.setAnnotationSource(entityAnnotationSource);
				asWorkflowApplicationType.setWorkflowApplicationTypeId(workflowApplicationTypeId);
				asWorkflowApplicationTypes.add(asWorkflowApplicationType);
			}
		}
		LOGGER.info("Exiting getASWorkflowApplicationTypes - Count is " + asWorkflowApplicationTypes.size());
		return asWorkflowApplicationTypes;
	}

	/**
	 * Looks up the workflow application type for the given value at the latest version and returns
	 * its id, or null when nothing is found. Both data-access exceptions are logged and swallowed,
	 * including any raised while fetching the latest version, so a failed lookup drops the type
	 * instead of failing the save.
	 */
	private String getGRWorkflowApplicationTypeId(final Constants.GRWorkflowApplicationTypes workflowApplicationType) {

		LOGGER.info("Inside getGRWorkflowApplicationTypeId ");

		String workflowApplicationId = null;
		GRWorkflowApplicationType workflowApplicationTypeByApplicationType = null;
		try {
			workflowApplicationTypeByApplicationType = workflowApplicationTypeDAO
					.getWorkflowApplicationTypeByApplicationType(workflowApplicationType.getValue(),
							latestVersionProvider.getLatestVersion());
			if (workflowApplicationTypeByApplicationType != null) {
				workflowApplicationId = workflowApplicationTypeByApplicationType.getId();
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while fetching workflow appication type by application type: GRDatabaseException ", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error while fetching workflow appication type by application type: GREntityNotFoundException", e);
		}
		LOGGER.info("Exiting getGRWorkflowApplicationTypeId ");
		return workflowApplicationId;
	}

	/**
	 * Runs annotationSetValidator against the set, collecting errors in a binding result named
	 * "AnnotationSet"; any error raises a ValidationException carrying both the set and the
	 * errors.
	 */
	private void validate(final AnnotationSet annotationSet) {

		LOGGER.info(" Inside validate");
		BeanPropertyBindingResult resultForSet = new BeanPropertyBindingResult(annotationSet, "AnnotationSet");
		org.springframework.validation.ValidationUtils.invokeValidator(annotationSetValidator, annotationSet,
				resultForSet);
		if (resultForSet.hasErrors()) {
			throw new ValidationException(annotationSet, resultForSet);
		}
		LOGGER.info(" Exiting validate");
	}

	/**
	 * A database failure maps to GRDATABASE_EXCEPTION, and a missing version maps to the literal
	 * code "30022".
	 */
	private Version getLatestAppVersion() {
		Version latestVersion = null;
		try {
			latestVersion = latestVersionProvider.getLatestVersion();
		} catch (GRDatabaseException e) {
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
		} catch (GREntityNotFoundException e) {
			throw Util.getErrorCodeException("30022", LOGGER, e);
		}
		return latestVersion;
	}

	/**
	 * Service to return paginated anotation set list based on criteria
	 **/
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@SuppressWarnings("unchecked")
	@AuthorizeUser
	public Page<AnnotationSet> findByCriteria(AnnotationSetSearchCriteria criteria, Pageable pageable) {
		int totalCnt = 0;
		List<AnnotationSet> annotationSets = new ArrayList<AnnotationSet>();
		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userID = authenticatedUser.getId();
		List<ReferenceAssembly> referenceAssemblies = null;
		// A null criteria skips the search entirely and returns an empty page with a total of 0.
		if (criteria != null) {
			try {

				// The count query and the page query each get their own Criteria built from the
				// same search criteria; both are restricted to the searchable columns and the
				// requesting user.
				Criteria totalCrit = annotationSetHelper.convertToHibCriteria(criteria);
				String[] searchFields = Util
						.getQueryStringArrayForSearchableColumn("annotationSetSearchableColumns");
				totalCnt = searchUtil.getSearchResultCount(ReferenceAssembly.class, null, totalCrit, searchFields, userID);
				// The page is fetched only when the count is positive, which avoids a second query
				// for empty results.
				if (totalCnt > 0) {
					Criteria searchCrit = annotationSetHelper.convertToHibCriteria(criteria);
					IRSortField[] irSortFields = Util.getIRSortField(pageable);
					referenceAssemblies = searchUtil.getSearchResults(ReferenceAssembly.class,
							null, pageable.getPageNumber(), pageable.getPageSize(), searchCrit, searchFields, userID, irSortFields);
				}

				if (referenceAssemblies != null && !referenceAssemblies.isEmpty()) {
					// These options skip converting actions, the updated-by user, the genome file
					// and the annotation sources, so listed sets come back without them.
					Set<ConversionOptions> conversionOptionSet = new HashSet<ConversionOptions>();
					conversionOptionSet.add(ConversionOptions.IGNORE_ACTIONS_CONVERSION);
					conversionOptionSet.add(ConversionOptions.IGNORE_UPDATEDBY_USER_CONVERSION);
					conversionOptionSet.add(ConversionOptions.IGNORE_GENOME_FILE_CONVERSION);
					conversionOptionSet.add(ConversionOptions.IGNORE_ANNOTATION_SOURCE_CONVERSION);
					AnnotationSet annoSet = null;
					for (ReferenceAssembly referenceAssembly : referenceAssemblies) {
						annoSet = EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly,
								conversionOptionSet);
						if (referenceAssembly != null && annoSet != null) {
							// Missing creation or update timestamps on the entity are mirrored as
							// null on the service object, overriding whatever the conversion set.
							if (referenceAssembly.getCreatedOn() == null) {
								annoSet.setCreatedOn(null);
							}
							if (referenceAssembly.getUpdatedOn() == null) {
								annoSet.setLastModifiedOn(null);
							}
						}

						annotationSets.add(annoSet);
					}

				}
			} catch (IOException e) {
				LOGGER.error("IOException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException("30012", LOGGER, e);
			} catch (ParseException e) {
				LOGGER.error(e);
			}
		}

		// The total comes from the count query rather than from the list size; for example, a
		// total of 45 with a page size of 20 gives page 2 up to 20 items and a reported total of
		// 45.
		return new PageImpl<AnnotationSet>(annotationSets, pageable, totalCnt);
	}

	/**
	 * Service to lock AnnotationSet
	 */

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public AnnotationSet lock(AnnotationSet annotationSet) {
		LOGGER.info("Inside lock(AnnotationSet annotationSet)");

		// Only a null id is rejected here; an empty id goes on to the DAO lookup.
		if (annotationSet == null) {
			LOGGER.error("Error - AnnotationSet is null.");
			throw new IllegalArgumentException("AnnotationSet is null");
		} else if (annotationSet.getId() == null) {
			LOGGER.error("Error - AnnotationSet ID is null.");
			throw new IllegalArgumentException("AnnotationSet ID is null");
		} else {
			try {
				ReferenceAssembly referenceAssembly = referenceAssemblyDAO.getReferenceAssemblyById(annotationSet.getId());
				// The status comparison ignores case, so an entity stored as "locked" is also
				// refused.
				if (AnnotationSetStatus.LOCKED.toString().equalsIgnoreCase(referenceAssembly.getStatus())) {
					LOGGER.error("Can not lock already locked Annotation Set! ID:" + annotationSet.getId());
					throw Util.getErrorCodeException(
							EConstant.AnnotationSetExceptions.ANNOTATIONSET_CAN_NOT_LOCK_ALREADY_LOCKED.getValue(),
							LOGGER, null);
				}
				// A null factoryProvided flag counts as not factory-provided, so such sets can be
				// locked.
				if ((referenceAssembly.getFactoryProvided() != null) && referenceAssembly.getFactoryProvided()) {
					LOGGER.error("Can not lock Factory provided Annotation Set! ID:" + annotationSet.getId());
					throw Util.getErrorCodeException(
							EConstant.AnnotationSetExceptions.ANNOTATIONSET_CAN_NOT_LOCK_FACTORY_PROVIDED.getValue(),
							LOGGER, null);
				}
				// This logs the caller's copy of the status, not the value stored in the entity.
				LOGGER.info("Locking Annotation Set with ID " + annotationSet.getId() + ". Its current status is "
						+ annotationSet.getStatus());
				referenceAssembly.setStatus(AnnotationSetStatus.LOCKED.toString());
				referenceAssemblyDAO.saveOrUpdate(referenceAssembly);
				// After saving, the returned set is rebuilt from the entity with no conversion
				// options, replacing the caller's object.
				annotationSet = EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly,
						new Set[0]);

			} catch (GRDatabaseException e) {
				LOGGER.error("GRDatabaseException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("GREntityNotFoundException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.ANNOTATIONSET_NOTFOUND.getValue(),
						LOGGER, e);
			}

		}

		LOGGER.info("Exiting lock(AnnotationSet annotationSet)");
		return annotationSet;
	}

	/**
	 * Service to obsolete/invalid AnnotationSet
	 */

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public AnnotationSet obsolete(AnnotationSet annotationSet) {
		LOGGER.info("Inside obsolete(AnnotationSet annotationSet)");

		if (annotationSet == null) {
			LOGGER.error("Error - AnnotationSet is null.");
			throw new IllegalArgumentException("AnnotationSet is null");
		} else if (annotationSet.getId() == null) {
			LOGGER.error("Error - AnnotationSet ID is null.");
			throw new IllegalArgumentException("AnnotationSet ID is null");
		} else {
			try {
				ReferenceAssembly referenceAssembly = referenceAssemblyDAO.getReferenceAssemblyById(annotationSet.getId());
				// A set that is already INVALID is refused, and the error reuses the
				// already-locked code.
				if (AnnotationSetStatus.INVALID.toString().equalsIgnoreCase(referenceAssembly.getStatus())) {
					LOGGER.error("Can not lock already invalid(obsolete) Annotation Set! ID:" + annotationSet.getId());
					throw Util.getErrorCodeException(
							EConstant.AnnotationSetExceptions.ANNOTATIONSET_CAN_NOT_LOCK_ALREADY_LOCKED.getValue(),
							LOGGER, null);
				}
				// Unlike lock, a null factoryProvided flag is treated as factory-provided here, so
				// only sets explicitly flagged false can be obsoleted.
				if ((referenceAssembly.getFactoryProvided() == null) || referenceAssembly.getFactoryProvided()) {
					LOGGER.error("Can not obsolete/invalid Factory provided Annotation Set! ID:" + annotationSet.getId());
					throw Util.getErrorCodeException(
							EConstant.AnnotationSetExceptions.ANNOTATIONSET_CAN_NOT_LOCK_FACTORY_PROVIDED.getValue(),
							LOGGER, null);
				}

				String referenceAssemblyId = referenceAssembly.getId();
				// Any non-obsolete assay still referencing this set blocks the change; the
				// RDXException carries the set name and is not caught below, so it propagates as
				// is.
				List<RdxAssay> list = assayDAO.getNonObsoleteAssayListByAnnotationSet(referenceAssemblyId);
				if ((list != null) && !list.isEmpty()) {
					LOGGER.error("Exception: Annotation set is used in assay");
					String[] args = { referenceAssembly.getName() };
					throw new RDXException(DxEConstant.AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(),
							new Exception(), args);
				}

				LOGGER.info("Locking Annotation Set with ID " + annotationSet.getId() + ". Its current status is "
						+ annotationSet.getStatus());
				referenceAssembly.setStatus(AnnotationSetStatus.INVALID.toString());
				referenceAssemblyDAO.saveOrUpdate(referenceAssembly);
				annotationSet = EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly,
						new Set[0]);

			} catch (GRDatabaseException e) {
				LOGGER.error("GRDatabaseException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("GREntityNotFoundException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.ANNOTATIONSET_NOTFOUND.getValue(),
						LOGGER, e);
			}

		}

		LOGGER.info("Exiting obsolete(AnnotationSet annotationSet)");
		return annotationSet;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@AuthorizeUser
	public AnnotationSet findOne(AnnotationSet annotationSet) {
		// A null set, or one with a null or empty id, is returned unchanged without a lookup, so a
		// null argument returns null.
		if (null != annotationSet && null != annotationSet.getId() && !annotationSet.getId().isEmpty()) {
			try {
				// Otherwise the caller's object is discarded and replaced by a full conversion of
				// the stored entity; an unknown id raises ANNOTATIONSET_NOTFOUND.
				ReferenceAssembly referenceAssembly = referenceAssemblyDAO.getReferenceAssemblyById(annotationSet.getId());
				annotationSet = EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly,
						new Set[0]);

			} catch (GRDatabaseException e) {
				LOGGER.error("GRDatabaseException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("GREntityNotFoundException occured " + e.getMessage(), e);
				throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.ANNOTATIONSET_NOTFOUND.getValue(),
						LOGGER, e);
			}
		}
		return annotationSet;
	}

}
