package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedCosmicType;
import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineResultMapping;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineSavedParameters;
import com.taldetec.dx.ngs.entities.RdxCnvbaselineQcTypeMapping;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResultEvaluationMatrix;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

// Static helpers that convert entities and DTOs into one another for reports, QC setup,
// chevron tabs, reference files and batch controls, plus a few string helpers.
public class ObjectConversionUtil {
	/**
	 * Copies the QC type id and name plus the matrix value, which becomes the default threshold.
	 * The QC type must be non-null.
	 */
	public static RuntemplateqcDto convertRdxResultEvaluationMatrixToQcInfoDto(
			RdxResultEvaluationMatrix rdxResultEvaluationMatrix) {

		RuntemplateqcDto runtemplateqcDto = new RuntemplateqcDto();

		runtemplateqcDto.setQcTypeId(rdxResultEvaluationMatrix.getRdxQcType().getId());
		runtemplateqcDto.setQcName(rdxResultEvaluationMatrix.getRdxQcType().getQcName());
		runtemplateqcDto.setDefaultThreshold(rdxResultEvaluationMatrix.getValue());
		return runtemplateqcDto;
	}

	/**
	 * Skips null entries in the list. The list itself must be non-null. The results go into a
	 * HashSet, so entries that compare equal collapse into one.
	 */
	public static Set<RdxCnvBaselineSavedParameters> convertToRdxCnvBaselineSavedParameters(
			List<ParametersDto> parametersDtoList,
			RdxCnvBaseline rdxCnvBaseline, boolean isEdit) {
		Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters = new HashSet<RdxCnvBaselineSavedParameters>();
		for (ParametersDto parameter : parametersDtoList) {
			if (parameter != null)
				rdxCnvBaselineSavedParameters.add(convertToRdxCnvBaselineSavedParameters(parameter, rdxCnvBaseline,
						isEdit));

		}

		return rdxCnvBaselineSavedParameters;
	}

	/**
	 * Each parameter points to its definition through a bare entity holding only an id. The saved
	 * row's own id comes from paramId only when editing; otherwise it is left unset, so a new row
	 * is created.
	 */
	public static RdxCnvBaselineSavedParameters convertToRdxCnvBaselineSavedParameters(ParametersDto parametersDto,
			RdxCnvBaseline rdxCnvBaseline, boolean isEdit) {

		RdxCnvBaselineSavedParameters rdxCnvBaselineSavedParameter = new RdxCnvBaselineSavedParameters();
		RdxCnvBaselineParameters rdxCnvBaselineParameters = new RdxCnvBaselineParameters();
		rdxCnvBaselineParameters.setId(parametersDto.getId());
		rdxCnvBaselineSavedParameter.setRdxCnvBaselineParameters(rdxCnvBaselineParameters);
		rdxCnvBaselineSavedParameter.setParamValue(parametersDto.getValue());
		rdxCnvBaselineSavedParameter.setRdxCnvBaseline(rdxCnvBaseline);
		if (isEdit)
			rdxCnvBaselineSavedParameter.setId(parametersDto.getParamId());
		return rdxCnvBaselineSavedParameter;

	}

	/**
	 * Maps only the checked samples to baseline result mappings. Unchecked samples are dropped,
	 * and a null or empty list gives an empty set. getIsChecked is unboxed here, so a null flag
	 * throws a NullPointerException.
	 */
	public static Set<RdxCnvBaselineResultMapping> convertToRdxCnvBaselineResultMapping(
			List<SampleInfoDto> sampleInfoDtoList,
			RdxCnvBaseline rdxCnvBaseline) {
		Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList = new HashSet<RdxCnvBaselineResultMapping>();
		if (null != sampleInfoDtoList && !sampleInfoDtoList.isEmpty()) {
			Iterator<SampleInfoDto> iterator = sampleInfoDtoList.iterator();
			while (iterator.hasNext()) {
				SampleInfoDto sampleInfoDto = iterator.next();
				RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping = new RdxCnvBaselineResultMapping();
				if (sampleInfoDto.getIsChecked()) {
					// Creates an RdxResults holding only the id, to be used as a reference to an
					// existing result row.
					RdxResults rdxResults = new RdxResults();
					rdxResults.setId(sampleInfoDto.getResultInfoDto().getResultId());
					rdxCnvBaselineResultMapping.setRdxResults(rdxResults);
					rdxCnvBaselineResultMapping.setRdxCnvBaseline(rdxCnvBaseline);
					rdxCnvBaselineResultMapping.setNormalMale(sampleInfoDto.getIsNormalMale());
					rdxCnvBaselineResultMappingList.add(rdxCnvBaselineResultMapping);
				}
			}
		}
		return rdxCnvBaselineResultMappingList;
	}

