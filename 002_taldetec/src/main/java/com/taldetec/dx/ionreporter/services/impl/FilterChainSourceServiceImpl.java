/*
 * Spring service that lists the filters offered by the decision-support engine (DSE), saves filter
 * chains, moves them to locked or published status, looks them up by id, assay or search criteria,
 * and pages the canonical values of a dynamic multi-select filter. Filter listing runs the
 * organization's DSE annotation sources through FilterBuilder, removes plugin-named filters,
 * converts each expression into a service Filter, drops hidden names and sorts the rest by name.
 * Persistence goes through FilterChainDAO, converting between service objects and entities with
 * the ServiceObjectToEntity and EntityToServiceObject helpers. Several entry points first set the
 * static DSE Config build root, which the plugin lookup later reads back. Checked data-access and
 * search exceptions are turned into ErrorCodeExceptions through Util.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.FilterChainSourceService;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.validators.DxFilterChainValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import com.taldetec.ionreporter.ir.services.helpers.AnnotationSetHelper;
import com.taldetec.ionreporter.ir.services.util.DSEToServiceObject;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToEntity;
import com.taldetec.ionreporter.ir.services.validators.FilterChainValidator;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ionreporter.mgc.services.exceptions.ValidationException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.User;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.ngs.apprunner.AppMeta;
import com.taldetec.ngs.apprunner.AppRunner;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.util.IRSortField;
import com.taldetec.ngs.dataaccess.spring.util.LatestVersionProvider;
import com.taldetec.ngs.dataaccess.spring.util.SearchUtil;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.decisionsupport.AnnotationSource;
import com.taldetec.ngs.decisionsupport.Config;
import com.taldetec.ngs.decisionsupport.Expression;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.LogicalExpression;
import com.taldetec.ngs.decisionsupport.SimpleExpression;
import com.taldetec.ngs.decisionsupport.VariomeType;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.mgc.util.VersionConstant;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.DynamicMultipleSelectFilterCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.FilterChainSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.filter.DynamicMultipleSelectFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.queryParser.ParseException;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.ValidationUtils;

/**
 * The Class FilterChainSourceServiceImpl.
 */
@Service("filterChainSourceService")
public class FilterChainSourceServiceImpl implements FilterChainSourceService {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger
			.getLogger(FilterChainSourceServiceImpl.class);

	/** The filter dao. */
	@Autowired
	private FilterChainDAO filterDAO;

	/** The latest version provider. */
	@Autowired
	private LatestVersionProvider latestVersionProvider;

	/** The filter chain validator. */
	@Autowired
	private FilterChainValidator filterChainValidator;

	/** The AnnotationSetHelper. */
	@Autowired
	private AnnotationSetHelper annotationSetHelper;
	/** SearchUtil */
	@Autowired
	private SearchUtil searchUtil;
	
	/** AssayDAO */
	@Autowired
	private AssayDAO assayDAO;

	/**
	 * Validator for DX filter chain
	 */
	@Autowired
	private DxFilterChainValidator dxFilterChainValidator;
	

