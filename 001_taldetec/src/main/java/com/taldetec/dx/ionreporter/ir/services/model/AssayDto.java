/*
 * Carries the settings of one assay as a flat bag of fields read and written through plain getters
 * and setters, with no checks, copies or derived values, so whatever a caller stores is exactly
 * what the next caller reads back. Nested settings such as kits, controls, plugins, reference
 * files and the CNV baseline sit in their own DTO types held by reference. Java serialization
 * writes every field except the two transient ones. One getter carries an explicit Jackson name,
 * and every other property takes its name from its accessor under bean naming rules. No accessor
 * depends on another, so calls may come in any order.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declared Serializable, so every field except annotationSet and filterChain is written by Java
 * serialization. The objects held in those fields must themselves be serializable at run time, or
 * writing fails with a NotSerializableException.
 */
public class AssayDto implements Serializable {

	/**
	 * Fixes the stream version. Changing it makes Java serialization reject instances written
	 * under the old value with an InvalidClassException.
	 */
	private static final long serialVersionUID = 4210171878390249332L;
	/**
	 * Kept apart from assayId: the two Integer fields have separate accessors, and setting one
	 * never updates the other.
	 */
	private Integer id;
	private String ir40WorkflowId;
	private String	assayName;
	private String 	assayDisplayedName;
	/**
	 * A Boolean wrapper, so it has three states: null until set, true or false. Unboxing a null
	 * result into a primitive boolean throws NullPointerException, and the same holds for
	 * autoAnalyze, preAnalysis, isReanalysisAssay, skipVc and autoSignoff.
	 */
	private	Boolean assayExecuted;
	private	Date	createdDate;
	private	Date	lastUpdatedDate;
	private	String	createdBy;
	private	String	lastUpdatedBy;
	private	String	chipType;
	/**
	 * An Integer, so null means no value was stored. No range is enforced, so zero or negative
	 * values pass through unchanged.
	 */
	private	Integer	flows;
	private	Boolean autoAnalyze;
	private Boolean preAnalysis;
	private String runType;
	private ReferencegenomeDto library;
	private String libraryKey;
	private ReportTemplateDto reportTemplate;
	private ContentuploadDto bedfile;
	private String regionfile;
	private String variantfrequency;
	private String reverse3primeadapter;
	private String forward3primeadapter;
	private String selectedPlugins;
	private String version;
	private Boolean isReanalysisAssay;
	private Boolean skipVc;
	private Boolean autoSignoff;
	private String vcMode;
	private String vcLevel;
	private String vcType;
	private String externalName;
	private AssayAllowedStateDto rdxAllowedState;
	private AllowedRunModesDto rdxAllowedRunModes;
	private ControlDto rdxInternalcontrol;
	/**
	 * The five KitDto fields here are independent slots. Nothing in this class checks that they
	 * differ or that any one of them is set.
	 */
	private KitDto rdxKitinfoByLibrarykitId;
	private KitDto rdxKitinfoByChipkitId;
	private KitDto rdxKitinfoByBarcodingkitId;
	private KitDto rdxKitinfoByTemplatekitId;
	private KitDto rdxKitinfoBySequencingkitId;
	private StorageChoicesDto rdxStorageChoices;
	/**
	 * Has no initial value, so the map stays null until setRdxRuntemplateqcs is called, and a
	 * caller must check for null before looking up a key.
	 */
	private Map<String, List<RuntemplateqcDto>> rdxRuntemplateqcs;
	private ClassificationsDto classificationSet;
	private TemplateTypeDto rdxTemplateTypes;
	private String workflowId;
	private String applicationType;
	private VariantDetectionDto variantDetection;
	private Integer parentTemplateId;
	private Integer reanalysisCount; // no of times re-analysed.
	private Set<ModulesDto> modules;
	private IdValueDto applicationVersion;
	private ContentuploadDto fusionfile;
	/**
	 * Transient: Java serialization skips this field and filterChain, so both are null on an
	 * instance read back from a serialized stream until they are set again.
	 */
	private transient AnnotationSet annotationSet;
	private transient FilterChain filterChain;
	private KitDto extractionKit;
	private AssayControlWrapperDto assayControlWrapperDto;
	private Integer assayId;
	private PanelDto panelDto;
	private ReagentDto reagentDto;
	/**
	 * controlDto and qcDto share the type QCControlDto but are separate fields with separate
	 * accessors.
	 */
	private QCControlDto controlDto;
	private QCControlDto qcDto;
	private PresetDto presetDto;
	private AssayParameterDto assayParameterDto;
	private AssaySaveDto assaySaveDto;
	private PluginsDto pluginsDto;
	private String reason;
	private String serverMode;
	private String parentTemplateType;
	/**
	 * Unlike the other fields, these two lists start out empty, so their getters return a list
	 * rather than null until a setter replaces it. The zero capacity only sizes the backing array,
	 * which grows on the first add.
	 */
	private List<ReferenceFileDto> metagenomicsRefLib = new ArrayList<ReferenceFileDto>(0);
	private List<ReferenceFileDto> metagenomicsPrimers = new ArrayList<ReferenceFileDto>(0);

