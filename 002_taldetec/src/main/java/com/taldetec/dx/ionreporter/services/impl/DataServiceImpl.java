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

	@Autowired
	private AssayService assayService;

	@Autowired
	private VariantAnnotationValueHelper variantAnnotationValueHelper;

	@Autowired
	private DataServiceHelper dataServiceHelper;

	@Autowired
	private SpecimenDAO specimenDAO;

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private NotesService notesService;

	@Autowired
	private ResultQcDAO resultQcDAO;

	@Autowired
	private FilterChainDAO filterDAO;

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private UtilService utilService;

	@Autowired
	private RefProcessStatusDao rdxRefProcessStatusDao;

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

	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;

	private String serverMode;

	@Value("${analysis.home}")
	private String analysisHomePath;



	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<CompletedRunsResultDto> getCompletedRunsAndResults(final Pageable pageable, String specimenId) {

		// Build Pageable values to pass in the query.
		final int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		final int pageSize = pageable.getPageSize();
		final String orderDirection = this.getOrderDirection(pageable);
		String orderProperty = this.getOrderProperty(pageable);

		// Maps the UI sort keys for assay and specimen to their query column names. Any other
		// property is passed through unchanged.
		if (DxConstants.ComplateRunResultSorting.ASSAY.getInput().equals(orderProperty)) {

			orderProperty = DxConstants.ComplateRunResultSorting.ASSAY.getColumnName();

		} else if (DxConstants.ComplateRunResultSorting.SPECIMEN.getInput().equals(orderProperty)) {

			orderProperty = DxConstants.ComplateRunResultSorting.SPECIMEN.getColumnName();
		}

		//escape '_' and'%'
		specimenId = specimenId.replace("_", "\\_");
		specimenId = specimenId.replace("%", "\\%");

		/**
		 * 1. Fetch list of RdxExperimentLibraryprep. 2. Convert each RdxExperimentLibraryprepN in previous list
		 * to a dto. 3. In same list, find number of results for its assay and specimen.
		 */
		final List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = this.experimentLibraryprepDAO.getCompletedRunsAndResults(
				specimenId, firstResult, pageSize, orderProperty, orderDirection);

		final List<CompletedRunsResultDto> runsResultDtoList = new ArrayList<CompletedRunsResultDto>();

		CompletedRunsResultDto completedRunsResultDto = null;
		for (final RdxExperimentLibraryprep rdxExperimentLibraryprepN : rdxExperimentLibraryprepList) {
			completedRunsResultDto = ObjectConversionUtil.convertToCompletedRunsResultDto(rdxExperimentLibraryprepN);
			// Get number of results for particular assay and specimen
			final Long resultCount = this.experimentLibraryprepDAO.getResultCount(rdxExperimentLibraryprepN.getRdxSpecimen()
					.getId(), rdxExperimentLibraryprepN.getRdxAssay().getId());

			completedRunsResultDto.setResults(resultCount);
			runsResultDtoList.add(completedRunsResultDto);
		}

		// The total is computed with the same escaped filter so that the page metadata agrees with
		// the content.
		final Integer rowCount = this.experimentLibraryprepDAO.getCompletedRunsAndResultsCount(specimenId);

		return new PageImpl<CompletedRunsResultDto>(runsResultDtoList, pageable, rowCount);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public OneTouchDto getOneTouce(Integer resultId) {
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		final Set<RdxExperimentLibraryprep> rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps();
		// Assumes at least one library prep exists. An empty set throws NoSuchElementException.
		// Only the experiment of the first element in iteration order is used.
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep.iterator().next().getRdxExperiment();
		final OneTouchDto oneTouchDto = ObjectConversionUtil.covertToOneTouchDto(rdxExperiment);

		Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();
		for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
			RdxRig rdxRig = rdxRigresultsN.getRdxRig();
			// If several OneTouch rigs are linked, the last one iterated sets the instrument name.
			if (rdxRig != null
					&& DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rdxRig.getRdxRigTypes()
							.getValue())) {
				oneTouchDto.setInstumentName(rdxRig.getName());
			} 
		}
		Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment.getRdxExperimentkits();
		for (RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
			// A kit with no kit type is skipped here. The sequencing-kit loop in getPgmDetail does
			// not make the same check.
			if (rdxExperimentkit.getRdxAllowedKitTypes() != null && DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())) {
			ObjectConversionUtil.populateToOneTouchDto(oneTouchDto, rdxExperimentkit);
		}
		}
		return oneTouchDto;

	}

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
		if(log != null) {
			// The log must be a JSON object. A JSON array or primitive makes getAsJsonObject
			// throw, and malformed text makes parse throw. Neither case is caught.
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
		for (RdxExperimentkit rdxExperimentkit : rdxExperimentkitSet) {
			if (DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())) {
				ObjectConversionUtil.populatePgmDetailDto(pgmDetailDto, rdxExperimentkit);
			}
		}
		// Only the first chip in iteration order is reported.
		if (!rdxExperiment.getRdxExperimentchipses().isEmpty()) {
			RdxExperimentchips rdxExperimentchips = rdxExperiment.getRdxExperimentchipses().iterator().next();
			ObjectConversionUtil.populatePgmDetailDto(pgmDetailDto, rdxExperimentchips);
		}
		return pgmDetailDto;
	}

	/**
	 * Because the method is private, Spring's proxy does not apply this annotation. It runs inside
	 * the caller's transaction, if there is one.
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
			// A null QC status leaves the DTO's QC status unset instead of marking it as failed.
			if (rdxResults.isQcStatus() != null) {
				if (rdxResults.isQcStatus() ) {
					resultInfoDto.setQcStatus(DxConstants.QcStatus.PASSED.getValue());
				} else {
					resultInfoDto.setQcStatus(DxConstants.QcStatus.FAILED.getValue());
				}

			}

			// Library names are gathered from every library prep of the specimen, not just this
			// experiment's. The order follows set iteration, and duplicates are kept.
			Set<RdxLibraryprep> rdxExperimentLibrarypreps = rdxExperimentLibraryprepN.getRdxSpecimen().getRdxLibrarypreps();
			libraryNames = new ArrayList<String>();
			for (RdxLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprep.getRdxLibraries();
				for (RdxLibrary rdxLibrary : rdxLibraries) {
					libraryNames.add(rdxLibrary.getLibraryName());
				}
			}
			resultInfoDto.setLibraryNames(StringUtils.join(libraryNames, ","));
			
			runStatus = dataServiceHelper.getCurrentInstrumentStatus(rdxExperimentLibraryprepN);	
			resultInfoDto.setRunStatus(runStatus);
			
			resultInfoDtoList.add(resultInfoDto);
		}

		final Map<String, List<ResultInfoDto>> map = new HashMap<String, List<ResultInfoDto>>();
		// The list is wrapped under the key "content".
		map.put("content", resultInfoDtoList);

		return map;
	}

	private void populateSummaryDetailDto(final List<SummaryDetailDto> summaryDetailDtos, final String key, final Object value) {
		final SummaryDetailDto runName = new SummaryDetailDto();
		runName.setKey(key);
		runName.setValue(value);
		summaryDetailDtos.add(runName);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<MetricsDto> getLoadingMatrics(Integer resultId) {
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		List<MetricsDto> loadingMatrics = new ArrayList<MetricsDto>();
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		// An empty preparation set, a missing analysis, a blank path or a missing stats file all
		// yield an empty list rather than an error.
		if (!rdxExperimentLibraryprepSet.isEmpty()) {
			RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = experimentLibraryprep.getAnalysis();
			if (analysis != null) {
				String filePath = analysis.getFilePath();
				if (StringUtils.isNotBlank(filePath)) {
					// The stats file is looked up under the signal-processing actor folder of the
					// analysis output path.
					String statFilePath = filePath + File.separator + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue() + File.separator
							+ "analysis.bfmask.stats";
					Map<String, String> map = readFile(statFilePath, "=");
					if (map != null) {
						// Double.valueOf throws when a key is missing from the stats file (null)
						// or its value is not numeric. No partial list is returned in that case.
						Double totalWells = Double.valueOf(map.get(DxConstants.LOADING_METRICS.TOTAL_WELLS.getValue()));
						Double excludedWells = Double.valueOf(map.get(DxConstants.LOADING_METRICS.EXCLUDED_WELLS.getValue()));
						// Excluded wells are not counted as addressable. This difference is the
						// base for the wells-with-ISPs percentage.
						Double totalAddressableWellCount = totalWells - excludedWells;

						MetricsDto totalAddressableWells = new MetricsDto();
						totalAddressableWells.setName(DxConstants.LoadingMetricsUIKey.TOTAL_ADDRESSABLE_WELLS.getValue());
						// intValue truncates toward zero, so any fractional count in the file is
						// dropped.
						totalAddressableWells.setCount(totalAddressableWellCount.intValue());
						loadingMatrics.add(totalAddressableWells);

						MetricsDto wellsWithISPs = new MetricsDto();
						wellsWithISPs.setName(DxConstants.LoadingMetricsUIKey.WELLS_WITH_ISPS.getValue());
						Double wellsWithISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.BEAD_WELLS.getValue()));
						wellsWithISPs.setCount(wellsWithISPCount.intValue());
						// Each percentage is relative to the previous stage rather than to the
						// chip total. For example, 80000 bead wells out of 100000 addressable
						// wells gives 80.0. A zero denominator yields Infinity or NaN, which
						// DecimalFormat renders as a string that Double.parseDouble rejects, so
						// the metric gets a null percentage.
						wellsWithISPs.setPercentage(truncateToTwoDecimal((wellsWithISPCount / totalAddressableWellCount) * 100));
						loadingMatrics.add(wellsWithISPs);

						MetricsDto liveISPs = new MetricsDto();
						liveISPs.setName(DxConstants.LoadingMetricsUIKey.LIVE_ISPS.getValue());
						Double liveISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.LIVE_BEADS.getValue()));
						liveISPs.setCount(liveISPCount.intValue());
						// Live ISPs are a share of wells with ISPs, not of addressable wells.
						liveISPs.setPercentage(truncateToTwoDecimal((liveISPCount / wellsWithISPCount) * 100));
						loadingMatrics.add(liveISPs);

						MetricsDto controlISPs = new MetricsDto();
						controlISPs.setName(DxConstants.LoadingMetricsUIKey.CONTROLS_ISPS.getValue());
						Double controlISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.TEST_FRAMENT_BEADS.getValue()));
						controlISPs.setCount(controlISPCount.intValue());
						// Both control and library ISPs are percentages of live ISPs, so together
						// they can sum to about 100.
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
	  * Despite the name, the pattern "###.#" keeps one fractional digit and rounds with
	  * DecimalFormat's default HALF_EVEN mode. For example, 66.666 becomes 66.7. Null input, or a
	  * formatted string that cannot be parsed back, such as under a locale whose decimal separator
	  * is a comma, returns null.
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
	 * Reads "key<delimiter>value" lines into a map, trimming both sides. Lines that do not split
	 * into exactly two parts are skipped, so a value that itself contains the delimiter is
	 * dropped. A later duplicate key overwrites an earlier one. Returns null when the file does
	 * not exist, and throws RDXException on any other read error.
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
			return map;
		} catch (FileNotFoundException e) {
			LOGGER.error("Error: ", e);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.DataTabException.CSV_FILE_READ_ERROR.getValue(), e);
		} finally {
			// The streams are closed outermost first. Closing the BufferedReader already closes
			// the wrapped streams, so the later closes are redundant but harmless. A close failure
			// throws, which replaces any earlier result or exception.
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

	private JSONObject readJsonFile(String filePath) {

		JSONParser parser = new JSONParser();
		try {
			// The reader is never closed here. Missing files return null. Read errors and parse
			// errors are rethrown as RDXException. A non-object JSON root fails the cast with
			// ClassCastException.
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

}
