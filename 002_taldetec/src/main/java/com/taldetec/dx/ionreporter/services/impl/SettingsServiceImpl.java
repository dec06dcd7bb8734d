/*
 * Serves the server's settings screens through one Spring service. Its methods run in a read-only
 * transaction unless they are marked writable. Uploads take two calls: an upload method copies the
 * file into the JVM temp folder under its base name, and a later save call validates the form,
 * moves that same file under its reference, panel or gene folder and writes the database rows, so
 * the save must name the file the upload stored. Global config rows hold the e-mail, network,
 * service and suite-version values; getConfig reads them and saveConfig writes them. Machine state
 * (network, services, queued jobs, installed packages, crawler) is read or changed through shell
 * commands, with values from outside wrapped by quote.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegionFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegionFile;
import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.CheckUpdateDto;
import com.taldetec.dx.ionreporter.ir.services.model.CrawlerServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomGeneAttributesDto;
import com.taldetec.dx.ionreporter.ir.services.model.DxHotspotRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.DxTargetRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionPanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionReferenceDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.GenomeUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDiagnosticLogFilesDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDiagnosticsLogsDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.JobsDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NetworkSettings;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportingGeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ServerDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.SoftwareComponentDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.SoftwareSuiteUpdateXmlDto;
import com.taldetec.dx.ionreporter.ir.services.model.SoftwareUpdateSuiteJsonDto;
import com.taldetec.dx.ionreporter.ir.services.model.SuiteDetailsDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.aop.EmailTrigger;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.GeneDtoCustomAttributeNameComparator;
import com.taldetec.dx.ionreporter.services.util.GeneFileParserFactory;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.services.validators.EmailSettingValidator;
import com.taldetec.dx.ionreporter.services.validators.FusionPanelValidator;
import com.taldetec.dx.ionreporter.services.validators.FusionReferenceValidator;
import com.taldetec.dx.ionreporter.services.validators.GeneFileAddValidator;
import com.taldetec.dx.ionreporter.services.validators.GenomeDtoValidator;
import com.taldetec.dx.ionreporter.services.validators.NetworkSettingValidator;
import com.taldetec.dx.ionreporter.services.validators.PrimerValidator;
import com.taldetec.dx.ionreporter.services.validators.ReportingGeneFileValidator;
import com.taldetec.dx.ionreporter.services.validators.SettingsHotspotRegionValidator;
import com.taldetec.dx.ionreporter.services.validators.SettingsTargetRegionValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.Role;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.bind.JAXBContext;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.web.multipart.MultipartFile;

/**
 * Settings of the server: reference files, gene files, primers, e-mail and network settings, jobs,
 * services, software update and instrument diagnostics. Uploaded files wait in the temp folder
 * until they are saved under the reference roots of DxConstants.
 */
