/*
 * Holds the content of one report as separate lists of section rows, plus two mode flags, a locale
 * string and an analysis date, each reached through its own getter and setter. No method computes,
 * checks or converts anything: a setter stores the reference it is given and the matching getter
 * returns that same reference, so the report shares its lists and its date with whoever set or
 * read them. Every field starts as null or false and stays that way until its setter runs, and no
 * setter depends on another having been called first. The only coupling between accessors is one
 * list field that two getter/setter pairs both read and write.
 */
package com.taldetec.dx.ionreporter.services.reports;

import com.taldetec.dx.ionreporter.ir.services.model.AlleleCoverageDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantTabDto;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so default Java serialization writes every instance field. When that
 * happens, each non-null list and each element in it must itself be serializable, or
 * ObjectOutputStream throws NotSerializableException. Nothing here enforces that, so any field or
 * element type added to this class needs the same property.
 */
public class IonReport implements Serializable {

	/**
	 * Deserialization compares this value with the one recorded in the stream, and a mismatch
	 * makes ObjectInputStream throw InvalidClassException. If the value stays unchanged while
	 * fields are added, older streams still load, with the new fields left at null or false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * TargetSummaryInfo
	 */
	private List<TargetSummaryInfo> targetSummaryInfo = null;

	/**
	 * Specimen
	 */
	private List<Specimen> specimen = null;

	/**
	 * SignOfDetail
	 */
	private List<SignOfDetail> signOfDetail = null;

	/**
	 * VarientControlQcResult
	 */
	private List<VarientControlQcResult> varientControlQcResultList = null;

	/**
	 * GeneFusion
	 */
	private List<GeneFusion> geneFusion = null;

	/**
	 * CopyNumberVarient
	 */
	private List<CopyNumberVarient> copyNumberVarient = null;

	
	/**
	 * Library Section
	 **/
	private List<LibraryKitInfoReportDto> libraryPreparation = null;
	
	/**
	 * Template Section
	 **/
	private List<TemplateKitInfoRerportDto> templatePreparation = null;
	
	/**
	 * SequenceKitInfoReportDto
	 **/
	private List<SequenceKitInfoReportDto> sequencingSection = null;
	

	/**
	 * QC Matrics Section
	 **/
	private List<QCMetricsDto> runQCMatrics = null;

	private List<QCMetricsDto> sampleQCMatrics = null;

	private List<QCMetricsDto> controlQCMatrics = null;

	private List<AssayDetailSection> assayDetailSection = null;

	private List<InstrumentSummaryDto> instrumentSummary = null;

	private List<VarientSummary> variantSummary = null;
	
	private List<AlleleCoverageDto> alleleCoverageHotspotSection = null;
	
	private List<VariantTabDto> variantTabSection = null;

	private List<AnalysisDataSection> analysisSectionList = null;

	/**
	 * The three column lists are separate fields of AttributeDto. Nothing here ties their sizes
	 * together or moves entries between them, so a caller that lays them side by side must fill
	 * each one.
	 */
	private List<AttributeDto> columnOneList = null;

	private List<AttributeDto> columnTwoList = null;

	private List<AttributeDto> columnThreeList = null;
	
	private List<HeaderSection> headerSectionList = null;
	
	private List<AnalyticalTestDescription> analyticalTestDescriptionList = null;
	
	private List<AnalyticalTestResultsSummary> analyticalTestResultsSummaryList = null;
	
	private List<ControlQCMetrics> controlQCMetricsList = null;
	
	private List<ControlQCDto> controlQCListForInstallTemplate = null;
	
	private List<QCMetricsDto> runTemplateQcIonDxCB1 = null;
	
	private List<QCMetricsDto> runTemplateQcIonDxCF1 = null;

	private List<QCMetricsDto> controlQCTFAMatrics = null;

	private List<QCMetricsDto> controlQCTFCMatrics = null;

	/**
	 * Keys and values for gene fusions, CNV gains and hotspots sit in separate lists. No code here
	 * checks that a keys list and its values list have the same length or order, so a reader that
	 * pairs them by index relies on the caller having set both consistently.
	 */
	private List<ResultsSummaryDTO> geneFusionKeysList = null;
	
	private List<ResultsSummaryDTO> geneFusionValuesList = null;
	
	private List<ResultsSummaryDTO> cnvGainKeysList = null;
	
	private List<ResultsSummaryDTO> cnvGainValuesList = null;
	
	private List<ResultsSummaryDTO> oncominHotspotDtoKeysList = null;
	
	private List<ResultsSummaryDTO> oncominHotspotDtoValuesList = null;
	
	private List<WaterMarkDto> waterMarkList = null;
	
