package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterSummaryDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantCountsDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.util.DSEToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToDSE;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.decisionsupport.Expression;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.FilterChain;
import com.taldetec.ngs.decisionsupport.LogicalExpression;
import com.taldetec.ngs.decisionsupport.SimpleExpression;
import com.taldetec.ngs.decisionsupport.Variant;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "dataService")
public class DataServiceImpl implements DataService {
	private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);

    @Autowired
	private ResultsDAO resultsDAO;
	
	@Autowired
	private FilterChainDAO filterDAO;
	

	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<SnpVariantDto>> getSnpVariant(final Integer resultId) {
		// getVariome is called outside the try, so its exceptions reach the caller unwrapped.
		// Everything after it is wrapped in RDXException.
		final RdxVariome variome = getVariome(resultId);
        try {
        final Map<String, List<SnpVariantDto>> map = new HashMap<String, List<SnpVariantDto>>();
		List<SnpVariantDto> variantSnpDtos = new ArrayList<SnpVariantDto>();
		final Map<String, Object> params = new HashMap<String, Object>();
		List<Filter> filters = new ArrayList<Filter>();
		if (variome != null) {
			ReferenceFile hsFile = getHotSpotFileByResultId(resultId);
			// A hotspot file whose path is "NA", in any case, is treated the same as having no
			// hotspot file.
			if (hsFile != null && !"NA".equalsIgnoreCase(hsFile.getFilePath())) {
				Filter hsFilter = variome.getSNPHotSpotFilter();
				if (hsFilter != null) {
					filters.add(hsFilter);
					params.put("hsFlag", "true");
				}
			}
			List<RdxVariant> rdxVariantList = variome.getRdxSNPVariants(filters, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				SnpVariantDto variantSnpDto = ObjectConversionUtil.convertToVariantSnpDto(rdxVariant);
				variantSnpDtos.add(variantSnpDto);
			}
		}
        // The "content" key is always present. It maps to an empty list when no variome exists.
        map.put("content", variantSnpDtos);
        return map;
        }catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("",e);
        }
	}
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<SnpVariantDto>> getSnpVariant(final Integer resultId, final String filterChainId, final String chromosome, final String variantType) {
		LOGGER.info("getSnpVariant resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
		// getVariome is called outside the try, so its exceptions are not wrapped in RDXException.
		final RdxVariome variome = getVariome(resultId);
		try {	
        final Map<String, List<SnpVariantDto>> map = new HashMap<String, List<SnpVariantDto>>();
		List<SnpVariantDto> variantSnpDtos = new ArrayList<SnpVariantDto>();
		if (variome != null) {
			final String tableName = "SNIP_INDEL_TABLE";
			List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
			// The params also carry annotation sources, read from the analysis settings file.
			Map<String, Object> params = prepareParamsAndHsFilter(resultId, variome, filters, tableName, true);
			final List<RdxVariant> rdxVariantList = variome.getRdxSNPVariants(filters, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				SnpVariantDto variantSnpDto = ObjectConversionUtil.convertToVariantSnpDto(rdxVariant);
				variantSnpDtos.add(variantSnpDto);
			}
		}
		map.put("content", variantSnpDtos);
        return map;
		} catch (Exception e) {
            LOGGER.error("getSnpVariant ", e);
            throw new RDXException("",e);
        }
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public VariantCountsDto getVariantCounts(final Integer resultId, final String filterChainId, final String chromosome, final String tabName) {
        // When no variome exists, the DTO is returned with its default counts.
        VariantCountsDto variantCountsDto = new VariantCountsDto();
		try {
			final RdxVariome variome = getVariome(resultId);
			if (variome != null) {
				// The passing count and the filtered-out count both use the same filter chain and
				// chromosome. The filtered-out list holds each chain filter negated.
				List<Filter> filtersIn = getApplicableFilters(filterChainId, chromosome, DxConstants.VARIANT_TYPE.DEFAULT.getValue());
		        List<Filter> filtersOut = getApplicableFilters(filterChainId, chromosome, DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue());
		        // An unmatched tab name leaves the table name empty. The hotspot step still runs
		        // for it, because only the fusion table skips that step.
		        String tableName = "";
		        if (DxConstants.VARIANT_SUB_TAB.SNP.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "SNIP_INDEL_TABLE";
		        } else if (DxConstants.VARIANT_SUB_TAB.FUSION.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "FUSION_TABLE";
		        } else if (DxConstants.VARIANT_SUB_TAB.CNV.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "CNV_TABLE";
		        }
		        List<Filter> hsFilters = new ArrayList<Filter>();
		    	// With annotation false, the result is not loaded and no settings file is read. A
		    	// count needs only the hotspot filter and the SNP params.
		    	final Map<String, Object> params = prepareParamsAndHsFilter(resultId, variome, hsFilters, tableName, false);
		    	// One hotspot lookup serves both counts, so the same hotspot filter is appended to
		    	// the passing list and to the filtered-out list.
		    	filtersIn.addAll(hsFilters);
		    	filtersOut.addAll(hsFilters);
		    	long variantCountIn =  getVariantCount(variome, filtersIn, tableName, params);
		    	long variantCountOut =  getVariantCount(variome, filtersOut, tableName, params);
		    	variantCountsDto.setFilterInCount(variantCountIn);
		        variantCountsDto.setFilterOutCount(variantCountOut);

            LOGGER.info("-----------Variant Counts---------");
            LOGGER.info("resultId : " + resultId + "\t filterChainId : " + filterChainId + "\t chromosome : " + chromosome + "\t tabName : " + tabName);
            LOGGER.info("Variant Type : " + DxConstants.VARIANT_TYPE.DEFAULT.getValue() + "\t Variant count :  " + variantCountIn);
            LOGGER.info("Variant Type : " + DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue() + "\t Variant count :  " + variantCountOut);
			}
        }  catch (Exception e) {
            LOGGER.error("getVariantCounts ", e);
            throw new RDXException("",e);
        }
		return variantCountsDto;
	}
	
	private long getVariantCount(final RdxVariome variome, final List<Filter> filters, final String tableName, final Map<String, Object> params) throws Exception {
        long variantCount = 0;
    	FilterChain filterChain = variome.getFilterChain(filters, tableName);
        if (filterChain != null) {
            Filter combineFilters = filterChain.combineFilters();
        	// A chain that combines to no filter counts as zero variants instead of counting
        	// everything.
        	if (combineFilters == null) {
        		return variantCount;
        	}
            // SNP counts go through the iterator and the params (hotspot flag and gene-list map).
            // The other tables count straight from the combined filter.
            if (tableName == "SNIP_INDEL_TABLE") {
    	    	final Iterator<Variant> result = variome.filter(combineFilters);
    	    	variantCount = variome.countSNPVariantsToSNPRdxVariants(result, params);
            } else {
            	variantCount = variome.getVariantCount(combineFilters);
            }
        } 
        return variantCount;
	}

	
	private List<Filter> getApplicableFilters(final String filterChainId, final String chromosome, final String variantTypeInRequest) {
		List<Filter> filters = new ArrayList<Filter>();
		boolean isFilteredOutNoFilter  = false;
		// When a chain id is given, its filters apply whatever the variant type. Only the
		// filtered-out type negates them.
		if (!ValidationUtils.isNullOrEmptyString(filterChainId)) {
	        com.taldetec.ngs.ver.entities.FilterChain filterChainInRequest = getFilterChainById(filterChainId);
	        List<Filter> filtersInRequest = getFiltersFromFilterChain(filterChainInRequest);
	        if (DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue().equals(variantTypeInRequest)) {
	        	for (Filter filterInRequest : filtersInRequest) {
	        		// Each filter is negated on its own rather than the chain being negated as a
	        		// whole.
	        		filters.add(FilterBuilder.negateFilter(filterInRequest));
	        	}
	        } else {
	        	filters.addAll(filtersInRequest);
	        }
		} else if (DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue().equals(variantTypeInRequest)) {
			// No filter chain selected: filter on a chromosome value that matches no variant.
			isFilteredOutNoFilter = true;
			final Filter filter = getChromosomeFilter("999999999999999");
			filters.add(filter);
		}
		// The filtered-out case with no chain already holds a filter that matches nothing. Adding
		// a chromosome filter there would change nothing, so it is skipped.
		if (!isFilteredOutNoFilter) {
			Filter chromosomeFilter = getChromosomeFilter(chromosome);
			if (chromosomeFilter != null)  {
				filters.add(chromosomeFilter);	
			}
		}
		return filters;
	}
	
	
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FilterSummaryDto getFilterSummary(final String filterChainId) {
        FilterSummaryDto filterSummaryDto = new FilterSummaryDto();
		try {
	        List<com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter> filters = new ArrayList<com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter>();
	        com.taldetec.ngs.ver.entities.FilterChain filterChainInRequest = getFilterChainById(filterChainId);
	        // An unknown or unreadable chain id gives a summary with an empty filter list.
	        if (filterChainInRequest != null) {
	            List<Filter> filtersInRequest = getFiltersFromFilterChain(filterChainInRequest);
	            if (filtersInRequest != null) {
	            	for (Filter dseFilter : filtersInRequest) {
	            		com.taldetec.ngs.decisionsupport.Expression expression = dseFilter.getExpression();
	            		if (expression != null) {
	            			if (expression instanceof LogicalExpression) { 
	            				LOGGER.info("Logical expression found");
	            				// Each flattened sub-expression becomes its own summary entry.
	            				List<Expression> expressions = breakIntoGroupExpressions((LogicalExpression) expression);
	            				for(Expression exp : expressions) {
	            					com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter modelFilter = null;
					 				// A sub-expression that fails to convert is skipped, and the
					 				// rest of the summary still builds.
					 				try {
										modelFilter = DSEToServiceObject.dseFilterToServiceObjectFilter(exp, null,null,false);
									} catch (ErrorCodeException e) {
										LOGGER.warn("Swallowing exception as we do not want to stop execution.", e);
									} catch (Exception e) {
										LOGGER.warn("Swallowing exception as we do not want to stop execution.", e);
									}
					 				if (null != modelFilter) {
					 					LOGGER.info("Model filter found for name : " + modelFilter.getName());
					 					filters.add(modelFilter);
					 				}
	            				}
	            			} else {
	            				LOGGER.info("Simple expression found");
	            				com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter modelFilter = null;
	            				// A conversion failure leaves this filter out of the summary
	            				// without failing the call.
	            				try {
									modelFilter = DSEToServiceObject.dseFilterToServiceObjectFilter(dseFilter.getExpression(), null,null,false);
								} catch (ErrorCodeException e) {
									LOGGER.warn("Swallowing exception as we do not want to stop execution.", e);
								} catch (Exception e) {
									LOGGER.warn("Swallowing exception as we do not want to stop execution.", e);
								}
	            				if (null != modelFilter) {
	            					LOGGER.info("Model filter found for name : " + modelFilter.getName());
	            					filters.add(modelFilter);   
	            				}
	            			}	
	            		}
	            	}
	            }
	        }
	        filterSummaryDto.setFilters(filters);
        }  catch (Exception e) {
            LOGGER.error("getFilterSummary ", e);
            throw new RDXException("",e);
        }
		return filterSummaryDto;
	}
	
	// Flattens a logical expression into its grouped and simple sub-expressions.
	private  List<Expression>  breakIntoGroupExpressions(LogicalExpression logicalExpression) {
		List<Expression> groupExpList = new ArrayList<Expression>();
		// Left is handled before right, so the flattened list keeps the expression's reading
		// order.
		Expression[] childExpressionList = {logicalExpression.left, logicalExpression.right};
		for(Expression childExpression : childExpressionList) {
			if (null != childExpression) {
				// The group check comes before the type checks. A grouped logical expression
				// therefore stays whole and is not split further.
				if (childExpression.getGroup()) {
					groupExpList.add(childExpression);
				} else if (childExpression instanceof LogicalExpression) {
					groupExpList.addAll(breakIntoGroupExpressions((LogicalExpression) childExpression));
				} else if (childExpression instanceof SimpleExpression) {
					groupExpList.add(childExpression);
				} else {
					// Expressions of any other type are logged and left out of the result.
					LOGGER.error("Error: Control should not reach here: " + childExpression);
				}
			}
		}
		return groupExpList;
	}
	
	/**
	 * Returns null when the lookup fails with a database error or finds no entity. Both cases are
	 * only logged.
	 */
	private com.taldetec.ngs.ver.entities.FilterChain getFilterChainById(final String filterChainId) {
        com.taldetec.ngs.ver.entities.FilterChain filterChain = null;
		try {
			filterChain = filterDAO.getAnalysisFilterById(filterChainId);
		} catch (GRDatabaseException e) {
			LOGGER.error("getFilterChainById filterChainId : " + filterChainId, e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("getFilterChainById filterChainId : " + filterChainId, e);
		}
		return filterChain;
	}

	
	private List<Filter> getFiltersFromFilterChain(com.taldetec.ngs.ver.entities.FilterChain filterChain) {
	    List<Filter> filters = new ArrayList<Filter>();
		// A null chain or empty content gives an empty list. Content that fails to parse is logged
		// and also gives an empty list, so callers then apply no chain filters.
		if (filterChain != null && !ValidationUtils.isNullOrEmptyString(filterChain.getContent())) {
			try {
				FilterChain dseFilterChain = new FilterChain();
				dseFilterChain.deserialize(filterChain.getContent());
				if (dseFilterChain.getFilters() != null) {
					filters.addAll(dseFilterChain.getFilters());
				}
			} catch (Exception e) {
				LOGGER.error("Failed to parse content of filter chain. ", e);
			}
		}
		return filters;
	}
	
	private Filter getChromosomeFilter(String chromosome) {
	        LOGGER.debug("Inside initializeChromosomeFilter");
	        Filter chromosomeFilter = null;
	        // A null, empty or "All" chromosome, in any case, gives null, meaning no chromosome
	        // restriction.
	        if (!ValidationUtils.isNullOrEmptyString(chromosome)) {
					if(!"All".equalsIgnoreCase(chromosome)){
	        	chromosomeFilter = ServiceObjectToDSE.getChromosomeFilter();
	        	chromosomeFilter.setEnabledForExpression(DxConstants.FILTER_KEY.CHROMOSOME.getValue(), true);
	        	// The chromosome value is matched against the "_id.c" key.
	        	chromosomeFilter.setValueForKey("_id.c", chromosome);
					}
	        }
	        LOGGER.debug("Exit initializeChromosomeFilter");
	        return chromosomeFilter;
	}
	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<FusionVariantDto>> getFusionVariant(final Integer resultId) {
		final RdxVariome variome = getVariome(resultId);
        try {	
        final Map<String, List<FusionVariantDto>> map = new HashMap<String, List<FusionVariantDto>>();
		List<FusionVariantDto> fusionVariantDtos = new ArrayList<FusionVariantDto>();
		
		final Map<String, Object> params = new HashMap<String, Object>();
		if (variome != null) {
			// A null filter list here asks for the fusion variants with no filtering.
			final List<RdxVariant> rdxVariantList = variome.getRdxFusionVariants(null, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				FusionVariantDto fusionVariantDto = ObjectConversionUtil.convertToFusionVariantDto(rdxVariant);
				fusionVariantDtos.add(fusionVariantDto);
			}
		}
		map.put("content", fusionVariantDtos);
        return map;
        }catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("",e);
        }
	}
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<FusionVariantDto>> getFusionVariant(final Integer resultId, final String filterChainId, final String chromosome, final String variantType) {
		LOGGER.info("getFusionVariant resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
		final RdxVariome variome = getVariome(resultId);
        try {	
        final Map<String, List<FusionVariantDto>> map = new HashMap<String, List<FusionVariantDto>>();
		List<FusionVariantDto> fusionVariantDtos = new ArrayList<FusionVariantDto>();
		if (variome != null) {
			final String tableName = "FUSION_TABLE";
			List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
	    	final Map<String, Object> params = prepareParamsAndHsFilter(resultId, variome, filters, tableName, true);
			final List<RdxVariant> rdxVariantList = variome.getRdxFusionVariants(filters, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				FusionVariantDto fusionVariantDto = ObjectConversionUtil.convertToFusionVariantDto(rdxVariant);
				fusionVariantDtos.add(fusionVariantDto);
			}
		}
		map.put("content", fusionVariantDtos);
        return map;
        }catch (Exception e) {
            LOGGER.error("getFusionVariant ", e);
            throw new RDXException("",e);
        }
	}


	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<CnvVariantDto>> getCnvVariant(final Integer resultId) {
		final RdxVariome variome = getVariome(resultId);
        try {
        
        final Map<String, List<CnvVariantDto>> map = new HashMap<String, List<CnvVariantDto>>();
        final List<CnvVariantDto> cnvVariantDtos = new ArrayList<CnvVariantDto>();
		final Map<String, Object> params = new HashMap<String, Object>();
		if (variome != null) {
			// A null filter list here asks for the CNV variants with no filtering.
			final List<RdxVariant> rdxVariantList = variome.getRdxCNVVariants(null, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				CnvVariantDto cnvVariantDto = ObjectConversionUtil.convertToCnvVariantDto(rdxVariant);
				cnvVariantDtos.add(cnvVariantDto);
			}
		}
        map.put("content", cnvVariantDtos);
        return map;
        }catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("",e);
        }
	}

	
	
	/**
	 * The given filter list is changed in place. The hotspot filter is appended to it, so the
	 * caller's list then also holds that filter.
	 */
	public Map<String, Object> prepareParamsAndHsFilter(final Integer resultId, final RdxVariome variome, List<Filter> filters, final String tableName, final boolean annotation) throws Exception {
		final Map<String, Object> params = new HashMap<String, Object>();
		if (variome == null) {
			return params;
		}
		// Fusion results never get the hotspot filter, the hotspot flag or the gene-list map.
		if (!tableName.equals("FUSION_TABLE")) {
			ReferenceFile hsFile = getHotSpotFileByResultId(resultId);
			if (hsFile != null && !"NA".equalsIgnoreCase(hsFile.getFilePath())) {
				Filter hsFilter = variome.getSNPHotSpotFilter();
				if (hsFilter != null) {
					filters.add(hsFilter);
					// The hotspot filter is added for CNV too, but only the SNP table gets the
					// flag.
					if (tableName.equals("SNIP_INDEL_TABLE")) {
						params.put("hsFlag", "true");
					}
				}
			}
			if (tableName.equals("SNIP_INDEL_TABLE")){
				Map<String,String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
				// The gene-list map is put into params only when it has entries, so readers must
				// allow the key to be absent.
				if(!mutationIdsMap.isEmpty()) {
					params.put("geneListMutationIdsMap", mutationIdsMap);
				} 
			}
		}
		if (annotation) {
			RdxResults rdxResults = resultsDAO.loadResult(resultId);
			Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
			if (!rdxExperimentLibraryprepSet.isEmpty()) {
				// Only one library prep is used: whichever the set's iterator yields first.
				RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
				Analysis analysis = experimentLibraryprep.getAnalysis();
				if (analysis!=null) {
				    String filePath = analysis.getFilePath();
					if (StringUtils.isNotBlank(filePath)) {
					   // getParent returns null for a path with no directory part, and then no
					   // annotation sources are read.
					   String parentPath =  new File(filePath).getParent();
					   if (parentPath!=null){
					       // For example, a file path of /data/run1/out.vcf gives
					       // /data/run1/tertiary/global.ini when the separator is "/".
					       String globalFilePath = parentPath + File.separator + "tertiary" + File.separator + "global.ini";
					       
					       Map<String, String> map = readFile(globalFilePath, "=");
					       if(map != null) {
					        String annotationSources = map.get("analysis.annotation.sources");
					        if(annotationSources != null) {
					          // Split on commas without trimming, so "a, b" yields "a" and " b". A
					          // value with no comma yields a one-element list.
					          String[] sourcesArray = annotationSources.split(",");
					          // The array view is copied into an ArrayList so that the list in
					          // params can grow or shrink.
					          List<String> antsrc = new ArrayList<String>(Arrays.asList(sourcesArray));
					          params.put("anntsrc", antsrc);
					        }
					       }
					      
					    }
					}
				}
			}
		}
		return params;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)	
	public Map<String, List<CnvVariantDto>> getCnvVariant(final Integer resultId, final String filterChainId, final String chromosome, final String variantType) {
		LOGGER.info("getCnvVariant resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
		final RdxVariome variome = getVariome(resultId);
		try {
 		final Map<String, List<CnvVariantDto>> map = new HashMap<String, List<CnvVariantDto>>();
		List<CnvVariantDto> cnvVariantDtos = new ArrayList<CnvVariantDto>();
		if (variome != null) {
			final String tableName = "CNV_TABLE";
			List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
	    	final Map<String, Object> params = prepareParamsAndHsFilter(resultId, variome, filters, tableName, true);
			final List<RdxVariant> rdxVariantList = variome.getRdxCNVVariants(filters, params);
			for (RdxVariant rdxVariant : rdxVariantList) {
				CnvVariantDto cnvVariantDto = ObjectConversionUtil.convertToCnvVariantDto(rdxVariant);
				cnvVariantDtos.add(cnvVariantDto);
			}
		}
		map.put("content", cnvVariantDtos);
		return map;
		} catch (Exception e) {
            LOGGER.error("getCnvVariant ", e);
            throw new RDXException("", e);
       }
	}
}