	/**
	 * This method will return all filters
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public LinkedHashSet<Filter> findAll() {
		LOGGER.info("Inside findAll()");
		LinkedHashSet<Filter> filters = null;
		// The DSE build root is set before the filters are built because getPlugins constructs its
		// AppRunner from Config.getBuildRoot(); the filters are then requested with
		// VariomeType.Unknown.
		try {
			
			//Set DSE Config variable
			Config.setBuildRoot(VersionConstant.BIOSCOPEROOT_VERSION_PATH);

			// Getting the list of DSE annotation source by organizations
			List<AnnotationSource> dseAnnotationSources = annotationSetHelper.getDSEAnnotationSourcesForOrganization();
			
			// This can be null rather than an empty set when the DSE yields no filters or all of
			// them are removed as plugin filters, and findAll hands that null straight to the
			// caller.
			filters = getApplicableFilters(dseAnnotationSources, VariomeType.Unknown);
			
		} catch (Exception e) {
			// Every failure, whether from the DSE, the plugin listing or the conversion setup, is
			// logged and rethrown as a FATAL_ERROR error code exception, so callers never receive
			// the underlying checked exception.
			LOGGER.error(e, e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.FATAL_ERROR.getValue(),LOGGER, e);
		}
		return filters;
	}
	
	/**
	 * Method to get all applicable filters
	 * @param dseAnnotationSources
	 * @param type
	 * @return
	 * @throws Exception 
	 * @throws ErrorCodeException 
	 */
	private LinkedHashSet<Filter> getApplicableFilters(List<AnnotationSource> dseAnnotationSources,
			VariomeType type) throws Exception {
		LinkedHashSet<Filter> filters = null;
		// Hidden names are matched later against the converted Filter's name, not against the DSE
		// filter name, so hiding happens only after conversion.
		List<String> hideFilters = Arrays.asList(DxConstants.HIDE_FILTERS);
		LOGGER.info("Fetching DSE filters started - " + System.currentTimeMillis());
		List<com.taldetec.ngs.decisionsupport.Filter> dseFilters = FilterBuilder
				.buildApplicableFilters(dseAnnotationSources,type);
		LOGGER.info("Fetching DSE filters Finished- " + System.currentTimeMillis());
		
		//Removing plugin filters from the filters list
		removePluginFilters(dseFilters);

		// removePluginFilters edits dseFilters in place, so this check sees the reduced list; when
		// nothing is left, filters stays null and none of the conversion below runs.
		if (dseFilters != null && !dseFilters.isEmpty()) {
			LOGGER.info("No. of DSE filters found : " + dseFilters.size());
			filters = new LinkedHashSet<>();
			// Populate annotation source name map
			LOGGER.info("Start - populating annotation source name map");
			// The map is built once per call and handed to every conversion below, so each
			// expression can resolve source descriptive names from it.
			HashMap<String, String> annotationSrcNameMap = populateAnnotationSrcNameMap(dseAnnotationSources);
			LOGGER.info("Done - populating annotation source name map");
			Filter modelFilter = null;
			LOGGER.info("Creating model filters started - " + System.currentTimeMillis());
			for (com.taldetec.ngs.decisionsupport.Filter dseFilter : dseFilters) {
				Expression expression = dseFilter.getExpression();
				// A logical expression is split into its group and simple leaf expressions so each
				// becomes a separate model filter; for example (G AND (S1 OR S2)) with G marked as
				// a group yields three filters, G, S1 and S2.
				if (expression instanceof LogicalExpression) {
					// see if this is a group or not , and break into group
					// expressions
					LOGGER.info("Logical expression found");
					List<Expression> expressions = breakIntoGroupExpressions((LogicalExpression) expression);
					for (Expression exp : expressions) {
						// Resetting before each attempt keeps a filter converted in an earlier
						// iteration from being added again when this conversion throws.
						modelFilter = null;
						try {
							modelFilter = DSEToServiceObject
									.dseFilterToServiceObjectFilter(
											exp,
											dseAnnotationSources,
											annotationSrcNameMap, false);
						} catch (ErrorCodeException e) {
							// filters with errors are allowed in the filter
							// chain, so swallow the exception (otherwise
							// exception will be throwed from the request
							// handler and no other filters will be returned
							LOGGER.warn(
									"Swallowing exception as we do not want to stop execution.",
									e);
						} catch (Exception e) {
							LOGGER.warn(
									"Swallowing exception as we do not want to stop execution.",
									e);
						}
						// A failed conversion leaves modelFilter null, so only that expression is
						// skipped and the remaining ones are still converted.
						if (null != modelFilter) {
							LOGGER.info("Model filter found for name : "
									+ modelFilter.getName());
							// Adding to a LinkedHashSet collapses duplicates as judged by Filter's
							// equality, keeping the first one met.
							filters.add(modelFilter);
						}
					}
				} else {
					LOGGER.info("Simple expression found");
					// A non-logical expression is converted as a whole into one model filter.
					modelFilter = null;
					try {
						modelFilter = DSEToServiceObject
								.dseFilterToServiceObjectFilter(
										dseFilter.getExpression(),
										dseAnnotationSources,
										annotationSrcNameMap, false);
					} catch (ErrorCodeException e) {
						// filters with errors are allowed in the filter chain,
						// so swallow the exception (otherwise exception will be
						// throwed from the request handler and no other filters
						// will be returned
						LOGGER.warn(
								"Swallowing exception as we do not want to stop execution.",
								e);
					} catch (Exception e) {
						LOGGER.warn(
								"Swallowing exception as we do not want to stop execution.",
								e);
					}
					if (null != modelFilter) {
						LOGGER.info("Model filter found for name : "
								+ modelFilter.getName());
						filters.add(modelFilter);
					}
				}
			}
			
			//Sort in alphabetical order
			LOGGER.info("Starting Filter sort...");
			List<Filter> filtersList = new ArrayList<>(filters);
			
			List<Filter> rdxFiltersList = new ArrayList<>();
			// Hidden names are removed before sorting, so the sort only handles the filters that
			// will be returned.
			for(Filter f : filtersList) {
				if(!hideFilters.contains(f.getName())) {
					rdxFiltersList.add(f);
				}
			}
			
			// Names are compared ignoring case; for example "Depth", "allele" and "gene" end up
			// ordered allele, Depth, gene.
			Collections.sort(rdxFiltersList,new Comparator<Filter>(){
										
				public int compare(Filter f1, Filter f2) {
					return f1.getName().compareToIgnoreCase(f2.getName());
				}
				
			});
			// Rebuilding a LinkedHashSet from the sorted list keeps that order for the caller,
			// which a plain HashSet would not.
			filters = new LinkedHashSet<>(rdxFiltersList);
			
			LOGGER.info("Filters sorted!");
			LOGGER.info("Creating model filters finished - "+System.currentTimeMillis());
		}
		LOGGER.info("Fetching filters finished - " + System.currentTimeMillis());
		return filters;
	}

