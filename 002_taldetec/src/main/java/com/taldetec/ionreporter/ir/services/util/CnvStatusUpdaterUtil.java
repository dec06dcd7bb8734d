/*
 * Resolves a finished CNV baseline run to a final status and saves it. updateStatus looks up the
 * baseline for the analysis and builds its output folder from the latest active version name and
 * the baseline name. It picks the first matching JSON result file there and lets
 * updateCreationStatus read errors and the result path from it, then persists the entity. A
 * missing result file, or any exception while reading or parsing it, marks the baseline FAILED
 * before saving. getVersion turns DAO lookup failures into RDXException.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("cnvStatusUpdaterUtil")
public class CnvStatusUpdaterUtil {

	private static final Log LOGGER = LogFactory.getLog(CnvStatusUpdaterUtil.class);
	@Autowired
	private CnvBaselineDAO cnvBaselineDAO;

	@Autowired
	private VersionDAO versionDAO;

	/**
	 * REQUIRES_NEW makes Spring suspend any caller transaction, so the status write commits on its
	 * own even if the caller later rolls back.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public void updateStatus(Analysis analysis, String status) {
		LOGGER.info("Inside updateStatus() method with status as :" + status + " for Analysis Id :" + analysis.getId());
		RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getCnvBaselineByAnalysisId(analysis.getId());
		// Called outside the try, so an RDXException from getVersion leaves this method unhandled
		// and no status is written.
		Version version = getVersion();
		// For version name <v> and baseline name <b> this yields
		// .../Reference/<v>/CNV/Baselines/<b>, and the output folder below is <b>/output.
		String folderPath = "/data/IR/data/IR_Org/Reference" + File.separator + version.getVersionName() + File.separator + "CNV/Baselines"
				+ File.separator + rdxCnvBaseline.getName();
		File outputDirectory = new File(folderPath + File.separator + "output");
		LOGGER.info("outputDirectory -->" + outputDirectory.getAbsolutePath());
		if (outputDirectory.exists()) {
			try {
				File[] listFiles = outputDirectory.listFiles(new FileFilter(DxConstants.CnvJsonFileNames.CREATE_BASELINE_OUTPUT_FILE_NAME.getValue()));

				if (listFiles.length != 0) {
					LOGGER.info("Updating status for Create Baseline Routine");
					// Only the first match is read; the order of listFiles results is not
					// specified, so with several matches the chosen one can vary.
					updateCreationStatus(rdxCnvBaseline, listFiles[0], status);	
				}
				else{
					//Status is failed as output file is not created.
					LOGGER.info("Output flie does not exists hence updating status as failed for CNV Baseline : "+rdxCnvBaseline.getName());
					rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.FAILED.getValue());
				}
				LOGGER.info("Before updating CNV Baseline status..");
				// Runs after either branch, so both a parsed result and a missing file are
				// persisted.
				cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);
				LOGGER.info("Status for CNV :"+rdxCnvBaseline.getName()+" updated succesfully");
			} catch (Exception e) {
				LOGGER.error("Exception occured with message :", e);
				// Fallback save; if it also fails the error is only logged and the FAILED status
				// is not stored.
				rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.FAILED.getValue());
				try {
					LOGGER.info("Updating CNV Baseline status as Failed.");
					cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);
				} catch (GRDatabaseException e1) {
					LOGGER.error("Exception occured with message :", e1);
				}
			}
		}
		else{
			// Nothing is saved here, so the baseline keeps whatever status it already had.
			LOGGER.info("Output files doesnot exists");
		}
	}

	/**
	 * Mutates the entity only; the caller saves it. IO or parse errors propagate to the caller's
	 * catch, which marks the baseline FAILED.
	 */
	private void updateCreationStatus(RdxCnvBaseline rdxCnvBaseline, File file, String status) throws IOException, ParseException {
		boolean error = false;
		String outputFile = null;
		JSONParser jsonParser = new JSONParser();
		JSONObject jsonObject;
		try (FileReader reader = new FileReader(file)) {
			jsonObject = (JSONObject) jsonParser.parse(reader);
		}
		JSONArray errors = (JSONArray) jsonObject.get("errors");
		Iterator i = errors.iterator();
		JSONObject innerObj;
		StringBuilder errorMessage = new StringBuilder("");
		while (i.hasNext()) {
			innerObj = (JSONObject) i.next();
			// Messages are joined with a trailing comma, e.g. "a" and "b" give "a,b," and the
			// substring below trims it to "a,b".
			errorMessage.append(innerObj.get("message").toString());
			errorMessage.append(",");
		}
		if (null != errorMessage && errorMessage.length() > 0) {
			rdxCnvBaseline.setErrorMessge(errorMessage.substring(0, errorMessage.length() - 1));
			error = true;
		}

		if (null != jsonObject.get("result_file")) {
			outputFile = (String) jsonObject.get("result_file");
			LOGGER.info("CnvBaseline file path :" + outputFile);
			rdxCnvBaseline.setFilePath(outputFile);
		}
		// ACTIVE needs all three: status equal to "SUCCESS" ignoring case, no error messages, and
		// a result_file entry; e.g. "success" with one error gives FAILED.
		if ("SUCCESS".equalsIgnoreCase(status) && !error && null != outputFile) {
			rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.ACTIVE.getValue());
		} else {
			rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.FAILED.getValue());
		}
		// Set to DRAFT whatever the outcome.
		rdxCnvBaseline.setRdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());

	}

	/**
	 * Stores the pattern lower-cased and accepts a name that contains it and ends with ".json".
	 */
	public static class FileFilter implements FilenameFilter {
		private String fileName;

		public FileFilter(String fileName) {
			this.fileName = fileName.toLowerCase();
		}

		public boolean accept(File dir, String name) {
			return (name.contains(fileName) && name.endsWith(".json")) ? true : false;
		}
	}

	private Version getVersion() {
		try {
			return versionDAO.getLatestActiveVersion();
		} catch (GRDatabaseException e) {
			LOGGER.error("Error ", e);
			throw new RDXException(DxEConstant.GenomeUploadException.DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error ", e);
			throw new RDXException(DxEConstant.GenomeUploadException.LATEST_VERSION_NOT_FOUND_EXCEPTION.getValue(), e);
		}
	}

}
