/*
 * Signs off an analysis result and then publishes its output files. saveSignOffDetails checks the
 * request and the user's credentials, marks install verifications on rigs or the global config,
 * stores an RdxSignOff entity and flags the result as signed off, then saves either an install
 * template report or, after copying output files, the regular report. copyOutputFiles writes an
 * Info.csv summary into the result's destination folder, selects the configured file list whose
 * key joins application type, version, status and server mode, expands #...# path tokens, copies
 * the files and writes a CHECKSUM file. getFileList, downloadZip and getfolderName read back from
 * that same folder for downloads, and every path works from the first library prep in the result's
 * set. Most helpers log and swallow their own exceptions, so report and copy steps yield partial
 * or empty output rather than failing a sign-off.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.SignOffService;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignedOffFilesDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.services.RdxLoginLogoutService;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.reports.InstrumentSummaryDto;
import com.taldetec.dx.ionreporter.services.reports.QcReportServiceImpl;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.CopyDownloadFileDetails;
import com.taldetec.dx.ionreporter.services.util.CopyDownloadFileUtil;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.SignOffValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxConstants.ALLOWED_KIT_TYPES;
import com.taldetec.dx.ngs.common.DxConstants.APPLICATION_MODE_TYPE;
import com.taldetec.dx.ngs.common.DxConstants.APPLICATION_TYPE;
import com.taldetec.dx.ngs.common.DxConstants.BarcodeInfo;
import com.taldetec.dx.ngs.common.DxConstants.RESULT_FILES;
import com.taldetec.dx.ngs.common.DxConstants.TEMPLATE_TYPES;
import com.taldetec.dx.ngs.common.DxConstants.TargetTabFileNames;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean registered as signOffService. Apart from the static constants, its only
 * fields are injected collaborators, so every call works from its arguments, the database and the
 * file system.
 */
@Service("signOffService")
public class SignOffServiceImpl implements SignOffService {

	/**
	 * Detailed diagnostic logger; the full exceptions from every step go here.
	 */
	private static final Logger			LOGGER						= Logger.getLogger(SignOffServiceImpl.class);
	/**
	 * Named application logger that receives only the short e-sign off success and failure lines
	 * written by saveSignOffDetails and validateUser.
	 */
	private static final Logger			APP_LOGGER					= Logger.getLogger("APP_LOGGER");
	/**
	 * Column delimiter for Info.csv. Most report rows are written as label, separator, value,
	 * separator, separator, so each row has four cells, the same width as the four-column QC
	 * tables; the version rows have only two.
	 */
	private static final String			SEPARATOR					= ",";
	/**
	 * Line terminator for Info.csv and the CHECKSUM file; a bare newline is written on every
	 * platform.
	 */
	private static final String			NEW_LINE					= "\n";
	/**
	 * Text put in a report cell by valueOrNotAvailable when the value is null or empty.
	 */
	private static final String			NOT_AVAILABLE				= "Not Available";

	/**
	 * Checks the fields of the sign-off request before any credential check or database access.
	 */
	@Autowired
	private SignOffValidator			signOffValidator;

	@Autowired
	private SignOffDAO					signOffDAO;

	/**
	 * Loads results by id and saves the signed-off flag; loadResult returns null for an unknown
	 * id, which each caller checks.
	 */
	@Autowired
	private ResultsDAO					resultsDAO;

	/**
	 * Source of the software version rows in Info.csv and holder of the ts_verification_status
	 * flag set by verifySystem.
	 */
	@Autowired
	private GlobalConfigDAO				globalConfigDAO;

	/**
	 * Gives the destination folder for a library prep; every copy, listing and download method in
	 * this service resolves its folder through this helper.
	 */
	@Autowired
	private DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

	/**
	 * Writes the signed-off report, either as an install template report or as a regular report,
	 * once the sign-off is saved.
	 */
	@Autowired
	private QcReportServiceImpl			qcReportServiceImpl;

	@Autowired
	private RdxUserDAO					rdxUserDAO;

	/**
	 * Saves rig verification state and looks up the sequencing rig by name for the instrument
	 * summary.
	 */
	@Autowired
	private RigDAO						rigDAO;

	/**
	 * Supplies the map from workflow key to the list of file descriptors that decide what is
	 * copied and what can be downloaded.
	 */
	@Autowired
	private CopyDownloadFileUtil		copyDownloadFileUtil;

	/**
	 * Gives the server mode, used both in the workflow key and to decide whether patient fields go
	 * into Info.csv.
	 */
	@Autowired
	private UtilServiceImpl				utilService;

	/**
	 * Checks library kit barcodes against the library kit pattern and splits them into part
	 * number, lot number and expiration date.
	 */
	@Autowired
	private BarcodeValidationUtil		barcodeValidationUtil;

	/**
	 * Provides the tab configuration that filters target files and the run, sample and control QC
	 * tables for the report.
	 */
	@Autowired
	private DataService					dataService;

	/**
	 * Checks the user name and password given with a sign-off request.
	 */
	@Autowired
	private RdxLoginLogoutService		dxLoginLogoutService;

	/**
	 * Finds the parent analysis's library prep when a reanalysis assay copies experiment files
	 * from the parent's folder.
	 */
	@Autowired
	private ExperimentLibraryprepDAO	experimentLibraryprepDAO;

	/**
	 * Runs in a read-write transaction that joins any open one. Field and credential checks run
	 * before the try, so their RDXExceptions reach the caller as thrown. Inside the try a
	 * GRDatabaseException is rethrown with the sign-off database code and any other exception with
	 * the generic code. Report generation has its own inner catch that only logs, so once the
	 * sign-off row and the result flag are saved the method returns normally even when no report
	 * or file copy was produced.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public SignOffDto saveSignOffDetails(SignOffDto signOffDto) throws RDXException {
		LOGGER.info("Signing off");
		// Commons Lang Validate.notNull throws NullPointerException with this message for a null
		// request, before anything is logged about the user.
		Validate.notNull(signOffDto, "sign off details are null");
		LOGGER.info("Signing off for user name: " + signOffDto.getUserName());
		// Field validation comes first so a malformed request is rejected without touching the
		// login service.
		this.signOffValidator.validate(signOffDto);
		// Throws USER_NOT_VALIDE when the password check fails; nothing has been written to the
		// database at this point.
		this.validateUser(signOffDto);
		try {
			final Integer resultId = signOffDto.getResultId();
			final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
			if (rdxResults == null) {
				LOGGER.error("Sign off: RdxResults not found for result id: " + resultId);
				APP_LOGGER.info("e-sign off failed: Result not found.");
				// This exception is thrown inside the outer try, so the catch-all below receives
				// it and it reaches the caller wrapped with the generic code.
				throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
			}

			// Verification marking comes before the sign-off is saved; its own database errors are
			// only logged, but an empty library prep set makes it throw and aborts the whole
			// sign-off.
			this.markVerification(rdxResults);
			// The time is set on the DTO before conversion so the stored entity and the DTO
			// returned to the caller carry the same sign-off time.
			signOffDto.setSignOffOn(new Date());
			LOGGER.debug("Converting signOffDto to entity. User name: " + signOffDto.getUserName());
			final RdxSignOff signoff = ObjectConversionUtil.convertToSignOffEntity(signOffDto, rdxResults);

			LOGGER.debug("Saving signoff entity. User name: " + signOffDto.getUserName());
			// The sign-off entity is saved before the result is flagged; both saves share this
			// transaction.
			this.signOffDAO.saveOrUpdate(signoff);
			// now set this entry as is SignedOff and save the resuts.
			rdxResults.setIsSignedOff(true);
			LOGGER.debug("Saving rdx results entity. User name: " + signOffDto.getUserName());
			this.resultsDAO.saveOrUpdate(rdxResults);
			// save the report
			try {
				// Install template reports skip the file copy; the regular path copies output
				// files first so Info.csv and the workflow files are already in the destination
				// folder when saveReport runs.
				if (signOffDto.isInstallTemplateReport()) {
					LOGGER.info("This is install template report. User name: " + signOffDto.getUserName());
					this.qcReportServiceImpl.saveInstallTemplateReport(signOffDto);
				} else {
					LOGGER.info("Copying output files. User name: " + signOffDto.getUserName());
					// A null completion date makes getAnalysisSection use the analysis's own
					// completed or failed time for the report's Analysis Date row.
					this.copyOutputFiles(rdxResults.getId(), rdxResults.getAnalysisStatus(), null);
					LOGGER.info("This is regular report. User name: " + signOffDto.getUserName());
					this.qcReportServiceImpl.saveReport(signOffDto);
				}
			} catch (Exception e) {
				// Report and copy failures are logged but not rethrown, so a sign-off is kept even
				// when its report could not be written.
				LOGGER.error("Error while creating Report : ", e);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while signing off report  ", e);
			APP_LOGGER.info("e-sign off failed");
			throw new RDXException(DxEConstant.SignOffParameterException.SIGN_OFF_GRDB_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while signing off report  ", e);
			APP_LOGGER.info("e-sign off failed");
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		APP_LOGGER.info("e-sign off successful");
		return signOffDto;

	}

	/**
	 * Precondition: the result has at least one library prep, since iterator().next() throws
	 * NoSuchElementException on an empty set. The assay's template type of that first prep decides
	 * the action: the INSTALL_WS type marks the system and all linked rigs verified, the
	 * INSTALL_PGM type marks only PGM-type rigs, and any other template type changes nothing.
	 */
	private void markVerification(RdxResults rdxResults) {
		final RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator()
				.next();
		final RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
		final String tempateType = rdxAssay.getRdxTemplateTypes().getValue();

		if (TEMPLATE_TYPES.INSTALL_WS.getValue().equals(tempateType)) {
			// markDone verification
			this.verifySystem(rdxResults);
		} else if (TEMPLATE_TYPES.INSTALL_PGM.getValue().equals(tempateType)) {
			// mark PGM as verified
			this.verifyPGM(rdxResults);
		}

	}