	/**
	 * Removes, through the iterator so the list can shrink while it is walked, each DSE filter
	 * whose name equals the name of an app listed by AppRunner; null entries stay in the list, and
	 * a null or empty list skips the plugin lookup entirely.
	 */
	private void removePluginFilters(List<com.taldetec.ngs.decisionsupport.Filter> filters) throws Exception{
		
		if(filters!=null && !filters.isEmpty()){
			
			//Load plugin names
			Set<String> pluginNames = getPluginNames();
			
			if(!pluginNames.isEmpty()){
				com.taldetec.ngs.decisionsupport.Filter filter=null;
				Iterator<com.taldetec.ngs.decisionsupport.Filter> filterIterator = filters.iterator();
				while(filterIterator.hasNext()){
					filter = filterIterator.next();
					if(filter!=null && pluginNames.contains(filter.getName())){
						filterIterator.remove();
					}
				}
			}
			
		}
	}
	
	

	/**
	 * Get the name of the plugins
	 * @return
	 * @throws Exception 
	 */
	private Set<String> getPluginNames() throws Exception {
		// Names go into a set so each filter's membership test in removePluginFilters is a hash
		// lookup; a null app list yields an empty set, which turns removal into a no-op.
		Set<String> pluginNames = new HashSet<>();
		List<AppMeta> appMetaList = getPlugins();
		if(appMetaList!=null){
			for(AppMeta appMeta:appMetaList){
				pluginNames.add(appMeta.getName());
			}
		}
		return pluginNames;
	}
	
	
	/**
	 * Method to get list of filter plugins
	 */
	private List<AppMeta> getPlugins() throws Exception {
		// The runner is rooted at the current DSE build root and the process working directory, so
		// the result depends on Config.setBuildRoot having been called earlier in the same
		// request.
		AppRunner appRunner = new AppRunner(new File(Config.getBuildRoot()),new File(".").getCanonicalFile());
		return appRunner.listApps();
	}