	/**
	 * One mapping is made per QC entry, and each one refers to the QC type by id alone. The
	 * threshold is stored as text and stays unset when the default threshold is null.
	 */
	public static Set<RdxCnvbaselineQcTypeMapping> convertToRdxCnvBaselineQcTypeMapping(
			List<EvaluationQCDto> evaluationQcDtoList,
			RdxCnvBaseline rdxCnvBaseline) {
		Set<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingSet = new HashSet<RdxCnvbaselineQcTypeMapping>();
		if (null != evaluationQcDtoList && !evaluationQcDtoList.isEmpty()) {
			Iterator<EvaluationQCDto> iterator = evaluationQcDtoList.iterator();
			while (iterator.hasNext()) {
				EvaluationQCDto evaluationQcDto = iterator.next();
				RdxCnvbaselineQcTypeMapping rdxCnvbaselineQcTypeMapping = new RdxCnvbaselineQcTypeMapping();
				RdxQctype rdxQctype = new RdxQctype();
				rdxQctype.setId(evaluationQcDto.getId());
				rdxCnvbaselineQcTypeMapping.setRdxQcType(rdxQctype);
				rdxCnvbaselineQcTypeMapping.setRdxCnvBaseline(rdxCnvBaseline);
				if (null != evaluationQcDto.getDefaultThreshold())
					rdxCnvbaselineQcTypeMapping.setValue(String.valueOf(evaluationQcDto.getDefaultThreshold()));
				rdxCnvbaselineQcTypeMappingSet.add(rdxCnvbaselineQcTypeMapping);
			}
		}
		return rdxCnvbaselineQcTypeMappingSet;
	}

	/**
	 * Fills the DTO passed in, marking it as an internal control that is selected.
	 */
	public static void convertInternalControlToPlanRunControlDto(PlanRunControlDto planRunControlDto,
			RdxInternalcontrol rdxInternalcontrol) {
		planRunControlDto.setId(rdxInternalcontrol.getId());
		planRunControlDto.setName(rdxInternalcontrol.getName());
		planRunControlDto.setControlType("internalControl");
		planRunControlDto.setIsChecked(true);

	}

	/**
	 * Fills the DTO passed in, marking it as a selected kit control.
	 */
	public static void convertKitInfoToPlanRunControlDto(PlanRunControlDto planRunControlDto,
			RdxKitinfo rdxKitinfo) {
		planRunControlDto.setId(rdxKitinfo.getId());
		planRunControlDto.setName(rdxKitinfo.getName());
		planRunControlDto.setControlType("kit");
		planRunControlDto.setIsChecked(true);

	}

	/**
	 * Copies the template kit run fields into the report DTO field by field.
	 */
	public static TemplateKitInfoRerportDto convertOneTouchForReport(OneTouchDto oneTouchDto) {
		TemplateKitInfoRerportDto templateKitInfoRerportDto = new TemplateKitInfoRerportDto();
		templateKitInfoRerportDto.setEnddate(oneTouchDto.getOneTouchEndDate());
		templateKitInfoRerportDto.setExpirationDate(oneTouchDto.getExpirationDate());
		templateKitInfoRerportDto.setKitbarcode(oneTouchDto.getBarcode());
		templateKitInfoRerportDto.setKitname(oneTouchDto.getBarCodeKitName());
		templateKitInfoRerportDto.setLotnumber(oneTouchDto.getLotNumber());
		templateKitInfoRerportDto.setOperator(oneTouchDto.getOneTouchOperator());
		templateKitInfoRerportDto.setPartnumber(oneTouchDto.getPartNumber());
		templateKitInfoRerportDto.setSerialNumber(oneTouchDto.getInstrumentSerialNumber());
		templateKitInfoRerportDto.setStartdate(oneTouchDto.getOneTouchStartDate());
		templateKitInfoRerportDto.setInstrumentName(oneTouchDto.getInstumentName());
		return templateKitInfoRerportDto;
	}

