/*
 * Declares the assay operations. Assays are created, edited, copied, deleted, searched, exported,
 * imported and switched between modes. The service reads what an assay is built from: kits, flows,
 * reference genomes, panels, reagents, controls, QC, presets, parameters and plugins. It also
 * reads workflow-linked regions, panels and annotation sets. Each validate method takes a DTO and
 * returns the same type, so the caller passes a step's data in and reads the returned object back.
 * Many calls declare RDXException.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayImportDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.FlowsDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.ir.services.model.TypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("assayService")
public interface AssayService extends SecureIRService {

	/**
	 * Takes and returns AssayDto, as do createAssay and editAssay below; the signatures alone do
	 * not tell these pairs apart.
	 */
	AssayDto addAssay(AssayDto assay) throws RDXException;

	AssayDto updateAssay(AssayDto assay) throws RDXException;

	/**
	 * deleteAssay is overloaded: this one takes and returns AssayDetailDto, the other AssayDto.
	 * The argument's compile-time type picks which one runs.
	 */
	AssayDetailDto deleteAssay(AssayDetailDto model) throws RDXException;

	List<AssayDetailDto> searchParentAssay(AssayDetailDto model) throws RDXException;

	/**
	 * Ids arrive as a Long array, while most lookups here take Integer, so callers convert first.
	 */
	List<AssayDetailDto> getAssays(Long[] assayDetailIds);

	String getAssayImportFormatFile();

	List<String> getMasterData(String string);

	/**
	 * searchAssay and getAssayList share the criteria-map-plus-Pageable signature and both return
	 * a Page of AssayDetailDto. The map keys are untyped Strings, so a misspelt key still
	 * compiles.
	 */
	Page<AssayDetailDto> searchAssay(Map<String, Object> criteria, Pageable pageable) throws RDXException;

	boolean updateAssayState(AssayStateDto assayStateDto) throws RDXException;

	List<KitDto> getKits(String string) throws RDXException;

	Integer getFlow() throws RDXException;

	/**
	 * All three selectors are Strings, in the order chip type, kit type, workflow, so a swap still
	 * compiles.
	 */
	FlowsDto getFlows(String chipTypeId, String kitTypeId, String workFlow) throws RDXException;

	AssayDetailDto createReanalysisAssay(AssayDetailDto assayDetaildto);

	AssayDto getAssayDetails(Integer id) throws RDXException;

	List<ReferencegenomeDto> getReferenceGenomes() throws RDXException;

	ControlDto getControl(Integer controlId);

	AssayDto loadDefaultAssayTemplate(String chipTypeId, String kitTypeId) throws RDXException;

	Page<InstallTemplateDto> getInstallTemplates(Pageable pageable);

	List<AssayDto> getReanalysisAssayByID(Integer assayId);

	Set<ModulesDto> getParameters(Integer id, String chipTypeId, String kitTypeId);

	Set<ModulesDto> getParametersByAssayWorkflow(Integer workflowId,boolean isDefault);

	Set<ModulesDto> getParametersById(Integer id, String chipTypeId, String kitTypeId);

	List<String> getApplications();

	List<IdValueDto> getVersionForWorkflow();

	Set<TargetRegion> getTargetRegions(Workflow workflow);

	Set<HotspotRegion> getHotspotRegions(Workflow workflow);

	Set<FusionPanel> getFusionPanels(Workflow workflow);

	Set<FusionPanel> getFusionRef(Workflow workflow);

	Set<AnnotationSet> getAllowedAnnotationSets(Workflow workflow);

	@Deprecated
	Set<FilterChain> getAllowedFilterChains(Workflow workflow);

	PanelDto validatePanel(PanelDto panel) throws RDXException;

	ReagentDto validateReagent(ReagentDto reagentDto) throws RDXException;

	ValidationQCControlDto validateControls(ValidationQCControlDto controlsValidate) throws RDXException;

	ValidationQCControlDto validateQC(ValidationQCControlDto qcValidate) throws RDXException;

	PresetDto validatePresets(PresetDto presetDto) throws RDXException;

	AssayParameterDto validateParameters(AssayParameterDto selectedParameter) throws RDXException;

	AssaySaveDto validateAssaySave(AssaySaveDto assaySaveDto) throws RDXException;

	PluginsDto validatePlugins(PluginsDto selectedPlugins) throws RDXException;

	AssayDto createAssay(AssayDto assay) throws RDXException;

	AssayDto editAssay(AssayDto assay) throws RDXException;

	TypeDto getTemplateAssay(TypeDto template) throws RDXException;

	PanelDto getPanel(Integer panelId) throws RDXException;

	ReagentDto getReagent(Integer reagentId) throws RDXException;

	/**
	 * Four Integer ids in a fixed order (reagent, purpose, template, assay detail), so swapped
	 * arguments still compile.
	 */
	QCControlDto getControls(Integer reagentId, Integer purpose, Integer templateId, Integer assayDetailId) throws RDXException;

	QCControlDto getQC(Integer refernceId) throws RDXException;

	PresetDto getPreset(Integer refernceId) throws RDXException;

	Set<ModulesDto> getParametersByAssayId(Integer assayId);

	AssaySaveDto getAssaySave(Integer assayId) throws RDXException;

	AssayDto deleteAssay(AssayDto assay) throws RDXException;

	AssayDto loadAssayDetails(Integer assayId) throws RDXException;

	Page<AssayDetailDto> getAssayList(Map<String, Object> criteria, Pageable pageable) throws RDXException;

	/**
	 * Takes a primitive int: passing a null Integer throws NullPointerException at unboxing,
	 * before the call runs.
	 */
	String exportAssay(int assayId);

	/**
	 * Takes the uploaded file as a Spring MultipartFile and returns an AssayImportDto, with no
	 * throws clause.
	 */
	AssayImportDto importAssay(MultipartFile file);

	String changeAssaytoDxMode(String assayId,String analysisType);

	List<GeneFileDto> getGeneFileList();

	List<AssayTypeDto> getAssayTypes();

	List<ReferenceFileDto> getReferenceFileList(String file_type);

	void checkMetagenomicsReferenceLibrary(AssayDto assayDto);

	boolean isPluginsEnabled() throws RDXException;

	Integer copyAssay(Integer assayId) throws RDXException;

	Set<ClassificationsDto> getAllowedClassificationsSet(Workflow workflow);

	/**
	 * Declares the broad Exception, so callers must handle any checked exception.
	 */
	List<ChevronProcessTabDto> getAssayTabs(Integer assayId, String tab) throws Exception;

	AssayCnvBaselineDto validateCnvBaselinePanel(AssayCnvBaselineDto assayDto) throws RDXException;

	AssayCnvBaselineDto getAssayCnvBaseline(Integer assayId);

	String loadCellularity(Integer cnvBaselineId);

	/**
	 * Like isCnvChanged, compares an old DTO with a new one, old first, and returns a boolean.
	 */
	boolean isKitChanged(ReagentDto oldReagentDto, ReagentDto newReagentDto);

	PanelDto validateFusionPanel(PanelDto panelDto)throws RDXException;

	boolean isCnvChanged(AssayCnvBaselineDto oldAssayCnvBaselineDto,AssayCnvBaselineDto newAssayCnvBaselineDto);

	List<String> getLabelList();

	/**
	 * This overload adds a Pageable yet still returns a List, not a Page, so no total count comes
	 * back.
	 */
	List<ReferenceFileDto> getReferenceFileList(String fileType, Pageable pageable);


}
