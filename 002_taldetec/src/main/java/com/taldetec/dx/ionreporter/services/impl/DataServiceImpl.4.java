package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.HitogramFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.MainReviewResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantTabDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class DataServiceImpl.
 */
@Service("dataService")
public class DataServiceImpl implements DataService {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);

	/** The results dao. */
	@Autowired
	private ResultsDAO resultsDAO;
	@Autowired
	private SignOffDAO signOffDAO;

	/** The assay service. */
	@Autowired
	private AssayService assayService;

	@Autowired
	private SpecimenDAO specimenDAO;

	/** The user dao. */
	@Autowired
	private UserDAO userDAO;

	/** The util service. */
	@Autowired
	private UtilService utilService;

	/** The rdx user dao. */
	@Autowired
	private RdxUserDAO rdxUserDAO;

	/** The specimen attributes dao. */
	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;
	
	/** The server mode. */
	private String serverMode;

	@Value("${analysis.home}")
	private String analysisHomePath;

	/**
	 * Parse txt.
	 * 
	 * @param filePath
	 *            the file path
	 * @return the list
	 */
	private List<List<String>> parseTxt(String filePath) {

		// The three readers are kept outside the try so the finally block can close them.
		FileInputStream fin = null;
		InputStreamReader in = null;
		BufferedReader reader = null;
		String line = null;

		List<List<String>> data = new ArrayList<List<String>>();

		try {

			// A FileNotFoundException is logged and yields an empty list. Any other IOException is
			// rethrown as an RDXException.
			fin = new FileInputStream(new File(filePath));
			in = new InputStreamReader(fin);
			reader = new BufferedReader(in);
			while ((line = reader.readLine()) != null) {
				String[] sliptedLine = null;
				List<String> row = new ArrayList<String>();
				// String.split drops trailing empty cells. A row that ends in tabs therefore comes
				// back shorter, which is why callers read cells through getValueIfExists.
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
			LOGGER.error("Error: ", e);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.DataTabException.IO_EXCEPTION.getValue(), e);
		} finally {
			// Closing is keyed on fin. The streams are closed outermost first: reader, then in,
			// then fin.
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
	 * Returns the variant table under the key "content". The result must have exactly one library
	 * prep, because the variant file path is built from that prep's analysis folder.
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
		// A size of zero also fails here, so the iterator().next() below always has an element.
		if (rdxExperimentLibraryprepSet.size() != 1) {
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(),
					new Exception());
		} else {
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			String baseFilePath = analysis.getFilePath();
			String filePath = baseFilePath + File.separator + "VariantCallerActor-00" + File.separator
					+ AnalysisUtils.getLibPreId(rdxResults) + File.separator + "Dx_variants.xls";
			// A missing file is only logged by parseTxt, so this returns an empty "content" list
			// instead of failing.
			List<List<String>> rowList = parseTxt(filePath);
			List<VariantTabDto> variantTabDtoList = new ArrayList<VariantTabDto>();
			boolean isFirstRow = true;
			// The first row of the file is the column header and is skipped. Each later row maps
			// to columns 0 to 14 in order, so reordering the file's columns changes every field.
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
				// Only the variant frequency column is truncated to two decimals. The other cells
				// are passed through as text.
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
	 * Returns one entry per library of the single library prep. Entries for missing histograms
	 * stay in the list with no status set and no file path.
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

			// The histogram file is named after the barcode's id string inside the base-calling
			// actor folder of the analysis.
			actualFilePath = basePath + File.separator + DxConstants.ActorFolders.BASE_CALLING_ACTOR.getValue()
					+ File.separator + rdxDnabarcode.getIdStr() + "_rawlib.read_len_histogram.png";

			LOGGER.info("Histogram file path: " + actualFilePath);
			final File file = new File(actualFilePath);
			HitogramFileDto hitogramFileDto = new HitogramFileDto();
			hitogramFileDto.setTitle(rdxLibrary.getLibraryType());
			// The entry is added before the existence check, so the caller sees every library,
			// including those without a histogram.
			hitogramFileDtos.add(hitogramFileDto);

			if (file.exists()) {
				LOGGER.info("Histogram Exists. File path: " + actualFilePath);
				hitogramFileDto.setStatus(true); // Histogram Exists

				// The analysis home prefix is swapped for the analysis directory name, giving a
				// path relative to where the files are served rather than a server file system
				// path.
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
	 * Builds the review header for a result. Flags set early, such as signoff and reportCreated,
	 * can be cleared later by the workflow checks, so the order of the steps matters.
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

		// Download is offered once analysis has completed or failed, or when the run status
		// contains the failed value.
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
		// Each library is shown as "type : name". The names are joined with a double-spaced comma,
		// in the set's iteration order.
		reviewResultDto.setLibraryNames(org.apache.commons.lang.StringUtils.join(libraryNames, "  ,  "));
		reviewResultDto.setLibraryPrepId(rdxExperimentSample.getRdxLibraryprep().getId().toString());
		
		Set<RdxLibrary> rdxLibraries = rdxExperimentSample.getRdxLibraryprep().getRdxLibraries();
		for (RdxLibrary RdxLibrary1 : rdxLibraries) {
			libraryNameList.add(RdxLibrary1.getLibraryName());
		}

		if (ValidationUtils.isNotNullorNotEmptyList(libraryNameList)) {
			// Names are sorted so the sample name does not depend on the set order.
			Collections.sort(libraryNameList);
			for (String libraryName : libraryNameList) {
				libraryNameBuilder.append(libraryName);
				libraryNameBuilder.append(", ");
			}
			// Removes the comma of the trailing ", ". For example, "A, B, " becomes "A, B " with a
			// space left at the end.
			libraryNameBuilder.deleteCharAt(libraryNameBuilder.length() - 2);
		}

		reviewResultDto.setSampleName(libraryNameBuilder.toString());
		reviewResultDto.setSampleName(org.springframework.util.StringUtils.arrayToCommaDelimitedString(libraryNameList.toArray()));		
		
		// The candidate flag is copied only when QC passed and the run status is "completed";
		// otherwise it keeps its default.
		if (rdxResults.isQcStatus() != null && rdxResults.isQcStatus()== true) {
			// set pass QC attribute

			reviewResultDto.setQcpassed(rdxResults.isQcStatus());
			if ("completed".equalsIgnoreCase(rdxResults.getStatus())) {
				reviewResultDto.setCandidate(rdxResults.isIsCandidateReport());
			}
		}

		// A null QC status leaves qcValue and qcpassed unset rather than reporting a failure.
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

		// A failed sign-off lookup is only logged, so reportCreated stays unset instead of the
		// whole page failing.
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
		// These checks run after signoff and reportCreated are computed, so metagenomics and
		// generic DNA workflows always end with both cleared.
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
	 * Any user or role lookup failure leaves the result false. Note that the loop overwrites
	 * signoff on every role, so the last role in the set's iteration order decides the result, not
	 * any single non-operator role.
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
				// A database error here becomes an RDXException rather than a false result, unlike
				// the outer lookups.
				list = rdxUserDAO.getRdxUserByMGUserId(user.getId());
			} catch (GRDatabaseException e) {
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
			}
			if (!list.isEmpty()) {
				rdxUser = list.get(0);
			}
			for (Role role : roles) {
				// A role name matching the operator value, in any case, sets signoff to false for
				// that step.
				if (!role.getRoleName().equalsIgnoreCase(DxConstants.USER_ROLE.OPERATOR.getValue())) {
					signoff = true;
				} else
					signoff = false;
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
    	// This path does not check for a missing result or for a single prep. It takes the first
    	// prep of the set.
    	RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
		Integer specimenId = rdxExperimentLibraryprep.getRdxSpecimen().getId();
		String planrunName = rdxResults.getRdxExperiment().getPlanName();
		Integer assayId = rdxExperimentLibraryprep.getRdxAssay().getId();		

    	// These are existing results for the same assay and specimen. They are used below to drop
    	// assays already run on this plan run.
    	Map<String, List<ResultInfoDto>> map = this.getResultsInfo(assayId, specimenId);  //Get resultInfo
    	List<ResultInfoDto> resultInfoDtos = map.get("content");
		List<AssayDto> assayDtoList = assayService.getReanalysisAssayByID(assayId);
		List<AssayDto> reanalysisAssayDtoList = new ArrayList<AssayDto>();
		for (AssayDto assayDto : assayDtoList) {
			boolean flag = true;
			for (ResultInfoDto resultInfoDto : resultInfoDtos) {
				String planrun = resultInfoDto.getPlanRun().getValue();
				// An assay is excluded only when both the plan run name and the displayed assay
				// name match an existing result.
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
		// An empty list is reported as an error, not returned, so callers never receive an empty
		// list.
		if (reanalysisAssayDtoList.isEmpty()) {
			throw new RDXException(DxEConstant.DataTabException.REANALYSIS_NOT_FOUND.getValue(), null);
		}

		return reanalysisAssayDtoList;
    }


    
	//Specimen detail

	

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SpecimenDto getSpecimenDetail(Integer specimenId) {
		// Both lookup failures are logged and rethrown as an RDXException with an empty message.
		try {
			RdxSpecimen rdxSpecimen = (RdxSpecimen) specimenDAO.getById(RdxSpecimen.class,
					specimenId);
			SpecimenDto specimenDto = ObjectConversionUtil.convertToSpecimenDto(rdxSpecimen);
			List<RdxSpecimenAttributes> rdxSpecimenAttributes = specimenAttributesDAO
					.getCustomAndNonObsoluteSpecimenAttributes();
			Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues = rdxSpecimen
					.getRdxSpecimenCustomAttributeValueses();

			// Only custom, non-obsolete attribute definitions are paired with the specimen's
			// stored values.
			specimenDto.setSpecimenAttributes(ObjectConversionUtil.getSpecimenCustomAttributeValues(rdxSpecimenAttributes,
					specimenCustomAttributeValues));
			String serverMode = utilService.getServerMode();
			// Physician, patient id and date of birth are filled only when the server is not in
			// RUO mode. In RUO mode those fields stay as the converter left them.
			if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
				specimenDto.setOrderingPhysician(rdxSpecimen.getOrderingPhysician());
				specimenDto.setPatientId(rdxSpecimen.getPatientId());
				specimenDto.setDateOfBirth(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getDateOfBirth()));
			}
			
			return specimenDto;

		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("", e);
		}
	}

}