	/**
	 * The chip's top barcode becomes the chip barcode, and its bottom barcode becomes the
	 * manufacture code.
	 */
	public static SequenceKitInfoReportDto convertPgmDtoForReport(
			PgmDetailDto pgmDetailDto) {
		SequenceKitInfoReportDto sequenceKitInfoReportDto = new SequenceKitInfoReportDto();
		sequenceKitInfoReportDto.setChipBarcode(pgmDetailDto.getTopBarcode());
		sequenceKitInfoReportDto.setCompletionDate(pgmDetailDto.getPgmEndDate());
		sequenceKitInfoReportDto.setExpirationDate(pgmDetailDto.getExpirationDate());
		sequenceKitInfoReportDto.setKitbarcode(pgmDetailDto.getBarcode());
		sequenceKitInfoReportDto.setKitname(pgmDetailDto.getKitName());
		sequenceKitInfoReportDto.setLotNumber(pgmDetailDto.getLotNumber());
		sequenceKitInfoReportDto.setManufactureCode(pgmDetailDto.getBottomBarcode());
		sequenceKitInfoReportDto.setPartnumber(pgmDetailDto.getPartNumber());
		sequenceKitInfoReportDto.setOperator(pgmDetailDto.getOperator());
		sequenceKitInfoReportDto.setStartDate(pgmDetailDto.getPgmStartDate());
		sequenceKitInfoReportDto.setSerialNumber(pgmDetailDto.getInstrumentSerialNumber());
		sequenceKitInfoReportDto.setInstrumentName(pgmDetailDto.getInstrumentName());
		return sequenceKitInfoReportDto;

	}

	/**
	 * Builds a COSMIC custom QC. The allowed cosmic type and the internal control are bare
	 * entities carrying only the value or id taken from the DTO. The QC type is always
	 * COSMIC_ID_CONTROL.
	 */
	public static RdxAssayCustomQc convertToRdxAssayCustomQc(
			CosmicQcDto cosmicQcDto) {
		RdxAssayCustomQc rdxAssayCustomQc = new RdxAssayCustomQc();
		rdxAssayCustomQc.setMinValue(cosmicQcDto.getMinValue());
		rdxAssayCustomQc.setMaxValue(cosmicQcDto.getMaxValue());
		rdxAssayCustomQc.setCosmicQcName(cosmicQcDto.getCosmicName());
		rdxAssayCustomQc.setDataType(cosmicQcDto.getDataType());
		rdxAssayCustomQc.setUniqueName(cosmicQcDto.getCosmicUniqueName());
		RdxAllowedCosmicType rdxAllowedCosmicType = new RdxAllowedCosmicType();
		rdxAllowedCosmicType.setValue(cosmicQcDto.getCosmicType());
		rdxAssayCustomQc.setRdxAllowedCosmicType(rdxAllowedCosmicType);
		RdxAllowedQcTypes rdxAllowedQcTypes = new RdxAllowedQcTypes(
				DxConstants.ALLOWED_QC_TYPE.COSMIC_ID_CONTROL.getValue());
		rdxAssayCustomQc.setRdxAllowedQcTypes(rdxAllowedQcTypes);
		rdxAssayCustomQc.setLibType(cosmicQcDto.getLibType());

		RdxInternalcontrol rdxInternalcontrol = new RdxInternalcontrol();
		rdxInternalcontrol.setId(cosmicQcDto.getInternalControlId());
		rdxAssayCustomQc.setRdxInternalcontrol(rdxInternalcontrol);
		return rdxAssayCustomQc;
	}

	/**
	 * Links each reference file id to the assay. The dto list must be non-null. Any failure while
	 * building a mapping is rethrown as an assay-add database error.
	 */
	public static Set<RdxAssayRefLibMapping> convertToAssayRefLibMapping(
			List<ReferenceFileDto> dto, RdxAssay assay) throws RDXException {
		Set<RdxAssayRefLibMapping> assayRefMap = new HashSet<RdxAssayRefLibMapping>();
		for (ReferenceFileDto referenceFileDto : dto) {
			RdxAssayRefLibMapping rdxAssayRefLibMapping = new RdxAssayRefLibMapping();
			try {
				rdxAssayRefLibMapping.setFileRefLibId(referenceFileDto.getId());
				rdxAssayRefLibMapping.setRdxAssay(assay);
				assayRefMap.add(rdxAssayRefLibMapping);
			} catch (Exception e) {
				throw new RDXException(
						DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
								.getValue(), e);
			}

		}

		return assayRefMap;

	}