	private List<ResultsSummaryDTO> clinicalMutationSummaray = null;
	
	private List<CnvVariantDto> analyticalCNVList = null;
	
	private List<FusionVariantDto> analyticalGeneFusionList = null;
	
	private List<SnpVariantDto> analyticalHotSpotList = null;
	
	/**
	 * Has no initializer, unlike its neighbours, but Java still defaults it to null. It therefore
	 * behaves the same as the explicitly nulled fields, and the same holds for
	 * analyticalHotSpotNegCall below.
	 */
	private List<String> analyticalHotSpotNoCall;
	
	private List<String> analyticalHotSpotNegCall;
	
	
	
	/**
	 * DNA and RNA each get their own sample, positive-control and NTC lists, six fields in all. No
	 * list combines DNA and RNA rows, so a reader needing both must fetch each one.
	 */
	private List<QCMetricsDto> dnaSampleQCMatrics = null;

	private List<QCMetricsDto> rnaSampleQCMatrics = null;
	
	private List<QCMetricsDto> dnaPositiveControlQCMatrics = null;

	private List<QCMetricsDto> rnaPositiveControlQCMatrics = null;
	
	private List<QCMetricsDto> dnaNTCControlQCMatrics = null;

	private List<QCMetricsDto> rnaNTCControlQCMatrics = null;
	
	private List<LibraryKitInfoReportDto> ffpeSamplePreparationList = null;
	
	private List<HotspotClinicalDto> clinicalHotSpotList = null;
	
	private List<FusionClinicalDto> clinicalGeneFusionList = null;
	
	/**
	 * Uses CnvVariantDto like analyticalCNVList, but the two are distinct fields, and setting one
	 * never changes the other.
	 */
	private List<CnvVariantDto> clinicalCNVList = null;
	
	private List<ResultsSummaryDTO> clinicalGeneFusionSummaryList = null;
	
	private List<ResultsSummaryDTO> analyticalOncogeneHotspotSummary = null;
	
	private List<ResultsSummaryDTO> analyticalGeneFusionSummary = null;
	
	private List<LabDirectorSection> labDirectorSectionList = null;
	
	private List<ReportTemplateDto> reportTemplateDto = null;
	
	private List<ClinicalSummaryColumnDto> geneFusionSummaryValue = null;
	
	private List<ClinicalSummaryColumnDto> varientSummaryValue = null;
	
	private List<ClinicalSummaryColumnDto> cnvSummaryValue = null;
	
	/**
	 * The found-column-name lists hold plain strings, kept apart from the ClinicalSummaryColumnDto
	 * value lists above. As with the keys and values, nothing here matches their counts.
	 */
	private List<String> varientFoundColumnNames = null;
	
	private List<String> geneFusionFoundColumnNames = null;
	
	private List<String> cnvFoundColumnNames = null;
	
	private List<SoftwareDetailsDto> softwareDetails = null;
	
	/**
	 * Seven fields hold QcStatusQcMessageDto lists: the three target lists, the three varient
	 * lists and alleCoverageHotSpotAbsent. Each has its own accessors and defaults to null.
	 */
	private List<QcStatusQcMessageDto> targetSNPINDEL = null;

	private List<QcStatusQcMessageDto> targetGene  = null;
	
	private List<QcStatusQcMessageDto> targetCNV = null;
	
	private List<QcStatusQcMessageDto> varientSNPINDEL = null;
	
	private List<QcStatusQcMessageDto> varientGene = null;
	
	private List<QcStatusQcMessageDto> varientCNV = null;
	
	/**
	 * The show/hide lists for QC metrics and the sequencing section are stored like any other
	 * section list. The class itself never reads them to keep or drop other fields.
	 */
	private List<QcMatricShowHideDto> qCMatricsShowHide = null;
	
	private List<SequencingSectionHideShowDto> sequencingSectionHideShow	= null;
	
	/**
	 * Chip, panel and control kit details share the element type KitInfoDto and are kept in three
	 * independent fields.
	 */
	private List<KitInfoDto> chipInfoDto	= null;
	
	private List<KitInfoDto> panelKitInfoDto	= null;
	
	private List<KitInfoDto> controlKitInfoDto	= null;
	
	private List<SpecimenSectionGermaline> specimenSectionGermaline = null;
	
	private List<VarinatDetectionDtoReport> variantDetection = null;
	
	private List<TabConfigDto> tabConfigDto = null;
	
	/**
	 * No-call and absent-call gene fusion entries are plain strings in two separate lists, each
	 * null until set.
	 */
	private List<String> additionalTestGeneFusionNoCall = null;
	