@Service("settingsService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class SettingsServiceImpl implements SettingsService {

	private static final Logger LOGGER = Logger.getLogger(SettingsServiceImpl.class.getName());

	/**
	 * Uploads stay here between an upload call and its save call, under their base file name, so a
	 * second upload of the same name replaces the first; diagnostic zips are written here too.
	 */
	private static final String UPLOAD_DIR = System.getProperty("java.io.tmpdir");
	/**
	 * Privileged command that applies network settings; its first argument picks the change: dhcp,
	 * static, dns, proxy or noproxy.
	 */
	private static final String NETWORK_COMMAND = "network-config";
	/**
	 * Folder under each instrument's own FTP folder that holds its diagnostic logs; it also forms
	 * part of the name of the zip built by downloadDiagnosticZip.
	 */
	private static final String DIAGNOSTICS_FOLDER = "diagnostics";
	/**
	 * State of a gene file that was uploaded but not yet saved. getPendingGeneFile looks only for
	 * this state, and saveGeneFile replaces it with the active state, so a saved file is never
	 * picked up as pending again.
	 */
	private static final String GENE_FILE_PENDING_STATE = "INVALID";
	private static final String GENE_FILE_ACTIVE_STATE = DxConstants.GENEFILE_STATUS.ACTIVE.getValue();
	/**
	 * Header names of the fixed gene columns, by index: 0 gene name, 1 mutation id, 2 display
	 * name, 3 therapy. uploadGeneFile keeps every other column of a row as a custom attribute.
	 */
	private static final String[] GENE_COLUMNS = { "Gene Name", "Mutation ID", "Display Name", "Therapy" };
	/**
	 * Sort properties the database can order genes by; getGenesByFileId treats any other sort
	 * property as a custom attribute name and sorts in memory.
	 */
	private static final List<String> GENE_PROPERTIES = Arrays.asList("id", "geneName", "mutantId", "displayName",
			"therapy", "reportingStatus");
	/**
	 * Global config names of the e-mail settings. configureEmailSetting pairs them by position
	 * with its values array, so both must keep the same order and length.
	 */
	private static final String[] EMAIL_KEYS = { "email_host_user", "email_host_password", "email_host",
			"email_port", "email_use_tls", "default_from_email" };

	/**
	 * Every entity save in this class goes through this DAO's generic saveOrUpdate (see save), not
	 * only global config rows.
	 */
	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	@Autowired
	private RdxReferenceFileDAO rdxReferenceFileDAO;
	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;
	@Autowired
	private GenesDAO genesDAO;
	@Autowired
	private InternalControlDAO internalControlDAO;
	@Autowired
	private RigDAO rigDAO;
	@Autowired
	private ExperimentDAO experimentDAO;
	@Autowired
	private AssayDAO assayDAO;
	@Autowired
	private VersionDAO versionDAO;
	@Autowired
	private UserDAO userDAO;
	@Autowired
	private UtilService utilService;
	@Autowired
	private GlobalConfigAuditService globalConfigAuditService;
	@Autowired
	private EmailSettingValidator emailSettingValidator;
	@Autowired
	private NetworkSettingValidator networkSettingValidator;
	@Autowired
	private SettingsTargetRegionValidator settingsTargetRegionValidator;
	@Autowired
	private SettingsHotspotRegionValidator settingsHotspotRegionValidator;
	@Autowired
	private GenomeDtoValidator genomeDtoValidator;
	@Autowired
	private FusionReferenceValidator fusionReferenceValidator;
	@Autowired
	private FusionPanelValidator fusionPanelValidator;
	@Autowired
	private PrimerValidator primerValidator;
	@Autowired
	private ReportingGeneFileValidator reportingGeneFileValidator;
	@Autowired
	private GeneFileAddValidator geneFileAddValidator;

	/* ---------------------------------------------------------------- reference files */

	@Override
	public Page<ReferenceFileDto> getTargetRegions(Pageable pageable) {
		// The five page getters differ only in the reference file type they ask for and the error
		// code used when the query fails.
		return getReferenceFilePage(DxConstants.ReferenceFileType.BED.getValue(), pageable,
				DxEConstant.SettingTabException.ERROR_WHILE_GETTING_TARGET_REGION.getValue());
	}

	@Override
	public Page<ReferenceFileDto> getHotSpotRegions(Pageable pageable) {
		return getReferenceFilePage(DxConstants.ReferenceFileType.HOTSPOT.getValue(), pageable,
				DxEConstant.SettingTabException.ERROR_WHILE_GETTING_HOT_SPOT.getValue());
	}

	@Override
	public Page<ReferenceFileDto> getGenomicReference(Pageable pageable) {
		return getReferenceFilePage(DxConstants.ReferenceFileType.GENOMIC_REFERENCE.getValue(), pageable,
				DxEConstant.SettingTabException.ERROR_WHILE_GETTING_GENOMIC_REFERENCE.getValue());
	}

	@Override
	public Page<ReferenceFileDto> getFusionReference(Pageable pageable) {
		return getReferenceFilePage(DxConstants.ReferenceFileType.FUSION_REFERENCE.getValue(), pageable,
				DxEConstant.SettingTabException.ERROR_WHILE_GETTING_FUSION_REFERENCE.getValue());
	}

	@Override
	public Page<ReferenceFileDto> getFusionPanel(Pageable pageable) {
		return getReferenceFilePage(DxConstants.ReferenceFileType.FUSION_PANEL.getValue(), pageable,
				DxEConstant.SettingTabException.ERROR_WHILE_GETTING_FUSION_PANEL.getValue());
	}

	/** One page of the reference files of a type with their assembly rows, for the active version. */
	private Page<ReferenceFileDto> getReferenceFilePage(String fileType, Pageable pageable, String errorCode) {
		try {
			// Both the rows and the count are limited to the latest active version, so the page
			// total is drawn from the same set as the rows.
			Version version = versionDAO.getLatestActiveVersion();
			// a page without a sort is sorted by name
			Pageable sorted = pageable.getSort() != null ? pageable
					: new PageRequest(pageable.getPageNumber(), pageable.getPageSize(), Sort.Direction.ASC, "name");
			// Each HQL row pairs the ReferenceFile at index 0 with its assembly row at index 1,
			// and the casts depend on that order.
			List<ReferenceFileDto> referenceFileDtos = new ArrayList<ReferenceFileDto>();
			for (Object[] row : rdxReferenceFileDAO.getRefernceFilesUsingHQL(fileType, version, sorted)) {
				referenceFileDtos.add(ObjectConversionUtil.convertToReferenceFileDto((ReferenceFile) row[0],
						(RdxReferenceFileReferenceAssembly) row[1]));
			}
			// The in-memory sort takes the caller's original pageable; the name-sorted fallback is
			// handed only to the query.
			ObjectConversionUtil.sortReferenceFile(pageable, referenceFileDtos);
			// The total comes from a separate count for the type and version, so PageImpl can
			// report the page count while the list holds one page.
			return new PageImpl<ReferenceFileDto>(referenceFileDtos, pageable,
					rdxReferenceFileDAO.getReferenceFilesCountValue(fileType, version));
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			LOGGER.error("Error while getting reference files of type " + fileType, e);
			// Either database failure reaches the caller as an RDXException with the type-specific
			// code passed in, with the cause kept.
			throw new RDXException(errorCode, e);
		}
	}

	@Override
	public List<ReferenceFileDto> getReferences() {
		return convertReferenceFiles(rdxReferenceFileDAO.getReferences());
	}

	@Override
	public List<ReferenceFileDto> getValidFusionReferences() {
		return convertReferenceFiles(rdxReferenceFileDAO.getValidFusionReferences());
	}

	/**
	 * Looks up the assembly row of each reference file by its id, one query per file, and keeps
	 * the DAO's order.
	 */
	private List<ReferenceFileDto> convertReferenceFiles(List<ReferenceFile> referenceFiles) {
		List<ReferenceFileDto> referenceFileDtos = new ArrayList<ReferenceFileDto>();
		for (ReferenceFile referenceFile : referenceFiles) {
			referenceFileDtos.add(ObjectConversionUtil.convertToReferenceFileDto(referenceFile,
					referenceFileReferenceAssemblyDAO.getById(referenceFile.getReferenceFileId())));
		}
		return referenceFileDtos;
	}

	/**
	 * The BED file was stored as a reference file by its upload; this names and describes it, puts
	 * it on its genomic reference and makes it valid.
	 */
	@Override
	@Transactional(readOnly = false)
	public TargetRegionFile validateAndSave(DxTargetRegionFile dxTargetRegionFile) {
		// Validation runs before any database write in this method.
		settingsTargetRegionValidator.validate(dxTargetRegionFile);
		// Sets the uploaded file to valid and saves it before the assembly row is written; an
		// unknown id ends the call with FILE_NOT_FOUND.
		ReferenceFile referenceFile = getUploadedReferenceFile(dxTargetRegionFile.getId());
		// An empty reference leaves the assembly without a genomic reference (null) and skips the
		// lookup by an empty id.
		ReferenceFile genome = ValidationUtils.isNullOrEmptyString(dxTargetRegionFile.getReference()) ? null
				: rdxReferenceFileDAO.getReferencesByID(dxTargetRegionFile.getReference());
		// The assembly takes the stored file's name as its file name, the description, and the
		// target name as its short name.
		saveAssembly(referenceFile, genome, referenceFile.getName(), dxTargetRegionFile.getTargetDescription(),
				dxTargetRegionFile.getTargetName());
		// The result carries only the reference file id, none of the other request fields.
		TargetRegionFile targetRegionFile = new TargetRegionFile();
		targetRegionFile.setId(referenceFile.getReferenceFileId());
		return targetRegionFile;
	}

	@Override
	@Transactional(readOnly = false)
	public HotspotRegionFile validateAndSave(DxHotspotRegionFile dxHotspotRegionFile) {
		settingsHotspotRegionValidator.validate(dxHotspotRegionFile);
		ReferenceFile referenceFile = getUploadedReferenceFile(dxHotspotRegionFile.getId());
		ReferenceFile genome = ValidationUtils.isNullOrEmptyString(dxHotspotRegionFile.getReference()) ? null
				: rdxReferenceFileDAO.getReferencesByID(dxHotspotRegionFile.getReference());
		// Same steps as the target region save: the hotspot name becomes the short name and the
		// hotspot description the description of the new assembly row.
		saveAssembly(referenceFile, genome, referenceFile.getName(), dxHotspotRegionFile.getHotSpotDescription(),
				dxHotspotRegionFile.getHotSpotName());
		HotspotRegionFile hotspotRegionFile = new HotspotRegionFile();
		hotspotRegionFile.setId(referenceFile.getReferenceFileId());
		return hotspotRegionFile;
	}

	/** Checks the hotspot fields and that no hotspot file of that name is stored yet. */
	@Override
	public boolean validateHotspotRegionFile(DxHotspotRegionFile dxHotspotRegionFile) {
		settingsHotspotRegionValidator.validate(dxHotspotRegionFile);
		// A stored hotspot with the same file name rejects the upload with FILE_ALREADY_EXISTS.
		// Otherwise the method returns true; it has no path that returns false.
		if (rdxReferenceFileDAO.getReferencesHotspotFileByfileName(dxHotspotRegionFile.getFileName()) != null) {
			throw new RDXException(DxEConstant.HotSpotException.FILE_ALREADY_EXISTS.getValue(), null);
		}
		return true;
	}

	/**
	 * Shared by both region saves. It finds the reference file by id, fails with the target region
	 * FILE_NOT_FOUND code for hotspots as well, and sets the status to valid before saving.
	 */
	private ReferenceFile getUploadedReferenceFile(String referenceFileId) {
		ReferenceFile referenceFile = rdxReferenceFileDAO.getReferencesByID(referenceFileId);
		if (referenceFile == null) {
			throw new RDXException(DxEConstant.TargetRegionException.FILE_NOT_FOUND.getValue(), null);
		}
		referenceFile.setStatus(DxConstants.ReferenceFileValidationStatus.VALID.getValue());
		save(referenceFile);
		return referenceFile;
	}

	@Override
	public boolean genomeUpload(MultipartFile file) {
		// Only stores the FASTA in the temp folder; validateAndSaveGenome later moves it by the
		// same file name.
		storeUpload(file);
		return true;
	}

	/**
	 * Places the uploaded FASTA under GENOME_HOME/indexVersion/shortName, builds its index and
	 * stores it as a genomic reference.
	 */
	@Override
	@Transactional(readOnly = false)
	public boolean validateAndSaveGenome(GenomeUploadDto mappedRequest) {
		genomeDtoValidator.validate(mappedRequest);
		String fastaPath;
		String indexVersion;
		try {
			// The index version is the script's output with its '|' line joins removed and
			// trimmed. It names the folder level between GENOME_HOME and the short name; output
			// "v7|" gives GENOME_HOME/v7/shortName.
			indexVersion = Util.executeShellCommand(new String[] { DxConstants.GENERATE_INDEX_VERSION_SCRIPT })
					.replace("|", "").trim();
			String genomeDir = DxConstants.GENOME_HOME + File.separator + indexVersion + File.separator
					+ mappedRequest.getShortName();
			// The FASTA is renamed to the short name plus the FASTA extension, so the stored path
			// no longer carries the uploaded name; moveUpload first deletes any file already at
			// that path.
			fastaPath = moveUpload(mappedRequest.getFileName(), genomeDir, mappedRequest.getShortName() + "."
					+ DxConstants.FILE_EXTENTION.FASTA.getValue());
			// The build script runs inside the genome folder, and every user value is quoted as
			// one shell word. A failure here or in the two steps above becomes
			// GENERATE_INDEX_ERROR before any reference row is written.
			Util.executeShellCommandBasedOnExitCode(new String[] { "cd", quote(genomeDir), "&&",
					DxConstants.BUILD_GENOME_PERL_SCRIPT, quote(fastaPath), quote(mappedRequest.getShortName()),
					quote(mappedRequest.getDescriptiveName()), quote(mappedRequest.getGenomeVersion()) }, false, null);
		} catch (Exception e) {
			LOGGER.error("Error while building the genome index", e);
			throw new RDXException(DxEConstant.GenomeUploadException.GENERATE_INDEX_ERROR.getValue(), e);
		}
		// The reference file is named by the short name, not by the uploaded file name, and points
		// at the moved FASTA.
		ReferenceFile referenceFile = saveReferenceFile(mappedRequest.getShortName(),
				DxConstants.ReferenceFileType.GENOMIC_REFERENCE.getValue(), fastaPath);
		// The assembly has no genomic reference of its own. It keeps the uploaded file name, the
		// descriptive name as its description, and the short name.
		RdxReferenceFileReferenceAssembly assembly = new RdxReferenceFileReferenceAssembly(referenceFile, null,
				mappedRequest.getFileName(), mappedRequest.getDescriptiveName(), mappedRequest.getShortName());
		assembly.setVersion(mappedRequest.getGenomeVersion());
		if (!ValidationUtils.isNullOrEmptyString(mappedRequest.getSampleSize())) {
			// A sample size must be digits: Integer.valueOf otherwise throws
			// NumberFormatException, which this method does not catch.
			assembly.setSampleSize(Integer.valueOf(mappedRequest.getSampleSize()));
		}
		// Notes are stored only as a flag that says whether any notes text was given; the text
		// itself is not kept.
		assembly.setNotes(!ValidationUtils.isNullOrEmptyString(mappedRequest.getNotes()));
		assembly.setIndexVersion(indexVersion);
		// The length is counted by reading the moved FASTA a second time, and is stored as text.
		assembly.setGenomeLength(String.valueOf(getGenomeLength(fastaPath)));
		save(assembly);
		return true;
	}

	/** Number of bases in a FASTA file: all characters outside its header lines. */
	private long getGenomeLength(String fastaPath) {
		// Header lines start with '>' and are skipped. Every other line adds its trimmed length,
		// so blank lines add 0; lines ">chr1", "ACGT", " GG " give 4 + 2 = 6.
		long length = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(fastaPath))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.startsWith(">")) {
					length += line.trim().length();
				}
			}
		} catch (IOException e) {
			// RDXException leaves methods that have no throws clause, so it is unchecked; under
			// Spring's default rules it rolls back the reference file row that
			// validateAndSaveGenome has already saved.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.IO_EXCEPTION.getValue(), e);
		}
		return length;
	}

	@Override
	public boolean uploadFusioReferencen(MultipartFile file) {
		try {
			// The file is written to the temp folder first, and the validator is given its
			// absolute path.
			fusionReferenceValidator.validateFile(storeUpload(file));
		} catch (RDXException e) {
			// An RDXException from the validator passes through with its own code. Any other
			// exception is wrapped into FILE_UPLOAD_EXCEPTION, with its message as the argument.
			throw e;
		} catch (Exception e) {
			LOGGER.error("Invalid fusion reference file", e);
			throw new RDXException(DxEConstant.FusionReferenceUploadException.FILE_UPLOAD_EXCEPTION.getValue(), e,
					new String[] { e.getMessage() });
		}
		return true;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveFusioReference(FusionReferenceDto fusionRefFileDto) {
		fusionReferenceValidator.validate(fusionRefFileDto);
		// Fusion references and fusion panels both go into the fusion panel folder of PANEL_HOME,
		// each in a subfolder named by the form name; no description is stored.
		saveReferenceUpload(fusionRefFileDto.getName(), fusionRefFileDto.getFileName(), null,
				DxConstants.ReferenceFileType.FUSION_REFERENCE.getValue(),
				DxConstants.PANEL_HOME + File.separator + DxConstants.FUSION_PANEL_FOLDER);
		return true;
	}

	@Override
	public boolean uploadFusioPanel(MultipartFile file) {
		try {
			fusionPanelValidator.validateFile(storeUpload(file));
		} catch (RDXException e) {
			throw e;
		} catch (Exception e) {
			LOGGER.error("Invalid fusion panel file", e);
			// Unlike the fusion reference upload, the message shown comes from the cause when
			// there is one, and from the exception itself otherwise.
			String message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
			throw new RDXException(DxEConstant.FusionReferenceUploadException.FILE_UPLOAD_EXCEPTION.getValue(), e,
					new String[] { message });
		}
		return true;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveFusioPanel(FusionPanelDto fusionPanelDto) {
		fusionPanelValidator.validate(fusionPanelDto);
		saveReferenceUpload(fusionPanelDto.getName(), fusionPanelDto.getFileName(), null,
				DxConstants.ReferenceFileType.FUSION_PANEL.getValue(),
				DxConstants.PANEL_HOME + File.separator + DxConstants.FUSION_PANEL_FOLDER);
		return true;
	}

	/**
	 * Checks the uploaded primer FASTA; the result maps each error code to the zero-based lines
	 * that have it, and is empty for a valid file.
	 */
	@Override
	public Map<String, Set<String>> uploadPrimer(MultipartFile file) {
		// Each error code groups the line numbers given as its arguments. A TreeSet keeps them
		// unique and in string order, so "10" sorts before "2".
		Errors errors = primerValidator.validatePrimerSequence(storeUpload(file));
		Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
		for (ObjectError error : errors.getAllErrors()) {
			Set<String> lines = result.get(error.getCode());
			if (lines == null) {
				lines = new TreeSet<String>();
				result.put(error.getCode(), lines);
			}
			// An error without arguments still records its code, with an empty set of lines.
			if (error.getArguments() != null) {
				for (Object argument : error.getArguments()) {
					lines.add(String.valueOf(argument));
				}
			}
		}
		return result;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean savePrimer(ReferenceFileDto referenceFileDto) {
		primerValidator.validate(referenceFileDto);
		// Primers go to REFERENCE_HOME concatenated directly with the primer type value, then into
		// a subfolder named by the form name.
		saveReferenceUpload(referenceFileDto.getName(), referenceFileDto.getFileName(),
				referenceFileDto.getDescription(), DxConstants.ReferenceFileType.PRIMER_REFERENCE.getValue(),
				DxConstants.REFERENCE_HOME + DxConstants.ReferenceFileType.PRIMER_REFERENCE.getValue());
		return true;
	}

	/** Moves an uploaded file into its folder and stores it as a reference file named by its file name. */
	private void saveReferenceUpload(String name, String fileName, String description, String fileType,
			String folder) {
		// With name "panelA" and file "p.bed", the temp p.bed moves to folder/panelA/p.bed. The
		// reference file is named by the file name, and the assembly's short name is the form
		// name.
		String filePath = moveUpload(fileName, folder + File.separator + name, fileName);
		ReferenceFile referenceFile = saveReferenceFile(fileName, fileType, filePath);
		saveAssembly(referenceFile, null, fileName, description, name);
	}

	/**
	 * Every file saved here is valid at once and not factory provided. The creator id comes from
	 * the requestor, and the full name is first and last name joined by one space.
	 */
	private ReferenceFile saveReferenceFile(String name, String fileType, String filePath) {
		AuthenticatedUser requestor = Util.getRequestor();
		ReferenceFile referenceFile = new ReferenceFile();
		referenceFile.setName(name);
		referenceFile.setFileType(fileType);
		referenceFile.setFilePath(filePath);
		referenceFile.setStatus(DxConstants.ReferenceFileValidationStatus.VALID.getValue());
		referenceFile.setFactoryProvided(false);
		referenceFile.setCreatedBy(requestor.getId());
		referenceFile.setCreatedByUserFullName(requestor.getFirstName() + " " + requestor.getLastName());
		referenceFile.setCreatedOn(new Date());
		try {
			// The app version ties the file to the latest active version, which
			// getReferenceFilePage filters on; if no such version exists, the save fails with
			// LATEST_VERSION_NOT_FOUND_EXCEPTION.
			referenceFile.setAppVersion(versionDAO.getLatestActiveVersion());
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenomeUploadException.LATEST_VERSION_NOT_FOUND_EXCEPTION.getValue(), e);
		}
		save(referenceFile);
		return referenceFile;
	}

	/**
	 * reference is the genomic reference the file belongs to, or null; shortName is the name the
	 * user gave the file.
	 */
	private void saveAssembly(ReferenceFile referenceFile, ReferenceFile reference, String referenceFileName,
			String description, String shortName) {
		save(new RdxReferenceFileReferenceAssembly(referenceFile, reference, referenceFileName, description,
				shortName));
	}

	/* ---------------------------------------------------------------- obsolete and reactivate */

	@Override
	@Transactional(readOnly = false)
	public String makeObsolete(String referenceIds) {
		// referenceIds is a comma-separated list; "12, 15" obsoletes 12 and 15 after trimming. No
		// assay check runs on this path. The first unknown id stops the loop with FILE_NOT_FOUND,
		// and Spring rolls back the earlier status changes in the same transaction.
		for (String referenceId : referenceIds.split(DxConstants.COMMA)) {
			setReferenceStatus(referenceId.trim(), DxConstants.ReferenceFileValidationStatus.OBSOLETE.getValue(),
					null);
		}
		return DxConstants.SUCCESSFULLY;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean obsoleteHotspotReferenceFile(String hotspotRegionRefId) {
		// The assays that use this hotspot file are passed in, so setReferenceStatus refuses while
		// any of them is not obsolete; the other three obsolete methods do the same with their own
		// assay lookup.
		return setReferenceStatus(hotspotRegionRefId, DxConstants.ReferenceFileValidationStatus.OBSOLETE.getValue(),
				assayDAO.getAssayListByHotspotfile(hotspotRegionRefId));
	}

	@Override
	@Transactional(readOnly = false)
	public boolean obsoletePanelReferenceFile(String targetRegionRefId) {
		return setReferenceStatus(targetRegionRefId, DxConstants.ReferenceFileValidationStatus.OBSOLETE.getValue(),
				assayDAO.getAssayListByRegionfile(targetRegionRefId));
	}

	@Override
	@Transactional(readOnly = false)
	public boolean obsoleteFusionPanel(String fusionPanelId) {
		return setReferenceStatus(fusionPanelId, DxConstants.ReferenceFileValidationStatus.OBSOLETE.getValue(),
				assayDAO.getAssayListByFusionPanelFile(fusionPanelId));
	}

	@Override
	@Transactional(readOnly = false)
	public boolean obsoleteFusionReference(String fusionReferenceId) {
		return setReferenceStatus(fusionReferenceId, DxConstants.ReferenceFileValidationStatus.OBSOLETE.getValue(),
				assayDAO.getAssayListByFusionReferenceFile(fusionReferenceId));
	}

	@Override
	@Transactional(readOnly = false)
	public boolean reactivateHotspotsReferenceFile(String hotspotRegionRefId) {
		// Reactivation passes no assay list, so assay use never refuses it.
		return setReferenceStatus(hotspotRegionRefId,
				DxConstants.ReferenceFileValidationStatus.REACTIVATE.getValue(), null);
	}

	@Override
	@Transactional(readOnly = false)
	public boolean reactivatePanelReferenceFile(String targetRegionRefId) {
		return setReferenceStatus(targetRegionRefId, DxConstants.ReferenceFileValidationStatus.REACTIVATE.getValue(),
				null);
	}

	@Override
	@Transactional(readOnly = false)
	public boolean reactivateFusionReference(String fusionReferenceId) {
		return setReferenceStatus(fusionReferenceId, DxConstants.ReferenceFileValidationStatus.REACTIVATE.getValue(),
				null);
	}

	@Override
	@Transactional(readOnly = false)
	public boolean reactivateFusionPanel(String fusionPanelId) {
		return setReferenceStatus(fusionPanelId, DxConstants.ReferenceFileValidationStatus.REACTIVATE.getValue(),
				null);
	}

	/** A file still used by an assay that is not obsolete cannot be made obsolete. */
	private boolean setReferenceStatus(String referenceFileId, String status, List<RdxAssay> assays) {
		// Every assay is checked before the file is loaded. The first one whose state is not
		// obsolete (compared ignoring case) stops the call with CANT_OBSOLETE and its assay name;
		// a null list skips the check.
		if (assays != null) {
			for (RdxAssay assay : assays) {
				if (!DxConstants.ASSAY_ALLOWED_STATE.OBSOLETE.getValue()
						.equalsIgnoreCase(assay.getRdxAllowedState().getValue())) {
					throw new RDXException(DxEConstant.TargetRegionException.CANT_OBSOLETE.getValue(), null,
							new String[] { assay.getAssayName() });
				}
			}
		}
		ReferenceFile referenceFile = rdxReferenceFileDAO.getReferencesByID(referenceFileId);
		if (referenceFile == null) {
			throw new RDXException(DxEConstant.TargetRegionException.FILE_NOT_FOUND.getValue(), null);
		}
		// The status is written through the reference file DAO rather than through save, so a
		// failure carries ERROR_WHILE_OBSOLETING instead of the generic database code.
		referenceFile.setStatus(status);
		try {
			rdxReferenceFileDAO.saveOrUpdate(referenceFile);
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.TargetRegionException.ERROR_WHILE_OBSOLETING.getValue(), e);
		}
		return true;
	}

	@Override
	public String exportBedFile(String refId) {
		ReferenceFile referenceFile = rdxReferenceFileDAO.getReferencesByID(refId);
		// An unknown id and a path that is not a regular file on disk both give FILE_NOT_FOUND;
		// only the path is returned.
		if (referenceFile == null || !new File(referenceFile.getFilePath()).isFile()) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue(), null);
		}
		return referenceFile.getFilePath();
	}

	/* ---------------------------------------------------------------- gene files */

	/**
	 * Reads and checks the uploaded gene file and keeps it, with its genes, as a pending gene file
	 * until saveGeneFile names it; returns its file name.
	 */
	@Override
	@Transactional(readOnly = false)
	public String uploadGeneFile(MultipartFile file) throws RDXException {
		List<Map<String, String>> rows;
		try {
			// The factory chooses the parser from the upload. Each parsed row maps a column header
			// to its cell value.
			rows = GeneFileParserFactory.getFileParser(file).parse();
		} catch (IOException e) {
			throw new RDXException(DxEConstant.ImportGeneException.IMPORT_FILE_ERROR.getValue(), e);
		}
		Gson gson = new Gson();
		List<GeneDto> geneDtos = new ArrayList<GeneDto>();
		Set<String> geneMutations = new HashSet<String>();
		for (Map<String, String> row : rows) {
			// The fixed columns are removed from this copy one by one below, so whatever remains
			// is the row's custom attributes, in column order.
			Map<String, String> customAttributes = new LinkedHashMap<String, String>(row);
			// A row is skipped when every cell is null, empty or whitespace. {"Gene Name": " ",
			// "Therapy": ""} is skipped, while a single non-blank custom cell keeps the row.
			boolean blank = true;
			for (String value : row.values()) {
				blank &= ValidationUtils.isNullOrEmptyString(value) || value.trim().isEmpty();
			}
			if (blank) {
				continue;
			}
			GeneDto geneDto = new GeneDto();
			geneDto.setGeneName(Util.trimedString(customAttributes.remove(GENE_COLUMNS[0])));
			geneDto.setMutantId(Util.trimedString(customAttributes.remove(GENE_COLUMNS[1])));
			geneDto.setDisplayName(Util.trimedString(customAttributes.remove(GENE_COLUMNS[2])));
			// Therapy is trimmed, but it stays null when absent or empty, unlike the other three
			// columns, which go through Util.trimedString.
			String therapy = customAttributes.remove(GENE_COLUMNS[3]);
			geneDto.setTherapy(ValidationUtils.isNullOrEmptyString(therapy) ? null : therapy.trim());
			// A null key is dropped before the attributes are written as JSON; a leftover {Tier:
			// I} is stored as {"Tier":"I"}.
			customAttributes.remove(null);
			geneDto.setAttributes(gson.toJson(customAttributes));
			// Each gene is validated before the duplicate check, so a bad row fails with the
			// validator's error even when it is also a duplicate.
			geneFileAddValidator.validate(geneDto);
			// The gene name is compared as given, and the mutation id in lower case. BRAF with
			// V600E and BRAF with v600e clash; braf with V600E does not clash with either.
			if (!geneMutations.add(geneDto.getGeneName() + "\t" + geneDto.getMutantId().toLowerCase())) {
				throw new RDXException(
						DxEConstant.ImportGeneException.GENENAME_MUTANT_ID_DUPLICATE_COMBINATION.getValue(), null,
						new String[] { geneDto.getGeneName(), geneDto.getMutantId() });
			}
			geneDtos.add(geneDto);
		}
		// A file that has no rows, or only blank rows, is rejected as EMPTY_DATA.
		if (geneDtos.isEmpty()) {
			throw new RDXException(DxEConstant.ImportGeneException.EMPTY_DATA.getValue(), null);
		}
		// Only the base name of the uploaded name is kept, so any folder part sent with the upload
		// is dropped.
		String fileName = new File(file.getOriginalFilename()).getName();
		// An earlier pending upload of the same name is removed first, with its genes and its temp
		// copy, before storeUpload writes the new copy; reversing these two steps would delete the
		// new file.
		deleteGeneFile(fileName);
		RdxGenefile rdxGenefile = new RdxGenefile();
		rdxGenefile.setFileName(fileName);
		rdxGenefile.setFilePath(storeUpload(file));
		rdxGenefile.setState(GENE_FILE_PENDING_STATE);
		// State and status both mark the file as pending; saveGeneFile replaces both.
		rdxGenefile.setStatus(DxConstants.GENEFILE_STATUS.PENDING.getValue());
		rdxGenefile.setCreatedOn(new Date());
		save(rdxGenefile);
		List<RdxGenes> genes = new ArrayList<RdxGenes>();
		for (GeneDto geneDto : geneDtos) {
			genes.add(ObjectConversionUtil.convertGeneDtoToRdxGenes(geneDto, rdxGenefile));
		}
		try {
			// The genes are saved in one call after the gene file row they reference, and a
			// failure becomes FILE_UPLOAD_EXCEPTION.
			genesDAO.saveOrUpdate(genes);
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.ReportingGeneUploadException.FILE_UPLOAD_EXCEPTION.getValue(), e);
		}
		return fileName;
	}

	/** Names the pending gene file, moves it under the gene folder and locks it. */
	@Override
	@Transactional(readOnly = false)
	public Boolean saveGeneFile(ReportingGeneFileDto reportingGeneFileDto) {
		reportingGeneFileValidator.validate(reportingGeneFileDto);
		// Only a pending file of that name is taken. Once a file is saved it is no longer found,
		// and the call gives SELECT_FILE.
		RdxGenefile rdxGenefile = getPendingGeneFile(reportingGeneFileDto.getFileName());
		if (rdxGenefile == null) {
			throw new RDXException(DxEConstant.ReportingGeneUploadException.SELECT_FILE.getValue(), null);
		}
		// The temp copy moves to PANEL_HOME concatenated with GENE, under its own file name, and
		// replaces any file already there.
		rdxGenefile.setFilePath(moveUpload(rdxGenefile.getFileName(), DxConstants.PANEL_HOME + DxConstants.GENE,
				rdxGenefile.getFileName()));
		rdxGenefile.setName(reportingGeneFileDto.getName());
		rdxGenefile.setState(GENE_FILE_ACTIVE_STATE);
		// The status becomes LOCKED, taken from the assay state values, and the state becomes the
		// active gene file state.
		rdxGenefile.setStatus(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue());
		rdxGenefile.setCreatedOn(new Date());
		try {
			// The creator is a user entity loaded by the requestor's id, and the creation time is
			// reset to the time of saving.
			rdxGenefile.setCreatedBy(userDAO.getUserById(Util.getRequestor().getId()));
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.USER_ENTITY_NOTFOUND.getValue(), e);
		}
		save(rdxGenefile);
		return true;
	}

	/** Drops a pending (uploaded, not saved) gene file with its genes and its uploaded copy. */
	@Override
	@Transactional(readOnly = false)
	public boolean deleteGeneFile(String fileName) {
		RdxGenefile rdxGenefile;
		// Repeats until no pending file of that name remains, so every leftover pending copy is
		// removed. The flush sends each delete to the database before the next lookup.
		while ((rdxGenefile = getPendingGeneFile(fileName)) != null) {
			try {
				genesDAO.deleteAll(genesDAO.listGeneByGeneFile(rdxGenefile.getId()));
				genesDAO.delete(rdxGenefile);
				genesDAO.flush();
			} catch (GRDatabaseException e) {
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_DELETION_ERROR.getValue(), e);
			}
		}
		// The temp copy is deleted by its base name even when no row was found; files already
		// moved under the gene folder are not touched.
		FileUtils.deleteQuietly(new File(UPLOAD_DIR, new File(fileName).getName()));
		return true;
	}

	/**
	 * Returns the first pending file of that name, or null; saved files of the same name are
	 * passed over.
	 */
	private RdxGenefile getPendingGeneFile(String fileName) {
		for (RdxGenefile rdxGenefile : genesDAO.getFileByFileName(fileName)) {
			if (GENE_FILE_PENDING_STATE.equals(rdxGenefile.getState())) {
				return rdxGenefile;
			}
		}
		return null;
	}

	@Override
	public Page<GeneFileDto> getGeneFiles(Pageable pageable) {
		List<GeneFileDto> geneFileDtos = new ArrayList<GeneFileDto>();
		for (RdxGenefile rdxGenefile : genesDAO.listGeneFiles(pageable)) {
			geneFileDtos.add(ObjectConversionUtil.convertRdxGeneFileToGeneFileDto(rdxGenefile));
		}
		// The total counts every gene file, separately from the page query.
		return new PageImpl<GeneFileDto>(geneFileDtos, pageable, genesDAO.getCountlistGeneFiles());
	}

	/**
	 * Gene columns are sorted and paged by the database; a custom attribute column is sorted over
	 * all genes of the file.
	 */
	@Override
	public Page<GeneDto> getGenesByFileId(Integer uploadSetId, Pageable pageable) {
		String orderProperty = Util.getOrderProperty(pageable);
		String orderDirection = Util.getOrderDirection(pageable);
		// Without a sort, genes are ordered by gene name.
		if (orderProperty == null) {
			orderProperty = "geneName";
		}
		if (!GENE_PROPERTIES.contains(orderProperty)) {
			// Sorting by "Tier", which is not a gene property, loads every gene of the file, sorts
			// them with the custom attribute comparator, and then cuts page 1 of size 20 as items
			// 20 to 39.
			List<GeneDto> geneDtos = convertGenes(genesDAO.listGeneByGeneFile(uploadSetId));
			Collections.sort(geneDtos, new GeneDtoCustomAttributeNameComparator(orderProperty, orderDirection));
			return page(geneDtos, pageable);
		}
		// Gene properties go to the database with offset page number times page size; page 2 of
		// size 25 starts at 50.
		List<GeneDto> geneDtos = convertGenes(genesDAO.getGenesListByGeneFile(uploadSetId,
				pageable.getPageNumber() * pageable.getPageSize(), pageable.getPageSize(), orderProperty,
				orderDirection));
		return new PageImpl<GeneDto>(geneDtos, pageable, genesDAO.getGenesCountByGeneFile(uploadSetId));
	}

	/** The custom attribute columns of a gene file, in the order they first appear. */
	@Override
	public Page<CustomGeneAttributesDto> getGenesCustomAttributesByFileId(Integer uploadSetId, Pageable pageable) {
		// The LinkedHashSet keeps each name once, in the order it first appears across the genes.
		Set<String> names = new LinkedHashSet<String>();
		for (GeneDto geneDto : convertGenes(genesDAO.listGeneByGeneFile(uploadSetId))) {
			if (geneDto.getCustomAttributeList() != null) {
				for (CustomGeneAttributesDto attribute : geneDto.getCustomAttributeList()) {
					names.add(attribute.getAttributeName());
				}
			}
		}
		List<CustomGeneAttributesDto> attributes = new ArrayList<CustomGeneAttributesDto>();
		for (String name : names) {
			CustomGeneAttributesDto attribute = new CustomGeneAttributesDto();
			attribute.setAttributeName(name);
			attributes.add(attribute);
		}
		return page(attributes, pageable);
	}

	private List<GeneDto> convertGenes(List<RdxGenes> rdxGenes) {
		List<GeneDto> geneDtos = new ArrayList<GeneDto>();
		// Any failure while converting a gene or its attributes becomes ERROR_GENE_INFORMATION.
		try {
			for (RdxGenes rdxGene : rdxGenes) {
				GeneDto geneDto = ObjectConversionUtil.convertRdxGeneToGeneDto(rdxGene);
				geneDto.setCustomAttributeList(
						ObjectConversionUtil.convertToCustomeGeneAttributeDto(rdxGene.getCustomAttributes()));
				geneDtos.add(geneDto);
			}
		} catch (Exception e) {
			throw new RDXException(DxEConstant.ReportingGeneUploadException.ERROR_GENE_INFORMATION.getValue(), e);
		}
		return geneDtos;
	}

	/** A gene file still used by an assay that is not obsolete cannot be made obsolete. */
	@Override
	@Transactional(readOnly = false)
	public boolean obsoleteGenefile(Integer uploadSetId) {
		RdxGenefile rdxGenefile = genesDAO.getRdxGenefileById(uploadSetId);
		// The same assay check as for reference files, here with the gene file code
		// CAN_NOT_OBSOLUTE and the assay's name.
		for (RdxAssay assay : rdxGenefile.getRdxAssay()) {
			if (!DxConstants.ASSAY_ALLOWED_STATE.OBSOLETE.getValue()
					.equalsIgnoreCase(assay.getRdxAllowedState().getValue())) {
				throw new RDXException(DxEConstant.ImportGeneException.CAN_NOT_OBSOLUTE.getValue(), null,
						new String[] { assay.getAssayName() });
			}
		}
		// The obsolete value comes from the assay state constants, as LOCKED does in saveGeneFile.
		rdxGenefile.setStatus(DxConstants.ASSAY_ALLOWED_STATE.OBSOLETE.getValue());
		save(rdxGenefile);
		return true;
	}

	@Override
	public String exportGeneFile(Integer fileId) {
		RdxGenefile rdxGenefile = genesDAO.getRdxGenefileById(fileId);
		// An unknown id and a path that is not a regular file both give FILE_NOT_FOUND.
		if (rdxGenefile == null || !new File(rdxGenefile.getFilePath()).isFile()) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue(), null);
		}
		return rdxGenefile.getFilePath();
	}

	/* ---------------------------------------------------------------- control fragments */

	@Override
	public Page<InternalControlDto> getControlFragments(Pageable pageable) {
		List<InternalControlDto> controls = new ArrayList<InternalControlDto>();
		// The list and the count are separate queries; the count uses an empty filter map, so it
		// counts every internal control.
		for (RdxInternalcontrol rdxInternalcontrol : internalControlDAO.getInternalControlList(pageable)) {
			controls.add(ObjectConversionUtil.convertRdxInternalControlToInternalControlDto(rdxInternalcontrol));
		}
		try {
			return new PageImpl<InternalControlDto>(controls, pageable,
					internalControlDAO.getCount(RdxInternalcontrol.class, new HashMap<String, Object>()));
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/* ---------------------------------------------------------------- e-mail settings */

	@Override
	public EmailSettingDto getEmailSetting() {
		return ObjectConversionUtil.convertToEmailSetting(globalConfigDAO.getEmailSettingList());
	}

	@Override
	@Transactional(readOnly = false)
	@ChangeReason
	public EmailSettingDto configureEmailSetting(EmailSettingDto serverSettingDto) {
		emailSettingValidator.validate(serverSettingDto);
		// Values follow the order of EMAIL_KEYS. useTLS is stored as "true" only when it is
		// Boolean.TRUE, so null is stored as "false".
		String[] values = { serverSettingDto.getUserName(), serverSettingDto.getPassword(),
				serverSettingDto.getSmtpServerURL(), serverSettingDto.getPort(),
				String.valueOf(Boolean.TRUE.equals(serverSettingDto.getUseTLS())),
				serverSettingDto.getSenderAddress() };
		// Each key is written on its own, and its row is added when missing; a failure on one key
		// stops the loop with the e-mail error code.
		for (int i = 0; i < EMAIL_KEYS.length; i++) {
			saveConfig(EMAIL_KEYS[i], values[i],
					DxEConstant.SettingTabException.ERROR_WHILE_SAVING_EMAIL_SETTING.getValue());
		}
		// The request DTO is audited after every key is saved, and the returned setting is read
		// back from the database.
		globalConfigAuditService.audit(DxConstants.GLOBAL_CONFIG.EMAIl_SETTINGS.getValue(), serverSettingDto);
		return getEmailSetting();
	}

	/** The test mail itself goes to the requesting user through Email, on return of this method. */
	@Override
	@EmailTrigger
	public String sendTestMail() {
		// The test mail is refused with ERROR_WHILE_SENDING_TESTMAIL when the stored settings say
		// the send button should not show; otherwise the requestor's address is returned.
		if (!getEmailSetting().isShowSendTestEmail()) {
			throw new RDXException(DxEConstant.SettingTabException.ERROR_WHILE_SENDING_TESTMAIL.getValue(), null);
		}
		return Util.getRequestor().getEmail();
	}

	/* ---------------------------------------------------------------- network settings */

	@Override
	public NetworkSettings getNetworkSettings() {
		// The mode counts as DHCP only when the stored mode equals "DHCP" ignoring case, so no
		// stored mode means static. Fields with no config row are null.
		NetworkSettings settings = new NetworkSettings(getMacAddress(), null,
				"DHCP".equalsIgnoreCase(getConfig(DxConstants.NetworkSettingsConstants.NETWORK_MODE.getValue())),
				getConfig(DxConstants.NetworkSettingsConstants.NETWORK_ADDRESS.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.NETWORK_SUBNET.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.NETWORK_GATEWAY.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.NETWORK_NAMESERVERS.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.PROXY_ADDRESS.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.PROXY_PORT.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.PROXY_USERNAME.getValue()),
				getConfig(DxConstants.NetworkSettingsConstants.PROXY_PASSWORD.getValue()));
		try {
			settings.setPublicIpAddress(Util.getPublicIP());
		} catch (Exception e) {
			// without a way out the settings are still shown, with no public address
			LOGGER.error(DxEConstant.SettingTabException.ERROR_WHILE_GETTING_PUBLICADDRESS.getValue()
					+ ": public address not reachable", e);
		}
		return settings;
	}

	/** Applies the settings to the machine through the network command, then stores them. */
	@Override
	@Transactional(readOnly = false)
	@ChangeReason
	public NetworkSettings configureNetworkSetting(NetworkSettings settingsRequest) {
		networkSettingValidator.validate(settingsRequest);
		// The machine is changed before anything is stored, so a failing command leaves the stored
		// settings unchanged.
		if (settingsRequest.getDHCP()) {
			runNetworkCommand(DxEConstant.SettingTabException.ERROR_WHILE_SETTING_DHCP.getValue(), "dhcp");
		} else {
			runNetworkCommand(DxEConstant.SettingTabException.ERROR_WHILE_SETTING_STATICIP.getValue(), "static",
					settingsRequest.getIpAddress(), settingsRequest.getSubnet(), settingsRequest.getGateway());
		}
		// DNS servers are sent only when given; with an empty value no dns command runs.
		if (!ValidationUtils.isNullOrEmptyString(settingsRequest.getNameServers())) {
			runNetworkCommand(DxEConstant.SettingTabException.ERROR_WHILE_CHANGING_DNS.getValue(), "dns",
					settingsRequest.getNameServers());
		}
		// An empty proxy address runs noproxy; otherwise the address, port, user name and password
		// are passed as four arguments.
		if (ValidationUtils.isNullOrEmptyString(settingsRequest.getProxyServerAdress())) {
			runNetworkCommand(DxEConstant.SettingTabException.ERROR_WHILE_CHANGING_PROXY_SETTING.getValue(),
					"noproxy");
		} else {
			runNetworkCommand(DxEConstant.SettingTabException.ERROR_WHILE_CHANGING_PROXY_SETTING.getValue(), "proxy",
					settingsRequest.getProxyServerAdress(), settingsRequest.getProxyServerPort(),
					settingsRequest.getProxyServerUsername(), settingsRequest.getProxyServerPassword());
		}
		// Every value is stored, including those the chosen mode does not use; a DHCP request
		// still stores its address fields.
		String errorCode = DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue();
		saveConfig(DxConstants.NetworkSettingsConstants.NETWORK_MODE.getValue(),
				settingsRequest.getDHCP() ? "DHCP" : "Static", errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.NETWORK_ADDRESS.getValue(), settingsRequest.getIpAddress(),
				errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.NETWORK_SUBNET.getValue(), settingsRequest.getSubnet(),
				errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.NETWORK_GATEWAY.getValue(), settingsRequest.getGateway(),
				errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.NETWORK_NAMESERVERS.getValue(),
				settingsRequest.getNameServers(), errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.PROXY_ADDRESS.getValue(),
				settingsRequest.getProxyServerAdress(), errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.PROXY_PORT.getValue(), settingsRequest.getProxyServerPort(),
				errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.PROXY_USERNAME.getValue(),
				settingsRequest.getProxyServerUsername(), errorCode);
		saveConfig(DxConstants.NetworkSettingsConstants.PROXY_PASSWORD.getValue(),
				settingsRequest.getProxyServerPassword(), errorCode);
		globalConfigAuditService.audit(DxConstants.GLOBAL_CONFIG.NETWORK_SETTINGS.getValue(), settingsRequest);
		return settingsRequest;
	}

	private void runNetworkCommand(String errorCode, String... arguments) {
		String[] quoted = new String[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			quoted[i] = quote(arguments[i]);
		}
		try {
			Util.executeShellCommandWithPrivilage(NETWORK_COMMAND, quoted, false, true);
		} catch (Exception e) {
			LOGGER.error("Error while running " + NETWORK_COMMAND + " " + arguments[0], e);
			throw new RDXException(errorCode, e);
		}
	}

	/** Whether each network interface of the machine, loopback left out, is up. */
	@Override
	public Map<String, Boolean> getNetworkStatus() {
		// The TreeMap lists interfaces by name, so eth0 comes before wlan0.
		Map<String, Boolean> status = new TreeMap<String, Boolean>();
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!networkInterface.isLoopback()) {
					status.put(networkInterface.getName(), networkInterface.isUp());
				}
			}
		} catch (SocketException e) {
			throw new RDXException(
					DxEConstant.SettingTabException.ERROR_WHILE_GETTING_NETWORKCONFIGURATION.getValue(), e);
		}
		return status;
	}

	/**
	 * Returns the hardware address of the first non-loopback interface that has one, as lower-case
	 * hex pairs joined by colons, such as 00:1a:2b:3c:4d:5e; a byte above 127 prints as two
	 * digits, such as ff. Returns null when no interface has one.
	 */
	private String getMacAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = networkInterface.getHardwareAddress();
				if (!networkInterface.isLoopback() && address != null && address.length > 0) {
					StringBuilder mac = new StringBuilder();
					for (byte b : address) {
						mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return mac.toString();
				}
			}
		} catch (SocketException e) {
			throw new RDXException(DxEConstant.SettingTabException.ERROR_WHILE_GETTING_MACADDRESS.getValue(), e);
		}
		return null;
	}

	/* ---------------------------------------------------------------- server mode and user */

	@Override
	public Map<String, String> getServerMode() {
		// A one-entry map with the server mode under SERVER_MODE_KEY.
		Map<String, String> serverMode = new HashMap<String, String>();
		serverMode.put(DxConstants.SERVER_MODE_KEY, utilService.getServerMode());
		return serverMode;
	}

	/** Entity name of the requestor's role, e.g. ADMINISTRATOR, MANAGER or OPERATOR. */
	@Override
	public String getCurrentUserRole() {
		// Returns on the first role met, and falls back to the role's own name when no entity name
		// maps to it; a requestor with no roles gives null.
		for (Role role : Util.getRequestor().getRoles()) {
			String roleName = Util.convertModelRoleNameToEntityRoleName(role);
			return roleName != null ? roleName : role.name();
		}
		return null;
	}

	/* ---------------------------------------------------------------- jobs, runs and devices */

	/** The job lines of the grid engine queue, empty when no job is queued. */
	@Override
	public String getJobDetails() throws Exception {
		// Each queue line is followed by "|", so two jobs give "line1|line2|" and no job gives the
		// empty string.
		StringBuilder jobs = new StringBuilder();
		for (String line : getQueueLines()) {
			jobs.append(line).append("|");
		}
		return jobs.toString();
	}

	@Override
	public List<JobsDetailsDto> getActiveJobsDetails() {
		List<JobsDetailsDto> jobs = new ArrayList<JobsDetailsDto>();
		try {
			for (String line : getQueueLines()) {
				// job-ID prior name user state submit/start-date time [queue] slots
				String[] columns = line.trim().split("\\s+");
				JobsDetailsDto job = new JobsDetailsDto();
				job.setJobId(columns[0]);
				job.setJobName(columns[2]);
				job.setUser(columns[3]);
				// A state that contains "r" counts as running and any other as waiting, so "r" is
				// running and "qw" waiting. The start time joins the date and time columns with
				// one space.
				job.setStatus(columns[4].contains("r") ? DxConstants.SERVICES_JOB_RUNNING
						: DxConstants.SERVICES_JOB_WAITING);
				job.setStartTime(columns[5] + " " + columns[6]);
				// Every queued job is reported as an analysis job.
				job.setJobType(DxConstants.SERVICES_JOB_ANALYSIS);
				jobs.add(job);
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting the job details", e);
			throw new RDXException(DxEConstant.SettingTabException.ERROR_GET_JOBINFORMATION.getValue(), e);
		}
		return jobs;
	}

	/** Lines of "qstat" for all users, its two header lines left out. */
	private List<String> getQueueLines() throws Exception {
		List<String> lines = new ArrayList<String>();
		// The command output is treated as lines joined by "|". The first two entries are the
		// qstat header and its rule line and are skipped, as are blank lines.
		String[] output = Util.executeShellCommand(new String[] { "qstat", "-u", "'*'" }).split("\\|");
		for (int i = 2; i < output.length; i++) {
			if (!output[i].trim().isEmpty()) {
				lines.add(output[i]);
			}
		}
		return lines;
	}

	@Override
	public Boolean terminateJob(Integer id) {
		return AnalysisUtils.terminateJob(id);
	}

	/** Stops the grid engine jobs of a run's analyses and marks its analysis terminated. */
	@Override
	@Transactional(readOnly = false)
	public Boolean terminateRun(Integer id) {
		try {
			// Each library prep whose analysis has a process id has that job stopped, with the id
			// read as an integer; then the run is marked terminated. Any failure on the way,
			// including a non-numeric pid, becomes ERROR_TERMINATE_EXP.
			RdxExperiment rdxExperiment = experimentDAO.getExperimentById(id);
			for (RdxExperimentLibraryprep libraryprep : rdxExperiment.getRdxExperimentLibrarypreps()) {
				Analysis analysis = libraryprep.getAnalysis();
				if (analysis != null && !ValidationUtils.isNullOrEmptyString(analysis.getPid())) {
					AnalysisUtils.terminateJob(Integer.valueOf(analysis.getPid()));
				}
			}
			rdxExperiment.setAnalysisStatus(DxConstants.AnalysisStatus.TERMINATED.getValue());
			experimentDAO.merge(rdxExperiment);
		} catch (Exception e) {
			LOGGER.error("Error while terminating run " + id, e);
			throw new RDXException(DxEConstant.SoftwareUpdateException.ERROR_TERMINATE_EXP.getValue(), e);
		}
		return true;
	}

	/** True when no instrument reports a state other than idle. */
	@Override
	public Boolean checkIfDevicesIdle() {
		try {
			// An instrument with no state counts as idle. The idle comparison ignores case, and
			// the first busy instrument returns false.
			for (RdxRig rdxRig : rigDAO.getNonDefaultList()) {
				if (rdxRig.getState() != null
						&& !DxConstants.SOFTWARE_UPDATE_RIG_STATE_IDLE.equalsIgnoreCase(rdxRig.getState())) {
					return false;
				}
			}
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
		return true;
	}

	@Override
	public boolean isAnalysisInProgress() {
		return !getRunningAnalyses().isEmpty();
	}

	private List<RdxExperiment> getRunningAnalyses() {
		List<RdxExperiment> running = new ArrayList<RdxExperiment>();
		try {
			// The DAO list is filtered again on the RUNNING status, ignoring case, so only runs in
			// that state are returned.
			for (RdxExperiment rdxExperiment : experimentDAO.getAllRunningExperimentList()) {
				if (DxConstants.AnalysisStatus.RUNNING.getValue().equalsIgnoreCase(rdxExperiment.getAnalysisStatus())) {
					running.add(rdxExperiment);
				}
			}
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
		return running;
	}

	/* ---------------------------------------------------------------- server, services and crawler */

	@Override
	public ServerDetailsDto getServerDetails() {
		ServerDetailsDto serverDetailsDto = new ServerDetailsDto();
		try {
			// Removing the "|" joins leaves the host name or the uptime text as one string.
			serverDetailsDto.setHostName(Util.executeShellCommand(new String[] { "hostname" }).replace("|", ""));
			serverDetailsDto.setUpTime(Util.executeShellCommand(new String[] { "uptime", "-p" }).replace("|", ""));
		} catch (Exception e) {
			LOGGER.error("Error while getting the host details", e);
			throw new RDXException(DxEConstant.SettingTabException.ERROR_GET_HOSTINFORMATION.getValue(), e);
		}
		// The host state is fixed to HOST_RUNNING; only the two commands can make this call fail.
		serverDetailsDto.setHostState(DxConstants.HOST_RUNNING);
		return serverDetailsDto;
	}

	/** The services named in the global config "service_details" (JSON list of name and description). */
	@Override
	public List<ServiceDetailsDto> getServiceDetails() {
		List<ServiceDetailsDto> services = new ArrayList<ServiceDetailsDto>();
		// No config row gives an empty list. Otherwise the value is a JSON array of objects keyed
		// by SERVICE_NAME and SERVICE_DESCRIPTION; each name is checked with its status command
		// and paired with its description.
		String json = getConfig(DxConstants.SERVICE_DETAILS);
		if (json != null) {
			List<Map<String, String>> entries = new Gson().fromJson(json,
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			for (Map<String, String> entry : entries) {
				ServiceDetailsDto service = getServiceDetails(entry.get(DxConstants.SERVICE_NAME));
				service.setServiceDescription(entry.get(DxConstants.SERVICE_DESCRIPTION));
				services.add(service);
			}
		}
		return services;
	}

	@Override
	public ServiceDetailsDto getRSMServiceDetails() {
		ServiceDetailsDto service = getServiceDetails(DxConstants.RSM_SERVICE);
		// This service shows its state but offers no start or stop action.
		service.setAction(DxConstants.SERVICE_ACTION_NA);
		return service;
	}

	private ServiceDetailsDto getServiceDetails(String serviceName) {
		// A running service is offered STOP and a stopped one START.
		boolean running = isServiceRunning(serviceName);
		ServiceDetailsDto service = new ServiceDetailsDto();
		service.setServiceName(serviceName);
		service.setState(running ? DxConstants.SERVICE_STATE_RUNNING : DxConstants.SERVICE_STATE_STOPPED);
		service.setAction(running ? DxConstants.SERVICE_ACTION_STOP : DxConstants.SERVICE_ACTION_START);
		return service;
	}

	private boolean isServiceRunning(String serviceName) {
		// The exit of the status command decides: a normal return counts as running, and any
		// exception, whatever its cause, counts as stopped.
		try {
			Util.executeShellCommandBasedOnExitCode(new String[] { "service", quote(serviceName), "status" }, false,
					null);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public Boolean stopProcess(String processName) {
		runService(processName, DxConstants.SERVICE_ACTION_STOP,
				DxEConstant.SettingTabException.ERROR_STOP_PROCESS.getValue());
		return true;
	}

	@Override
	public Boolean startProcess(String processName) {
		runService(processName, DxConstants.SERVICE_ACTION_START,
				DxEConstant.SettingTabException.ERROR_START_PROCESS.getValue());
		return true;
	}

	private void runService(String serviceName, String action, String errorCode) {
		try {
			// Runs service with the quoted name and a constant action, with privileges; a failure
			// becomes the error code passed in.
			Util.executeShellCommandWithPrivilage("service", new String[] { quote(serviceName), action }, false, true);
		} catch (Exception e) {
			LOGGER.error("Error while running service " + serviceName + " " + action, e);
			throw new RDXException(errorCode, e);
		}
	}

	/**
	 * The crawler is running while the latest run it brought in has a start time and no end time
	 * in its log, and sleeping otherwise.
	 */
	@Override
	public CrawlerServiceDetailsDto getCrawlerDetails() {
		try {
			// Uptime is the crawler process's elapsed time as printed by ps, with the "|" joins
			// removed.
			String upTime = Util.executeShellCommand(new String[] { "ps", "-o", "etime=", "-C",
					DxConstants.CRAWLER_NAME }).replace("|", "").trim();
			String state = DxConstants.CRAWLER_STATE_SLEEPING;
			String stateTime = null;
			List<RdxExperiment> latest = experimentDAO.getLatestExperiment();
			// Only the latest run's JSON log is read. A non-empty end time means sleeping since
			// that time; otherwise a start time means running since then. With neither, the state
			// stays sleeping and the time null; an empty end with start 10:00 gives running since
			// 10:00.
			if (!latest.isEmpty() && latest.get(0).getLog() != null) {
				JsonObject log = new JsonParser().parse(latest.get(0).getLog()).getAsJsonObject();
				JsonElement start = log.get(DxConstants.CRAWLER_START_TIME);
				JsonElement end = log.get(DxConstants.CRAWLER_END_TIME);
				if (end != null && !end.isJsonNull() && !end.getAsString().isEmpty()) {
					stateTime = end.getAsString();
				} else if (start != null && !start.isJsonNull()) {
					state = DxConstants.CRAWLER_STATE_RUNNING;
					stateTime = start.getAsString();
				}
			}
			// A failure in any of the commands, queries or JSON parsing becomes
			// ERROR_GET_CRAWLERINFORMATION.
			return new CrawlerServiceDetailsDto(upTime, state, experimentDAO.getRecentlyAddedRuns(),
					String.valueOf(experimentDAO.getRunsAddedCount()),
					Util.executeShellCommand(new String[] { "hostname" }).replace("|", ""),
					isServiceRunning(DxConstants.CRAWLER_NAME), stateTime);
		} catch (Exception e) {
			LOGGER.error("Error while getting the crawler details", e);
			throw new RDXException(DxEConstant.SettingTabException.ERROR_GET_CRAWLERINFORMATION.getValue(), e);
		}
	}

	/* ---------------------------------------------------------------- software update */

	/**
	 * The installed suites are listed in the mode's update JSON, keyed by the global config name of
	 * the suite version, each with its name and its component packages.
	 */
	@Override
	public List<SoftwareUpdateSuiteJsonDto> getSoftwarePackageVersion() {
		List<SoftwareUpdateSuiteJsonDto> suites = new ArrayList<SoftwareUpdateSuiteJsonDto>();
		// Dx mode reads DX_JSON, and any other mode reads ASSAYDEV_JSON.
		String jsonFile = utilService.isDx() ? DxConstants.DX_JSON : DxConstants.ASSAYDEV_JSON;
		try {
			JsonObject json = new JsonParser().parse(FileUtils.readFileToString(new File(jsonFile), "UTF-8"))
					.getAsJsonObject();
			// Each top-level key is the global config name that holds that suite's installed
			// version, and each component name is looked up with dpkg in turn.
			for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
				JsonObject suite = entry.getValue().getAsJsonObject();
				List<SoftwareComponentDetailsDto> components = new ArrayList<SoftwareComponentDetailsDto>();
				for (JsonElement component : suite.getAsJsonArray(DxConstants.SOFTWARE_UPDATE_SUITE_COMPONENT_KEY)) {
					SoftwareComponentDetailsDto componentDto = new SoftwareComponentDetailsDto();
					componentDto.setName(component.getAsString());
					componentDto.setVersion(getInstalledVersion(component.getAsString()));
					components.add(componentDto);
				}
				suites.add(new SoftwareUpdateSuiteJsonDto(
						suite.get(DxConstants.SOFTWARE_UPDATE_SUITE_NAME_KEY).getAsString(), getConfig(entry.getKey()),
						components));
			}
		} catch (Exception e) {
			LOGGER.error("Error while reading " + jsonFile, e);
			throw new RDXException(DxEConstant.SoftwareUpdateException.ERROR_GETTING_UPDATE_INFORMATION.getValue(), e);
		}
		return suites;
	}

	/**
	 * Reads the "Version:" line of dpkg -s, so "Version: 2.1.0" gives "2.1.0". A failure whose
	 * message contains the not-installed marker gives PACKAGE_NOT_INSTALLED, and other failures
	 * are passed on; output without a Version line also gives PACKAGE_NOT_INSTALLED.
	 */
	private String getInstalledVersion(String packageName) throws Exception {
		try {
			for (String line : Util.executeShellCommand(new String[] { "dpkg", "-s", quote(packageName) })
					.split("\\|")) {
				if (line.startsWith("Version:")) {
					return line.substring("Version:".length()).trim();
				}
			}
		} catch (Exception e) {
			if (e.getMessage() == null || !e.getMessage().contains(DxConstants.PACKAGE_SHELL_NOT_INSTALLED)) {
				throw e;
			}
		}
		return DxConstants.PACKAGE_NOT_INSTALLED;
	}

	/**
	 * Reads the update description on the USB device; the first suite there updates the software
	 * suite, the second the data configuration suite.
	 */
	@Override
	public CheckUpdateDto checkForUpdate() {
		// The USB counts as connected when its root folder exists. Without it, or without the
		// update file, no update is offered and both suites stay null.
		boolean usbConnected = new File(DxConstants.SOFTWARE_UPDATE_USB_ROOTDIR_PATH).isDirectory();
		SoftwareUpdateSuiteJsonDto softwareSuite = null;
		SoftwareUpdateSuiteJsonDto configurationSuite = null;
		boolean updateAvailable = false;
		File updateFile = new File(DxConstants.SOFTWARE_UPDATE_USB_ROOTDIR_PATH
				+ DxConstants.SOFTWARE_UPDATE_UPDATE_FILE_NAME);
		if (usbConnected && updateFile.isFile()) {
			try {
				SoftwareSuiteUpdateXmlDto update = (SoftwareSuiteUpdateXmlDto) JAXBContext
						.newInstance(SoftwareSuiteUpdateXmlDto.class).createUnmarshaller().unmarshal(updateFile);
				// An update file for another server mode (compared ignoring case) is ignored, so
				// updateAvailable stays false.
				if (utilService.getServerMode().equalsIgnoreCase(update.getAppMode())) {
					List<SuiteDetailsDto> suites = update.getSuiteUpdates();
					if (suites.size() > 0) {
						softwareSuite = toSuiteDto(suites.get(0));
						// An update is available when either suite's version differs from the
						// stored one; 1.2 on the USB against a stored 1.1 counts, and so does a
						// missing stored value.
						updateAvailable |= !softwareSuite.getSuiteVersion()
								.equals(getConfig(DxConstants.PACKAGE_SOFTWARE_SUITE_VERSION));
					}
					if (suites.size() > 1) {
						configurationSuite = toSuiteDto(suites.get(1));
						updateAvailable |= !configurationSuite.getSuiteVersion()
								.equals(getConfig(DxConstants.PACKAGE_CONFIGURATION_SUITE_VERSION));
					}
				}
			} catch (Exception e) {
				LOGGER.error("Error while reading " + updateFile, e);
				throw new RDXException(DxEConstant.SoftwareUpdateException.ERROR_CHECKING_UPDATE_AVAIBILITY.getValue(),
						e);
			}
		}
		List<ExperimentDto> runningJobs = ObjectConversionUtil.convertRDXExperimentToExperimentDto(getRunningAnalyses());
		// The install button is enabled only when an update is available, no analysis runs and
		// every instrument is idle; the first list passed is always empty here.
		boolean updateButtonEnable = updateAvailable && runningJobs.isEmpty() && checkIfDevicesIdle();
		return new CheckUpdateDto(new ArrayList<String>(), runningJobs, softwareSuite, configurationSuite,
				updateButtonEnable, updateAvailable, usbConnected);
	}

	private SoftwareUpdateSuiteJsonDto toSuiteDto(SuiteDetailsDto suite) {
		return new SoftwareUpdateSuiteJsonDto(suite.getName(), suite.getVersion(), suite.getComponents());
	}

	/**
	 * Runs the update utility on the update repository of the USB device, when no analysis runs and
	 * every instrument is idle.
	 */
	@Override
	public boolean installUpdate() {
		// Returns false without running anything when an analysis runs or an instrument is busy,
		// checking again at install time rather than relying on checkForUpdate.
		if (isAnalysisInProgress() || !checkIfDevicesIdle()) {
			return false;
		}
		// The utility jar and the update repository path come from constants; only the mode and
		// the user name come from outside, and both are quoted.
		String[] arguments = { "-jar",
				DxConstants.SOFTWARE_UPDATE_DEB_INSTALL_LOCATION + DxConstants.SOFTWARE_UPDATE_UTILITY_NAME,
				DxConstants.SOFTWARE_UPDATE_USB_ROOTDIR_PATH + DxConstants.SOFTWARE_UPDATE_REPO_NAME,
				quote(utilService.getServerMode()), quote(Util.getRequestor().getUserName()) };
		try {
			// Runs java with these arguments, with privileges; a failure becomes
			// ERROR_INSTALLING_UPDATE.
			Util.executeShellCommandWithPrivilage("java", arguments, false, true);
		} catch (Exception e) {
			LOGGER.error("Error while installing the software update", e);
			throw new RDXException(DxEConstant.SoftwareUpdateException.ERROR_INSTALLING_UPDATE.getValue(), e);
		}
		return true;
	}

	/* ---------------------------------------------------------------- instrument diagnostics */

	/**
	 * Diagnostic logs of each instrument lie in the "diagnostics" folder of its FTP folder; a file
	 * named with "Passed" or "Failed" is a passed or failed diagnostic.
	 */
	@Override
	public List<InstrumentDiagnosticsLogsDto> getInstrumentDiagnostics() {
		List<InstrumentDiagnosticsLogsDto> diagnostics = new ArrayList<InstrumentDiagnosticsLogsDto>();
		try {
			// Every non-default instrument gets an entry. For a missing folder listFiles returns
			// null, which leaves both lists empty.
			for (RdxRig rdxRig : rigDAO.getNonDefaultList()) {
				InstrumentDiagnosticsLogsDto logs = new InstrumentDiagnosticsLogsDto();
				logs.setRigName(rdxRig.getName());
				logs.setPassed(new ArrayList<InstrumentDiagnosticLogFilesDto>());
				logs.setFailed(new ArrayList<InstrumentDiagnosticLogFilesDto>());
				File[] files = getDiagnosticsFolder(rdxRig.getName()).listFiles();
				if (files != null) {
					for (File file : files) {
						// Names are compared in lower case, so "Run_PASSED_1.log" counts as
						// passed. A name that contains both words goes to passed, and a file with
						// neither word is left out.
						String name = file.getName().toLowerCase();
						InstrumentDiagnosticLogFilesDto logFile = new InstrumentDiagnosticLogFilesDto();
						logFile.setFileName(file.getName());
						logFile.setFilePath(file.getAbsolutePath());
						// The listed time is the file's last-modified time, formatted to minutes.
						logFile.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(new Date(file.lastModified())));
						if (name.contains(DxConstants.PASSED.toLowerCase())) {
							logs.getPassed().add(logFile);
						} else if (name.contains(DxConstants.FAILED.toLowerCase())) {
							logs.getFailed().add(logFile);
						}
					}
				}
				diagnostics.add(logs);
			}
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
		return diagnostics;
	}

	/** Zips one diagnostic log (paramType is its file name) or, without a name, all logs of the rig paramStr. */
	@Override
	public String downloadDiagnosticZip(String paramStr, String paramType) throws FileNotFoundException, IOException {
		// Only the base name of paramType is used, so any folder part is dropped and the file is
		// looked up directly in the diagnostics folder.
		File source = ValidationUtils.isNullOrEmptyString(paramType) ? getDiagnosticsFolder(paramStr)
				: new File(getDiagnosticsFolder(paramStr), new File(paramType).getName());
		if (!source.exists()) {
			throw new FileNotFoundException(source.getPath());
		}
		// Rig "R1" gives tmp/R1_diagnostics.zip, so every call for the same rig writes to the same
		// path.
		String zipPath = UPLOAD_DIR + File.separator + new File(paramStr).getName() + "_"
				+ DIAGNOSTICS_FOLDER + ".zip";
		ZipUtil.zipFile(source.getPath(), zipPath, true);
		return zipPath;
	}

	/** The text of the diagnostic log paramType of the rig paramStr. */
	@Override
	public String getDiagnosticLogInit(String paramStr, String paramType) {
		try {
			// Reads the whole file as UTF-8. A missing or unreadable file becomes FILE_NOT_FOUND;
			// an unknown rig fails earlier with INSTRUMENT_NOT_FOUND.
			return FileUtils.readFileToString(new File(getDiagnosticsFolder(paramStr), new File(paramType).getName()),
					"UTF-8");
		} catch (IOException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue(), e);
		}
	}

	/**
	 * FTP root /data/ftp and rig R1 give /data/ftp/R1/diagnostics; an unknown rig name fails with
	 * INSTRUMENT_NOT_FOUND.
	 */
	private File getDiagnosticsFolder(String rigName) {
		RdxRig rdxRig = rigDAO.getByName(rigName);
		if (rdxRig == null) {
			throw new RDXException(DxEConstant.IntrumentException.INSTRUMENT_NOT_FOUND.getValue(), null);
		}
		return new File(rdxRig.getFtprootdir() + File.separator + rdxRig.getName(), DIAGNOSTICS_FOLDER);
	}

	/* ---------------------------------------------------------------- helpers */

	/** Keeps an uploaded file in the temp folder under its own name and returns its path. */
	private String storeUpload(MultipartFile file) {
		// Upload name dir/genes.xlsx is stored as tmp/genes.xlsx, and a later upload of the same
		// name replaces it.
		File upload = new File(UPLOAD_DIR, new File(file.getOriginalFilename()).getName());
		try {
			FileUtils.copyInputStreamToFile(file.getInputStream(), upload);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.IO_EXCEPTION.getValue(), e);
		}
		return upload.getAbsolutePath();
	}

	/** Moves an uploaded file into the folder under the given name and returns its new path. */
	private String moveUpload(String uploadName, String folder, String fileName) {
		// The target is deleted first because FileUtils.moveFile refuses to overwrite an existing
		// file; a missing upload or a failed move becomes FILE_NOT_FOUND.
		File upload = new File(UPLOAD_DIR, new File(uploadName).getName());
		File target = new File(folder, new File(fileName).getName());
		try {
			FileUtils.deleteQuietly(target);
			FileUtils.moveFile(upload, target);
		} catch (IOException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue(), e);
		}
		return target.getAbsolutePath();
	}

	/**
	 * Cuts one page from an in-memory list, clamping both bounds to its size. With 45 items and
	 * size 20, page 2 gives items 40 to 44 and page 3 is empty. The sublist is copied, so the page
	 * does not hold a view of the whole list.
	 */
	private <T> Page<T> page(List<T> all, Pageable pageable) {
		int from = Math.min(pageable.getPageNumber() * pageable.getPageSize(), all.size());
		int to = Math.min(from + pageable.getPageSize(), all.size());
		return new PageImpl<T>(new ArrayList<T>(all.subList(from, to)), pageable, all.size());
	}

	/**
	 * Returns null when no row of that name exists.
	 */
	private String getConfig(String name) {
		RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName(name);
		return globalconfig == null ? null : globalconfig.getValue();
	}

	/** Writes a global config value, adding the row when it is not there yet. */
	private void saveConfig(String name, String value, String errorCode) {
		// A missing row is created with the name, so the first save of a setting adds it; the
		// value may be null.
		RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName(name);
		if (globalconfig == null) {
			globalconfig = new RdxGlobalconfig();
			globalconfig.setName(name);
		}
		globalconfig.setValue(value);
		try {
			globalConfigDAO.saveOrUpdate(globalconfig);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while saving global config " + name, e);
			throw new RDXException(errorCode, e);
		}
	}

	/**
	 * Saves any entity through the global config DAO's generic saveOrUpdate and maps a failure to
	 * GR_DATABASE_EXCEPTION.
	 */
	private void save(Object entity) {
		try {
			globalConfigDAO.saveOrUpdate(entity);
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/** One shell word: single-quoted, so spaces and shell characters stay part of the value. */
	private static String quote(String value) {
		// Each ' inside the value becomes '\'' (close the quote, escaped quote, reopen), so it's
		// gives 'it'\''s'; null gives ''.
		return value == null ? "''" : "'" + value.replace("'", "'\\''") + "'";
	}
}