	/**
	 * Builds the batch-edit controls. A null batch gives an empty DTO, never null. Null or empty
	 * barcodes are skipped, leaving the DTO fields unset.
	 */
	public static LibraryBatchControlDto getBatchEditConrolsBarcode(
			RdxLibraryBatch rdxLibraryBatch) {
		LibraryBatchControlDto libraryBatchControlDto = new LibraryBatchControlDto();
		if (null != rdxLibraryBatch) {
			libraryBatchControlDto.setId(rdxLibraryBatch.getId());
			if (null != rdxLibraryBatch.getControlKitBarcode()
					&& !rdxLibraryBatch.getControlKitBarcode().isEmpty())
				libraryBatchControlDto.setControlKitBarcode(rdxLibraryBatch
						.getControlKitBarcode());
			if (null != rdxLibraryBatch.getPanelKitBarcode()
					&& !rdxLibraryBatch.getPanelKitBarcode().isEmpty())
				libraryBatchControlDto.setPanelKitBarcode(rdxLibraryBatch
						.getPanelKitBarcode());
			if (null != rdxLibraryBatch.getLibraryKitBarcode()
					&& !rdxLibraryBatch.getLibraryKitBarcode().isEmpty())
				libraryBatchControlDto.setLibraryKitBarcode(rdxLibraryBatch
						.getLibraryKitBarcode());
			if (null != rdxLibraryBatch.getRdxAssay()) {
				libraryBatchControlDto.setAssayName(rdxLibraryBatch
						.getRdxAssay().getAssayDisplayedName());
				libraryBatchControlDto.setAssayId(rdxLibraryBatch.getRdxAssay()
						.getId());
				// The prep type comes from the first element the collection's iterator yields, so
				// it is only read when an assay is present. If the collection is unordered, which
				// prep is chosen is not fixed.
				if (null != rdxLibraryBatch.getRdxLibrarypreps()
						&& !rdxLibraryBatch.getRdxLibrarypreps().isEmpty()) {
					RdxLibraryprep libraryprep = (RdxLibraryprep) rdxLibraryBatch
							.getRdxLibrarypreps().iterator().next();
					libraryBatchControlDto.setLibraryPrepType(libraryprep
							.getLibraryPrepType());
				}
			}
		}

		return libraryBatchControlDto;
	}