	/**
	 * Method to populate annotation source name map
	 * @param dseAnnotationSources
	 * @return
	 */
	private HashMap<String, String> populateAnnotationSrcNameMap(
			List<AnnotationSource> dseAnnotationSources) {
		// A null source list yields an empty map; two sources whose names differ only in case
		// share one key, and the later source's descriptive name wins.
		HashMap<String, String> annotationSrcNameMap = new HashMap<String, String>();
		if (dseAnnotationSources != null) {
			for (AnnotationSource src : dseAnnotationSources) {
				// Add name as upper case because internally DSE uses upper case to refer annotation source names.
				annotationSrcNameMap.put(src.getName().toUpperCase(),src.getDescriptiveName());
				LOGGER.debug("Annotation source name : " + src.getName()
						+ " and descriptive name is :"
						+ src.getDescriptiveName());
			}
		}
		return annotationSrcNameMap;
	}

	/**
	 * Method to get Group expressions
	 * @param logicalExpression
	 * @return
	 */
	private List<Expression> breakIntoGroupExpressions(
			LogicalExpression logicalExpression) {
		// Only the two children are inspected: the group flag of the expression passed in is never
		// checked, and a null child is skipped.
		List<Expression> groupExpList=new ArrayList<Expression>();
		Expression[] childExpressionList = { logicalExpression.left,logicalExpression.right };
        for (Expression childExpression : childExpressionList) {
			if (null != childExpression) {
                // A child marked as a group is kept whole even when it is itself logical, so its
                // inner structure ends up in a single filter.
                if (childExpression.getGroup()) { // a group
                	groupExpList.add(childExpression);
                } else if (childExpression instanceof LogicalExpression) {
                	// Non-group logical children are flattened recursively, so the recursion depth
                	// follows the nesting of ungrouped logical expressions.
                	groupExpList.addAll(breakIntoGroupExpressions((LogicalExpression) childExpression));
                } else if (childExpression instanceof SimpleExpression) {
                	groupExpList.add((SimpleExpression) childExpression);
                }else{
                	LOGGER.error("Error: Control should not reach here: " + childExpression);
                }
			}
		}
		return groupExpList;
	}

