/*
 * Spring service that builds the data shown on a sequencing result's tabs. Each public method
 * loads the result through the DAOs and takes its experiment-libraryprep link, then builds DTOs.
 * Run-level figures come from text and JSON files under that link's analysis folder, read by
 * readFile, readJsonFile and parseTxt. Variant tables, counts and summaries come from an
 * RdxVariome that getVariome opens, with filter lists assembled by getApplicableFilters and
 * prepareParamsAndHsFilter before each query. QC outcomes are folded by getQcStatus into keyed
 * pass/fail flags, and those flags decide which summary sections and tab messages are replaced by
 * localized failure text. Apart from the injected collaborators, the instance holds serverMode,
 * which getTabConfigs and the paged getResultsInfo overwrite, and the configured analysisHomePath.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.CompletedRunsResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.MetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SummaryDetailDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.helpers.ControlsProviderServiceHelper;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.JustQueryDao;
import com.taldetec.dx.ngs.dataaccess.spring.api.LocationDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxClassificationDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RefProcessStatusDao;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultQcDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ionreporter.ir.services.helpers.VariantAnnotationValueHelper;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCSpecimenDto;
import com.taldetec.dx.ionreporter.services.util.QcValueFormater;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import java.util.Collections;
import java.util.Comparator;
import com.taldetec.dx.ionreporter.ir.services.model.AlleleCoverageDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.common.DxConstants.TARGET_SUMMARY_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.TARGET_SUMMARY_INFO;
import com.taldetec.dx.ngs.common.DxConstants.VARIANT_SUMMARY_36_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.VARIANT_SUMMARY_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.VariantSummary36TxtKeys;
import com.taldetec.dx.ngs.common.DxEConstant.DataTabException;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import java.util.HashSet;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.HitogramFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.MainReviewResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantTabDto;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterSummaryDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantCountsDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.ionreporter.ir.services.util.DSEToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToDSE;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ngs.decisionsupport.Expression;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.FilterChain;
import com.taldetec.ngs.decisionsupport.LogicalExpression;
import com.taldetec.ngs.decisionsupport.SimpleExpression;
import com.taldetec.ngs.decisionsupport.Variant;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.Arrays;
import java.util.Iterator;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ngs.common.DxConstants.QcFailedMessagesKeys;
import com.taldetec.dx.ngs.common.DxConstants.SummeryTabHeaders;
import com.taldetec.dx.ngs.common.DxConstants.VariantTargetTabsKey;
import com.taldetec.dx.ngs.dataaccess.audit.DataLocalizationListener;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import org.hibernate.HibernateException;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterChainAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import org.springframework.data.domain.Sort;
import com.taldetec.dx.ionreporter.ir.services.model.RigLocationDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabMessageDto;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.ngs.decisionsupport.VariomeSearch;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.taldetec.dx.ionreporter.ir.services.model.FileDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariomeMetaInfoDto;
import com.taldetec.dx.ionreporter.mongo.VariomeMetaInfo;
import com.taldetec.dx.ngs.entities.RdxQctype;

/**
 * Registered as the Spring bean named dataService. With Spring's default singleton scope, one
 * instance serves every caller, so its non-final fields are shared by concurrent requests.
 */
@Service("dataService")
public class DataServiceImpl implements DataService {

	/** Class level logger instance. */
	private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private ExperimentDAO experimentDAO;

	@Autowired
	private ResultsDAO resultsDAO;

	@Autowired
	private SignOffDAO signOffDAO;

	/**
	 * Supplies the assays a result may be reanalysed with; getReanalysisAssays then removes those
	 * already used on the same plan run.
	 */
	@Autowired
	private AssayService assayService;

	@Autowired
	private VariantAnnotationValueHelper variantAnnotationValueHelper;

	/**
	 * Used for two things: the current instrument run status of an experiment-libraryprep row, and
	 * the reference-range display text of a QC threshold pair.
	 */
	@Autowired
	private DataServiceHelper dataServiceHelper;

	@Autowired
	private SpecimenDAO specimenDAO;

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private NotesService notesService;

	/**
	 * Returns QC rows for a result, either by result id and QC type or as the internal-control
	 * rows.
	 */
	@Autowired
	private ResultQcDAO resultQcDAO;

	/**
	 * Loads stored filter chains by id. Their serialized content becomes decision-support filters
	 * in getFiltersFromFilterChain.
	 */
	@Autowired
	private FilterChainDAO filterDAO;

	@Autowired
	private UserDAO userDAO;

	/**
	 * Source of the logged-in user's id for sign-off checks and of the server mode that several
	 * tab and specimen decisions depend on.
	 */
	@Autowired
	private UtilService utilService;

	@Autowired
	private RefProcessStatusDao rdxRefProcessStatusDao;

	/**
	 * Answers rig lookups by type and name for the default-rig and serial-number queries.
	 */
	@Autowired
	private JustQueryDao rdxJustQueryDao;

	@Autowired
	private RigDAO rigDAO;

	@Autowired
	private LocationDAO locationDAO;

	@Autowired
	private RdxUserDAO rdxUserDAO;

	@Autowired
	private GenesDAO genesDAO;

	@Autowired
	private RdxClassificationDAO rdxClassificationDAO;

	@Autowired
	private ControlsProviderServiceHelper controlsProviderHelper;

	@Autowired
	private ExperimentChipsDAO experimentChipsDAO;

	/**
	 * Resolves an assay's reference file ids to display names for the run configuration summary.
	 */
	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;

	/**
	 * Overwritten from UtilService by getTabConfigs and by the paged getResultsInfo. Because the
	 * bean is shared, a value written by one call can be seen by another call running at the same
	 * time.
	 */
	private String serverMode;

	/**
	 * Injected from the analysis.home property. getHistogramPath replaces this prefix in histogram
	 * file paths with the analysis directory constant.
	 */
	@Value("${analysis.home}")
	private String analysisHomePath;



	/**
	 * Returns one page of completed runs matching the specimen id text. Each row also carries the
	 * number of results for its specimen and assay pair. The page total comes from a separate
	 * count query with the same filter.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<CompletedRunsResultDto> getCompletedRunsAndResults(final Pageable pageable, String specimenId) {

		// Build Pageable values to pass in the query.
		final int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		// firstResult, computed just above, is the row offset of the page: page 2 with page size
		// 10 starts at row 20.
		final int pageSize = pageable.getPageSize();
		final String orderDirection = this.getOrderDirection(pageable);
		// Only the first sort order of the Pageable is used. UI property names for assay and
		// specimen are translated to column names, and any other property is passed to the DAO
		// unchanged.
		String orderProperty = this.getOrderProperty(pageable);

		if (DxConstants.ComplateRunResultSorting.ASSAY.getInput().equals(orderProperty)) {

			orderProperty = DxConstants.ComplateRunResultSorting.ASSAY.getColumnName();

		} else if (DxConstants.ComplateRunResultSorting.SPECIMEN.getInput().equals(orderProperty)) {

			orderProperty = DxConstants.ComplateRunResultSorting.SPECIMEN.getColumnName();
		}

		//escape '_' and'%'
		specimenId = specimenId.replace("_", "\\_");
		// Underscore and percent, the SQL LIKE wildcards, are backslash-escaped so they match
		// literally. For example, "A_1%" becomes "A\_1\%". A null specimenId fails at the first
		// replace.
		specimenId = specimenId.replace("%", "\\%");

		/**
		 * 1. Fetch list of RdxExperimentLibraryprep. 2. Convert each RdxExperimentLibraryprepN in previous list
		 * to a dto. 3. In same list, find number of results for its assay and specimen.
		 */
		final List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = this.experimentLibraryprepDAO.getCompletedRunsAndResults(
				specimenId, firstResult, pageSize, orderProperty, orderDirection);

		final List<CompletedRunsResultDto> runsResultDtoList = new ArrayList<CompletedRunsResultDto>();

		CompletedRunsResultDto completedRunsResultDto = null;
		// Each row costs one more query for its result count, so a page of N rows issues N
		// getResultCount calls on top of the list and total queries.
		for (final RdxExperimentLibraryprep rdxExperimentLibraryprepN : rdxExperimentLibraryprepList) {
			completedRunsResultDto = ObjectConversionUtil.convertToCompletedRunsResultDto(rdxExperimentLibraryprepN);
			// Get number of results for particular assay and specimen
			final Long resultCount = this.experimentLibraryprepDAO.getResultCount(rdxExperimentLibraryprepN.getRdxSpecimen()
					.getId(), rdxExperimentLibraryprepN.getRdxAssay().getId());

			completedRunsResultDto.setResults(resultCount);
			runsResultDtoList.add(completedRunsResultDto);
		}

		// The total is a separate count with the same specimen filter. PageImpl uses it, not the
		// list size, to work out the number of pages.
		final Integer rowCount = this.experimentLibraryprepDAO.getCompletedRunsAndResultsCount(specimenId);