	/**
	 * Builds the UI view of a reference file. Every status path sets the state to LOCKED. Only "1"
	 * counts as factory provided; anything else, including null, is false.
	 */
	public static ReferenceFileDto convertToReferenceFileDto(
			ReferenceFile referenceFile) {
		ReferenceFileDto referenceFileDto = new ReferenceFileDto();
		referenceFileDto.setCreatedBy(referenceFile.getCreatedByUserFullName());
		referenceFileDto.setCreatedOn(referenceFile.getCreatedOn());
		referenceFileDto.setId(referenceFile.getReferenceFileId());
		referenceFileDto.setName(referenceFile.getName());
		// The reference sequence is filled with the file id, the same value as id.
		referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
		referenceFileDto.setFileType(referenceFile.getFileType());
		if ("1".equals(referenceFile.getFactoryProvided())) {
			referenceFileDto.setFactoryProvided(true);
		} else {
			referenceFileDto.setFactoryProvided(false);
		}
		// A VALID status or a LOCKED status (compared case-insensitively) shows as ACTIVE. Any
		// other status, including null, shows as ERROR.
		if (DxConstants.ReferenceFileValidationStatus.VALID.getValue().equalsIgnoreCase(referenceFile.getStatus())) {
			referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.ACTIVE.getValue());
			referenceFileDto.setState(DxConstants.ReferenceFileUIState.LOCKED.getValue());
		} else if (DxConstants.ReferenceFileUIState.LOCKED.getValue().equalsIgnoreCase(referenceFile.getStatus())) {
			referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.ACTIVE.getValue());
			referenceFileDto.setState(DxConstants.ReferenceFileUIState.LOCKED.getValue());
		} else {
			referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.ERROR.getValue());
			referenceFileDto.setState(DxConstants.ReferenceFileUIState.LOCKED.getValue());
		}

		return referenceFileDto;
	}

	/**
	 * Reads the whole file into memory as UTF-8 text. A missing or unreadable file becomes an
	 * RDXException carrying the IO error code. The try-with-resources block closes the stream on
	 * every path.
	 */
	public static String readSequenceFromFastaTextFile(String fileFullPath)
			throws RDXException {

		File sequencFile = new File(fileFullPath);
		try (FileInputStream inputStream = new FileInputStream(sequencFile)) {
			return IOUtils.toString(inputStream, "UTF-8");
		} catch (IOException e) {
			throw new RDXException(
					DxEConstant.QcStatusException.IO_EXCEPTION.getValue(), e);

		}

	}

	/**
	 * Keeps the input order. The display text uses the customized value when it is non-null;
	 * otherwise it falls back to the tab default. Every row must have a chevron tab, or the name
	 * lookup throws a NullPointerException.
	 */
	public static List<ChevronProcessTabDto> convertToTabDto(
			List<RdxChevronProcessTab> rdxChevronProcessTabs) {
		List<ChevronProcessTabDto> tabDtoList = new ArrayList<ChevronProcessTabDto>(
				0);
		for (RdxChevronProcessTab rdxChevronProcessTab : rdxChevronProcessTabs) {
			ChevronProcessTabDto tabDto = new ChevronProcessTabDto();
			tabDto.setId(rdxChevronProcessTab.getId());
			tabDto.setDisplayOrder(rdxChevronProcessTab.getDisplayOrder());
			tabDto.setEnabled(rdxChevronProcessTab.isEnabled());
			tabDto.setHidden(rdxChevronProcessTab.isHidden());
			tabDto.setFirstActive(rdxChevronProcessTab.isFirstActive());
			tabDto.setProcessType(rdxChevronProcessTab.getProcessType());
			tabDto.setWorkflowId(rdxChevronProcessTab.getWorkflowId());
			tabDto.setName(rdxChevronProcessTab.getRdxChevronTab().getName());
			if (rdxChevronProcessTab.getCustomizedDisplay() != null) {
				tabDto.setDisplay(rdxChevronProcessTab.getCustomizedDisplay());
			} else {
				tabDto.setDisplay(rdxChevronProcessTab.getRdxChevronTab()
						.getDefaultDisplay());
			}
			tabDtoList.add(tabDto);
		}
		return tabDtoList;
	}

	/**
	 * Decides whether a chevron module is shown. It answers true whenever the workflow is not
	 * data-driven or has no tab rows configured. Otherwise it answers true only when some tab's
	 * name equals module. The DAO is consulted first, so it is called even when the tab list is
	 * empty.
	 */
	public static boolean isChevronModuleApplicable(String workFlowId,
			List<RdxChevronProcessTab> rdxChevronProcessTabs, String module,
			String processType,
			RdxChevronProcessTabDAO rdxChevronProcessTabDAO) throws Exception {

		if (!rdxChevronProcessTabDAO.configuredAsDataDrivenModel(workFlowId)) {
			return true;
		}

		// if it is not configured anything in database
		if (rdxChevronProcessTabs == null || rdxChevronProcessTabs.isEmpty()) {
			return true;
		}

		// processType is defaulted here but is not read afterwards, so the result never depends on
		// it.
		if (processType == null) {
			processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
		}

		for (RdxChevronProcessTab rdxChevronProcessTab : rdxChevronProcessTabs) {
			// The name match is case-sensitive, and module must be non-null or equals throws a
			// NullPointerException.
			if (module.equals(rdxChevronProcessTab.getRdxChevronTab().getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null, empty or whitespace-only text becomes "NA"; any other value is returned unchanged.
	 */
	public static String replaceEmptyString(String value) {
		if (StringUtils.isBlank(value)) {
			value = "NA";
		}
		return value;
	}

	/**
	 * Removes a single leading comma, if present. Only the first comma goes, so ",,a" becomes
	 * ",a". A null value throws a NullPointerException.
	 */
	public static String trim(String value) {

		if (value.startsWith(",")) {
			value = value.replaceFirst(",", "");
		}
		return value;

	}

	/**
	 * Parses a JSON array of string maps and returns {newValues, oldValues}, each built as
	 * ",id=value" pairs. For example, [{"dataobjectid":"a","newvalue":"1","oldvalue":""}] gives
	 * ",a=1" and ",a=NA". Both strings keep a leading comma, which trim can strip afterwards. A
	 * JSON null or empty input makes Gson return null, so the loop throws a NullPointerException.
	 */
	public static String[] getJsonFromList(String json) {
		String[] result;
		StringBuffer oldValue = new StringBuffer();
		StringBuffer newValue = new StringBuffer();

		// Convert JSON to Java Object
		Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
		}.getType();
		List<HashMap<String, String>> objAlarms = new Gson().fromJson(json,
				listType);
		// Maps are appended in list order, so the i-th pair in the new-value string lines up with
		// the i-th pair in the old-value string.
		for (HashMap<String, String> map : objAlarms) {
			newValue.append(",").append(map.get("dataobjectid")).append("=")
					.append(replaceEmptyString(map.get("newvalue")));
			oldValue.append(",").append(map.get("dataobjectid")).append("=")
					.append(replaceEmptyString(map.get("oldvalue")));
		}
		result = new String[2];
		result[0] = newValue.toString();
		result[1] = oldValue.toString();
		return result;
	}
}