	/**
	 * This method is responsible for save and update
	 */
	@Transactional(readOnly = false,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public FilterChain save(FilterChain filterChain) {
		Util.logInfo(LOGGER, "Inside save");
		
		//Set DSE Config variable
		Config.setBuildRoot(VersionConstant.BIOSCOPEROOT_VERSION_PATH);

		//If entity ID is null , then its an insertion
		if (filterChain.getId() == null)
		{
			//Setting creator to requestor
			User tempUser = new User();
			// For a new chain the requestor is set as creator only for the duration of validation;
			// it is cleared again right after, before the service object is converted to an
			// entity.
			tempUser.setId(Util.getRequestor().getId());
			filterChain.setCreatedBy(tempUser);			
		}
		// Any validator error throws ValidationException here, before the database is touched.
		validate(filterChain);

		//Setting created by to null if its initialization.
		if (filterChain.getId() == null)
		{
			filterChain.setCreatedBy(null);						
		}
		com.taldetec.ngs.ver.entities.FilterChain entityFilterChain = null;

		// Loading entity filter chain if service object has ID
		if (null != filterChain && null != filterChain.getId()) {
			try {
				// An existing id must resolve to a stored chain, and a missing one is reported as
				// filter-chain-not-found; the loaded entity is then passed to the converter as its
				// target.
				entityFilterChain = filterDAO.getAnalysisFilterById(filterChain.getId());
			} catch (GRDatabaseException e) {
				LOGGER.error("GRDatabaseException ", e);
				throw Util.getErrorCodeException(
						EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),LOGGER, e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("GREntityNotFoundException ", e);
				throw Util.getErrorCodeException(
						EConstant.FilterChainException.FILTERCHAINNOTFOUND_ERROR_CODE
								.getValue(), LOGGER, e);
			}
		}
		
		//Converting serviceObject to EntityObject
		entityFilterChain = ServiceObjectToEntity.serviceObjectToAnalysisFilter(
				filterChain, entityFilterChain);

		try {
			//Saving filter chain with latest application version
			if (null == entityFilterChain.getId()) {
				AuthenticatedUser authenticatedUser = Util.getRequestor();
				String userID = authenticatedUser.getId();
				Version version = getLatestAppVersion();
				entityFilterChain.setAppVersion(version);
				filterDAO.saveAnalysisFilter(entityFilterChain, userID);
			} else // updating entity
			{
				filterDAO.saveOrUpdate(entityFilterChain);				
			}
			//Changing the state of filterChain after update to locked
			entityFilterChain.setStatus(Constants.GenericPublishStatus.LOCKED.getValue());
			// The LOCKED status is set on the entity after the DAO call, so the entity handed to
			// the conversion below carries LOCKED whichever branch ran.
			Util.logInfo(LOGGER, "Finished save");

			//Converting entity object to service object
			return EntityToServiceObject.analysisFilterToServiceObjectFilterChain(entityFilterChain);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException " + e.getMessage(), e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),LOGGER, e);
		}
	}

	/**
	 * Method responsible for filter chain object validation 
	 * @param filterChain
	 */
	private void validate(FilterChain filterChain) {

		// Errors are collected into a binding result named after the FilterChain class, and any
		// single error aborts with a ValidationException carrying both the object and the result.
		BeanPropertyBindingResult result = new BeanPropertyBindingResult(filterChain,FilterChain.class.getSimpleName());
		ValidationUtils.invokeValidator(filterChainValidator, filterChain,result);
		if (result.hasErrors()) {
			throw new ValidationException(filterChain, result);
		}
	}

	/**
	 * Responsible for getting latest application version.
	 * @return
	 */
	private Version getLatestAppVersion() {

		Version latestVersion = null;
		try {
			// A database failure and a missing latest version are mapped to different error codes,
			// so callers can tell the two apart.
			latestVersion = latestVersionProvider.getLatestVersion();
		} catch (GRDatabaseException e) {
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),LOGGER, e);
		} catch (GREntityNotFoundException e) {
			throw Util.getErrorCodeException("30022",LOGGER, e);
		}
		return latestVersion;
	}
	
	/**
	 * Gets the filter chains that are not deleted, optionally limited to the
	 * application version of the search criteria.
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public Page<FilterChain> findByCriteria(FilterChainSearchCriteria criteria, Pageable pageable) {
		
		// With a null criteria nothing is queried, and the method returns an empty page with a
		// total of 0.
		List<FilterChain> filterChains = new ArrayList<FilterChain>();
		
		int totalCnt = 0;
		if (null != criteria) {

			try {
				List<com.taldetec.ngs.ver.entities.FilterChain> list = null;
				AuthenticatedUser requestor = Util.getRequestor();
				
				Criteria totalCriteria = convertToHibCriteria(criteria);
				// The count runs first and the results query only when it is positive, each with
				// its own Criteria built from the same search criteria; when the count is 0, list
				// stays null and the page is empty.
				totalCnt = searchUtil.getSearchResultCount(com.taldetec.ngs.ver.entities.FilterChain.class,null,totalCriteria,null,requestor.getId());
				
				if(totalCnt > 0) {
					Criteria searchCriteria = convertToHibCriteria(criteria);
					IRSortField[] irSortFields = Util.getIRSortField(pageable);
					// Page number and size are passed straight from pageable to the search, and
					// the sort fields are derived from it by Util.
					list = searchUtil.getSearchResults(com.taldetec.ngs.ver.entities.FilterChain.class,null,
							pageable.getPageNumber(),pageable.getPageSize(),searchCriteria,null,requestor.getId(),irSortFields);
				}
				
				if (list != null && !list.isEmpty()) {
					LOGGER.info("Total no. of reference files found : " + list.size());
					for (com.taldetec.ngs.ver.entities.FilterChain filterChn : list) {
						LOGGER.info("Filter chain found with name: "
								+ filterChn.getName() + " for version "
								+ filterChn.getAppVersion().getVersionName());

						//By default filter chain conversions should be ignored
						Set<ConversionOptions> tobeIgnoredOptions = new HashSet<ConversionOptions>();
						// Each entity is converted with IGNORE_FILTERCHAIN_CONVERSION, an option
						// that the single-chain lookups in findOne and save do not pass.
						tobeIgnoredOptions.add(ConversionOptions.IGNORE_FILTERCHAIN_CONVERSION);
						FilterChain filterChain = EntityToServiceObject.analysisFilterToServiceObjectFilterChain(filterChn, tobeIgnoredOptions);
						filterChains.add(filterChain);
					}
				} else {
					LOGGER.info("No reference files found ");
				}
			} catch (ParseException e) {
				// Query parsing and IO failures from the search are mapped to two distinct error
				// codes.
				LOGGER.error("ParseException ", e);
				throw Util.getErrorCodeException("30013", LOGGER, e);
			} catch (IOException e) {
				LOGGER.error("IOException ", e);
				throw Util.getErrorCodeException("30012", LOGGER, e);
			}
		}
		LOGGER.info("No. of target filter chains are : " + filterChains.size()+" and total count is : "+totalCnt);
		// The total is the count query's result rather than the number of chains on this page, so
		// the page can report how many chains exist beyond it.
		Page<FilterChain> page = new PageImpl<FilterChain>(filterChains, pageable, totalCnt);
		LOGGER.info("Finished findByCriteria() ");
		return page;
	
}
	
	/**
	 * This method is responsible for converting search criteria's to hibernate criteria
	 * @param criteria
	 * @return
	 */
	public Criteria convertToHibCriteria(FilterChainSearchCriteria criteria) {
		
		// Each query built here excludes DELETED chains; the version restriction is added only
		// when both the version and its id are set, so criteria without a version match chains of
		// every version.
		Criteria crit=filterDAO.getCurrentSession().createCriteria(com.taldetec.ngs.ver.entities.FilterChain.class);
		Set<String> neStatus = new HashSet<String>();		
		neStatus.add(Constants.GenericPublishStatus.DELETED.getValue());
		crit.add(Restrictions.not(Restrictions.in("status", neStatus)));
		ApplicationVersion appVersion = criteria.getApplicationVersion();
		if(null != appVersion && null != appVersion.getId())
			crit.add(Restrictions.eq("appVersion.id", appVersion.getId()));
		return crit;
	}

	/**
	 * Getting Filterchain based on assay id.
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public FilterChain getFilterChainOfAssay(Integer assayId) {
		// When the assay is not found or has no filter chain, this empty FilterChain is returned
		// instead of null.
		FilterChain filterChain = new FilterChain();
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);//will get the assay with given id
			if(rdxAssay != null){
				com.taldetec.ngs.ver.entities.FilterChain filterChainEntity = rdxAssay.getFilterChain();
				if(filterChainEntity != null)
					filterChain = EntityToServiceObject.analysisFilterToServiceObjectFilterChain(filterChainEntity);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("getFilterChainOfAssay "+e);
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),LOGGER, e);
		}
		
		return filterChain;
	}

	/**
	 * This method is responsible for setting the Filter chain state to Published. 
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public void obsoleteFilterChain(FilterChain filterChain) {
		
		//Validate the filter chain
		dxFilterChainValidator.validate(filterChain);
		// The DX validator runs before the null checks; a null chain then returns without change,
		// a null id throws IllegalArgumentException and an empty id is silently ignored.
		String userId = Util.getRequestor().getId();
		if (null != filterChain) {
			if (filterChain.getId() == null) {
				throw new IllegalArgumentException("Analysis Filter ID is null ");
			}
			if (filterChain.getId() != null && !filterChain.getId().isEmpty()) {
				try {
					// Factory-provided chains can never change state.
					if(filterChain.isFactoryProvided()) {
						throw Util.getErrorCodeException(EConstant.FilterChainException.FILTERCHAIN_ION_DEFAULT.getValue(),LOGGER, null);
					}
					
					com.taldetec.ngs.ver.entities.FilterChain analysisFilter = filterDAO
							.getAnalysisFilterById(filterChain.getId());
					// The stored entity, not the incoming object, is set to PUBLISHED and saved
					// with the requestor's id, so other fields of the argument are not written.
					analysisFilter
								.setStatus(Constants.GenericPublishStatus.PUBLISHED
										.getValue());
					filterDAO.saveAnalysisFilter(analysisFilter, userId);
				}
				catch (GRDatabaseException e) {
					LOGGER.error("GRDatabaseException : " + e.getMessage(), e);
					throw Util.getErrorCodeException(
							EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION
									.getValue(), LOGGER, e);
				} 
				catch (ErrorCodeException e) {
					// Error codes raised above are rethrown unchanged; without this catch the
					// general handler below would replace them with FATAL_ERROR.
					throw e;
				}
				catch(Exception e)
				{
					LOGGER.error("fatal error occured " + e.getMessage(), e);
					throw Util.getErrorCodeException(
							EConstant.GenericCodeExcpetion.FATAL_ERROR
									.getValue(), LOGGER, e);
				}
			}
		}
	}

	
	/**
	 * This method is responsible for making Filter chain state to Locked. 
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public void lock(FilterChain filterChain) {
		String userId = Util.getRequestor().getId();
		if (null != filterChain) {
			if (filterChain.getId() == null) {
				throw new IllegalArgumentException("Analysis Filter ID is null ");
			}
			if (filterChain.getId() != null && !filterChain.getId().isEmpty()) {
				try {
					// The enum constant's name is compared with the LOCKED status value ignoring
					// case, so an already locked chain is rejected before the factory-provided
					// check; a null status fails here and ends up as FATAL_ERROR through the
					// general handler.
					if(filterChain.getStatus().name().equalsIgnoreCase(Constants.GenericPublishStatus.LOCKED.getValue())) {
						throw Util.getErrorCodeException(EConstant.FilterChainException.FILTERCHAIN_STATUS_LOCKED.getValue(),LOGGER, null);
					}
					
					if(filterChain.isFactoryProvided()) {
						throw Util.getErrorCodeException(EConstant.FilterChainException.FILTERCHAIN_ION_DEFAULT.getValue(),LOGGER, null);
					}
					
					// As in obsoleteFilterChain, only the stored entity's status changes, and it
					// is saved under the requestor's id.
					com.taldetec.ngs.ver.entities.FilterChain analysisFilter = filterDAO
							.getAnalysisFilterById(filterChain.getId());
					analysisFilter
								.setStatus(Constants.GenericPublishStatus.LOCKED
										.getValue());
					filterDAO.saveAnalysisFilter(analysisFilter, userId);
				}
				catch (GRDatabaseException e) {
					LOGGER.error("GRDatabaseException : " + e.getMessage(), e);
					throw Util.getErrorCodeException(
							EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION
									.getValue(), LOGGER, e);
				} 
				catch (ErrorCodeException e) {
					throw e;
				}
				catch(Exception e)
				{
					LOGGER.error("fatal error occured " + e.getMessage(), e);
					throw Util.getErrorCodeException(
							EConstant.GenericCodeExcpetion.FATAL_ERROR
									.getValue(), LOGGER, e);
				}
			}
		}
	}

	/**
	 * Getting a single Filter chain based on id
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public FilterChain findOne(FilterChain withId) {

		//Set DSE Config variable
		Config.setBuildRoot(VersionConstant.BIOSCOPEROOT_VERSION_PATH);

		try {
			// A stored chain with DELETED status is reported exactly like a missing one, so
			// deleted chains cannot be read by id.
			com.taldetec.ngs.ver.entities.FilterChain analysisFilter = filterDAO.getAnalysisFilterById(withId.getId());

			//Get filterchain based on id , if state is deleted , not shown.
			if (null != analysisFilter
					&& analysisFilter.getStatus().equals(
							Constants.GenericPublishStatus.DELETED.getValue())) {
				throw Util
						.getErrorCodeException(
								EConstant.FilterChainException.FILTERCHAINNOTFOUND_ERROR_CODE
										.getValue(), LOGGER, null);
			}
			return EntityToServiceObject
					.analysisFilterToServiceObjectFilterChain(analysisFilter);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw Util.getErrorCodeException(
					EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),LOGGER, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			// The not-found error is raised without the original exception as its cause.
			throw Util.getErrorCodeException(
					EConstant.FilterChainException.FILTERCHAINNOTFOUND_ERROR_CODE
							.getValue(), LOGGER, null);
		}
	}
	
	/**
	 * This method is responsible for getting canonical filter values based
	 * on search text
	 */
	@Override
	@Transactional(readOnly = false,propagation=Propagation.REQUIRED)
	@AuthorizeUser
	public Page<String> findByCriteria(DynamicMultipleSelectFilterCriteria criteria,Pageable pageable) {
		Util.logInfo(LOGGER, "Inside findByCriteria");

		//Set DSE Config variable
		Config.setBuildRoot(VersionConstant.BIOSCOPEROOT_VERSION_PATH);

		List<String> canonicalValues = new ArrayList<String>();
		List<String> pageableValues = new ArrayList<String>();
		
		if (null != criteria) {
			DynamicMultipleSelectFilter filter = criteria.getFilter();
			if (null != filter) {
				
				// Getting the list of DSE annotation source by organizations
				List<AnnotationSource> annotationSourcesForOrganization = annotationSetHelper.getDSEAnnotationSourcesForOrganization();
				
				// The filter's id is used as the DSE filter name when looking up the expression
				// among the organization's annotation sources.
				Expression expression = DSEToServiceObject.getDSEFilterExpressionByName(filter.getId(),annotationSourcesForOrganization);

				if (null != expression) {
					Util.logInfo(LOGGER,
							"DSE filter Expression found with name : "
									+ filter.getId());
					Util.logInfo(LOGGER, "Searching in : " + filter.getId()
							+ " and search text is \"" + criteria.getSearchText()
							+ "\"");
					try {
						// The expression is cast to SimpleExpression inside the try, so a
						// non-simple expression, like any other failure here, ends as
						// FILTER_FATALERROR.
						canonicalValues = FilterBuilder.getCanonicalValueRange(
								annotationSourcesForOrganization,
								(SimpleExpression) expression,
								criteria.getSearchText());
					} catch (Exception e) {
						LOGGER.error("Failed to get canonical values for filter : "
								+ filter.getName());
						throw Util.getErrorCodeException(
								EConstant.FilterException.FILTER_FATALERROR.getValue(),
								LOGGER, e);
					}
					// Only the requested page is kept, but the page total below uses the full
					// canonical list size; a missing criteria, filter or expression gives an empty
					// page with a total of 0.
					if (!canonicalValues.isEmpty())
						pageableValues = getPageableValues(canonicalValues, pageable);
				} else {
					LOGGER.error("DSE filter not found for model filter name - "
							+ filter.getName());
				}
			} else {
				LOGGER.warn("Filter object in DynamicMultipleSelectFilterCriteria is null");
			}
		} else {
			LOGGER.warn("DynamicMultipleSelectFilterCriteria is null");
		}
		Page<String> page = new PageImpl<String>(pageableValues, pageable,
				canonicalValues.size());
		Util.logInfo(LOGGER, "Finished findByCriteria");
		return page;
	}

	/**
	 * Method to get the values of the requested page
	 * @param canonicalValues
	 * @param pageable
	 * @return
	 */
	private List<String> getPageableValues(List<String> canonicalValues,
			Pageable pageable) {

		List<String> valuesToReturn = new ArrayList<String>();

		if (null != pageable) {
			int pageNumber = pageable.getPageNumber();
			int pageSize = pageable.getPageSize();

			// The page starts after pageNumber times pageSize values; for example, page 2 of size
			// 10 skips the first 20.
			int numberOfRecordsToSkip = pageNumber * pageSize;
			// The end is the skip count plus the page size when the list is longer than one page,
			// otherwise the list size; with 25 values and size 10, page 1 returns indexes 10 to
			// 19, and page 2 computes an end of 30 but the loop bound stops it at 24.
			int indexUptoRecordsToReturn = canonicalValues.size() > pageSize ? numberOfRecordsToSkip + pageSize
					: canonicalValues.size();

			if (numberOfRecordsToSkip < canonicalValues.size()) {
				for (int i = numberOfRecordsToSkip; i < indexUptoRecordsToReturn
						&& i < canonicalValues.size(); i++) {
					valuesToReturn.add(canonicalValues.get(i));
				}
			} else {
				// A page that starts at or past the end of the list is logged and yields an empty
				// list.
				LOGGER.error("Invalid pagesize ");
			}
		} else {
			// Without pageable the full canonical list itself is returned.
			valuesToReturn = canonicalValues;
		}
		return valuesToReturn;
	}

	
}