	private List<String> additionalTestGeneFusionAbsentCall = null;
	
	/**
	 * Primitive, so it defaults to false and can never be null. Its accessors isDxMode and
	 * setDxMode follow the JavaBeans boolean pattern, which names the property dxMode rather than
	 * isDxMode.
	 */
	private boolean isDxMode;
	
	/**
	 * Defaults to false. It is read through isSystemRun and written through setSystemRun, which
	 * gives the bean property systemRun.
	 */
	private boolean isSystemRun;
	
	/**
	 * Kept as a plain String with no parsing or check. It is null until setLocale runs, so readers
	 * must handle that case themselves.
	 */
	private String locale;
	
	private List<QcStatusQcMessageDto> alleCoverageHotSpotAbsent = null;

	
	/**
	 * java.util.Date is mutable, and this field is stored and returned by reference. Changing the
	 * object after setAnalysisDate, or changing the one getAnalysisDate returns, changes the date
	 * this report carries.
	 */
	private  Date analysisDate = null;
	
	public Date getAnalysisDate() {
		return analysisDate;
	}

	/**
	 * Accepts null, which clears the date, and stores the given object without copying it.
	 */
	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

	public List<QcStatusQcMessageDto> getAlleCoverageHotSpotAbsent() {
		return alleCoverageHotSpotAbsent;
	}