	/**
	 * Sets the ts_verification_status global config value to the string True, then marks every rig
	 * reached through the result's rig results as verified with the current date. The config save
	 * and the rig saves are in separate try blocks, so a failed config save still lets the rigs be
	 * updated; a failed rig save stops the loop, leaving later rigs unchanged.
	 */
	private void verifySystem(RdxResults rdxResults) {
		// update Globalconfig
		final RdxGlobalconfig rdxGlobalconfig = this.globalConfigDAO.getGlobalconfigByName("ts_verification_status");
		rdxGlobalconfig.setValue("True");
		try {
			this.globalConfigDAO.saveOrUpdate(rdxGlobalconfig);
		} catch (GRDatabaseException e1) {
			LOGGER.error("ERROR", e1);
		}

		// then update result and rigs.
		try {
			final Set<RdxRigresults> rigresults = rdxResults.getRdxRigresultses();
			// Rig results without a rig are skipped rather than treated as errors.
			for (final RdxRigresults rdxRigresults : rigresults) {
				final RdxRig rdxRig = rdxRigresults.getRdxRig();
				if (rdxRig != null) {
					rdxRig.setVerificationStatus(true);
					rdxRig.setLastVerificationDate(new Date());
					this.rigDAO.saveOrUpdate(rdxRig);
				}
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
		}
	}

	/**
	 * Marks as verified only those rigs linked to the result whose rig type value equals the PGM
	 * rig type; other rig types are left as they are. The try encloses the loop, so the first
	 * failed save ends processing of the remaining rigs.
	 */
	private void verifyPGM(RdxResults rdxResults) {
		// then update result and rigs.
		final Set<RdxRigresults> rigresults = rdxResults.getRdxRigresultses();
		try {
			for (final RdxRigresults rdxRigresults : rigresults) {
				final RdxRig rdxRig = rdxRigresults.getRdxRig();
				if (rdxRig != null) {
					final String rigType = rdxRig.getRdxRigTypes().getValue();
					if (DxConstants.RigType.PGM.getValue().equals(rigType)) {
						rdxRig.setVerificationStatus(true);
						rdxRig.setLastVerificationDate(new Date());
						this.rigDAO.saveOrUpdate(rdxRig);
					}

				}
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
		}
	}

	/**
	 * Validates the user and his e-signature.
	 * 
	 * @param signOffDto
	 */
	private void validateUser(SignOffDto signOffDto) {
		LOGGER.info("Validating user and e-signature of user for signing off.");
		// The login service decides both identity and sign-off permission from the name and
		// password carried in the DTO; a false answer ends the sign-off before any data is loaded.
		if (this.dxLoginLogoutService.authenticateUserForSignOff(signOffDto.getUserName(), signOffDto.getPassword())) {
			LOGGER.info("Signing off: Authorized to signoff this report. User name: " + signOffDto.getUserName());

		} else {
			LOGGER.info("No e-signature record found user. User name: " + signOffDto.getUserName());
			APP_LOGGER.info("e-sign off failed");
			// The exception carries a null cause, since there is no underlying error to attach.
			throw new RDXException(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue(), null);
		}
	}

	/**
	 * Checks if e-signature is enabled for the user and allows sign off only if its enabled.
	 * 
	 * @param user
	 */
	private void isEsigEnabled(final User user) {
		// Reads the RdxUser rows linked to the given user's id and checks only the first one. A
		// row with e-signature turned off throws USER_NOT_VALIDE, a database error throws the
		// generic code, and an empty list passes with only an info log, so a user with no row is
		// not blocked here.
		List<RdxUser> list = new ArrayList<RdxUser>();
		try {
			list = this.rdxUserDAO.getRdxUserByMGUserId(user.getId());
		} catch (final GRDatabaseException e) {
			LOGGER.error("Signing off: GRDatabaseException. Failed to fetch e-signature. User name: "
					+ user.getUserName(), e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		if (!list.isEmpty()) {
			final RdxUser rdxUser = list.get(0);
			if (rdxUser != null) {
				final boolean esig = rdxUser.getIsESignature();
				if (!esig) {
					LOGGER.error("Signing off: You are not authorized to signoff this report. User name: "
							+ user.getUserName());
					throw new RDXException(DxEConstant.SignOffParameterException.USER_NOT_VALIDE.getValue(), null);
				}
				LOGGER.info("Signing off: Authorized to signoff this report. User name: " + user.getUserName());
			}
		} else {
			LOGGER.info("No e-signature record found user. User name: " + user.getUserName());
		}
	}

	/**
	 * Runs in a read-only transaction, and the whole body sits in a catch-all, so it never throws:
	 * a missing result, a missing folder or a failed copy is only logged. It writes Info.csv, then
	 * looks up the file list for a key such as A-1.2-S-M, built from application type A, version
	 * 1.2, the given status S and server mode M. When a key matches it copies that list's files
	 * and writes the CHECKSUM file; with no match only Info.csv is written.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void copyOutputFiles(final Integer resultId, final String analysisStatus, final Date completedData) {
		try {
			final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
			if (rdxResults == null) {
				throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
			}
			final Map<String, List<CopyDownloadFileDetails>> filesMap = this.copyDownloadFileUtil.getFilesDetails();
			final Set<Entry<String, List<CopyDownloadFileDetails>>> filesEntrySet = filesMap.entrySet();
			// Info.csv is written before the key lookup, so it exists in the destination folder
			// even when no configured key matches.
			this.createReportFile(rdxResults, completedData);
			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
			// get first element of Rdx Results
			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
			}
			if (null != rdxExperimentLibraryprep) {
				final String assayType = rdxExperimentLibraryprep.getRdxAssay().getIr40Workflow()
						.getWorkflowApplicationType().getApplicationType();
				String version = rdxExperimentLibraryprep.getRdxAssay().getMgVersion().getVersionName();
				final String appMode = this.utilService.getServerMode();

				// Verification workflows use version 00 in the key, so one configured entry covers
				// every version of a verification assay.
				if (assayType.equalsIgnoreCase(APPLICATION_TYPE.VERIFICATION.getValue())) {
					version = "00";
				}
				final String key = assayType + "-" + version + "-" + analysisStatus + "-" + appMode;
				LOGGER.info("Workflow Key :" + key);

				String destinationFolderPath = this.dxAnalysisWorkflowServiceHelper
						.getLIMSFolderPath(rdxExperimentLibraryprep);
				// An empty destination path is only logged; later steps still run and fail or
				// create folders on their own.
				if (ValidationUtils.isNullOrEmpty(destinationFolderPath)) {
					LOGGER.info("Destination folder path empty for rdx results id : " + rdxResults.getId());
				}

				final Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
				final String sourceFolder = analysis.getFilePath();
				if (ValidationUtils.isNullOrEmpty(sourceFolder)) {
					LOGGER.info("Source folder path empty for rdx results id : " + rdxResults.getId());
				}
				// strip the file name from the path
				final String analysisSourcePath = sourceFolder.substring(0, sourceFolder.lastIndexOf(File.separator));

				final String experimentFolder = rdxExperimentLibraryprep.getRdxExperiment().getExpDir();

				final String libprepId = AnalysisUtils.getLibPreId(rdxResults);

				// Defaults to an empty set so barcode tokens expand to no files when the library
				// prep has no RdxLibraryprep.
				Set<RdxLibrary> rdxLibraries = new HashSet<RdxLibrary>();
				if (rdxExperimentLibraryprep.getRdxLibraryprep() != null) {
					rdxLibraries = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
				}

				final String analysisId = rdxExperimentLibraryprep.getAnalysis().getId();
				// The tab configuration decides which target summary tab files isAllowedToCopy
				// lets through.
				final TabConfigDto tabConfigDto = this.dataService.getTabConfigs(rdxExperimentLibraryprep
						.getRdxResults().getId());

				List<CopyDownloadFileDetails> fileListToBeCopied;
				for (final Iterator<Entry<String, List<CopyDownloadFileDetails>>> iterator = filesEntrySet.iterator(); iterator
						.hasNext();) {
					final Entry<String, List<CopyDownloadFileDetails>> files = iterator.next();
					// Keys are compared without regard to case, and only the first matching entry
					// is processed because of the break.
					if (key.equalsIgnoreCase(files.getKey())) {
						fileListToBeCopied = files.getValue();

						this.copyFilesToDestination(fileListToBeCopied, analysisSourcePath, experimentFolder,
								destinationFolderPath, libprepId, rdxLibraries, analysisId, tabConfigDto,
								rdxExperimentLibraryprep);
						// The checksum is written after copying so it covers the copied files and
						// Info.csv.
						this.createChecksumfile(destinationFolderPath);
						break;
					}

				}
			}
		} catch (Exception e) {
			LOGGER.error("Failed to copy output files. ", e);
		}
	}

	/**
	 * Builds one line per entry in the folder in md5sum style: 32 hex digits of the MD5, two
	 * spaces, the file name. Entries that cannot be read, such as subfolders, throw in
	 * FileInputStream and are skipped after logging. A CHECKSUM file left from an earlier run is
	 * listed too and gets its own line before it is overwritten. When the folder does not exist,
	 * list() returns null and the loop throws NullPointerException, which copyOutputFiles catches.
	 */
	private void createChecksumfile(String destinationFolderPath) {

		File destinationFolder = new File(destinationFolderPath);
		String[] fileList = destinationFolder.list();
		StringBuilder checksumFileContents = new StringBuilder();
		for (String fileName : fileList) {
			File file = new File(destinationFolderPath + File.separator + fileName);
			InputStream inputStream = null;
			String md5 = "";
			try {
				// Each stream is closed in the finally block so a failed digest does not leave the
				// file open.
				inputStream = new FileInputStream(file);
				md5 = DigestUtils.md5Hex(inputStream);
				checksumFileContents.append(md5).append("  ").append(fileName).append(NEW_LINE);
			} catch (FileNotFoundException e) {
				LOGGER.error("File  : " + fileName + "not found ", e);
			} catch (IOException e) {
				LOGGER.error("error while generating checksum of file : " + fileName, e);
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();

					}

				} catch (IOException e) {
					LOGGER.error("Error while closing input stream ", e);
				}
			}

		}
		// Written into the same folder it summarises, so the entry for this file is not part of
		// its own contents in the run that writes it.
		String checksumFilePath = destinationFolderPath + File.separator + "CHECKSUM";
		final File checksumFile = new File(checksumFilePath);
		BufferedWriter bufferedWriter = null;
		FileWriter fileWriter = null;
		try {
			// FileWriter without an append flag truncates, so each run replaces the whole CHECKSUM
			// file.
			fileWriter = new FileWriter(checksumFile);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(checksumFileContents.toString());

		} catch (IOException e) {
			LOGGER.error("Error while writing CHECKSUM file", e);

		} finally {
			try {
				if (bufferedWriter != null) {
					// Closing the BufferedWriter also closes the FileWriter it wraps; the second
					// close is then a no-op.
					bufferedWriter.close();
				}

				if (fileWriter != null) {
					fileWriter.close();
				}

			} catch (IOException e) {
				LOGGER.error("Error while closing writer", e);
			}

		}

	}

	/**
	 * Builds a map from source path to destination file path, then copies it in one pass. Entries
	 * flagged as dynamically generated, or rejected by isAllowedToCopy, are skipped. Because the
	 * map is keyed by source, two descriptors with the same source keep only the destination put
	 * last. Source paths are formed by plain concatenation, so each configured filePath needs its
	 * own leading separator.
	 */
	private void copyFilesToDestination(final List<CopyDownloadFileDetails> fileListToBeCopied,
			final String analysisSourcePath, final String experimentSourcePath, final String destinationPath,
			final String libPrepId, final Set<RdxLibrary> rdxLibraries, final String analysisId,
			final TabConfigDto tabConfigDto, final RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		final String finalDestinationPath = destinationPath + File.separator;
		final Map<String, String> sourceDestFileNameMap = new HashMap<>();

		for (final Iterator<CopyDownloadFileDetails> iterator = fileListToBeCopied.iterator(); iterator.hasNext();) {
			final CopyDownloadFileDetails fileDetails = iterator.next();

			if (!fileDetails.isDynamicallygenerated() && this.isAllowedToCopy(fileDetails, tabConfigDto, rdxExperimentLibraryprep)) {

				// Descriptors whose sourcePath is analysis are resolved against the analysis
				// folder, those marked experiment against the experiment folder, and any other
				// value is ignored.
				if (fileDetails.getSourcePath().equalsIgnoreCase("analysis")) {

					if (fileDetails.getFileNameTye().equalsIgnoreCase("static")) {
						// A static descriptor maps the path as is: with analysis folder /r/a,
						// filePath /x.tsv and fileName x.tsv, /r/a/x.tsv is copied to the
						// destination folder as x.tsv.
						sourceDestFileNameMap.put(analysisSourcePath + fileDetails.getFilePath(), finalDestinationPath
								+ fileDetails.getFileName());

					} else if (fileDetails.getFileNameTye().equalsIgnoreCase("dynamic")) {
						// its dyanmic

						if (fileDetails.getFilePath().contains("#libprepId#")
								&& fileDetails.getFilePath().contains("#analysisId#")) {

							// The token branches are tested in a fixed order, so a path with both
							// #libprepId# and #analysisId# is handled here and never reaches the
							// single-token branches. Both tokens are replaced in the source path
							// and in the destination name: with libprep L7 and analysis 42,
							// /#libprepId#_#analysisId#.vcf becomes /L7_42.vcf.
							sourceDestFileNameMap.put((analysisSourcePath + fileDetails.getFilePath())
									.replace("#libprepId#", libPrepId).replace("#analysisId#", analysisId),
									(finalDestinationPath + fileDetails.getFileName()).replace("#libprepId#", libPrepId)
											.replace("#analysisId#", analysisId));

						} else if (fileDetails.getFilePath().contains("#barcode#")
								&& fileDetails.getFilePath().contains("#libprepId#")) {

							// One map entry per library, each with its DNA barcode id replacing
							// #barcode#, and #libprepId# replaced as well.
							for (final RdxLibrary rdxLibrary : rdxLibraries) {
								final String barcode = rdxLibrary.getRdxDnabarcode().getIdStr();
								sourceDestFileNameMap.put((analysisSourcePath + fileDetails.getFilePath()).replace(
										"#barcode#", barcode).replace("#libprepId#", libPrepId), (finalDestinationPath
										+ fileDetails.getFileName()).replace("#barcode#", barcode).replace(
										"#libprepId#", libPrepId));
							}

						} else if (fileDetails.getFilePath().contains("#Metabarcode#")
								&& fileDetails.getFilePath().contains("#libprepId#")) {
							// For #Metabarcode# paths the last segment is dropped and only
							// #libprepId# is replaced in the folder part; files are then found by
							// listing that folder. Every regular file whose name contains the
							// libprep id is copied under its own name, so with id L7 a folder
							// holding L7_a.json and b.json contributes only L7_a.json.
							String filePath = analysisSourcePath + fileDetails.getFilePath();
							String pathWithoutFile = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1)
									.replace("#libprepId#", libPrepId);
							LOGGER.info("pathmets:" + pathWithoutFile);

							File dir = new File(pathWithoutFile);
							File[] myfile = dir.listFiles();
							// listFiles returns null for a missing folder, which adds nothing
							// rather than failing.
							if (myfile != null) {
								for (final File file : myfile) {
									if (file.isFile() && file.getName().contains(libPrepId)) {

										sourceDestFileNameMap.put(pathWithoutFile + file.getName(), finalDestinationPath
												+ file.getName());

									}
								}
							}

						} else if (fileDetails.getFilePath().contains("#libprepId#")) {

							// Only #libprepId# is present here, so each path maps to exactly one
							// file.
							sourceDestFileNameMap.put((analysisSourcePath + fileDetails.getFilePath()).replace(
									"#libprepId#", libPrepId), (finalDestinationPath + fileDetails.getFileName())
									.replace("#libprepId#", libPrepId));

						} else if (fileDetails.getFilePath().contains("#barcode#")) {

							// Only #barcode# is present: one file per library, named after that
							// library's barcode id.
							for (final RdxLibrary rdxLibrary : rdxLibraries) {
								final String barcode = rdxLibrary.getRdxDnabarcode().getIdStr();

								sourceDestFileNameMap.put(
										(analysisSourcePath + fileDetails.getFilePath()).replace("#barcode#", barcode),
										(finalDestinationPath + fileDetails.getFileName()).replace("#barcode#", barcode));
							}
						}

					}
				} else if (fileDetails.getSourcePath().equalsIgnoreCase("experiment")) {
					// The experiment folder's checksum_status.txt is never copied, whatever its
					// letter case.
					if (!fileDetails.getFileName().equalsIgnoreCase("checksum_status.txt")) {

						// Check if its reanalysis workflow then copy reference files from parent analsyis path.
						if (rdxExperimentLibraryprep.getRdxAssay().isIsReanalysisAssay()) {
							// A reanalysis copies experiment files from the destination folder of
							// the parent analysis, found by the same experiment, the parent assay
							// and the same library prep, instead of from the experiment folder.
							final Integer expId = rdxExperimentLibraryprep.getRdxExperiment().getId();
							final Integer parentAssayId = rdxExperimentLibraryprep.getRdxAssay().getRdxAssay().getId();

							final Long libraryPrepId = rdxExperimentLibraryprep.getRdxLibraryprep().getId();

							final RdxExperimentLibraryprep rdxExperimentLibraryprepParent = this.experimentLibraryprepDAO
									.getExperimentLibraryPrepByLibrarypreIdExpIdAssayId(expId, parentAssayId,
											libraryPrepId);

							final String parentLimsFolderPath = this.dxAnalysisWorkflowServiceHelper
									.getLIMSFolderPath(rdxExperimentLibraryprepParent);

							sourceDestFileNameMap.put(
									parentLimsFolderPath + fileDetails.getFilePath(),
									finalDestinationPath + fileDetails.getFileName());

						} else {
							sourceDestFileNameMap.put(experimentSourcePath + fileDetails.getFilePath(),
									finalDestinationPath + fileDetails.getFileName());
						}

					}
				}

			}
		}

		// The key set and the map it came from are passed together; copyFile reads each
		// destination from the map.
		final Set<String> sourceFileNameSet = sourceDestFileNameMap.keySet();
		this.copyFile(sourceFileNameSet, sourceDestFileNameMap, finalDestinationPath);
	}

	/**
	 * Filters the four target tab files; every other file name is allowed. The summary tab needs
	 * the assay's report subsection flag. The fusion, hotspot and CNV tabs each need both their
	 * variant flag and their target summary flag, so, for example, hotspotVariant true with
	 * targetSummaryHotspot false rejects the hotspot tab.
	 */
	private boolean isAllowedToCopy(final CopyDownloadFileDetails copyDownloadFileDetails,
			final TabConfigDto tabConfig, final RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		final RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
		final String fileName = copyDownloadFileDetails.getFileName();
		if (TargetTabFileNames.TARGET_SUMMARY_TAB.getValue().equals(fileName) && !rdxAssay.getReportSubsection()) {
			return false;
		} else if (TargetTabFileNames.TARGET_FUSION_TAB.getValue().equals(fileName)
				&& (!tabConfig.isClinicalfusion() || !tabConfig.isTargetSummaryFusion())) {
			return false;
		} else if (TargetTabFileNames.TARGET_HOTSPOT_TAB.getValue().equals(fileName)
				&& (!tabConfig.isHotspotVariant() || !tabConfig.isTargetSummaryHotspot())) {
			return false;
		} else if (TargetTabFileNames.TARGET_CNV_TAB.getValue().equals(fileName)
				&& (!tabConfig.isCnv() || !tabConfig.isTargetSummaryCNV())) {
			return false;
		}
		return true;
	}

	/**
	 * Writes five name,value rows in a fixed order; a missing config entry gives an empty value
	 * cell. If a lookup throws, the rows already appended are kept and the rest are left out.
	 */
	private StringBuilder getVersionDetails() {
		final StringBuilder versionDetails = new StringBuilder();
		try {
			versionDetails.append("one_touch_version");
			versionDetails.append(SEPARATOR);
			versionDetails.append(this.getGlobalConfigVersion("one_touch_version"));
			versionDetails.append(NEW_LINE);
			versionDetails.append("dx_dataset_version");
			versionDetails.append(SEPARATOR);
			versionDetails.append(this.getGlobalConfigVersion("dx_dataset_version"));
			versionDetails.append(NEW_LINE);
			versionDetails.append("ts_dx_version");
			versionDetails.append(SEPARATOR);
			versionDetails.append(this.getGlobalConfigVersion("ts_dx_version"));
			versionDetails.append(NEW_LINE);
			versionDetails.append("pgm_update_version");
			versionDetails.append(SEPARATOR);
			versionDetails.append(this.getGlobalConfigVersion("pgm_update_version"));
			versionDetails.append(NEW_LINE);
			versionDetails.append("ts_dx_suite_version");
			versionDetails.append(SEPARATOR);
			versionDetails.append(this.getGlobalConfigVersion("ts_dx_suite_version"));
			versionDetails.append(NEW_LINE);
		} catch (final Exception e) {
			LOGGER.error("Error while getting Version info ", e);
		}
		return versionDetails;
	}

	/**
	 * Method to create Info report file
	 * 
	 * @param rdxResults
	 * @param completedDate
	 */
	private String createReportFile(final RdxResults rdxResults, final Date completedDate) {
		FileWriter reportFileWriter = null;
		PrintWriter printWriter = null;
		String fileName = "Info.csv";
		String destinationFolderPath;
		File file;
		try {
			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
			// get first element of Rdx Results
			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
			}
			if (null != rdxExperimentLibraryprep) {

				destinationFolderPath = this.dxAnalysisWorkflowServiceHelper
						.getLIMSFolderPath(rdxExperimentLibraryprep);
				if (ValidationUtils.isNullOrEmpty(destinationFolderPath)) {
					LOGGER.info("Destination folder path empty for rdx results id : " + rdxResults.getId());
				}
				destinationFolderPath = destinationFolderPath + File.separator;
				file = new File(destinationFolderPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				fileName = destinationFolderPath + "Info.csv";
				final File reportFile = new File(fileName);
				// createNewFile leaves an existing file in place; the FileWriter that follows
				// truncates it, so each run rewrites Info.csv from scratch.
				reportFile.createNewFile();
				reportFileWriter = new FileWriter(reportFile);
				printWriter = new PrintWriter(reportFileWriter);
				// Content is built fully before printing, so an exception while building leaves
				// Info.csv created but empty.
				StringBuilder reportDetails = this.createReportContent(rdxResults, rdxExperimentLibraryprep,
						completedDate);

				printWriter.print(reportDetails.toString());
			}

		} catch (IOException e) {
			LOGGER.error("Failed to create info.csv file. " + fileName + " Result id : " + rdxResults.getId() + " ", e);
		} catch (Exception e) {
			LOGGER.error("Failed to create info.csv file. " + fileName + " Result id : " + rdxResults.getId() + " ", e);
		} finally {
			if (printWriter != null) {
				// PrintWriter hides write errors, so flush and close are the only points where the
				// buffered text reaches the file.
				printWriter.flush();
				printWriter.close();
			}
			if (reportFileWriter != null) {
				try {
					reportFileWriter.close();
				} catch (IOException e) {
					LOGGER.error("Failed to close Report file writer " + fileName + " Result id : "
							+ rdxResults.getId() + " ", e);
				}
			}
		}
		return fileName;
	}

	/**
	 * Assembles Info.csv in a fixed section order: software versions, sample, library, template
	 * preparation with the tube label, sequencing, assay, analysis, run, sample and control QC
	 * tables, and instrument summary. Each section builds its own StringBuilder and most catch
	 * their own errors, so one failing section leaves the others intact. Blank lines between
	 * sections come only from the appends here, not from the section builders.
	 */
	private StringBuilder createReportContent(RdxResults rdxResults,
			RdxExperimentLibraryprep rdxExperimentLibraryprep, Date completedDate) {
		StringBuilder reportDetails = new StringBuilder();
		reportDetails.append(NEW_LINE).append("Software version  Details").append(NEW_LINE);
		StringBuilder versionDetails = this.getVersionDetails();
		reportDetails.append(versionDetails);
		StringBuilder specimenDetails = this.getSpecimenDetails(rdxExperimentLibraryprep);
		reportDetails.append(specimenDetails).append(NEW_LINE).append(NEW_LINE);

		StringBuilder libraryDetails = this.getLibraryPrepDetails(rdxExperimentLibraryprep);
		reportDetails.append(libraryDetails).append(NEW_LINE);

		StringBuilder templatingKitDetails = this.getTemplatingKitDetails(rdxResults);
		reportDetails.append(templatingKitDetails);
		// The experiment is read from the library prep rather than from the result, and the assay
		// below comes from that experiment.
		RdxExperiment experiment = rdxExperimentLibraryprep.getRdxExperiment();
		reportDetails.append("Tube Label").append(SEPARATOR);
		reportDetails.append(this.valueOrNotAvailable(experiment.getTubeLabel())).append(NEW_LINE).append(NEW_LINE);

		StringBuilder sequencingKitDetails = this.getSequencingKitDetails(rdxResults);
		reportDetails.append(sequencingKitDetails).append(NEW_LINE).append(NEW_LINE);

		RdxAssay assay = experiment.getRdxAssay();

		StringBuilder assayDetails = this.getAssayDetails(assay);
		reportDetails.append(assayDetails).append(NEW_LINE).append(NEW_LINE).append(NEW_LINE).append(NEW_LINE);

		StringBuilder analysisDetails = this.appendAnalysisInfo(rdxResults, completedDate);
		reportDetails.append(analysisDetails).append(NEW_LINE).append(NEW_LINE);

		reportDetails.append(this.appendQcInformation(rdxResults));

		StringBuilder instrumentDetails = this.appendInstrumentSummaryInfo(rdxResults);
		reportDetails.append(instrumentDetails).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

		return reportDetails;
	}

	/**
	 * Adds the OT and PGM serial numbers under an Instrument Summary heading. The final PGM row
	 * has no trailing separators or newline; createReportContent adds them after this block.
	 */
	private StringBuilder appendInstrumentSummaryInfo(RdxResults rdxResults) {
		StringBuilder instrumentDetails = new StringBuilder();
		final InstrumentSummaryDto instrumentSummaryDto = this.getInstrumentSummary(rdxResults);
		try {
			instrumentDetails.append(NEW_LINE).append(NEW_LINE);
			instrumentDetails.append("Instrument Summary");
			instrumentDetails.append(NEW_LINE);
			instrumentDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			instrumentDetails.append("OT Instrument serial number");
			instrumentDetails.append(SEPARATOR);
			instrumentDetails
					.append(this.valueOrNotAvailable(instrumentSummaryDto.getoTInstrumentSerialNumber()));
			instrumentDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			instrumentDetails.append("PGM Instrument serial number");
			instrumentDetails.append(SEPARATOR);
			instrumentDetails.append(this.valueOrNotAvailable(instrumentSummaryDto
					.getPgmInstrumentSerialNumber()));

		} catch (Exception e) {
			LOGGER.error("Error while appending Instrument information" ,e);
		}
		return instrumentDetails;
	}

	/**
	 * Date and operator come from getAnalysisSection; the operator is always Auto there, and the
	 * date follows the completed, failed or given date rules of that method.
	 */
	private StringBuilder appendAnalysisInfo(RdxResults rdxResults, Date completedDate) {
		StringBuilder analysisDetails = new StringBuilder();
		AnalysisDto analysisDto = this.getAnalysisSection(rdxResults, completedDate);
		try {
			analysisDetails.append("Analysis");
			analysisDetails.append(NEW_LINE);
			analysisDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			analysisDetails.append("Date");
			analysisDetails.append(SEPARATOR);
			analysisDetails.append(this.valueOrNotAvailable(analysisDto.getDate()));
			analysisDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			analysisDetails.append("Operator");
			analysisDetails.append(SEPARATOR);
			analysisDetails.append(this.valueOrNotAvailable(analysisDto.getOperator()));
			analysisDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending Analysis info" ,e);
		}
		return analysisDetails;
	}

	/**
	 * The heading and the basic and reagent blocks are built separately, so an error in one block
	 * does not remove the other.
	 */
	private StringBuilder getAssayDetails(RdxAssay assay) {
		StringBuilder assayDetails = new StringBuilder();
		assayDetails.append("Assay Details");
		assayDetails.append(NEW_LINE);
		assayDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

		StringBuilder basicDetails = this.appendAssayBasicInfo(assay);
		assayDetails.append(basicDetails);

		StringBuilder reagentDetails = this.appendAssayReagentInfo(assay);
		assayDetails.append(reagentDetails);

		return assayDetails;
	}

	/**
	 * Writes one row per kit slot of the assay in a fixed order, with template size after the
	 * templating kit and sequencing flows last. Missing kits or values print Not Available instead
	 * of dropping the row.
	 */
	private StringBuilder appendAssayReagentInfo(RdxAssay assay) {
		StringBuilder reagentDetails = new StringBuilder();
		try {
			reagentDetails.append(NEW_LINE);
			reagentDetails.append("Reagent Information");
			reagentDetails.append(NEW_LINE);
			this.appendreagentKit(reagentDetails, "Extraction Kit", assay.getRdxKitinfoByExtractionKitId());
			this.appendreagentKit(reagentDetails, "Library Kit", assay.getRdxKitinfoByLibrarykitId());

			this.appendreagentKit(reagentDetails, "Templating Kit", assay.getRdxKitinfoByTemplatekitId());
			this.appendreagentFlowsAndTempaltingSize(reagentDetails, "Template Size", assay.getTemplatingSize());

			this.appendreagentKit(reagentDetails, "Barcode Kit", assay.getRdxKitinfoByBarcodingkitId());
			this.appendreagentKit(reagentDetails, "Sequencing Kit", assay.getRdxKitinfoBySequencingkitId());
			this.appendreagentKit(reagentDetails, "Sequencing Chip", assay.getRdxKitinfoByChipkitId());
			this.appendreagentKit(reagentDetails, "Control Kit", assay.getRdxKitinfoByControlKitId());
			this.appendreagentKit(reagentDetails, "Panel Kit", assay.getRdxKitinfoByPanelKitId());

			this.appendreagentFlowsAndTempaltingSize(reagentDetails, "Sequencing Flows", assay.getFlows());
		} catch (Exception e) {
			LOGGER.error("Error while appending assay reagent info" ,e);
		}

		return reagentDetails;
	}
	/**
	 * A null kit or a kit without a name produces Extraction Kit,Not Available,, style rows,
	 * keeping the row present for every slot.
	 */
	private void appendreagentKit(StringBuilder reagentDetails, String kitName, RdxKitinfo kitinfo) {

		String name = null;

		try {
			reagentDetails.append(kitName);
			reagentDetails.append(SEPARATOR);
			if (kitinfo != null) {
				name = kitinfo.getName();
			}

			reagentDetails.append(this.valueOrNotAvailable(name));
			reagentDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {

			LOGGER.error("Error while appending " + kitName + " info ", e);
		}

	}

	/**
	 * Converts the integer with toString, so a template size of 500 yields the row Template
	 * Size,500,, and a null yields Not Available.
	 */
	private void appendreagentFlowsAndTempaltingSize(StringBuilder reagentDetails, String name, Integer value) {
		String str = null;

		try {

			reagentDetails.append(name);
			reagentDetails.append(SEPARATOR);
			if (value != null) {
				str = value.toString();
			}
			reagentDetails.append(this.valueOrNotAvailable(str));
			reagentDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {

			LOGGER.error("Error while appending " + name + " info ", e);
		}

	}

	/**
	 * The Created On row is written only when the assay has a creation date, unlike the other
	 * rows, which fall back to Not Available.
	 */
	private StringBuilder appendAssayBasicInfo(RdxAssay assay) {
		StringBuilder basicDetails = new StringBuilder();
		try {
			basicDetails.append("Name");
			basicDetails.append(SEPARATOR);
			basicDetails.append(this.valueOrNotAvailable(assay.getAssayName()));
			basicDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			basicDetails.append("Application");
			basicDetails.append(SEPARATOR);
			basicDetails.append(this.valueOrNotAvailable(assay.getApplication()));
			basicDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			basicDetails.append("Created By ");
			basicDetails.append(SEPARATOR);
			basicDetails.append(this.valueOrNotAvailable(assay.getCreatedBy()));
			basicDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		if (null != assay.getCreatedDate()) {
				basicDetails.append("Created On");
				basicDetails.append(SEPARATOR);
				basicDetails.append(DateFormater.formatDate_YYYY_MM_dd_HH_mm(assay.getCreatedDate()));
				basicDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		}
		} catch (Exception e) {
			LOGGER.error("Error while appending basic info of assay" ,e);
		}
		return basicDetails;
	}

	/**
	 * The sequencing DTO is built once and shared by the run, kit and chip blocks, so all three
	 * describe the same experiment kit and first chip.
	 */
	private StringBuilder getSequencingKitDetails(RdxResults rdxResults) {
		final StringBuilder sequencingDetails = new StringBuilder();
		final SequenceKitInfoReportDto sequenceKitInfoReportDto = this.getSequencingKitInfoReportDtoList(rdxResults);
		sequencingDetails.append("Sequencing");
		sequencingDetails.append(NEW_LINE);
		sequencingDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		StringBuilder pgmDetails = this.appendingPgmDeatils(sequenceKitInfoReportDto);
		sequencingDetails.append(pgmDetails);

		StringBuilder seqKitDetails = this.appendSeqInfo(sequenceKitInfoReportDto);
		sequencingDetails.append(seqKitDetails);

		StringBuilder chipKitDetails = this.appendchipKitInfo(sequenceKitInfoReportDto);
		sequencingDetails.append(chipKitDetails);

		return sequencingDetails;
	}

	/**
	 * Start, completion and operator come from the experiment log parsed in
	 * getSequencingKitInfoReportDtoList; unparsed or missing values show Not Available.
	 */
	private StringBuilder appendingPgmDeatils(SequenceKitInfoReportDto sequenceKitInfoReportDto) {
		StringBuilder pgmDetails = new StringBuilder();
		try {
			pgmDetails.append("Start Date");
			pgmDetails.append(SEPARATOR);
			pgmDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getStartDate()));
			pgmDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			pgmDetails.append("Completion Date");
			pgmDetails.append(SEPARATOR);
			pgmDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getCompletionDate()));
			pgmDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			pgmDetails.append("Operator");
			pgmDetails.append(SEPARATOR);
			pgmDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getOperator()));
			pgmDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending pgm deatils :" ,e);
		}
		return pgmDetails;
	}

	/**
	 * Six chip rows; the chip name always has a value because getSequencingKitInfoReportDtoList
	 * falls back to the chip kit type, while the barcode and manufacture fields come from the
	 * first chip record only.
	 */
	private StringBuilder appendchipKitInfo(SequenceKitInfoReportDto sequenceKitInfoReportDto) {
		StringBuilder chipKitDetails = new StringBuilder();
		try {
			chipKitDetails.append("Chip");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getChip()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			chipKitDetails.append("Chip Barcode (Top)");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getChipBarcode()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			chipKitDetails.append("Chip Barcode (Bottom)");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getBottomBarcode()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			chipKitDetails.append("Chip Manufacture Code/Number");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getChipManufactureNumber()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			chipKitDetails.append("Chip Manufacturing Date");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getChipManufacturingDate()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			chipKitDetails.append("Chip Serial Number");
			chipKitDetails.append(SEPARATOR);
			chipKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getChipSerialNumber()));
			chipKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending chip kit info : " ,e);
		}
		return chipKitDetails;
	}

	private StringBuilder appendSeqInfo(SequenceKitInfoReportDto sequenceKitInfoReportDto) {
		StringBuilder seqKitDetails = new StringBuilder();
		try {
			seqKitDetails.append("Kit Name");
			seqKitDetails.append(SEPARATOR);
			seqKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getKitname()));
			seqKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			seqKitDetails.append("Kit Barcode");
			seqKitDetails.append(SEPARATOR);
			seqKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getKitbarcode()));
			seqKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			seqKitDetails.append("Part Number");
			seqKitDetails.append(SEPARATOR);
			seqKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getPartnumber()));
			seqKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			seqKitDetails.append("Expiration Date");
			seqKitDetails.append(SEPARATOR);
			seqKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getExpirationDate()));
			seqKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			seqKitDetails.append("Lot Number");
			seqKitDetails.append(SEPARATOR);
			seqKitDetails.append(this.valueOrNotAvailable(sequenceKitInfoReportDto.getLotNumber()));
			seqKitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending Sequencing kit info:" , e);
		}
		return seqKitDetails;
	}

	/**
	 * Template preparation block: OT run times and operator first, then the templating kit rows,
	 * all from getTemplateKitInfoReportDtoList.
	 */
	private StringBuilder getTemplatingKitDetails(RdxResults rdxResults) {
		final StringBuilder templatingKitDetails = new StringBuilder();
		final TemplateKitInfoRerportDto templateKitInfoRerportDto = this.getTemplateKitInfoReportDtoList(rdxResults);
		try {

			templatingKitDetails.append("Template Preparation");
			templatingKitDetails.append(NEW_LINE);
			templatingKitDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			StringBuilder otDetails = this.appendOtDetails(templateKitInfoRerportDto);
			templatingKitDetails.append(otDetails);
			StringBuilder templatingDetails = this.appendTemplatingKitInfo(templateKitInfoRerportDto);
			templatingKitDetails.append(templatingDetails);
		} catch (Exception e) {
			LOGGER.error("Error while getting Templating info" ,e);
		}

		return templatingKitDetails;
	}

	private StringBuilder appendTemplatingKitInfo(TemplateKitInfoRerportDto templateKitInfoRerportDto) {
		StringBuilder templatingDetails = new StringBuilder();
		try {
			templatingDetails.append("Kit Name");
			templatingDetails.append(SEPARATOR);
			templatingDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getKitname()));
			templatingDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			templatingDetails.append("Kit Barcode");
			templatingDetails.append(SEPARATOR);
			templatingDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getKitbarcode()));
			templatingDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			templatingDetails.append("Part Number");
			templatingDetails.append(SEPARATOR);
			templatingDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getPartnumber()));
			templatingDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			templatingDetails.append("Expiration Date");
			templatingDetails.append(SEPARATOR);
			templatingDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getExpirationDate()));
			templatingDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			templatingDetails.append("Lot Number");
			templatingDetails.append(SEPARATOR);
			templatingDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getLotnumber()));
			templatingDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending templating info" , e);
		}

		return templatingDetails;
	}

	/**
	 * Start and completion dates are already formatted strings in the DTO; absent times appear as
	 * Not Available.
	 */
	private StringBuilder appendOtDetails(TemplateKitInfoRerportDto templateKitInfoRerportDto) {
		StringBuilder otDetails = new StringBuilder();
		try {
			otDetails.append("Start Date");
			otDetails.append(SEPARATOR);
			otDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getStartdate()));
			otDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			otDetails.append("Completion Date");
			otDetails.append(SEPARATOR);
			otDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getEnddate()));
			otDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			otDetails.append("Operator");
			otDetails.append(SEPARATOR);
			otDetails.append(this.valueOrNotAvailable(templateKitInfoRerportDto.getOperator()));
			otDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending OT information :", e);
		}
		return otDetails;
	}

	/**
	 * Method to build LibraryInfo
	 * 
	 * @param rdxExperimentLibraryprep
	 */
	private StringBuilder getLibraryPrepDetails(final RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		final StringBuilder libraryPrepDetails = new StringBuilder();
		try {
			libraryPrepDetails.append("Library Details");
			libraryPrepDetails.append(NEW_LINE);
			libraryPrepDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			// A null library prep throws here and is caught below, leaving only the Library
			// Details heading in the report.
			final RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
			final Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
			StringBuilder libraryDetails;
			for (final RdxLibrary rdxLibrary : rdxLibraries) {
				libraryDetails = this.getLibraryDetails(rdxLibrary);
				libraryPrepDetails.append(libraryDetails);
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting Library Details ", e);
		}
		return libraryPrepDetails;
	}

	/**
	 * Writes name, type, the library kit rows parsed from the kit barcode, and the DNA barcode id,
	 * then a blank line separating libraries. An exception part way through keeps the rows already
	 * appended for that library.
	 */
	private StringBuilder getLibraryDetails(RdxLibrary rdxLibrary) {
		StringBuilder libraryDetails = new StringBuilder();
		try {
			String barcode = rdxLibrary.getLibraryKitBarcode();

			libraryDetails.append("Library Name");
			libraryDetails.append(SEPARATOR);
			libraryDetails.append(this.valueOrNotAvailable(rdxLibrary.getLibraryName()));
			libraryDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libraryDetails.append("Library Type");
			libraryDetails.append(SEPARATOR);
			libraryDetails.append(this.valueOrNotAvailable(rdxLibrary.getLibraryType()));
			libraryDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			// The kit rows are derived from the barcode string alone, not from stored kit records.
			final LibraryKitInfoReportDto libraryKitInfoReportDto = this.getLibraryKitInfoReportDtoList(barcode);
			StringBuilder libkitDetails = this.appendLibraryDetails(libraryKitInfoReportDto);
			libraryDetails.append(libkitDetails);
			libraryDetails.append("Barcode Id");
			libraryDetails.append(SEPARATOR);
			libraryDetails.append(this.valueOrNotAvailable(rdxLibrary.getRdxDnabarcode().getIdStr()));
			libraryDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libraryDetails.append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending library details " ,e);
		}

		return libraryDetails;
	}

	private StringBuilder appendLibraryDetails(LibraryKitInfoReportDto libraryKitInfoReportDto) {
		StringBuilder libkitDetails = new StringBuilder();
		try {
			libkitDetails.append("Library Kit Barcode");
			libkitDetails.append(SEPARATOR);
			libkitDetails.append(this.valueOrNotAvailable(libraryKitInfoReportDto.getKitbarcode()));
			libkitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libkitDetails.append("Kit Name");
			libkitDetails.append(SEPARATOR);
			libkitDetails.append(this.valueOrNotAvailable(libraryKitInfoReportDto.getKitname()));
			libkitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libkitDetails.append("Part Number");
			libkitDetails.append(SEPARATOR);
			libkitDetails.append(this.valueOrNotAvailable(libraryKitInfoReportDto.getPartnumber()));
			libkitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libkitDetails.append("Expiration Date");
			libkitDetails.append(SEPARATOR);
			libkitDetails.append(this.valueOrNotAvailable(libraryKitInfoReportDto.getExpirationDate()));
			libkitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			libkitDetails.append("Lot Number");
			libkitDetails.append(SEPARATOR);
			libkitDetails.append(this.valueOrNotAvailable(libraryKitInfoReportDto.getLotnumber()));
			libkitDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
		} catch (Exception e) {
			LOGGER.error("Error while appending library kit barcode", e);
		}
		return libkitDetails;
	}

	/**
	 * Builds the specimen details
	 * 
	 * @param rdxExperimentLibraryprep
	 * @return StringBuilder
	 */
	private StringBuilder getSpecimenDetails(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		StringBuilder specimenDetails = new StringBuilder();
		try {
			final String serverMode = this.utilService.getServerMode();

			final RdxSpecimen rdxSpecimen = rdxExperimentLibraryprep.getRdxSpecimen();

			// Six blank lines separate the version block, which ends without a gap, from the
			// sample heading.
			specimenDetails.append(NEW_LINE).append(NEW_LINE).append(NEW_LINE).append(NEW_LINE).append(NEW_LINE)
					.append(NEW_LINE);
			specimenDetails.append("Sample Details");
			specimenDetails.append(NEW_LINE);
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			specimenDetails.append("Sample ID");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getSpecimenId()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			if (!APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				// Not Research Use Only
				specimenDetails.append("Patient ID");
				specimenDetails.append(SEPARATOR);
				specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getPatientId()));
				specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

				specimenDetails.append("Birth Date");
				specimenDetails.append(SEPARATOR);
				specimenDetails.append(DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxSpecimen.getDateOfBirth()));
				specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

				specimenDetails.append("Ordering physician");
				specimenDetails.append(SEPARATOR);
				specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getOrderingPhysician()));
				specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			}
			specimenDetails.append("Collection Date");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxSpecimen.getCollectionDate()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			specimenDetails.append("Sample Source");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getSpecimenSource()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			specimenDetails.append("Sample Condition");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getSpecimenCondition()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			specimenDetails.append("Reference Interval");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getReferenceInterval()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			specimenDetails.append("Gender");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getGender()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			specimenDetails.append("Sample Type");
			specimenDetails.append(SEPARATOR);
			specimenDetails.append(this.valueOrNotAvailable(rdxSpecimen.getSampleType()));
			specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);

			if (null != rdxSpecimen.getTumorCellularity()) {
				specimenDetails.append("Percentage cellularity");
				specimenDetails.append(SEPARATOR);
				specimenDetails.append(rdxSpecimen.getTumorCellularity());
				specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			}
			if (null != rdxSpecimen.getNecrosis()) {
				specimenDetails.append("Percentage Necrosis");
				specimenDetails.append(SEPARATOR);
				specimenDetails.append(rdxSpecimen.getNecrosis());
				specimenDetails.append(SEPARATOR).append(SEPARATOR).append(NEW_LINE);
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting specimen Details :", e);
		}

		return specimenDetails;
	}

	/**
	 * Run, sample and control QC tables are fetched and appended in that order; each fetch catches
	 * its own errors, so a failed one contributes nothing, not even its heading.
	 */
	private StringBuilder appendQcInformation(RdxResults rdxResults) {
		StringBuilder qcMatricDetails = new StringBuilder();
		StringBuilder runQcMatricDetails = this.appendRunQcInformation(rdxResults);
		qcMatricDetails.append(runQcMatricDetails);
		StringBuilder sampleQcMatricDetails = this.appendSampleQcInformation(rdxResults);
		qcMatricDetails.append(sampleQcMatricDetails);
		StringBuilder controlQcMatricDetails = this.appendControlQcInformation(rdxResults);
		qcMatricDetails.append(controlQcMatricDetails);

		return qcMatricDetails;
	}

	/**
	 * On any exception the empty builder is returned, so the Control QC heading is left out along
	 * with its rows.
	 */
	private StringBuilder appendControlQcInformation(final RdxResults rdxResults) {
		final StringBuilder qcMatricDetails = new StringBuilder();
		List<QCMetricsWrapperDto> qcs;
		try {
			qcs = this.dataService.getQCReport(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC
					.getValue());
			LOGGER.info("Control QC's " + qcs);
			return this.appendQcInformation(qcs, "Control QC Evaluation Metrics");
		} catch (Exception e) {
			LOGGER.error("Error while getting controlqc infromation ", e);
		}
		return qcMatricDetails;
	}

	/**
	 * The heading is always written, even for a null or empty list. Each wrapper adds a blank
	 * line, its title, the column header line and one name,value,range,status row per metric.
	 * Cosmic metrics print their string value and threshold, others the numeric value and
	 * reference range. An exception inside a wrapper keeps the rows already written and moves on
	 * to the next wrapper.
	 */
	private StringBuilder appendQcInformation(List<QCMetricsWrapperDto> qcs, String heading) {
		StringBuilder qcMatricDetails = new StringBuilder();
		qcMatricDetails.append(NEW_LINE).append(NEW_LINE);
		qcMatricDetails.append(heading).append(NEW_LINE);
		QCMetricsDto dto;
		QCMetricsWrapperDto wrapperDto;
		if (qcs != null && !qcs.isEmpty()) {
			for (final Iterator<QCMetricsWrapperDto> iterator = qcs.iterator(); iterator.hasNext();) {
				try {
					wrapperDto = iterator.next();
					final String title = wrapperDto.getTitle();
					// create header for each section
					this.appendHeaderLine(title, qcMatricDetails);
					final List<QCMetricsDto> list = wrapperDto.getData();
					for (final Iterator<QCMetricsDto> dtoIterator = list.iterator(); dtoIterator.hasNext();) {
						dto = dtoIterator.next();
						qcMatricDetails.append(dto.getMetricName());
						qcMatricDetails.append(SEPARATOR);
						if (dto.isIscosmic()) {
							this.appendCosmicValue(qcMatricDetails, dto.getStrValue(), dto.getStrThreshold());
						} else {
							// StringBuilder.append(Double) uses Double.toString, so 12000000.0 is
							// written as 1.2E7 and 5 as 5.0.
							this.appendNonCosmicValue(qcMatricDetails, dto.getValue(), dto.getReferenceRange());
						}
						this.getqcStatus(qcMatricDetails, dto.getqCStatus());
						qcMatricDetails.append(NEW_LINE);
					}

				} catch (Exception e) {
					LOGGER.error("Error while getting qc info ", e);
				}
			}
		}
		return qcMatricDetails;
	}

	/**
	 * A null status is written as Failed, so a metric without a status never shows as passing.
	 */
	private void getqcStatus(StringBuilder qcMatricDetails, String qcStatus) {
		qcMatricDetails.append(SEPARATOR);
		if (qcStatus != null) {
			qcMatricDetails.append(qcStatus);
		} else {
			qcMatricDetails.append("Failed");
		}
	}

	/**
	 * A null value or range leaves its cell empty but still writes the separator, keeping every
	 * row at four cells.
	 */
	private void appendNonCosmicValue(StringBuilder qcMatricDetails, Double value, String referenceRange) {
		if (value != null) {
			qcMatricDetails.append(value);
		}
		qcMatricDetails.append(SEPARATOR);
		if (referenceRange != null) {
			qcMatricDetails.append(referenceRange);
		}
	}

	private void appendCosmicValue(StringBuilder qcMatricDetails, String strValue, String strThreshold) {
		if (null != strValue) {
			qcMatricDetails.append(strValue);
		}
		qcMatricDetails.append(SEPARATOR);
		if (null != strThreshold) {
			qcMatricDetails.append(strThreshold);
		}
	}

	/**
	 * Each table starts with a blank line, the optional title, another blank line and the fixed
	 * header Metric Name,Value,Reference Range,QC Status.
	 */
	private void appendHeaderLine(String title, StringBuilder qcMatricDetails) {
		qcMatricDetails.append(NEW_LINE);

		if (!ValidationUtils.isNullOrEmpty(title)) {
			qcMatricDetails.append(title);
		}
		qcMatricDetails.append(NEW_LINE).append(NEW_LINE);

		qcMatricDetails.append("Metric Name");
		qcMatricDetails.append(SEPARATOR);
		qcMatricDetails.append("Value");
		qcMatricDetails.append(SEPARATOR);
		qcMatricDetails.append("Reference Range");
		qcMatricDetails.append(SEPARATOR);
		qcMatricDetails.append("QC Status");
		qcMatricDetails.append(NEW_LINE);
	}

	private StringBuilder appendSampleQcInformation(final RdxResults rdxResults) {
		final StringBuilder qcMatricDetails = new StringBuilder();
		List<QCMetricsWrapperDto> qcs;
		try {
			qcs = this.dataService.getQCReport(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue());
			LOGGER.info("Sample QC's " + qcs);

			return this.appendQcInformation(qcs, "Sample QC Evaluation Metrics");
		} catch (Exception e) {
			LOGGER.error("Error while getting Run QC infromation ", e);
		}
		return qcMatricDetails;
	}

	private StringBuilder appendRunQcInformation(final RdxResults rdxResults) {
		final StringBuilder qcMatricDetails = new StringBuilder();
		List<QCMetricsWrapperDto> qcs;
		try {
			qcs = this.dataService.getQCReport(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue());
			LOGGER.info("Run QC's " + qcs);

			return this.appendQcInformation(qcs, "Run QC Evaluation Metrics");
		} catch (Exception e) {
			LOGGER.error("Error while getting Run QC infromation ", e);
		}

		return qcMatricDetails;
	}

	/**
	 * Method to Return ">=" or "<="
	 * 
	 * @param title
	 * @param referenceValue
	 */
	private String getSign_LT_GT(String title, Double referenceValue) {
		String sign = "";
		if (null != title) {
			if ("DNA NTC".equalsIgnoreCase(title) || "RNA NTC".equalsIgnoreCase(title)) {
				if (ValidationUtils.isNumericWithDot(referenceValue.toString())) {
					sign = "<=";
				}
			} else {
				if (ValidationUtils.isNumericWithDot(referenceValue.toString())) {
					sign = ">=";
				}
			}

		} else {
			if (ValidationUtils.isNumericWithDot(referenceValue.toString())) {
				sign = ">=";
			}
		}

		return sign;
	}

	/**
	 * Null and empty strings both become Not Available; any other value, including blanks that
	 * ValidationUtils accepts, passes through unchanged.
	 */
	private String valueOrNotAvailable(String value) {
		String available = "";
		if (ValidationUtils.isNullOrEmpty(value)) {
			available = NOT_AVAILABLE;
		} else {
			available = value;
		}
		return available;
	}

	/**
	 * Returns an empty string when no config row has the given name, so the version row shows an
	 * empty value rather than Not Available.
	 */
	private String getGlobalConfigVersion(String name) {
		String value = "";
		final RdxGlobalconfig rdxGlobalconfig = this.globalConfigDAO.getGlobalconfigByName(name);
		if (rdxGlobalconfig != null) {
			value = rdxGlobalconfig.getValue();
		}
		return value;
	}

	/**
	 * Copies file from source to destination
	 * 
	 * @param sourceFileNameSet
	 * @param sourceDestFileNameMap
	 * @return true if at least one file was copied
	 */
	private boolean copyFile(final Set<String> sourceFileNameSet, final Map<String, String> sourceDestFileNameMap,
			final String finalDestinationPath) {
		File srcFile;
		boolean isCopied = false;
		for (final String sourceFileName : sourceFileNameSet) {
			String sourceFilePath = sourceFileName;
			final String destinationFolderPath = sourceDestFileNameMap.get(sourceFileName);
			LOGGER.info("source path :" + sourceFilePath + " : destination path:" + destinationFolderPath);
			if (!ValidationUtils.isNullOrEmpty(sourceFilePath)
					&& !ValidationUtils.isNullOrEmpty(destinationFolderPath)) {
				try {
					srcFile = new File(sourceFilePath);
					if (srcFile != null && srcFile.exists()) {
						FileUtils.copyFile(srcFile, new File(destinationFolderPath));
						isCopied = true;
						LOGGER.info("Copy Success : Source file : " + sourceFilePath + " Destination File : "
								+ destinationFolderPath);

					} else {
						LOGGER.info("File does not exists : " + sourceFilePath);
						// The file name is derived only for the log line; no placeholder file is
						// written.
						final String missingfile = destinationFolderPath
								.substring(destinationFolderPath.lastIndexOf(File.separator) + 1);
						LOGGER.info("Create new file with missing details: " + missingfile);

					}
				} catch (IOException e) {
					LOGGER.error("ERROR ", e);
				} catch (Exception e) {
					LOGGER.error("ERROR ", e);
				}

			}

		}
		return isCopied;
	}

	/**
	 * Builds the library kit info from the library kit barcode.
	 * 
	 * @param barcode
	 * @return kitInfo
	 */
	private LibraryKitInfoReportDto getLibraryKitInfoReportDtoList(final String barcode) {
		final LibraryKitInfoReportDto libraryKitReportDto = new LibraryKitInfoReportDto();
		try {
			if (null != barcode) {
				libraryKitReportDto.setKitbarcode(barcode);
				// if matches pattern then it will have part number, lot number and expiry date
				// populate them and update in the DTO
				if (this.barcodeValidationUtil.IsValidePattern(barcode, ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue())) {
					final Map<String, String> map = this.barcodeValidationUtil.getInfoFromBarcode(barcode,
							ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue());

					if (map.containsKey(BarcodeInfo.PartNumber.getValue())) {
						final String partNumber = map.get(BarcodeInfo.PartNumber.getValue());
						libraryKitReportDto.setPartnumber(partNumber);
					}
					if (map.containsKey(BarcodeInfo.LotNumber.getValue())) {
						final String lotNumber = map.get(BarcodeInfo.LotNumber.getValue());

						libraryKitReportDto.setLotnumber(lotNumber);
					}
					if (map.containsKey(BarcodeInfo.ExpirationDate.getValue())) {
						final String expireDateStr = map.get(BarcodeInfo.ExpirationDate.getValue());
						// Expiration in the barcode is read as yyMMdd; SimpleDateFormat places a
						// two-digit year within 80 years before and 20 years after the current
						// date. A parse error leaves the expiration unset.
						final DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
						Date expiryDate = null;
						try {
							expiryDate = dateFormat.parse(expireDateStr);
							libraryKitReportDto.setExpirationDate(DateFormater
									.formatDate_YYYY_MM_dd_HH_mm(expiryDate));
						} catch (ParseException e) {
							LOGGER.error("Error: ", e);
						}

					}
				}
				libraryKitReportDto.setKitname("Library Kit");

			}

		} catch (Exception e) {
			LOGGER.error("Error while getting library kit info", e);
		}
		return libraryKitReportDto;
	}

	/**
	 * Create {@link TemplateKitInfoRerportDto} with available infromation
	 * 
	 * @param rdxResults
	 * @return TemplateKitInfoRerportDto
	 */
	private TemplateKitInfoRerportDto getTemplateKitInfoReportDtoList(RdxResults rdxResults) {

		final TemplateKitInfoRerportDto templateKitInfoRerportDto = new TemplateKitInfoRerportDto();
		final RdxExperiment rdxExperiment = rdxResults.getRdxExperiment();
		try {
			if (null != rdxExperiment.getOneTouchStartTime()) {
				String date = DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperiment.getOneTouchStartTime());
				LOGGER.info("OT Strart Time : " + date);
				templateKitInfoRerportDto.setStartdate(DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperiment
						.getOneTouchStartTime()));
			}

			if (null != rdxExperiment.getOneTouchEndTime()) {
				String date = DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperiment.getOneTouchEndTime());
				LOGGER.info("OT End Time : " + date);
				templateKitInfoRerportDto.setEnddate(DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperiment
						.getOneTouchEndTime()));
			}
			if (null != rdxExperiment.getOneTouchOperator()) {
				templateKitInfoRerportDto.setOperator(rdxExperiment.getOneTouchOperator());
			}

			// If an earlier step throws, the catch below returns the DTO with whatever fields were
			// already set.
			final Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment.getRdxExperimentkits();
			// looking for templating kit;
			for (final RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
				if (rdxExperimentkit.getRdxAllowedKitTypes().getValue()
						.equalsIgnoreCase(ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue())) {
					templateKitInfoRerportDto.setKitname(rdxExperimentkit.getRdxAllowedKitTypes().getDisplayValue());
					if (null != rdxExperimentkit.getPartNumber()) {
						templateKitInfoRerportDto.setPartnumber(rdxExperimentkit.getPartNumber());
					}
					if (null != rdxExperimentkit.getBarcode()) {
						templateKitInfoRerportDto.setKitbarcode(rdxExperimentkit.getBarcode());
					}
					if (null != rdxExperimentkit.getLotNumber()) {
						templateKitInfoRerportDto.setLotnumber(rdxExperimentkit.getLotNumber());
					}
					if (null != rdxExperimentkit.getExpiryDate()) {
						String date = DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperimentkit.getExpiryDate());
						LOGGER.info("templating kit Expiration : " + date);
						templateKitInfoRerportDto.setExpirationDate(DateFormater
								.formatDate_YYYY_MM_dd_HH_mm(rdxExperimentkit.getExpiryDate()));
					}
					break;

				}
			}
		} catch (Exception e) {
			LOGGER.error("Error ", e);
		}

		return templateKitInfoRerportDto;

	}

	/**
	 * Create {@link SequenceKitInfoReportDto} with available infromation
	 * 
	 * @param rdxResults
	 * @return SequenceKitInfoReportDto
	 */
	private SequenceKitInfoReportDto getSequencingKitInfoReportDtoList(RdxResults rdxResults) {
		// Run details come from the experiment log, kit details from the first sequencing-type
		// experiment kit, and chip details from the assay and the first chip record. The two parts
		// are in separate try blocks, so a failure in log or kit parsing still leaves chip details
		// filled.
		final SequenceKitInfoReportDto	sequenceKitInfoReportDto	= new SequenceKitInfoReportDto();
		final RdxExperiment				rdxExperiment				= rdxResults.getRdxExperiment();
		final Set<RdxExperimentkit>		rdxExperimentkits			= rdxExperiment.getRdxExperimentkits();

		try {
			// set pgm date related details like startime, endtime, operator
			final Gson gson = new Gson();
			// Gson reads the log JSON into a raw HashMap, where JSON numbers become Double and
			// nested objects become maps, so the declared String value type is not checked at
			// runtime.
			final Map<String, String> objLogs = gson.fromJson(rdxExperiment.getLog(), HashMap.class);

			final String startTime = ObjectConversionUtil.getPgmStartTime(objLogs);
			if (null != startTime) {
				LOGGER.info("PGM Strart Time : " + startTime);
				sequenceKitInfoReportDto.setStartDate(startTime);
			}
			final String endTime = ObjectConversionUtil.getPgmEndTime(objLogs);
			if (null != endTime) {
				LOGGER.info("PGM END Time : " + endTime);
				sequenceKitInfoReportDto.setCompletionDate(endTime);
			}
			final String operator = ObjectConversionUtil.getPgmOperator(objLogs);
			if (null != operator) {
				sequenceKitInfoReportDto.setOperator(operator);
			}

			// set sequencing kit details
			for (final RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
				// getting rdxAllowed kit as sequencing kit
				if (rdxExperimentkit.getRdxAllowedKitTypes().getValue()
						.equalsIgnoreCase(ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue())) {
					sequenceKitInfoReportDto.setKitname(rdxExperimentkit.getRdxAllowedKitTypes().getDisplayValue());

					if (null != rdxExperimentkit.getBarcode()) {
						sequenceKitInfoReportDto.setKitbarcode(rdxExperimentkit.getBarcode());
					}
					if (null != rdxExperimentkit.getPartNumber()) {
						sequenceKitInfoReportDto.setPartnumber(rdxExperimentkit.getPartNumber());
					}
					if (null != rdxExperimentkit.getLotNumber()) {
						sequenceKitInfoReportDto.setLotNumber(rdxExperimentkit.getLotNumber());
					}

					if (null != rdxExperimentkit.getExpiryDate()) {
						String date = DateFormater.formatDate_YYYY_MM_dd_HH_mm(rdxExperimentkit.getExpiryDate());
						LOGGER.info("Sequencing kit Expiration : " + date);
						sequenceKitInfoReportDto.setExpirationDate(DateFormater
								.formatDate_YYYY_MM_dd_HH_mm(rdxExperimentkit.getExpiryDate()));
					}
					break;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error : ", e);
		}
		// get Chip kit details
		try {
			final RdxAssay assay = rdxExperiment.getRdxAssay();
			// When the assay has no chip kit name, the chip kit type's own value is shown instead
			// of Not Available.
			if (assay.getRdxKitinfoByChipkitId() != null && assay.getRdxKitinfoByChipkitId().getName() != null) {
				sequenceKitInfoReportDto.setChip(assay.getRdxKitinfoByChipkitId().getName());
			} else {
				sequenceKitInfoReportDto.setChip(ALLOWED_KIT_TYPES.CHIP_KIT.getValue());
			}
			final Set<RdxExperimentchips> rdxExperimentchipses = rdxExperiment.getRdxExperimentchipses();

			// Only the first chip record in the set's iteration order is read; the break ends the
			// loop after it.
			for (final Iterator<RdxExperimentchips> iterator = rdxExperimentchipses.iterator(); iterator.hasNext();) {

				final RdxExperimentchips rdxExperimentchips = iterator.next();

				if (null != rdxExperimentchips.getTopChipBarcode()) {
					sequenceKitInfoReportDto.setChipBarcode(rdxExperimentchips.getTopChipBarcode());
				}
				if (null != rdxExperimentchips.getManufacturingNo()) {
					sequenceKitInfoReportDto.setChipManufactureNumber(rdxExperimentchips.getManufacturingNo());
				}
				if (null != rdxExperimentchips.getManufactureDate()) {
					sequenceKitInfoReportDto.setChipManufacturingDate(DateFormater
							.formatDate_YYYY_MM_dd_HH_mm(rdxExperimentchips.getManufactureDate()));
				}
				if (null != rdxExperimentchips.getSerialNo()) {
					sequenceKitInfoReportDto.setChipSerialNumber(rdxExperimentchips.getSerialNo());
				}
				if (null != rdxExperimentchips.getBottomChipBarcode()) {
					sequenceKitInfoReportDto.setBottomBarcode(rdxExperimentchips.getBottomChipBarcode());
				}
				break;
			}
		} catch (Exception e) {
			LOGGER.error("Error : ", e);
		}

		return sequenceKitInfoReportDto;

	}

	/**
	 * Gets the OT and PGM details and fill it in {@link InstrumentSummaryDto}
	 * 
	 * @param rdxResults
	 * @return InstrumentSummaryDto
	 */
	private InstrumentSummaryDto getInstrumentSummary(RdxResults rdxResults) {
		final InstrumentSummaryDto instrumentSummaryDto = new InstrumentSummaryDto();

		try {
			final Set<RdxRigresults> rdxRigresultses = rdxResults.getRdxRigresultses();

			// loop to set OT and PGM
			if (!rdxRigresultses.isEmpty()) {
				for (final RdxRigresults rdxRigresults : rdxRigresultses) {
					RdxRig rdxRig = rdxRigresults.getRdxRig();
					if (null != rdxRig) {
						final RdxRigTypes rdxRigTypes = rdxRig.getRdxRigTypes();
						if ("OT".equals(rdxRigTypes.getValue())) {
							instrumentSummaryDto.setoTInstrumentSerialNumber(rdxRig.getSerial() != null ? rdxRig
									.getSerial() : "");
						}
					}

				}
			}
			if (rdxResults.getRdxExperiment().getPgmName() != null) {
				RdxRig rig = rigDAO.getByName(rdxResults.getRdxExperiment().getPgmName());
				instrumentSummaryDto.setPgmInstrumentSerialNumber(rig.getSerial() != null ? rig.getSerial() : "");
			}

		} catch (Exception e) {
			LOGGER.error("Error while getting instrument info", e);
		}

		return instrumentSummaryDto;
	}

	/**
	 * Sets the date of Verified/Failed of analysis and the operator
	 * 
	 * @param rdxResults
	 * @param completedDate
	 * @return AnalysisDto
	 */
	private AnalysisDto getAnalysisSection(RdxResults rdxResults, Date completedDate) {
		final AnalysisDto analysisDto = new AnalysisDto();
		try {
			// set default to auto
			analysisDto.setOperator("Auto");

			final Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
			RdxExperimentLibraryprep rdxExperimentLibraryprep;
			Analysis analysis;
			if (rdxExperimentLibrarypreps != null && !rdxExperimentLibrarypreps.isEmpty()) {
				for (final Iterator<RdxExperimentLibraryprep> iterator = rdxExperimentLibrarypreps.iterator(); iterator
						.hasNext();) {
					rdxExperimentLibraryprep = iterator.next();
					analysis = rdxExperimentLibraryprep.getAnalysis();
					if (analysis != null) {
						if (completedDate == null) {
							if (analysis.getCompletedOn() != null) {
								analysisDto.setDate(DateFormater.formatDate_YYYY_MM_dd_HH_mm(analysis.getCompletedOn()));
							} else if (analysis.getFailedOn() != null) {
								analysisDto.setDate(DateFormater.formatDate_YYYY_MM_dd_HH_mm(analysis.getFailedOn()));
							}
							// break through iterator for any successful or failed result
							break;
						}
						analysisDto.setDate(DateFormater.formatDate_YYYY_MM_dd_HH_mm(completedDate));
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting analysis info", e);
		}

		return analysisDto;
	}

	/**
	 * Formats as MM/dd/yyyy; a null date gives an empty string.
	 */
	public static String formatIntrumentDate(Date source) {
		if (source != null) {
			final DateFormat dateFormater = new SimpleDateFormat("MM/dd/yyyy");
			return dateFormater.format(source);
		}
		return "";
	}

	/**
	 * The pattern takes a one- or two-digit minute field. An unparseable string is logged and
	 * gives null, and a null source throws inside parse and is caught by the second catch, also
	 * giving null.
	 */
	public static Date parseIntrumentDate(String source) {
		Date date = null;

		final DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:m:ss");
		try {
			date = dateFormater.parse(source);
		} catch (ParseException e) {
			LOGGER.error("Date Parsing error ", e);
		} catch (Exception e) {
			LOGGER.error("ERROR ", e);
		}

		return date;
	}

	/**
	 * Builds the list of downloadable files actually present in the destination folder. Unlike
	 * copyOutputFiles, the key uses the analysis's own status. A folder file is listed when its
	 * name equals a descriptor name after token expansion, the descriptor is downloadable and the
	 * CNV rule allows it. Each folder file produces at most one entry, in the order listFiles
	 * returns. A missing folder gives an empty list.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<SignedOffFilesDto> getFileList(Integer resultId) {
		// validation need to be added for resuls contains more than one library Kit
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
		// get first element of Rdx Results
		if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
			rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
		}
		final List<SignedOffFilesDto> files = new ArrayList<SignedOffFilesDto>();
		if (null != rdxExperimentLibraryprep) {
			final String assayType = rdxExperimentLibraryprep.getRdxAssay().getIr40Workflow()
					.getWorkflowApplicationType().getApplicationType();
			String version = rdxExperimentLibraryprep.getRdxAssay().getMgVersion().getVersionName();
			final String status = rdxExperimentLibraryprep.getAnalysis().getStatus();
			final String appMode = this.utilService.getServerMode();

			if (assayType.equalsIgnoreCase(APPLICATION_TYPE.VERIFICATION.getValue())) {
				version = "00";
			}
			final RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
			final String key = assayType + "-" + version + "-" + status + "-" + appMode;
			CopyDownloadFileDetails copyDownloadFileDetails;
			final Map<String, List<CopyDownloadFileDetails>> filesMap = this.copyDownloadFileUtil.getFilesDetails();
			final Set<Entry<String, List<CopyDownloadFileDetails>>> filesEntrySet = filesMap.entrySet();
			List<CopyDownloadFileDetails> fileListToBeDownload = new ArrayList<>();

			final String libPrepId = AnalysisUtils.getLibPreId(rdxResults);
			final String analysisId = rdxExperimentLibraryprep.getAnalysis().getId();
			final Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			final String sourceFolder = analysis.getFilePath();
			if (ValidationUtils.isNullOrEmpty(sourceFolder)) {
				LOGGER.info("Source folder path empty for rdx results id : " + rdxResults.getId());
			}
			// strip the file name from the path
			final String analysisSourcePath = sourceFolder.substring(0, sourceFolder.lastIndexOf(File.separator));

			for (final Iterator<Entry<String, List<CopyDownloadFileDetails>>> iterator = filesEntrySet.iterator(); iterator
					.hasNext();) {
				final Entry<String, List<CopyDownloadFileDetails>> files2 = iterator.next();
				if (key.equalsIgnoreCase(files2.getKey())) {
					fileListToBeDownload = files2.getValue();

					// Expanded copies of the tokenised descriptors are appended to the matched
					// list object itself, so the name comparison below sees both the raw and the
					// expanded names.
					this.replaceDynamicNamesOfFile(fileListToBeDownload, rdxExperimentLibraryprep.getRdxLibraryprep()
							.getRdxLibraries(), libPrepId, analysisId, analysisSourcePath);

					break;
				}

			}

			final String destinationFolderPath = this.dxAnalysisWorkflowServiceHelper
					.getLIMSFolderPath(rdxExperimentLibraryprep);
			if (ValidationUtils.isNullOrEmpty(destinationFolderPath)) {
				LOGGER.info("Destination folder path empty for rdx results id : " + rdxResults.getId());
			}
			final File dir = new File(destinationFolderPath);
			final File[] myfile = dir.listFiles();
			SignedOffFilesDto signedOffFilesDto;
			if (myfile != null) {
				for (final File file : myfile) {
					signedOffFilesDto = new SignedOffFilesDto();
					for (final Iterator<CopyDownloadFileDetails> iterator = fileListToBeDownload.iterator(); iterator
							.hasNext();) {
						copyDownloadFileDetails = iterator.next();
						if (file.getName().equals(copyDownloadFileDetails.getFileName())
								&& copyDownloadFileDetails.isDownloadable() && this.isCnvFileAllowedToInclude(rdxAssay,file.getName())) {
							signedOffFilesDto.setFileName(file.getName());
							signedOffFilesDto.setFileDescription(copyDownloadFileDetails.getDescription());
							files.add(signedOffFilesDto);
							break;
						}
					}
				}
			}
			return files;
		}

		return files;
	}
	
	/**
	 * Without a CNV baseline on the assay, both the target CNV tab and the CNV tab are left out of
	 * the download list, compared without regard to case. A null assay allows every file.
	 */
	private boolean isCnvFileAllowedToInclude(final RdxAssay rdxAssay, final String fileName) {
		boolean isAllowed = true;
		if (rdxAssay != null && rdxAssay.getRdxCnvBaseline() == null) {
			if (StringUtils.equalsIgnoreCase(RESULT_FILES.TARGET_CNV_TAB.getValue(), fileName)
					|| StringUtils.equalsIgnoreCase(RESULT_FILES.CNV_TAB.getValue(), fileName)) {
				isAllowed = false;
			}
		}
		return isAllowed;
	}

	/**
	 * For each descriptor with tokens, adds expanded copies to a temporary list and appends them
	 * to the input list at the end, so the original descriptors stay in place. Branch order
	 * differs from copyFilesToDestination: barcode with libprep is tried before libprep with
	 * analysis id. String.replaceAll treats each replacement as a regex replacement, so a barcode
	 * or id containing $ or a backslash would be read as a group reference or an escape.
	 */
	public void replaceDynamicNamesOfFile(List<CopyDownloadFileDetails> fileListToBeDownloadList,
			Set<RdxLibrary> librarySet, String libPrepId, String analysisId, String analysisSourcePath) {
		List<CopyDownloadFileDetails> tempList = new ArrayList<>();
		String fileNameToReplace = "";
		String filePathToReplace = "";

		for (CopyDownloadFileDetails fileListToBeDownload : fileListToBeDownloadList) {
			if (fileListToBeDownload.getFilePath().contains("#libprepId#")
					&& fileListToBeDownload.getFilePath().contains("#barcode#")) {
				for (final RdxLibrary rdxLibrary : librarySet) {
					final String barcode = rdxLibrary.getRdxDnabarcode().getIdStr();
					fileNameToReplace = fileListToBeDownload.getFileName();
					filePathToReplace = fileListToBeDownload.getFilePath();

					// With barcode B3 and libprep L7, name #libprepId#_#barcode#.bam becomes
					// L7_B3.bam.
					fileNameToReplace = fileNameToReplace.replaceAll("#barcode#", barcode).replaceAll("#libprepId#",
							libPrepId);
							
					filePathToReplace = filePathToReplace.replaceAll("#barcode#", barcode).replaceAll("#libprepId#",
							libPrepId);
					
					// Each library yields its own entry. The path and the name both get both
					// tokens replaced.
					tempList.add(createCopyDownloadLIst(fileListToBeDownload,fileNameToReplace,filePathToReplace));
				}

			} else if (fileListToBeDownload.getFilePath().contains("#libprepId#")
					&& fileListToBeDownload.getFilePath().contains("#analysisId#")) {
				fileNameToReplace = fileListToBeDownload.getFileName();
				filePathToReplace = fileListToBeDownload.getFilePath();

				fileNameToReplace = fileNameToReplace.replaceAll("#libprepId#", libPrepId).replaceAll("#analysisId#",
						analysisId);
				
				filePathToReplace = filePathToReplace.replaceAll("#libprepId#", libPrepId).replaceAll("#analysisId#",
						analysisId);
				
				
				tempList.add(createCopyDownloadLIst(fileListToBeDownload,fileNameToReplace,filePathToReplace));

			} else if (fileListToBeDownload.getFilePath().contains("#Metabarcode#")
					&& fileListToBeDownload.getFilePath().contains("#libprepId#")) {
				// As in copyFilesToDestination, the folder is listed and each regular file whose
				// name contains the libprep id becomes one descriptor with its real name and full
				// path.
				final String filePath = analysisSourcePath + fileListToBeDownload.getFilePath();
				final String pathWithoutFile = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1).replace(
						"#libprepId#", libPrepId);
				LOGGER.info("download pathmets:" + pathWithoutFile);
				final File dir = new File(pathWithoutFile);
				final File[] myfile = dir.listFiles();
				if (myfile != null) {
					for (final File file : myfile) {
						if (file.isFile() && file.getName().contains(libPrepId)) {

							fileNameToReplace = file.getName();
							
							filePathToReplace = pathWithoutFile + fileNameToReplace;
							
							tempList.add(createCopyDownloadLIst(fileListToBeDownload,fileNameToReplace,filePathToReplace));
						}
					}
				}

			} else if (fileListToBeDownload.getFilePath().contains("#barcode#")) {
				for (final RdxLibrary rdxLibrary : librarySet) {
					final String barcode = rdxLibrary.getRdxDnabarcode().getIdStr();
					fileNameToReplace = fileListToBeDownload.getFileName();
					filePathToReplace = fileListToBeDownload.getFilePath();

					fileNameToReplace = fileNameToReplace.replaceAll("#barcode#", barcode);
					filePathToReplace = filePathToReplace.replaceAll("#barcode#",barcode);
					
					tempList.add(createCopyDownloadLIst(fileListToBeDownload,fileNameToReplace,filePathToReplace));
				}

			} else if (fileListToBeDownload.getFilePath().contains("#libprepId#")) {
				fileNameToReplace = fileListToBeDownload.getFileName();
				filePathToReplace = fileListToBeDownload.getFilePath();

				fileNameToReplace = fileNameToReplace.replaceAll("#libprepId#", libPrepId);
				filePathToReplace = filePathToReplace.replaceAll("#libprepId#", libPrepId);
																
				tempList.add(createCopyDownloadLIst(fileListToBeDownload,fileNameToReplace,filePathToReplace));
				
			}
		}
		// Appending after the loop avoids changing the list while it is being iterated.
		fileListToBeDownloadList.addAll(tempList);
	}

	/**
	 * Copies every descriptor field onto a new object except the name and path, which are replaced
	 * by the expanded values.
	 */
	public CopyDownloadFileDetails createCopyDownloadLIst(CopyDownloadFileDetails fileListToBeDownload,
			String fileName, String filePath) {
		
		CopyDownloadFileDetails copyDownloadFileDetails = new CopyDownloadFileDetails();
		copyDownloadFileDetails.setFileName(fileName);
		copyDownloadFileDetails.setFileNameTye(fileListToBeDownload.getFileNameTye());
		copyDownloadFileDetails.setDescription(fileListToBeDownload.getDescription());
		copyDownloadFileDetails.setDownloadable(fileListToBeDownload.isDownloadable());
		copyDownloadFileDetails.setFilePath(filePath);
		copyDownloadFileDetails.setSequence(fileListToBeDownload.getSequence());
		copyDownloadFileDetails.setDynamicallygenerated(fileListToBeDownload.isDynamicallygenerated());
		copyDownloadFileDetails.setSourcePath(fileListToBeDownload.getSourcePath());
		
		return copyDownloadFileDetails;

	}

	/**
	 * Returns the absolute paths of the selected files found in the result's destination folder,
	 * matching names exactly. An empty match throws SELECT_FILES so the caller never builds an
	 * empty zip. A result without library preps returns null instead of a list.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<String> downloadZip(Integer resultId, List<String> selectedfiles) {
		// validation need to be added for resuls contains more than one library Kit
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
		// get first element of Rdx Results
		if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
			rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
		}

		if (null != rdxExperimentLibraryprep) {
			final String destinationFolderPath = this.dxAnalysisWorkflowServiceHelper
					.getLIMSFolderPath(rdxExperimentLibraryprep);
			if (ValidationUtils.isNullOrEmpty(destinationFolderPath)) {
				LOGGER.info("Destination folder path empty for rdx results id : " + rdxResults.getId());
			}
			final File dir = new File(destinationFolderPath);
			final List<String> files = this.populateFilesList(dir, selectedfiles);
			if (files.isEmpty()) {
				throw new RDXException(DxEConstant.SignOffParameterException.SELECT_FILES.getValue(), new Exception());
			}
			return files;
		}
		return null;

	}

	/**
	 * get path of selected file
	 * 
	 * @param dir
	 * @param selectedFiles
	 * @return List<String>
	 */
	private List<String> populateFilesList(File dir, List<String> selectedFiles) {
		// A file is added at most once, at the first selected name equal to it; the order follows
		// the folder listing.
		final List<String> filesListInDir = new ArrayList<String>();
		try {
			final File[] files = dir.listFiles();
			if (files != null) {
				for (final File file : files) {
					if (file.isFile()) {
						for (final Iterator<String> iterator = selectedFiles.iterator(); iterator.hasNext();) {
							final String selectedfile = iterator.next();
							if (file.getName().equals(selectedfile)) {
								filesListInDir.add(file.getAbsolutePath());
								break;
							}
						}
					} else {
						this.populateFilesList(file, selectedFiles);
					}
				}
			}

		} catch (final Exception e) {
			LOGGER.error("Error: ", e);
		}
		return filesListInDir;
	}

	/**
	 * Builds a folder name such as S1_P2_Result_15 from specimen id S1, plan name P2 and result id
	 * 15. It reads the first library prep without checks, so a missing result or an empty prep set
	 * throws.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String getfolderName(Integer resultId) {
		final RdxResults rdxResults = this.resultsDAO.loadResult(resultId);
		final RdxExperimentLibraryprep libprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
		return libprep.getRdxSpecimen().getSpecimenId() + "_" + libprep.getRdxExperiment().getPlanName() + "_Result_"
				+ resultId;
	}
}