		return new PageImpl<CompletedRunsResultDto>(runsResultDtoList, pageable, rowCount);
	}

	/**
	 * Builds the templating-instrument details for the experiment behind a result. The libraryprep
	 * links form a Set, so the experiment comes from whichever link the iterator yields first. An
	 * empty set makes next() throw NoSuchElementException.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public OneTouchDto getOneTouce(Integer resultId) {
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		final Set<RdxExperimentLibraryprep> rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep.iterator().next().getRdxExperiment();
		final OneTouchDto oneTouchDto = ObjectConversionUtil.covertToOneTouchDto(rdxExperiment);

		Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();
		// Every rig of the OT type overwrites the instrument name. With several such rigs, the
		// last one in set iteration order is kept. Rig results with no rig are skipped.
		for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
			RdxRig rdxRig = rdxRigresultsN.getRdxRig();
			if (rdxRig != null
					&& DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rdxRig.getRdxRigTypes()
							.getValue())) {
				oneTouchDto.setInstumentName(rdxRig.getName());
			} 
		}
		Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment.getRdxExperimentkits();
		// Only kits typed as templating kits feed the DTO. A kit with no type is skipped by the
		// null check before the comparison.
		for (RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
			if (rdxExperimentkit.getRdxAllowedKitTypes() != null && DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())) {
			ObjectConversionUtil.populateToOneTouchDto(oneTouchDto, rdxExperimentkit);
		}
		}
		return oneTouchDto;

	}

	/**
	 * Fills sequencing-instrument details from the first experiment behind the result. Names come
	 * from the entity, further fields from the JSON run log, then from sequencing kits and the
	 * first chip, in that order.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PgmDetailDto getPgmDetail(Integer resultId) {
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		final Set<RdxExperimentLibraryprep> rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep.iterator().next().getRdxExperiment();
		PgmDetailDto pgmDetailDto = new PgmDetailDto();
		pgmDetailDto.setInstrumentName(rdxExperiment.getPgmName());
		pgmDetailDto.setPlanRunName(rdxExperiment.getPlanName());
		String log = rdxExperiment.getLog();
		// The log is JSON text parsed with Gson. Malformed JSON or a non-object root throws from
		// Gson and is not caught here. Only a ParseException raised inside populatePgmDetailDto is
		// logged and ignored.
		if(log != null) {
			final JsonElement jsonElement = new JsonParser().parse(log);
			final JsonObject logJson = jsonElement.getAsJsonObject();
			//Throwing ParseException is specified in the populatePgmDetailDto.
			try {
				ObjectConversionUtil.populatePgmDetailDto(pgmDetailDto, logJson);
			} catch (ParseException e) {
				LOGGER.error("Error: ", e);
			}
		}
		Set<RdxExperimentkit> rdxExperimentkitSet = rdxExperiment.getRdxExperimentkits();
		// Here the kit type is read without a null check, so every kit of the experiment must have
		// an allowed kit type.
		for (RdxExperimentkit rdxExperimentkit : rdxExperimentkitSet) {
			if (DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())) {
				ObjectConversionUtil.populatePgmDetailDto(pgmDetailDto, rdxExperimentkit);
			}
		}
		// When the experiment has several chips, only the first in set order is used. With none,
		// the chip fields stay unset.
		if (!rdxExperiment.getRdxExperimentchipses().isEmpty()) {
			RdxExperimentchips rdxExperimentchips = rdxExperiment.getRdxExperimentchipses().iterator().next();
			ObjectConversionUtil.populatePgmDetailDto(pgmDetailDto, rdxExperimentchips);
		}
		return pgmDetailDto;
	}

	/**
	 * Unpaged lookup used by getReanalysisAssays. It returns one ResultInfoDto per
	 * experiment-libraryprep for the assay and specimen, wrapped in a map under the key "content".
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private Map<String, List<ResultInfoDto>> getResultsInfo(Integer assayId, Integer specimenId) {

		final List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = this.experimentLibraryprepDAO
				.getResultsInfo(assayId, specimenId);

		final List<ResultInfoDto> resultInfoDtoList = new ArrayList<ResultInfoDto>();

		ResultInfoDto resultInfoDto = null;

		List<String> libraryNames;
		
		NameValueDto runStatus;
		for (RdxExperimentLibraryprep rdxExperimentLibraryprepN : rdxExperimentLibraryprepList) {

			resultInfoDto = ObjectConversionUtil.converToResultInfoDto(rdxExperimentLibraryprepN);

			RdxResults rdxResults = rdxExperimentLibraryprepN.getRdxResults();
			// QC status stays unset when the result's flag is null. True maps to the passed
			// constant and false to the failed constant.
			if (rdxResults.isQcStatus() != null) {
				if (rdxResults.isQcStatus() ) {
					resultInfoDto.setQcStatus(DxConstants.QcStatus.PASSED.getValue());
				} else {
					resultInfoDto.setQcStatus(DxConstants.QcStatus.FAILED.getValue());
				}

			}

			// Library names cover every libraryprep of the specimen, not only the one on this row.
			// They are joined with commas in set iteration order, so the order can vary between
			// calls.
			Set<RdxLibraryprep> rdxExperimentLibrarypreps = rdxExperimentLibraryprepN.getRdxSpecimen().getRdxLibrarypreps();
			libraryNames = new ArrayList<String>();
			for (RdxLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprep.getRdxLibraries();
				for (RdxLibrary rdxLibrary : rdxLibraries) {
					libraryNames.add(rdxLibrary.getLibraryName());
				}
			}
			resultInfoDto.setLibraryNames(StringUtils.join(libraryNames, ","));
			
			// Run status comes from the helper's current instrument status for this
			// experiment-libraryprep row.
			runStatus = dataServiceHelper.getCurrentInstrumentStatus(rdxExperimentLibraryprepN);	
			resultInfoDto.setRunStatus(runStatus);
			
			resultInfoDtoList.add(resultInfoDto);
		}

		final Map<String, List<ResultInfoDto>> map = new HashMap<String, List<ResultInfoDto>>();
		map.put("content", resultInfoDtoList);

		return map;
	}

	/**
	 * Appends one key/value row to the summary list. The value is stored as given, null included,
	 * so callers decide whether an absent value still gets a row.
	 */
	private void populateSummaryDetailDto(final List<SummaryDetailDto> summaryDetailDtos, final String key, final Object value) {
		final SummaryDetailDto runName = new SummaryDetailDto();
		runName.setKey(key);
		runName.setValue(value);
		summaryDetailDtos.add(runName);
	}

	/**
	 * Reads well-loading counts from analysis.bfmask.stats in the signal-processing actor folder
	 * of the result's analysis and turns them into count and percentage rows. Each percentage is
	 * measured against the stage before it: ISP wells against addressable wells, live ISPs against
	 * ISP wells, and control and library ISPs against live ISPs.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<MetricsDto> getLoadingMatrics(Integer resultId) {
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		List<MetricsDto> loadingMatrics = new ArrayList<MetricsDto>();
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		// Nothing is read when the result has no libraryprep link, its link has no analysis, or
		// the analysis path is blank. The returned list is then empty.
		if (!rdxExperimentLibraryprepSet.isEmpty()) {
			RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = experimentLibraryprep.getAnalysis();
			if (analysis != null) {
				String filePath = analysis.getFilePath();
				if (StringUtils.isNotBlank(filePath)) {
					String statFilePath = filePath + File.separator + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue() + File.separator
							+ "analysis.bfmask.stats";
					Map<String, String> map = readFile(statFilePath, "=");
					// readFile returns null only when the stats file is missing. Every key read
					// below must be present, because Double.valueOf(null) throws
					// NullPointerException.
					if (map != null) {
						Double totalWells = Double.valueOf(map.get(DxConstants.LOADING_METRICS.TOTAL_WELLS.getValue()));
						Double excludedWells = Double.valueOf(map.get(DxConstants.LOADING_METRICS.EXCLUDED_WELLS.getValue()));
						// Addressable wells leave out the excluded ones: 1000 total wells with 100
						// excluded gives 900.
						Double totalAddressableWellCount = totalWells - excludedWells;

						MetricsDto totalAddressableWells = new MetricsDto();
						totalAddressableWells.setName(DxConstants.LoadingMetricsUIKey.TOTAL_ADDRESSABLE_WELLS.getValue());
						totalAddressableWells.setCount(totalAddressableWellCount.intValue());
						loadingMatrics.add(totalAddressableWells);

						MetricsDto wellsWithISPs = new MetricsDto();
						wellsWithISPs.setName(DxConstants.LoadingMetricsUIKey.WELLS_WITH_ISPS.getValue());
						Double wellsWithISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.BEAD_WELLS.getValue()));
						wellsWithISPs.setCount(wellsWithISPCount.intValue());
						// Share of addressable wells holding ISPs, rounded by
						// truncateToTwoDecimal: 450 ISP wells of 900 addressable gives 50.0.
						wellsWithISPs.setPercentage(truncateToTwoDecimal((wellsWithISPCount / totalAddressableWellCount) * 100));
						loadingMatrics.add(wellsWithISPs);

						MetricsDto liveISPs = new MetricsDto();
						liveISPs.setName(DxConstants.LoadingMetricsUIKey.LIVE_ISPS.getValue());
						Double liveISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.LIVE_BEADS.getValue()));
						liveISPs.setCount(liveISPCount.intValue());
						// Live ISPs as a share of ISP wells, not of addressable wells: 400 live of
						// 450 ISP wells gives 88.9.
						liveISPs.setPercentage(truncateToTwoDecimal((liveISPCount / wellsWithISPCount) * 100));
						loadingMatrics.add(liveISPs);

						MetricsDto controlISPs = new MetricsDto();
						controlISPs.setName(DxConstants.LoadingMetricsUIKey.CONTROLS_ISPS.getValue());
						Double controlISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.TEST_FRAMENT_BEADS.getValue()));
						controlISPs.setCount(controlISPCount.intValue());
						// Control and library ISPs are both measured against live ISPs, so their
						// two shares can be compared directly and together come to at most the
						// live total.
						controlISPs.setPercentage(truncateToTwoDecimal((controlISPCount / liveISPCount) * 100));
						loadingMatrics.add(controlISPs);

						MetricsDto libraryISPs = new MetricsDto();
						libraryISPs.setName(DxConstants.LoadingMetricsUIKey.LIBRARY_ISPS.getValue());
						Double libraryISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.LIBRARY_BEADS.getValue()));
						libraryISPs.setCount(libraryISPCount.intValue());
						libraryISPs.setPercentage(truncateToTwoDecimal((libraryISPCount / liveISPCount) * 100));
						loadingMatrics.add(libraryISPs);
					}
				}
			}
		}
		return loadingMatrics;
	}

	 /**
	  * The pattern "###.#" keeps at most one decimal place, whatever the method name says, and
	  * rounds in DecimalFormat's default half-even mode: 88.888 becomes 88.9 and 50.0 stays 50.0.
	  * Null input gives null. Any failure while formatting or parsing the text back is logged and
	  * also gives null.
	  */
	 private Double truncateToTwoDecimal(Double value)
	 {
	  Double roundedValue= null;
	  try {
	  if(value!=null){
	   DecimalFormat df = new DecimalFormat("###.#"); 
	   roundedValue= Double.parseDouble(df.format(value));
	  }
	  } catch(Exception e){
	   LOGGER.error("truncateToTwoDecimal ",e);
	  }
	
	  return roundedValue;
	 }
	/**
	 * Reads a text file of key/value lines into a map. Each line is split with delimeter, used as
	 * a regular expression, and both sides are trimmed: "Total = 5" with "=" gives key "Total" and
	 * value "5". Lines that split into anything other than two parts are skipped, such as blank
	 * lines or values containing the delimiter. A later duplicate key overwrites an earlier one.
	 */
	private Map<String, String> readFile(String filePath, String delimeter) {
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		Map<String, String> map = new HashMap<String, String>();
		try {
			fileInputStream = new FileInputStream(new File(filePath));
			inputStreamReader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line = null;
			String[] lineSplited;
			while ((line = bufferedReader.readLine()) != null) {
				lineSplited = line.split(delimeter);
				if (lineSplited.length == 2) {
					map.put(lineSplited[0].trim(), lineSplited[1].trim());
				}
			}
			// The map is returned from inside the try block. The finally block still runs first
			// and closes all three readers.
			return map;
		} catch (FileNotFoundException e) {
			// A missing file is only logged, and the method falls through to return null; callers
			// use this to skip their section. Any other read error is rethrown as RDXException.
			LOGGER.error("Error: ", e);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.DataTabException.CSV_FILE_READ_ERROR.getValue(), e);
		} finally {
			// Close errors are rethrown as well. An exception thrown from finally replaces any
			// result or exception coming out of the try block.
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
			} catch (IOException e) {
				throw new RDXException(DxEConstant.DataTabException.CSV_FILE_CLOSE_ERROR.getValue(), e);
			}
		}
		return null;
	}

	/**
	 * Parses a whole file as one JSON object with json-simple. A missing file gives null, and read
	 * or parse errors become RDXException. The root must be a JSON object, otherwise the cast
	 * throws ClassCastException.
	 */
	private JSONObject readJsonFile(String filePath) {

		JSONParser parser = new JSONParser();
		try {
			final JSONObject jsonObject = (JSONObject) parser.parse(new InputStreamReader(new FileInputStream(filePath)));
			return jsonObject;
		} catch (java.io.FileNotFoundException e) {
			LOGGER.error("Error: ", e);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.DataTabException.JSON_FILE_READ_ERROR.getValue(), e);
		} catch (org.json.simple.parser.ParseException e) {
			throw new RDXException(DxEConstant.DataTabException.JSON_FILE_PARSING_ERROR.getValue(), e);
		}
		return null;
	}  
	
	/**
	 * Reports filtered-read counts from BaseCaller.json in the base-calling actor folder. Each
	 * count is shown as a percentage of the library ISP count, taken from the same bfmask stats
	 * file used for the loading metrics.
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public List<MetricsDto> getFilteringMetrics(Integer resultId) {
		
		List<MetricsDto> filteringMetrics = new ArrayList<MetricsDto>();
		RdxResults rdxResults =	resultsDAO.loadResult(resultId);
		
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		//There should be only one and should be first one
		if(!rdxExperimentLibraryprepSet.isEmpty()) {
			
			RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = experimentLibraryprep.getAnalysis();
			
			if(analysis != null) {
				
				String filePath = analysis.getFilePath();
				
				if(StringUtils.isNotBlank(filePath)) {
					
					// The stats path is the analysis path followed by fixed folder and file names,
					// each joined with the platform separator.
					String statFilePath = filePath + File.separator + "SigProcActor-00" + File.separator + "analysis.bfmask.stats";
					Map<String,String> map = readFile(statFilePath, "=");
					// The divisor stays 0 when the stats file is missing. The JSON part below is
					// still read in that case.
					Double filterdLibraryISPCount = 0d;
					
					if(map!=null) {
						MetricsDto filterdLibraryISP = new MetricsDto();
						filterdLibraryISP.setName("Library ISPs");
						filterdLibraryISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.LIBRARY_BEADS.getValue()));
					}
					
					String jsonFilePath = filePath + File.separator + "BaseCallingActor-00" + File.separator + "BaseCaller.json";

					JSONObject jsonObject = readJsonFile(jsonFilePath);
					

					if (jsonObject != null) {
						// The JSON must contain the filtering object with a library report inside
						// it. If either is missing, the next lookup throws NullPointerException.
						JSONObject filtering = (JSONObject)jsonObject.get(DxConstants.LOADING_METRICS.FILTERING.getValue());
						JSONObject libraryReport = (JSONObject)filtering.get(DxConstants.LOADING_METRICS.LIBRARY_REPORT.getValue());
						
						//Filtered: Polyclonal
						MetricsDto filteredPolyclonal = new MetricsDto();
						filteredPolyclonal.setName("Filtered: Polyclonal");
						// Values may be stored as JSON numbers or as strings. Converting with
						// toString and then Double.valueOf accepts both.
						Double filteredPolyclonalCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_POLYCLONAL.getValue()).toString());
						filteredPolyclonal.setCount(filteredPolyclonalCount.intValue());
						// Share of library ISPs: 50 polyclonal reads out of 1000 library ISPs
						// gives 5.0.
						filteredPolyclonal.setPercentage(truncateToTwoDecimal((filteredPolyclonalCount/filterdLibraryISPCount)*100));

						filteringMetrics.add(filteredPolyclonal);
						
						//Filtered: Primer-Dimer
						MetricsDto filteredPrimerDimer = new MetricsDto();
						filteredPrimerDimer.setName("Filtered: Primer-Dimer");
						Double filteredPrimerDimerCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_PRIMER_DIMER.getValue()).toString());
						filteredPrimerDimer.setCount(filteredPrimerDimerCount.intValue());
						filteredPrimerDimer.setPercentage(truncateToTwoDecimal((filteredPrimerDimerCount/filterdLibraryISPCount)*100));

						filteringMetrics.add(filteredPrimerDimer);
						
						//Filtered: Low Quality
						MetricsDto filteredLowQuality = new MetricsDto();
						filteredLowQuality.setName("Filtered: Low Quality");
						Double filteredLowQualityCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_LOW_QUALITY.getValue()).toString());
						filteredLowQuality.setCount(filteredLowQualityCount.intValue());
						filteredLowQuality.setPercentage(truncateToTwoDecimal((filteredLowQualityCount/filterdLibraryISPCount)*100));
						
						filteringMetrics.add(filteredLowQuality);
						
						//Usable Library Reads
						MetricsDto usableLibraryReads = new MetricsDto();
						usableLibraryReads.setName("Usable Library Reads");
						Double usableLibraryReadCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FINAL_LIBRARY_READS.getValue()).toString());
						usableLibraryReads.setCount(usableLibraryReadCount.intValue());
						usableLibraryReads.setPercentage(truncateToTwoDecimal((usableLibraryReadCount/filterdLibraryISPCount)*100));
						
						filteringMetrics.add(usableLibraryReads);
						
					}
				}
			}
		}
		
		return filteringMetrics;
	}

	/**
	 * Builds the specimen header of the QC report. It requires exactly one libraryprep link and
	 * throws RDXException otherwise, including when the result has none.
	 */
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public QCSpecimenDto getQCReportSpecimenDetails(Integer resultId){
		
		RdxResults rdxResults =	resultsDAO.loadResult(resultId);
		
		if(rdxResults == null) {
			throw new RDXException(DxEConstant.DataTabException.RESULT_NOT_FOUND.getValue(),
					new Exception());
		}

		QCSpecimenDto qcSpecimenDto = new QCSpecimenDto();
		qcSpecimenDto.setReportCreationDate(rdxResults.getTimeStamp());
		// A null QC flag on the result leaves the status text unset rather than failed.
		if(rdxResults.isQcStatus() != null) {
			if(rdxResults.isQcStatus()) {
				qcSpecimenDto.setqCStatus("Passed");
			}
			else {
				qcSpecimenDto.setqCStatus("Failed");
			}
		}
		
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		if(rdxExperimentLibraryprepSet.size() !=1 ){
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(),
					new Exception());
		}
		
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();

		qcSpecimenDto.setAssay(rdxExperimentLibraryprep.getRdxAssay().getAssayName());
		qcSpecimenDto.setTorrentSuiteDxSoftwareVersion(rdxResults.getAnalysisVersion());
		qcSpecimenDto.setLibraryPrepID(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
		Set<RdxLibrary> rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
		List<String> libraryName = new ArrayList<String>();
		List<String> libraryBarcodes = new ArrayList<String>();
		
		// Names and barcodes are collected in the same pass, so position i in both comma-joined
		// lists refers to the same library. Each library must have a DNA barcode.
		for (RdxLibrary rdxLibrary : rdxLibraryprep) {
			
			libraryName.add(rdxLibrary.getLibraryName());
			libraryBarcodes.add(rdxLibrary.getRdxDnabarcode().getIdStr());
		}
		
		qcSpecimenDto.setLibraryName(StringUtils.join(libraryName, ","));
		qcSpecimenDto.setLibraryBarcode(StringUtils.join(libraryBarcodes, ","));
		return qcSpecimenDto;
		
	}

	/**
	 * Get QC Metrics based on the QC type
	 * @param resultId
	 * @param qcType
	 * @return list of QC metrics
	 */
	@Override
    @Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public List<QCMetricsWrapperDto> getQCReport(Integer resultId,String qcType) {
	    // Dispatches on the QC type. An unrecognised qcType leaves the list null, and null is
	    // returned to the caller unchanged.
	    RdxResults rdxResults =	resultsDAO.loadResult(resultId);
	    List<QCMetricsWrapperDto> qcMetricWrapperList = null;

	    if( DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue().equals(qcType) ) {
	        qcMetricWrapperList =  getRunQc(rdxResults);
		}
	    else if( DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equals(qcType) ) {
	    	qcMetricWrapperList =  getSampleQc(rdxResults);
		}
	    else if( DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue().equals(qcType)){
	        qcMetricWrapperList = getInternalControlQc(rdxResults);
	    }
	    
	    // Metric names are compared with String.compareTo, so the order is case-sensitive ("Z"
	    // before "a"), and a null metric name throws.
	    Comparator<QCMetricsDto> comparator = new Comparator<QCMetricsDto>() {
			@Override
			public int compare(QCMetricsDto metricsDto1,QCMetricsDto metricsDto2){
				return metricsDto1.getMetricName().compareTo(metricsDto2.getMetricName());
			}
		};
	    
	    //sort the metrics based on the metric name
	    if(qcMetricWrapperList !=null && !qcMetricWrapperList.isEmpty()){
		    // Each group's metrics are sorted on their own. The order of the groups themselves
		    // comes from the QC-type builder that produced them.
		    for(QCMetricsWrapperDto qCMetricsWrapperDto : qcMetricWrapperList){
		    	List<QCMetricsDto> qcMetricList = qCMetricsWrapperDto.getData();
		    	Collections.sort(qcMetricList, comparator);
		    	qCMetricsWrapperDto.setData(qcMetricList);
		    }
	    }

		return qcMetricWrapperList;
	}
	
	/**
	 * Create List of QCMetricsWrapperDto for RUN QC
	 * @param rdxResults
	 * @return
	 */
	private List<QCMetricsWrapperDto> getRunQc(RdxResults rdxResults) {
		List<QCMetricsWrapperDto> wrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		// All run-level QC rows go into one untitled wrapper. Each row's status is worked out
		// against the result's overall QC flag.
		List<RdxResultsqc> resultsqcs = resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue());
		
		List<QCMetricsDto> data = new ArrayList<QCMetricsDto>();
		for (RdxResultsqc  rdxResultsqc : resultsqcs) {
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
			data.add(qcMetricsDto);
		}
		
		QCMetricsWrapperDto wrapperDto = new QCMetricsWrapperDto();
		wrapperDto.setData(data);
		wrapperDtos.add(wrapperDto);
		
		return wrapperDtos;
	}
	
	/**
	 * This method creates data structure based on Library Type. After creating data Structure it will create
	 * List of QCMetricsWrapperDto for Sample QC based on data structure. This method don't support Assay custom QC.
	 * @param rdxResults
	 * @return
	 */
	private List<QCMetricsWrapperDto> getSampleQc(RdxResults rdxResults) {
		// Only sample-QC rows are loaded here. Custom assay QC rows are not handled on this path.
		List<RdxResultsqc> resultsqcs = resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue());
		
		Map<String,List<QCMetricsDto>> map = new HashMap<String,List<QCMetricsDto>>();
		for(RdxResultsqc rdxResultsqc : resultsqcs){
			
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
		
			// Rows are grouped under "Library DNA" or "Library RNA", and rows of any other library
			// type are dropped. Every row must have a QC type with a non-null library type, or the
			// comparison throws.
			if(rdxResultsqc.getRdxQctype().getLibraryType().equals(DxConstants.LibraryType.DNA.getValue())){
				createDataMap(map, qcMetricsDto, "Library DNA");
			}
			else if (rdxResultsqc.getRdxQctype().getLibraryType().equals(DxConstants.LibraryType.RNA.getValue())){
				createDataMap(map, qcMetricsDto, "Library RNA");
			}
		}
		
		// The groups are returned as wrappers in their natural order, since the HashMap gives no
		// order of its own.
		return getQCMetricsWrapperDto(map);
	}

	/**
	 * This method creates the data map 
	 * @param map
	 * @param qcMetricsDto
	 * @param title
	 */
	
	private void createDataMap(Map<String, List<QCMetricsDto>> map, QCMetricsDto qcMetricsDto, String title) {
		// The list is created on first use of a title, so titles with no rows never appear in the
		// map.
		List<QCMetricsDto> metricsDtos = map.get(title);
		if(metricsDtos == null){
			metricsDtos = new ArrayList<QCMetricsDto>();
			map.put(title, metricsDtos);
		}
		metricsDtos.add(qcMetricsDto);
	}
	
	/**
	 * This method is to create QCMetricsWrapperDto
	 * @param metricsWrapperDtoMap
	 * @param qcMetricsDto
	 * @param title
	 * @param uiDisplayOrder
	 */
	private void createQCMetricsWrapperDto (Map<String,QCMetricsWrapperDto> metricsWrapperDtoMap,QCMetricsDto qcMetricsDto, String title, Integer uiDisplayOrder) {
		// The first metric seen for a title fixes that wrapper's title and sequence. Later metrics
		// for the same title are only appended to its data, even if their display order differs.
		QCMetricsWrapperDto qcMetricsWrapperDto = metricsWrapperDtoMap.get(title);
		
		if(qcMetricsWrapperDto == null){
			qcMetricsWrapperDto = new QCMetricsWrapperDto();
			qcMetricsWrapperDto.setTitle(title);
			qcMetricsWrapperDto.setSequence(uiDisplayOrder);
			List<QCMetricsDto> data = new ArrayList<QCMetricsDto>();
			data.add(qcMetricsDto);
			qcMetricsWrapperDto.setData(data);
			metricsWrapperDtoMap.put(title, qcMetricsWrapperDto);
		}
		else {
			qcMetricsWrapperDto.getData().add(qcMetricsDto);
		}
	}
	
	/**
	 * Create List of QCMetricsWrapperDto for Internal Controls
	 * @param rdxResults
	 * @return
	 */
	
	private List<QCMetricsWrapperDto> getInternalControlQc(RdxResults rdxResults) {
		
		List<RdxResultsqc> rdxResultsqcs = resultQcDAO.getResultQcByInternalControlQc(rdxResults.getId());
		Map<String,QCMetricsWrapperDto> metricsWrapperDtoMap = new HashMap<String,QCMetricsWrapperDto>();
		
		for(RdxResultsqc rdxResultsqc : rdxResultsqcs){
			
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
			// Rows are grouped per control. A row with its own internal control uses a sequence
			// name or the control name as title. A custom assay QC row uses the name and display
			// order of its custom QC's control. Rows with neither link are dropped.
			if(rdxResultsqc.getRdxInternalcontrol() !=null){

				Integer uiDisplayOrder = rdxResultsqc.getRdxInternalcontrol().getUiDisplayOrder();
				RdxInternalcontrol rdxInternalcontrol = rdxResultsqc.getRdxInternalcontrol();
				
				// The emptiness test is on the row's own control. The title, however, comes from
				// the control of the row's run-template QC, which must then be present.
				if(!rdxInternalcontrol.getSeqName().isEmpty()){
					String seqName = rdxResultsqc.getRdxRuntemplateqc().getRdxInternalcontrol().getSeqName();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, seqName, uiDisplayOrder);
				}
				else {
					String controlName = rdxInternalcontrol.getName();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, controlName, uiDisplayOrder);
				}
			}
			
			else if(rdxResultsqc.getRdxAssayCustomQc()!=null){
				
					RdxInternalcontrol rdxInternalcontrol  = rdxResultsqc.getRdxAssayCustomQc().getRdxInternalcontrol();
					String controlName = rdxInternalcontrol.getName();
					Integer uiDisplayOrder = rdxInternalcontrol.getUiDisplayOrder();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, controlName, uiDisplayOrder);
				}
			}
	
		List<QCMetricsWrapperDto> metricsWrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		for(String key: metricsWrapperDtoMap.keySet()){
			metricsWrapperDtos.add(metricsWrapperDtoMap.get(key));
		}
		// The wrappers are sorted in their natural order, which the wrapper type defines through
		// its Comparable implementation.
		Collections.sort(metricsWrapperDtos);
		return metricsWrapperDtos;
		
	}
	
	/**
	 * Creating list of QCMetricsWrapperDto
	 * @param map
	 * @return
	 */
		private List<QCMetricsWrapperDto> getQCMetricsWrapperDto(Map<String,List<QCMetricsDto>> map) {
		List<QCMetricsWrapperDto> wrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		QCMetricsWrapperDto wrapperDto = null;
		for(String key : map.keySet()){
			wrapperDto = new QCMetricsWrapperDto();
			wrapperDto.setTitle(key);
			wrapperDto.setData(map.get(key));
			wrapperDtos.add(wrapperDto);
		}
		Collections.sort(wrapperDtos);
		return wrapperDtos;
	}
	
	/**
	 * This method creates the QCMetrics
	 * @param rdxResultsQc
	 * @param qcStatus
	 * @return
	 */

	private QCMetricsDto getQCMetricsDto(RdxResultsqc rdxResultsQc, Boolean qcStatus) {

		// Rows linked to a standard QC type get a numeric value with a reference range. Rows
		// without one are custom assay QC: boolean data types compare a string value with a string
		// threshold, and other data types are numeric with a range.
		QCMetricsDto metricsDto = new QCMetricsDto();
		String matricName =null;
		String qcStatusString ="";

		if (rdxResultsQc.getRdxQctype() != null) {
			
			matricName = rdxResultsQc.getRdxQctype().getQcName();
			String referenceRange = dataServiceHelper.getReferenceRangeDisplayString(rdxResultsQc.getThreshold(), rdxResultsQc.getUpperThreshold());
			metricsDto.setReferenceRange(referenceRange);

			if (rdxResultsQc.getValue() != null) {
				// The formatter's text is parsed back to a Double, so the formatted value must be
				// a plain number string without grouping or units.
				String formatedValue = QcValueFormater.formatQcValue(rdxResultsQc);
				metricsDto.setValue(Double.valueOf(formatedValue));
			} 
			
			// These four metric names are flagged as percentages. The literal names must match the
			// stored QC names exactly, including case.
			if ("Percent Loading".equals(matricName)
					|| "Percent Reads".equals(matricName)
					|| "Base Call Accuracy".equals(matricName) || matricName
							.equals(DxConstants.QC_TYPE.DNA_RNA_MEAN_READ_LENGTH.getValue())) {
				metricsDto.setPercentValue(true);
			} else {
				metricsDto.setPercentValue(false);
			}

			metricsDto.setIscosmic(false);
			qcStatusString = getQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),rdxResultsQc.getValue(), rdxResultsQc.getThreshold(), qcStatus);
				}
		
		else {

			// With no QC type the row must carry a custom QC, otherwise getDataType throws
			// NullPointerException.
			RdxAssayCustomQc rdxAssayCustomQc = rdxResultsQc.getRdxAssayCustomQc();
			String dataType =  rdxAssayCustomQc.getDataType();
			matricName = rdxAssayCustomQc.getCosmicQcName();

			// For boolean custom QC both sides are strings, so value and threshold are shown as
			// text instead of as a numeric reference range.
			if (DxConstants.DataTypes.BOOLEAN.getValue().equals(dataType)) { 
				//  test calls for the assay generated QC
				metricsDto.setStrThreshold( rdxResultsQc.getStrThreshold() );
				metricsDto.setStrValue( rdxResultsQc.getStrValue() );
				metricsDto.setIscosmic( true );
				qcStatusString = getCosmicQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),
						rdxResultsQc.getStrValue(), rdxResultsQc.getStrThreshold(), qcStatus);
			}
			else {
				String referenceRange = dataServiceHelper.getReferenceRangeDisplayString(rdxResultsQc.getThreshold(), rdxResultsQc.getUpperThreshold());
				metricsDto.setReferenceRange(referenceRange);

				if (rdxResultsQc.getValue() != null) {
					String formatedValue = QcValueFormater.formatQcValue(rdxResultsQc);
					metricsDto.setValue(Double.valueOf(formatedValue));
				} 
				qcStatusString=getQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),rdxResultsQc.getValue(), rdxResultsQc.getThreshold(), qcStatus);
			}
		}

		metricsDto.setMetricName(matricName);
		metricsDto.setqCStatus(qcStatusString);
		return metricsDto;
	}

	

	/*
	 * On getting qc result from API they returns run status whether it passed|failed|flagged|warning depending upon
	 * trigger/override tags. We have to use that run status for displaying as qc status attached with metrics.
	 * Without a run status the displayed qc status is empty.
	 * 
	 *   RdxRunStatus             DispalyQCStatus
	 *   Passed                   Passed
	 *   Failed                   Failed
	 *   Flagged                  Flagged
	 *   Null                     (empty)
	 * */
	
	private String getQCDisplaytatus(RdxRunStatus rdxRunStatus, Double value,
			double threshold, Boolean qcStatus) {

		// Only the run status decides the result here. The value, threshold and overall flag
		// passed in do not change it.
		String displayQcStatus = "";

		if (rdxRunStatus != null) {
			displayQcStatus = rdxRunStatus.getValue();
		}
		
		return displayQcStatus;
	}
	
	/**
	 * This method is for cosmic RunStatus .
	 * @param rdxRunStatus
	 * @param value
	 * @param threshold
	 * @param qcStatus
	 * @return
	 */
	
	private String getCosmicQCDisplaytatus(RdxRunStatus rdxRunStatus, String value, String threshold,Boolean qcStatus) {
		
		// The order of the checks matters. A stored run status always wins. Without one, a
		// case-insensitive match of value and threshold means passed, as with "TRUE" against
		// "true"; two null strings also count as a match in commons-lang. Otherwise the status is
		// failed, but only when the result has an overall QC flag. With no run status and no flag
		// the text is empty.
		String displayQcStatus = "";

		if (rdxRunStatus != null) {
			displayQcStatus = rdxRunStatus.getValue();
		} 
		else if(rdxRunStatus ==null && StringUtils.equalsIgnoreCase(value,threshold)) {
				displayQcStatus = DxConstants.QcStatus.PASSED.getValue();
			} 
		else if (qcStatus !=null) {
			displayQcStatus = DxConstants.QcStatus.FAILED.getValue();
		}

		return displayQcStatus; 
	}


    /**
     * Lists the run name, the reference genome and the names of whichever reference files the
     * assay links. Each linked file's name is looked up again by its id in the reference-file
     * table, so a missing row there would make getReferenceFileName throw.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryRunConfiguration(Integer resultId) {

        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        // Like the other summary methods, this requires exactly one libraryprep link. Zero or
        // several links raise the same MORE_THAN_ONE_EXPERIMENTSAMPLE error.
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();

        List<SummaryDetailDto> runConfigurationSummary = new ArrayList<SummaryDetailDto>();
        populateSummaryDetailDto(runConfigurationSummary, "Run Name", rdxResults.getResultsName());
        populateSummaryDetailDto(runConfigurationSummary, "Reference Genome", rdxAssay.getLibrary());
        if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Target Region", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Hotspot Regions", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Fusion Reference", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Fusion Panel", referenceFile.getReferenceFileName());
        }

        return runConfigurationSummary;
    }

    /**
     * Reads coverage statistics for the single libraryprep from a "key: value" text file in the
     * analysis folder and formats each known value to one decimal. An analysis-less link gives an
     * empty list.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryTarget(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        List<SummaryDetailDto> targetSummary = new ArrayList<SummaryDetailDto>();

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }
        RdxExperimentLibraryprep rdxExperimentSamples = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentSamples.getRdxAssay();

        if (null != rdxExperimentSamples.getAnalysis()) {
            String baseFilePath = rdxExperimentSamples.getAnalysis().getFilePath();
            String libPrep = AnalysisUtils.getLibPreId(rdxResults);

            String actorFolderName = null;
            //If workflow version is 3.6, the stats are in the variant caller folder.
            if (DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
                actorFolderName = DxConstants.ActorFolders.VARIANT_CALLER_ACTOR.getValue();
            } else {
                actorFolderName = DxConstants.ActorFolders.VC_METRIC_ACTOR.getValue();
            }

            // For libprep id L and actor folder A the path ends in A/L/L_rawlib.stats.cov.txt,
            // with the platform separator between parts.
            String filePath = baseFilePath + File.separator + actorFolderName + File.separator
                    + libPrep + File.separator + libPrep + "_rawlib.stats.cov.txt";

            // Splitting on ":" drops any line whose value itself contains a colon, because that
            // line then has more than two parts.
            Map<String, String> map = readFile(filePath, ":");

            if (map != null) {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");

                String numberOfTarget = map.get(TARGET_SUMMARY_INFO.NUMBER_OF_AMPLICONS.getValue());
                // A key missing from the file is skipped by the formatter, so the summary lists
                // only the statistics the file provides.
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.NUMBER_OF_TARGETS.getValue(), numberOfTarget, decimalFormat);

                String onTargetReads = map.get(TARGET_SUMMARY_INFO.TOTAL_ASSIGNED_AMPLICON_READ.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.ON_TARGET_READS.getValue(), onTargetReads, decimalFormat);

                String percentOnTargetReads = map.get(TARGET_SUMMARY_INFO.PERCENT_BASE_READS_ON_TARGET.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.PERCENT_ON_TARGET_READS.getValue(), percentOnTargetReads, decimalFormat);

                String percentFullLengthOnTargetReads = map.get(TARGET_SUMMARY_INFO.AMPLICONS_READING_END_TO_END.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.PERCENT_FULL_LENGTH_ON_TARGET_READS.getValue(), percentFullLengthOnTargetReads, decimalFormat);

                String averageCoverage = map.get(TARGET_SUMMARY_INFO.AVERAGE_BASE_COVERAGE_DEPTH.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.AVERAGE_COVERAGE.getValue(), averageCoverage, decimalFormat);

                String targetCoverageAt20x = map.get(TARGET_SUMMARY_INFO.TARGET_BASE_COV_AT20.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.TARGET_COVERAGE_AT_20X.getValue(), targetCoverageAt20x, decimalFormat);

                String noStrandBias = map.get(TARGET_SUMMARY_INFO.TARGET_BASES_WITH_NOSTRAND_BIAS.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.NO_STRAND_BIAS.getValue(), noStrandBias, decimalFormat);

                String coverageUniformity = map.get(TARGET_SUMMARY_INFO.UNIFORMITY_OF_AMPLICON_COVERAGE.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.COVERAGE_UNIFORMITY.getValue(), coverageUniformity, decimalFormat);
            }
        }

        return targetSummary;
    }

    /**
     * A trailing percent sign is cut off before parsing and put back after formatting: "95.67%"
     * with "#.#" gives "95.7%". A null value adds no row. Non-numeric text makes Double.valueOf
     * throw NumberFormatException.
     */
    void populateSummaryDetailDto(List<SummaryDetailDto> summaryDetailDtos, String key, String value, DecimalFormat decimalFormat) {
        if (value != null) {
            boolean endsWithPercent = false;
            if (value.endsWith("%")) {
                value = value.substring(0, value.indexOf("%"));
                endsWithPercent = true;
            }
            String formatedValue = decimalFormat.format(Double.valueOf(value));
            if (endsWithPercent) {
                formatedValue = formatedValue + "%";
            }
            populateSummaryDetailDto(summaryDetailDtos, key, formatedValue);
        }
    }

    /**
     * Chooses the summary reader by workflow version. Version 3.6 reads a tab-separated summary
     * text file; any other version reads the variome-stats file.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryVariant(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }

        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
        if (DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
            return createVariantSummaryFor36(rdxExperimentLibraryprep, rdxResults);
        } else {
            return createVariantSummaryFor44(rdxExperimentLibraryprep, rdxResults);
        }
    }

    /**
     * Reads the variome-stats.csv file in the VC metric actor folder for the libprep, splitting
     * each line on ":" rather than on commas. The same constant is used as the file key and as the
     * display label, so a row appears only when the file uses exactly that text before the colon.
     */
    private List<SummaryDetailDto> createVariantSummaryFor44(RdxExperimentLibraryprep rdxExperimentLibraryprep, RdxResults rdxResults) {

        String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
        filePath = filePath + File.separator + "VcMetricActor-00" + File.separator
                + AnalysisUtils.getLibPreId(rdxResults) + File.separator + "variome-stats.csv";
        Map<String, String> map = readFile(filePath, ":");

        List<SummaryDetailDto> variantSummary = new ArrayList<SummaryDetailDto>();
        if (map != null) {

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_FUSIONS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_FUSIONS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_SNV_MNV.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_SNV_MNV.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_INDELS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_INDELS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_LONGDELS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_LONGDELS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_CNV.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_CNV.getValue()));
        }


        return variantSummary;
    }

    /**
     * Reads the 3.6 variant summary from the variant caller folder of the libprep. It reads
     * Discovery_Summary.txt when the assay's hotspot file is named "None" and Genotype_Summary.txt
     * otherwise; both are tab-separated key/value files.
     */
    private List<SummaryDetailDto> createVariantSummaryFor36(RdxExperimentLibraryprep rdxExperimentLibraryprep, RdxResults rdxResults) {
        List<SummaryDetailDto> variantSummary = new ArrayList<SummaryDetailDto>();
        if (null != rdxExperimentLibraryprep.getAnalysis()) {

            String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
            filePath = filePath + File.separator + DxConstants.ActorFolders.VARIANT_CALLER_ACTOR.getValue()
                    + File.separator + AnalysisUtils.getLibPreId(rdxResults) + File.separator;
            // The assay must have a hotspot file record. Only that record's name decides which
            // summary file is read.
            if ("None".equals(rdxExperimentLibraryprep.getRdxAssay().getIr40ReferencefileByHotspotfile().getName())) {
                filePath = filePath + "Discovery_Summary.txt";
            } else {
                filePath = filePath + "Genotype_Summary.txt";
            }

            //Get Summary map
            Map<String, String> map = readFile(filePath, "\t");

            if (map != null && !map.isEmpty()) {

                // File keys come from VariantSummary36TxtKeys and display labels from
                // VARIANT_SUMMARY_36_CONTENTS, so each row maps a file key to a separate label.
                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.TOTAL_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.TOTAL_CALLS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HET_SNPS.getValue(),
                        map.get(VariantSummary36TxtKeys.HET_SNPS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HOM_SNPS.getValue(),
                        map.get(VariantSummary36TxtKeys.HOM_SNP.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HET_INDELS.getValue(),
                        map.get(VariantSummary36TxtKeys.HET_INDETS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HOM_INDELS.getValue(),
                        map.get(VariantSummary36TxtKeys.HOM_INDETS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.OTHER_VARIANTS.getValue(),
                        map.get(VariantSummary36TxtKeys.OTHER_VARIANTS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.NO_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.NO_CALLS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.REFERENCE_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.REFERENCE_CALLS.getValue()));
            }
        }

        return variantSummary;
    }

    /**
     * Lists the serial number of the first rig of each type linked to the result, labelled for the
     * OT and PGM rig-type constants. Other rig types are recorded as seen but add no row.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryInstrument(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();

        List<SummaryDetailDto> instrumentSummary = new ArrayList<SummaryDetailDto>();
// Add PGM, OT serial numbers to the Instrument Summary section, once per rig type
        Set<String> rigTypeSet = new HashSet<String>();
        for (RdxRigresults rdxRigresultN : rdxRigresultSet) {
            String value;
            if (rdxRigresultN.getRdxRig() != null) {
                value = rdxRigresultN.getRdxRig().getRdxRigTypes().getValue();

                // The set holds the rig types already handled, so a second rig of the same type is
                // ignored. Which rig counts as first depends on set iteration order.
                if (!rigTypeSet.contains(value)) {

                    if (DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rdxRigresultN.getRdxRig().getRdxRigTypes().getValue())) {
                        populateSummaryDetailDto(instrumentSummary, "OT Instrument serial number",
                                rdxRigresultN.getRdxRig().getSerial());
                    }
                    if (DxConstants.ALLOWED_RIG_TYPE.PGM.getValue().equals(rdxRigresultN.getRdxRig().getRdxRigTypes().getValue())) {
                        populateSummaryDetailDto(instrumentSummary, "PGM Instrument serial number",
                                rdxRigresultN.getRdxRig().getSerial());
                    }

                    rigTypeSet.add(value);
                }
            }
        }
        return instrumentSummary;
    }

    /**
     * Reads Dx_allele_counts.xls from the variant caller folder of the single libraryprep as
     * tab-separated text through parseTxt. The first row is the header and is skipped.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<AlleleCoverageDto>> getAlleleCoverage(Integer resultId) {

        RdxResults rdxResults = resultsDAO.loadResult(resultId);
        if (rdxResults == null) {
            throw new RDXException(DataTabException.RESULT_NAME_NOT_FOUND.getValue(), new Exception());
        }

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }

        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();

        Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
        // The libraryprep link must have an analysis, since its path is read without a null check.
        String baseFilePath = analysis.getFilePath();

        String filePath = baseFilePath + File.separator + "VariantCallerActor-00" + File.separator
                + AnalysisUtils.getLibPreId(rdxResults) + File.separator + "Dx_allele_counts.xls";

        // A missing file yields an empty row list and so an empty "content" list, not an error.
        List<List<String>> rowList = parseTxt(filePath);

        List<AlleleCoverageDto> alleleCoverageDtoList = new ArrayList<AlleleCoverageDto>();
        boolean isFirstRow = true;
        for (List<String> row : rowList) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            }
            AlleleCoverageDto alleleCoverageDto = new AlleleCoverageDto();

            //Read Values from String List row and set it to the AlleleCoverageDto set.
            alleleCoverageDto.setChrom(getValueIfExists(0, row));
            // Columns are mapped by position 0 to 12. A short row gives "NA" for each missing
            // column instead of failing.
            alleleCoverageDto.setPosition(getValueIfExists(1, row));
            alleleCoverageDto.setTargetId(getValueIfExists(2, row));
            alleleCoverageDto.setHotspotId(getValueIfExists(3, row));
            alleleCoverageDto.setRef(getValueIfExists(4, row));
            alleleCoverageDto.setCov(getValueIfExists(5, row));
            alleleCoverageDto.setaReads(getValueIfExists(6, row));
            alleleCoverageDto.setcReads(getValueIfExists(7, row));
            alleleCoverageDto.setgReads(getValueIfExists(8, row));
            alleleCoverageDto.settReads(getValueIfExists(9, row));
            alleleCoverageDto.setDeletions(getValueIfExists(10, row));
            alleleCoverageDto.setCovPositive(getValueIfExists(11, row));
            alleleCoverageDto.setCovNegative(getValueIfExists(12, row));

            alleleCoverageDtoList.add(alleleCoverageDto);
        }

        Map<String, List<AlleleCoverageDto>> map = new HashMap<String, List<AlleleCoverageDto>>();
        map.put("content", alleleCoverageDtoList);

        return map;
    }

    /**
     * Returns the cell at index, or "NA" when the index is past the end of the row or the cell is
     * empty; the out-of-range case is also logged. For row ["chr1","100"], index 1 gives "100" and
     * index 5 gives "NA".
     */
    private String getValueIfExists(int index, List<String> row) {
        String value = "";
        try {
            value = row.get(index);
        } catch (Exception e) {
            LOGGER.error("ERROR ", e);
        }
        if (ValidationUtils.isNullOrEmpty(value)) {
            value = "NA";
        }
        return value;
    }

	/**
	 * Parse txt.
	 * 
	 * @param filePath
	 *            the file path
	 * @return the list
	 */
	private List<List<String>> parseTxt(String filePath) {

		FileInputStream fin = null;
		InputStreamReader in = null;
		BufferedReader reader = null;
		String line = null;

		List<List<String>> data = new ArrayList<List<String>>();

		try {

			fin = new FileInputStream(new File(filePath));
			in = new InputStreamReader(fin);
			reader = new BufferedReader(in);
			while ((line = reader.readLine()) != null) {
				String[] sliptedLine = null;
				List<String> row = new ArrayList<String>();
				// String.split drops trailing empty strings, so a line ending in tabs gives a
				// shorter row. getValueIfExists later turns those missing cells into "NA".
				sliptedLine = line.split("\t");

				for (String cell : sliptedLine) {
					if (null == cell) {
						row.add("");
					} else {
						row.add(cell);
					}
				}
				data.add(row);
			}
		} catch (FileNotFoundException e) {
			// A missing file is logged and an empty list is returned. Other read errors become
			// RDXException.
			LOGGER.error("Error: ", e);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.DataTabException.IO_EXCEPTION.getValue(), e);
		} finally {
			// Closing happens only when the file stream opened. By then the reader and the input
			// stream were created in the same step, so none of the three is null.
			if (fin != null) {
				try {
					reader.close();
					in.close();
					fin.close();
				} catch (IOException e) {
					LOGGER.error("Error: ", e);
				}
			}
		}
		return data;
	}

	/**
	 * Same layout as getAlleleCoverage, but read from Dx_variants.xls with fifteen columns per
	 * row. The header row is skipped.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<VariantTabDto>> getVariantTab(Integer resultId) {
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.DataTabException.RESULT_NAME_NOT_FOUND.getValue(), new Exception());
		}
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults
				.getRdxExperimentLibrarypreps();
		if (rdxExperimentLibraryprepSet.size() != 1) {
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(),
					new Exception());
		} else {
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			String baseFilePath = analysis.getFilePath();
			String filePath = baseFilePath + File.separator + "VariantCallerActor-00" + File.separator
					+ AnalysisUtils.getLibPreId(rdxResults) + File.separator + "Dx_variants.xls";
			List<List<String>> rowList = parseTxt(filePath);
			List<VariantTabDto> variantTabDtoList = new ArrayList<VariantTabDto>();
			boolean isFirstRow = true;
			for (List<String> row : rowList) {
				if (isFirstRow) {
					isFirstRow = false;
					continue;
				}
				VariantTabDto variantTabDto = new VariantTabDto();
				variantTabDto.setChrom(getValueIfExists(0, row));
				variantTabDto.setPosition(getValueIfExists(1, row));
				variantTabDto.setGeneSym(getValueIfExists(2, row));
				variantTabDto.setTargetId(getValueIfExists(3, row));
				variantTabDto.setType(getValueIfExists(4, row));
				variantTabDto.setZygosity(getValueIfExists(5, row));
				variantTabDto.setGenotype(getValueIfExists(6, row));
				variantTabDto.setRef(getValueIfExists(7, row));
				variantTabDto.setVariant(getValueIfExists(8, row));
				// Variant frequency is reformatted to at most two decimals, so "12.3456" becomes
				// "12.35". Text that does not parse, including the "NA" placeholder, comes back as
				// "NA".
				variantTabDto.setVarFreq(truncateToTwoDecimal(getValueIfExists(9, row)));
				variantTabDto.setQual(getValueIfExists(10, row));
				variantTabDto.setCoverage(getValueIfExists(11, row));
				variantTabDto.setRefCov(getValueIfExists(12, row));
				variantTabDto.setVarCov(getValueIfExists(13, row));
				variantTabDto.setHotspotId(getValueIfExists(14, row));

				variantTabDtoList.add(variantTabDto);
			}
			Map<String, List<VariantTabDto>> map = new HashMap<String, List<VariantTabDto>>();
			map.put("content", variantTabDtoList);
			return map;
		}
	}


	/**
	 * Returns one entry per library of the single libraryprep, titled with the library type, for a
	 * read-length histogram image named after the library's barcode. Status and file path are set
	 * only when the image exists on disk.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<HitogramFileDto> getHistogramPath(Integer resultId) {
		RdxResults rdxResults = resultsDAO.loadResult(resultId);

		if (rdxResults == null) {
			throw new RDXException(DxEConstant.DataTabException.RESULT_NAME_NOT_FOUND.getValue(), new Exception());
		}

		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults
				.getRdxExperimentLibrarypreps();

		if (rdxExperimentLibraryprepSet.size() != 1) {
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(),
					new Exception());
		}

		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
		Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();

		String basePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
		LOGGER.info("Base path: " + basePath);
		List<HitogramFileDto> hitogramFileDtos = new ArrayList<HitogramFileDto>();
		String actualFilePath;

		for (RdxLibrary rdxLibrary : rdxLibraries) {
			RdxDnabarcode rdxDnabarcode = rdxLibrary.getRdxDnabarcode();

			actualFilePath = basePath + File.separator + DxConstants.ActorFolders.BASE_CALLING_ACTOR.getValue()
					+ File.separator + rdxDnabarcode.getIdStr() + "_rawlib.read_len_histogram.png";

			LOGGER.info("Histogram file path: " + actualFilePath);
			final File file = new File(actualFilePath);
			HitogramFileDto hitogramFileDto = new HitogramFileDto();
			hitogramFileDto.setTitle(rdxLibrary.getLibraryType());
			hitogramFileDtos.add(hitogramFileDto);

			if (file.exists()) {
				LOGGER.info("Histogram Exists. File path: " + actualFilePath);
				hitogramFileDto.setStatus(true); // Histogram Exists

				// String.replace swaps every occurrence of the configured analysis home for the
				// analysis directory constant wrapped in separators. A path outside that home is
				// left unchanged.
				String histogramPath = actualFilePath.replace(analysisHomePath,
						File.separator + DxConstants.DIRECTORIES.ANALYSIS.getValue() + File.separator);
				LOGGER.info("Histogram file path after replacement: " + histogramPath);
				hitogramFileDto.setFilePath(histogramPath);

			} else {
				LOGGER.info("Histogram Does Not Exists. File path: " + actualFilePath);
			}
		}

		return hitogramFileDtos;
	}


	/**
	 * Assembles the header flags of the result review page from the result, its single libraryprep
	 * link, its sign-off records, the current user's roles and the assay's workflow type. Later
	 * steps overwrite flags set by earlier ones, so the order of the blocks below is part of the
	 * logic.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public MainReviewResultDto getMainReviewResult(Integer resultId) {
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		StringBuilder libraryNameBuilder = new StringBuilder("");
		List<String> libraryNameList = new ArrayList<String>();
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.DataTabException.RESULT_NAME_NOT_FOUND.getValue(), new Exception());
		}
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults
				.getRdxExperimentLibrarypreps();
		if (rdxExperimentLibraryprepSet.size() != 1) {
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
		}

		RdxExperimentLibraryprep rdxExperimentSample = rdxExperimentLibraryprepSet.iterator().next();
		MainReviewResultDto reviewResultDto = new MainReviewResultDto();

		// Download is offered when the analysis status is completed or failed, or when the status
		// text contains the failed value in any case.
		if(DxConstants.AnalysisStatus.COMPLETED.getValue().equalsIgnoreCase(rdxResults.getAnalysisStatus()) || 
				DxConstants.AnalysisStatus.FAILED.getValue().equalsIgnoreCase(rdxResults.getAnalysisStatus())  ||
				org.apache.commons.lang.StringUtils.containsIgnoreCase(rdxResults.getStatus(), DxConstants.RunStatus.FAILED.getValue())){
			reviewResultDto.setShowDownload(true);
		}
		
		reviewResultDto.setAssay(rdxExperimentSample.getRdxAssay().getAssayName());
		reviewResultDto.setAssayId(rdxExperimentSample.getRdxAssay().getId());
		reviewResultDto.setPlannedRun(rdxExperimentSample.getRdxExperiment().getPlanName());
		reviewResultDto.setPlannedRunId(rdxExperimentSample.getRdxExperiment().getId());
		reviewResultDto.setReportName(rdxExperimentSample.getRdxResults().getResultsName());
		reviewResultDto.setResultId(String.valueOf(rdxExperimentSample.getRdxResults().getId()));
		reviewResultDto.setSpecimenId(String.valueOf(rdxExperimentSample.getRdxSpecimen().getSpecimenId()));
		Set<RdxLibrary> libraries = rdxExperimentSample.getRdxLibraryprep().getRdxLibraries();
		List<String> libraryNames = new ArrayList<String>();
		for(RdxLibrary rdxLibrary : libraries) {
			libraryNames.add(rdxLibrary.getLibraryType() +" : "+rdxLibrary.getLibraryName());
		}
		reviewResultDto.setLibraryNames(org.apache.commons.lang.StringUtils.join(libraryNames, "  ,  "));
		reviewResultDto.setLibraryPrepId(rdxExperimentSample.getRdxLibraryprep().getId().toString());
		
		Set<RdxLibrary> rdxLibraries = rdxExperimentSample.getRdxLibraryprep().getRdxLibraries();
		// This second pass collects library names only, for the sorted sample name built below.
		for (RdxLibrary RdxLibrary1 : rdxLibraries) {
			libraryNameList.add(RdxLibrary1.getLibraryName());
		}

		if (ValidationUtils.isNotNullorNotEmptyList(libraryNameList)) {
			Collections.sort(libraryNameList);
			for (String libraryName : libraryNameList) {
				libraryNameBuilder.append(libraryName);
				libraryNameBuilder.append(", ");
			}
			// Removes the comma of the last ", " pair, so "a, b, " becomes "a, b " with a trailing
			// space.
			libraryNameBuilder.deleteCharAt(libraryNameBuilder.length() - 2);
		}

		reviewResultDto.setSampleName(libraryNameBuilder.toString());
		// This call replaces the value set just above. The list was sorted in place earlier, so
		// the stored sample name is the sorted names joined by commas without spaces.
		reviewResultDto.setSampleName(org.springframework.util.StringUtils.arrayToCommaDelimitedString(libraryNameList.toArray()));		
		
		// The candidate flag is copied only for a passed result whose status is "completed",
		// compared in any case.
		if (rdxResults.isQcStatus() != null && rdxResults.isQcStatus()== true) {
			// set pass QC attribute

			reviewResultDto.setQcpassed(rdxResults.isQcStatus());
			if ("completed".equalsIgnoreCase(rdxResults.getStatus())) {
				reviewResultDto.setCandidate(rdxResults.isIsCandidateReport());
			}
		}

		// A null QC flag leaves both the QC text and qcpassed unset.
		if (rdxResults.isQcStatus() != null) {
			if (rdxResults.isQcStatus()) {
				reviewResultDto.setQcValue("Passed");
			} else {
				reviewResultDto.setQcValue("Failed");
			}

			reviewResultDto.setQcpassed(rdxResults.isQcStatus());
		}

		// Set analysis status
		if(rdxResults.getAnalysisStatus() != null && rdxResults.getAnalysisStatus().equalsIgnoreCase(DxConstants.RunStatus.COMPLETED.getValue())){
			reviewResultDto.setAnalysisComplete(true);
		}
		else {
			reviewResultDto.setAnalysisComplete(false);
		}

		List<RdxSignOff> rdxSignOffList = null;

		// Sign-off lookup failures are logged and treated as no records, so reportCreated then
		// stays false.
		try {
			rdxSignOffList = this.signOffDAO.getByResultId(resultId);
		} catch (GRDatabaseException e) {
			LOGGER.error("ERROR ", e);
        }catch (Exception e) {
            LOGGER.error("ERROR ", e);
        }

		if (rdxSignOffList != null && !rdxSignOffList.isEmpty()) {
			
			reviewResultDto.setReportCreated(true);
			
		}

		// Sign-off depends on the roles of the logged-in user
		boolean signoff = canUserSignOff();
		reviewResultDto.setSignoff(signoff);
		
		// Set flags from the type of the assay's workflow
		GRWorkflow workflow = rdxExperimentSample.getRdxAssay().getIr40Workflow();
		// The workflow checks run last, so they override the role-based sign-off and
		// reportCreated. Metagenomics and generic DNA workflows always end with sign-off false
		// here, and only generic DNA sets the generic flag.
		if (workflow != null) {

			if (DxConstants.WORKFLOW_TYPE.ONCOMINE_DNA_RNA_FUSION.getValue()
					.equalsIgnoreCase(workflow.getApplicationType())) {
				reviewResultDto.setFusion(true);
			}
			
			if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue()
                    .equalsIgnoreCase(workflow.getApplicationType())) {
                reviewResultDto.setSignoff(false);
				reviewResultDto.setReportCreated(false);
			}
			
			if (DxConstants.WORKFLOW_TYPE.DNA_GENERIC.getValue()
                    .equalsIgnoreCase(workflow.getApplicationType())) {
                reviewResultDto.setGenericWorkflow(true);
				reviewResultDto.setSignoff(false);
				reviewResultDto.setReportCreated(false);
			}else{
				reviewResultDto.setGenericWorkflow(false);
			}
		}
		
		return reviewResultDto;
	}

	/**
	 * Any user or role lookup failure leaves the result false. Any single non-operator role allows
	 * sign-off, whatever the set's iteration order.
	 */
	private boolean canUserSignOff() {
		String userID=utilService.getUserId();
		boolean signoff = false;
		RdxUser rdxUser = null;
		try {
			User user = userDAO.getUserById(userID);
			Set<Role> roles = user.getRoleSet();
			List<RdxUser> list = new ArrayList<RdxUser>();
			try {
				// A database error in this second lookup is rethrown as RDXException. The outer
				// catch does not handle that type, so it leaves this method instead of giving
				// false.
				list = rdxUserDAO.getRdxUserByMGUserId(user.getId());
			} catch (GRDatabaseException e) {
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
			}
			if (!list.isEmpty()) {
				rdxUser = list.get(0);
			}
			for (Role role : roles) {
				// A role name matching the operator value, in any case, does not grant sign-off.
				if (!role.getRoleName().equalsIgnoreCase(DxConstants.USER_ROLE.OPERATOR.getValue())) {
					signoff = true;
					break;
				}
			}
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			LOGGER.error("ERROR", e);
		}

		return signoff;
	}
	
	
	
	
	
	//Reanalysis
	

	/**
     * Gets the assays the result can still be reanalysed with.
     * 
     * @param resultId
     *            the result id
     * @return the reanalysis assays
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<AssayDto> getReanalysisAssays(Integer resultId) {
    	// Takes the first libraryprep link of the result. Specimen and assay ids come from it, and
    	// the plan run name comes from the result's experiment.
    	RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
		Integer specimenId = rdxExperimentLibraryprep.getRdxSpecimen().getId();
		String planrunName = rdxResults.getRdxExperiment().getPlanName();
		Integer assayId = rdxExperimentLibraryprep.getRdxAssay().getId();		

    	// All results of the same assay and specimen, unpaged, through the private getResultsInfo.
    	Map<String, List<ResultInfoDto>> map = this.getResultsInfo(assayId, specimenId);  //Get resultInfo
    	List<ResultInfoDto> resultInfoDtos = map.get("content");
		List<AssayDto> assayDtoList = assayService.getReanalysisAssayByID(assayId);
		List<AssayDto> reanalysisAssayDtoList = new ArrayList<AssayDto>();
		// An assay is offered only if no result on this plan run already used an assay with the
		// same display name. For example, if this run already has a result under display name X,
		// assay X is dropped.
		for (AssayDto assayDto : assayDtoList) {
			boolean flag = true;
			for (ResultInfoDto resultInfoDto : resultInfoDtos) {
				String planrun = resultInfoDto.getPlanRun().getValue();
				if (planrun.equals(planrunName)) {
					String assayName = resultInfoDto.getAssay().getValue();
					if (assayName.equals(assayDto.getAssayDisplayedName())) {
						flag = false;
						break;
					}
				}
			}
			if (flag) {
				reanalysisAssayDtoList.add(assayDto);
			}
		}
		// An empty list is reported as an RDXException rather than returned to the caller.
		if (reanalysisAssayDtoList.isEmpty()) {
			throw new RDXException(DxEConstant.DataTabException.REANALYSIS_NOT_FOUND.getValue(), null);
		}

		return reanalysisAssayDtoList;
    }


    
	//Specimen detail

	

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SpecimenDto getSpecimenDetail(Integer specimenId) {
		// Converts the specimen and attaches its custom attribute values, matched against the
		// current custom, non-obsolete attribute definitions.
		try {
			RdxSpecimen rdxSpecimen = specimenDAO.getById(RdxSpecimen.class,
					specimenId);
			SpecimenDto specimenDto = ObjectConversionUtil.convertToSpecimenDto(rdxSpecimen);
			List<RdxSpecimenAttributes> rdxSpecimenAttributes = specimenAttributesDAO
					.getCustomAndNonObsoluteSpecimenAttributes();
			Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues = rdxSpecimen
					.getRdxSpecimenCustomAttributeValueses();

			specimenDto.setSpecimenAttributes(ObjectConversionUtil.getSpecimenCustomAttributeValues(rdxSpecimenAttributes,
					specimenCustomAttributeValues));
			// A local variable shadows the serverMode field here. In any mode other than RUO, the
			// physician, patient id and birth date are added to the DTO.
			String serverMode = utilService.getServerMode();
			if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
				specimenDto.setOrderingPhysician(rdxSpecimen.getOrderingPhysician());
				specimenDto.setPatientId(rdxSpecimen.getPatientId());
				specimenDto.setDateOfBirth(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getDateOfBirth()));
			}
			
			return specimenDto;

		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
			// Both DAO failures are logged and rethrown as RDXException with an empty message.
			throw new RDXException("", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		}
	}
	

	
	/**
	 * Returns the SNP/indel list of a result without chain filters. The only filter is the
	 * variome's hotspot filter, added with hsFlag when the assay has a hotspot file whose path is
	 * not "NA".
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<SnpVariantDto>> getSnpVariant(final Integer resultId) {
		// getVariome runs before the try block, so its own RDXException reaches the caller without
		// being wrapped again.
		final RdxVariome variome = getVariome(resultId);
        try {
        final Map<String, List<SnpVariantDto>> map = new HashMap<String, List<SnpVariantDto>>();
		List<SnpVariantDto> variantSnpDtos = new ArrayList<SnpVariantDto>();
		final Map<String, Object> params = new HashMap<String, Object>();
		List<Filter> filters = new ArrayList<Filter>();
		if (variome != null) {
			ReferenceFile hsFile = getHotSpotFileByResultId(resultId);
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
        map.put("content", variantSnpDtos);
        return map;
        }catch (Exception e) {
            // Any failure inside the block is logged and rethrown as RDXException with an empty
            // message.
            LOGGER.error("Error: ", e);
            throw new RDXException("",e);
        }
	}
	
	/**
	 * Filtered form of the SNP/indel list. Filters come from the chain, chromosome and variant
	 * type. prepareParamsAndHsFilter then appends the hotspot filter and fills params, including
	 * the gene-list map and annotation sources.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<SnpVariantDto>> getSnpVariant(final Integer resultId, final String filterChainId, final String chromosome, final String variantType) {
		LOGGER.info("getSnpVariant resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
		final RdxVariome variome = getVariome(resultId);
		try {	
        final Map<String, List<SnpVariantDto>> map = new HashMap<String, List<SnpVariantDto>>();
		List<SnpVariantDto> variantSnpDtos = new ArrayList<SnpVariantDto>();
		if (variome != null) {
			final String tableName = "SNIP_INDEL_TABLE";
			List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
			// prepareParamsAndHsFilter adds to the same filters list, so it must run before the
			// variome query that uses that list.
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

	/**
	 * Counts the variants that pass the chain (filter-in) and those that fail it (filter-out) for
	 * one tab. Both counts share the same hotspot filter and params.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public VariantCountsDto getVariantCounts(final Integer resultId, final String filterChainId, final String chromosome, final String tabName) {
        VariantCountsDto variantCountsDto = new VariantCountsDto();
		try {
			final RdxVariome variome = getVariome(resultId);
			if (variome != null) {
				List<Filter> filtersIn = getApplicableFilters(filterChainId, chromosome, DxConstants.VARIANT_TYPE.DEFAULT.getValue());
		        List<Filter> filtersOut = getApplicableFilters(filterChainId, chromosome, DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue());
		        String tableName = "";
		        // An unknown tab name leaves tableName empty, and the count then goes through the
		        // variome's general count path.
		        if (DxConstants.VARIANT_SUB_TAB.SNP.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "SNIP_INDEL_TABLE";
		        } else if (DxConstants.VARIANT_SUB_TAB.FUSION.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "FUSION_TABLE";
		        } else if (DxConstants.VARIANT_SUB_TAB.CNV.getValue().equalsIgnoreCase(tabName)) {
		        	tableName = "CNV_TABLE";
		        }
		        List<Filter> hsFilters = new ArrayList<Filter>();
		    	// Hotspot filters are collected in a separate list and then appended to both
		    	// filter sets, because prepareParamsAndHsFilter adds to whatever list it receives.
		    	// Annotation is off, so global.ini is not read.
		    	final Map<String, Object> params = prepareParamsAndHsFilter(resultId, variome, hsFilters, tableName, false);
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
	
	/**
	 * Combines the filters through the variome's filter chain for the table; no chain or no
	 * combined filter gives 0. SNP/indel counts go through countSNPVariantsToSNPRdxVariants with
	 * params, and other tables use the variome's direct count.
	 */
	private long getVariantCount(final RdxVariome variome, final List<Filter> filters, final String tableName, final Map<String, Object> params) throws Exception {
        long variantCount = 0;
    	FilterChain filterChain = variome.getFilterChain(filters, tableName);
        if (filterChain != null) {
            Filter combineFilters = filterChain.combineFilters();
        	if (combineFilters == null) {
        		return variantCount;
        	}
            if (tableName == "SNIP_INDEL_TABLE") {
    	    	final Iterator<Variant> result = variome.filter(combineFilters);
    	    	variantCount = variome.countSNPVariantsToSNPRdxVariants(result, params);
            } else {
            	variantCount = variome.getVariantCount(combineFilters);
            }
        } 
        return variantCount;
	}

	
	/**
	 * Builds the query filters. With a filter chain id, the chain's filters are used as stored for
	 * normal requests, or each one negated for filtered-out requests. With no chain and a
	 * filtered-out request, a single chromosome filter is used. A chromosome filter from the
	 * request is appended in every other case.
	 */
	private List<Filter> getApplicableFilters(final String filterChainId, final String chromosome, final String variantTypeInRequest) {
		List<Filter> filters = new ArrayList<Filter>();
		boolean isFilteredOutNoFilter  = false;
		if (!ValidationUtils.isNullOrEmptyString(filterChainId)) {
	        com.taldetec.ngs.ver.entities.FilterChain filterChainInRequest = getFilterChainById(filterChainId);
	        List<Filter> filtersInRequest = getFiltersFromFilterChain(filterChainInRequest);
	        if (DxConstants.VARIANT_TYPE.FILTERED_OUT.getValue().equals(variantTypeInRequest)) {
	        	for (Filter filterInRequest : filtersInRequest) {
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
		// Examples: no chain, filtered-out type and chromosome "chr1" yields only the
		// match-nothing filter. Chain C with the default type and chromosome "All" yields C's
		// filters and no chromosome filter. An unknown chain id yields no chain filters, because
		// both lookups return empty on failure.
		if (!isFilteredOutNoFilter) {
			Filter chromosomeFilter = getChromosomeFilter(chromosome);
			if (chromosomeFilter != null)  {
				filters.add(chromosomeFilter);	
			}
		}
		return filters;
	}
	
	
	
	/**
	 * Describes the filters of a stored chain as service-model filters. Logical expressions are
	 * flattened first, so each group or simple part becomes its own entry. A part that fails to
	 * convert is logged and skipped, and other errors become RDXException.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FilterSummaryDto getFilterSummary(final String filterChainId) {
        FilterSummaryDto filterSummaryDto = new FilterSummaryDto();
		try {
	        List<com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter> filters = new ArrayList<com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter>();
	        com.taldetec.ngs.ver.entities.FilterChain filterChainInRequest = getFilterChainById(filterChainId);
	        if (filterChainInRequest != null) {
	            List<Filter> filtersInRequest = getFiltersFromFilterChain(filterChainInRequest);
	            if (filtersInRequest != null) {
	            	for (Filter dseFilter : filtersInRequest) {
	            		com.taldetec.ngs.decisionsupport.Expression expression = dseFilter.getExpression();
	            		if (expression != null) {
	            			if (expression instanceof LogicalExpression) { 
	            				LOGGER.info("Logical expression found");
	            				List<Expression> expressions = breakIntoGroupExpressions((LogicalExpression) expression);
	            				for(Expression exp : expressions) {
	            					com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter modelFilter = null;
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
		// Walks the left and right children. Grouped children are kept whole, ungrouped logical
		// children are flattened recursively, and simple ones are kept. For A AND (B OR C), the
		// result is [A, B, C] when the OR is ungrouped and [A, (B OR C)] when it is grouped.
		Expression[] childExpressionList = {logicalExpression.left, logicalExpression.right};
		for(Expression childExpression : childExpressionList) {
			if (null != childExpression) {
				if (childExpression.getGroup()) {
					groupExpList.add(childExpression);
				} else if (childExpression instanceof LogicalExpression) {
					groupExpList.addAll(breakIntoGroupExpressions((LogicalExpression) childExpression));
				} else if (childExpression instanceof SimpleExpression) {
					groupExpList.add(childExpression);
				} else {
					LOGGER.error("Error: Control should not reach here: " + childExpression);
				}
			}
		}
		return groupExpList;
	}
	
	/**
	 * Lookup failures are logged and give null. getFiltersFromFilterChain treats null as having no
	 * filters.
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

	
	/**
	 * Deserialises the chain's stored content text into decision-support filters. A null chain,
	 * empty content or a parse failure gives an empty list; a parse failure is also logged.
	 */
	private List<Filter> getFiltersFromFilterChain(com.taldetec.ngs.ver.entities.FilterChain filterChain) {
	    List<Filter> filters = new ArrayList<Filter>();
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
	
	/**
	 * Null, empty or "All" in any case gives null, meaning no chromosome restriction. Otherwise a
	 * base chromosome filter is enabled and its _id.c key is set to the chromosome text, so "chr7"
	 * restricts to that value.
	 */
	private Filter getChromosomeFilter(String chromosome) {
	        LOGGER.debug("Inside initializeChromosomeFilter");
	        Filter chromosomeFilter = null;
	        if (!ValidationUtils.isNullOrEmptyString(chromosome)) {
					if(!"All".equalsIgnoreCase(chromosome)){
	        	chromosomeFilter = ServiceObjectToDSE.getChromosomeFilter();
	        	chromosomeFilter.setEnabledForExpression(DxConstants.FILTER_KEY.CHROMOSOME.getValue(), true);
	        	chromosomeFilter.setValueForKey("_id.c", chromosome);
					}
	        }
	        LOGGER.debug("Exit initializeChromosomeFilter");
	        return chromosomeFilter;
	}
	
	/**
	 * All fusion variants with no filters and empty params.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<FusionVariantDto>> getFusionVariant(final Integer resultId) {
		final RdxVariome variome = getVariome(resultId);
        try {	
        final Map<String, List<FusionVariantDto>> map = new HashMap<String, List<FusionVariantDto>>();
		List<FusionVariantDto> fusionVariantDtos = new ArrayList<FusionVariantDto>();
		
		final Map<String, Object> params = new HashMap<String, Object>();
		if (variome != null) {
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
	
	/**
	 * For the fusion table, prepareParamsAndHsFilter adds no hotspot filter and no gene-list map,
	 * only the annotation sources.
	 */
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


	/**
	 * All CNV variants with no filters and empty params.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<CnvVariantDto>> getCnvVariant(final Integer resultId) {
		final RdxVariome variome = getVariome(resultId);
        try {
        
        final Map<String, List<CnvVariantDto>> map = new HashMap<String, List<CnvVariantDto>>();
        final List<CnvVariantDto> cnvVariantDtos = new ArrayList<CnvVariantDto>();
		final Map<String, Object> params = new HashMap<String, Object>();
		if (variome != null) {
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
	 * Builds the query params and may append the hotspot filter to filters, which it changes in
	 * place. Fusion tables skip the hotspot and gene-list steps, and the SNP/indel table also gets
	 * hsFlag and the gene list's mutation-id map. When annotation is set, the annotation sources
	 * are read from global.ini.
	 */
	public Map<String, Object> prepareParamsAndHsFilter(final Integer resultId, final RdxVariome variome, List<Filter> filters, final String tableName, final boolean annotation) throws Exception {
		final Map<String, Object> params = new HashMap<String, Object>();
		// A null variome gives empty params and leaves the filters untouched.
		if (variome == null) {
			return params;
		}
		if (!tableName.equals("FUSION_TABLE")) {
			ReferenceFile hsFile = getHotSpotFileByResultId(resultId);
			if (hsFile != null && !"NA".equalsIgnoreCase(hsFile.getFilePath())) {
				Filter hsFilter = variome.getSNPHotSpotFilter();
				if (hsFilter != null) {
					filters.add(hsFilter);
					// The hotspot filter is added for any non-fusion table, but hsFlag only for
					// the SNP/indel table.
					if (tableName.equals("SNIP_INDEL_TABLE")) {
						params.put("hsFlag", "true");
					}
				}
			}
			if (tableName.equals("SNIP_INDEL_TABLE")){
				Map<String,String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
				if(!mutationIdsMap.isEmpty()) {
					params.put("geneListMutationIdsMap", mutationIdsMap);
				} 
			}
		}
		if (annotation) {
			RdxResults rdxResults = resultsDAO.loadResult(resultId);
			Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
			if (!rdxExperimentLibraryprepSet.isEmpty()) {
				RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
				Analysis analysis = experimentLibraryprep.getAnalysis();
				if (analysis!=null) {
				    String filePath = analysis.getFilePath();
					if (StringUtils.isNotBlank(filePath)) {
					   // global.ini lives in a tertiary folder next to the analysis folder: for
					   // analysis path P/a it is P/tertiary/global.ini. A path with no parent
					   // skips the lookup.
					   String parentPath =  new File(filePath).getParent();
					   if (parentPath!=null){
					       String globalFilePath = parentPath + File.separator + "tertiary" + File.separator + "global.ini";
					       
					       Map<String, String> map = readFile(globalFilePath, "=");
					       if(map != null) {
					        // The value is split on commas without trimming, so "a,b" gives
					        // ["a","b"] while "a, b" keeps the space in " b".
					        String annotationSources = map.get("analysis.annotation.sources");
					        if(annotationSources != null) {
					          String[] sourcesArray = annotationSources.split(",");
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

	/**
	 * For the CNV table the hotspot filter is added when present, but no hsFlag or gene-list
	 * params are set.
	 */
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

    /**
     * Starts from getadditionalTestResultSummaryWOQC and drops sections disabled by the tab
     * config. Sections whose controlling QC failed are replaced with localized messages. Any
     * exception is only logged, so the caller then gets a map without "content".
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, Map<String, Map<String, Map<String, String>>>> getadditionalTestResultSummary(
            Integer resultId, String filterChainId, String chromosome, String variantType) {
        Map<String, Map<String, Map<String, Map<String, String>>>> map = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
        LOGGER.info("getadditionalTestResultSummary resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        try {
            Map<String, List<String>> summary = new LinkedHashMap<String, List<String>>();
            Map<String, Map<String, Map<String, String>>> formatedSummary = new LinkedHashMap<String, Map<String, Map<String, String>>>();
            summary = getadditionalTestResultSummaryWOQC(resultId, filterChainId, chromosome, variantType);

            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();
            // The flags are keyed as in getQcStatus. A null entry means the QC was absent or
            // neither passed nor failed, and only an explicit false triggers a message.
            Map<String, Boolean> qcStatusMap = getQcStatus(rdxResultsqcs);


            Boolean dnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL.getValue());
            Boolean libraryDnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA.getValue());
            Boolean libraryDnaMapDStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
            Boolean rnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.RNA_CONTROL.getValue());
            Boolean libraryRnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_RNA.getValue());
            Boolean mapdDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
            Boolean metCnvDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());
            TabConfigDto tabConfig = getTabConfigs(resultId);
            if(!tabConfig.isCnv()){
                summary.remove("CNV Present");
            }
            if(!tabConfig.isFusion()){
                summary.remove("Gene Fusion Present");
            }

            if(!tabConfig.isHotspotVariant()){
                summary.remove("Variants Present");
            }

            for (Entry<String, List<String>> e : summary.entrySet()) {
                Map<String, Map<String, String>> errorMessage = new HashMap<String, Map<String, String>>();
                // A DNA control or library DNA failure replaces the variants and CNV sections; for
                // CNV, a MAPD or MET CNV failure adds a second message. Otherwise a CNV-only
                // failure is checked, then an RNA failure for fusions. Sections with no failing QC
                // are rendered through convertSummaryResultListToMap.
                if (((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus))
                        && (SummeryTabHeaders.VARIANTS_FOUND.getValue().equals(e.getKey()) || SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey()))) {

                    String messagePropertyKey = QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue();
                    String localizedMessages = DataLocalizationListener.getLocalizedMessages(messagePropertyKey);
                    errorMessage.put(localizedMessages, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                    if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                            || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey())) {
                        Map<String, Map<String, String>> errorMessageExtra = new HashMap<String, Map<String, String>>();
                        // The first message is copied into a new map, so both messages appear
                        // under the CNV key.
                        errorMessageExtra.putAll(errorMessage);
                        String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD
                                .getValue());
                        errorMessageExtra.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                        formatedSummary.put(e.getKey(), errorMessageExtra);
                    }

                } else if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                        || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey())) {

                    String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());

                    errorMessage.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                } else if (((rnaControlStatus != null && !rnaControlStatus) || (libraryRnaStatus != null && !libraryRnaStatus))
                        && SummeryTabHeaders.GENE_FUSION_FOUND.getValue().equals(e.getKey())) {
                    String rnaControlLibraryRnaErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
                    errorMessage.put(rnaControlLibraryRnaErrorMessage, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                } else {
                    formatedSummary.put(e.getKey(), convertSummaryResultListToMap(e.getValue()));
                }
            }

            map.put("content", formatedSummary);
        } catch (Exception e) {
            LOGGER.error("getadditionalTestResultSummary", e);

        }
        return map;
    }

    /**
     * Summarises additional test results from the variome without chain filters. hsFlag is added
     * when a hotspot file exists, and the gene-list mutation map when it is not empty. The filter
     * arguments are not applied. Errors are logged and give an empty summary.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<String>> getadditionalTestResultSummaryWOQC(Integer resultId, String filterChainId, String chromosome, String variantType) {
        Map<String, Object> params = new HashMap<String, Object>();
        RdxVariome variome = getVariome(resultId);

        Map<String, List<String>> summary = new LinkedHashMap<String, List<String>>();
        if (variome != null) {
            // With all three arguments null this returns an empty list: there is no chain, no
            // filtered-out case and no chromosome.
            List<Filter> filters = getApplicableFilters(null, null, null);

            try {
                ReferenceFile hsFile = getHotSpotFileByResultId(resultId);

                if (hsFile != null && !"NA".equalsIgnoreCase(hsFile.getFilePath())) {
                    params.put("hsFlag", "true");
                }
                // mutation ids and genes taken from the gene list, if any
                Map<String, String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
                if (!mutationIdsMap.isEmpty()) {
                    params.put("geneListMutationIdsMap", mutationIdsMap);
                }
                summary = variome.getAdditionalTestResultSummary(filters, params, null);
            } catch (Exception e) {
                LOGGER.error("getadditionalTestResultSummaryWOQC", e);
            }
        } else //log the reason for variome as null
        {
            if (null != resultId) {
                LOGGER.info("variome is null for resultId :" + resultId);
            } else {
                LOGGER.info("resultId is null");
            }
        }
        return summary;
    }

    /**
     * Joins the list into a single key that maps to an empty value map: ["A","B"] gives {"A, B":
     * {}}, and an empty list gives {"None": {}}.
     */
    private Map<String, Map<String, String>> convertSummaryResultListToMap(List<String> list) {
        Map<String, Map<String, String>> summaryMap = new HashMap<String, Map<String, String>>();
        Map<String,String> emptyMap =new HashMap<String,String>();

        String finalKeyString = "None";
        if (!list.isEmpty()) {
            StringBuilder keyString = new StringBuilder();
            for (Object o : list) {
                keyString = keyString.append(o).append(", ");
            }
            finalKeyString = keyString.toString().replaceAll(", $", "");
        }

       summaryMap.put(finalKeyString, emptyMap);

        return summaryMap;
    }

    /**
     * Works like the additional summary, but reads the variome's target summary with the requested
     * filters. A section is also dropped when the assay's gene file has no entry for that mutation
     * kind. Sections left without entries get a "None" key.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, Map<String, Map<String, Map<String, String>>>> getTargetTestResultSummary(Integer resultId, String filterChainId, String chromosome,
            String variantType) {
        Map<String, Map<String, Map<String, Map<String, String>>>> map = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
        LOGGER.info("getTargetTestResultSummary resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        try {
            Map<String, Object> params = new HashMap<String, Object>();

            Map<String, Map<String, Map<String, String>>> summary = new LinkedHashMap<String, Map<String, Map<String, String>>>();

            RdxVariome variome = getVariome(resultId);

            if (variome != null) {

                List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
                RdxResults rdxResults = resultsDAO.loadResult(resultId);
                Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();

                Map<String, Boolean> qcStatusMap = getQcStatus(rdxResultsqcs);

                Boolean dnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL.getValue());
                Boolean libraryDnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA.getValue());
                Boolean libraryDnaMapDStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
                Boolean rnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.RNA_CONTROL.getValue());
                Boolean libraryRnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_RNA.getValue());
                Boolean mapdDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
                Boolean metCnvDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());

                summary = variome.getTargetTestResultSummary(filters, params);

                /*If CNV,Gene Fusion,Variants are not present in Summary(based on config) then it needs to be removed from Summary results.
                if the config is false. */
                TabConfigDto tabConfig = getTabConfigs(resultId);
                // Each section needs both its tab enabled and a matching gene-file entry. Both
                // flags are set in getTabConfigs.
                if (!tabConfig.isCnv() || !tabConfig.isTargetSummaryCNV()) {
                    summary.remove("CNV Present");
                }

                if (!tabConfig.isClinicalfusion() || !tabConfig.isTargetSummaryFusion()) {
                    summary.remove("Gene Fusion Present");
                }

                if (!tabConfig.isHotspotVariant() || !tabConfig.isTargetSummaryHotspot()) {
                    summary.remove("Variants Present");
                }

                // put only replaces the values of keys already present, so updating while
                // iterating keySet does not structurally change the LinkedHashMap.
                for (String key : summary.keySet()) {

                    Map<String, Map<String, String>> errorMessage = new HashMap<String, Map<String, String>>();
                    if (((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus))
                            && (SummeryTabHeaders.VARIANTS_FOUND.getValue().equals(key) || SummeryTabHeaders.CNV_FOUND.getValue().equals(key))) {

                        String dnaControlLibraryDnaErrorMessage = DataLocalizationListener
                                .getLocalizedMessages(QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue());

                        errorMessage.put(dnaControlLibraryDnaErrorMessage, null);
                        summary.put(key, errorMessage);
                        if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                                || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(key)) {
                            Map<String, Map<String, String>> errorMessageExtra = new HashMap<String, Map<String, String>>();
                            errorMessageExtra.putAll(errorMessage);
                            String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD
                                    .getValue());
                            errorMessageExtra.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                            summary.put(key, errorMessageExtra);
                        }
                    } else if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                            || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(key)) {

                        String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());

                        errorMessage.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                        summary.put(key, errorMessage);
                    } else if (((rnaControlStatus != null && !rnaControlStatus) || (libraryRnaStatus != null && !libraryRnaStatus))
                            && SummeryTabHeaders.GENE_FUSION_FOUND.getValue().equals(key)) {
                        String rnaControlLibraryRnaErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
                        errorMessage.put(rnaControlLibraryRnaErrorMessage, null);
                        summary.put(key, errorMessage);
                    } else {

                        Map<String, Map<String, String>> value = summary.get(key);
                        // An empty section gets a "None" key with a null value, so the client
                        // shows an explicit "None" instead of nothing.
                        if (value.isEmpty()) {
                            value.put("None", null);
                        }

                    }
                }

            }

            map.put("content", summary);
        } catch (Exception e) {
            LOGGER.error("getTargetTestResultSummary", e);
        }
        return map;
    }

    /**
     * Raw target summary without filters or params. There is no tab-config pruning and no QC
     * messages, and errors give an empty map.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, Map<String, Map<String, String>>> getTestResultSummaryWithOutQc(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        Map<String, Map<String, Map<String, String>>> summary = new LinkedHashMap<String, Map<String, Map<String, String>>>();
        if (variome != null) {
            List<Filter> filters = getApplicableFilters(null, null, null);
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                summary = variome.getTargetTestResultSummary(filters, params);
            } catch (Exception e) {
                LOGGER.error("getTestResultSummaryWithOutQc", e);
            }
        }
        return summary;
    }

    /**
     * Opens the variant store for the result's first libraryprep link. The store is identified by
     * "LibPrep" plus the libraryprep id (id 42 gives "LibPrep42"), the analysis id and the server
     * mode. Any failure, including a missing result or analysis, becomes RDXException.
     */
    public RdxVariome getVariome(Integer resultId) {
        try {
            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            LOGGER.info("getVariome ==> RdxResults object found:" + rdxResults);
            RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
            LOGGER.info("getVariome ==> rdxExperimentLibraryprep object found:" + rdxExperimentLibraryprep);

            String analysisId = rdxExperimentLibraryprep.getAnalysis().getId();
            LOGGER.info("getVariome ==> Libraryprep object found:" + rdxExperimentLibraryprep.getRdxLibraryprep());
            String libraryId = "LibPrep" + String.valueOf(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
            LOGGER.info("getVariome ==> libraryId:" + libraryId + " , analysisId:" + analysisId);
            return new RdxVariome(libraryId, analysisId, utilService.getServerMode());
        } catch (HibernateException e) {
            LOGGER.error("HibernateException while fetching getVariome: ", e);
            throw new RDXException("", e);
        } catch (Exception e) {
            LOGGER.error("Exception while fetching getVariome: ", e);
            throw new RDXException("", e);
        }
    }

    /**
     * Target CNV variants with the requested filters. Annotation sources come from the variome's
     * own meta record key "annotsrc", not from global.ini.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<CnvVariantDto>> getTargetCnvVariants(Integer resultId, String filterChainId, String chromosome, String variantType) {
        LOGGER.info("getTargetCnvVariants resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<CnvVariantDto>> map = new HashMap<String, List<CnvVariantDto>>();
            List<CnvVariantDto> cnvVariantDtos = new ArrayList<CnvVariantDto>();
            Map<String, Object> params = new HashMap<String, Object>();
            if (variome != null) {
                List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
                Object antsrc = variome.getMetaRecord().get("annotsrc");
                params.put("anntsrc", antsrc);
                List<RdxVariant> rdxVariantList = variome.getRdxTargetCnvVariants(filters, false, params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    CnvVariantDto cnvVariantDto = ObjectConversionUtil.convertToCnvVariantDto(rdxVariant);
                    cnvVariantDtos.add(cnvVariantDto);
                }
            }
            map.put("content", cnvVariantDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("getTargetCnvVariants ", e);
            throw new RDXException("Error occured while retriving Target Cnv Variants", e);
        }
    }

    /**
     * Clinical hotspot variants with the gene-list mutation map and annotation sources as params.
     * This method passes false where getHotspotClinicalSummary passes true, and the summary method
     * sends empty params.
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<HotspotClinicalDto>> getHotspotClinicalDetails(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<HotspotClinicalDto>> map = new HashMap<String, List<HotspotClinicalDto>>();
            List<HotspotClinicalDto> hotspotClinicalDtos = new ArrayList<HotspotClinicalDto>();
           
            Map<String, Object> params =new HashMap<String, Object>();
            // The gene-list lookup runs before the variome null check, so its failures surface
            // even when no variome is present.
            Map<String, String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
            if (!mutationIdsMap.isEmpty()) {
                params.put("geneListMutationIdsMap", mutationIdsMap);
            }
            if (variome != null) {
                Object antsrc = variome.getMetaRecord().get("annotsrc");
                params.put("anntsrc", antsrc);
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalHotSpotVariants(null, false, params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    HotspotClinicalDto hotspotClinicalDto = ObjectConversionUtil.convertToHotspotClinicalDto(rdxVariant);
                    hotspotClinicalDtos.add(hotspotClinicalDto);
                }
            }
            map.put("content", hotspotClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }

    /**
     * Clinical hotspot summary: the same variome call with the flag set to true and empty params.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<HotspotClinicalDto>> getHotspotClinicalSummary(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<HotspotClinicalDto>> map = new HashMap<String, List<HotspotClinicalDto>>();
            List<HotspotClinicalDto> hotspotClinicalDtos = new ArrayList<HotspotClinicalDto>();
            Map<String, Object> params =new HashMap<String, Object>();
            if (variome != null) {
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalHotSpotVariants(null, true,params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    HotspotClinicalDto hotspotClinicalDto = ObjectConversionUtil.convertToHotspotClinicalDto(rdxVariant);
                    hotspotClinicalDtos.add(hotspotClinicalDto);
                }
            }
            map.put("content", hotspotClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }

    /**
     * Clinical fusion variants with the flag set to true and empty params.
     * getFusionClinicalDetails adds the annotation sources.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<FusionClinicalDto>> getFusionClinicalSummary(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<FusionClinicalDto>> map = new HashMap<String, List<FusionClinicalDto>>();
            List<FusionClinicalDto> fusionClinicalDtos = new ArrayList<FusionClinicalDto>();
           Map<String, Object> params =new HashMap<String, Object>();
            if (variome != null) {
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalFusionVariants(null, true,params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    FusionClinicalDto fusionClinicalDto = ObjectConversionUtil.convertToFusionClinicalDto(rdxVariant);
                    fusionClinicalDtos.add(fusionClinicalDto);
                }
            }
            map.put("content", fusionClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }

	/**
	 * Same query as getFusionClinicalSummary, plus the annotation sources from the variome's meta
	 * record.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, List<FusionClinicalDto>> getFusionClinicalDetails(Integer resultId) {
		RdxVariome variome = getVariome(resultId);
		Map<String, List<FusionClinicalDto>> map;
		try {
			map = new HashMap<String, List<FusionClinicalDto>>();
			List<FusionClinicalDto> fusionClinicalDtos = new ArrayList<FusionClinicalDto>();
			Map<String, Object> params = new HashMap<String, Object>();
			if (variome != null) {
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
			map.put("content", fusionClinicalDtos);
		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		}
		return map;
	}
	
	/**
	 * Custom column names reported by the variome, returned under "content". The list is empty
	 * when there is no variome.
	 */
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

	/**
	 * Decides which data tabs a result shows from its assay workflow's application type and
	 * version, and for DNA_RNA also from the server mode. It then adjusts the target-summary and
	 * CNV flags from the assay's gene file and CNV baseline. Unknown application types leave every
	 * base flag at its default.
	 */
	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	public TabConfigDto getTabConfigs(Integer resultId) {
	    // The mode is written to the shared instance field and read in the DNA_RNA branch below.
	    serverMode = utilService.getServerMode();
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		TabConfigDto tabConfigDto = new TabConfigDto();
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
		RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
		GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
		String applicationType =  grWorkflow.getWorkflowApplicationType().getApplicationType();
		String versionName =  grWorkflow.getAppVersion().getVersionName();
		if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)){

			// DNA on version 3.6 shows only the allele and variant plan tabs. Other DNA versions
			// show the full set, including clinical CNV.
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
		    // The DX and non-DX branches differ only in clinical CNV, which the non-DX branch
		    // adds.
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
		// Order matters. The gene-file step resets and then sets the three target-summary flags.
		// The CNV-baseline step after it may clear targetSummaryCNV again.
		showTargetSummaryBasedOnGeneFile(rdxAssay, tabConfigDto);
		showCnvBaseOnCnvSelectedInAssay(rdxAssay, tabConfigDto);
		return tabConfigDto;
	}

	/*
	 *
	 * if for this assay CNV is not selected then hide the CNV data tabs and the Target summary for CNV
	 * */
	private void showCnvBaseOnCnvSelectedInAssay(RdxAssay rdxAssay, TabConfigDto tabConfigDto) {

		// Without a baseline, all three CNV flags end false, whatever the application type set
		// earlier.
		if (rdxAssay.getRdxCnvBaseline() == null) {
			tabConfigDto.setCnv(false);
			tabConfigDto.setClinicalcnv(false);
			tabConfigDto.setTargetSummaryCNV(false);
		}
	}

	/**
	 * Target-summary flags start false and are turned on by gene-file entries whose mutant id
	 * contains "Cnv", "SNV_Indel" or "Fusion" in any case. The checks run in that order, so an id
	 * matching several counts only for the first. With no gene file, the clinical tab is also
	 * turned off.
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
			tabConfigDto.setClinical(false);
		}
	}
	/**
	 * Links or unlinks a filter chain on an assay found by its unique id. A blank chain id clears
	 * the link, and an unknown assay id changes nothing. The chain set on the assay is a new
	 * entity carrying only the id. The input DTO is returned unchanged.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public FilterChainAssayDto mapFilterChainToAssay(
	        FilterChainAssayDto filterChainAssayDto) {
		try {
			if (filterChainAssayDto.getAssayId() != null) {
				RdxAssay rdxAssay = assayDAO
				        .getAssayByUniqueId(filterChainAssayDto.getAssayId());
				if (rdxAssay != null) {
					if (!ValidationUtils.isNullOrEmptyString(filterChainAssayDto
					        .getFilterChainId())) {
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

	/**
	 * Sets the result's notes flag and saves it before storing the note text. A failing save
	 * throws before the text is written.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean addNotes(NoteDto noteDto) {
		Integer entityId = noteDto.getEntityId();
		RdxResults rdxResults = resultsDAO.loadResult(entityId);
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
	 * Returns the property of the first sort order, or null when the Pageable has no Sort. An
	 * empty Sort makes next() throw NoSuchElementException.
	 */
	private String getOrderProperty(Pageable pageable) {
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}

	/**
	 * Returns the direction name of the first sort order, such as "ASC" or "DESC", or null when
	 * there is no Sort.
	 */
	private String getOrderDirection(Pageable pageable) {
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getDirection().name();
		}
		return null;
	}

	/**
	 * Returns one page of results for an assay and specimen. Each row carries flags for workflow
	 * type, QC, notes, analysis, archive, reanalysis and view state. Sort properties are
	 * translated to column names first.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<ResultInfoDto> getResultsInfo(Pageable pageable,
			Integer assayId, Integer specimenId) {
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderDirection = getOrderDirection(pageable);
		String orderProperty = getOrderProperty(pageable);
		// Updates the shared serverMode field. This method does not read it afterwards.
		serverMode=utilService.getServerMode();
		if(DxConstants.RunResultSorting.PLAN_RUN.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.PLAN_RUN.getColumnName();
		} else if(DxConstants.RunResultSorting.RUN_STATUS.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.RUN_STATUS.getColumnName();
		}
		else if(DxConstants.RunResultSorting.QC_STATUS.getInput().equalsIgnoreCase(orderProperty)) {
			orderProperty = DxConstants.RunResultSorting.QC_STATUS.getColumnName();
		}
		
		// This check runs after the run-result mappings, so an already translated column name
		// passes through unless it equals the assay input.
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
			// Generic DNA and metagenomics workflows are flagged as generic. Every other type is
			// flagged as not generic.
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
				// Reanalysis is considered for completed or failed statuses on non-default assays
				// outside the generic and metagenomics workflows. It is then disabled only when
				// the status is exactly "<actor> : <failed>" for the base-calling or
				// signal-processing actor.
				if((rdxResults.getStatus().equalsIgnoreCase(DxConstants.RunStatus.COMPLETED.getValue()) || rdxResults.getStatus().toLowerCase().contains(DxConstants.RunStatus.FAILED.getValue().toLowerCase()))
						&& !rdxAssay.isDefaultAssay() && !DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())
						&& !DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())){
					if(rdxResults.getStatus().equals(DxConstants.ACTOR.BASE_CALLING_ACTOR.getValue()+" : "+DxConstants.ActorStatus.FAILED.getValue()) || rdxResults.getStatus().equals(DxConstants.ACTOR.SIG_PROC_ACTOR.getValue()+" : "+DxConstants.ActorStatus.FAILED.getValue())){
						resultInfoDto.setEnableReanalysis(false);
					} else {
						resultInfoDto.setEnableReanalysis(true);
					}
				}
			}
			// analysisStatus is set for any status that contains none of the cancelled, sigproc or
			// basecaller values. These contains checks are case-sensitive.
			if(rdxResults.getStatus()!=null && (!rdxResults.getStatus().contains(DxConstants.RunStatus.CANCELLED.getValue())
					&& !rdxResults.getStatus().contains(DxConstants.RunStatus.SIGPROC.getValue())
					&& !rdxResults.getStatus().contains(DxConstants.RunStatus.BASECALLER.getValue())) ){
				resultInfoDto.setAnalysisStatus(true);
			}
			// The fusion flag follows the presence of a gene file, not the workflow type.
			if (rdxAssay.getRdxGenefile()!=null) {
				resultInfoDto.setFusion(true);
			}
			Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprepN.getRdxLibraryprep().getRdxLibraries();
			StringBuilder dnaRnaLib = new StringBuilder();
			String tempString ="";
			// DNA library names are placed before the others whatever the set order. RNA r then
			// DNA d gives "d,r" through tempString, and DNA d then RNA r also gives "d,r". With no
			// DNA library, the other name alone is used.
			for(RdxLibrary rdxLibrary:rdxLibraries) {
				if(rdxLibrary.getLibraryType().equalsIgnoreCase(DxConstants.LIBRARY_TYPE.DNA.getValue())) {
					if(!tempString.isEmpty()){
						dnaRnaLib.append(rdxLibrary.getLibraryName()+","+tempString);
					} else {
						dnaRnaLib.append(rdxLibrary.getLibraryName());
					}
				} else {
					if(!dnaRnaLib.toString().isEmpty()){
						tempString=","+rdxLibrary.getLibraryName();
						dnaRnaLib.append(tempString);
					} else {
						tempString=rdxLibrary.getLibraryName();
					}
				}
			}
			if(dnaRnaLib.toString().isEmpty()){
				dnaRnaLib.append(tempString);
			}
			resultInfoDto.setLibraryNames(dnaRnaLib.toString());
			// viewResult is decided again here from the run status, replacing the value set
			// earlier in the loop.
			NameValueDto runStatus = dataServiceHelper.getCurrentInstrumentStatus(rdxExperimentLibraryprepN);
	        boolean showResult = ObjectConversionUtil.showResult(runStatus);
	        resultInfoDto.setViewResult(showResult);
			resultInfoDto.setRunStatus(runStatus);
			resultInfoDtoList.add(resultInfoDto);
		}
		// The total is counted separately with the same assay and specimen filter, for PageImpl's
		// page count.
		Long count = experimentLibraryprepDAO.getResultsInfoCount(assayId,
				specimenId);
		return (Page<ResultInfoDto>) new PageImpl<ResultInfoDto>(
				resultInfoDtoList, pageable, count);
	}

	/**
	 * Returns the classification names of the assay behind the result, or a single "Unclassified"
	 * entry when the assay has no classification set. Returns null when the result has no
	 * libraryprep link or assay.
	 */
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
						// An empty classification string leaves the DTO with no id and no list.
						// Only a log line records the case.
						String classifications = rdxClassification
						        .getClassifications();
						if (classifications != null
						        && classifications.length() > 0) {
							LOGGER.debug("Got the classificaion List at Data tab:"
							        + classifications);
							// Split on commas without trimming, so "A, B" gives "A" and " B".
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

	/**
	 * Finds the variant by locus id and saves the classification on it. If the first search yields
	 * null, it searches again with "locus:" plus chromosome and position, e.g. "locus:chr1:100",
	 * and saves only if that finds a variant.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean updateClassificationToVariant(Integer resultsId, String variantId, String chromo, String pos,
			String classification) {
		RdxVariome variome = getVariome(resultsId);
		try {
			String searchByVariantId = "locus:";
			Filter filter = VariomeSearch.convertToFilter(searchByVariantId + variantId);
			Iterator<Variant> iterator = variome.filter(filter);
			Variant var = iterator.next();
			if (var == null) {
				// No match by locus id, search again by chromosome and position
				filter = VariomeSearch.convertToFilter(searchByVariantId + chromo + ":" + pos);
				iterator = variome.filter(filter);
				var = iterator.next();
				if (var != null) {
					variome.saveClassification(var, classification);
				}
			} else {
				variome.saveClassification(var, classification);
			}
		} catch (Exception e) {
			DataServiceImpl.LOGGER.error("Error: ", e);
			return false;
		}

		// Returns true unless the search or save throws.
		return true;
	}

	/**
	 * Method to check whether a default rig of the given type is available.
	 * 
	 * @param rigType
	 * @return boolean
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean isDefaultRigAvailable(String rigType) {
		return rdxJustQueryDao.isDefaultRigAvailable(rigType);
	}

	/**
	 * Method to check whether a rig exists for the given rig and apikey.
	 * 
	 * @param rigName
	 * @return boolean
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean isRigAvailableByRigAndApiKey(String rigName, String apiKey) {
		// True when at least one rig matches both the name and the API key.
		boolean isRigAvailable;
		List<?> rigList = rigDAO.getByRigAndApiKey(rigName, apiKey);
		if (rigList.isEmpty()) {
			isRigAvailable = false;
		} else {
			isRigAvailable = true;
		}
		return isRigAvailable;
	}

	/**
	 * Method to get the serial number based on the rig type and rig name.
	 * 
	 * @param rigType
	 * @return String
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String getRigSerialNumber(String rigType, String rigName) {
		return rdxJustQueryDao.getSerialNumberByRigName(rigType, rigName);
	}

	/**
	 * Method to get the default location.
	 * 
	 * @return RigLocationDto
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public RigLocationDto getDefaultLocation() {
		// Falls back to the full location list when no location is marked default, and returns the
		// first entry. An empty table makes get(0) throw IndexOutOfBoundsException.
		List<RdxLocation> rdxLocationList = locationDAO.getByDefaultLocation(true);
		if (rdxLocationList.isEmpty()) {
			rdxLocationList = locationDAO.getList();
		}
		RdxLocation rdxLocation = rdxLocationList.get(0);
		RigLocationDto rigLocationDto = new RigLocationDto();
		rigLocationDto.setId(rdxLocation.getId());
		rigLocationDto.setName(rdxLocation.getName());
		rigLocationDto.setComments(rdxLocation.getComments());
		return rigLocationDto;
	}

	/**
	 * This is Method to get the CSA path details.
	 * 
	 * @param resultId
	 * @return String
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String getCSADetails(Integer resultId) {
		// Packs run files into a zip named after the result id under the CSA folder and returns
		// that path. Returns null when the result has no libraryprep link. Files come from the
		// experiment folder, the signal-processing and base-calling actor folders, the plan's OT
		// folder and the ION_CHEF_FOLDER location; listed files that do not exist are skipped.
		String csaFolderPath = null;
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
		if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
			rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator()
					.next();
		}
		if (null != rdxExperimentLibraryprep) {
			// The zip path is FOLDER_PATH, a separator, the result id and EXT_ZIP. Each result
			// therefore has one zip file, which a later call overwrites.
			csaFolderPath = DxConstants.CSAFileLocations.FOLDER_PATH.getValue() + File.separator + resultId
					+ DxConstants.CSAFileLocations.EXT_ZIP.getValue();
			List<String> files = new ArrayList<>();
			List<String> sigProcActorFolderfiles = new ArrayList<>();
			List<String> baseCallingActorFolderfiles = new ArrayList<>();
			Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			String sourceFolder = "";
			if (analysis != null) {
				sourceFolder = analysis.getFilePath();
			}
			String experimentFolder = rdxExperimentLibraryprep.getRdxExperiment().getExpDir();

			experimentFolder = experimentFolder + File.separator;
			// An empty analysis path is only logged. The actor folder paths then start at the bare
			// separator.
			if (ValidationUtils.isNullOrEmpty(sourceFolder)) {
				LOGGER.info("Source folder path empty for rdx results id : " + rdxResults.getId());
			}
			sourceFolder = sourceFolder + File.separator;
			String baseCallingActorFolder = sourceFolder + DxConstants.ActorFolders.BASE_CALLING_ACTOR.getValue()
					+ File.separator;
			String sigProcActorFolder = sourceFolder + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue()
					+ File.separator;
			// listExperimentFiles also takes one file from each actor folder. The bead density
			// image is therefore listed both there and in the sigproc list, under different entry
			// prefixes in the zip.
			listExperimentFiles(files, experimentFolder, baseCallingActorFolder, sigProcActorFolder);
			listSigprocFiles(sigProcActorFolderfiles, sigProcActorFolder);
			listBasecallingFiles(baseCallingActorFolderfiles, baseCallingActorFolder);
			String otFiles = DxConstants.CSAFileLocations.OT_FOLDER.getValue()
					+ rdxExperimentLibraryprep.getRdxExperiment().getPlanShortId();
			String ionChefFiles = DxConstants.CSAFileLocations.ION_CHEF_FOLDER.getValue();
			FileOutputStream fos = null;
			try {
				// mkdirs creates the CSA folder when it is missing, before the output stream
				// opens.
				new File(DxConstants.CSAFileLocations.FOLDER_PATH.getValue()).mkdirs();
				fos = new FileOutputStream(csaFolderPath);
				ZipOutputStream zos = new ZipOutputStream(fos);
				// Groups are zipped in this order. Each helper catches its own errors, so one
				// failing group does not stop the others. zos.close finishes the archive and also
				// closes fos.
				zipExperimentFiles(files, zos);
				zipSigprocFiles(sigProcActorFolderfiles, zos);
				zipBasecallingFiles(baseCallingActorFolderfiles, zos);
				zipOtLogfiles(otFiles, zos);
				zipIonCheffiles(ionChefFiles, zos);
				zos.close();
				fos.close();

			} catch (FileNotFoundException e) {
				throw new RDXException("", e);
			} catch (IOException e) {
				throw new RDXException("", e);
			}

		}
		return csaFolderPath;
	}


	/**
	 * Appends three fixed base-calling result names under the base-calling folder path, which ends
	 * in a separator.
	 */
	private void listBasecallingFiles(List<String> baseCallingActorFolderfiles, String baseCallingActorFolder) {
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.RECALIBRATION.getValue());
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.UNFILTERED_TRIMMED.getValue());
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.UNFILTERED_UNTRIMMED.getValue());
	}

	/**
	 * Eleven fixed signal-processing result names. An entry may be a file or a folder, and
	 * zipSigprocFiles handles both.
	 */
	private void listSigprocFiles(List<String> sigProcActorFolderfiles, String sigProcActorFolder) {
		sigProcActorFolderfiles.add(sigProcActorFolder + DxConstants.RESULT_FILES.DC_OFF_SET.getValue());
		sigProcActorFolderfiles.add(sigProcActorFolder + DxConstants.RESULT_FILES.NUC_STEP.getValue());
		sigProcActorFolderfiles.add(sigProcActorFolder + DxConstants.RESULT_FILES.AVGNUKE_TRACE_ATCG.getValue());
		sigProcActorFolderfiles.add(sigProcActorFolder + DxConstants.RESULT_FILES.AVGNUKE_TRACE_TCAG.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.PROCESS_PARAMETERS_TXT.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.SEPARATOR_BFTRACE_TXT.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.SIGPROC_LOG.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.ANALYSIS_BFMASK_STATS.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.BEAD_DENSITY_CONTOUR_PNG.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.BFMASK_STATS.getValue());
		sigProcActorFolderfiles
				.add(sigProcActorFolder + DxConstants.RESULT_FILES.BKG_MODEL_FILTER_DATA_H5.getValue());
	}

	/**
	 * Seven experiment-folder files plus one file from each actor folder. zipExperimentFiles puts
	 * all of them at the archive root.
	 */
	private void listExperimentFiles(List<String> files, String experimentFolder, String baseCallingActorFolder,
			String sigProcActorFolder) {
		files.add(experimentFolder + DxConstants.RESULT_FILES.EXPLOG_FINAL_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.EXPLOG_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.INITLOG_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.INITVALSW2_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.INITVALSW3_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.RAWINIT_TXT.getValue());
		files.add(experimentFolder + DxConstants.RESULT_FILES.RAWINIT_JPG.getValue());
		files.add(sigProcActorFolder + DxConstants.RESULT_FILES.BEAD_DENSITY_CONTOUR_PNG.getValue());
		files.add(baseCallingActorFolder + DxConstants.RESULT_FILES.DEFAULTFS_FASTA.getValue());
	}


	/**
	 * Adds only the files directly inside the OT folder whose names end with EXT_CSV, under
	 * OT_BASE_PATH. Subfolders are not entered, and errors are logged.
	 */
	private void zipOtLogfiles(String otFiles, ZipOutputStream zos) throws IOException {
		try {
			File inputFolder = new File(otFiles);
			if (inputFolder.exists() && inputFolder.isDirectory()) {
				String basepath = DxConstants.CSAFileLocations.OT_BASE_PATH.getValue();
				File[] contents = inputFolder.listFiles();
				for (File f : contents) {
					if (f.isFile() && f.getName().endsWith(DxConstants.CSAFileLocations.EXT_CSV.getValue())) {
						zipFile(basepath + File.separator, f, zos);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while zipping OT Files " + e);
		}
	}

	/**
	 * Adds every plain file directly inside the folder under ION_CHEF_BASE_PATH. Subfolders are
	 * skipped, and errors are logged.
	 */
	private void zipIonCheffiles(String ionChefFiles, ZipOutputStream zos) throws IOException {
		try {
			File inputFolder = new File(ionChefFiles);
			if (inputFolder.exists() && inputFolder.isDirectory()) {
				String basepath = DxConstants.CSAFileLocations.ION_CHEF_BASE_PATH.getValue();
				File[] contents = inputFolder.listFiles();
				for (File f : contents) {
					if (f.isFile()) {
						zipFile(basepath + File.separator, f, zos);

					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while downloading files of Ion Chef" + e);
		}
	}

	/**
	 * Existing entries are zipped under BASECALLER_PATH, with folders added recursively. The catch
	 * is outside the loop, so an error stops the rest of this group only.
	 */
	private void zipBasecallingFiles(List<String> baseCallingActorFolderfiles, ZipOutputStream zos) throws IOException {
		try {
			for (String file : baseCallingActorFolderfiles) {
				String basepath = DxConstants.CSAFileLocations.BASECALLER_PATH.getValue();
				LOGGER.info("Zipping " + file);
				File inputFile = new File(file);
				if (inputFile.exists()) {
					if (inputFile.isDirectory()) {
						zipFolder(basepath + File.separator, inputFile, zos);
					} else {
						zipFile(basepath + File.separator, inputFile, zos);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while zipping Basecalling Actor Files " + e);
		}

	}

	/**
	 * Same as the base-calling group but under SIGPROC_PATH. Plain files are tested first and
	 * anything else existing is zipped as a folder.
	 */
	private void zipSigprocFiles(List<String> sigProcActorFolderfiles, ZipOutputStream zos) throws IOException {
		try {
			for (String file : sigProcActorFolderfiles) {
				String basepath = DxConstants.CSAFileLocations.SIGPROC_PATH.getValue();
				LOGGER.info("Zipping " + file);
				File inputFile = new File(file);
				if (inputFile.exists()) {
					if (inputFile.isFile()) {
						zipFile(basepath + File.separator, inputFile, zos);
					} else {
						zipFolder(basepath + File.separator, inputFile, zos);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while zipping Sigproc Actor Files " + e);
		}
	}

	/**
	 * Only existing plain files are added, at the archive root. Missing paths and folders are
	 * skipped.
	 */
	private void zipExperimentFiles(List<String> files, ZipOutputStream zos) throws IOException {
		try {
			for (String filePath : files) {
				LOGGER.info("Zipping " + filePath);
				File inputFile = new File(filePath);
				if (inputFile.exists() && inputFile.isFile()) {
					zipFile("", inputFile, zos);
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while zipping Experiment Files " + e);
		}
	}

	/**
	 * Writes one entry named path plus the file name, copying in 1024-byte chunks. Callers pass a
	 * prefix ending in File.separator, or an empty one for the root.
	 */
	public static void zipFile(String path, File inputFile, ZipOutputStream zipOutputStream) throws IOException {
		LOGGER.info("Zipping file  : " + path + inputFile.getName());
		ZipEntry zipEntry = new ZipEntry(path + inputFile.getName());
		zipOutputStream.putNextEntry(zipEntry);
		FileInputStream fileInputStream = new FileInputStream(inputFile);
		byte[] buf = new byte[1024];
		int bytesRead;
		while ((bytesRead = fileInputStream.read(buf)) > 0) {
			zipOutputStream.write(buf, 0, bytesRead);
		}
		zipOutputStream.closeEntry();
		fileInputStream.close();
	}

	/**
	 * Adds a directory entry ending in the separator, then recurses. A file in sub/dir gets the
	 * entry name <path>sub/dir/name.
	 */
	public static void zipFolder(String path, File inputFolder, ZipOutputStream zipOutputStream) throws IOException {
		String basepath = path + inputFolder.getName() + File.separator;
		LOGGER.info("Zipping folder : " + basepath);
		ZipEntry folderZipEntry = new ZipEntry(basepath);
		zipOutputStream.putNextEntry(folderZipEntry);

		File[] contents = inputFolder.listFiles();
		for (File f : contents) {
			if (f.isFile()) {
				zipFile(basepath, f, zipOutputStream);
			} else if (f.isDirectory()) {
				zipFolder(basepath, f, zipOutputStream);
			}
		}
		zipOutputStream.closeEntry();
	}

	/**
	 * Method to get folder name from result id.
	 * 
	 * @param resultId
	 * @return String
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String getFolderName(Integer resultId) {
		// The folder name is CSA_FOLDER_START, the result name and CSA_FOLDER_END. A result name
		// that is empty or the literal text "null" is replaced by the result id; a Java null name
		// is concatenated as "null".
		String folderPath = null;
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		if ("null".equals(rdxResults.getResultsName()) || "".equals(rdxResults.getResultsName())) {
			folderPath = DxConstants.CSAFileLocations.CSA_FOLDER_START.getValue() + rdxResults.getId()
					+ DxConstants.CSAFileLocations.CSA_FOLDER_END.getValue();
		} else {
			folderPath = DxConstants.CSAFileLocations.CSA_FOLDER_START.getValue() + rdxResults.getResultsName()
					+ DxConstants.CSAFileLocations.CSA_FOLDER_END.getValue();
		}
		return folderPath;
	}

	/**
	 * Deletes the zip file at the given path.
	 * 
	 * @param fileName
	 * @return boolean
	 */
	public boolean deleteZipFile(String fileName) {
		// Returns File.delete's result, which is false when nothing was deleted, for example when
		// the file is missing.
		File file = new File(fileName);
		return file.delete();
	}

	// Maps the mutation IDs of the assay's gene list to their gene names
	private Map<String, String> getMutationIdsAndGenesMapFromGeneList(Integer resultId) throws Exception {

		try {
			// Keys are the part after the first colon of each mutant id, and values are the gene
			// name. "X:M1" maps "M1" to the gene, "a:b:c" uses "b", and an id with no colon maps
			// the gene name to itself. A later gene with the same key overwrites an earlier one.
			Map<String, String> mutationIdsAndGeneNames = new HashMap<>();
			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;

			List<RdxGenes> geneInfoList = null;
			Integer assayId = null;

			RdxResults rdxResults = resultsDAO.loadResult(resultId);

			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps()
						.iterator().next();
			}

			if (rdxExperimentLibraryprep != null) {
				assayId = rdxExperimentLibraryprep.getRdxAssay().getId();

				geneInfoList = genesDAO.getRdxGenesWithAssayId(assayId);
			}

			if (geneInfoList != null) {
				for (RdxGenes gene : geneInfoList) {
					String[] mutantId = gene.getMutantId().split(":");
					if (mutantId.length == 1) {
						mutationIdsAndGeneNames.put(gene.getGeneName(), gene.getGeneName());
					} else {
						mutationIdsAndGeneNames.put(mutantId[1], gene.getGeneName());
					}
				}

			}

			return mutationIdsAndGeneNames;
		} catch (HibernateException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException(DxEConstant.DataTabException.DATA_NOT_FOUND.getValue(), e);
		} catch (Exception e) {
			// Every other failure is wrapped with the generic error code, for example a gene with
			// a null mutant id.
			LOGGER.error("Error: ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

	}

	/**
	 * Method to get hot spot file from assay by result id.
	 * 
	 * @param resultId
	 * @return ReferenceFile
	 */
	public ReferenceFile getHotSpotFileByResultId(Integer resultid) throws Exception {
		// Reloads the assay by id from the first libraryprep link and returns its hotspot
		// reference file, which may be null. Hibernate failures and all others are wrapped in
		// RDXException.
		try {

			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
			RdxAssay assay = null;
			Integer assayId = null;
			ReferenceFile ref = null;

			RdxResults rdxResults = resultsDAO.loadResult(resultid);

			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps()
						.iterator().next();
			}

			if (rdxExperimentLibraryprep != null) {
				assayId = rdxExperimentLibraryprep.getRdxAssay().getId();
				assay = assayDAO.getById(RdxAssay.class, assayId);
			}

			if (assay != null)
				ref = assay.getIr40ReferencefileByHotspotfile();

			return ref;
		} catch (HibernateException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException(DxEConstant.DataTabException.DATA_NOT_FOUND.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

	}

	/**
	 * Implement the business logic for getting the tabs alert messages based
	 * on given result id.
	 * 
	 * @param resultId
	 * @return list of tab messages
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<TabMessageDto> getTabDataConfigs(Integer resultId) {
		List<TabMessageDto> tabDataDtos = new ArrayList<>();
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();
		Map<String, Boolean> map = getQcStatus(rdxResultsqcs);
		RdxAssay rdxAssay = rdxResults.getRdxExperiment().getRdxAssay();
		// DNA assays on version 3.6 get only an allele coverage message, and only when the hotspot
		// file is named "None". Every other assay gets the QC-failure tab messages.
		if (DxConstants.APPLICATION_TYPE.DNA.getValue().equalsIgnoreCase(rdxAssay.getApplication())
				&& DxConstants.VERSION.VERSION_3_DOT_6.getValue().equalsIgnoreCase(rdxAssay.getVersion())) {

			if ("None".equals(rdxAssay.getIr40ReferencefileByHotspotfile().getName())) {
				TabMessageDto tabMessageDto = new TabMessageDto();
				tabMessageDto.setTabName(DxConstants.VariantTargetTabsName.ALLELE_COVERAGE.getValue());
				List<String> messages = new ArrayList<>();
				// The message is stored as a key constant, as in getTabNameMessage, not as
				// localized text.
				messages.add(DxConstants.QcFailedMessagesKeys.DATA_ALLELECOVERAGE_HOTSPOT.getValue());
				tabMessageDto.setMessages(messages);
				tabDataDtos.add(tabMessageDto);
			}

		} else {

			Map<String, List<String>> tabNameMessages = getTabNameMessage(map);
			tabDataDtos.addAll(getTabDataDto(tabNameMessages));

		}
		return tabDataDtos;
	}

	/**
	 * One DTO per tab name in HashMap order. Tabs that were given the same list object share that
	 * message list.
	 */
	private List<TabMessageDto> getTabDataDto(Map<String, List<String>> tabNameMessages) {
		List<TabMessageDto> tabDataDtos = new ArrayList<>();
		TabMessageDto tabDataDto = null;
		for (String tabName : tabNameMessages.keySet()) {
			tabDataDto = new TabMessageDto();
			tabDataDto.setMessages(tabNameMessages.get(tabName));
			tabDataDto.setTabName(tabName);
			tabDataDtos.add(tabDataDto);
		}

		return tabDataDtos;
	}

	

	/**
	 * A failure of DNA_NTC, RNA_NTC, CF_1 or run QC puts one message on all twelve variant and
	 * target tabs, and nothing else is checked. Otherwise a DNA control or library DNA failure
	 * marks the SNP/indel and CNV tabs. A MAPD or MET CNV failure adds or sets the CNV message,
	 * and an RNA failure marks the fusion tabs.
	 */
	private Map<String, List<String>> getTabNameMessage(Map<String, Boolean> map) {

		Boolean dnaNtcStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_NTC.getValue());
		Boolean rnaNtcStatus = map.get(DxConstants.VariantTargetTabsKey.RNA_NTC.getValue());
		Boolean cf1Status = map.get(DxConstants.VariantTargetTabsKey.CF_1.getValue());
		Boolean runQcStatus = map.get(DxConstants.VariantTargetTabsKey.RUN_QC.getValue());

		Boolean rnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.RNA_CONTROL.getValue());
		Boolean dnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL.getValue());
		Boolean libraryDnaStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_DNA.getValue());
		Boolean libraryDnaMapDStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
		Boolean libraryRnaStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_RNA.getValue());
		Boolean mapdDnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
		Boolean metCnvDnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());

		Map<String, List<String>> tabNameMessages = new HashMap<String, List<String>>();
		// null counts as not failed; only an explicit false triggers a message. All twelve entries
		// in this branch share one list instance.
		if ((dnaNtcStatus != null && !dnaNtcStatus) || (rnaNtcStatus != null && !rnaNtcStatus) || (cf1Status != null && !cf1Status)
				|| (runQcStatus != null && !runQcStatus)) {
			List<String> message = new ArrayList<String>();
			message.add(DxConstants.QcFailedMessagesKeys.DNANTC_RNANTC_CF1_FAILED.getValue());
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_GENE.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_VARIANT.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_GENE.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_VARIANT.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_CNV.getValue(), message);
		} else {

			if ((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus)) {
				List<String> message = new ArrayList<String>();
				message.add(DxConstants.QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue());
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);

				if ((libraryDnaMapDStatus != null && !libraryDnaMapDStatus)
						|| (mapdDnaControlStatus != null && !mapdDnaControlStatus)
						|| (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) {
					List<String> messageExtra = new ArrayList<String>();
					// The CNV tabs get a new list holding both messages, replacing the
					// single-message list stored just above.
					messageExtra.addAll(message);
					messageExtra.add(DxConstants.QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());
					tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), messageExtra);
					tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), messageExtra);
				}

			} else {
				if ((libraryDnaMapDStatus != null && !libraryDnaMapDStatus)
						|| (mapdDnaControlStatus != null && !mapdDnaControlStatus)
						|| (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) {
					List<String> message = new ArrayList<String>();
					message.add(DxConstants.QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());
					tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
					tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);
				}

			}

			if ((libraryRnaStatus != null && !libraryRnaStatus) || (rnaControlStatus != null && !rnaControlStatus)) {
				List<String> message = new ArrayList<String>();
				message.add(DxConstants.QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), message);
			}

		}
		return tabNameMessages;
	}

	
	/**
	 * Folds every QC row into one pass/fail flag per key: "Passed" gives true, "Failed" gives
	 * false, and any other or missing run status gives null. Standard sample QC keys are
	 * "<type>-<library type>", with "-<QC name>" added for MAP_D; DNA positive control keys add
	 * "-<QC name>", and other types use the type alone. Custom QC rows map to the DNA or RNA
	 * positive control key, with "-<name>" added for MET_CNV.
	 */
	private Map<String, Boolean> getQcStatus(Set<RdxResultsqc> rdxResultsqcs) {

		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
			Boolean status = null;
			if (rdxResultsqc.getRdxRunStatus() != null && "Passed".equals(rdxResultsqc.getRdxRunStatus().getValue())) {
				status = true;
			} else if (rdxResultsqc.getRdxRunStatus() != null && "Failed".equals(rdxResultsqc.getRdxRunStatus().getValue())) {
				status = false;
			}
			RdxQctype rdxQctype = rdxResultsqc.getRdxQctype();
			if (rdxQctype != null) {
				String qcType = rdxQctype.getRdxAllowedQcTypes().getValue();
				String qcName = rdxQctype.getQcName();
				if (DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equals(qcType)) {
					if (DxConstants.QC_TYPE.MAP_D.getValue().equals(qcName)) {
						qcType = qcType + "-" + rdxQctype.getLibraryType() + "-" + qcName;
						putInMap(map, qcType, status);
					} else {
						qcType = qcType + "-" + rdxQctype.getLibraryType();
						putInMap(map, qcType, status);
					}
				} else if (DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue().equals(qcType)) {
					qcType = qcType + "-" + qcName;
					putInMap(map, qcType, status);
				} else {
					putInMap(map, qcType, status);
				}
			} else {
				String libType = rdxResultsqc.getRdxAssayCustomQc().getLibType();
				if (DxConstants.LibraryType.DNA.getValue().equals(libType)) {
					String cosmicQcName = rdxResultsqc.getRdxAssayCustomQc().getCosmicQcName();
					if (DxConstants.CustomQcName.MET_CNV.getValue().equals(cosmicQcName)) {
						cosmicQcName = DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue() + "-" + cosmicQcName;
						putInMap(map, cosmicQcName, status);
					} else {
						putInMap(map, DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(), status);
					}
				} else {
					putInMap(map, DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue(), status);
				}
			}
		}
		return map;
	}

	/**
	 * A stored false is never replaced, so any failing row fails its key: true then false gives
	 * false, and false then true stays false. A null stored for a new key is replaced by whatever
	 * comes next, and a true can be replaced by null.
	 */
	private void putInMap(Map<String, Boolean> map, String qcType, Boolean status) {
		Boolean value = map.get(qcType);
		if (value == null || value) {
			map.put(qcType, status);
		}
	}

	
	/**
	 * Builds a tab-separated download for one variant or target tab by reusing the list endpoints,
	 * with no filter chain and chromosome "All". An unknown tab name is logged and gives null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FileDetailsDto dowloadClassificaion(Integer resultId, String tabName) {
		FileDetailsDto fileDetailsDto = null;
		LOGGER.info("Download classified data for result id:" + resultId + " and tab name:" + tabName);
		String chromosome = "All";
		String variantType = "DEFAUL";
		// Chromosome "All" adds no chromosome filter, and the null chain id adds no chain filters
		// unless variantType equals the filtered-out constant.
		if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue())) {
			Map<String, List<SnpVariantDto>> map = getSnpVariant(resultId, null, chromosome, variantType);
			List<SnpVariantDto> snpVariantDtoList = map.get("content");
			String snpVariantFileData = getSnpVariantFileData(snpVariantDtoList);
			fileDetailsDto = getFileDetailDto("Snvindel_classified.tab", snpVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue())) {
			Map<String, List<FusionVariantDto>> map = getFusionVariant(resultId, null, chromosome, variantType);
			List<FusionVariantDto> fusionVariantDtoList = map.get("content");
			String fusionVariantFileData = getFusionVariantFileData(fusionVariantDtoList);
			fileDetailsDto = getFileDetailDto("Fusion_classified.tab", fusionVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue())) {
			Map<String, List<CnvVariantDto>> map = getCnvVariant(resultId, null, chromosome, variantType);
			List<CnvVariantDto> cnvVariantDtoList = map.get("content");
			String cnvVariantFileData = getCnvVariantFileData(cnvVariantDtoList, false);
			fileDetailsDto = getFileDetailDto("Cnv_classified.tab", cnvVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue())) {
			Map<String, List<HotspotClinicalDto>> map = getHotspotClinicalDetails(resultId);
			List<HotspotClinicalDto> hotspotClinicalDtoList = map.get("content");
			String hotspotClinicalFileData = getSnpHotspotClinicalFileData(hotspotClinicalDtoList);
			fileDetailsDto = getFileDetailDto("Target_hotspot_classified.tab", hotspotClinicalFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue())) {
			Map<String, List<FusionClinicalDto>> map = getFusionClinicalDetails(resultId);
			List<FusionClinicalDto> fusionClinicalDtoList = map.get("content");
			String fusionClinicalFileData = getFusionClinicalFileData(fusionClinicalDtoList);
			fileDetailsDto = getFileDetailDto("Target_fusion_classified.tab", fusionClinicalFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue())) {
			Map<String, List<CnvVariantDto>> map = getTargetCnvVariants(resultId, null, chromosome, variantType);
			List<CnvVariantDto> cnvVariantDtoList = map.get("content");
			String targetCnvFileData = getCnvVariantFileData(cnvVariantDtoList, true);
			fileDetailsDto = getFileDetailDto("Target_cnv_classified.tab", targetCnvFileData);
		} else {
			LOGGER.error("No suitable tab is selected for download data, tab name:" + tabName);
		}
		return fileDetailsDto;
	}

	private FileDetailsDto getFileDetailDto(String fileName, String fileData) {
		FileDetailsDto fileDetailsDto = new FileDetailsDto();
		fileDetailsDto.setFileName(fileName);
		fileDetailsDto.setFileData(fileData);
		return fileDetailsDto;
	}

	/**
	 * Header line, then one line per variant with eight tab-separated columns. Therapy is read
	 * from the target custom fields map, which must be non-null. Null field values are written as
	 * the text "null".
	 */
	private String getFusionClinicalFileData(List<FusionClinicalDto> fusionClinicalDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Driver Gene\tDisplay Name\tRead Count\tNormalized Read Count\tImb Score\tTestResult\tTherapy");
		sb.append("\n");
		for (FusionClinicalDto fusionClinical : fusionClinicalDtoList) {
			sb.append(getClassification(fusionClinical.getClassification()));
			sb.append("\t");
			sb.append(fusionClinical.getGeneSymbol());
			sb.append("\t");
			sb.append(fusionClinical.getDisplayName());
			sb.append("\t");
			sb.append(fusionClinical.getReadCounts());
			sb.append("\t");
			sb.append(fusionClinical.getNormalizedReadCount());
			sb.append("\t");
			sb.append(fusionClinical.getImbalanceScore());
			sb.append("\t");
			sb.append(fusionClinical.getTestResult());
			sb.append("\t");
			sb.append(fusionClinical.getTargetCustomFields().get("Therapy"));
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Twelve columns. The Filter column holds the test result, and the values are appended in
	 * header order.
	 */
	private String getSnpHotspotClinicalFileData(List<HotspotClinicalDto> hotspotClinicalDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Gene\tDisplayName\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage");
		sb.append("\n");
		for (HotspotClinicalDto snpHotspotClinical : hotspotClinicalDtoList) {
			sb.append(getClassification(snpHotspotClinical.getClassification()));
			sb.append("\t");
			sb.append(snpHotspotClinical.getGeneSymbol());
			sb.append("\t");
			sb.append(snpHotspotClinical.getDisplayName());
			sb.append("\t");
			sb.append(snpHotspotClinical.getHotspotID());
			sb.append("\t");
			sb.append(snpHotspotClinical.getTestResult());
			sb.append("\t");
			sb.append(snpHotspotClinical.getLocus());
			sb.append("\t");
			sb.append(snpHotspotClinical.getType());
			sb.append("\t");
			sb.append(snpHotspotClinical.getGenotype());
			sb.append("\t");
			sb.append(snpHotspotClinical.getRef());
			sb.append("\t");
			sb.append(snpHotspotClinical.getVarFreq());
			sb.append("\t");
			sb.append(snpHotspotClinical.getQualityScore());
			sb.append("\t");
			sb.append(snpHotspotClinical.getCoverage());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Target CNV files add a Display Name column after Gene, giving seven columns instead of six.
	 * The amplicon count column is filled from getTiles.
	 */
	private String getCnvVariantFileData(List<CnvVariantDto> cnvVariantDtoList, boolean isTargetCnv) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		if (isTargetCnv) {
			sb.append("Gene\tDisplay Name\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons");
		} else {
			sb.append("Gene\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons");
		}
		sb.append("\n");
		for (CnvVariantDto cnvVariant : cnvVariantDtoList) {
			sb.append(getClassification(cnvVariant.getClassification()));
			sb.append("\t");
			sb.append(cnvVariant.getGeneSymbol());
			sb.append("\t");
			if (isTargetCnv) {
				sb.append(cnvVariant.getTargetCnvDisplayName());
				sb.append("\t");
			}
			sb.append(cnvVariant.getLocus());
			sb.append("\t");
			sb.append(cnvVariant.getCopyNumber());
			sb.append("\t");
			sb.append(cnvVariant.getCnvConfidence());
			sb.append("\t");
			sb.append(cnvVariant.getTiles());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Nine columns. Gene Isoform holds the display name and Filter holds the test result.
	 */
	private String getFusionVariantFileData(List<FusionVariantDto> fusionVariantDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Gene Isoform\tDriver gene\tType\tRead Count\tNormalized Read Count\tImb Score\tFilter\tLocus");
		sb.append("\n");
		for (FusionVariantDto fusionVariant : fusionVariantDtoList) {
			sb.append(getClassification(fusionVariant.getClassification()));
			sb.append("\t");
			sb.append(fusionVariant.getDisplayName());
			sb.append("\t");
			sb.append(fusionVariant.getDriverGene());
			sb.append("\t");
			sb.append(fusionVariant.getType());
			sb.append("\t");
			sb.append(fusionVariant.getReadCounts());
			sb.append("\t");
			sb.append(fusionVariant.getNormalizedReadCount());
			sb.append("\t");
			sb.append(fusionVariant.getImbalanceScore());
			sb.append("\t");
			sb.append(fusionVariant.getTestResult());
			sb.append("\t");
			sb.append(fusionVariant.getLocus());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Eleven columns in header order. The Filter column holds the test result.
	 */
	private String getSnpVariantFileData(List<SnpVariantDto> snpVariantDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Gene\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage");
		sb.append("\n");
		for (SnpVariantDto snpVariant : snpVariantDtoList) {
			sb.append(getClassification(snpVariant.getClassification()));
			sb.append("\t");
			sb.append(snpVariant.getGeneSymbol());
			sb.append("\t");
			sb.append(snpVariant.getHotspotID());
			sb.append("\t");
			sb.append(snpVariant.getTestResult());
			sb.append("\t");
			sb.append(snpVariant.getLocus());
			sb.append("\t");
			sb.append(snpVariant.getType());
			sb.append("\t");
			sb.append(snpVariant.getGenotype());
			sb.append("\t");
			sb.append(snpVariant.getRef());
			sb.append("\t");
			sb.append(snpVariant.getVarFreq());
			sb.append("\t");
			sb.append(snpVariant.getQualityScore());
			sb.append("\t");
			sb.append(snpVariant.getCoverage());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Blanks the "Unclassified" label, matched after trimming and in any case, so unclassified
	 * rows show an empty cell. Other values, null included, pass through unchanged, and a null is
	 * written as "null" when appended.
	 */
	private String getClassification(String classificaion) {
		if (classificaion != null) {
			if ("Unclassified".equalsIgnoreCase(classificaion.trim())) {
				classificaion = "";
			}
		}
		return classificaion;
	}

	/**
	 * The variome's meta information converted to a DTO under "content". An empty DTO is returned
	 * when there is no variome.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, VariomeMetaInfoDto> getVariomeMetaInfo(Integer resultId) {
		LOGGER.info("getVariomeMetaInfo for  the resultId : " + resultId);
		RdxVariome variome = getVariome(resultId);
		try {
			Map<String, VariomeMetaInfoDto> map = new HashMap<String, VariomeMetaInfoDto>();
			VariomeMetaInfoDto infoDto = new VariomeMetaInfoDto();
			if (variome != null) {
				VariomeMetaInfo info = variome.getVariomeMetaInfo();
				infoDto = ObjectConversionUtil.convertToVariomeMetaInfoDto(info, infoDto);
			}
			map.put("content", infoDto);
			return map;
		} catch (Exception e) {
			LOGGER.error("getVariomeMetaInfo ", e);
			throw new RDXException("Error occured while retriving variome meta information", e);
		}

	}

	/**
	 * String overload using "###.##": "0.12345" gives "0.12" and "7" gives "7". Null or unparsable
	 * text gives "NA", and parse failures are logged.
	 */
	private String truncateToTwoDecimal(String value) {
		String roundedValue = "NA";
		try {
			if (value != null) {
				DecimalFormat df = new DecimalFormat("###.##");
				roundedValue = df.format((Double.parseDouble(value))).toString();
			}
		} catch (Exception e) {
			LOGGER.error("error in truncateTo2Decimal ", e);
		}
		return roundedValue;
	}

	
	public String getAnalysisHomePath() {
		return analysisHomePath;
	}

	/**
	 * Replacing this value changes the prefix that getHistogramPath strips from histogram file
	 * paths.
	 */
	public void setAnalysisHomePath(String analysisHomePath) {
		this.analysisHomePath = analysisHomePath;
	}

}
