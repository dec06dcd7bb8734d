package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.CompletedRunsResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.MobileLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariomeMetaInfoDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.VariomeMetaInfo;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.ver.entities.FilterChain;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import org.apache.log4j.Logger;

public class ObjectConversionUtil {

  private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

  /*
  * This method will populate into rdxAssay from presetDto
  * @param   RdxAssay rdxAssay
  * @param   PresetDto presetDto
  * @returns  RdxAssay with populated data
  */
  public static RdxAssay populateAssayFromPresetDto(RdxAssay rdxAssay, PresetDto presetDto){
    // With a null presetDto the assay is returned unchanged. rdxAssay itself must not be null when
    // presetDto is given, because it is written to directly.
    if (presetDto != null) {
      // Only a dropdown id that Util accepts is linked; anything else, including a missing
      // annotation set, clears the assay's annotation set.
      if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getAnnotationSet()) && Util.isValidOptionOfDropdown(presetDto.getAnnotationSet().getId())) {
	// A new ReferenceAssembly with just the id is attached, so only the reference is carried and
	// no other field of the preset's annotation set is copied.
	ReferenceAssembly referenceAssembly = new ReferenceAssembly();
	referenceAssembly.setId(presetDto.getAnnotationSet().getId());
	rdxAssay.setAnnotationSet(referenceAssembly);
      }else{
	rdxAssay.setAnnotationSet(null);
      }
      if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getFilterChain()) && Util.isValidOptionOfDropdown(presetDto.getFilterChain().getId())) {
	FilterChain filterChain = new FilterChain();
	filterChain.setId(presetDto.getFilterChain().getId());
	rdxAssay.setFilterChain(filterChain);
      }else{
	rdxAssay.setFilterChain(null);
      }
      // Unlike the annotation set and filter chain, a null classification set leaves rdxAssay's
      // current classifications untouched; only a present set with a null or non-positive id
      // clears them.
      if (com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getClassificationSet())) {
	Integer classificationId = presetDto.getClassificationSet().getId();
	// Ids of zero or below count as "nothing chosen", so for example id 0 clears the
	// classification rather than linking row 0.
	if (com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(classificationId) && classificationId > 0) {
	  RdxClassifications rdxClassifications = new RdxClassifications();
	  rdxClassifications.setId(presetDto.getClassificationSet().getId());
	  rdxAssay.setRdxClassifications(rdxClassifications);
	}else{
	  rdxAssay.setRdxClassifications(null);
	}
      }
    }
    // The same rdxAssay instance passed in is returned after being changed in place.
    return rdxAssay;
  }

  /*
  * This method will populate into rdx kit info from KitDto
  * @param   KitDto kitDto
  * @returns  RdxKitinfo with populated data
  */
  public static RdxKitinfo getRdxKitInfo(KitDto kitDto) throws RDXException {
    RdxKitinfo rdxKitinfo = new RdxKitinfo();
    // Only the id is copied; the returned RdxKitinfo carries no other kit data. kitDto must not be
    // null.
    rdxKitinfo.setId(kitDto.getId());
    return rdxKitinfo;
  }
  /*
  * This method will populate into CompletedRunsResultDto from RdxExperimentLibraryprep
  * @param   RdxExperimentLibraryprep
  * @returns  CompletedRunsResultDto
  */
  public static CompletedRunsResultDto convertToCompletedRunsResultDto(RdxExperimentLibraryprep rdxExperimentLibraryprep){
    CompletedRunsResultDto runsResultDto = new CompletedRunsResultDto();
    IdValueDto assay = new IdValueDto();
    assay.setId(rdxExperimentLibraryprep.getRdxAssay().getId());
    assay.setValue(rdxExperimentLibraryprep.getRdxAssay().getAssayDisplayedName());
    runsResultDto.setAssay(assay);
    IdValueDto specimen = new IdValueDto();
    specimen.setId(rdxExperimentLibraryprep.getRdxSpecimen().getId());
    specimen.setValue(rdxExperimentLibraryprep.getRdxSpecimen().getSpecimenId());
    runsResultDto.setSpecimen(specimen);
    return runsResultDto;
  }

  /*
  * This method will populate into PanelDto from RdxAssay
  * @param   RdxAssay rdxAssay
  * @returns  PanelDto with populated data
  */
  public static PanelDto populatePanelDtoFromAssay(RdxAssay rdxAssay) {
    PanelDto panelDto = new PanelDto();
    panelDto.setAssayId(rdxAssay.getId());
    if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
      panelDto.setHotspotBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByHotspotfile()));
    }
    if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
      panelDto.setFusionReference(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionRefFile()));
    }
    if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
      panelDto.setPanelBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByRegionfile()));
    }
    if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
      panelDto.setFusionBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionBedFile()));
    }
    if (rdxAssay.getReportSubsection() != null) {
      panelDto.setSubSetReport(rdxAssay.getReportSubsection());
    }
    if (rdxAssay.getRdxGenefile() != null) {
      // The gene file id is turned into a String, so a gene file with a null id fails here.
      panelDto.setGeneFile(rdxAssay.getRdxGenefile().getId().toString());
      panelDto.setGeneFileName(rdxAssay.getRdxGenefile().getName());
    }
    return panelDto;
  }
  /*
  * This method will populate into ReagentDto from RdxAssay
  * @param   RdxAssay rdxAssay
  * @returns  ReagentDto with populated data
  */
  public static ReagentDto populateReagentDtoFromAssay(RdxAssay rdxAssay){
    ReagentDto reagentDto = new ReagentDto();
    reagentDto.setAssayId(rdxAssay.getId());
    if(rdxAssay.getRdxKitinfoByBarcodingkitId() != null){
      reagentDto.setRdxKitinfoByBarcodingkitId(convertToKitDto(rdxAssay.getRdxKitinfoByBarcodingkitId()));
    }
    if(rdxAssay.getRdxKitinfoByChipkitId() != null){
      reagentDto.setRdxKitinfoByChipkitId(convertToKitDto(rdxAssay.getRdxKitinfoByChipkitId()));
    }
    if(rdxAssay.getRdxKitinfoByLibrarykitId() != null){
      reagentDto.setRdxKitinfoByLibrarykitId(convertToKitDto(rdxAssay.getRdxKitinfoByLibrarykitId()));
    }
    if(rdxAssay.getRdxKitinfoBySequencingkitId() != null){
      reagentDto.setRdxKitinfoBySequencingkitId(convertToKitDto(rdxAssay.getRdxKitinfoBySequencingkitId()));
    }
    if(rdxAssay.getRdxKitinfoByTemplatekitId() != null){
      IdValueDto idValueDto = new IdValueDto();
      // With no templating size, the template kit still gets an IdValueDto attached, but with no
      // value set.
      if(rdxAssay.getTemplatingSize() != null){
        idValueDto.setValue((rdxAssay.getTemplatingSize()).toString());
      }
      KitDto kitDto = convertToKitDto(rdxAssay.getRdxKitinfoByTemplatekitId());
      kitDto.setSelectedTemplateSize(idValueDto);
      reagentDto.setRdxKitinfoByTemplatekitId(kitDto);
    }
    if(rdxAssay.getRdxKitinfoByExtractionKitId() != null){
      reagentDto.setExtractionKit(convertToKitDto(rdxAssay.getRdxKitinfoByExtractionKitId()));
    }
    if(rdxAssay.getRdxKitinfoByControlKitId() != null){
      reagentDto.setControlKit(convertToKitDto(rdxAssay.getRdxKitinfoByControlKitId()));
    }
    if(rdxAssay.getRdxKitinfoByPanelKitId() != null){
      reagentDto.setPanelKit(convertToKitDto(rdxAssay.getRdxKitinfoByPanelKitId()));
    }
    // String.valueOf always yields text here, so a null flows value becomes the four letters
    // "null" rather than a null field.
    reagentDto.setFlows(String.valueOf(rdxAssay.getFlows()));
    return reagentDto;
  }

  /**
   * Maps the SNP and hotspot fields of a variant. A missing classification is shown as
   * "Unclassified".
   */
  public static SnpVariantDto convertToVariantSnpDto(RdxVariant variant) {
    SnpVariantDto variantSnpDto = new SnpVariantDto();
    variantSnpDto.setGeneSymbol(variant.getSnpAndChotSpotGeneSymbol());
    variantSnpDto.setDisplayName(variant.getClinicalHotSpotDisplayName());
    variantSnpDto.setTestResult(variant.getSnpAndChotSpotTestResult());
    variantSnpDto.setChrom(variant.getChromosome());
    variantSnpDto.setPosition(variant.getPosition());
    variantSnpDto.setLocus(variant.getLocus());
    variantSnpDto.setType(variant.getSnpAndChotSpotType());
    variantSnpDto.setGenotype(variant.getSnpAndChotSpotGenoType());
    variantSnpDto.setRef(variant.getRef());
    variantSnpDto.setVarFreq(variant.getSnpAndChotSpotVarFrq());
    // Quality score and coverage go through String.valueOf, so a null source value ends up as the
    // text "null".
    variantSnpDto.setQualityScore(String.valueOf(variant.getQualityScore()));
    variantSnpDto.setCoverage(String.valueOf(variant.getCoverage()));
    variantSnpDto.setHotspotID(variant.getSnpAndChotSpotID());
    variantSnpDto.setLocus(variant.getLocus());
    if (null != variant.getClassification()) {
      variantSnpDto.setClassification(variant.getClassification());
    } else {
      variantSnpDto.setClassification("Unclassified");
    }

    variantSnpDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    return variantSnpDto;
  }

  /**
   * Maps the fusion fields of a variant. A missing classification is shown as "Unclassified".
   */
  public static FusionVariantDto convertToFusionVariantDto(RdxVariant variant) {
    FusionVariantDto fusionVariantDto = new FusionVariantDto();
    fusionVariantDto.setGeneSymbol(variant.getFusionGeneSymbol());
    fusionVariantDto.setDisplayName(variant.getFusionDisplayName());
    fusionVariantDto.setTestResult(variant.getFusionTestResult());
    fusionVariantDto.setLocus(variant.getLocus());
    fusionVariantDto.setType(variant.getType());
    fusionVariantDto.setReadCounts(variant.getFusionReadCounts());
    fusionVariantDto.setChrom(variant.getChromosome());
    fusionVariantDto.setPosition(variant.getPosition());
    fusionVariantDto.setNormalizedReadCount(variant.getFusionNormReadCount());
    fusionVariantDto.setImbalanceScore(variant.getFusionImbalanceScore());
    fusionVariantDto.setDriverGene(variant.getFusionDriverGene());
    if (null != variant.getClassification()) {
      fusionVariantDto.setClassification(variant.getClassification());
    } else {
      fusionVariantDto.setClassification("Unclassified");
    }

    fusionVariantDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    return fusionVariantDto;
  }

  /**
   * Maps the CNV fields of a variant. A missing classification is shown as "Unclassified".
   */
  public static CnvVariantDto convertToCnvVariantDto(RdxVariant variant) {
    CnvVariantDto cnvVariantDto = new CnvVariantDto();
    cnvVariantDto.setGeneSymbol(variant.getCnvGene());
    cnvVariantDto.setLocus(variant.getLocus());
    cnvVariantDto.setType(variant.getType());
    cnvVariantDto.setLength(variant.getCnvLength());
    cnvVariantDto.setCopyNumber(variant.getCnvCopyNumber());
    cnvVariantDto.setTiles(variant.getCnvTiles());
    cnvVariantDto.setCnvConfidence(variant.getCnvConfidence());
    cnvVariantDto.setChrom(variant.getChromosome());
    cnvVariantDto.setPosition(variant.getPosition());
    cnvVariantDto.setCnvTestResult(variant.getCnvTestResult());
    cnvVariantDto.setTargetCnvDisplayName(variant.getTargetCnvDisplayName());
    if (null != variant.getClassification()) {
      cnvVariantDto.setClassification(variant.getClassification());
    } else {
      cnvVariantDto.setClassification("Unclassified");
    }

    cnvVariantDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    return cnvVariantDto;
  }

  /**
   * Maps a clinical hotspot. Chromosome and position are written to both the chr/pos fields and
   * the chrom/position fields, so either pair can be read.
   */
  public static HotspotClinicalDto convertToHotspotClinicalDto(RdxVariant variant) {
    HotspotClinicalDto hotspotClinicalDto = new HotspotClinicalDto();
    hotspotClinicalDto.setGeneSymbol(variant.getSnpAndChotSpotGeneSymbol());
    hotspotClinicalDto.setDisplayName(variant.getClinicalHotSpotDisplayName());
    hotspotClinicalDto.setTestResult(variant.getSnpAndChotSpotTestResult());
    hotspotClinicalDto.setFdaApprovedDrug(variant.getClinicalHotSpotFdaAprDrug());
    hotspotClinicalDto.setChr(variant.getChromosome());
    hotspotClinicalDto.setPos(String.valueOf(variant.getPosition()));
    hotspotClinicalDto.setChrom(variant.getChromosome());
    hotspotClinicalDto.setPosition(String.valueOf(variant.getPosition()));
    hotspotClinicalDto.setLocus(variant.getLocus());
    hotspotClinicalDto.setType(variant.getSnpAndChotSpotType());
    hotspotClinicalDto.setGenotype(variant.getSnpAndChotSpotGenoType());
    hotspotClinicalDto.setRef(variant.getRef());
    // Variant frequency is converted to a String here, while the SNP DTO above takes it as
    // returned.
    hotspotClinicalDto.setVarFreq(String.valueOf(variant.getSnpAndChotSpotVarFrq()));
    hotspotClinicalDto.setQualityScore(String.valueOf(variant.getQualityScore()));
    hotspotClinicalDto.setCoverage(String.valueOf(variant.getCoverage()));
    hotspotClinicalDto.setHotspotID(variant.getSnpAndChotSpotID());

    hotspotClinicalDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    hotspotClinicalDto.setTargetCustomFields(variant.getTargetCustomFields());
    if (null != variant.getClassification()) {
      hotspotClinicalDto.setClassification(variant.getClassification());
    } else {
      hotspotClinicalDto.setClassification("Unclassified");
    }

    return hotspotClinicalDto;
  }

  /**
   * Maps a clinical fusion. A missing classification is shown as "Unclassified".
   */
  public static FusionClinicalDto convertToFusionClinicalDto(RdxVariant variant) {
    FusionClinicalDto fusionClinicalDto = new FusionClinicalDto();
    fusionClinicalDto.setGeneSymbol(variant.getClinicalFusGeneSymbol());
    fusionClinicalDto.setDisplayName(variant.getClinicalFusDisplayName());
    // The driver genes field is filled from the fusion display name, not from the fusion driver
    // gene.
    fusionClinicalDto.setDriverGenes(variant.getFusionDisplayName());
    fusionClinicalDto.setTestResult(variant.getFusionTestResult());
    fusionClinicalDto.setFdaApprovedDrug(variant.getClinicalFusFdaAprDrug());
    fusionClinicalDto.setLocus(variant.getLocus());
    fusionClinicalDto.setType(variant.getType());
    fusionClinicalDto.setReadCounts(variant.getFusionReadCounts());
    fusionClinicalDto.setNormalizedReadCount(variant.getFusionNormReadCount());
    fusionClinicalDto.setChrom(variant.getChromosome());
    fusionClinicalDto.setPosition(String.valueOf(variant.getPosition()));
    fusionClinicalDto.setImbalanceScore(variant.getFusionImbalanceScore());

    fusionClinicalDto.setTargetCustomFields(variant.getTargetCustomFields());

    fusionClinicalDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    if (null != variant.getClassification()) {
      fusionClinicalDto.setClassification(variant.getClassification());
    } else {
      fusionClinicalDto.setClassification("Unclassified");
    }

    return fusionClinicalDto;
  }

  /**
   * Only the sample QC is copied, into the caller's DTO, which is then returned; both arguments
   * must be non-null.
   */
  public static VariomeMetaInfoDto convertToVariomeMetaInfoDto(VariomeMetaInfo variomemetaInfo, VariomeMetaInfoDto variomeMetaInfoDto) {
    variomeMetaInfoDto.setSampleQc(variomemetaInfo.getSampleQc());
    return variomeMetaInfoDto;
  }

  /**
   * Returns an empty string for a null date. If formatting throws, the error is logged and the
   * empty string is returned instead of passing the failure on.
   */
  public static String getDateString(Date date) {
    String dateStr = "";
    if (date != null) {
      try {
        dateStr = DateFormater.formatIntrumentDate(date);
      } catch (Exception ex) {
        LOGGER.error("Failed to format date ", ex);
      }
    }

    return dateStr;
  }

  /**
   * Same contract as getDateString, but uses the year-month-day format.
   */
  public static String getExpirateDateString(Date date) {
    String dateStr = "";
    if (date != null) {
      try {
        dateStr = DateFormater.formatDate_yyyy_MM_dd(date);
      } catch (Exception ex) {
        LOGGER.error("Failed to format date ", ex);
      }
    }

    return dateStr;
  }

  /**
   * rdxAssay must not be null. The assay id is always copied; every other part is set only when
   * present.
   */
  public static PresetDto convertToPresetDto(RdxAssay rdxAssay) {
    PresetDto presetDto = new PresetDto();
    // The flag starts false and any one of the four preset parts below turns it true, so it stays
    // false only when the assay has no annotation set, filter chain, report template or
    // classification set.
    presetDto.setPresetDataAvailable(false);
    presetDto.setAssayId(rdxAssay.getId());
    if (rdxAssay.getAnnotationSet() != null) {
      presetDto.setPresetDataAvailable(true);
      presetDto.setAnnotationSet(com.taldetec.ionreporter.ir.services.util.EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(rdxAssay.getAnnotationSet()));
    }
    if (rdxAssay.getFilterChain() != null) {
      presetDto.setPresetDataAvailable(true);
      // Both options are passed to the filter-chain conversion so that it skips user and action
      // conversion; presetDto only carries the filter chain itself.
      Set<ConversionOptions> conversionOptions = new HashSet<ConversionOptions>();
      conversionOptions.add(ConversionOptions.IGNORE_USER_CONVERSION);
      conversionOptions.add(ConversionOptions.IGNORE_ACTIONS_CONVERSION);
      presetDto.setFilterChain(com.taldetec.ionreporter.ir.services.util.EntityToServiceObject.analysisFilterToServiceObjectFilterChain(rdxAssay.getFilterChain(), conversionOptions));
    }

    // Report Templates
    if (com.taldetec.ionreporter.services.util.ValidationUtils.isNotNullorNotEmptyList(rdxAssay.getRdxReporttemplates())) {
      presetDto.setPresetDataAvailable(true);
      Set<RdxReportTemplate> rdxReportTemplates = rdxAssay.getRdxReporttemplates();
      for (RdxReportTemplate rdxReportTemplate : rdxReportTemplates) {
        // Each pass replaces the report template set on the previous pass, so the DTO ends up
        // holding whichever template the set yields last; with more than one template, the set's
        // iteration order decides which one that is.
        presetDto.setReportTemplate(RdxReportTemplateConverter.convertToRdxReportTemplateDto(rdxReportTemplate));
      }
    }

    // Classification set
    if (rdxAssay.getRdxClassifications() != null) {
      presetDto.setPresetDataAvailable(true);
      presetDto.setClassificationSet(RdxClassificationConverter.convertToClassificationDTO(rdxAssay.getRdxClassifications()));
    }
    return presetDto;
  }

  /**
   * Fields that are null on the library are left unset on the DTO. The notes are copied without a
   * null check.
   */
  public static MobileLibraryDto convertRdxLibrarytoMobileLibraryDto(RdxLibrary rdxLibrary) {
    MobileLibraryDto mobileLibraryDto = new MobileLibraryDto();
    if(rdxLibrary.getId() != null)
      mobileLibraryDto.setLibraryId(rdxLibrary.getId());
    if(rdxLibrary.getLibraryName() != null)
      mobileLibraryDto.setLibraryName(rdxLibrary.getLibraryName());    
    if(rdxLibrary.getLibraryType() != null)
      mobileLibraryDto.setLibraryType(rdxLibrary.getLibraryType());
    if(null != rdxLibrary.getQuantity())
      mobileLibraryDto.setQuantity(rdxLibrary.getQuantity());
    mobileLibraryDto.setHasNotes(rdxLibrary.getNotes());
    if(rdxLibrary.getLibraryKitBarcode() != null)
      mobileLibraryDto.setLibraryKitBarcode(rdxLibrary.getLibraryKitBarcode());
    // The specimen name is read only when both the library prep and its specimen exist.
    if(rdxLibrary.getRdxLibraryprep() != null && rdxLibrary.getRdxLibraryprep().getRdxSpecimen() != null){
      mobileLibraryDto.setSpecimenName(rdxLibrary.getRdxLibraryprep().getRdxSpecimen().getSpecimenId());
    }
    return mobileLibraryDto;
  }

  /**
   * Removes double quotes and replaces ":" with "=".
   */
  private static String formateString(String inputString) {
    inputString = inputString.replaceAll("[\"]", "");
    inputString = inputString.replaceAll(":", "=");
    return inputString;
  }
}
