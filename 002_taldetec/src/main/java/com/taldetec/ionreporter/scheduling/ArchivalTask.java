/*
 * Moves per-library-prep result folders and Mongo collections into an archive directory tree,
 * restores them on request, and deletes raw experiment directories and restored copies when global
 * configuration allows. Each public entry point runs in a transaction. diskSpaceEmail selects
 * library preps due for archival and calls archiveRun for each one while free space on the archive
 * volume stays at or above a configured threshold, and mails administrators at the first
 * shortfall. archiveRun copies and removes the analysis and results folders, exports and then
 * drops the collection, and records the archive path on the result. restoreArchivedData reverses
 * those steps and stamps a restore time, which shouldArchiveResult and deleteRestoredData read
 * later.
 */
package com.taldetec.ionreporter.scheduling;

import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.util.Email;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean named "archivalTask"; the DAO and helper fields below are injected by Spring, so the
 * methods work only on a container-managed instance.
 */
@Component("archivalTask")
public class ArchivalTask {

	private final static Logger LOGGER = Logger.getLogger(ArchivalTask.class.getName());

	@Autowired
	private ResultsDAO resultsDAO;

	@Autowired
	private ExperimentDAO experimentDAO;

	@Autowired
	private RdxUserDAO rdxUserDAO;

	@Autowired
	private Email email;

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	/**
	 * Supplies the server mode, which becomes the last segment of the archive base path.
	 */
	@Autowired
	private UtilService utilServie;

	/**
	 * Resolves the LIMS results folder of a library prep. That folder is the source when
	 * archiving, the destination when restoring, and the target when purging restored data.
	 */
	@Autowired
	private DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	public static final String UNDERSCORE = "_";
	public static final String HYPHEN = "-";
	public static final String COLON = ":";
	public static final String LIBPREP = "LibPrep";
	/**
	 * Name of the Mongo database used for export, import and drop. Inside dropMongoDb the name DB
	 * refers both to the imported Mongo type and to this field; Java picks the type or the field
	 * from context.
	 */
	public static final String DB = "Variome";
	private static final String NEW_LINE = "\n";

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Boolean deleteRawData() {
		LOGGER.info("Begin of deleteRawData()...");
		// Read global config
		RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.KEEP_RAW_DATA
				.getValue());
		String keepRawData = globalconfig.getValue();

