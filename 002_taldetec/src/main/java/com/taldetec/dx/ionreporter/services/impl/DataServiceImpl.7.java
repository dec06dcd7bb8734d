package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterChainAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxClassificationDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dataService")
public class DataServiceImpl implements DataService {
	private static final Logger LOGGER = Logger
			.getLogger(DataServiceImpl.class);

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private ResultsDAO resultsDAO;
	
	@Autowired
	private DataServiceHelper dataServiceHelper;

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private NotesService notesService;
	
    @Autowired
    private UtilService utilService;

	@Autowired
	private RdxClassificationDAO rdxClassificationDAO;

	private String serverMode;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<FusionClinicalDto>> getFusionClinicalDetails(Integer resultId) {
		// The variome is fetched outside the try block, so its failures are not wrapped by the
		// handler below.
		RdxVariome variome = getVariome(resultId);
		Map<String, List<FusionClinicalDto>> map;
		try {
			map = new HashMap<String, List<FusionClinicalDto>>();
			List<FusionClinicalDto> fusionClinicalDtos = new ArrayList<FusionClinicalDto>();
			Map<String, Object> params = new HashMap<String, Object>();
			if (variome != null) {
				// The annotation source from the variome meta record is passed under the key
				// "anntsrc" to select the clinical fusion variants.
				Object antsrc = variome.getMetaRecord().get("annotsrc");
				params.put("anntsrc", antsrc);
				List<RdxVariant> rdxVariantList;
				rdxVariantList = variome.getRdxClinicalFusionVariants(null, true, params);
				for (RdxVariant rdxVariant : rdxVariantList) {
					FusionClinicalDto fusionClinicalDto = ObjectConversionUtil
							.convertToFusionClinicalDto(rdxVariant);
					fusionClinicalDtos.add(fusionClinicalDto);
				}
			}
			// The "content" key is always present; it maps to an empty list when there is no
			// variome.
			map.put("content", fusionClinicalDtos);
		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		}
		return map;
	}
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<String>> getGeneListCustomeColumnNames(Integer resultId) {
		RdxVariome variome = getVariome(resultId);
		Map<String, List<String>> map;
		try {
			map = new HashMap<String, List<String>>();
			List<String> custColumnNames = new ArrayList<String>();
			if (variome != null) {
				custColumnNames = variome.getOncomineCustColumNames();
			}
			map.put("content", custColumnNames);
			return map;
		} catch(Exception e) {
			LOGGER.error("Error: ", e);
            throw new RDXException("Error Retriving Genelist custome columns", e);
		}
	}

	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	public TabConfigDto getTabConfigs(Integer resultId) {
	    serverMode = utilService.getServerMode();
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		TabConfigDto tabConfigDto = new TabConfigDto();
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		// Only one library prep of the result is used; an empty set makes next() throw
		// NoSuchElementException.
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
		RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
		GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
		String applicationType =  grWorkflow.getWorkflowApplicationType().getApplicationType();
		String versionName =  grWorkflow.getAppVersion().getVersionName();
		// Each application type enables its own tab set; an unknown type leaves all of these tabs
		// off apart from what the two checks below turn on.
		if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)){

			if (DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
				tabConfigDto.setAllelePlan(true);
				tabConfigDto.setVarientPlan(true);
			} else {
				tabConfigDto.setSummary(true);
				tabConfigDto.setSim(true);
				tabConfigDto.setCnv(true);
				tabConfigDto.setClinical(true);
				tabConfigDto.setClinicalSummary(true);
				tabConfigDto.setHotspotVariant(true);
				tabConfigDto.setClinicalcnv(true);
			}

		} else if (DxConstants.APPLICATION_TYPE.DNA_RNA.getValue().equals(applicationType)) {
		    // serverMode is read from utilService on each call and stored in a field shared by all
		    // callers of this service.
		    if(serverMode.equalsIgnoreCase(DxConstants.APPLICATION_MODE_TYPE.DX.getValue())) {
		        tabConfigDto.setSim(true);
		        tabConfigDto.setFusion(true);
		        tabConfigDto.setCnv(true);
		        tabConfigDto.setSummary(true);
		        tabConfigDto.setClinical(true);
		        tabConfigDto.setHotspotVariant(true);
		        tabConfigDto.setClinicalfusion(true);
		        tabConfigDto.setClinicalSummary(true);
		    } else {
		        tabConfigDto.setSim(true);
		        tabConfigDto.setFusion(true);
		        tabConfigDto.setCnv(true);
		        tabConfigDto.setSummary(true);
				tabConfigDto.setClinical(true);
				tabConfigDto.setHotspotVariant(true);
		        tabConfigDto.setClinicalfusion(true);
		        tabConfigDto.setClinicalSummary(true);
		        tabConfigDto.setClinicalcnv(true);
		    }
		} else if(DxConstants.APPLICATION_TYPE.RNA.getValue().equals(applicationType)) {
		    tabConfigDto.setFusion(true);
		    tabConfigDto.setClinical(true);
	        tabConfigDto.setClinicalfusion(true);
	        tabConfigDto.setSummary(true);
	        tabConfigDto.setClinicalSummary(true);
		}else if(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(applicationType)) {
			tabConfigDto.setGeneric(true);
		} else if(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(applicationType)) {
		    tabConfigDto.setMetagenomics(true);
			tabConfigDto.setSim(true);
			tabConfigDto.setFusion(true);
			tabConfigDto.setClinical(true);
			tabConfigDto.setHotspotVariant(true);
			tabConfigDto.setClinicalfusion(true);
			tabConfigDto.setSummary(true);
			tabConfigDto.setClinicalSummary(true);
		}
		// This must run before the CNV check: it resets every target summary flag, and the CNV
		// check may then clear the CNV summary again.
		showTargetSummaryBasedOnGeneFile(rdxAssay, tabConfigDto);
		showCnvBaseOnCnvSelectedInAssay(rdxAssay, tabConfigDto);
		return tabConfigDto;
	}

	/*
	 *
	 * if for this assay CNV is not selected then hide the CNV data tabs and the Target summary for CNV
	 * */
	private void showCnvBaseOnCnvSelectedInAssay(RdxAssay rdxAssay, TabConfigDto tabConfigDto) {

		// An assay with no CNV baseline hides every CNV tab, even where the application type
		// enabled them.
		if (rdxAssay.getRdxCnvBaseline() == null) {
			tabConfigDto.setCnv(false);
			tabConfigDto.setClinicalcnv(false);
			tabConfigDto.setTargetSummaryCNV(false);
		}
	}

	/**
	 * Target summary tabs follow the mutant ids of the assay gene file, matched by substring and
	 * ignoring case, e.g. "SNV_Indel" turns on the hotspot summary. The checks go in order, so an
	 * id matching several keys sets only the first.
	 */
	private void showTargetSummaryBasedOnGeneFile(RdxAssay rdxAssay,
	                                              TabConfigDto tabConfigDto) {
		tabConfigDto.setTargetSummaryCNV(false);
		tabConfigDto.setTargetSummaryHotspot(false);
		tabConfigDto.setTargetSummaryFusion(false);
		RdxGenefile rdxGenefile = rdxAssay.getRdxGenefile();

		if (rdxGenefile != null) {

			Set<RdxGenes> rdxGenesSet = rdxGenefile.getRdxGenes();

			for (RdxGenes rdxGenes : rdxGenesSet) {
				if (StringUtils.containsIgnoreCase(rdxGenes.getMutantId(), "Cnv")) {
					tabConfigDto.setTargetSummaryCNV(true);
				} else if (StringUtils.containsIgnoreCase(rdxGenes.getMutantId(), "SNV_Indel")) {
					tabConfigDto.setTargetSummaryHotspot(true);
				} else if (StringUtils.containsIgnoreCase(rdxGenes.getMutantId(), "Fusion")) {
					tabConfigDto.setTargetSummaryFusion(true);
				}
			}
		} else {
			// Without a gene file the clinical tab is hidden whatever the application type set.
			tabConfigDto.setClinical(false);
		}
	}
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public FilterChainAssayDto mapFilterChainToAssay(
	        FilterChainAssayDto filterChainAssayDto) {
		try {
			// A missing assay id, or an id that matches no assay, returns the input unchanged
			// without saving.
			if (filterChainAssayDto.getAssayId() != null) {
				RdxAssay rdxAssay = assayDAO
				        .getAssayByUniqueId(filterChainAssayDto.getAssayId());
				if (rdxAssay != null) {
					if (!ValidationUtils.isNullOrEmptyString(filterChainAssayDto
					        .getFilterChainId())) {
						// The filter chain is set as a new object carrying only the id, which
						// links the assay to that chain; a null or empty id removes the link.
						com.taldetec.ngs.ver.entities.FilterChain filterChain = new com.taldetec.ngs.ver.entities.FilterChain();
						filterChain.setId(filterChainAssayDto.getFilterChainId());
						rdxAssay.setFilterChain(filterChain);
					} else {
						rdxAssay.setFilterChain(null);
					}
					assayDAO.saveOrUpdate(rdxAssay);
				}
			}

		} catch (GRDatabaseException e) {
			LOGGER.error("mapFilterChainToAssay " + e);
			throw new RDXException(
			        DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION
			                .getValue(), e);
		}

		return filterChainAssayDto;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<NoteDto> getNotes(Integer resultId) {
		return notesService.getNotes(resultId, RdxResults.class);
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean addNotes(NoteDto noteDto) {
		Integer entityId = noteDto.getEntityId();
		RdxResults rdxResults = resultsDAO.loadResult(entityId);
		// The result is flagged as having notes and saved before the note text itself is stored.
		rdxResults.setNotes(true);
		try {
			resultsDAO.saveOrUpdate(rdxResults);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		}
		String notes = noteDto.getMessage();
		notesService.saveNotes(entityId, notes, RdxResults.class);
		return true;
	}

	/**
	 * Only the first sort order is used. A sort with no orders makes next() throw
	 * NoSuchElementException.
	 */
	private String getOrderProperty(Pageable pageable) {
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}

	private String getOrderDirection(Pageable pageable) {
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getDirection().name();
		}
		return null;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<ResultInfoDto> getResultsInfo(Pageable pageable,
			Integer assayId, Integer specimenId) {
		// The zero-based page number times the page size gives the row offset, e.g. page 2 of size
		// 25 starts at row 50.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderDirection = getOrderDirection(pageable);
		String orderProperty = getOrderProperty(pageable);
		serverMode=utilService.getServerMode();
		// Client sort keys are mapped to column names before the query; an unmatched key is passed
		// through as given.
		if(DxConstants.RunResultSorting.PLAN_RUN.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.PLAN_RUN.getColumnName();
		} else if(DxConstants.RunResultSorting.RUN_STATUS.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.RUN_STATUS.getColumnName();
		}
		else if(DxConstants.RunResultSorting.QC_STATUS.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.QC_STATUS.getColumnName();
		}
		
		if(DxConstants.ResultPageSorting.ASSAY.getInput().equals(orderProperty)) {
			orderProperty = DxConstants.ResultPageSorting.ASSAY.getColumnName();
		}
		List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = experimentLibraryprepDAO
				.getResultsInfo(assayId, specimenId, firstResult, pageSize,
						orderDirection, orderProperty);
		List<ResultInfoDto> resultInfoDtoList = new ArrayList<ResultInfoDto>();
		for (RdxExperimentLibraryprep rdxExperimentLibraryprepN : rdxExperimentLibraryprepList) {
			ResultInfoDto resultInfoDto = ObjectConversionUtil
					.converToResultInfoDto(rdxExperimentLibraryprepN);
			resultInfoDto.setExpLibraryprepId(rdxExperimentLibraryprepN.getId());
			RdxResults rdxResults = rdxExperimentLibraryprepN.getRdxResults();
			RdxAssay rdxAssay = rdxResults.getRdxExperiment().getRdxAssay();
			if(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())
					|| DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())) {
				resultInfoDto.setGenericWorkflow(true);
			} else {
				resultInfoDto.setGenericWorkflow(false);
			}
			if(rdxResults.isQcStatus()!=null) {
				if(rdxResults.isQcStatus()) {
					resultInfoDto.setQcStatus("Passed");
				} else {
					resultInfoDto.setQcStatus("Failed");
				}
			}

			if(rdxResults.getNotes() != null) {
				resultInfoDto.setHasNotes(rdxResults.getNotes());
			}
			if(rdxResults.getAnalysisStatus()!=null && rdxResults.getAnalysisStatus().equalsIgnoreCase(DxConstants.RunStatus.COMPLETED.getValue() )){
			    resultInfoDto.setAnalysisComplete(true);
			} else {
			    resultInfoDto.setAnalysisComplete(false);
			}
			
			resultInfoDto.setArchived(rdxResults.isIsArchived());
			if(StringUtils.isNotBlank(rdxResults.getStatus())){
				resultInfoDto.setViewResult(true);
				// Reanalysis is only considered for completed or failed results of non-default
				// assays outside the generic and metagenomics workflows; otherwise
				// enableReanalysis is left unset.
				if((rdxResults.getStatus().equalsIgnoreCase(DxConstants.RunStatus.COMPLETED.getValue()) || rdxResults.getStatus().toLowerCase().contains(DxConstants.RunStatus.FAILED.getValue().toLowerCase()))
						&& !rdxAssay.isDefaultAssay() && !DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())
						&& !DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())){
					// Base calling or signal processing failures block reanalysis; the status must
					// equal the actor value, " : " and the failed value exactly, while the outer
					// check matches "failed" anywhere in the status, case-insensitively.
					if(rdxResults.getStatus().equals(DxConstants.ACTOR.BASE_CALLING_ACTOR.getValue()+" : "+DxConstants.ActorStatus.FAILED.getValue()) || rdxResults.getStatus().equals(DxConstants.ACTOR.SIG_PROC_ACTOR.getValue()+" : "+DxConstants.ActorStatus.FAILED.getValue())){
						resultInfoDto.setEnableReanalysis(false);
					} else {
						resultInfoDto.setEnableReanalysis(true);
					}
				}
			}
			// Any status containing the cancelled, signal processing or base caller markers leaves
			// analysisStatus unset; the match is case-sensitive.
			if(rdxResults.getStatus()!=null && (!rdxResults.getStatus().contains(DxConstants.RunStatus.CANCELLED.getValue())
					&& !rdxResults.getStatus().contains(DxConstants.RunStatus.SIGPROC.getValue())
					&& !rdxResults.getStatus().contains(DxConstants.RunStatus.BASECALLER.getValue())) ){
				resultInfoDto.setAnalysisStatus(true);
			}
			if (rdxAssay.getRdxGenefile()!=null) {
				resultInfoDto.setFusion(true);
			}
			Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprepN.getRdxLibraryprep().getRdxLibraries();
			StringBuilder dnaRnaLib = new StringBuilder();
			String tempString ="";
			for(RdxLibrary rdxLibrary:rdxLibraries) {
				if(rdxLibrary.getLibraryType().equalsIgnoreCase(DxConstants.LIBRARY_TYPE.DNA.getValue())) {
					if(!tempString.isEmpty()){
						// A DNA library name is placed before any RNA name already held in
						// tempString, so the joined list starts with DNA libraries, e.g. RNA "R1"
						// then DNA "D1" gives "D1,R1".
						dnaRnaLib.append(rdxLibrary.getLibraryName()+","+tempString);
					} else {
						dnaRnaLib.append(rdxLibrary.getLibraryName());
					}
				} else {
					// Once a DNA name is in the builder, later RNA names are appended directly
					// with a leading comma; before that the RNA name is only held in tempString.
					if(!dnaRnaLib.toString().isEmpty()){
						tempString=","+rdxLibrary.getLibraryName();
						dnaRnaLib.append(tempString);
					} else {
						tempString=rdxLibrary.getLibraryName();
					}
				}
			}
			// With no DNA library at all, the pending RNA name in tempString becomes the whole
			// list.
			if(dnaRnaLib.toString().isEmpty()){
				dnaRnaLib.append(tempString);
			}
			resultInfoDto.setLibraryNames(dnaRnaLib.toString());
			// The instrument status decides viewResult and overrides the value set from the result
			// status above, so the later assignment wins.
			NameValueDto runStatus = dataServiceHelper.getCurrentInstrumentStatus(rdxExperimentLibraryprepN);
	        boolean showResult = ObjectConversionUtil.showResult(runStatus);
	        resultInfoDto.setViewResult(showResult);
			resultInfoDto.setRunStatus(runStatus);
			resultInfoDtoList.add(resultInfoDto);
		}
		// The total comes from a separate count query with the same assay and specimen filters, so
		// the page reports all matches and not only this slice.
		Long count = experimentLibraryprepDAO.getResultsInfoCount(assayId,
				specimenId);
		return (Page<ResultInfoDto>) new PageImpl<ResultInfoDto>(
				resultInfoDtoList, pageable, count);
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ClassificationsDto getclassificationList(Integer resultId) {
		ClassificationsDto classificationsDto = null;
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			LOGGER.error("Error while loading the Result for resultid :"
					+ resultId);
			throw new RDXException(
					DxEConstant.SignOffParameterException.RESULT_NOT_FOUND
							.getValue(), new Exception());
		}
		RdxExperimentLibraryprep rdxExperimentLibraryprep = null;

		// A result without library preps yields null rather than an exception; the error is only
		// logged.
		if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
			rdxExperimentLibraryprep = rdxResults
					.getRdxExperimentLibrarypreps().iterator().next();
		}
		if(null != rdxExperimentLibraryprep) {
			RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
			LOGGER.debug("Got the Assay from libraryprep :" + rdxAssay);
			if(rdxAssay != null) {
				classificationsDto = new ClassificationsDto();
				if (rdxAssay.getRdxClassifications() != null) {
					RdxClassifications rdxClassifications = rdxAssay
					        .getRdxClassifications();
					LOGGER.debug("Got the classification id :"
					        + rdxClassifications.getId() + " from assay id:"
					        + rdxAssay.getId());
	
					try {
						RdxClassifications rdxClassification = rdxClassificationDAO
						        .getRdxClassificationById(rdxClassifications.getId());
						List<String> list = new ArrayList<String>();
						String classifications = rdxClassification
						        .getClassifications();
						if (classifications != null
						        && classifications.length() > 0) {
							LOGGER.debug("Got the classificaion List at Data tab:"
							        + classifications);
							// The stored classifications are one comma-separated string, e.g.
							// "A,B" gives ["A","B"]. Empty parts between commas are kept, but
							// trailing empty parts are dropped by split.
							for (String value : classifications.split(",")) {
								list.add(value);
							}
							classificationsDto.setId(rdxClassifications.getId());
							classificationsDto.setClassifications(list);
						} else {
							LOGGER.info("Data tab : No classification set associated with assay id: "
							        + rdxAssay.getId());
						}
					} catch (GRDatabaseException | GREntityNotFoundException e) {
						LOGGER.error("Error while loading the classification set on data tab for classification id:", e);
						throw new RDXException(
					        DxEConstant.ClassificationSetException.CLASSIFICATION_SET_LOAD_ERROR
					                .getValue(), e);
					}
				} else {
					LOGGER.debug("No Classificcation foud for the assay, assay id:"
					                + rdxAssay.getId());
					// An assay with no classification set gets the single entry "Unclassified" and
					// no id.
					List<String> list = new ArrayList<String>();
					list.add("Unclassified");
					classificationsDto.setClassifications(list);
				}
			}
		} else {
			LOGGER.error("Error while loading the Library Prep for the resultid :" + resultId);
		}
		return classificationsDto;
	}
}