	private String cnvBaselineName;
	private AssayCnvBaselineDto assayCnvBaselineDto;

	/**
	 * Bean naming turns isDefault and setDefault into a property called default. It is backed by
	 * the primitive field declared further down, which is false until set.
	 */
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public String getOEMCode() {
		return OEMCode;
	}
	/**
	 * The parameter name differs from the field only in the case of its first letter, so the
	 * assignment reaches OEMCode without a this qualifier.
	 */
	public void setOEMCode(String oEMCode) {
		OEMCode = oEMCode;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}


	/**
	 * These fields sit after the accessors that use them. Java resolves fields by name wherever
	 * they are declared in the class body.
	 */
	private String label; 
	private boolean isDefault;

	/**
	 * A primitive, so it reads false until set and can never be null, unlike the Boolean wrapper
	 * fields above.
	 */
	private boolean isCopyAssay;
	private String application;


	private String OEMCode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}


	public KitDto getRdxKitinfoByTemplatekitId() {
		return rdxKitinfoByTemplatekitId;
	}

	public void setRdxKitinfoByTemplatekitId(KitDto rdxKitinfoByTemplatekitId) {
		this.rdxKitinfoByTemplatekitId = rdxKitinfoByTemplatekitId;
	}

	public KitDto getRdxKitinfoBySequencingkitId() {
		return rdxKitinfoBySequencingkitId;
	}

	public void setRdxKitinfoBySequencingkitId(KitDto rdxKitinfoBySequencingkitId) {
		this.rdxKitinfoBySequencingkitId = rdxKitinfoBySequencingkitId;
	}

	public StorageChoicesDto getRdxStorageChoices() {
		return rdxStorageChoices;
	}

	public void setRdxStorageChoices(StorageChoicesDto rdxStorageChoices) {
		this.rdxStorageChoices = rdxStorageChoices;
	}

	public KitDto getRdxKitinfoByBarcodingkitId() {
		return rdxKitinfoByBarcodingkitId;
	}

	public void setRdxKitinfoByBarcodingkitId(KitDto rdxKitinfoByBarcodingkitId) {
		this.rdxKitinfoByBarcodingkitId = rdxKitinfoByBarcodingkitId;
	}

	public AssayAllowedStateDto getRdxAllowedState() {
		return rdxAllowedState;
	}

	public void setRdxAllowedState(AssayAllowedStateDto rdxAllowedState) {
		this.rdxAllowedState = rdxAllowedState;
	}

	public TemplateTypeDto getRdxTemplateTypes() {
		return rdxTemplateTypes;
	}

	public void setRdxTemplateTypes(TemplateTypeDto rdxTemplateTypes) {
		this.rdxTemplateTypes = rdxTemplateTypes;
	}

	public ControlDto getRdxInternalcontrol() {
		return rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(ControlDto rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	public KitDto getRdxKitinfoByLibrarykitId() {
		return rdxKitinfoByLibrarykitId;
	}

	public void setRdxKitinfoByLibrarykitId(KitDto rdxKitinfoByLibrarykitId) {
		this.rdxKitinfoByLibrarykitId = rdxKitinfoByLibrarykitId;
	}

	public KitDto getRdxKitinfoByChipkitId() {
		return rdxKitinfoByChipkitId;
	}

	public void setRdxKitinfoByChipkitId(KitDto rdxKitinfoByChipkitId) {
		this.rdxKitinfoByChipkitId = rdxKitinfoByChipkitId;
	}

	public AllowedRunModesDto getRdxAllowedRunModes() {
		return rdxAllowedRunModes;
	}

	public void setRdxAllowedRunModes(AllowedRunModesDto rdxAllowedRunModes) {
		this.rdxAllowedRunModes = rdxAllowedRunModes;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public String getAssayDisplayedName() {
		return assayDisplayedName;
	}

	public void setAssayDisplayedName(String assayDisplayedName) {
		this.assayDisplayedName = assayDisplayedName;
	}

	public Boolean getAssayExecuted() {
		return assayExecuted;
	}

	public void setAssayExecuted(Boolean assayExecuted) {
		this.assayExecuted = assayExecuted;
	}

	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getChipType() {
		return chipType;
	}

	public void setChipType(String chipType) {
		this.chipType = chipType;
	}

	public Integer getFlows() {
		return flows;
	}

	public void setFlows(Integer flows) {
		this.flows = flows;
	}

	public Boolean getAutoAnalyze() {
		return autoAnalyze;
	}

	public void setAutoAnalyze(Boolean autoAnalyze) {
		this.autoAnalyze = autoAnalyze;
	}

	public Boolean getPreAnalysis() {
		return preAnalysis;
	}

	public void setPreAnalysis(Boolean preAnalysis) {
		this.preAnalysis = preAnalysis;
	}

	public String getRunType() {
		return runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}

	public ReferencegenomeDto getLibrary() {
		return library;
	}

	public void setLibrary(ReferencegenomeDto library) {
		this.library = library;
	}

	public String getLibraryKey() {
		return libraryKey;
	}

	public void setLibraryKey(String libraryKey) {
		this.libraryKey = libraryKey;
	}

	public ContentuploadDto getBedfile() {
		return bedfile;
	}

	public void setBedfile(ContentuploadDto bedfile) {
		this.bedfile = bedfile;
	}

	public String getRegionfile() {
		return regionfile;
	}

	public void setRegionfile(String regionfile) {
		this.regionfile = regionfile;
	}

	public String getVariantfrequency() {
		return variantfrequency;
	}

	public void setVariantfrequency(String variantfrequency) {
		this.variantfrequency = variantfrequency;
	}

	public String getReverse3primeadapter() {
		return reverse3primeadapter;
	}

	public void setReverse3primeadapter(String reverse3primeadapter) {
		this.reverse3primeadapter = reverse3primeadapter;
	}

	public String getForward3primeadapter() {
		return forward3primeadapter;
	}

	public void setForward3primeadapter(String forward3primeadapter) {
		this.forward3primeadapter = forward3primeadapter;
	}

	public String getSelectedPlugins() {
		return selectedPlugins;
	}

	public void setSelectedPlugins(String selectedPlugins) {
		this.selectedPlugins = selectedPlugins;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Because of the get prefix, bean naming exposes this property as isReanalysisAssay, not
	 * reanalysisAssay.
	 */
	public Boolean getIsReanalysisAssay() {
		return isReanalysisAssay;
	}

	public void setIsReanalysisAssay(Boolean isReanalysisAssay) {
		this.isReanalysisAssay = isReanalysisAssay;
	}

	public Boolean getSkipVc() {
		return skipVc;
	}

	public void setSkipVc(Boolean skipVc) {
		this.skipVc = skipVc;
	}

	public Boolean getAutoSignoff() {
		return autoSignoff;
	}

	public void setAutoSignoff(Boolean autoSignoff) {
		this.autoSignoff = autoSignoff;
	}

	public String getVcMode() {
		return vcMode;
	}

	public void setVcMode(String vcMode) {
		this.vcMode = vcMode;
	}

	public String getVcLevel() {
		return vcLevel;
	}

	public void setVcLevel(String vcLevel) {
		this.vcLevel = vcLevel;
	}

	public String getVcType() {
		return vcType;
	}

	public void setVcType(String vcType) {
		this.vcType = vcType;
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes to it or to its lists show up in
	 * this object.
	 */
	public Map<String, List<RuntemplateqcDto>> getRdxRuntemplateqcs() {
		return rdxRuntemplateqcs;
	}

	public void setRdxRuntemplateqcs(Map<String, List<RuntemplateqcDto>> rdxRuntemplateqcs) {
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
	}

	public String getIr40WorkflowId() {
		return ir40WorkflowId;
	}

	public void setIr40WorkflowId(String ir40WorkflowId) {
		this.ir40WorkflowId = ir40WorkflowId;
	}

	public Integer getParentTemplateId() {
		return parentTemplateId;
	}

	public void setParentTemplateId(Integer parentTemplateId) {
		this.parentTemplateId = parentTemplateId;
	}

	public Integer getReanalysisCount() {
		return reanalysisCount;
	}

	public void setReanalysisCount(Integer reanalysisCount) {
		this.reanalysisCount = reanalysisCount;
	}

	/**
	 * The explicit JSON name matches the name bean rules would derive anyway. Jackson applies it
	 * to the whole property, so the setter's differing parameter name has no effect on the JSON
	 * key.
	 */
	@JsonProperty("variantDetection")
	public VariantDetectionDto getVariantDetection() {
		return variantDetection;
	}

	public void setVariantDetection(VariantDetectionDto variantDetectionDto) {
		this.variantDetection = variantDetectionDto;
	}

	public Set<ModulesDto> getModules() {
		return modules;
	}

	public void setModules(Set<ModulesDto> modules) {
		this.modules = modules;
	}

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public IdValueDto getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(IdValueDto applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	/**
	 * @return the reportTemplate
	 */
	public ReportTemplateDto getReportTemplate() {
		return reportTemplate;
	}

	/**
	 * @param reportTemplate the reportTemplate to set
	 */
	public void setReportTemplate(ReportTemplateDto reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	/**
	 * @return the fusionfile
	 */
	public ContentuploadDto getFusionfile() {
		return fusionfile;
	}

	/**
	 * @param fusionfile the fusionfile to set
	 */
	public void setFusionfile(ContentuploadDto fusionfile) {
		this.fusionfile = fusionfile;
	}

	/**
	 * @return the annotationSet
	 */
	public AnnotationSet getAnnotationSet() {
		return annotationSet;
	}

	/**
	 * @param annotationSet the annotationSet to set
	 */
	public void setAnnotationSet(AnnotationSet annotationSet) {
		this.annotationSet = annotationSet;
	}

	/**
	 * @return the filterChain
	 */
	public FilterChain getFilterChain() {
		return filterChain;
	}

	/**
	 * @param filterChain the filterChain to set
	 */
	public void setFilterChain(FilterChain filterChain) {
		this.filterChain = filterChain;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public KitDto getExtractionKit() {
		return extractionKit;
	}

	public void setExtractionKit(KitDto extractionKit) {
		this.extractionKit = extractionKit;
	}

	public AssayControlWrapperDto getAssayControlWrapperDto() {
		return assayControlWrapperDto;
	}

	public void setAssayControlWrapperDto(
			AssayControlWrapperDto assayControlWrapperDto) {
		this.assayControlWrapperDto = assayControlWrapperDto;
	}

	/**
	 * @return the assayId
	 */
	public Integer getAssayId() {
		return assayId;
	}

	/**
	 * @param assayId the assayId to set
	 */
	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public PanelDto getPanelDto() {
		return panelDto;
	}

	public void setPanelDto(PanelDto panelDto) {
		this.panelDto = panelDto;
	}

	public ReagentDto getReagentDto() {
		return reagentDto;
	}

	public void setReagentDto(ReagentDto reagentDto) {
		this.reagentDto = reagentDto;
	}

	public QCControlDto getControlDto() {
		return controlDto;
	}

	public void setControlDto(QCControlDto controlDto) {
		this.controlDto = controlDto;
	}

	public QCControlDto getQcDto() {
		return qcDto;
	}

	public void setQcDto(QCControlDto qcDto) {
		this.qcDto = qcDto;
	}

	public PresetDto getPresetDto() {
		return presetDto;
	}

	public void setPresetDto(PresetDto presetDto) {
		this.presetDto = presetDto;
	}

	public AssayParameterDto getAssayParameterDto() {
		return assayParameterDto;
	}

	public void setAssayParameterDto(AssayParameterDto assayParameterDto) {
		this.assayParameterDto = assayParameterDto;
	}

	public AssaySaveDto getAssaySaveDto() {
		return assaySaveDto;
	}

	public void setAssaySaveDto(AssaySaveDto assaySaveDto) {
		this.assaySaveDto = assaySaveDto;
	}

	public PluginsDto getPluginsDto() {
		return pluginsDto;
	}

	public void setPluginsDto(PluginsDto pluginsDto) {
		this.pluginsDto = pluginsDto;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getServerMode() {
		return serverMode;
	}

	public void setServerMode(String serverMode) {
		this.serverMode = serverMode;
	}

	public String getParentTemplateType() {
		return parentTemplateType;
	}

	public void setParentTemplateType(String parentTemplateType) {
		this.parentTemplateType = parentTemplateType;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this DTO; the same holds
	 * for getMetagenomicsPrimers.
	 */
	public List<ReferenceFileDto> getMetagenomicsRefLib() {
		return metagenomicsRefLib;
	}

	/**
	 * Replaces the list outright. Passing null here undoes the empty-list default, and the getter
	 * then returns null.
	 */
	public void setMetagenomicsRefLib(List<ReferenceFileDto> metagenomicsRefLib) {
		this.metagenomicsRefLib = metagenomicsRefLib;
	}

	public List<ReferenceFileDto> getMetagenomicsPrimers() {
		return metagenomicsPrimers;
	}

	public void setMetagenomicsPrimers(List<ReferenceFileDto> metagenomicsPrimers) {
		this.metagenomicsPrimers = metagenomicsPrimers;
	}

	public ClassificationsDto getClassificationSet() {
		return classificationSet;
	}

	public void setClassificationSet(ClassificationsDto classificationSet) {
		this.classificationSet = classificationSet;
	}

	public String getCnvBaselineName() {
		return cnvBaselineName;
	}

	public void setCnvBaselineName(String cnvBaselineName) {
		this.cnvBaselineName = cnvBaselineName;
	}

	public AssayCnvBaselineDto getAssayCnvBaselineDto() {
		return assayCnvBaselineDto;
	}

	public void setAssayCnvBaselineDto(AssayCnvBaselineDto assayCnvBaselineDto) {
		this.assayCnvBaselineDto = assayCnvBaselineDto;
	}

	/**
	 * Returns the primitive field, so the result is false on a new instance; bean naming exposes
	 * it as isCopyAssay.
	 */
	public boolean getIsCopyAssay() {
		return isCopyAssay;
	}
	public void setIsCopyAssay(boolean isCopyAssay) {
		this.isCopyAssay = isCopyAssay;
	}
	
	public String getApplication() {
		return application;
	}
	public void setApplication(String application) {
		this.application = application;
	}
}
