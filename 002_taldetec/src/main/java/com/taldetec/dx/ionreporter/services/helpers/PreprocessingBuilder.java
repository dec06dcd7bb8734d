package com.taldetec.dx.ionreporter.services.helpers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayCustomQcDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssaySavedParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxActor;
import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineSavedParameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.server.ver.impl.AnalysisData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("preprocessingBuilder")
public class PreprocessingBuilder {

	private static final Log LOGGER = LogFactory.getLog(PreprocessingBuilder.class);

	@Autowired
	WorkflowActorDAO workflowActorDAO;

	@Autowired
	AssayparametersDAO assayparametersDAO;

	@Autowired
	AssaySavedParametersDAO assaySavedParametersDAO;

	@Autowired
	private AssayCustomQcDAO assayCustomQcDAO;
	
	@Autowired
	private UtilService utilService;
	
	public List<RdxActorConfig> getWorkflowActorMappings(String workflowId)
			throws GRDatabaseException, GREntityNotFoundException {
		return workflowActorDAO.getActorsByWorkflowId(workflowId);
	}

	/**
	 * Builds the preprocessing INI files. For each actor configured for the
	 * workflow, the default parameters from the actor's JSON configuration are
	 * overridden by analysis data, config data and saved assay parameters, and
	 * the result is written to the actor's INI file.
	 */
	public void buildIniFiles(Map<String, String> configData, String workflowId,
			String installationDirectory, AnalysisData analysisData) {

		try {
			LOGGER.info("*********************Inside build ini files*********************** ");

			// get the list of actor configurations for the workflow passed.
			String jsoValue = "";

			List<RdxActorConfig> actorList = getWorkflowActorMappings(workflowId);
			Gson gson = new Gson();
			// Parsed once for the whole run, so a non-numeric "assayId" throws
			// NumberFormatException here, and that is not one of the exceptions caught below.
			Integer assayId = configData.get("assayId") != null
					? Integer.valueOf(configData.get("assayId")) : null;
			List<RdxAssayCustomQc> rdxAssayCustomQcs = assayId != null
					? assayCustomQcDAO.getByAssayId(assayId) : new ArrayList<RdxAssayCustomQc>();
			String serverMode = utilService.getServerMode();
			LOGGER.info("Elements in the configData:");
			for (RdxActorConfig rdxActorConfig : actorList) {
				// Reset for every actor. Only the actor named "global" (case ignored) takes the
				// two-file write path further down.
				boolean isGlobalFile = false;

				RdxActor rdxActor = rdxActorConfig.getRdxActor();

				if ("global".equalsIgnoreCase(rdxActor.getActorname())) {
					isGlobalFile = true;
				}

				// create a file for each actor. If the actor type is secondary
				// or tertiary,
				// then create file in the directory with the same name as the
				// directory name and with extension as .ini. e.g.: If the actor
				// is Interactive and Actor type is tertiary
				// then the ini will be created in the path:
				// installationDirectory/tertiary/Interactive.ini
				String fileName = rdxActor.getActorType() + File.separator
						+ rdxActor.getActorname() + ".ini";
				File file = new File(installationDirectory + File.separator + fileName);

				// create a property object that will hold the parameter name
				// and values. At the end, this object will be written to the
				// INI files.
				Properties props = new Properties();
				// Key and value are declared outside the entry loop, so a JSON entry with a null
				// value keeps the value left over from the previous entry.
				String key = "";
				String value = "";
				List<RdxAssaySavedParameters> rdxAssayparametersList = null;
				// Saved parameters are only looked up when an assay id is present. Otherwise the
				// list stays null and the JSON defaults plus overrides are final.
				if (configData.get("assayId") != null) {
					rdxAssayparametersList = assaySavedParametersDAO.getParametersList(
							assayId, rdxActor.getId());
				}
				// get the parameters and the default values, to be written in
				// the INI files.
				jsoValue = rdxActorConfig.getValue();
				LOGGER.info("debug: jsoValue -" + jsoValue);
				JsonElement element = gson.fromJson(jsoValue, JsonElement.class);
				JsonObject jsonObject = element.getAsJsonObject();
				Set<Map.Entry<String, JsonElement>> setEntry = jsonObject.entrySet();
				Iterator iterator = setEntry.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator
							.next();
					key = entry.getKey();
					if (entry.getValue() != null) {
						// Every double quote is stripped from the JSON text. A default of "abc"
						// becomes abc, and a nested array ["a","b"] becomes [a,b].
						value = entry.getValue().toString().replaceAll("\"", "");
					}
					LOGGER.info("debug: key -" + key + ", and its default value from json: value"
							+ value);

					// Overrides are checked in this order and only the first matching branch
					// applies. A configData entry with the same key as an earlier branch is
					// ignored.
					if ("analysis.analysis.id".equalsIgnoreCase(key)) {
						value = analysisData.getAnalysisId();
					} else if ("analysis.sample.name".equalsIgnoreCase(key)) {
						// With no sample names, the JSON default stays in place.
						if (!analysisData.getSampleNames().isEmpty())
							value = analysisData.getSampleNames().get(0);
					} else if ("qcmodule.qcprotocol.json.file".equalsIgnoreCase(key)) {
						value = analysisData.getQcProtocolJSONFilePath();
					} else if ("analysis.hotspot.file".equalsIgnoreCase(key)) {
						// A hotspot file that is null or "NA" is written as an empty value instead
						// of the default.
						if (null == analysisData.getHotspotFile()
								|| "NA".equalsIgnoreCase(analysisData.getHotspotFile())) {
							value = "";
						} else {
							value = analysisData.getHotspotFile();
						}
					} else if ("analysis.regions.file".equalsIgnoreCase(key)) {
						// A blank region file leaves the JSON default untouched.
						if (StringUtils.isNotBlank(analysisData.getRegionFile())) {
							value = analysisData.getRegionFile();
						}
					} else if ("InputController".equals(rdxActor.getActorname())
							&& "analysis.bam.files.exclude".equals(key)) {
						// A missing "rnaBarcodes" entry leaves the JSON default in place.
						if (configData.get("rnaBarcodes") != null) {
							value = configData.get("rnaBarcodes");
						}
					} else if("InputControllerRna".equals(rdxActor.getActorname())
							&& "analysis.bam.files.exclude".equals(key)) {
						if (configData.get("dnaBarcodes") != null) {
							value = configData.get("dnaBarcodes");
						}
					} else if (DxConstants.ActorConfigJsonKey.CONTROL_DNA_VARIANT_HOTSPOT.getValue().equals(key)) {
						value = getCosmicIds(rdxAssayCustomQcs,
								DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS.getValue());
					} else if (DxConstants.ActorConfigJsonKey.CONTROL_DNA_WILDTYPE_HOTSPOT.getValue().equals(key)) {
						value = getCosmicIds(rdxAssayCustomQcs,
								DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS.getValue());
					} else if (DxConstants.ActorConfigJsonKey.CONTROL_RNA_DRIVER_GENE.getValue().equals(key)) {
						value = getCosmicIds(rdxAssayCustomQcs,
								DxConstants.AllowedCosmicType.DRIVER_GENES.getValue());
					} else if (DxConstants.ActorConfigJsonKey.CONTROL_DNA_CNV.getValue().equals(key)) {
						value = getCosmicIds(rdxAssayCustomQcs,
								DxConstants.AllowedCosmicType.CNV_AMPLIFICATION.getValue());
					} else if (configData.get(key) != null) {
						value = configData.get(key);
					}

					LOGGER.info("Stored in props: key=" + key + ", and value=" + value);
					props.put(key, value);
				}

				// Saved assay parameters are applied after all JSON and configData values, so they
				// win for the same key. They can also add keys that are not in the JSON.
				if (rdxAssayparametersList != null) {
					for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssayparametersList) {
						LOGGER.info("rdxAssaySavedParameter.getRdxAssayparameters().getKey()="
								+ rdxAssaySavedParameter.getRdxAssayparameters().getKey());
						LOGGER.info("rdxAssaySavedParameter.getParamValue()="
								+ rdxAssaySavedParameter.getParamValue());
						props.put(rdxAssaySavedParameter.getRdxAssayparameters().getKey(),
								rdxAssaySavedParameter.getParamValue());
					}
				}

				LOGGER.info("rdxActor.getActorname():" + rdxActor.getActorname());
				LOGGER.info("isGlobalFile:" + isGlobalFile);
				LOGGER.info("filegetAbsolutePath:" + file.getAbsolutePath());
				LOGGER.info("getName:" + file.getName());
				if (isGlobalFile) {
					// Only the global file carries server.mode.
					props.put("server.mode", serverMode);
					// The global properties are also copied to tertiary/<name>.ini, so both actor
					// types can import the same file.
					File fileTertiary = new File(
							installationDirectory + File.separator + "tertiary" + File.separator
							+ rdxActor.getActorname() + ".ini");
					// This creates the parent directory of the file if it does not exist yet.
					file.getParentFile().mkdirs();
					// Properties.store writes key=value pairs with escaping. Unlike
					// writeToFileFromProperty, it adds no "import global.ini" line. These streams
					// are never closed.
					props.store(new FileOutputStream(fileTertiary), null);
					props.store(new FileOutputStream(file), null);
				} else {
					// write the combination into the INI files
					writeToFileFromProperty(props, file);
				}
			}

