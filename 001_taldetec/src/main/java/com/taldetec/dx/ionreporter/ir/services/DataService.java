/*
 * Declares the result-viewing operations, keyed mostly by an Integer resultId: run listings, QC
 * and summary metrics, variant tables, clinical summaries, notes, classifications and rig lookups.
 * Several variant lookups come in pairs, a one-argument form and a form that adds the strings
 * sourceFile, geneOption and variantType. The paged calls use Spring Data, so a Pageable picks the
 * page index, size and sort, and a Page returns that slice plus total counts. The interface
 * extends SecureIRService and carries the bean name dataService.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AlleleCoverageDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.CompletedRunsResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.FileDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterChainAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterSummaryDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HitogramFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.MainReviewResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.MetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCSpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigLocationDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SummaryDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantCountsDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariomeMetaInfoDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("dataService")
public interface DataService extends SecureIRService {

	/**
	 * Returns one slice of completed runs chosen by pageable; for example page 2 of size 20 starts
	 * at offset 40 and so covers rows 41 to 60, with filerText as the only other input.
	 */
	Page<CompletedRunsResultDto> getCompletedRunsAndResults(Pageable pageable, String filerText);

	OneTouchDto getOneTouce(Integer resultId);
	
	PgmDetailDto getPgmDetail(Integer resultId);

	/**
	 * Takes both a runId and a resultId as well as the page request, so callers must supply both
	 * identifiers for the same run.
	 */
	Page<ResultInfoDto> getResultsInfo(Pageable pageable, Integer runId, Integer resultId);

	List<MetricsDto> getLoadingMatrics(Integer resultId);

	List<MetricsDto> getFilteringMetrics(Integer resultId);

	/**
	 * Needs a zipFileName as well as the resultId, unlike the other metric getters, which take
	 * only the result id.
	 */
	List<QCMetricsWrapperDto> getQCReport(Integer resultId, String zipFileName);

	QCSpecimenDto getQCReportSpecimenDetails(Integer specimenId);

	List<SummaryDetailDto> getSummaryRunConfiguration(Integer resultId);

	List<SummaryDetailDto> getSummaryTarget(Integer resultId);

	List<SummaryDetailDto> getSummaryVariant(Integer resultId);

	List<SummaryDetailDto> getSummaryInstrument(Integer resultId);

	/**
	 * Groups coverage rows under String keys, so callers look up a key first and then walk that
	 * key's list.
	 */
	Map<String, List<AlleleCoverageDto>> getAlleleCoverage(Integer resultId);

	Map<String, List<VariantTabDto>> getVariantTab(Integer resultId);

	List<HitogramFileDto> getHistogramPath(Integer resultId);

	
	MainReviewResultDto getMainReviewResult(Integer resultId);

	List<AssayDto> getReanalysisAssays(Integer resultId);
	
	SpecimenDto getSpecimenDetail(Integer SpecimenId);

	Map<String, List<SnpVariantDto>> getSnpVariant(Integer resultId);
	
	/**
	 * Overload of the one-argument form that adds three String selectors, passed in the order
	 * sourceFile, geneOption, variantType.
	 */
	Map<String, List<SnpVariantDto>> getSnpVariant(Integer resultId, String sourceFile, String geneOption, String variantType);

	Map<String, List<FusionVariantDto>> getFusionVariant(Integer resultId);

	Map<String, List<FusionVariantDto>> getFusionVariant(Integer resultId, String sourceFile, String geneOption, String variantType);
	
	Map<String, List<CnvVariantDto>> getCnvVariant(Integer resultId);

	Map<String, List<CnvVariantDto>> getCnvVariant(Integer resultId, String sourceFile, String geneOption, String variantType);
	
	/**
	 * Takes the same four parameters in the same order as the getCnvVariant overload, but is a
	 * separate operation with its own name.
	 */
	Map<String, List<CnvVariantDto>> getTargetCnvVariants(Integer resultId, String sourceFile, String geneOption, String variantType);
	
	Map<String, List<HotspotClinicalDto>> getHotspotClinicalDetails(Integer resultId);
	
	Map<String, List<HotspotClinicalDto>> getHotspotClinicalSummary(Integer resultId);
	
	 Map<String, List<FusionClinicalDto>> getFusionClinicalSummary(Integer resultId);
	
	 Map<String, List<FusionClinicalDto>> getFusionClinicalDetails(Integer resultId);
	     
	
	/**
	 * Returns, for each String key, a list of column names.
	 */
	Map<String, List<String>> getGeneListCustomeColumnNames(Integer resultId);

	/**
	 * Returns four nested String-keyed maps that end in String values, so one value is reached as
	 * map.get(a).get(b).get(c).get(d), one key per level.
	 */
	Map<String, Map<String, Map<String, Map<String, String>>>> getadditionalTestResultSummary(Integer resultId, String sourceFile, String geneOption, String variantType);
	
    Map<String, Map<String, Map<String, Map<String, String>>>> getTargetTestResultSummary(Integer resultId, String sourceFile, String geneOption, String variantType);
    
    List<NoteDto> getNotes(Integer resultId);

	boolean addNotes(NoteDto noteDto);
	
	TabConfigDto getTabConfigs(Integer resultId);

	FilterChainAssayDto mapFilterChainToAssay(FilterChainAssayDto filterChainAssay);
	
	ClassificationsDto getclassificationList(Integer resultId);

	/**
	 * Here geneOption comes before sourceFile, the reverse of the variant overloads; all three are
	 * Strings, so swapped arguments still compile.
	 */
	VariantCountsDto getVariantCounts(Integer resultId, String geneOption, String sourceFile, String variantType);
   
	FilterSummaryDto getFilterSummary(String FilterChainName);

	/**
	 * Uses the same geneOption-before-sourceFile order as getVariantCounts, with the
	 * classification string as the last argument.
	 */
	boolean updateClassificationToVariant(Integer resultId,String geneOption, String sourceFile, String variantType, String classification);

	String getCSADetails(Integer SampleId);

	String getFolderName(Integer FolderName);

	boolean deleteZipFile(String zipFilePath);

	boolean isDefaultRigAvailable(String rigName);

	/**
	 * Takes the rig's serialNumber together with its apiKey, the same pair that getRigSerialNumber
	 * takes.
	 */
	boolean isRigAvailableByRigAndApiKey(String serialNumber, String apiKey);

	String getRigSerialNumber(String serialNumber, String apiKey);

	RigLocationDto getDefaultLocation();

	List<TabMessageDto> getTabDataConfigs(Integer resultId);
	  
	  FileDetailsDto dowloadClassificaion(Integer resultId, String fileName);
	  
	  /**
	   * Unlike getadditionalTestResultSummary, which takes the same four arguments, it returns
	   * only one level of String keys mapped to lists of Strings.
	   */
	  Map<String, List<String>> getadditionalTestResultSummaryWOQC(Integer resultId, String sourceFile, String geneOption, String variantType);
	  
	  Map<String, VariomeMetaInfoDto> getVariomeMetaInfo(Integer resultId);
	  
	  /**
	   * Takes only the resultId and returns three nested String-keyed map levels, one level fewer
	   * than the four-argument summaries.
	   */
	  Map<String, Map<String, Map<String, String>>> getTestResultSummaryWithOutQc(Integer resultId);

}
