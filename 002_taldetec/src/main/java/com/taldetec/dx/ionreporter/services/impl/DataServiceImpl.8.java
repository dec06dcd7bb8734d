package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.RigLocationDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabMessageDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.JustQueryDao;
import com.taldetec.dx.ngs.dataaccess.spring.api.LocationDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.Variant;
import com.taldetec.ngs.decisionsupport.VariomeSearch;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dataService")
public class DataServiceImpl implements DataService {

	/** LOG of DataServiceImpl class */
	private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);

	/**
	 * This is member variable of type ResultsDAO.
	 */
	@Autowired
	private ResultsDAO resultsDAO;

	/**
	 * This is member variable of type AssayDAO.
	 */
	@Autowired
	private AssayDAO assayDAO;

	/**
	 * This is member variable of type JustQueryDao.
	 */
	@Autowired
	private JustQueryDao rdxJustQueryDao;

	/**
	 * This is member variable of type RigDAO.
	 */
	@Autowired
	private RigDAO rigDAO;

	/**
	 * This is member variable of type LocationDAO.
	 */
	@Autowired
	private LocationDAO locationDAO;

	/**
	 * This is member variable of type GenesDAO.
	 */
	@Autowired
	private GenesDAO genesDAO;

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean updateClassificationToVariant(Integer resultsId, String variantId, String chromo, String pos,
			String classification) {
		RdxVariome variome = getVariome(resultsId);
		try {
			String searchByVariantId = "locus:";
			Filter filter = VariomeSearch.convertToFilter(searchByVariantId + variantId);
			// Only the first match is used, even if the filter matches more than one variant.
			Iterator<Variant> iterator = variome.filter(filter);
			Variant var = iterator.next();
			// A second lookup is made by "chromosome:position" only when the lookup by variant id
			// finds nothing.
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
		}

		// Always returns true, whether or not a matching variant was found and saved.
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
		// Uses the location flagged as default, or the first of all locations if none is flagged.
		// If there are no locations at all, get(0) throws IndexOutOfBoundsException.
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
		String csaFolderPath = null;
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
		// Only the first library prep in the set is used.
		if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
			rdxExperimentLibraryprep = (RdxExperimentLibraryprep) rdxResults.getRdxExperimentLibrarypreps().iterator()
					.next();
		}
		if (null != rdxExperimentLibraryprep) {
			csaFolderPath = DxConstants.CSAFileLocations.FOLDER_PATH.getValue() + resultId
					+ DxConstants.CSAFileLocations.EXT_ZIP;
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
			// An empty source folder is only logged. The actor folder paths then begin with a bare
			// separator.
			if (ValidationUtils.isNullOrEmpty(sourceFolder)) {
				LOGGER.info("Source folder path empty for rdx results id : " + rdxResults.getId());
			}
			sourceFolder = sourceFolder + File.separator;
			String baseCallingActorFolder = sourceFolder + DxConstants.ActorFolders.BASE_CALLING_ACTOR.getValue()
					+ File.separator;
			String sigProcActorFolder = sourceFolder + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue()
					+ File.separator;
			// The file lists are only built here. Each file's existence is checked later, when it
			// is zipped.
			listExperimentFiles(files, experimentFolder, baseCallingActorFolder, sigProcActorFolder);
			listSigprocFiles(sigProcActorFolderfiles, sigProcActorFolder);
			listBasecallingFiles(baseCallingActorFolderfiles, baseCallingActorFolder);
			String otFiles = DxConstants.CSAFileLocations.OT_FOLDER.getValue()
					+ rdxExperimentLibraryprep.getRdxExperiment().getPlanShortId();
			String ionChefFiles = DxConstants.CSAFileLocations.ION_CHEF_FOLDER.getValue();
			FileOutputStream fos = null;
			// Each zip helper catches and logs its own failures. Only a failure to open or close
			// the output file reaches the catch blocks below and becomes RDXException.
			try {
				fos = new FileOutputStream(csaFolderPath);
				ZipOutputStream zos = new ZipOutputStream(fos);
				zipExperimentFiles(files, zos);
				zipSigprocFiles(sigProcActorFolderfiles, zos);
				zipBasecallingFiles(baseCallingActorFolderfiles, zos);
				zipOtLogfiles(otFiles, zos);
				zipIonCheffiles(ionChefFiles, zos);
				// zos is closed before fos so the zip's central directory is flushed into the file
				// stream before that stream is closed.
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


	private void listBasecallingFiles(List<String> baseCallingActorFolderfiles, String baseCallingActorFolder) {
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.RECALIBRATION.getValue());
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.UNFILTERED_TRIMMED.getValue());
		baseCallingActorFolderfiles
				.add(baseCallingActorFolder + DxConstants.RESULT_FILES.UNFILTERED_UNTRIMMED.getValue());
	}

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
	 * This list also takes one file from each actor folder. They are zipped at the archive root,
	 * unlike the per-actor sets placed under their own base paths.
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
		// The same contour image is also in the sigproc list, so it is written twice under
		// different entry names.
		files.add(sigProcActorFolder + DxConstants.RESULT_FILES.BEAD_DENSITY_CONTOUR_PNG.getValue());
		files.add(baseCallingActorFolder + DxConstants.RESULT_FILES.DEFAULTFS_FASTA.getValue());
	}


	/**
	 * Adds only the .csv files at the top level of the OT folder, under the OT base path. A
	 * missing folder is skipped, and any error is logged without stopping the zip.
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
	 * Adds every top-level file of the Ion Chef folder, with no filter on extension. Subfolders
	 * are not included.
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
	 * Any entry that is a directory is zipped whole by recursion. The first failure ends the loop,
	 * so the remaining files are left out, and the error is only logged.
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
	 * Same handling as the basecalling files. Here anything that exists but is not a file is
	 * treated as a folder.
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
	 * Only existing regular files are added, all at the archive root. A directory in the list is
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
	 * Writes one zip entry named path plus the file name, so an empty path puts the file at the
	 * archive root. The file is copied in 1024-byte chunks until read returns no more bytes; the
	 * input stream is closed only after the entry is closed.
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
	 * Writes a directory entry ending in the separator, then adds its files and subfolders under
	 * that prefix by recursion. For example, path "a/" and folder "b" give entries such as
	 * "a/b/x.txt". listFiles returns null when the folder cannot be listed, which makes the loop
	 * throw.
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
		String folderPath = null;
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (rdxResults == null) {
			throw new RDXException(DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(), new Exception());
		}
		// Both the literal text "null" and an empty name fall back to the result id in the folder
		// name. A real null name is not caught here, so "null" ends up in the path.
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
		File file = new File(fileName);
		return file.delete();
	}

	// Maps the mutation IDs of the assay's gene list to their gene names
	private Map<String, String> getMutationIdsAndGenesMapFromGeneList(Integer resultId) throws Exception {

		try {
			Map<String, String> mutationIdsAndGeneNames = new HashMap<>();
			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;

			List<RdxGenes> geneInfoList = null;
			Integer assayId = null;

			// A missing result makes the call below throw, which is rethrown as the generic
			// RDXException.
			RdxResults rdxResults = resultsDAO.loadResult(resultId);

			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = (RdxExperimentLibraryprep) rdxResults.getRdxExperimentLibrarypreps()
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
		try {

			RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
			RdxAssay assay = null;
			Integer assayId = null;
			ReferenceFile ref = null;

			RdxResults rdxResults = resultsDAO.loadResult(resultid);

			if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
				rdxExperimentLibraryprep = (RdxExperimentLibraryprep) rdxResults.getRdxExperimentLibrarypreps()
						.iterator().next();
			}

			if (rdxExperimentLibraryprep != null) {
				assayId = rdxExperimentLibraryprep.getRdxAssay().getId();
				assay = (RdxAssay) assayDAO.getById(RdxAssay.class, assayId);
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
		if (DxConstants.APPLICATION_TYPE.DNA.getValue().equalsIgnoreCase(rdxAssay.getApplication())
				&& DxConstants.VERSION.VERSION_3_DOT_6.getValue().equalsIgnoreCase(rdxAssay.getVersion())) {

			if ("None".equals(rdxAssay.getIr40ReferencefileByHotspotfile().getName())) {
				TabMessageDto tabMessageDto = new TabMessageDto();
				tabMessageDto.setTabName(DxConstants.VariantTargetTabsName.ALLELE_COVERAGE.getValue());
				List<String> messages = new ArrayList<>();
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
	 * Builds one DTO per tab. The order follows the map's key order.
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

}