			// Runs only if every actor file was written without a caught exception. An exception
			// skips the plugins step, and the method still logs completion.
			configurePlugins(installationDirectory, configData.get("pluginsJson"));

		} catch (GRDatabaseException e) {
			LOGGER.error("Database Exception ", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Entity not found Exception ", e);
		} catch (FileNotFoundException e) {
			LOGGER.error("File not found exception ", e);
		} catch (IOException e) {
			LOGGER.error("IO exception ", e);
		}
		LOGGER.info("Generation of ini files completed");

	}

	/**
	 * Returns the COSMIC QC names of the given cosmic type, joined with commas.
	 * @param rdxAssayCustomQcs list of custom QCs of the assay
	 * @param allowedCosmicType cosmicType
	 * @return String after joining the names.
	 */
	private String getCosmicIds(List<RdxAssayCustomQc> rdxAssayCustomQcs, String allowedCosmicType) {
		List<String> cosmicNames = new ArrayList<>();
		// Entries are kept in list order and duplicates are kept. If nothing matches, the result
		// is an empty string. A null cosmic type on any QC throws.
		for (RdxAssayCustomQc rdxAssayCustomQc : rdxAssayCustomQcs) {
			if (allowedCosmicType
					.equals(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue())) {
				cosmicNames.add(rdxAssayCustomQc.getCosmicQcName());
			}
		}
		return StringUtils.join(cosmicNames, ",");
	}

	/**
	 * This method will write the properties to the respective INI files. The
	 * property object carries the combination of the parameters and the values.
	 * 
	 * @param prop parameters and their values
	 * @param file the INI file to write
	 */
	private static void writeToFileFromProperty(Properties prop, File file) {

		OutputStream out = null;
		// Every non-global INI starts with this line, so its own keys follow the global settings.
		String importGlobal = "import global.ini\n";

		try {

			out = new FileOutputStream(file);
			out.write(importGlobal.getBytes());

			for (Map.Entry<Object, Object> entry : prop.entrySet()) {

				// The cast assumes every value is a String. A value stored as null would already
				// have failed at put.
				String value = (String) entry.getValue();

				// Values are written raw, without the escaping that Properties.store would apply.
				// Properties iteration order is unspecified, so key order in the file is too.
				out.write(String.format("%s=%s", entry.getKey(), value).getBytes());
				out.write("\n".getBytes());
			}

		} catch (final IOException ie) {
			LOGGER.error("error while writing property file", ie);
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (final IOException ie) {
					LOGGER.error("error while closing output file", ie);
				}
			}
		}
	}
	protected void configurePlugins(String path, String pluginsJson) {
		try {
			LOGGER.info("Create plugins configuration file :  Path : " + path + " Plugins Json : "
					+ pluginsJson);
			// Plugin configuration is skipped entirely when the path or the JSON is blank.
			if (!StringUtils.isBlank(path) && !StringUtils.isBlank(pluginsJson)) {
				// Create Plugins directory if required
				String pluginsPath = path + File.separator
						+ DxConstants.PLUGIN_DIRECTORIES.PLUGINS.getValue();
				File pluginsDir = new File(pluginsPath);
				pluginsDir.mkdirs();
				File file = new File(pluginsPath,
						DxConstants.PLUGIN_FILES.PLUGINS_JSON.getValue()
						);

				if (file != null) {
					// Any existing plugins file is truncated by the FileWriter below, so
					// createNewFile has no effect on the result.
					file.createNewFile();
					try {
						// If write throws, the writer is not closed.
						BufferedWriter out = new BufferedWriter(new FileWriter(file));
						out.write(pluginsJson);
						out.close();
					} catch (IOException e) {
						LOGGER.error("Failed to create plugins configuration file :  Path : "
								+ path + " Plugins Json : " + pluginsJson + " ", e);
					}

				}
			}
		} catch (Exception e) {
			// All failures are logged and swallowed here, so the caller never sees a plugin
			// configuration error.
			LOGGER.error("Failed to create plugins configuration file :  Path : " + path
					+ " Plugins Json : " + pluginsJson + " ", e);
		}

	}

	/**
	 * Builds the CNV baseline INI files. For each actor configured for the
	 * workflow, the config data and the saved CNV baseline parameters are
	 * written to the actor's INI file.
	 */
	public void buildCnvBaselineIniFiles(Map<String, String> configData, String workflowId,
			String installationDirectory, AnalysisData analysisData,
			RdxCnvBaseline rdxCnvabaseline)
			throws GRDatabaseException, GREntityNotFoundException, IOException {

		try {
			LOGGER.info("*********************Inside build ini files*********************** ");

			// get the list of actor configurations for the workflow passed.

			String importGlobal = "import global.ini\n";
			List<RdxActorConfig> actorList = getWorkflowActorMappings(workflowId);
			for (RdxActorConfig rdxActorConfig : actorList) {
				RdxActor rdxActor = rdxActorConfig.getRdxActor();
				// create a file for each actor. If the actor type is secondary
				// or tertiary,
				// then create file in the directory with the same name as the
				// directory name and with extension as .ini. e.g.: If the actor
				// is Interactive and Actor type is tertiary
				// then the ini will be created in the path:
				// installationDirectory/tertiary/Interactive.ini
				String fileName = rdxActor.getActorType() + File.separator
						+ rdxActor.getActorname() + ".ini";
				File file = new File(installationDirectory + File.separator + fileName);

				// create a property object that will hold the parameter name
				// and values. At the end, this object will be written to the
				// INI files.
				Properties props = new Properties();

				// get the parameters and their values, to be written in
				// the INI files.
				for (Map.Entry<String, String> entry : configData.entrySet()) {
					props.put(entry.getKey(), entry.getValue());
				}
				if (rdxCnvabaseline.getRdxCnvBaselineSavedParameters() != null) {
					for (RdxCnvBaselineSavedParameters rdxCnvBaselineSavedParameters : rdxCnvabaseline
							.getRdxCnvBaselineSavedParameters()) {
						props.put(
								rdxCnvBaselineSavedParameters.getRdxCnvBaselineParameters()
								.getKey(),
								rdxCnvBaselineSavedParameters.getParamValue());
					}
				}
				// The import line is written raw, and then the properties are stored in escaped
				// Properties format on the same stream. The stream is left open if writing throws.
				OutputStream out = new FileOutputStream(file);
				out.write(importGlobal.getBytes());
				props.store(out, null);
				out.close();

			}

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException with message :" + e.getMessage());
			throw e;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException with message :" + e.getMessage());
			throw e;
		} catch (FileNotFoundException e) {
			LOGGER.error("FileNotFoundException with message :" + e.getMessage());
			throw e;
		} catch (IOException e) {
			LOGGER.error("IOException with message :", e);
			throw e;
		}
		LOGGER.info("Generation of ini files completed");

	}
}