		// A missing value means nothing is deleted at all.
		if (null == keepRawData) {
			LOGGER.info(DxConstants.GLOBAL_CONFIG.KEEP_RAW_DATA.getValue()
					+ " is not present therefore not deleting any data..");
			return true;
		}
		// only if Keep Raw Data flag is OFF
		if (keepRawData.equalsIgnoreCase("False")) {
			LOGGER.info("Deleting raw data as " + DxConstants.GLOBAL_CONFIG.KEEP_RAW_DATA.getValue() + " Flag is :"
					+ keepRawData);
			// Get hour interval from global config
			RdxGlobalconfig config = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.RAW_DATA_DELETION_INTERVAL
					.getValue());
			// If the interval is missing or not a number, hrs stays 0 and the whole deletion is
			// skipped, the same as a configured value of 0.
			int hrs = 0;
			try {
				hrs = Integer.parseInt(config.getValue());
			} catch (Exception e) {
				LOGGER.error("Error while getting raw data deletion interval", e);
			}
			if (hrs != 0) {
				LOGGER.info(DxConstants.GLOBAL_CONFIG.RAW_DATA_DELETION_INTERVAL.getValue() + "is :" + hrs);
				// Get results eligible for raw data deletion for the n hrs interval
				List<RdxResults> resultList = resultsDAO.getRawDataResultList(hrs);
				LOGGER.info("Deleting Raw data for " + resultList.size() + " results .");
				for (RdxResults rdxResults : resultList) {
					String status = rdxResults.getStatus();
					// Unknown, null or empty statuses count as in progress, so their raw data is
					// never removed.
					boolean flag = isInProgress(status);
					if (!flag) {
						// This try wraps a single result, so a failure on one directory is logged
						// and the loop moves on to the next result.
						try {
							RdxExperiment experiment = rdxResults.getRdxExperiment();
							String filePath = experiment.getExpDir();
							// deleting the experiment dir now.
							if (filePath != null) {
								File directory = new File(filePath);
								if (directory.exists()) {
									FileUtils.deleteDirectory(directory);
									LOGGER.info("Deletion of raw data is successfull for result " + rdxResults.getId()
											+ " , directory : " + filePath);
								} else {
									LOGGER.info("Directory does not exists  : " + filePath + " for result "
											+ rdxResults.getId());
								}
								// The flag is set even when the directory was already gone, so
								// that result is still marked done. A null expDir leaves the flag
								// unset, and the result can come back in the next query.
								experiment.setRawDataDeleted(true);
								experimentDAO.saveOrUpdate(experiment);
							}
						} catch (Exception e) {
							LOGGER.error("ERROR", e);
						}
					} else {
						LOGGER.info("Run status is  : " + status + " for result id : " + rdxResults.getId()
								+ " ,Can not delete raw data");
					}
				}
			}
		} else {
			LOGGER.info("Not deleting raw data as keepRawData Flag is :" + keepRawData);
		}
		LOGGER.info("End of deleteRawData()...");
		return true;
	}

	/**
	 * Returns false only for a non-empty status that equals COMPLETED or TERMINATED, or contains
	 * FAILED, CANCELLED or ERROR, ignoring case. For example, a status that holds the ERROR value
	 * inside a longer message counts as finished. Every other status, including null and empty,
	 * returns true.
	 */
	private boolean isInProgress(String status) {

		if (!ValidationUtils.isNullOrEmptyString(status)) {
			status = status.toLowerCase();
			if (status.equalsIgnoreCase(DxConstants.RunStatus.COMPLETED.getValue())
					|| status.equalsIgnoreCase(DxConstants.RunStatus.TERMINATED.getValue())
					|| status.contains(DxConstants.RunStatus.FAILED.getValue().toLowerCase())
					|| status.contains(DxConstants.RunStatus.CANCELLED.getValue().toLowerCase())
					|| status.contains(DxConstants.RunStatus.ERROR.getValue().toLowerCase())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Archives one library prep unless its data was restored within the last months period. The
	 * order matters: analysis files, then final results, then Mongo, and only then are the result
	 * flags saved and archival.log written. An exception at any step is logged, and the remaining
	 * steps are skipped. It always returns true.
	 */
	private boolean archiveRun(RdxExperimentLibraryprep experimentLibraryprep, Integer months) {
		RdxResults rdxResult = experimentLibraryprep.getRdxResults();
		if (rdxResult != null) {
			boolean archiveRun = shouldArchiveResult(rdxResult, months);
			if (archiveRun) {
				LOGGER.info("Archival started fot result :" + rdxResult.getId());
				// create Logger
				StringBuilder loggerOutput = new StringBuilder();
				// The archive folder is created before the null check on the analysis, so a
				// library prep without an analysis can leave an empty folder behind.
				String folder = createArchivalDir(experimentLibraryprep, rdxResult, loggerOutput);

				try {
					Analysis analysis = experimentLibraryprep.getAnalysis();
					if (analysis == null) {
						LOGGER.info("Analysis is null");
					} else {
						// Archive Intermediate Results Files
						archiveAnalysisFiles(loggerOutput, folder, analysis);
						// Archive Final Results Files
						archiveResultsFiles(experimentLibraryprep, loggerOutput, folder);
						// Archive Mongo DB files
						archiveMongoDB(experimentLibraryprep, loggerOutput, folder);

						// This runs after all copies and the Mongo step have returned, even when
						// some of them only logged a failure.
						setArchivalInformation(rdxResult, loggerOutput, folder);
						createLoggerFile(loggerOutput, folder);
					}
				} catch (Exception e) {
					LOGGER.error("Error while archive Run", e);
				}

				LOGGER.info("Archive Run data completed");
			}
		} else {
			LOGGER.info("Result is null");
		}
		return true;
	}

	/**
	 * Builds base/Plan_<plan>_<short id>_LibPrep<id> and creates it with its parents only if it is
	 * absent. An existing folder is reused as is.
	 */
	private String createArchivalDir(RdxExperimentLibraryprep experimentLibraryprep, RdxResults rdxResult,
			StringBuilder loggerOutput) {
		String basePath = getArchivalBasePath();
		loggerOutput.append("Archival started  for result : " + rdxResult.getId()).append(NEW_LINE);
		// Base folder path
		String folder = getArchivalResultPath(rdxResult, experimentLibraryprep, basePath);
		File f = new File(folder);
		if (!f.exists()) {
			f.mkdirs();
			LOGGER.info("Folder creation completed : " + folder);
			loggerOutput.append("Folder creation completed : " + folder + NEW_LINE).append(NEW_LINE);
		}
		return folder;
	}

	/**
	 * Marks the result as archived at folder and clears both restore fields, so a later
	 * shouldArchiveResult check sees no recent restore. A save failure is only logged, and the log
	 * text still reports completion.
	 */
	private void setArchivalInformation(RdxResults rdxResult, StringBuilder loggerOutput, String folder) {
		// update result
		rdxResult.setIsArchived(true);
		rdxResult.setArchivePath(folder);
		rdxResult.setIsDataRestored(false);
		rdxResult.setDataRestoredtimeStamp(null);
		loggerOutput.append("Updating archival information").append(NEW_LINE);
		try {
			resultsDAO.saveOrUpdate(rdxResult);
		} catch (GRDatabaseException e) {
			LOGGER.error("ERROR", e);
		}
		LOGGER.info("Data saving  completed");
		loggerOutput.append("Archival completed for result : " + rdxResult.getId()).append(NEW_LINE);
	}

	/**
	 * The collection is dropped only after exportMongoDb reports success, so a failed export keeps
	 * the data in Mongo.
	 */
	private void archiveMongoDB(RdxExperimentLibraryprep experimentLibraryprep, StringBuilder loggerOutput,
			String folder) {
		// Archive Mongo DB files
		boolean result = exportMongoDb(experimentLibraryprep, folder, loggerOutput);
		if (result) {
			try {
				dropMongoDb(experimentLibraryprep, loggerOutput);
			} catch (Exception e) {
				loggerOutput.append("Dropping mongo db failed").append(NEW_LINE);
				LOGGER.error("ERROR", e);
			}
		}
	}

	/**
	 * Copies the LIMS folder into the final-results subfolder of the archive folder, then deletes
	 * the source.
	 */
	private void archiveResultsFiles(RdxExperimentLibraryprep experimentLibraryprep, StringBuilder loggerOutput,
			String folder) {
		// Source folder path for LIMS files
		String resultsPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(experimentLibraryprep);
		loggerOutput.append("Final results  folder path : " + resultsPath + NEW_LINE).append(NEW_LINE);
		LOGGER.info("Results path : " + resultsPath);
		// Destination folder path for final results files
		String finalResultFiles = folder + File.separator + DxConstants.ARCHIVAL.FINAL_RESULTS_FILES.getValue();
		loggerOutput.append("Final results destination  folder path : " + finalResultFiles + NEW_LINE).append(NEW_LINE);
		loggerOutput.append("Arachiving files from : " + resultsPath + " to  folder path  : " + finalResultFiles + NEW_LINE).append(NEW_LINE);
		File resultsFile = new File(resultsPath);
		if (resultsFile.exists()) {
			File destFile = new File(finalResultFiles);
			destFile.mkdirs();
			try {
				// Copy and delete share one try block, so if the copy throws, the source is kept.
				// If only the delete fails, both copies remain. Either way, the completion line is
				// still appended.
				FileUtils.copyDirectory(resultsFile, destFile);
				FileUtils.deleteDirectory(resultsFile);
			} catch (IOException e) {
				LOGGER.error("ERROR", e);
			}
			loggerOutput.append("Archival of results files completed").append(NEW_LINE).append(NEW_LINE);
		} else {
			LOGGER.info("Final Results files does not exists : " + resultsPath);
			loggerOutput.append("Final Results files does not exists : " + resultsPath+ NEW_LINE).append(NEW_LINE);
		}
	}

	/**
	 * Same copy-then-delete pattern as archiveResultsFiles, but for the analysis file path, using
	 * the intermediate-results subfolder.
	 */
	private void archiveAnalysisFiles(StringBuilder loggerOutput, String folder, Analysis analysis) {
		// Source folder path for analysis files
		String source = analysis.getFilePath();
		loggerOutput.append("Analysis folder path : " + source + NEW_LINE).append(NEW_LINE);

		// Destination folder path for Intermediate results files
		String destination = folder + File.separator + DxConstants.ARCHIVAL.INTERMEDIATE_RESULTS_FILES.getValue();
		loggerOutput.append("Destination folder path  : " + destination + NEW_LINE).append(NEW_LINE);
		loggerOutput.append("Arachiving files from : " + source + " to  folder path  : " + destination + NEW_LINE).append(NEW_LINE);
		File sourceFile = new File(source);
		if (sourceFile.exists()) {
			File destFile = new File(destination);
			destFile.mkdirs();
			try {
				FileUtils.copyDirectory(sourceFile, destFile);
				FileUtils.deleteDirectory(sourceFile);
			} catch (IOException e) {
				LOGGER.error("ERROR", e);
			}
			loggerOutput.append("Archival of analysis files completed").append(NEW_LINE).append(NEW_LINE);
		} else {
			LOGGER.info("Analysis files does not exists : " + source);
			loggerOutput.append("Analysis files does not exists : " + source + NEW_LINE).append(NEW_LINE);
		}
	}

	/**
	 * Cutoff = now minus months. The result is archived unless it is flagged as restored with a
	 * restore time on or after the cutoff. With months = 6, a restore 2 months ago returns false,
	 * and a restore 7 months ago returns true. A restored flag without a timestamp also returns
	 * true.
	 */
	private boolean shouldArchiveResult(RdxResults rdxResult, Integer months) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, -months);
		Date lastday = cal.getTime();
		// If restored within the archival period, do not archive
		boolean archiveRun = true;
		if (rdxResult.getIsDataRestored()) {
			if (rdxResult.getDataRestoredtimeStamp() != null) {
				Calendar cal1 = Calendar.getInstance();
				cal1.setTime(rdxResult.getDataRestoredtimeStamp());
				Date restored = cal1.getTime();
				if (restored.before(lastday)) {
					archiveRun = true;
				} else {
					archiveRun = false;
				}
			}
		}
		return archiveRun;
	}

	/**
	 * Writes the collected text to archival.log in the archive folder; the FileWriter replaces the
	 * content of any existing file. Failures are logged, and both writers are closed in finally.
	 */
	private void createLoggerFile(StringBuilder loggerOutput, String folder) {
		PrintWriter printWriter = null;
		FileWriter reportFileWriter = null;
		try {
			File loggerFile = new File(folder + File.separator + "archival.log");
			loggerFile.createNewFile();
			reportFileWriter = new FileWriter(loggerFile);
			printWriter = new PrintWriter(reportFileWriter);
			printWriter.print(loggerOutput.toString());
		} catch (Exception e) {
			LOGGER.error("Error while creating logger file: " + folder + File.separator + "archival.log", e);
		} finally {
			if (printWriter != null) {
				printWriter.flush();
				printWriter.close();
			}

			if (reportFileWriter != null) {
				try {
					reportFileWriter.close();
				} catch (IOException e) {
					LOGGER.error("Failed to close Report file writer ", e);
				}
			}
		}
	}

	/**
	 * Reads the configured archive directory and appends host name, serial number and server mode.
	 * For example, archive dir A, host h, serial s and mode m give A/h/s/m, so each machine and
	 * mode gets its own subtree.
	 */
	private String getArchivalBasePath() {
		RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR
				.getValue());
		String archivePath = globalconfig.getValue();

		/* Host_name + serial number + db_mode */

		String hostName = getHostName();

		LOGGER.info("Host Name is : " + hostName);

		// A failed lookup leaves this null, and the string "null" then becomes that path segment.
		String serialNumber = getSerialNumber();

		LOGGER.info("Serial Number is : " + serialNumber);

		String serverMode = utilServie.getServerMode();

		String basePath = archivePath + File.separator + hostName + File.separator + serialNumber + File.separator
				+ serverMode;

		LOGGER.info("Base Path is : " + basePath);

		return basePath;
	}

	/**
	 * For plan name P, short id X and library prep id 7, this returns basePath/Plan_P_X_LibPrep7.
	 * The same name is later stored as the archive path and read back by restoreArchivedData.
	 */
	private String getArchivalResultPath(RdxResults rdxResult, RdxExperimentLibraryprep experimentLibraryprep,
			String basePath) {
		String plannName = rdxResult.getRdxExperiment().getPlanName();

		String shortCode = rdxResult.getRdxExperiment().getPlanShortId();

		String foldername = "Plan_" + plannName + "_" + shortCode + "_" + LIBPREP
				+ experimentLibraryprep.getId();

		String folder = basePath + File.separator + foldername;
		return folder;
	}

	/**
	 * new MongoClient() with no arguments connects to the default local server. The client is
	 * closed in finally, whether or not the drop succeeds.
	 */
	private void dropMongoDb(RdxExperimentLibraryprep experimentLibraryprep, StringBuilder loggerOutput) {
		MongoClient mongoClient = null;
		try {
			mongoClient = new MongoClient();
			DB db = mongoClient.getDB(DB);
			String collection = getcollectionName(experimentLibraryprep);
			loggerOutput.append("Dropping : " + collection).append(NEW_LINE);
			DBCollection coll = db.getCollection(collection);
			coll.drop();
		} catch (UnknownHostException e) {
			LOGGER.error("Not able to drop MongoDb", e);
		} finally {
			if (mongoClient != null) {
				mongoClient.close();
			}
		}
	}

	/**
	 * Runs mongoexport on the collection into <pathToExport>/mongoDB_<libraryprep id>.json. It
	 * returns true only when the process exits with 0; a non-zero exit, an I/O error or an
	 * interrupt returns false.
	 */
	private boolean exportMongoDb(RdxExperimentLibraryprep experimentLibraryprep, String pathToExport,
			StringBuilder loggerOutput) {
		LOGGER.info("Mongo Db dupming in progress");
		String[] cmdss;

		// The collection name uses both the libraryprep and analysis ids, but the file name uses
		// only the libraryprep id. importMongoDb and restoreArchivedData build the same file name,
		// so the names match.
		String collection = getcollectionName(experimentLibraryprep);

		loggerOutput.append("Mongo Db dupming for : " + collection + " in progress").append(NEW_LINE);

		// Arguments are passed directly, without a shell, so paths are not interpreted
		cmdss = new String[] { "mongoexport", "--db", DB, "--collection", collection, "--out",
				pathToExport + "/" + "mongoDB" + "_" + experimentLibraryprep.getRdxLibraryprep().getId() + ".json" };
		try {
			Process process = Runtime.getRuntime().exec(cmdss);
			// the collection is dropped afterwards, so the export has to finish first
			if (process.waitFor() != 0) {
				LOGGER.error("Not able to export MongoDb");
				loggerOutput.append("Not able to export MongoDb").append(NEW_LINE);
				return false;
			}
			LOGGER.info("Mongo Db dupming completed");
			loggerOutput.append("Mongo Db dupming completed").append(NEW_LINE);
			return true;
		} catch (IOException e) {
			LOGGER.error("Not able to export MongoDb", e);
			loggerOutput.append("Not able to export MongoDb").append(NEW_LINE);
			return false;
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared, so callers further up can still
			// see the interruption.
			Thread.currentThread().interrupt();
			LOGGER.error("Not able to export MongoDb", e);
			loggerOutput.append("Not able to export MongoDb").append(NEW_LINE);
			return false;
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean deleteRestoredData() {

		List<RdxResults> resultList = resultsDAO.getResultListToDeleteRestoredData();

		if (resultList != null) {
			for (RdxResults rdxResult : resultList) {
				if (rdxResult.getDataRestoredtimeStamp() != null) {
					// Only the first library prep in the result's set is purged; with more than
					// one, the set's iteration order decides which one.
					RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResult.getRdxExperimentLibrarypreps()
							.iterator().next();
					Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
					String folderpath = analysis.getFilePath();
					File sourceFile = new File(folderpath);
					if (sourceFile.exists()) {
						try {
							FileUtils.deleteDirectory(sourceFile);
						} catch (IOException e) {
							LOGGER.error("ERROR", e);
						}
					}

					String resultsPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
					File resultsFile = new File(resultsPath);
					if (resultsFile.exists()) {
						try {
							FileUtils.deleteDirectory(resultsFile);
						} catch (IOException e) {
							LOGGER.error("ERROR", e);
						}
					}
					// The restore timestamp stays set. Because the flag is now false,
					// shouldArchiveResult treats the result as never restored.
					rdxResult.setIsDataRestored(false);
					try {
						resultsDAO.saveOrUpdate(rdxResult);
					} catch (GRDatabaseException e) {
						LOGGER.error("ERROR", e);
					}
				}
			}
		}

		return true;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean restoreArchivedData(Integer expLibraryprepId) {
		RdxExperimentLibraryprep rdxExperimentLibraryprep = experimentLibraryprepDAO
				.getRdxExperimentLibraryprepById(expLibraryprepId);
		if (rdxExperimentLibraryprep != null) {
			RdxResults rdxResult = rdxExperimentLibraryprep.getRdxResults();
			Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			String folderpath = analysis.getFilePath();

			String resultsPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);

			String archivedPath = rdxResult.getArchivePath();
			if (null != archivedPath) {
				File baseFile = new File(archivedPath);
				// This exception is thrown outside the try below, so it reaches the caller with
				// its own code and is not wrapped as a restore error.
				if (!baseFile.exists()) {
					throw new RDXException(DxEConstant.ArchiveSettingsException.ARCHIVE_PATH_NOT_FOUND.getValue(), null);
				}
				try {

					/* copy analysis files from archived path to source folder */

					String resultFiles = archivedPath + File.separator
							+ DxConstants.ARCHIVAL.INTERMEDIATE_RESULTS_FILES.getValue();

					// Each archived subfolder is optional; a missing one is skipped, and no error
					// is raised.
					File sourceFile = new File(resultFiles);
					if (sourceFile.exists()) {
						File destFile = new File(folderpath);
						destFile.mkdirs();
						FileUtils.copyDirectory(sourceFile, destFile);
					}

					/* copy final result files from archived path to source */

					String finalResultFiles = archivedPath + File.separator
							+ DxConstants.ARCHIVAL.FINAL_RESULTS_FILES.getValue();
					File finalResultFile = new File(finalResultFiles);

					if (finalResultFile.exists()) {
						File destFile = new File(resultsPath);
						destFile.mkdirs();
						FileUtils.copyDirectory(finalResultFile, destFile);
					}

					/* import Mongo db */

					// A failed import of an exported collection keeps the archive folder, which
					// holds its only copy. Without an export the collection was never dropped.
					if (!importMongoDb(rdxExperimentLibraryprep, archivedPath) && new File(archivedPath, "mongoDB" + "_"
							+ rdxExperimentLibraryprep.getRdxLibraryprep().getId() + ".json").exists()) {
						throw new IOException("Not able to import MongoDb");
					}

					/* delete archived path folder */

					FileUtils.deleteDirectory(baseFile);

					// These flags are set only after the copies, the import and the folder
					// deletion all succeed. The new timestamp holds off re-archival for a full
					// period and makes the result eligible for deleteRestoredData.
					rdxResult.setIsArchived(false);
					rdxResult.setIsDataRestored(true);
					rdxResult.setDataRestoredtimeStamp(new Date());

					resultsDAO.saveOrUpdate(rdxResult);

				} catch (Exception e) {
					// Any failure in the steps above becomes a DATA_RESTORE_ERROR. At that point
					// the live folders may already hold copies while the archive folder still
					// exists.
					LOGGER.error(e);
					throw new RDXException(DxEConstant.ArchiveSettingsException.DATA_RESTORE_ERROR.getValue(), e);
				}
			}

		}
		return true;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void diskSpaceEmail() {
		LOGGER.info("Archive Run data in progress");
		RdxGlobalconfig globalconfig_archival_period_months = globalConfigDAO
				.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVAL_PERIOD_MONTHS.getValue());
		Integer months = Integer.parseInt(globalconfig_archival_period_months.getValue());
		LOGGER.info("Archiving  Run for " + months + " months");

		// Get the library preps due for archival for the n months period
		List<RdxExperimentLibraryprep> experimentList = experimentLibraryprepDAO.getExperimentListForArchive(months);

		if (!experimentList.isEmpty()) {
			LOGGER.info("Total results found for archival :" + experimentList.size());
			RdxGlobalconfig globalconfig_archival_dir = globalConfigDAO
					.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR.getValue());
			// Without an archive-dir entry, nothing is archived and no mail is sent.
			if (null != globalconfig_archival_dir) {
				String path = globalconfig_archival_dir.getValue();
				File file = new File(path);
				LOGGER.info("Entering get Disk space Usage for archival dir : " + file);
				long space = 0;
				RdxGlobalconfig gloabalConfig_disk_space = globalConfigDAO
						.getGlobalconfigByName("disk_space");

				// The threshold is compared against File.getFreeSpace, which is in bytes. Without
				// a disk_space entry the threshold is 0, so the check always passes.
				if (gloabalConfig_disk_space != null) {
					space = Long.parseLong(gloabalConfig_disk_space.getValue());
				}
				LOGGER.info("Required Disk space is : " + space);

				for (RdxExperimentLibraryprep experimentLibraryprep : experimentList) {
					// Free space is read again for each library prep, because every archival uses
					// up space on the same volume.
					long freeSpace = file.getFreeSpace();
					LOGGER.info("Availble  Disk space is : " + freeSpace);
					if (freeSpace >= space) {
						LOGGER.info("As sufficient is space to Archive . Proceed to archive");
						archiveRun(experimentLibraryprep, months);
					} else {
						// The first shortfall mails the administrators once and skips all
						// remaining library preps until the next run.
						sendLowDiskSpaceMailForArchival();
						break;
					}
				}
			}
		} else {
			LOGGER.info("No Results found for archive");
		}
		LOGGER.info("Exiting disk space check");
	}

	/**
	 * Mails each user holding the ADMINISTRATOR role, matched ignoring case.
	 */
	private void sendLowDiskSpaceMailForArchival() {
		LOGGER.info("Affraid, we can't archive, Disk space is low");
		try {
			// Check if admin role, Send Mail to admin
			List<String> usernames = new ArrayList<String>();
			List<RdxUser> list = rdxUserDAO.getRdxUserList();
			if (list != null && !list.isEmpty()) {
				for (RdxUser rdxUser : list) {
					User user = rdxUser.getUser();
					// The usernames list stops a user that appears in several RdxUser entries from
					// getting more than one mail.
					if (!usernames.contains(user.getUserName())) {
						Set<Role> roles = user.getRoleSet();
						for (Role role : roles) {
							if (DxConstants.USER_ROLE.ADMINISTRATOR.getValue().equalsIgnoreCase(role.getRoleName())) {
								LOGGER.info("Sending mail to : " + user.getUserName() + " Mail Id is :"
										+ user.getEmailId());
								email.sendMail("diskSpace", null, user);
								usernames.add(user.getUserName());
								break;
							}
						}
					}
				}
			} else {
				LOGGER.info("User List is Empty");
			}
		} catch (Exception e) {
			// The try wraps the whole loop, so one failed send stops mail to the administrators
			// after it.
			LOGGER.error("Sending Mail Failed", e);
		}
	}

	/**
	 * For libraryprep id 12 and analysis id 34, this returns "LibPrep12_34".
	 */
	private String getcollectionName(RdxExperimentLibraryprep experimentLibraryprep) {
		RdxLibraryprep libraryprep = experimentLibraryprep.getRdxLibraryprep();
		Analysis analysis = experimentLibraryprep.getAnalysis();
		String collection = LIBPREP + libraryprep.getId() + UNDERSCORE + analysis.getId();
		LOGGER.info("Mongo Db collection name : " + collection);
		return collection;
	}

	/**
	 * Runs mongoimport from <pathToimport>/mongoDB_<libraryprep id>.json into the collection. It
	 * returns true only on exit code 0, and false on a non-zero exit, an I/O error or an
	 * interrupt.
	 */
	private boolean importMongoDb(RdxExperimentLibraryprep experimentLibraryprep, String pathToimport) {
		String[] cmdss;
		String collection = getcollectionName(experimentLibraryprep);
		// Arguments are passed directly, without a shell, so paths are not interpreted
		cmdss = new String[] { "mongoimport", "--db", DB, "--collection", collection, "--file",
				pathToimport + "/" + "mongoDB" + "_" + experimentLibraryprep.getRdxLibraryprep().getId() + ".json" };
		try {
			Process process = Runtime.getRuntime().exec(cmdss);
			// the archive folder is deleted afterwards, so the import has to finish first
			return process.waitFor() == 0;
		} catch (IOException e) {
			LOGGER.error("Not able to import MongoDb", e);
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LOGGER.error("Not able to import MongoDb", e);
			return false;
		}
	}

	/**
	 * Runs the hostname command through Util.executeShellCommand. On failure it logs the error and
	 * returns null.
	 */
	private String getHostName() {
		StringBuilder hostNameCommand = new StringBuilder("hostname");
		String[] hostNameCommandEx = { hostNameCommand.toString() };
		String hostName = null;
		try {
			hostName = Util.executeShellCommand(hostNameCommandEx);
		} catch (Exception e) {
			LOGGER.error("Error while getting host name", e);
		}
		if (!ValidationUtils.isNullOrEmptyString(hostName)) {
			// Drops the final character of the output; for output "node1\n" the result is "node1".
			// Null or empty output is returned unchanged.
			hostName = hostName.substring(0, hostName.length() - 1);
		}
		return hostName;
	}

	/**
	 * Gets the system serial number through sudo dmidecode, passing the whole command line as a
	 * single array element. It trims the last character the same way getHostName does.
	 */
	private String getSerialNumber() {
		StringBuilder serialNumberCommand = new StringBuilder("sudo dmidecode -s system-serial-number");
		String[] serialNumberCommandEx = { serialNumberCommand.toString() };
		String serialNumber = null;
		try {
			serialNumber = Util.executeShellCommand(serialNumberCommandEx);
		} catch (Exception e) {
			LOGGER.error("Error while getting serial number", e);
		}
		if (!ValidationUtils.isNullOrEmptyString(serialNumber)) {
			serialNumber = serialNumber.substring(0, serialNumber.length() - 1);
		}
		return serialNumber;
	}

}
