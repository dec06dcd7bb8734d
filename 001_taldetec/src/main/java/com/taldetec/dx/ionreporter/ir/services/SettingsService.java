/*
 * Declares the settings operations. These cover paged and listed access to reference files (target
 * region, hotspot, genomic, fusion reference and fusion panel), validation and saving of uploaded
 * files, and obsolete and reactivate toggles. They also cover network and email configuration,
 * software update checks, and server, service, job and diagnostic queries. Uploads arrive as
 * Spring MultipartFile, listings page through Spring Data Pageable and Page, and most methods
 * report their outcome through a boolean or Boolean result.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.CheckUpdateDto;
import com.taldetec.dx.ionreporter.ir.services.model.CrawlerServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomGeneAttributesDto;
import com.taldetec.dx.ionreporter.ir.services.model.DxHotspotRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.DxTargetRegionFile;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionPanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionReferenceDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.GenomeUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDiagnosticsLogsDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.JobsDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NetworkSettings;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportingGeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ServerDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ServiceDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.SoftwareUpdateSuiteJsonDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegionFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegionFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * The Interface SettingsService.
 * 
 */
public interface SettingsService {

	/**
	 * Target region, hotspot, genomic, fusion reference and fusion panel listings share one
	 * signature, Pageable in and Page of ReferenceFileDto out, so paging and sorting come from the
	 * caller's Pageable.
	 */
	Page<ReferenceFileDto> getTargetRegions(Pageable pageable);

	Page<ReferenceFileDto> getHotSpotRegions(Pageable pageable);

	Page<ReferenceFileDto> getGenomicReference(Pageable pageable);

	/**
	 * validateAndSave is overloaded, and Java picks the variant by the argument's declared type: a
	 * DxTargetRegionFile yields a TargetRegionFile and a DxHotspotRegionFile yields a
	 * HotspotRegionFile.
	 */
	TargetRegionFile validateAndSave(DxTargetRegionFile dxTargetRegionFile);

	HotspotRegionFile validateAndSave(DxHotspotRegionFile dxHotspotRegionFile);

	List<ReferenceFileDto> getReferences();

	String makeObsolete(String referenceIds);

	NetworkSettings getNetworkSettings();

	NetworkSettings configureNetworkSetting(NetworkSettings settingsRequest);

	Map<String, Boolean> getNetworkStatus();

	EmailSettingDto configureEmailSetting(EmailSettingDto serverSettingDto);

	EmailSettingDto getEmailSetting();

	String sendTestMail();

	List<SoftwareUpdateSuiteJsonDto> getSoftwarePackageVersion();

	boolean validateAndSaveGenome(GenomeUploadDto mappedRequest);

	CheckUpdateDto checkForUpdate();

	/**
	 * terminateRun, terminateJob, stopProcess, startProcess, saveGeneFile and checkIfDevicesIdle
	 * return boxed Boolean, so an implementation may return null, and unboxing that into a boolean
	 * at the caller would throw NullPointerException.
	 */
	Boolean terminateRun(Integer id);

	boolean installUpdate();

	ServerDetailsDto getServerDetails();

	List<ServiceDetailsDto> getServiceDetails();

	List<JobsDetailsDto> getActiveJobsDetails();

	Boolean terminateJob(Integer id);

	CrawlerServiceDetailsDto getCrawlerDetails();

	Boolean stopProcess(String processName);

	Boolean startProcess(String processName);

	boolean genomeUpload(MultipartFile file);

	/**
	 * Fusion reference, fusion panel, gene file and primer each pair a method taking a
	 * MultipartFile with a separate save method taking a DTO.
	 */
	boolean uploadFusioReferencen(MultipartFile file);

	boolean saveFusioReference(FusionReferenceDto fusionRefFileDto);

	boolean saveFusioPanel(FusionPanelDto fusionPanelDto);

	boolean uploadFusioPanel(MultipartFile file);

	Map<String, String> getServerMode();

	Page<ReferenceFileDto> getFusionReference(Pageable pageable);

	Page<ReferenceFileDto> getFusionPanel(Pageable pageable);

	List<ReferenceFileDto> getValidFusionReferences();
	
	String uploadGeneFile(MultipartFile file) throws RDXException;
	
	Boolean saveGeneFile(ReportingGeneFileDto reportingGeneFileDto);


	/**
	 * Each obsolete method here has a reactivate counterpart taking the same String id and
	 * returning boolean; gene files have only obsoleteGenefile, keyed by an Integer upload set id.
	 */
	boolean obsoleteHotspotReferenceFile(String hotspotRegionRefId);

	boolean reactivateHotspotsReferenceFile(String hotspotRegionRefId);

	boolean reactivateFusionReference(String fusionReferenceId);

	boolean reactivateFusionPanel(String fusionPanelId);

	boolean obsoleteFusionPanel(String fusionPanelId);

	boolean obsoleteFusionReference(String fusionReferenceId);

	boolean obsoletePanelReferenceFile(String targetRegionRefId);

	boolean reactivatePanelReferenceFile(String targetRegionRefId);

	Page<GeneDto> getGenesByFileId(Integer uploadSetId, Pageable pageable);

	/**
	 * Declares the broad checked Exception, so every caller must catch it or rethrow it.
	 */
	String getJobDetails() throws Exception;

	Page<InternalControlDto> getControlFragments(Pageable pageable);

	boolean obsoleteGenefile(Integer uploadSetId);

	Page<CustomGeneAttributesDto> getGenesCustomAttributesByFileId(
			Integer uploadSetId, Pageable pageable);

	public String exportGeneFile(Integer fileId);

	public String exportBedFile(String refId);

	public String getCurrentUserRole();

	boolean validateHotspotRegionFile(DxHotspotRegionFile dxHotspotRegionFile);

	boolean savePrimer(ReferenceFileDto referenceFileDto);

	Map<String, Set<String>> uploadPrimer(MultipartFile file);

	Page<GeneFileDto> getGeneFiles(Pageable pageable);

	ServiceDetailsDto getRSMServiceDetails();

	List<InstrumentDiagnosticsLogsDto> getInstrumentDiagnostics();

	/**
	 * FileNotFoundException is a subclass of IOException, so one IOException handler covers both;
	 * the paramStr and paramType pair matches getDiagnosticLogInit.
	 */
	String downloadDiagnosticZip(String paramStr,String paramType) throws FileNotFoundException, IOException;

	String getDiagnosticLogInit(String paramStr,String paramType);

	Boolean checkIfDevicesIdle();

	boolean isAnalysisInProgress();
	
	boolean deleteGeneFile(String fileName);
}