	/**
	 * Like every list setter in this class, stores the caller's list itself. Later additions or
	 * removals on that list show up through the getter, and null or duplicate entries are kept as
	 * given.
	 */
	public void setAlleCoverageHotSpotAbsent(
			List<QcStatusQcMessageDto> alleCoverageHotSpotAbsent) {
		this.alleCoverageHotSpotAbsent = alleCoverageHotSpotAbsent;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public boolean isSystemRun() {
		return isSystemRun;
	}

	/**
	 * The parameter shadows the field, so the assignment needs this. to reach the field. Every
	 * other setter in the class follows the same pattern.
	 */
	public void setSystemRun(boolean isSystemRun) {
		this.isSystemRun = isSystemRun;
	}

	public boolean isDxMode() {
		return isDxMode;
	}

	public void setDxMode(boolean isDxMode) {
		this.isDxMode = isDxMode;
	}
	
	public List<String> getAdditionalTestGeneFusionAbsentCall() {
		return additionalTestGeneFusionAbsentCall;
	}

	public void setAdditionalTestGeneFusionAbsentCall(
			List<String> additionalTestGeneFusionAbsentCall) {
		this.additionalTestGeneFusionAbsentCall = additionalTestGeneFusionAbsentCall;
	}

	public List<QCMetricsDto> getControlQCTFAMatrics() {
		return controlQCTFAMatrics;
	}

	public void setControlQCTFAMatrics(List<QCMetricsDto> controlQCTFAMatrics) {
		this.controlQCTFAMatrics = controlQCTFAMatrics;
	}

	public List<String> getAdditionalTestGeneFusionNoCall() {
		return additionalTestGeneFusionNoCall;
	}

	public void setAdditionalTestGeneFusionNoCall(
			List<String> additionalTestGeneFusionNoCall) {
		this.additionalTestGeneFusionNoCall = additionalTestGeneFusionNoCall;
	}

	public List<TabConfigDto> getTabConfigDto() {
		return tabConfigDto;
	}

	public void setTabConfigDto(List<TabConfigDto> tabConfigDto) {
		this.tabConfigDto = tabConfigDto;
	}

	public List<VarinatDetectionDtoReport> getVariantDetection() {
		return variantDetection;
	}

	public void setVariantDetection(List<VarinatDetectionDtoReport> variantDetection) {
		this.variantDetection = variantDetection;
	}

	public List<SpecimenSectionGermaline> getSpecimenSectionGermaline() {
		return specimenSectionGermaline;
	}

	public void setSpecimenSectionGermaline(
			List<SpecimenSectionGermaline> specimenSectionGermaline) {
		this.specimenSectionGermaline = specimenSectionGermaline;
	}

	/**
	 * By JavaBeans rules these accessors give the property name qCMatricsShowHide, the same as the
	 * field, because the text after get already starts in lower case.
	 */
	public List<QcMatricShowHideDto> getqCMatricsShowHide() {
		return qCMatricsShowHide;
	}

	public void setqCMatricsShowHide(List<QcMatricShowHideDto> qCMatricsShowHide) {
		this.qCMatricsShowHide = qCMatricsShowHide;
	}

	/**
	 * This setter sits apart from its getter getVarientSummaryValue further down; both use the
	 * varientSummaryValue field.
	 */
	public void setVarientSummaryValue(
			List<ClinicalSummaryColumnDto> varientSummaryValue) {
		this.varientSummaryValue = varientSummaryValue;
	}

	public List<LabDirectorSection> getLabDirectorSectionList() {
		return labDirectorSectionList;
	}

	public void setLabDirectorSectionList(
			List<LabDirectorSection> labDirectorSectionList) {
		this.labDirectorSectionList = labDirectorSectionList;
	}

	public List<ResultsSummaryDTO> getClinicalMutationSummaray() {
		return clinicalMutationSummaray;
	}

	public void setClinicalMutationSummaray(
			List<ResultsSummaryDTO> clinicalMutationSummaray) {
		this.clinicalMutationSummaray = clinicalMutationSummaray;
	}

	public List<ResultsSummaryDTO> getAnalyticalGeneFusionSummary() {
		return analyticalGeneFusionSummary;
	}

	public void setAnalyticalGeneFusionSummary(
			List<ResultsSummaryDTO> analyticalGeneFusionSummary) {
		this.analyticalGeneFusionSummary = analyticalGeneFusionSummary;
	}

	public List<ResultsSummaryDTO> getAnalyticalOncogeneHotspotSummary() {
		return analyticalOncogeneHotspotSummary;
	}

	public void setAnalyticalOncogeneHotspotSummary(
			List<ResultsSummaryDTO> analyticalOncogeneHotspotSummary) {
		this.analyticalOncogeneHotspotSummary = analyticalOncogeneHotspotSummary;
	}

	public List<ResultsSummaryDTO> getClinicalGeneFusionSummaryList() {
		return clinicalGeneFusionSummaryList;
	}

	public void setClinicalGeneFusionSummaryList(
			List<ResultsSummaryDTO> clinicalGeneFusionSummaryList) {
		this.clinicalGeneFusionSummaryList = clinicalGeneFusionSummaryList;
	}

	public List<FusionClinicalDto> getClinicalGeneFusionList() {
		return clinicalGeneFusionList;
	}

	public void setClinicalGeneFusionList(
			List<FusionClinicalDto> clinicalGeneFusionList) {
		this.clinicalGeneFusionList = clinicalGeneFusionList;
	}

	public List<HotspotClinicalDto> getClinicalHotSpotList() {
		return clinicalHotSpotList;
	}

	public void setClinicalHotSpotList(List<HotspotClinicalDto> clinicalHotSpotList) {
		this.clinicalHotSpotList = clinicalHotSpotList;
	}

	public List<LibraryKitInfoReportDto> getFfpeSamplePreparationList() {
		return ffpeSamplePreparationList;
	}

	public void setFfpeSamplePreparationList(
			List<LibraryKitInfoReportDto> ffpeSamplePreparationList) {
		this.ffpeSamplePreparationList = ffpeSamplePreparationList;
	}

	public List<QCMetricsDto> getDnaSampleQCMatrics() {
		return dnaSampleQCMatrics;
	}

	public void setDnaSampleQCMatrics(List<QCMetricsDto> dnaSampleQCMatrics) {
		this.dnaSampleQCMatrics = dnaSampleQCMatrics;
	}

	public List<QCMetricsDto> getRnaSampleQCMatrics() {
		return rnaSampleQCMatrics;
	}

	public void setRnaSampleQCMatrics(List<QCMetricsDto> rnaSampleQCMatrics) {
		this.rnaSampleQCMatrics = rnaSampleQCMatrics;
	}



	public List<QCMetricsDto> getDnaPositiveControlQCMatrics() {
		return dnaPositiveControlQCMatrics;
	}

	public void setDnaPositiveControlQCMatrics(
			List<QCMetricsDto> dnaPositiveControlQCMatrics) {
		this.dnaPositiveControlQCMatrics = dnaPositiveControlQCMatrics;
	}

	public List<QCMetricsDto> getRnaPositiveControlQCMatrics() {
		return rnaPositiveControlQCMatrics;
	}

	public void setRnaPositiveControlQCMatrics(
			List<QCMetricsDto> rnaPositiveControlQCMatrics) {
		this.rnaPositiveControlQCMatrics = rnaPositiveControlQCMatrics;
	}

	public List<QCMetricsDto> getDnaNTCControlQCMatrics() {
		return dnaNTCControlQCMatrics;
	}

	public void setDnaNTCControlQCMatrics(List<QCMetricsDto> dnaNTCControlQCMatrics) {
		this.dnaNTCControlQCMatrics = dnaNTCControlQCMatrics;
	}

	public List<QCMetricsDto> getRnaNTCControlQCMatrics() {
		return rnaNTCControlQCMatrics;
	}

	public void setRnaNTCControlQCMatrics(
			List<QCMetricsDto> rnaNTCControlQCMatrics) {
		this.rnaNTCControlQCMatrics = rnaNTCControlQCMatrics;
	}

	public List<SnpVariantDto> getAnalyticalHotSpotList() {
		return analyticalHotSpotList;
	}

	public void setAnalyticalHotSpotList(
			List<SnpVariantDto> analyticalHotSpotList) {
		this.analyticalHotSpotList = analyticalHotSpotList;
	}

	public List<FusionVariantDto> getAnalyticalGeneFusionList() {
		return analyticalGeneFusionList;
	}

	public void setAnalyticalGeneFusionList(
			List<FusionVariantDto> analyticalGeneFusionList) {
		this.analyticalGeneFusionList = analyticalGeneFusionList;
	}

	public List<CnvVariantDto> getAnalyticalCNVList() {
		return analyticalCNVList;
	}

	public void setAnalyticalCNVList(List<CnvVariantDto> analyticalCNVList) {
		this.analyticalCNVList = analyticalCNVList;
	}

	public List<WaterMarkDto> getWaterMarkList() {
		return waterMarkList;
	}

	public void setWaterMarkList(List<WaterMarkDto> waterMarkList) {
		this.waterMarkList = waterMarkList;
	}

	/**
	 * Returns the keys list exactly as set, or null. It is not combined with
	 * getGeneFusionValuesList, so a caller pairing the two must read both.
	 */
	public List<ResultsSummaryDTO> getGeneFusionKeysList() {
		return geneFusionKeysList;
	}


	public void setGeneFusionKeysList(List<ResultsSummaryDTO> geneFusionKeysList) {
		this.geneFusionKeysList = geneFusionKeysList;
	}


	public List<ResultsSummaryDTO> getGeneFusionValuesList() {
		return geneFusionValuesList;
	}


	public void setGeneFusionValuesList(List<ResultsSummaryDTO> geneFusionValuesList) {
		this.geneFusionValuesList = geneFusionValuesList;
	}


	public List<ResultsSummaryDTO> getCnvGainKeysList() {
		return cnvGainKeysList;
	}


	public void setCnvGainKeysList(List<ResultsSummaryDTO> cnvGainKeysList) {
		this.cnvGainKeysList = cnvGainKeysList;
	}


	public List<ResultsSummaryDTO> getCnvGainValuesList() {
		return cnvGainValuesList;
	}


	public void setCnvGainValuesList(List<ResultsSummaryDTO> cnvGainValuesList) {
		this.cnvGainValuesList = cnvGainValuesList;
	}


	public List<ResultsSummaryDTO> getOncominHotspotDtoKeysList() {
		return oncominHotspotDtoKeysList;
	}


	public void setOncominHotspotDtoKeysList(
			List<ResultsSummaryDTO> oncominHotspotDtoKeysList) {
		this.oncominHotspotDtoKeysList = oncominHotspotDtoKeysList;
	}


	public List<ResultsSummaryDTO> getOncominHotspotDtoValuesList() {
		return oncominHotspotDtoValuesList;
	}


	public void setOncominHotspotDtoValuesList(
			List<ResultsSummaryDTO> oncominHotspotDtoValuesList) {
		this.oncominHotspotDtoValuesList = oncominHotspotDtoValuesList;
	}


	/**
	 * The CB1 and CF1 run lists are independent QCMetricsDto fields, and neither setter touches
	 * the other.
	 */
	public List<QCMetricsDto> getRunTemplateQcIonDxCB1() {
		return runTemplateQcIonDxCB1;
	}


	public void setRunTemplateQcIonDxCB1(List<QCMetricsDto> runTemplateQcIonDxCB1) {
		this.runTemplateQcIonDxCB1 = runTemplateQcIonDxCB1;
	}


	public List<QCMetricsDto> getRunTemplateQcIonDxCF1() {
		return runTemplateQcIonDxCF1;
	}


	public void setRunTemplateQcIonDxCF1(List<QCMetricsDto> runTemplateQcIonDxCF1) {
		this.runTemplateQcIonDxCF1 = runTemplateQcIonDxCF1;
	}
	
    /**
     * The element type ControlQCDto differs from the ControlQCMetrics held by controlQCMetricsList
     * below, so the two control sections cannot hold each other's rows.
     */
    public List<ControlQCDto> getControlQCListForInstallTemplate() {
		return controlQCListForInstallTemplate;
	}


	public void setControlQCListForInstallTemplate(
			List<ControlQCDto> controlQCListForInstallTemplate) {
		this.controlQCListForInstallTemplate = controlQCListForInstallTemplate;
	}
    
    public List<ControlQCMetrics> getControlQCMetricsList() {
		return controlQCMetricsList;
	}


	public void setControlQCMetricsList(List<ControlQCMetrics> controlQCMetricsList) {
		this.controlQCMetricsList = controlQCMetricsList;
	}


	public List<HeaderSection> getHeaderSectionList() {
		return headerSectionList;
	}

	public void setHeaderSectionList(List<HeaderSection> headerSectionList) {
		this.headerSectionList = headerSectionList;
	}
	
	public List<AnalyticalTestResultsSummary> getAnalyticalTestResultsSummaryList() {
		return analyticalTestResultsSummaryList;
	}


	public void setAnalyticalTestResultsSummaryList(
			List<AnalyticalTestResultsSummary> analyticalTestResultsSummaryList) {
		this.analyticalTestResultsSummaryList = analyticalTestResultsSummaryList;
	}


	public List<AnalyticalTestDescription> getAnalyticalTestDescriptionList() {
		return analyticalTestDescriptionList;
	}


	public void setAnalyticalTestDescriptionList(
			List<AnalyticalTestDescription> analyticalTestDescriptionList) {
		this.analyticalTestDescriptionList = analyticalTestDescriptionList;
	}



	public List<AttributeDto> getColumnOneList() {
		return columnOneList;
	}

	public void setColumnOneList(List<AttributeDto> columnOneList) {
		this.columnOneList = columnOneList;
	}

	public List<AttributeDto> getColumnTwoList() {
		return columnTwoList;
	}

	public void setColumnTwoList(List<AttributeDto> columnTwoList) {
		this.columnTwoList = columnTwoList;
	}

	public List<AttributeDto> getColumnThreeList() {
		return columnThreeList;
	}

	public void setColumnThreeList(List<AttributeDto> columnThreeList) {
		this.columnThreeList = columnThreeList;
	}

	public List<AlleleCoverageDto> getAlleleCoverageHotspotSection() {
		return alleleCoverageHotspotSection;
	}

	public void setAlleleCoverageHotspotSection(
			List<AlleleCoverageDto> alleleCoverageHotspotSection) {
		this.alleleCoverageHotspotSection = alleleCoverageHotspotSection;
	}
	
	public List<VariantTabDto> getVariantTabSection() {
		return variantTabSection;
	}
 
	public void setVariantTabSection(List<VariantTabDto> variantTabSection) {
		this.variantTabSection = variantTabSection;
	}

	public List<AnalysisDataSection> getAnalysisSectionList() {
		return analysisSectionList;
	}

	public void setAnalysisSectionList(List<AnalysisDataSection> analysisSectionList) {
		this.analysisSectionList = analysisSectionList;
	}

	public List<InstrumentSummaryDto> getInstrumentSummary() {
		return instrumentSummary;
	}

	public void setInstrumentSummary(List<InstrumentSummaryDto> instrumentSummary) {
		this.instrumentSummary = instrumentSummary;
	}

	public List<VarientSummary> getVariantSummary() {
		return variantSummary;
	}

	public void setVariantSummary(List<VarientSummary> variantSummary) {
		this.variantSummary = variantSummary;
	}

	public List<AssayDetailSection> getAssayDetailSection() {
		return assayDetailSection;
	}

	public void setAssayDetailSection(List<AssayDetailSection> assayDetailSection) {
		this.assayDetailSection = assayDetailSection;
	}

	public List<TargetSummaryInfo> getTargetSummaryInfo() {
		return targetSummaryInfo;
	}

	public void setTargetSummaryInfo(List<TargetSummaryInfo> targetSummaryInfo) {
		this.targetSummaryInfo = targetSummaryInfo;
	}

	public List<SignOfDetail> getSignOfDetail() {
		return signOfDetail;
	}

	public void setSignOfDetail(List<SignOfDetail> signOfDetail) {
		this.signOfDetail = signOfDetail;
	}

	/**
	 * Returns the same field as getVarientControlQcResultList, so both getters always give back
	 * the same list reference.
	 */
	public List<VarientControlQcResult> getVarientControlQcResult() {
		return varientControlQcResultList;
	}

	/**
	 * Writes the field shared with setVarientControlQcResultList. If both are called, the second
	 * call replaces the first value.
	 */
	public void setVarientControlQcResult(
			List<VarientControlQcResult> varientControlQcResultList) {
		this.varientControlQcResultList = varientControlQcResultList;
	}

	public List<GeneFusion> getGeneFusion() {
		return geneFusion;
	}

	public void setGeneFusion(List<GeneFusion> geneFusion) {
		this.geneFusion = geneFusion;
	}

	public List<CopyNumberVarient> getCopyNumberVarient() {
		return copyNumberVarient;
	}

	public void setCopyNumberVarient(List<CopyNumberVarient> copyNumberVarient) {
		this.copyNumberVarient = copyNumberVarient;
	}
	
	public List<LibraryKitInfoReportDto> getLibraryPreparation() {
		return libraryPreparation;
	}

	public void setLibraryPreparation(List<LibraryKitInfoReportDto> libraryPreparation) {
		this.libraryPreparation = libraryPreparation;
	}

	public List<TemplateKitInfoRerportDto> getTemplatePreparation() {
		return templatePreparation;
	}

	public void setTemplatePreparation(
			List<TemplateKitInfoRerportDto> templatePreparation) {
		this.templatePreparation = templatePreparation;
	}

	public List<SequenceKitInfoReportDto> getSequencingSection() {
		return sequencingSection;
	}

	public void setSequencingSection(List<SequenceKitInfoReportDto> sequencingSection) {
		this.sequencingSection = sequencingSection;
	}

	public List<Specimen> getSpecimen() {
		return specimen;
	}

	public void setSpecimen(List<Specimen> specimen) {
		this.specimen = specimen;
	}

	/**
	 * Second accessor name for varientControlQcResultList. This one matches the field name, while
	 * getVarientControlQcResult drops the List suffix, so bean tools see two properties over one
	 * field.
	 */
	public List<VarientControlQcResult> getVarientControlQcResultList() {
		return varientControlQcResultList;
	}

	public void setVarientControlQcResultList(
			List<VarientControlQcResult> varientControlQcResultList) {
		this.varientControlQcResultList = varientControlQcResultList;
	}

	public List<QCMetricsDto> getRunQCMatrics() {
		return runQCMatrics;
	}

	public void setRunQCMatrics(List<QCMetricsDto> runQCMatrics) {
		this.runQCMatrics = runQCMatrics;
	}

	public List<QCMetricsDto> getSampleQCMatrics() {
		return sampleQCMatrics;
	}

	public void setSampleQCMatrics(List<QCMetricsDto> sampleQCMatrics) {
		this.sampleQCMatrics = sampleQCMatrics;
	}

	public List<QCMetricsDto> getControlQCMatrics() {
		return controlQCMatrics;
	}

	public void setControlQCMatrics(List<QCMetricsDto> controlQCMatrics) {
		this.controlQCMatrics = controlQCMatrics;
	}

	/**
	 * Static, so it returns the class constant 1L and belongs to no instance. JavaBeans
	 * introspection skips static methods, so this does not appear as a property of a report.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public List<ReportTemplateDto> getReportTemplateDto() {
		return reportTemplateDto;
	}

	public void setReportTemplateDto(List<ReportTemplateDto> reportTemplateDto) {
		this.reportTemplateDto = reportTemplateDto;
	}

	/**
	 * Returns the list passed to setVarientSummaryValue, or null if that setter never ran.
	 */
	public List<ClinicalSummaryColumnDto> getVarientSummaryValue() {
		return varientSummaryValue;
	}
	


	public List<String> getVarientFoundColumnNames() {
		return varientFoundColumnNames;
	}

	public void setVarientFoundColumnNames(List<String> varientFoundColumnNames) {
		this.varientFoundColumnNames = varientFoundColumnNames;
	}



	public List<ClinicalSummaryColumnDto> getGeneFusionSummaryValue() {
		return geneFusionSummaryValue;
	}


	public void setGeneFusionSummaryValue(
			List<ClinicalSummaryColumnDto> geneFusionSummaryValue) {
		this.geneFusionSummaryValue = geneFusionSummaryValue;
	}


	public List<String> getGeneFusionFoundColumnNames() {
		return geneFusionFoundColumnNames;
	}


	public void setGeneFusionFoundColumnNames(List<String> geneFusionFoundColumnNames) {
		this.geneFusionFoundColumnNames = geneFusionFoundColumnNames;
	}


	public List<SoftwareDetailsDto> getSoftwareDetails() {
		return softwareDetails;
	}


	public void setSoftwareDetails(List<SoftwareDetailsDto> softwareDetails) {
		this.softwareDetails = softwareDetails;
	}


	/**
	 * Returns null, not an empty list, when no no-call entries were set; the neg-call getter below
	 * behaves the same.
	 */
	public List<String> getAnalyticalHotSpotNoCall() {
		return analyticalHotSpotNoCall;
	}


	public void setAnalyticalHotSpotNoCall(List<String> analyticalHotSpotNoCall) {
		this.analyticalHotSpotNoCall = analyticalHotSpotNoCall;
	}


	public List<String> getAnalyticalHotSpotNegCall() {
		return analyticalHotSpotNegCall;
	}


	public void setAnalyticalHotSpotNegCall(List<String> analyticalHotSpotNegCall) {
		this.analyticalHotSpotNegCall = analyticalHotSpotNegCall;
	}


	public List<QcStatusQcMessageDto> getTargetSNPINDEL() {
		return targetSNPINDEL;
	}


	public void setTargetSNPINDEL(List<QcStatusQcMessageDto> targetSNPINDEL) {
		this.targetSNPINDEL = targetSNPINDEL;
	}


	public List<QcStatusQcMessageDto> getTargetGene() {
		return targetGene;
	}


	public void setTargetGene(List<QcStatusQcMessageDto> targetGene) {
		this.targetGene = targetGene;
	}


	public List<QcStatusQcMessageDto> getVarientSNPINDEL() {
		return varientSNPINDEL;
	}


	public void setVarientSNPINDEL(List<QcStatusQcMessageDto> varientSNPINDEL) {
		this.varientSNPINDEL = varientSNPINDEL;
	}


	public List<QcStatusQcMessageDto> getVarientGene() {
		return varientGene;
	}


	public void setVarientGene(List<QcStatusQcMessageDto> varientGene) {
		this.varientGene = varientGene;
	}


	public List<QcStatusQcMessageDto> getVarientCNV() {
		return varientCNV;
	}


	public void setVarientCNV(List<QcStatusQcMessageDto> varientCNV) {
		this.varientCNV = varientCNV;
	}


	/**
	 * Returns the stored show/hide rows. Nothing in this class consults them when other getters
	 * run, so sections they mark as hidden still return their data here.
	 */
	public List<SequencingSectionHideShowDto> getSequencingSectionHideShow() {
		return sequencingSectionHideShow;
	}


	public void setSequencingSectionHideShow(
			List<SequencingSectionHideShowDto> sequencingSectionHideShow) {
		this.sequencingSectionHideShow = sequencingSectionHideShow;
	}


	public List<KitInfoDto> getChipInfoDto() {
		return chipInfoDto;
	}


	public void setChipInfoDto(List<KitInfoDto> chipInfoDto) {
		this.chipInfoDto = chipInfoDto;
	}


	public List<KitInfoDto> getPanelKitInfoDto() {
		return panelKitInfoDto;
	}


	public void setPanelKitInfoDto(List<KitInfoDto> panelKitInfoDto) {
		this.panelKitInfoDto = panelKitInfoDto;
	}


	public List<KitInfoDto> getControlKitInfoDto() {
		return controlKitInfoDto;
	}


	public void setControlKitInfoDto(List<KitInfoDto> controlKitInfoDto) {
		this.controlKitInfoDto = controlKitInfoDto;
	}


	public List<CnvVariantDto> getClinicalCNVList() {
		return clinicalCNVList;
	}


	/**
	 * Stores the clinical CNV rows. analyticalCNVList is a separate field of the same
	 * CnvVariantDto type and is left as it was.
	 */
	public void setClinicalCNVList(List<CnvVariantDto> clinicalCNVList) {
		this.clinicalCNVList = clinicalCNVList;
	}


	public List<QcStatusQcMessageDto> getTargetCNV() {
		return targetCNV;
	}


	public void setTargetCNV(List<QcStatusQcMessageDto> targetCNV) {
		this.targetCNV = targetCNV;
	}


	public List<String> getCnvFoundColumnNames() {
		return cnvFoundColumnNames;
	}


	public void setCnvFoundColumnNames(List<String> cnvFoundColumnNames) {
		this.cnvFoundColumnNames = cnvFoundColumnNames;
	}


	public List<ClinicalSummaryColumnDto> getCnvSummaryValue() {
		return cnvSummaryValue;
	}


	/**
	 * cnvFoundColumnNames, set just above, is not checked against this list, so their sizes can
	 * differ.
	 */
	public void setCnvSummaryValue(List<ClinicalSummaryColumnDto> cnvSummaryValue) {
		this.cnvSummaryValue = cnvSummaryValue;
	}


	public List<QCMetricsDto> getControlQCTFCMatrics() {
		return controlQCTFCMatrics;
	}


	/**
	 * Stores the TFC control rows. The TFA list set through setControlQCTFAMatrics is a separate
	 * field with its own accessors and is not affected.
	 */
	public void setControlQCTFCMatrics(List<QCMetricsDto> controlQCTFCMatrics) {
		this.controlQCTFCMatrics = controlQCTFCMatrics;
	}
	
	
}
