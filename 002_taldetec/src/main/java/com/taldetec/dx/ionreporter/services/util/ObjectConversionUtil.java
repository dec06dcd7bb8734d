/*
 * Converts persistence entities for kits, assays, QC templates, plan runs, instruments, specimens,
 * libraries, variants, CNV baselines and audit records into the DTOs the service layer returns. It
 * also turns incoming DTOs back into entities, or into entity stubs that carry only an id. Most
 * helpers are static and keep no state apart from the class logger. The two instance methods that
 * build assays and CNV baselines take the DAOs and user service they need as arguments, load
 * referenced rows and wrap data-access errors in RDXException. JSON columns such as experiment
 * logs, rig alarms, versions and audit details are parsed on the spot with Gson, Jackson or
 * json-simple. The audit summary builders add a "newValue" entry that the diff builders later
 * overwrite through replaceValues, so the summary must be built into a list before the diff runs
 * on it.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxAssayDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigKitDto;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.model.AttributeTypeDto;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AttributeDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitinfoValue;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributedatatypes;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldetec.dx.ionreporter.ir.services.model.AllowedRunModesDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayAllowedStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.StorageChoicesDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateTypeDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateinternalcontrol;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.FilterChain;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunViewDto;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.model.SpecimenAuditDto;
import com.taldetec.ngs.common.Constants;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentViewDto;
import com.taldetec.dx.ngs.entities.RdxRig;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.apache.commons.lang.StringUtils;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentExperiment;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentObject;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRun;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.RigLocationDto;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ngs.entities.RdxAllowedInstrumentTypes;
import com.taldetec.dx.ngs.entities.RdxLocation;
import java.security.SecureRandom;
import com.taldetec.dx.ionreporter.ir.services.model.AlarmsDto;
import com.taldetec.dx.ionreporter.ir.services.model.AuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.OTDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PGMDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import java.util.concurrent.TimeUnit;
import com.taldetec.dx.ionreporter.ir.services.model.IdNameDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateControlQc;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.RulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.SectionDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.VerificationRunViewDto;
import com.taldetec.dx.ionreporter.services.model.VocabularyDetailsDto;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxVocabulary;
import com.taldetec.dx.ngs.entities.RdxVocabularyDetails;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.ver.entities.Analysis;
import java.util.Arrays;
import java.util.Comparator;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentInformationDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ngs.mgc.entities.User;
import java.text.DecimalFormat;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenCustomAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenViewDto;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxNotes;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.CompletedRunsResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.MobileLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariomeMetaInfoDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.VariomeMetaInfo;
import com.taldetec.ngs.common.ConversionOptions;
import com.bazaarvoice.jolt.JsonUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContactInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.IncompletePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationAssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationRuntemplateqcDto;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.WorkflowPresetStatus;
import java.io.IOException;
import java.util.LinkedHashMap;
import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselinePanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvBaselineDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomGeneAttributesDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.VersionDto;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.entities.RdxAssayType;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineResultMapping;
import com.taldetec.dx.ngs.entities.RdxResultEvaluationMatrix;
import java.io.File;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.google.gson.reflect.TypeToken;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchControlDto;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedCosmicType;
import com.taldetec.dx.ngs.entities.RdxAllowedQcTypes;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineSavedParameters;
import com.taldetec.dx.ngs.entities.RdxCnvbaselineQcTypeMapping;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import org.apache.commons.io.IOUtils;
import com.fasterxml.jackson.datatype.hibernate4.Hibernate4Module;
import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.services.comparators.ReferenceFileComparator;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/*
 * Static helpers that convert kit, assay, barcode, attribute and audit entities into their DTO
 * counterparts and back.
 */
public class ObjectConversionUtil {

	/**
	 * Shared log4j logger for every helper. Together with the constants below, it is the only
	 * static state the class holds.
	 */
	private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

	/**
	 * Same text that isThisForChef compares, ignoring case, against the instrument type of an
	 * assay's templating kit.
	 */
	private static final String KIT_ALLOWED_INSTRUMENT_TYPE_CHEF = "chef";
	private static final String COMMA_SEPRATOR = ",";

	/**
	 * Prefix that setOtInformation looks for at the start of the experiment's OneTouch
	 * total-processing-time field to detect a Chef run in QC mode.
	 */
	public static final String CHEF_RUNNING_MODE_QC_IN_DATA = "QC Mode";
	public static final String ANALYSIS = "Analysis";

	/**
	 * One minute in milliseconds, 60 × 1000.
	 */
	static final long ONE_MINUTE_IN_MILLIS = 60000L;

	/**
	 * Convert the RdxKitinfo DB entity in to KitTypeDto
	 * 
	 * @param rdxKitinfo
	 *            - A RdxKitInfo db entity to represent a kit
	 * @return A KitTypeDto object translated from RdxKitInfo
	 */
	public static KitTypeDto convertRdxKitToKitTypeDto(final RdxKitinfo rdxKitinfo) {
		// A null entity yields null instead of an empty DTO, so callers can map optional kit
		// references directly.
		if (rdxKitinfo == null) {
			return null;
		}
		final KitTypeDto kitTypeDto = new KitTypeDto();
		kitTypeDto.setId(rdxKitinfo.getId());
		kitTypeDto.setName(rdxKitinfo.getName());
		kitTypeDto.setDescription(rdxKitinfo.getDescription());
		// Assumes the kit has both an allowed instrument type and an allowed kit type; the getters
		// are dereferenced without a check.
		kitTypeDto.setInstrumentType(rdxKitinfo.getRdxAllowedInstrumentTypes().getValue());
		kitTypeDto.setKitType(rdxKitinfo.getRdxAllowedKitTypes().getValue());
		kitTypeDto.setVerion(rdxKitinfo.getVersion());
		kitTypeDto.setUniqueName(rdxKitinfo.getUniqueName());
		// A HashSet collapses duplicate part numbers, so parts "A", "A", "B" become {A, B}, and
		// iteration order is not kept.
		final Set<String> partNumberSet = new HashSet<String>();

		if (null != rdxKitinfo.getRdxKitparts() && rdxKitinfo.getRdxKitparts().size() > 0) {
			for (final Iterator<RdxKitpart> iterator = rdxKitinfo.getRdxKitparts().iterator(); iterator.hasNext();) {
				final RdxKitpart rdxKitPart = iterator.next();
				partNumberSet.add(rdxKitPart.getPartnumber());
			}
		}

		// The part-number set is assigned only when at least one part exists, so a kit without
		// parts leaves the DTO field at its default and never gets an empty set.
		if (null != partNumberSet && partNumberSet.size() > 0) {
			kitTypeDto.setPartNumber(partNumberSet);
		}
		return kitTypeDto;
	}

	/**
	 * @param rdxKitinfo
	 * @return RigKitDto
	 */
	public static RigKitDto covertRdxKitInfoToRigKitDto(final RdxKitinfo rdxKitinfo) {
		// No null check here, unlike convertRdxKitToKitTypeDto, so the caller must pass a loaded
		// kit.
		final RigKitDto rigKitDto = new RigKitDto();
		rigKitDto.setId(rdxKitinfo.getId());
		rigKitDto.setName(rdxKitinfo.getName());
		rigKitDto.setDescription(rdxKitinfo.getDescription());
		rigKitDto.setKitType(rdxKitinfo.getRdxAllowedKitTypes().getValue());
		rigKitDto.setUniqueName(rdxKitinfo.getUniqueName());

		// Only one part number fits a RigKitDto, so the loop breaks after the first part. Which
		// part that is depends on the iteration order of the kit's part collection.
		if (null != rdxKitinfo.getRdxKitparts() && rdxKitinfo.getRdxKitparts().size() > 0) {
			for (final Iterator<RdxKitpart> iterator = rdxKitinfo.getRdxKitparts().iterator(); iterator.hasNext();) {
				final RdxKitpart rdxKitPart = iterator.next();
				rigKitDto.setPartNumber(rdxKitPart.getPartnumber());
				break;
			}
		}

		return rigKitDto;
	}

	/**
	 * Convert RdxDnabarcode object to BarcodeDto object
	 * 
	 * @param barcode
	 * @return BarcodeDto
	 */
	public static BarcodeDto  convertToBarcodeDto(final RdxDnabarcode barcode) {
		final BarcodeDto dto = new BarcodeDto();
		dto.setId(barcode.getId());
		dto.setIdStr(barcode.getIdStr());
		dto.setSequence(barcode.getSequence());
		dto.setName(barcode.getName());
		// The barcode state is copied only when an allowed-state relation exists; otherwise the
		// DTO state stays unset.
		if (barcode.getRdxAllowedState() != null) {
			dto.setState(barcode.getRdxAllowedState().getValue());
		}

		return dto;
	}

	/**
	 * Convert RdxSpecimenAttributedatatypes entity to AttributeTypeDto object
	 * 
	 * @param entityAttributeDataType
	 * @return AttributeTypeDto
	 */
	public static AttributeTypeDto convertToAttributeTypeEntityDto(
			RdxSpecimenAttributedatatypes entityAttributeDataType) {
		// Copies the data-type id and name one to one.
		final AttributeTypeDto modelAttribute = new AttributeTypeDto();
		modelAttribute.setAttributeTypeID(entityAttributeDataType.getAttributeDatatypeId());
		modelAttribute.setDataType(entityAttributeDataType.getDatatype());
		return modelAttribute;
	}

	/**
	 * convert object DoInstrumentAuditDto to RdxInstrumentaudit Object
	 * 
	 * @param doInstrumentAuditDto
	 *            - DoInstrumentAuditDto
	 * @return RdxInstrumentaudit object
	 * @throws ParseException 
	 */
	public static RdxInstrumentaudit convertDoInstrumentAuditDtoToRdxInstrumentaudit(final RdxInstrumentaudit rdxInstrumentaudit,final DoInstrumentAuditDto doInstrumentAuditDto, String rigType) throws ParseException {
		// Fills the entity passed in and returns that same instance. Each field is overwritten
		// only when the DTO supplies a value, so repeated calls act as a partial update.
		Gson gson=new Gson();
		if (doInstrumentAuditDto.getAction() != null) {
			rdxInstrumentaudit.setAction(doInstrumentAuditDto.getAction());
		}
		if (doInstrumentAuditDto.getAuditEsigObject() != null) {
			rdxInstrumentaudit.setAuditEsigObject(doInstrumentAuditDto.getAuditEsigObject());
		}
		if(doInstrumentAuditDto.getAuditEntry()!=null){
			// The audit entry object is stored as its Gson JSON text in the details column;
			// createAlarams and getJsonFromList parse that text later.
			rdxInstrumentaudit.setDetails(gson.toJson(doInstrumentAuditDto.getAuditEntry()));
		}
		// An empty rig name is treated like a missing one and keeps the entity's current name.
		if (doInstrumentAuditDto.getRigName() != null && doInstrumentAuditDto.getRigName().length() > 0) {
			rdxInstrumentaudit.setName(doInstrumentAuditDto.getRigName());
		}
		if (doInstrumentAuditDto.getDataObjectId() != null && !doInstrumentAuditDto.getDataObjectId().isEmpty()) {
			rdxInstrumentaudit.setObjectId(doInstrumentAuditDto.getDataObjectId());
		}

		if (doInstrumentAuditDto.getPlanshortId() != null) {
			rdxInstrumentaudit.setPlanShortId(doInstrumentAuditDto.getPlanshortId());
		}
		if (doInstrumentAuditDto.getSource() != null) {
			rdxInstrumentaudit.setSource(doInstrumentAuditDto.getSource());
		}
		if (doInstrumentAuditDto.getTimestamp() != null) {
			// The rig type chooses the date pattern inside DateFormater.parseIntrumentDate; text
			// that does not fit raises ParseException, which this method passes on to the caller.
			rdxInstrumentaudit.setTimestamp(DateFormater.parseIntrumentDate(doInstrumentAuditDto.getTimestamp(), rigType));
		}
		if (doInstrumentAuditDto.getAuditEsigObject() != null) {
			rdxInstrumentaudit.setAuditEsigObject(doInstrumentAuditDto.getAuditEsigObject());
		}
		return rdxInstrumentaudit;
	}

	/**
	 * Convert the attribute entity in to AttributeDto
	 * 
	 * @param entityAttribute
	 *            - A RdxSpecimenAttributes db entity to represent a sample
	 *            attribute
	 * @return A AttributeDto object translated from RdxSpecimenAttributes
	 */
	public static AttributeDto convertAttributeEntityToDto(final RdxSpecimenAttributes entityAttribute,
			final AttributeDAO attributeDAO) throws RDXException {
		LOGGER.debug("Start convertAttributeEntityToDto method execution in service");

		final AttributeDto modelAttribute = new AttributeDto();
		// The entity id must be set, because it is turned into text without a null check.
		modelAttribute.setId(entityAttribute.getId().toString());
		modelAttribute.setAttributeName(entityAttribute.getAttributeName());
		// The UI name replaces every space with an underscore, e.g. "Tumor Site" becomes
		// "Tumor_Site".
		modelAttribute.setAttributeUIName(entityAttribute.getAttributeName().replaceAll(" ", "_"));
		if (entityAttribute.getRdxSpecimenAttributedatatypes() != null) {
			RdxSpecimenAttributedatatypes typeEntity;
			try {
				// The association only supplies the data-type id; the full data-type row is then
				// read through the DAO so its name and id come from the database.
				typeEntity = attributeDAO.getById(
						RdxSpecimenAttributedatatypes.class, entityAttribute.getRdxSpecimenAttributedatatypes()
								.getAttributeDatatypeId());
				modelAttribute.setDataType(typeEntity.getDatatype());
				modelAttribute.setAttributeTypeID(typeEntity.getAttributeDatatypeId());
			} catch (final GRDatabaseException e) {
				// Database failures map to the attribute-read error code, while a missing row maps
				// to the generic error code further down.
				LOGGER.error("GRDatabaseException whle getting AttributeDataType entity ", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_GET_DATABASE_EXCEPTION.getValue(), e);
			} catch (final GREntityNotFoundException e) {
				LOGGER.error("Error while getting AttributeDataType entity", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
			}
		}
		modelAttribute.setIsMandatory(entityAttribute.isIsMandatory());
		modelAttribute.setObsoleteDate(entityAttribute.getIsObsolete());
		modelAttribute.setState(entityAttribute.getState());
		modelAttribute.setIsCustom(entityAttribute.isIsCustom());
		// The obsolete flag comes from the state text, compared with the OBSOLETE constant while
		// ignoring case, and not from whether an obsolete date is present.
		if (modelAttribute.getState() != null
				&& modelAttribute.getState().equalsIgnoreCase(
						DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue())) {
			modelAttribute.setIsObsolete(true);
		} else {
			modelAttribute.setIsObsolete(false);
		}
		modelAttribute.setCreatedBy(entityAttribute.getCreatedBy());
		// The creation timestamp is rendered through DateFormater's year-month-day hour-minute
		// helper.
		modelAttribute.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(entityAttribute.getCreatedOn()));
		LOGGER.debug("End of convertAttributeEntityToDto method execution in service");
		return modelAttribute;
	}

	/**
	 * Converts the AttributeDto to RdxSpecimenAttributes entity
	 * 
	 * @param attributeDto
	 * @return RdxSpecimenAttributes
	 * @throws RDXException
	 */
	public static RdxSpecimenAttributes convertAttributeDtoToEntity(final AttributeDto attributeDto,
			final AttributeDAO attributeDAO) throws RDXException {
		LOGGER.debug("Start convertAttributeDtoToEntity method execution in service");
		RdxSpecimenAttributes entityAttribute = null;
		// With an id the existing row is loaded and updated; without one a fresh entity is
		// created, so the same method serves both edit and create.
		if (attributeDto.getId() != null) {
			int attrId;
			try {
				// The DTO id is text. A non-numeric value throws NumberFormatException, which is
				// not caught here.
				attrId = Integer.parseInt(attributeDto.getId());
				entityAttribute = attributeDAO.getById(RdxSpecimenAttributes.class, attrId);
			} catch (final GRDatabaseException e) {
				LOGGER.error("GRDatabaseException whle getting RdxSampleattributes entity ", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_ADD_DATABASE_EXCEPTION.getValue(), e);
			} catch (final GREntityNotFoundException e) {
				LOGGER.error("Error while getting RdxSampleattributes entity", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
			}
		} else {
			entityAttribute = new RdxSpecimenAttributes();
		}

		entityAttribute.setAttributeName(attributeDto.getAttributeName());
		// The data type is an unsaved stub that carries only the id; the persistence layer
		// resolves it to the real row.
		final RdxSpecimenAttributedatatypes dataType = new RdxSpecimenAttributedatatypes();
		dataType.setAttributeDatatypeId(attributeDto.getAttributeTypeID());
		entityAttribute.setRdxSpecimenAttributedatatypes(dataType);
		// Attributes built from DTOs are always user-defined, so the custom flag is forced on.
		entityAttribute.setIsCustom(true);
		entityAttribute.setIsMandatory(attributeDto.getIsMandatory());
		// Marking obsolete sets the OBSOLETE state and stamps the current time. Clearing it sets
		// REACTIVATE and removes the date, so the date and the state stay consistent.
		if (attributeDto.getIsObsolete()) {
			entityAttribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue());
			entityAttribute.setIsObsolete(new Date());
		} else {
			entityAttribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.REACTIVATE.getValue());
			entityAttribute.setIsObsolete(null);
		}

		LOGGER.debug("End of convertAttributeDtoToEntity method execution in service");
		return entityAttribute;
	}

	public static AssayDetailDto convertToRdxAssayDto(RdxAssay assay) {
		AssayDetailDto rdxAssayDto = new AssayDetailDto();
		// The numeric id is exposed as text. The state uses the display value, and is null when
		// the assay has no state.
		rdxAssayDto.setId(assay.getId().toString());
		rdxAssayDto.setAssayName(assay.getAssayName());
		rdxAssayDto.setAssayDisplayedName(assay.getAssayDisplayedName());
		rdxAssayDto.setCreatedBy(assay.getCreatedBy());
		rdxAssayDto.setCreatedDate(assay.getCreatedDate());
		rdxAssayDto.setExternalName(assay.getExternalName());
		rdxAssayDto.setState(null != assay.getRdxAllowedState() ? assay.getRdxAllowedState().getDisplayValue() : null);
		if (null != assay.getIr40ReferencefileByRegionfile())
			rdxAssayDto.setBedfile(assay.getIr40ReferencefileByRegionfile().getName());
		
		if (null != assay.getIr40ReferencefileByFusionBedFile())
			rdxAssayDto.setFusionBedfile(assay.getIr40ReferencefileByFusionBedFile().getName());

		// The IUO flag is set only when the label equals the IUO constant exactly; the label text
		// itself is copied separately.
		if (null != assay.getRdxLabel()
				&& assay.getRdxLabel().getLabel().equals(DxConstants.ASSAY_TYPE.IUO.getValue()))
			rdxAssayDto.setIuoAssay(true);
		if (null != assay.getRdxLabel())
			rdxAssayDto.setAssayLabel(assay.getRdxLabel().getLabel());

		rdxAssayDto.setDefaultAssay(assay.isDefaultAssay());
		// Re-analysis is offered only for non-default assays whose workflow application type is
		// neither METAGENOMICS nor DNA_GENERIC. The workflow and its application type must be
		// present.
		if (!assay.isDefaultAssay()
				&& !(assay
						.getIr40Workflow()
						.getWorkflowApplicationType()
						.getApplicationType()
						.equals(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue()))
				&& !(assay.getIr40Workflow().getWorkflowApplicationType().getApplicationType()
						.equals(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue())))
			rdxAssayDto.setCanReanalyse(true);
		else
			rdxAssayDto.setCanReanalyse(false);

		// Counts the child assays flagged as re-analysis assays; see getReanalysisCount.
		Integer count = getReanalysisCount(assay);

		rdxAssayDto.setReanalysisCount(count);
		rdxAssayDto.setApplication(assay.getApplication());
		return rdxAssayDto;
	}

	/**
	 * Walks the assay's child assays and counts those flagged as re-analysis assays. For three
	 * children with two flagged the result is 2; a null or empty child set gives 0.
	 */
	private static Integer getReanalysisCount(RdxAssay assay) {
		RdxAssay rdxAssay = null;
		Integer count = 0;

		if (null != assay.getRdxAssays() && !(assay.getRdxAssays().isEmpty())) {
			for (Iterator<RdxAssay> iterator = assay.getRdxAssays().iterator(); iterator.hasNext();) {
				rdxAssay = iterator.next();
				if (rdxAssay.isIsReanalysisAssay())
					count++;
			}
		}
		return count;
	}

	public static AssayDto populateAssayDetails(RdxAssay rdxAssay, AssayDto assayDto) {

		// Fills the DTO the caller passes in, or a new one when it is null, and returns it, so the
		// caller can add to a DTO it has already filled.
		if (assayDto == null)
			assayDto = new AssayDto();

		assayDto.setId(rdxAssay.getId());
		assayDto.setAssayName(rdxAssay.getAssayName());
		assayDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
		assayDto.setCreatedBy(rdxAssay.getCreatedBy());
		assayDto.setCreatedDate(rdxAssay.getCreatedDate());
		assayDto.setExternalName(rdxAssay.getExternalName());
		assayDto.setIsReanalysisAssay(rdxAssay.isIsReanalysisAssay());
		// The run mode and the state must both be present, because the private converters
		// dereference them without a check.
		assayDto.setRdxAllowedRunModes(convertToAllowedRunModesDto(rdxAssay.getRdxAllowedRunModes()));
		assayDto.setRdxAllowedState(convertToAllowedStateDto(rdxAssay.getRdxAllowedState()));
		assayDto.setAssayId(rdxAssay.getId());
		assayDto.setVersion(rdxAssay.getVersion());
		// The re-analysis count is set only when the child collection is loaded; otherwise the DTO
		// keeps whatever count it already had.
		if (null != rdxAssay.getRdxAssays()) {
			Integer count = getReanalysisCount(rdxAssay);

			assayDto.setReanalysisCount(count);
		}

		// The application type comes from the parent template's workflow, not from this assay's
		// own workflow.
		if (null != rdxAssay.getRdxAssay() && null != rdxAssay.getRdxAssay().getIr40Workflow()) {
			GRWorkflow workflow = rdxAssay.getRdxAssay().getIr40Workflow();
			if (workflow != null)
				assayDto.setApplicationType(workflow.getWorkflowApplicationType().getApplicationType());
		}

		assayDto.setApplication(rdxAssay.getApplication());
		// The version id is stored as text and parsed to an int; the assay must have a version,
		// and a non-numeric id throws.
		IdValueDto idValueDto = new IdValueDto(Integer.parseInt(rdxAssay.getMgVersion().getId()), rdxAssay.getMgVersion().getVersionName());
		assayDto.setApplicationVersion(idValueDto);

		// The parent template type is copied so the UI can tell which kind of template this assay
		// was derived from.
		if (rdxAssay.getRdxAssay() != null && rdxAssay.getRdxAssay().getRdxTemplateTypes() != null) {
			assayDto.setParentTemplateType(rdxAssay.getRdxAssay().getRdxTemplateTypes().getValue());
		}

		if (null != rdxAssay.getRdxCnvBaseline()) {
			assayDto.setCnvBaselineName(rdxAssay.getRdxCnvBaseline().getDisplayName());
		}
		if (null != rdxAssay.getRdxLabel()) {
			assayDto.setLabel(rdxAssay.getRdxLabel().getLabel());
		}
		return assayDto;
	}

	public static KitDto convertToKitDto(final RdxKitinfo kitinfo) {

		final KitDto kitDto = new KitDto();
		kitDto.setId(kitinfo.getId());
		kitDto.setName(kitinfo.getName());
		kitDto.setKitType(kitinfo.getRdxAllowedKitTypes().getValue());
		// For templating kits the description shown is the display name of the instrument type;
		// every other kit type shows its own description.
		if (DxConstants.KIT_INFO.TEMPLATING_KIT.getValue().equalsIgnoreCase(kitinfo.getRdxAllowedKitTypes().getValue())) {
			kitDto.setDescription(kitinfo.getRdxAllowedInstrumentTypes().getDisplayValue());
		} else{
			kitDto.setDescription(kitinfo.getDescription());
		}
		// getTemplatingSize iterates the kit's value set directly, so that set must not be null.
		kitDto.setTemplatingSize(getTemplatingSize(kitinfo.getKitinfoValues()));
		kitDto.setUniqueName(kitinfo.getUniqueName());
		return kitDto;
	}

	/**
	 * Builds one id/value pair per templating-size value, in the set's iteration order. A null set
	 * throws; an empty set gives an empty list.
	 */
	public static List<IdValueDto> getTemplatingSize(Set<RdxKitinfoValue> kitinfoValues) {
		List<IdValueDto> valueDtos = new ArrayList<IdValueDto>();
		for (RdxKitinfoValue kitinfoValue : kitinfoValues) {
			IdValueDto valueDto = new IdValueDto();
			valueDto.setId(kitinfoValue.getId());
			valueDto.setValue(kitinfoValue.getValue());
			valueDtos.add(valueDto);
		}
		return valueDtos;
	}

	/**
	 * Flattened read-only view of an assay. Each kit reference becomes just its name, and is null
	 * when that kit is not set.
	 */
	public static RdxAssayDetailsDto convertToRdxAssayDetailsDto(final RdxAssay assay) {
		final RdxAssayDetailsDto rdxAssayDetailsDto = new RdxAssayDetailsDto();
		rdxAssayDetailsDto.setId(assay.getId().toString());
		rdxAssayDetailsDto.setCreatedBy(assay.getCreatedBy());
		rdxAssayDetailsDto.setCreatedDate(assay.getCreatedDate());
		rdxAssayDetailsDto.setExternalName(assay.getExternalName());
		rdxAssayDetailsDto.setState(null != assay.getRdxAllowedState() ? assay.getRdxAllowedState().getDisplayValue()
				: null);
		Integer count = getReanalysisCount(assay);
		rdxAssayDetailsDto.setReanalysisCount(count);
		rdxAssayDetailsDto.setRdxKitinfoByLibrarykitName(null != assay.getRdxKitinfoByLibrarykitId() ? assay
				.getRdxKitinfoByLibrarykitId().getName() : null);
		rdxAssayDetailsDto.setReverse3primeadapter(assay.getReverse3primeadapter());
		rdxAssayDetailsDto.setForward3primeadapter(assay.getForward3primeadapter());
		rdxAssayDetailsDto.setRdxKitinfoByTemplatekitName(null != assay.getRdxKitinfoByTemplatekitId() ? assay
				.getRdxKitinfoByTemplatekitId().getName() : null);
		// No control information is carried in this view, so the field is cleared on purpose.
		rdxAssayDetailsDto.setControl(null);
		rdxAssayDetailsDto.setRdxKitinfoBySequencingkitName(null != assay.getRdxKitinfoBySequencingkitId() ? assay
				.getRdxKitinfoBySequencingkitId().getName() : null);
		rdxAssayDetailsDto.setRdxKitinfoByChipkitName(null != assay.getRdxKitinfoByChipkitId() ? assay
				.getRdxKitinfoByChipkitId().getName() : null);
		rdxAssayDetailsDto.setFlows(assay.getFlows());
		return rdxAssayDetailsDto;
	}

	/**
	 * Builds an unsaved stub holding only the parsed id and a state made from the DTO's state
	 * text; nothing is read from the database.
	 */
	public static RdxAssay convertToAssay(AssayDetailDto assaydto) {
		RdxAssay assay = new RdxAssay();
		assay.setId(Integer.valueOf(assaydto.getId()));
		assay.setRdxAllowedState(new RdxAllowedState(assaydto.getState()));
		return assay;
	}
    /**
     * Maps each QC name to its minimum threshold as text, e.g. 30.0 becomes "30.0". When two QC
     * types share a name, the last one iterated wins.
     */
    public static Map<String, String> getQcMap(List<RdxQctype> rdxQctypes) {
        Map<String, String> map = new HashMap<String, String>();
        for (RdxQctype rdxQctype : rdxQctypes) {
            map.put(rdxQctype.getQcName(), Double.toString(rdxQctype.getMinThreshold()));
        }
        return map;
    }

    /**
     * Copies only the id and name of the internal control.
     */
    public static ControlDto convertToControDto(RdxInternalcontrol internalcontrol) {
        ControlDto controlDto = new ControlDto();
        controlDto.setId(internalcontrol.getId());
        controlDto.setName(internalcontrol.getName());
        return controlDto;
    }

    /**
     * A null assay yields an empty DTO rather than null.
     */
    public static AssayDto convertToAssayDto(RdxAssay assay, RdxReferenceFileDAO rdxReferenceFileDAO) throws  RDXException {
        AssayDto dto = new AssayDto();
        if (assay != null) {
            dto.setAssayDisplayedName(assay.getAssayDisplayedName());
            if (null != assay.getMgVersion()) {
                IdValueDto idValueDto = new IdValueDto();
                idValueDto.setId(Integer.parseInt(assay.getMgVersion().getId()));
                idValueDto.setValue(assay.getMgVersion().getVersionName());
                dto.setApplicationVersion(idValueDto);
            }
            dto.setAssayName(assay.getAssayName());
            dto.setAutoAnalyze(assay.isAutoAnalyze());
            dto.setAutoSignoff(assay.isAutoSignoff());
            if (null != assay.getIr40ReferencefileByRegionfile()) {
                // The bed file name goes through convertToContentuploadDto, which appends "." to
                // the stored name.
                dto.setBedfile(convertToContentuploadDto(assay.getIr40ReferencefileByRegionfile()));
            }

            dto.setChipType(assay.getChipType());
            dto.setCreatedBy(assay.getCreatedBy());
            dto.setCreatedDate(assay.getCreatedDate());
            dto.setExternalName(assay.getExternalName());
            dto.setFlows(assay.getFlows());
            dto.setForward3primeadapter(assay.getForward3primeadapter());
            dto.setId(assay.getId());
            // A null library or the placeholder "NA" (any case) leaves the library unset.
            // Otherwise the reference genome is looked up by name and may still be null when no
            // file matches.
            if(null != assay.getLibrary() && !"NA".equalsIgnoreCase(assay.getLibrary())) {
                dto.setLibrary(convertToRefGenomeDto(assay.getLibrary(),rdxReferenceFileDAO));
            }
            dto.setLibraryKey(assay.getLibraryKey());
            dto.setPreAnalysis(assay.isPreAnalysis());
            dto.setIsReanalysisAssay(assay.isIsReanalysisAssay());
            // The hotspot file's name is what fills the regionfile field of the DTO.
            if (assay.getIr40ReferencefileByHotspotfile() != null) {
                dto.setRegionfile(assay.getIr40ReferencefileByHotspotfile().getName());
            }
            dto.setReverse3primeadapter(assay.getReverse3primeadapter());
            dto.setRunType(assay.getRunType());
            dto.setSelectedPlugins(assay.getSelectedPlugins());
            dto.setSkipVc(assay.isSkipVc());
            dto.setVariantfrequency(assay.getVariantfrequency());
            dto.setVcLevel(assay.getVcLevel());
            dto.setVcMode(assay.getVcMode());
            dto.setVcType(assay.getVcType());
            dto.setVersion(assay.getVersion());

            // Run mode and state must be present; the private converters do not check for null.
            dto.setRdxAllowedRunModes(convertToAllowedRunModesDto(assay.getRdxAllowedRunModes()));
            dto.setRdxAllowedState(convertToAllowedStateDto(assay.getRdxAllowedState()));
            if (assay.getRdxInternalcontrol() != null) {
                dto.setRdxInternalcontrol(convertToControlDto(assay.getRdxInternalcontrol()));
            }
            if (assay.getRdxKitinfoByBarcodingkitId() != null) {
                dto.setRdxKitinfoByBarcodingkitId(convertToKitDto(assay.getRdxKitinfoByBarcodingkitId()));
            }
            if (assay.getRdxKitinfoByChipkitId() != null) {
                dto.setRdxKitinfoByChipkitId(convertToKitDto(assay.getRdxKitinfoByChipkitId()));
            }
            if (assay.getRdxKitinfoByLibrarykitId() != null) {
                dto.setRdxKitinfoByLibrarykitId(convertToKitDto(assay.getRdxKitinfoByLibrarykitId()));
            }
            if (assay.getRdxKitinfoBySequencingkitId() != null) {
                dto.setRdxKitinfoBySequencingkitId(convertToKitDto(assay.getRdxKitinfoBySequencingkitId()));
            }
            if (assay.getRdxKitinfoByTemplatekitId() != null) {
                dto.setRdxKitinfoByTemplatekitId(convertToKitDto(assay.getRdxKitinfoByTemplatekitId()));
            }
            // QCs are grouped by the display value of their allowed QC type; see
            // convertRunTemplateQC.
            if (assay.getRdxRuntemplateqcs() != null) {
                dto.setRdxRuntemplateqcs(convertRunTemplateQC(assay.getRdxRuntemplateqcs()));
            }
            // Storage choice and template type must be set, because both converters dereference
            // their argument.
            dto.setRdxStorageChoices(convertStorageChoice(assay.getRdxStorageChoices()));
            dto.setRdxTemplateTypes(convertTemplateTypeDto(assay.getRdxTemplateTypes()));
            // Variant-detection settings are built only when plugin settings exist. With a hotspot
            // file, the thresholds are parsed from the plugin JSON; without one, only mode, level
            // and type are filled.
            if (assay.getSelectedPlugins() != null) {
                if (assay.getIr40ReferencefileByHotspotfile() != null) {
                    VariantDetectionDto variantDetectionDto = convertToVariantDetectionDto(assay.getSelectedPlugins(), assay.getIr40ReferencefileByHotspotfile().getName());
                    variantDetectionDto.setMode(assay.getVcMode());
                    variantDetectionDto.setLevel(assay.getVcLevel());
                    variantDetectionDto.setType(assay.getVcType());
                    dto.setVariantDetection(variantDetectionDto);
                } else {
                    VariantDetectionDto variantDetectionDto = new VariantDetectionDto();
                    variantDetectionDto.setMode(assay.getVcMode());
                    variantDetectionDto.setLevel(assay.getVcLevel());
                    variantDetectionDto.setType(assay.getVcType());
                    dto.setVariantDetection(variantDetectionDto);
                }
            }
            if (null != assay.getRdxAssays()) {
                Integer count = getReanalysisCount(assay);
                dto.setReanalysisCount(count);
            }
            // The workflow relation must be present; only its id is checked for null.
            if(null != assay.getIr40Workflow().getId()){
                dto.setWorkflowId(assay.getIr40Workflow().getId());
            }

            // The application type is derived from the parent template type: "iondx" gives "DNA",
            // "iondx_somatic" gives "DNA_RNA", and any other value leaves it unset.
            if(null != assay.getRdxAssay() && null != assay.getRdxAssay().getRdxTemplateTypes()) {
            	RdxTemplateTypes rdxTemplateTypes = assay.getRdxAssay().getRdxTemplateTypes();
            	if(null != rdxTemplateTypes) {
            		if("iondx".equalsIgnoreCase(rdxTemplateTypes.getValue()))
            			dto.setApplicationType("DNA");
            		else if("iondx_somatic".equalsIgnoreCase(rdxTemplateTypes.getValue()))
            			dto.setApplicationType("DNA_RNA");
            	}
            }

            // The list holds at most one entry, the primer file, and is empty when the assay has
            // none.
            List<ReferenceFileDto> metagenomicsPrimers = new ArrayList<>(0);
            if (assay.getPrimerFile() != null) {
                metagenomicsPrimers.add(convertToReferenceFileDto(assay.getPrimerFile()));
            }

            dto.setMetagenomicsPrimers(metagenomicsPrimers);
        }

        return dto;
    }

    public static VariantDetectionDto convertToVariantDetectionDto(String selectedPlugins,String Hotspots) {
        VariantDetectionDto variantDetectionDto=new VariantDetectionDto();
        // A null plugin string gives an empty DTO without a hotspot.
        if(selectedPlugins!=null){
                // Gson parses the text, which must be a JSON object; malformed text or a
                // non-object throws out of this method.
                JsonElement jelement = new JsonParser().parse(selectedPlugins);
                JsonObject  jobject = jelement.getAsJsonObject();
                // Descends variantCaller → userInput → torrent_variant_caller. Any missing level
                // leaves the thresholds unset but still attaches the hotspot below.
                if(jobject.getAsJsonObject("variantCaller")!=null){
                    jobject = jobject.getAsJsonObject("variantCaller");
                    if(jobject.getAsJsonObject("userInput")!=null){
                        jobject = jobject.getAsJsonObject("userInput");
                        if(jobject.getAsJsonObject("torrent_variant_caller")!=null){
                            jobject = jobject.getAsJsonObject("torrent_variant_caller");
                            // Once the innermost object is found, all five VCParam keys are
                            // expected; a missing key has no JsonElement to read a string from.
                            JsonElement obj = jobject.get("VCParam:Min:Allele Freq");
                            variantDetectionDto.setMinAlleleFrequency(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Coverage Each Strand");
                            variantDetectionDto.setCoverageEachStrand(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Coverage");
                            variantDetectionDto.setMinCoverage(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Variant Score");
                            variantDetectionDto.setMinVariantScore(obj.getAsString());
                            obj = jobject.get("VCParam:Strand bias");
                            variantDetectionDto.setStrandbias(obj.getAsString());
                        }
                    }
                }
            // The hotspot carries only its name. The id is not known from the plugin JSON.
            HotspotDto hotspot=new HotspotDto();
            hotspot.setName(Hotspots);
            variantDetectionDto.setHotspot(hotspot);
        }
        return variantDetectionDto;
    }
    /**
     * Looks up the reference genome by its name. A miss returns null, and any failure from the DAO
     * is logged and rethrown as RDXException with the generic code.
     */
    private static ReferencegenomeDto convertToRefGenomeDto(String library, RdxReferenceFileDAO rdxReferenceFileDAO) throws RDXException {
            try {
                    ReferenceFile referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(library);
                    if (null == referenceFile) {
                        return null;
                    }
                    ReferencegenomeDto referencegenomeDto = new ReferencegenomeDto();
                    referencegenomeDto.setId(referenceFile.getReferenceFileId());
                    referencegenomeDto.setName(referenceFile.getName());
                    return referencegenomeDto;
            	} catch (Exception e) {
                LOGGER.error("Exception whle getting ReferenceFile entity ", e);
                throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
            }
    }

    public static ContentuploadDto convertToContentuploadDto(ReferenceFile referenceFile) throws RDXException{
        ContentuploadDto contentuploadDto = new ContentuploadDto();
            contentuploadDto.setId(referenceFile.getReferenceFileId());
            // A "." is appended to the stored name, so "panel" is shown as "panel.". A file
            // without a name throws.
            contentuploadDto.setName(referenceFile.getName().concat("."));
        return contentuploadDto;
    }

    /**
     * Used when the display name comes from a separate source, such as the assembly map in
     * populateReferenceFileExternalNames, so the name is used exactly as given.
     */
    public static ContentuploadDto convertToContentuploadDto(String referenceFileId, String referenceFileName) {
        ContentuploadDto contentuploadDto = new ContentuploadDto();
        contentuploadDto.setId(referenceFileId);
        contentuploadDto.setName(referenceFileName);
        return contentuploadDto;
    }

    /**
     * A method to get all associated reference file ids with given assay
     *
     * @param rdxAssay
     * @return Set<String>
     */
    public static Set<String> getReferenceFileIdsOfAssay(RdxAssay rdxAssay) {
        // Collects the ids of up to four file roles: hotspot, fusion reference, region and fusion
        // bed. The set collapses a file used in two roles, and a null assay gives an empty set.
        Set<String> referenceFileIdSet = new HashSet<String>();
        if (rdxAssay != null) {
            if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId());
            }
        }
        return referenceFileIdSet;
    }

    /**
     * A method to populate Panel Dto with reference file name and reference file id.
     *
     * @param panelDto
     * @param rdxAssay
     * @param refIdRefAssemblyMap
     */
    public static void populateReferenceFileExternalNames(PanelDto panelDto, RdxAssay rdxAssay, Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap) {
        // For each role present, a matching assembly entry in the map supplies the display name
        // paired with the file id. Without an entry, or with a null map, it falls back to the
        // file's own name with "." appended. Roles the assay lacks leave the DTO field untouched.
        if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId()) != null) {
                String hotspotName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId()).getReferenceFileName();
                panelDto.setHotspotBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId(), hotspotName));
            } else {
                panelDto.setHotspotBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByHotspotfile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId()) != null) {
                String fusionReferenceName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId()).getReferenceFileName();
                panelDto.setFusionReference(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId(), fusionReferenceName));
            } else {
                panelDto.setFusionReference(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionRefFile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId()) != null) {
                String panelBedName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId()).getReferenceFileName();
                panelDto.setPanelBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId(), panelBedName));
            } else {
                panelDto.setPanelBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByRegionfile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId()) != null) {
                String fusionBedName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId()).getReferenceFileName();
                panelDto.setFusionBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId(), fusionBedName));
            } else {
                panelDto.setFusionBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionBedFile()));
            }
        }
    }

    /**
     * Plain copy of value and display value. The argument must be non-null.
     */
    private static AllowedRunModesDto convertToAllowedRunModesDto(RdxAllowedRunModes rdxAllowedRunModes) {
        AllowedRunModesDto dto = new AllowedRunModesDto();
        dto.setDisplayValue(rdxAllowedRunModes.getDisplayValue());
        dto.setValue(rdxAllowedRunModes.getValue());
        return dto;
    }

    /**
     * Same pattern for the allowed state; the parameter name is reused from the run-mode
     * converter.
     */
    private static AssayAllowedStateDto convertToAllowedStateDto(RdxAllowedState rdxAllowedRunModes) {
        AssayAllowedStateDto dto = new AssayAllowedStateDto();
        dto.setDisplayValue(rdxAllowedRunModes.getDisplayValue());
        dto.setValue(rdxAllowedRunModes.getValue());
        return dto;
    }
    private static ControlDto convertToControlDto(RdxInternalcontrol rdxInternalcontrol) {
        ControlDto dto = new ControlDto();
        dto.setId(rdxInternalcontrol.getId());
        dto.setName(rdxInternalcontrol.getName());
        return dto;
    }

    /**
     * Groups QCs by the display value of their allowed QC type. For example, two run QCs and one
     * sample QC give two keys, with lists of two and one entries.
     */
    public static Map<String, List<RuntemplateqcDto>> convertRunTemplateQC(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        Map<String, List<RuntemplateqcDto>> qcMap = new HashMap<String, List<RuntemplateqcDto>>(3);
        for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
            RdxQctype type = rdxRuntemplateqc.getRdxQctype();
            String qcTypeValue = type.getRdxAllowedQcTypes().getDisplayValue();
            List<RuntemplateqcDto> qcs = qcMap.get(qcTypeValue);
            // A list is created the first time a QC type is seen and is put back into the map
            // after each add.
            if (qcs == null) {
                qcs = new ArrayList<RuntemplateqcDto>();
            }
            RuntemplateqcDto dto = createRuntemplateqcDto(rdxRuntemplateqc, type);
            qcs.add(dto);
            // The list is sorted after every insertion, using RuntemplateqcDto's natural ordering,
            // so every list in the result is sorted.
            Collections.sort(qcs);
            qcMap.put(qcTypeValue, qcs);
        }

        return qcMap;
    }

    public static Map<String, List<RuntemplateqcDto>> convertRunTemplateQCDto(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        Map<String, List<RuntemplateqcDto>> qcMap = new HashMap<String, List<RuntemplateqcDto>>(3);
        for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
            RdxQctype type = rdxRuntemplateqc.getRdxQctype();
            String qcTypeValue = type.getRdxAllowedQcTypes().getDisplayValue();

            // Same grouping as convertRunTemplateQC, but only RUNQC and SAMPLEQC types are kept,
            // compared ignoring case; every other QC type is skipped.
            if (!(DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue().equalsIgnoreCase(qcTypeValue)
                    ||
                    DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equalsIgnoreCase(qcTypeValue))) continue;

            List<RuntemplateqcDto> qcs = qcMap.get(qcTypeValue);
            if (qcs == null) {
                qcs = new ArrayList<RuntemplateqcDto>();
            }

            RuntemplateqcDto dto = createRuntemplateqcDto(rdxRuntemplateqc, type);
            qcs.add(dto);
            Collections.sort(qcs);

            qcMap.put(qcTypeValue, qcs);
        }

        return qcMap;
    }

    /**
     * Min, max and default come from the QC type. The actual thresholds come from this QC row. The
     * change permissions and the "Db" thresholds come from the parent template's matching QC.
     */
    private static RuntemplateqcDto createRuntemplateqcDto(RdxRuntemplateqc rdxRuntemplateqc, RdxQctype type) {
        RuntemplateqcDto dto = new RuntemplateqcDto();
        dto.setDefaultThreshold(type.getDefaultThreshold());
        dto.setId(rdxRuntemplateqc.getId());
        dto.setMaxThreshold(type.getMaxThreshold());
        dto.setMinThreshold(type.getMinThreshold());

        // The permission flags are read from the parent's QC so that a derived assay cannot loosen
        // what its template allows; null flags default to true.
        RdxRuntemplateqc parentRuntemplateqc = getRunTemplateQcOfParentAssay(rdxRuntemplateqc);
        dto.setAllowChange(parentRuntemplateqc.getAllowChange() != null ? parentRuntemplateqc.getAllowChange() : true);
        dto.setAllowLessStringent(parentRuntemplateqc.getAllowLessStringent() != null ? parentRuntemplateqc.getAllowLessStringent() : true);

       dto.setMinThresholdDb(parentRuntemplateqc.getThreshold());
       dto.setMaxThresholdDb(parentRuntemplateqc.getUpperThreshold());
       dto.setQcName(type.getQcName());
       dto.setDataType(type.getDataType());
       dto.setThreshold(rdxRuntemplateqc.getThreshold());
       dto.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
       dto.setQcTypeId(type.getId());
       dto.setLibraryType(type.getLibraryType());
        if(null != rdxRuntemplateqc.getRdxInternalcontrol()){
            dto.setInternalControlId(rdxRuntemplateqc.getRdxInternalcontrol().getId());
            dto.setInternelControlName(rdxRuntemplateqc.getRdxInternalcontrol().getName());
        }
        if(null != rdxRuntemplateqc.getRdxKitinfo()){
            dto.setKitInfoId(rdxRuntemplateqc.getRdxKitinfo().getId());
            dto.setKitInfoName(rdxRuntemplateqc.getRdxKitinfo().getName());
        }
        if (null != type.getUniqueName()) {
            dto.setQcUniqueName(type.getUniqueName());
        }
       return dto;
    }

    // Returns the parent assay's QC of the same QC type, or the given QC when the assay has no parent
    private static RdxRuntemplateqc getRunTemplateQcOfParentAssay(RdxRuntemplateqc rdxRuntemplateqc){

        // The QC must belong to an assay; the assay's parent link decides which QC is returned.
        RdxAssay rdxAssay = rdxRuntemplateqc.getRdxAssay();
        RdxAssay parentAssay = rdxAssay.getRdxAssay();

        if(parentAssay == null){
           return rdxRuntemplateqc ;
        } else {
            // When the parent has no QC of the same type, a new empty QC is returned. Its null
            // flags then fall back to true in the callers, and its thresholds are whatever an
            // empty row holds.
            RdxRuntemplateqc parentRunTemplateqc = new RdxRuntemplateqc();
            Set<RdxRuntemplateqc> rdxRuntemplateqcs = parentAssay.getRdxRuntemplateqcs();
            for(RdxRuntemplateqc rdxRuntemplateqcN : rdxRuntemplateqcs){
                // Compares QC type ids with equals. There is no break, so if the parent holds
                // several QCs of one type, the last one iterated wins.
                if(rdxRuntemplateqcN.getRdxQctype().getId().equals(rdxRuntemplateqc.getRdxQctype().getId()) ){
                    parentRunTemplateqc = rdxRuntemplateqcN;
                }
            }
            return parentRunTemplateqc;
        }
    }

    public static RuntemplateqcDto converToRuntemplateqcDto(RdxRuntemplateqc rdxRuntemplateqc) {

        RdxQctype type = rdxRuntemplateqc.getRdxQctype();
        RuntemplateqcDto dto = new RuntemplateqcDto();
        RdxQctype rdxQctype = rdxRuntemplateqc.getRdxQctype();

        if ( rdxQctype != null ) {
            String qcName = rdxQctype.getQcName();
            // The three named QC types are shown as percentages, so their unit is "%". Other types
            // have no unit.
            if ( DxConstants.QC_TYPE.PERCENT_LOADING.getValue().equals(qcName) ||
                    DxConstants.QC_TYPE.PERCENT_READS.getValue().equals(qcName) ||
                    DxConstants.QC_TYPE.BASE_CALL_ACCURACY.getValue().equals(qcName) ) {
                dto.setUnit("%");
            }
        }
        // Same field mapping as createRuntemplateqcDto. This variant also fills the description,
        // unit and editable flag.
        dto.setDefaultThreshold(type.getDefaultThreshold());
        dto.setId(rdxRuntemplateqc.getId());
        dto.setMaxThreshold(type.getMaxThreshold());
        dto.setMinThreshold(type.getMinThreshold());
        dto.setDataType(type.getDataType());
        RdxRuntemplateqc parentRunTemplateqc = getRunTemplateQcOfParentAssay(rdxRuntemplateqc);
        dto.setAllowChange(parentRunTemplateqc.getAllowChange() != null ? parentRunTemplateqc.getAllowChange() : true);
        dto.setAllowLessStringent(parentRunTemplateqc.getAllowLessStringent() != null ? parentRunTemplateqc.getAllowLessStringent() : true);
        dto.setMinThresholdDb(parentRunTemplateqc.getThreshold());
        dto.setMaxThresholdDb(parentRunTemplateqc.getUpperThreshold());
        dto.setQcName(type.getQcName());
        dto.setThreshold(rdxRuntemplateqc.getThreshold());
        dto.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
        dto.setQcTypeId(type.getId());
        dto.setLibraryType(type.getLibraryType());
        if (null != rdxRuntemplateqc.getRdxInternalcontrol()) {
            dto.setInternalControlId(rdxRuntemplateqc.getRdxInternalcontrol().getId());
            dto.setInternelControlName(rdxRuntemplateqc.getRdxInternalcontrol().getName());
        }
        if (null != rdxRuntemplateqc.getRdxKitinfo()) {
            dto.setKitInfoId(rdxRuntemplateqc.getRdxKitinfo().getId());
            dto.setKitInfoName(rdxRuntemplateqc.getRdxKitinfo().getName());
        }
        // QCs are editable by default. A description mentioning variant hotspots, wild-type
        // hotspots or driver genes makes them read-only, e.g. "Driver Genes coverage".
        dto.setEditable(true);
        String description = type.getDescription();
        dto.setDescription(description);
        if (null != description && !description.isEmpty() &&
            (description.contains("Variant Hotspot") || description.contains("Wide Type Hotspot") || description.contains("Driver Genes"))) {
            dto.setEditable(false);
        }

        if ( null != type.getUniqueName() ) {
            dto.setQcUniqueName(type.getUniqueName());
        }

        return dto;
    }
    
    private static StorageChoicesDto convertStorageChoice(RdxStorageChoices rdxStorageChoices) {
        StorageChoicesDto dto = new StorageChoicesDto();
        dto.setDisplayValue(rdxStorageChoices.getDisplayValue());
        dto.setValue(rdxStorageChoices.getValue());
        return dto;
    }

    private static TemplateTypeDto convertTemplateTypeDto(RdxTemplateTypes rdxTemplateTypes) {
        TemplateTypeDto dto = new TemplateTypeDto();
        dto.setDisplayValue(rdxTemplateTypes.getDisplayValue());
        dto.setValue(rdxTemplateTypes.getValue());
        return dto;
    }

    /**
     *  Converts RdxAssay entity to InstallTemplateDto
     * @param rdxAssay RdxAssay entity
     * @return InstallTemplateDto DTO
     */
    public static InstallTemplateDto convertToInstallTemplateDto(RdxAssay rdxAssay) {
        InstallTemplateDto installTemplateDto = new InstallTemplateDto();
        installTemplateDto.setId(rdxAssay.getId());
        installTemplateDto.setExternalName(rdxAssay.getExternalName());
        // The state must be set; its display value is shown.
        installTemplateDto.setState(rdxAssay.getRdxAllowedState().getDisplayValue());
        // A null or empty creator is shown as "ionadmin".
        if (!"".equals(rdxAssay.getCreatedBy()) && rdxAssay.getCreatedBy() != null)
            installTemplateDto.setCreatedBy(rdxAssay.getCreatedBy());
        else
            installTemplateDto.setCreatedBy("ionadmin");
        installTemplateDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxAssay.getCreatedDate()));
        return installTemplateDto;
    }

    /**
     * Instance overload: string arguments from instance methods resolve here, so empty text counts
     * as unset as well as null.
     */
    private boolean isSet(String args) {
        return ((args != null) && !args.isEmpty());
    }

    /**
     * Null-only test for everything that is not a String. A Boolean false or a zero still counts
     * as set.
     */
    private static boolean isSet(Object obj) {
        return (obj != null);
    }

    /**
     * Converts RdxAssay DTO to RdxAssay entity
     * @param dto - AssayDTO
     * @param assayDAO - Interface to perform database operations for Assay entitiy
     * @param internalControlDAO - Interface to perform database operations for Internal control
     * @param qctypeDAO - Interface to perform database operations for QC type
     * @param kitInfoDAO - Interface to perform database operations for Kit info
     * @param utilService - Service providing the current user name
     * @return RdxAssay entity
     * @throws RDXException if an assay, QC type or internal control cannot be loaded
     */
    public RdxAssay convertToAssay(AssayDto dto, AssayDAO assayDAO, InternalControlDAO internalControlDAO,
                                   QctypeDAO qctypeDAO, KitInfoDAO kitInfoDAO, UtilService utilService) throws RDXException {
        // With an id, the existing assay is loaded for editing. Without one, the parent template
        // is loaded and detached, so the changes below build a new assay instead of writing into
        // the template.
        RdxAssay newAssay = null;
        if (null != dto.getId()) {
            newAssay = getParentAssay(dto.getId(), assayDAO, true);
        } else {
            newAssay = getParentAssay(dto.getParentTemplateId(), assayDAO, false);
        }
        if (dto != null) {
            // A new assay gets a null id so that saving it inserts a row and does not overwrite
            // the detached parent it was copied from.
            if (isSet(dto.getId()))
                newAssay.setId(dto.getId());
            else
                newAssay.setId(null);

            if (isSet(dto.getAssayDisplayedName())){
                newAssay.setAssayDisplayedName(dto.getAssayDisplayedName());
                // The internal name is the display name with spaces replaced by underscores, e.g.
                // "My Panel" becomes "My_Panel".
                newAssay.setAssayName(dto.getAssayDisplayedName().replace(" ", "_"));
            }

            if (isSet(dto.getBedfile())) {
                // Reference files are set as stubs that carry only the id.
                ReferenceFile ir40ReferencefileByRegionfile = new ReferenceFile();
                ir40ReferencefileByRegionfile.setReferenceFileId(dto.getBedfile().getId());
                newAssay.setIr40ReferencefileByRegionfile(ir40ReferencefileByRegionfile);
            }

            if (isSet(dto.getAutoAnalyze()))
                newAssay.setAutoAnalyze(dto.getAutoAnalyze());

            if (isSet(dto.getAutoSignoff()))
                newAssay.setAutoSignoff(dto.getAutoSignoff());

            if (isSet(dto.getChipType()))
                newAssay.setChipType(dto.getChipType());

            // The creator is always the current user when one is known, replacing the value copied
            // from the parent.
            String userName = utilService.getUserName();
            if (null != userName)
                newAssay.setCreatedBy(userName);

            // The creation date is copied from the DTO even when it is null.
            newAssay.setCreatedDate(dto.getCreatedDate());

            if (isSet(dto.getExternalName()))
                newAssay.setExternalName(dto.getExternalName());

            if (isSet(dto.getFlows()))
                newAssay.setFlows(dto.getFlows());

            if (isSet(dto.getForward3primeadapter()))
                newAssay.setForward3primeadapter(dto.getForward3primeadapter());

            if (isSet(dto.getIsReanalysisAssay()))
                newAssay.setIsReanalysisAssay(dto.getIsReanalysisAssay());

            // Only the reference genome name is stored on the assay.
            if (isSet(dto.getLibrary()))
                newAssay.setLibrary(getLibrary(dto.getLibrary()));

            if (isSet(dto.getLibraryKey()))
                newAssay.setLibraryKey(dto.getLibraryKey());

            if (isSet(dto.getPreAnalysis()))
                newAssay.setPreAnalysis(dto.getPreAnalysis());

            if (isSet(dto.getRdxAllowedRunModes()))
                newAssay.setRdxAllowedRunModes(convertToRdxAllowedRunMode(dto.getRdxAllowedRunModes()));

            // Every assay saved through this path starts again in DRAFT state.
            newAssay.setRdxAllowedState(createAllowedState());

            // Child assays, experiments and library-prep links inherited from the parent are
            // dropped, so the new assay starts without them.
            newAssay.setRdxAssays(null);
            newAssay.setRdxExperiments(null);
            newAssay.setRdxExperimentLibrarypreps(null);

            if (isSet(dto.getRdxInternalcontrol()))
                newAssay.setRdxInternalcontrol(createInternalControl(dto.getRdxInternalcontrol(), internalControlDAO));

            if (isSet(dto.getRdxKitinfoByBarcodingkitId()))
                newAssay.setRdxKitinfoByBarcodingkitId(convertToRdxKitInfo(dto.getRdxKitinfoByBarcodingkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByChipkitId()))
                newAssay.setRdxKitinfoByChipkitId(convertToRdxKitInfo(dto.getRdxKitinfoByChipkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByLibrarykitId()))
                newAssay.setRdxKitinfoByLibrarykitId(convertToRdxKitInfo(dto.getRdxKitinfoByLibrarykitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoBySequencingkitId()))
                newAssay.setRdxKitinfoBySequencingkitId(convertToRdxKitInfo(dto.getRdxKitinfoBySequencingkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByTemplatekitId()))
                newAssay.setRdxKitinfoByTemplatekitId(convertToRdxKitInfo(dto.getRdxKitinfoByTemplatekitId(), kitInfoDAO));

            // Editing keeps the QC row ids so existing rows are updated. A new assay gets QC rows
            // without ids.
            if (isSet(dto.getRdxRuntemplateqcs())) {
                if (null != dto.getId()) {
                    newAssay.setRdxRuntemplateqcs(convertToRuntemplateqcsForEdit(dto.getRdxRuntemplateqcs(), newAssay, qctypeDAO, internalControlDAO));
                } else {
                    newAssay.setRdxRuntemplateqcs(convertToRuntemplateqcs(dto.getRdxRuntemplateqcs(), newAssay, qctypeDAO, internalControlDAO));
                }
            }

            if (isSet(dto.getRdxStorageChoices()))
                newAssay.setRdxStorageChoices(convertToStorageChoice(dto.getRdxStorageChoices()));

            // Rebuilds the single template-to-control link from whatever internal control is now
            // set; it must come after the internal control assignment above.
            Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = convertToTemplateInternalControls(newAssay);
            newAssay.setRdxTemplateinternalcontrols(rdxTemplateinternalcontrols);

            // Assays built here are always of the CUSTOM template type.
            newAssay.setRdxTemplateTypes(createTemplateType());

            if (isSet(dto.getVariantDetection())) {
                if (isSet(dto.getVariantDetection().getHotspot())) {
                    ReferenceFile ir40ReferencefileByHotspotfile = new ReferenceFile();
                    ir40ReferencefileByHotspotfile.setReferenceFileId(dto.getVariantDetection().getHotspot().getId());
                    newAssay.setIr40ReferencefileByHotspotfile(ir40ReferencefileByHotspotfile);
                }

                // Variant-calling mode, level and type are first taken from the variant-detection
                // block. The top-level vc fields set further down overwrite them when present.
                newAssay.setVcMode(dto.getVariantDetection().getMode());
                newAssay.setVcLevel(dto.getVariantDetection().getLevel());
                newAssay.setVcType(dto.getVariantDetection().getType());
            }

            if (isSet(dto.getReverse3primeadapter()))
                newAssay.setReverse3primeadapter(dto.getReverse3primeadapter());

            if (isSet(dto.getRunType()))
                newAssay.setRunType(dto.getRunType());

            if (isSet(dto.getSelectedPlugins()))
                newAssay.setSelectedPlugins(dto.getSelectedPlugins());

            if (isSet(dto.getSkipVc()))
                newAssay.setSkipVc(dto.getSkipVc());

            if (isSet(dto.getVariantfrequency()))
                newAssay.setVariantfrequency(dto.getVariantfrequency());

            if (isSet(dto.getVcLevel()))
                newAssay.setVcLevel(dto.getVcLevel());

            if (isSet(dto.getVcMode()))
                newAssay.setVcMode(dto.getVcMode());

            if (isSet(dto.getVcType()))
                newAssay.setVcType(dto.getVcType());

            if (isSet(dto.getVersion()))
                newAssay.setVersion(dto.getVersion());

            // A new assay is linked to its parent template, read again through the DAO and
            // detached.
            if (null == dto.getId()) {
                newAssay.setRdxAssay(getParentAssay(dto.getParentTemplateId(), assayDAO, false));
            }
            // Workflow, version, fusion file, annotation set and filter chain are all set as
            // id-only stubs.
            if(dto.getWorkflowId() != null) {
                GRWorkflow ir40Workflow = new GRWorkflow();
                ir40Workflow.setId(dto.getWorkflowId());
                newAssay.setIr40Workflow(ir40Workflow);
            }

            if(dto.getApplicationVersion() != null) {
                Version version = new Version();
                version.setId(dto.getApplicationVersion().getId().toString());
                newAssay.setMgVersion(version);
            }

            if(isSet(dto.getFusionfile())) {
                ReferenceFile ir40ReferencefileByFusionRefFile = new ReferenceFile();
                ir40ReferencefileByFusionRefFile.setReferenceFileId(dto.getFusionfile().getId());
                newAssay.setIr40ReferencefileByFusionRefFile(ir40ReferencefileByFusionRefFile);
            }

            if(isSet(dto.getAnnotationSet())) {
                ReferenceAssembly referenceAssembly = new ReferenceAssembly();
                referenceAssembly.setId(dto.getAnnotationSet().getId());
                newAssay.setAnnotationSet(referenceAssembly);
            }

            if(isSet(dto.getFilterChain())) {
                FilterChain filterChain = new FilterChain();
                filterChain.setId(dto.getFilterChain().getId());
                newAssay.setFilterChain(filterChain);
            }

            if(isSet(dto.getReportTemplate())) {
                RdxReportTemplate rdxReportTemplate = new RdxReportTemplate();
                rdxReportTemplate.setId(dto.getReportTemplate().getId());
            }

            if(isSet(dto.getClassificationSet())) {
                RdxClassifications rdxClassifications = new RdxClassifications();
                rdxClassifications.setId(dto.getClassificationSet().getId());
            }

            // The extraction kit id is written into the barcoding-kit reference, replacing any
            // barcoding kit set earlier in this method.
            if(isSet(dto.getExtractionKit())) {
                RdxKitinfo rdxKitinfo = new RdxKitinfo();
                rdxKitinfo.setId(dto.getExtractionKit().getId());
                newAssay.setRdxKitinfoByBarcodingkitId(rdxKitinfo);
            }

            // Only the first metagenomics primer file in the list is stored.
            List<ReferenceFileDto> primerFileDtoList = dto.getMetagenomicsPrimers();
            if (null != primerFileDtoList && !primerFileDtoList.isEmpty()) {
                ReferenceFile referenceFilePrimer = new ReferenceFile();
                referenceFilePrimer.setReferenceFileId(primerFileDtoList.get(0).getId());
                newAssay.setPrimerFile(referenceFilePrimer);
            }

            if(isSet(dto.getMetagenomicsRefLib())) {
                Set<RdxAssayRefLibMapping> mappingSet = convertToAssayRefLibMapping(dto.getMetagenomicsRefLib(), newAssay);
                newAssay.setRdxAssayRefLibMappingList(mappingSet);
            }
        }

        return newAssay;
    }

    /**
     * In edit mode the loaded assay stays attached so changes are tracked. Otherwise it is evicted
     * so later changes to the object do not reach the parent row.
     */
    private RdxAssay getParentAssay(Integer id, AssayDAO assayDAO, boolean isEdit) throws RDXException {

        try {
            RdxAssay assay = assayDAO.getById(RdxAssay.class, id);
            if (!isEdit)
                assayDAO.evict(assay);
            return assay;
        } catch (GRDatabaseException e) {
            // Database failures and missing rows both surface as the assay-add error code.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Returns the genome name, or null when no genome is selected.
     */
    private static String getLibrary(ReferencegenomeDto dto) {
        if (null != dto)
            return dto.getName();
        return null;
    }

    private static String getNameFromContentuploadDto(ContentuploadDto contentuploadDto) {
        String name = null;
        // The id "-1" marks the dropdown's "none" choice and yields null, like a missing DTO.
        if (contentuploadDto != null && !"-1".equals(contentuploadDto.getId())) {
            name = contentuploadDto.getName();
        }
        return name;
    }

    /**
     * Always returns exactly one link. When the assay has no internal control, the link holds the
     * assay alone.
     */
    public static Set<RdxTemplateinternalcontrol> convertToTemplateInternalControls(RdxAssay assay) {
        Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = new HashSet<RdxTemplateinternalcontrol>();
        RdxTemplateinternalcontrol rdxTemplateinternalcontrol = new RdxTemplateinternalcontrol();
        rdxTemplateinternalcontrol.setRdxAssay(assay);
        if (assay.getRdxInternalcontrol() != null)
            rdxTemplateinternalcontrol.setRdxInternalcontrol(assay.getRdxInternalcontrol());

        rdxTemplateinternalcontrols.add(rdxTemplateinternalcontrol);
        return rdxTemplateinternalcontrols;
    }

    /**
     * Flattens every group in the map; the group keys are ignored. Each QC type is loaded by id,
     * and an internal control id of 0 means none. Any DAO failure aborts the whole conversion with
     * RDXException.
     */
    private Set<RdxRuntemplateqc> convertToRuntemplateqcs(Map<String, List<RuntemplateqcDto>> dto, RdxAssay assay, QctypeDAO qctypeDAO, InternalControlDAO internalControlDAO) throws RDXException {
        Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();

        Set<String> keys = dto.keySet();
        for (String key : keys) {
            List<RuntemplateqcDto> runtemplateqcDtos = dto.get(key);
            for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
                RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
                try {
                    rdxRuntemplateqc.setRdxQctype(qctypeDAO.getById(RdxQctype.class, runtemplateqcDto.getQcTypeId()));
                    if (runtemplateqcDto.getInternalControlId() != 0)
                        rdxRuntemplateqc.setRdxInternalcontrol(internalControlDAO.getById(RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
                    rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
                    rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
                    rdxRuntemplateqc.setRdxAssay(assay);
                    qcs.add(rdxRuntemplateqc);
                } catch (GRDatabaseException e) {
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
                } catch (GREntityNotFoundException e) {
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
                }
            }
        }
        return qcs;
    }

	/**
	 * This method convert {RuntemplateqcDto} to {Set<Runtemplateqc>} Entity
	 * 
	 * @param dto Runtemplateqcdto
	 */
	private Set<RdxRuntemplateqc> convertToRuntemplateqcsForEdit(Map<String, List<RuntemplateqcDto>> dto,
			RdxAssay assay, QctypeDAO qctypeDAO, InternalControlDAO internalControlDAO) throws RDXException {
		// Same as convertToRuntemplateqcs but keeps each DTO id, so the persistence layer updates
		// existing QC rows instead of inserting new ones.
		Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();
		Set<String> keys = dto.keySet();
		for (String key : keys) {
			List<RuntemplateqcDto> runtemplateqcDtos = dto.get(key);
			for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
				RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
				try {
					rdxRuntemplateqc.setRdxQctype(qctypeDAO.getById(RdxQctype.class,
							runtemplateqcDto.getQcTypeId()));
					if (runtemplateqcDto.getInternalControlId() != 0) {
						rdxRuntemplateqc
								.setRdxInternalcontrol(internalControlDAO.getById(
										RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
					}
					rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
					rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
					rdxRuntemplateqc.setId(runtemplateqcDto.getId());
					rdxRuntemplateqc.setRdxAssay(assay);
					qcs.add(rdxRuntemplateqc);
				} catch (GRDatabaseException e) {
					throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
				} catch (GREntityNotFoundException e) {
					throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
				}
			}
		}
		return qcs;
	}

	/**
	 * This method convert {RuntemplateqcDto} to {Runtemplateqc} Entity
	 * 
	 * @param runtemplateqcDto Runtemplateqcdto
	 */
	public static RdxRuntemplateqc convertToRuntemplateqcs(RuntemplateqcDto runtemplateqcDto, RdxAssay rdxAssay,
			boolean isEdit) throws RDXException {
		// Builds a QC row without any database access. Only thresholds and the two permission
		// flags are copied; the QC type and the control are left for the caller.
		RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
		rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
		rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
		rdxRuntemplateqc.setAllowChange(runtemplateqcDto.isAllowChange());
		rdxRuntemplateqc.setAllowLessStringent(runtemplateqcDto.isAllowLessStringent());

		// The id is copied only when editing, so new QCs are inserted.
		if (isEdit) {
			rdxRuntemplateqc.setId(runtemplateqcDto.getId());
		}
		rdxRuntemplateqc.setRdxAssay(rdxAssay);
		return rdxRuntemplateqc;
	}

	/**
	 * This method copies the thresholds of one {Runtemplateqc} Entity to another
	 * 
	 * @param source      entity to copy from
	 * @param destination entity to copy to
	 */
	public static void updateRuntemplateqcs(RdxRuntemplateqc source, RdxRuntemplateqc destination)
			throws RDXException {
		// Copies only the lower and upper thresholds; the permissions and links of the destination
		// are kept.
		destination.setThreshold(source.getThreshold());
		destination.setUpperThreshold(source.getUpperThreshold());
	}

	private RdxInternalcontrol createInternalControl(ControlDto controlDto, InternalControlDAO internalControlDAO)
			throws RDXException {
		// A null DTO means no internal control and gives null. Otherwise the control is loaded by
		// id, and DAO failures are wrapped as assay-add errors.
		if (null != controlDto) {
			try {
				return internalControlDAO.getById(RdxInternalcontrol.class, controlDto.getId());
			} catch (GRDatabaseException e) {
				LOGGER.error("Error", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
			} catch (GREntityNotFoundException e) {
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
			}
		}
		return null;

	}

	/**
	 * New CUSTOM template type, with the same constant as value and display value.
	 */
	public static RdxTemplateTypes createTemplateType() {
		RdxTemplateTypes rdxTemplateTypes = new RdxTemplateTypes();
		rdxTemplateTypes.setDisplayValue(Constants.TemplateType.CUSTOM.getValue());
		rdxTemplateTypes.setValue(Constants.TemplateType.CUSTOM.getValue());
		return rdxTemplateTypes;
	}

	private RdxStorageChoices convertToStorageChoice(StorageChoicesDto rdxStorageChoicesDto) {
		RdxStorageChoices rdxStorageChoices = new RdxStorageChoices();
		rdxStorageChoices.setValue(rdxStorageChoicesDto.getValue());
		rdxStorageChoices.setDisplayValue(rdxStorageChoicesDto.getDisplayValue());
		return rdxStorageChoices;
	}

	/**
	 * Loads the full kit row by the DTO id; DAO failures become assay-add errors.
	 */
	private RdxKitinfo convertToRdxKitInfo(KitDto rdxKitinfoByBarcodingkitId, KitInfoDAO kitInfoDAO)
			throws RDXException {
		try {
			return kitInfoDAO.getById(RdxKitinfo.class, rdxKitinfoByBarcodingkitId.getId());
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * New DRAFT state, with the same constant as value and display value.
	 */
	private static RdxAllowedState createAllowedState() {
		RdxAllowedState state = new RdxAllowedState();
		state.setValue(Constants.AllowedState.DRAFT.getValue());
		state.setDisplayValue(Constants.AllowedState.DRAFT.getValue());
		return state;
	}

	private static RdxAllowedRunModes convertToRdxAllowedRunMode(AllowedRunModesDto allowedRunModesDto) {
		RdxAllowedRunModes runmode = new RdxAllowedRunModes();
		runmode.setValue(allowedRunModesDto.getValue());
		runmode.setDisplayValue(allowedRunModesDto.getDisplayValue());
		return runmode;
	}

	public static PlanRunAssayDto covertToPlanRunAssayDto(RdxAssay rdxAssay) {
		PlanRunAssayDto runAssayDto = new PlanRunAssayDto();
		runAssayDto.setId(rdxAssay.getId());
		runAssayDto.setName(rdxAssay.getAssayDisplayedName());
		// A summary report is required exactly when the assay has a gene file.
		if (null != rdxAssay.getRdxGenefile()) {
			runAssayDto.setSummaryReportRequired(true);
		} else {
			runAssayDto.setSummaryReportRequired(false);
		}
		// Workflows whose application version is named like the IR36 constant need no report
		// template; all others do. The workflow and its version must be present.
		if (DxConstants.WorkflowVersion.IR36.getValue()
				.equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
			runAssayDto.setReportTemplateRequired(false);
		} else {
			runAssayDto.setReportTemplateRequired(true);
		}
		runAssayDto.setDescription(rdxAssay.getDescription());

		return runAssayDto;
	}

	public static PlanRunViewDto convertToPlanRunViewDto(RdxExperiment rdxExperiment) {
		PlanRunViewDto planRunViewDto = new PlanRunViewDto();

		planRunViewDto.setId(rdxExperiment.getId());
		planRunViewDto.setPlanName(rdxExperiment.getDisplayName());

		// Installed PGM and WS templates are listed under their external name; other assays under
		// their displayed name.
		if (rdxExperiment.getRdxAssay().getRdxTemplateTypes().getDisplayValue()
				.equalsIgnoreCase(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue())
				|| rdxExperiment.getRdxAssay().getRdxTemplateTypes().getDisplayValue()
						.equalsIgnoreCase(DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue())) {
			planRunViewDto.setAssayName(rdxExperiment.getRdxAssay().getExternalName());
		} else {
			planRunViewDto.setAssayName(rdxExperiment.getRdxAssay().getAssayDisplayedName());
		}

		planRunViewDto.setAssayId(rdxExperiment.getRdxAssay().getId());
		planRunViewDto.setTemplateType(rdxExperiment.getRdxAssay().getRdxTemplateTypes().getDisplayValue());
		// checking whether workflow's application type is Verification
		RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
		GRWorkflowApplicationType applicationType = rdxAssay.getIr40Workflow().getWorkflowApplicationType();
		// The verification flag is only ever set to true here, so other runs keep the DTO default.
		if (DxConstants.APPLICATION_TYPE.VERIFICATION.getValue().equals(applicationType.getApplicationType())) {
			planRunViewDto.setVerificationRuns(true);
		}
		planRunViewDto.setHasNotes(rdxExperiment.getNotes());
		planRunViewDto.setPlanShortId(rdxExperiment.getPlanShortId());
		planRunViewDto.setTubeLabel(rdxExperiment.getTubeLabel());
		planRunViewDto.setUpdatedDate(rdxExperiment.getUpdatedDate());
		// Problems while reading kits are logged and swallowed, so the rest of the plan view is
		// still built.
		try {
			Set<RdxExperimentkit> experimentKits = rdxExperiment.getRdxExperimentkits();
			if(null != experimentKits) {
			for (RdxExperimentkit rdxExperimentkit : experimentKits) {
				RdxAllowedKitTypes RdxkitType = rdxExperimentkit.getRdxAllowedKitTypes();
				String kitType = RdxkitType.getValue();

				// Among templating kits, the last one with a non-empty barcode supplies the
				// barcode shown.
				if (DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equalsIgnoreCase(kitType)) {
					if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils
							.isNullOrEmptyString(rdxExperimentkit.getBarcode()))
						planRunViewDto.setTemplatKitBarcode(rdxExperimentkit.getBarcode());

				}
			}
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting templating kit barcode");
			LOGGER.error(e);
		}
		planRunViewDto.setCreatedBy(rdxExperiment.getRdxAssay().getCreatedBy());

		planRunViewDto.setChefFlag(ObjectConversionUtil.isThisForChef(rdxExperiment));

		if (null != rdxExperiment.getRdxReportTemplate()) {
			planRunViewDto.setReportTemplateName(rdxExperiment.getRdxReportTemplate().getName());
		}
		planRunViewDto.setPlanRunLibraryprepDtoList(getPlanRunLibraryprepsOfPlanRun(rdxExperiment));

		// Calculating no of libraries associated with a plan
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
		// Counts the libraries of every non-re-analysis library prep. For example, preps with 3
		// and 1 libraries give 4.
		int noOfLibraries = 0;
		for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
			if (!rdxExperimentLibraryprep.getRdxAssay().isIsReanalysisAssay()
					&& rdxExperimentLibraryprep.getRdxLibraryprep() != null) {
				noOfLibraries += rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries().size();
			}
		}
		planRunViewDto.setNoOfLibraries(noOfLibraries);

		// A plan still needs to be executed only while it has no experiment directory
		// and no OneTouch or PGM status
		planRunViewDto.setNeedToExecute(true);
		if (rdxExperiment.getExpDir() != null
				|| !com.taldetec.dx.ionreporter.services.util.ValidationUtils
						.isNullOrEmptyString(rdxExperiment.getOneTouchStatus())
				|| !com.taldetec.dx.ionreporter.services.util.ValidationUtils
						.isNullOrEmptyString(rdxExperiment.getPgmStatus())) {
			planRunViewDto.setNeedToExecute(false);
		}
		// A plan can be edited only while it has no results.
		if (rdxExperiment.getRdxResultses() != null && !rdxExperiment.getRdxResultses().isEmpty()) {
			planRunViewDto.setEdit(false);
		} else {
			planRunViewDto.setEdit(true);
		}
		return planRunViewDto;
	}

	/**
	 * This method will convert the library preps of an {@link RdxExperiment}
	 * Entity to a list of {@link PlanRunLibraryprepDto}
	 * 
	 * @param rdxExperiment plan run
	 * @return list of library prep dtos, empty if the plan run is null
	 */
	private static List<PlanRunLibraryprepDto> getPlanRunLibraryprepsOfPlanRun(RdxExperiment rdxExperiment) {
		List<PlanRunLibraryprepDto> planRunLibraryprepDtoList = new ArrayList<>();
		if (rdxExperiment != null) {
			// The experiment's library-prep set must be loaded; null entries in it are skipped.
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				if (rdxExperimentLibraryprep != null) {
					planRunLibraryprepDtoList
							.add(convertRdxExpLibprepToPlanRunLibraryPrepDto(rdxExperimentLibraryprep));
				}
			}
		}

		return planRunLibraryprepDtoList;
	}

	public static GenericAuditDto convertToAuditList(String id, String entyId, String name, Date date, int revId,
			String revisionType, String objectName) {
		GenericAuditDto genericAuditDto = new GenericAuditDto();
		genericAuditDto.setObjectId(entyId);
		genericAuditDto.setId(id);
		genericAuditDto.setUser(name);
		genericAuditDto.setRevId(revId);
		genericAuditDto.setDataObjectName(objectName);
		genericAuditDto.setCreatedOn(date);
		// Maps revision types ADD, MOD and DEL to Create, Edit and Remove. Any other value is
		// shown as Create, and a null type throws in the switch.
		switch (revisionType) {
		case "ADD":
			genericAuditDto.setActionPerformed("Create");
			break;
		case "MOD":
			genericAuditDto.setActionPerformed("Edit");
			break;
		case "DEL":
			genericAuditDto.setActionPerformed("Remove");
			break;
		default:
			genericAuditDto.setActionPerformed("Create");
			break;
		}

		return genericAuditDto;
	}

	public static AuditDto convertToAuditListObject(String entityId, AuditData<Object> auditData,
			String dataObjectName) {
		AuditDto auditDto = new AuditDto();
		auditDto.setUser(auditData.getUserLoginId());
		auditDto.setRevId(auditData.getRevisionNumber());
		auditDto.setEntityId(entityId);
		// The revision number serves both as the row id, as text, and as the revision id. The raw
		// revision type fills both revtype and actionPerformed.
		auditDto.setId(auditData.getRevisionNumber().toString());
		auditDto.setRevtype(auditData.getRevisionType());
		auditDto.setActionPerformed(auditData.getRevisionType());
		auditDto.setDataObjectName(dataObjectName);
		auditDto.setTimeStamp(DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditData.getRevisionDate()));

		return auditDto;
	}

	public static SpecimenAuditDto convertToSampleAuditDto(RdxSpecimen sample, int revId, String revisionType,
			String objectName) {
		SpecimenAuditDto sampleAuditDto = new SpecimenAuditDto();
		sampleAuditDto.setSpecimenId(sample.getSpecimenId());
		sampleAuditDto.setId(sample.getId().toString());
		sampleAuditDto.setRevId(revId);
		sampleAuditDto.setDataObjectName(objectName);
		// The update time shown is the specimen's creation time.
		sampleAuditDto.setUpdatedOn(sample.getCreatedOn());
		switch (revisionType) {
		case "ADD":
			sampleAuditDto.setActionPerformed("Create");
			break;
		case "MOD":
			sampleAuditDto.setActionPerformed("Edit");
			break;
		case "DEL":
			sampleAuditDto.setActionPerformed("Remove");
			break;
		default:
			sampleAuditDto.setActionPerformed("Create");
			break;
		}

		return sampleAuditDto;
	}

	/**
	 * The key is the machine name that replaceValues matches on; the name is the label shown to
	 * the user.
	 */
	public static ValuePair getValuePair(String key, String value, String name) {
		ValuePair valuePair = new ValuePair();
		valuePair.setKey(key);
		valuePair.setValue(value);
		valuePair.setName(name);
		return valuePair;
	}

	public static List<ValuePair> convertToAuditDtoDetails(AuditData auditData, String actionType,
			List<NoteDto> notes) {
		List<ValuePair> list = new ArrayList<>();
		StringBuffer msgNew = new StringBuffer();
		StringBuffer notesBuff = new StringBuffer();
		// The audited entity must be a specimen, or the cast fails.
		RdxSpecimen rdxSpecimen = (RdxSpecimen) auditData.getEntity();

		list.add(getValuePair("dataObjectName", "Specimen", "DataObjectName"));
		list.add(getValuePair("actionPerformed", actionType, "ActionPerformed"));
		if (rdxSpecimen.getSpecimenId() != null) {
			list.add(getValuePair("specimenId", rdxSpecimen.getSpecimenId(), "SpecimenId"));
		}
		if (rdxSpecimen.getId() != null) {
			list.add(getValuePair("id", rdxSpecimen.getId().toString(), "Id"));
		}
		if (auditData.getReason() != null) {
			list.add(getValuePair("reasonChange", auditData.getReason(), "ReasonChange"));
		}

		// All specimen fields go into one "newValue" text, each written as "Field = value," with
		// null values printed as "null".
		msgNew.append("Specimen last updated date =" + DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getUpdatedOn()));
		msgNew.append(" PatientId = " + rdxSpecimen.getPatientId() + ",");
		msgNew.append(" OrderingPhysician = " + rdxSpecimen.getOrderingPhysician() + ",");
		msgNew.append(" Gender = " + rdxSpecimen.getGender() + ",");
		msgNew.append(" SpecimenCondition = " + rdxSpecimen.getSpecimenCondition() + ",");
		msgNew.append(" SpecimenSource = " + rdxSpecimen.getSpecimenSource() + ",");
		if (rdxSpecimen.getCollectionDate() != null) {
			msgNew.append(" CollectionDate =" + DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getCollectionDate())
					+ ",");
		}
		if (rdxSpecimen.getReferenceInterval() != null) {
			msgNew.append(" ReferenceInterval = " + rdxSpecimen.getReferenceInterval() + ",");
		}

		Set<RdxLibraryprep> rdxLibrarypreps = rdxSpecimen.getRdxLibrarypreps();

		// Lists the names of every library under every library prep of the specimen.
		for (RdxLibraryprep rdxLibraryprep : rdxLibrarypreps) {
			Set<RdxLibrary> rdxLibrarys = rdxLibraryprep.getRdxLibraries();
			for (RdxLibrary rdxLibrary : rdxLibrarys) {
				msgNew.append(" library = " + rdxLibrary.getLibraryName() + ",");

			}
		}

		Set<RdxSpecimenCustomAttributeValues> rdxSpecimencustomvaluesList = rdxSpecimen
				.getRdxSpecimenCustomAttributeValueses();
		for (RdxSpecimenCustomAttributeValues rdxSamplecustomvalues : rdxSpecimencustomvaluesList) {
			msgNew.append(" " + rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName() + " = "
					+ rdxSamplecustomvalues.getValue() + ",");
		}

		for (NoteDto dto : notes) {
			notesBuff.append(dto.getMessage());
		}
		// The buffer is never null, so a Notes entry is always added, empty when there are no
		// notes.
		if (notesBuff != null) {
			msgNew.append(" Notes = " + notesBuff.toString() + ",");
		}

		list.add(getValuePair("newValue", msgNew.toString(), "NewValue"));
		return list;
	}

    /**
     * This method is to create the library object for audit data
     * @param auditData
     * @param actionType
     * @return List<ValuePair>()
     */
    public static List<ValuePair> convertToLibraryAuditDtoDetails(AuditData auditData, String actionType, List<NoteDto> notes) {
        final List<ValuePair> list = new ArrayList<>();
        StringBuffer msgNew = new StringBuffer();
        StringBuffer notesBuff = new StringBuffer();
        // The audited entity must be a library prep.
        final RdxLibraryprep rdxLibraryprep = (RdxLibraryprep) auditData.getEntity();
        if (auditData.getUserLoginId() != null) {
            list.add(getValuePair("user", auditData.getUserLoginId(), "User"));
        }
        list.add(getValuePair("dataObjectName", "Library", "Data Object Name"));
        list.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        if (auditData.getRevisionDate() != null) {
            // This timestamp uses Date's default toString form, unlike the other audit helpers,
            // which use DateFormater.
            list.add(getValuePair("timeStamp", auditData.getRevisionDate().toString(), "TimeStamp")); 
        }

        list.add(getValuePair("libraryId", rdxLibraryprep.getId().toString(), "LibraryId"));
        if (auditData.getReason() != null) {
            list.add(getValuePair("reasonChange", auditData.getReason(), "Reason Change"));
        }
       
        final Set<RdxLibrary> rdxLibrarys = rdxLibraryprep.getRdxLibraries();

        // Each field lists the values of all libraries, separated by spaces in set order. For
        // example, two libraries L1 and L2 give "Library Name =  L1 L2".
        msgNew.append("Library last updated date = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + DateFormater.formatDate_yyyy_MM_dd(rdxLibrary.getUpdatedOn()));
        }
        msgNew.append(", Library Name = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryName());
        }
        msgNew.append(", Library Type = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryType());
        }
        msgNew.append(", LibraryKitBarcode = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryKitBarcode());
        }

        // The prep must have a specimen, because its id and extraction kit are read without a
        // check.
        msgNew.append(", SpecimenId = " + rdxLibraryprep.getRdxSpecimen().getSpecimenId());
        msgNew.append(", FfpePrepKitBarcode = " + rdxLibraryprep.getRdxSpecimen().getExtractionKit());
        msgNew.append(", LibraryPrepType = " + rdxLibraryprep.getLibraryPrepType());

        // Adds the prep type once more for each library.
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getRdxLibraryprep().getLibraryPrepType());

        }
        for (final NoteDto dto : notes) {
            notesBuff.append(dto.getMessage());
        }
        if (notesBuff != null) {
            msgNew.append("Notes " + notesBuff.toString());
        }
        list.add(getValuePair("newValue", msgNew.toString(), "New Value (s)"));
        return list;
    }
    /**
     * This method is to create the plan run object for audit data
     * @param auditData
     * @param actionType
     * @return List<ValuePair>
     */
    public static List<ValuePair> convertToPlanRunAuditDtoDetails(AuditData auditData, String actionType,
            List<NoteDto> notes) {
        final List<ValuePair> list = new ArrayList<>();

        StringBuffer msgNew = new StringBuffer();
        StringBuffer notesBuff = new StringBuffer();
        // The audited entity must be an experiment. Its id fills both the experimentId and the id
        // entry.
        final RdxExperiment rdxExperiment = (RdxExperiment) auditData.getEntity();
        list.add(getValuePair("dataObjectName", "Plan Run", "Data Object Name"));
        list.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        list.add(getValuePair("experimentId", rdxExperiment.getId().toString(), "ExperimentId"));
        list.add(getValuePair("id", rdxExperiment.getId().toString(), "Id"));
        if (StringUtils.isNotBlank(auditData.getReason())) {
            list.add(getValuePair("reasonChange", auditData.getReason(), "ReasonChange"));
        }
        
        // After the last-updated date, only fields that are set are appended, each written as
        // "Label  = value,".
        msgNew.append("Experiment last updated date =" + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getUpdatedDate()));
        if (rdxExperiment.getExpDir() != null) {
            msgNew.append(" Experiment Directory  = " + rdxExperiment.getExpDir() + ",");
        }
        if (rdxExperiment.getDisplayName() != null) {
            msgNew.append(" Experiment Name  = " + rdxExperiment.getDisplayName() + ",");
        }
        if (rdxExperiment.getPgmName() != null) {
            msgNew.append(" Pgm Name  = " + rdxExperiment.getPgmName() + ",");
        }
        if (rdxExperiment.getPlanShortId() != null) {
            msgNew.append(" Plan Short Id  = " + rdxExperiment.getPlanShortId() + ",");
        }
        if (rdxExperiment.getPlanStatus() != null) {
            msgNew.append(" Plan Status  = " + rdxExperiment.getPlanStatus() + ",");
        }
        if (rdxExperiment.getPgmStatus() != null) {
            msgNew.append(" Pgm Status  = " + rdxExperiment.getPgmStatus() + ",");
        }
        if (rdxExperiment.getOneTouchStartTime() != null) {
            msgNew.append(
                    " One Touch Start Time  = " + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getOneTouchStartTime()) + ",");
        }
        if (rdxExperiment.getOneTouchEndTime() != null) {
            msgNew.append(
                    " One Touch End Time  = " + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getOneTouchEndTime()) + ",");
        }
        if (StringUtils.isNotBlank(rdxExperiment.getAnalysisStatus())) {
            msgNew.append(" Analysis Status  = " + rdxExperiment.getAnalysisStatus() + ",");
        }
        if (rdxExperiment.getFlows() != null) {
            msgNew.append(" Flows  = " + rdxExperiment.getFlows() + ",");
        }

        msgNew.append(" Plan Executed Status  = " + rdxExperiment.isPlanExecuted() + ",");
        
        for (final NoteDto dto : notes) {
            notesBuff.append(dto.getMessage());

        }
        if (notesBuff != null) {
            msgNew.append(" Notes = " + notesBuff.toString() + ",");
        }
        list.add(getValuePair("newValue", msgNew.toString(), "NewValue"));
        return list;
    }
    /**
     * This method is to get the difference between the old audit entity and
     * current audit entity
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getSpecimenAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list){
      
        RdxSpecimen sampleCur=(RdxSpecimen)auditCur.getEntity();
        RdxSpecimen samplePrev=(RdxSpecimen)auditPrev.getEntity();
        StringBuffer msgNew = new StringBuffer();
        StringBuffer msgOld = new StringBuffer();

        // The scalar checks form an else-if chain, so only the first differing field is reported.
        // If both patient id and gender changed, only the patient id appears. These fields must be
        // non-null on the current revision.
        if(!sampleCur.getPatientId().equalsIgnoreCase(samplePrev.getPatientId())){
            msgOld.append(" PatientId = " + samplePrev.getPatientId());
            msgNew.append(" PatientId = " + sampleCur.getPatientId());
        }else if (!sampleCur.getOrderingPhysician().equalsIgnoreCase(samplePrev.getOrderingPhysician())) {
            msgOld.append(" OrderingPhysician = " + samplePrev.getOrderingPhysician());
            msgNew.append(" OrderingPhysician = " + sampleCur.getOrderingPhysician());
        } else if (!sampleCur.getSpecimenSource().equalsIgnoreCase(samplePrev.getSpecimenSource())) {
            msgOld.append(" SpecimenSource = " + samplePrev.getSpecimenSource());
            msgNew.append(" SpecimenSource =" + sampleCur.getSpecimenSource());
        } else if (!sampleCur.getGender().equalsIgnoreCase(samplePrev.getGender())) {
            msgOld.append(" Gender = " + samplePrev.getGender());
            msgNew.append(" Gender =" + sampleCur.getGender());
        } else if (sampleCur.getCollectionDate().compareTo(samplePrev.getCollectionDate()) != 0) {
            msgOld.append(" CollectionDate = "+ DateFormater.formatDate_yyyy_MM_dd(samplePrev.getCollectionDate()));
            msgNew.append(" CollectionDate ="+DateFormater.formatDate_yyyy_MM_dd(sampleCur.getCollectionDate()));
        } else if (!sampleCur.getReferenceInterval().equalsIgnoreCase(samplePrev.getReferenceInterval())) {
            msgOld.append(" ReferenceInterval = " + samplePrev.getReferenceInterval());
            msgNew.append(" ReferenceInterval =" + sampleCur.getReferenceInterval());
        } 
        // The reason is appended to both sides only when the previous revision had a reason; the
        // new side uses the current revision's reason.
        if(!StringUtils.isEmpty(auditPrev.getReason())){
            msgOld.append(" Reason For Change = "+auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }
        
        final Set<RdxSpecimenCustomAttributeValues> rdxSpecimencustomvaluesListCurr=sampleCur.getRdxSpecimenCustomAttributeValueses();
        final Set<RdxSpecimenCustomAttributeValues> rdxSpecimencustomvaluesListPrev=samplePrev.getRdxSpecimenCustomAttributeValueses();
        // removeAll edits the current entity's own set, leaving only custom values not equal to
        // any previous value. Those are listed as new.
        rdxSpecimencustomvaluesListCurr.removeAll(rdxSpecimencustomvaluesListPrev);
        for(final RdxSpecimenCustomAttributeValues rdxSamplecustomvalues:rdxSpecimencustomvaluesListCurr){
                
            msgNew.append(" " + rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName() +" = "+ rdxSamplecustomvalues.getValue());
               
        }
        // The old side lists every previous custom value, not only the changed ones.
        for(final RdxSpecimenCustomAttributeValues rdxSamplecustomvalues:rdxSpecimencustomvaluesListPrev){
           
            msgOld.append(" " + rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName() + " = "+ rdxSamplecustomvalues.getValue());
            
          }
        final Set<RdxLibraryprep> rdxLibraryprepListCurr=sampleCur.getRdxLibrarypreps();
        Set <String> libraryCurr = new HashSet<>();
        final Set <String> libraryPrev = new HashSet<>();
        for (final RdxLibraryprep rdxLibraryprep:rdxLibraryprepListCurr) {
            final Set<RdxLibrary> rdxLibraryListCurr=rdxLibraryprep.getRdxLibraries();
            for(final RdxLibrary rdxLibrary:rdxLibraryListCurr){
                libraryCurr.add(rdxLibrary.getLibraryName());
            }
        }
        final Set<RdxLibraryprep> rdxLibraryprepListPrev=samplePrev.getRdxLibrarypreps();
        for (final RdxLibraryprep rdxLibraryprep:rdxLibraryprepListPrev) {
            final Set<RdxLibrary> libraryPrevs=rdxLibraryprep.getRdxLibraries();
            for(final RdxLibrary rdxLibrary:libraryPrevs){
                libraryPrev.add(rdxLibrary.getLibraryName());
            }
        }
        // Keeps the library names that appear only in the current revision.
        libraryCurr.removeAll(libraryPrev);
        for(String libraryname:libraryCurr){
            msgNew.append("LibraryName = " +libraryname.toString());
        }
        // Old library names are listed only when at least one new name appeared.
        if(!(libraryCurr.isEmpty())){
            for(String libraryname:libraryPrev){
                msgOld.append("LibraryName = " +libraryname.toString());
            }
        }
        // The old text is added as a new entry.
        if(StringUtils.isNotBlank(msgOld.toString())){
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        if(StringUtils.isNotBlank(msgNew.toString())){
            // The new text replaces the value of the existing "newValue" entry; if the list holds
            // none, nothing is added.
            list=replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }

    /**
     * This method is to get difference between the old version of library audit entity
     * and current library audit entity
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getLibraryAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list) {

        final RdxLibraryprep sampleCur = (RdxLibraryprep) auditCur.getEntity();
        final RdxLibraryprep samplePrev = (RdxLibraryprep) auditPrev.getEntity();
        final StringBuffer msgNew = new StringBuffer();
        final StringBuffer msgOld = new StringBuffer();
        StringBuffer libNameCur = new StringBuffer();
        StringBuffer libNameprev = new StringBuffer();
        StringBuffer libTypeCur = new StringBuffer();
        StringBuffer libTypeprev = new StringBuffer();
        StringBuffer libKitBarCodeCur = new StringBuffer();
        StringBuffer libKitBarCodePrev = new StringBuffer();
        Set<RdxLibrary> rdxLibrarys = sampleCur.getRdxLibraries();
        // Builds space-joined name, type and barcode strings for each revision. Comparing whole
        // strings means a different iteration order of the same libraries also counts as a change.
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            libNameCur.append(" " + rdxLibrary.getLibraryName());
            libTypeCur.append(" " + rdxLibrary.getLibraryType());
            libKitBarCodeCur.append(" " + rdxLibrary.getLibraryKitBarcode());
        }
        rdxLibrarys = samplePrev.getRdxLibraries();
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            libNameprev.append(" " + rdxLibrary.getLibraryName());
            libTypeprev.append(" " + rdxLibrary.getLibraryType());
            libKitBarCodePrev.append(" " + rdxLibrary.getLibraryKitBarcode());
        }
        // Reports only the first difference among name, type, kit barcode and prep type. The
        // extraction kit is checked only when all four match.
        if (!libNameCur.toString().equalsIgnoreCase(libNameprev.toString())) {
            msgOld.append(" Library Name = " + libNameprev.toString());
            msgNew.append(" Library Name = " + libNameCur);
        } else if (!libTypeCur.toString().equalsIgnoreCase(libTypeprev.toString())) {
            msgOld.append(" Library Type = " + libTypeprev);
            msgNew.append(" Library Type = " + libTypeCur);
        } else if (!libKitBarCodeCur.toString().equalsIgnoreCase(libKitBarCodePrev.toString())) {
            msgOld.append(" Library Kit Barcode = " + libKitBarCodePrev);
            msgNew.append(" Library Kit Barcode = " + libKitBarCodeCur);
        } else if (!sampleCur.getLibraryPrepType().equalsIgnoreCase(samplePrev.getLibraryPrepType())) {
            msgOld.append(" Library Prep Type = " + samplePrev.getLibraryPrepType());
            msgNew.append(" Library Prep Type = " + sampleCur.getLibraryPrepType());
        } else {
            // Compared only when the current revision has a specimen and kit; the previous
            // revision must then have a specimen too.
            if (sampleCur.getRdxSpecimen() != null && sampleCur.getRdxSpecimen().getExtractionKit() != null) {
                if (!sampleCur.getRdxSpecimen().getExtractionKit().equalsIgnoreCase(samplePrev.getRdxSpecimen().getExtractionKit())) {
                    msgOld.append(" FfpePrepKit Barcode = " + samplePrev.getRdxSpecimen().getExtractionKit());
                    msgNew.append(" FfpePrepKit Barcode = " + sampleCur.getRdxSpecimen().getExtractionKit());
                }
            }
        }
        if(!StringUtils.isEmpty(auditPrev.getReason())){
            msgOld.append(" Reason For Change = "+auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }
        if (StringUtils.isNotBlank(msgOld.toString())) {
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        if (StringUtils.isNotBlank(msgNew.toString())) {
            list = replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }
    
    /**
     * This method is to return the difference between the old and current
     * experiment audit entity version
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getExperimentAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list) {

        final RdxExperiment experimentCur = (RdxExperiment) auditCur.getEntity();
        final RdxExperiment experimentPrev = (RdxExperiment) auditPrev.getEntity();
        final StringBuffer msgNew = new StringBuffer();
        final StringBuffer msgOld = new StringBuffer();

        // Plan name and short id are always added. Their keys carry " = " inside the key text.
        list.add(getValuePair("planName = ", experimentCur.getDisplayName(), "Plan Name"));
        list.add(getValuePair("planShortId = ", experimentCur.getPlanShortId(), "Plan Short Id"));
        // Reports only the first difference among PGM status, OneTouch status, library key and
        // analysis status; these must be non-null on the current revision.
        if (!experimentCur.getPgmStatus().equalsIgnoreCase(experimentPrev.getPgmStatus())) {
            msgOld.append(" Pgm Status  = " + experimentPrev.getPgmStatus());
            msgNew.append(" Pgm Status  = " + experimentCur.getPgmStatus());

        } else if (!experimentCur.getOneTouchStatus().equalsIgnoreCase(experimentPrev.getOneTouchStatus())) {
            msgOld.append(" One Touch Status  = " + experimentPrev.getOneTouchStatus());
            msgNew.append(" One Touch Status  = " + experimentCur.getOneTouchStatus());
        } else if (!experimentCur.getLibraryKey().equalsIgnoreCase(experimentPrev.getLibraryKey())) {

            msgOld.append(" Library Key  = " + experimentPrev.getLibraryKey());
            msgNew.append(" Library Key  = " + experimentCur.getLibraryKey());
        } else if (!experimentCur.getAnalysisStatus().equalsIgnoreCase(experimentPrev.getAnalysisStatus())) {

            msgOld.append(" Analysis Status  = " + experimentPrev.getAnalysisStatus());
            msgNew.append(" Analysis Status  = " + experimentCur.getAnalysisStatus());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgOld.append(" Reason For Change = " + auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }

        if (StringUtils.isNotBlank(msgOld.toString())) {
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        if (StringUtils.isNotBlank(msgNew.toString())) {
            list = replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }
  /**
   * This method is used to replace the old values with the new values
   * @param list
   * @param repValues
   * @return List<ValuePair>
   */
    public static List<ValuePair> replaceValues (List<ValuePair> list,ValuePair repValues){
        
        // Updates the first entry whose key matches, in place, and returns the same list. With no
        // match the list is unchanged. Every entry key must be non-null.
        for (ValuePair valuePair:list) {
            
            if(valuePair.getKey().equals(repValues.getKey())){
                valuePair.setValue(repValues.getValue());
                break;
            }
        } 
        return list;
    }
  
    /**
     * This method use to convert Rig to instrumentviewdto
     * @param rdxRig
     * @param months
     * @return InstrumentViewDto InstrumentViewDto
     */
    public static InstrumentViewDto convertToInstrumentViewDto(final RdxRig rdxRig, Integer months) {
        InstrumentViewDto instrumentViewDto = new InstrumentViewDto();
        instrumentViewDto.setInstrumentName(rdxRig.getName());
        instrumentViewDto.setState(rdxRig.getState());
        instrumentViewDto.setStatus(rdxRig.getStatus());
        instrumentViewDto.setSerial(rdxRig.getSerial());
        // The clean fields start as null and are filled below depending on the rig type.
        instrumentViewDto.setCloriteClean(null);
        instrumentViewDto.setWaterClean(null);
        instrumentViewDto.setLastClean(null);
        String rigType = rdxRig.getRdxRigTypes().getDisplayValue(); 
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        instrumentViewDto.setInstrumentType(rigType);
        // PGM rigs show chlorite clean, water clean and last connection. Every other rig type
        // shows its water clean date as the single last-clean value.
        if ("PGM".equalsIgnoreCase(rigType)) {
            if(rdxRig.getLastChlorideCleanDate() != null) {
                instrumentViewDto.setCloriteClean(dateFormat.format(rdxRig.getLastChlorideCleanDate()));
            }
            if(rdxRig.getLastWaterCleanDate() != null) {
                instrumentViewDto.setWaterClean(dateFormat.format(rdxRig.getLastWaterCleanDate()));
            }
            if(rdxRig.getLastConnectedDate() != null) {
                instrumentViewDto.setLastUpdate(dateFormat.format(rdxRig.getLastConnectedDate()));
            }
        }else{
            if(rdxRig.getLastWaterCleanDate() != null) {
                instrumentViewDto.setLastClean(dateFormat.format(rdxRig.getLastWaterCleanDate()));
            }
        }
        
        // For a verified rig, the PQ due date is the last verification date plus the given number
        // of months, e.g. a verification in March with months = 6 is due in September at the same
        // day and time.
        if(rdxRig.isVerificationStatus()) {
            instrumentViewDto.setPqStatus(rdxRig.isVerificationStatus());
            final Calendar cal = Calendar.getInstance();
            try {
                // The date is turned into text and parsed back with the minute pattern. A null
                // date or text that does not parse falls into the catch and shows "Due Now".
                String lastVerifyDate = rdxRig.getLastVerificationDate().toString();
                if (lastVerifyDate.isEmpty()) {
                    instrumentViewDto.setPqDue("Due Now");
                } else {
                    cal.setTime(dateFormat.parse(lastVerifyDate));
                    cal.add(Calendar.MONTH, months);
                    instrumentViewDto.setPqDue(dateFormat.format(cal.getTime()));
                }   
            }
            catch(Exception e){
                LOGGER.debug("RIG VerificationStatus", e);
                instrumentViewDto.setPqDue("Due Now");
            }
        } else {
            instrumentViewDto.setPqStatus(rdxRig.isVerificationStatus());
            instrumentViewDto.setPqDue("Due Now");
        }
        
        final List<String> instrumentAlarams = new ArrayList<String>();
        try {
            if(null != rdxRig.getAlarms()){
                Gson gson = new Gson();
                // The alarms column holds a JSON object. Only its values are kept, and a malformed
                // column is logged at debug level, leaving the list empty.
                Map<String, String> objAlarms = gson.fromJson(rdxRig.getAlarms(), HashMap.class);
                if (objAlarms != null) {
                    for(Map.Entry<String, String> entry : objAlarms.entrySet()) { 
                        instrumentAlarams.add(entry.getValue());
                    }
                }  
            }
        } catch (Exception e) {
            LOGGER.debug("convertToInstrumentViewDto alarms current json format is not correct", e);
        }
        instrumentViewDto.setInstrumentAlarms(instrumentAlarams);
        return instrumentViewDto;
    }

    public static InstrumentPlanRun convertToInstrumentPlanRun(RdxExperiment rdxExperiment) {

        // The sample name stays empty and is sent as the displayed name.
        String sampleName = "";
        Integer sampleCount = 0;

        InstrumentPlanRun planRun = new InstrumentPlanRun();
        InstrumentObject instrumentObject = new InstrumentObject();

        List<InstrumentExperiment> experimenList = new ArrayList<InstrumentExperiment>();
        InstrumentExperiment instrumentExperiment = new InstrumentExperiment();
        instrumentExperiment.setExpId(rdxExperiment.getId());

        Set<RdxExperimentLibraryprep> libraryprepList = rdxExperiment.getRdxExperimentLibrarypreps();
        // The sample count is the total number of libraries across all library preps of the run.
        for (RdxExperimentLibraryprep rdxExperimentLibraryprep : libraryprepList) {
            if (rdxExperimentLibraryprep.getRdxLibraryprep() != null) {
                Set<RdxLibrary> libraryList = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
                sampleCount = sampleCount + libraryList.size();
            }
        }

        instrumentObject.setSampleCount(sampleCount);
        instrumentObject.setSampledisplayedname(sampleName);

        // Missing statuses default to "Not Started" for OneTouch and to an empty PGM status.
        if (rdxExperiment.getOneTouchStatus() != null) {
            instrumentExperiment.setOneTouchStatus(rdxExperiment.getOneTouchStatus());
        } else {
            instrumentExperiment.setOneTouchStatus("Not Started");
        }

        if (rdxExperiment.getPgmStatus() != null) {
            instrumentExperiment.setPGMStatus(rdxExperiment.getPgmStatus());
        } else {
            instrumentExperiment.setPGMStatus("");
        }
        // The OneTouch QC status is always sent as "Failed".
        instrumentExperiment.setOneTouchQCStatus("Failed");
        experimenList.add(instrumentExperiment);
        instrumentObject.setExperiment(experimenList);
        String createdDate = DateFormater.formatIntrumentDate(rdxExperiment.getCreatedDate());
        instrumentObject.setDate(createdDate);
        instrumentObject.setExpId(rdxExperiment.getId());

        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        if (rdxAssay != null) {
            if (rdxAssay.getRdxKitinfoByChipkitId() != null && rdxAssay.getRdxKitinfoByChipkitId().getName() != null) {
                instrumentObject.setChiptype(rdxAssay.getRdxKitinfoByChipkitId().getName());
            }

            // Having a named barcoding kit marks the run as barcoded.
            if (rdxAssay.getRdxKitinfoByBarcodingkitId() != null && rdxAssay.getRdxKitinfoByBarcodingkitId().getName()
                    != null) {
                instrumentObject.setBarcodeid(rdxAssay.getRdxKitinfoByBarcodingkitId().getName());
                instrumentObject.setBarcodedRun(true);
            }

            if (rdxAssay.getAssayDisplayedName() != null) {
                instrumentObject.setExternalName(rdxAssay.getAssayDisplayedName());
            }

            if (rdxAssay.getFlows() != null) {
                instrumentObject.setFlows(rdxAssay.getFlows());
            }

            if (rdxAssay.getLibrary() != null) {
                instrumentObject.setLibrary(rdxAssay.getLibrary());
            }

            if (rdxAssay.getRdxAssay() != null && rdxAssay.getRdxAssay().getAssayName() != null) {
                instrumentObject.setParentTemplateName(rdxAssay.getRdxAssay().getAssayName());
            }

            if (rdxAssay.getRdxKitinfoBySequencingkitId() != null) {
                if (rdxAssay.getRdxKitinfoBySequencingkitId().getName() != null) {
                    instrumentObject.setSequencekitname(rdxAssay.getRdxKitinfoBySequencingkitId().getName());
                    instrumentObject.setSequencingkit(rdxAssay.getRdxKitinfoBySequencingkitId().getName());
                }
                
                if (rdxAssay.getRdxKitinfoBySequencingkitId().getUniqueName() != null) {
                    instrumentObject.setKit_unique_name(rdxAssay.getRdxKitinfoBySequencingkitId().getUniqueName());
                }
                
                if(rdxAssay.getRdxKitinfoBySequencingkitId().getId() != null) {
                    instrumentObject.setSequencingkitId(rdxAssay.getRdxKitinfoBySequencingkitId().getId().toString());
                }

                if (rdxAssay.getRdxKitinfoBySequencingkitId().getKitRepresentativeName() != null) {
                    instrumentObject.setKitRepresentativeName(rdxAssay.getRdxKitinfoBySequencingkitId()
                            .getKitRepresentativeName());
                }
            }

            if (rdxAssay.getRdxTemplateTypes() != null && rdxAssay.getRdxTemplateTypes().getValue() != null) {
                instrumentObject.setTemplatetype(rdxAssay.getRdxTemplateTypes().getValue());
            }

            if (rdxAssay.getRdxKitinfoByTemplatekitId() != null) {
                if (rdxAssay.getRdxKitinfoByTemplatekitId().getName() != null) {
                    instrumentObject.setTemplatingkitname(rdxAssay.getRdxKitinfoByTemplatekitId().getName());
                }

                if (rdxAssay.getRdxKitinfoByTemplatekitId().getKitRepresentativeName() != null) {
                    instrumentObject.setTemplatingkitRepresentativeName(rdxAssay.getRdxKitinfoByTemplatekitId()
                            .getKitRepresentativeName());
                }
            }
        }

        // The templating size is copied only when the assay defines one.
        if (rdxAssay.getTemplatingSize() != null) {
            instrumentObject.setTemplatingSize(rdxAssay.getTemplatingSize());
        }

        instrumentObject.setIsreverserun(rdxExperiment.isIsReverseRun());

        if (rdxExperiment.getPlanName() != null) {
            instrumentObject.setPlanname(rdxExperiment.getPlanName());
            instrumentObject.setPlanDisplayedName(rdxExperiment.getPlanName());
        }

        if (rdxExperiment.getPlanShortId() != null) {
            instrumentObject.setPlanShortId(rdxExperiment.getPlanShortId());
        }

        Set<RdxExperimentkit> rdxExperimentKit = rdxExperiment.getRdxExperimentkits();

        String templekitbarcode = null;

        // only the first kit of the experiment is inspected
        Iterator<RdxExperimentkit> iterator = rdxExperimentKit.iterator();
        if (iterator.hasNext()) {
            RdxExperimentkit experimentkit = iterator.next();
            if (DxConstants.KIT_INFO.TEMPLATING_KIT.getValue().equalsIgnoreCase(experimentkit
                    .getRdxAllowedKitTypes().getValue())) {
                // The barcode is taken only when that first kit is a templating kit; otherwise no
                // template-prep barcode is sent.
                templekitbarcode = experimentkit.getBarcode();
            }
        }

        if (templekitbarcode != null) {
            instrumentObject.setTemplatePrepKitBarcode(templekitbarcode);
        }

        if (rdxExperiment.getTubeLabel() != null) {
            instrumentObject.setTubelabel(rdxExperiment.getTubeLabel());
        }

        instrumentObject.setUseprebeadfind(rdxExperiment.isUsePreBeadfind());

        // The templating instrument is the display name of the template kit's instrument type, or
        // empty.
        String instrumentName = getInstrumentName(rdxExperiment);
        instrumentObject.setTemplatingIns(instrumentName);
        List<InstrumentObject> objects = new ArrayList<InstrumentObject>();
        objects.add(instrumentObject);

        planRun.setObjects(objects);

        return planRun;
    }

    /**
     * Returns an empty string when the assay has no template kit or the kit has no instrument
     * type.
     */
    private static String getInstrumentName(RdxExperiment rdxExperiment) {

        String instrument = "";

        RdxKitinfo rdxKitinfo = rdxExperiment.getRdxAssay().getRdxKitinfoByTemplatekitId();
        if (rdxKitinfo != null && rdxKitinfo.getRdxAllowedInstrumentTypes() != null) {
            RdxAllowedInstrumentTypes instrumentType = rdxKitinfo.getRdxAllowedInstrumentTypes();
            instrument = instrumentType.getDisplayValue();
        }
        return instrument;
    }

    public static void populateRdxRig(RdxRig rdxRigs, RigDtoPost rigDto) throws ParseException {

        // Partial update: each rig field is overwritten only when the DTO supplies it.
        Gson gson = new Gson();

        if (rigDto.getAlarms() != null) {
            // Alarms are stored as Gson JSON text; convertToRigDto and convertToInstrumentViewDto
            // parse them back.
            rdxRigs.setAlarms(gson.toJson(rigDto.getAlarms()));
        }

        if (rigDto.getComments() != null) {
            rdxRigs.setComments(rigDto.getComments());
        }

        if (rigDto.getFtppassword() != null) {
            rdxRigs.setFtppassword(rigDto.getFtppassword());
        }

        if (rigDto.getFtprootdir() != null) {
            rdxRigs.setFtprootdir(rigDto.getFtprootdir());
        }

        if (rigDto.getFtpserver() != null) {
            rdxRigs.setFtpserver(rigDto.getFtpserver());
        }

        if (rigDto.getFtpusername() != null) {
            rdxRigs.setFtpusername(rigDto.getFtpusername());
        }

        // The rig type chooses the date pattern for parsing. It comes from the DTO, or from the
        // stored rig when the DTO has none.
        String rigType = null;
        if (rigDto.getRigType() != null) {
            rigType = rigDto.getRigType();
        } else {
            rigType = rdxRigs.getRdxRigTypes().getValue();
        }

        if (rigDto.getLastChlorideCleanDate() != null) {
            rdxRigs.setLastChlorideCleanDate(
                    DateFormater.parseIntrumentDate(rigDto.getLastChlorideCleanDate(), rigType));
        }

        if (rigDto.getLastConnectedDate() != null) {
            rdxRigs.setLastConnectedDate(DateFormater.parseIntrumentDate(rigDto.getLastConnectedDate(), rigType));
        } else {
            // With no connection date in the DTO, the current time is stored, so every update
            // counts as contact with the rig.
            rdxRigs.setLastConnectedDate(new Date());
        }

        if (rigDto.getLastExperimentDate() != null) {
            rdxRigs.setLastExperimentDate(DateFormater.parseIntrumentDate(rigDto.getLastExperimentDate(), rigType));
        }

        if (rigDto.getLastInitDate() != null) {
            rdxRigs.setLastInitDate(DateFormater.parseIntrumentDate(rigDto.getLastInitDate(), rigType));
        }


        if (rigDto.getLastVerificationDate() != null) {
            rdxRigs.setLastVerificationDate(DateFormater.parseIntrumentDate(rigDto.getLastVerificationDate(),
                    rigType));
        }

        if (rigDto.getLastWaterCleanDate() != null) {
            rdxRigs.setLastWaterCleanDate(DateFormater.parseIntrumentDate(rigDto.getLastWaterCleanDate(), rigType));
        }

        if (rigDto.getLocation() != null) {
            rdxRigs.setRdxLocation(convertToRdxLocation(rigDto.getLocation()));
        }

        if (rigDto.getSerial() != null) {
            rdxRigs.setSerial(rigDto.getSerial());
        }

        if (rigDto.getState() != null) {
            rdxRigs.setState(rigDto.getState());
        }

        if (rigDto.getStatus() != null) {
            rdxRigs.setStatus(rigDto.getStatus());
        }

        if (rigDto.getVerificationStatus() != null) {
            rdxRigs.setVerificationStatus(rigDto.getVerificationStatus());
        }

        if (rigDto.getVersion() != null) {
            // The version map is stored as JSON text and parsed back in convertToRigDto.
            rdxRigs.setVersion(gson.toJson(rigDto.getVersion()));
        }

        if (rigDto.getUpdatehome() != null) {
            rdxRigs.setUpdatehome(rigDto.getUpdatehome());
        }

        // Generating a key sets the update directory for PGM and OT rigs; other types keep theirs.
        // The REST API key is the rig name followed by an unsigned 64-bit SecureRandom value, e.g.
        // "PGM01" + "9876543210123456789", and the stored user name is cleared.
        if (rigDto.isGenKey()) {
            if (DxConstants.RigType.PGM.getValue().equals(rigDto.getRigType())) {
                rdxRigs.setUpdatehome("/results/pgmupdates");
            } else if (DxConstants.RigType.OT.getValue().equals(rigDto.getRigType())) {
                rdxRigs.setUpdatehome("/results/otupdates");
            }

            String restApiKey = rigDto.getName() + Long.toUnsignedString(new SecureRandom().nextLong());
            rdxRigs.setRestApiKey(restApiKey);
            rdxRigs.setUserName("");
        }
    }

    /**
     * Copies comments, name and id into a location entity.
     */
    public static RdxLocation convertToRdxLocation(RigLocationDto locationDto) {
        RdxLocation rdxLocation = new RdxLocation();
        rdxLocation.setComments(locationDto.getComments());
        rdxLocation.setName(locationDto.getName());
        rdxLocation.setId(locationDto.getId());
        return rdxLocation;
    }

    public static RigDto convertToRigDto(RdxRig rdxRig) {

        RigDto rigDto = new RigDto();
        Gson gson = new Gson();

        // The same empty map instance stands in for missing alarms, available versions and
        // version, so changing one of them changes the others.
        Map<String, String> map = new HashMap<String, String>();

        // Null or empty alarm text gives the empty map rather than null.
        if ((rdxRig.getAlarms() != null) && !("".equals(rdxRig.getAlarms()))) {
            rigDto.setAlarms(gson.fromJson(rdxRig.getAlarms(), HashMap.class));
        } else {
            rigDto.setAlarms(map);
        }

        if (rdxRig.getRdxRigTypes().getAvailableversion() != null) {
            rigDto.setAvailableversion(gson.fromJson(rdxRig.getRdxRigTypes().getAvailableversion(), HashMap.class));
        } else {
            rigDto.setAvailableversion(map);
        }

        rigDto.setComments((rdxRig.getComments() != null) ? rdxRig.getComments() : null);
        rigDto.setFtppassword((rdxRig.getFtppassword() != null) ? rdxRig.getFtppassword() : null);
        rigDto.setFtprootdir((rdxRig.getFtprootdir() != null) ? rdxRig.getFtprootdir() : null);
        rigDto.setFtpserver((rdxRig.getFtpserver() != null) ? rdxRig.getFtpserver() : null);
        rigDto.setFtpusername((rdxRig.getFtpusername() != null) ? rdxRig.getFtpusername() : null);

        if (rdxRig.getLastChlorideCleanDate() != null) {
            rigDto.setLastChlorideCleanDate(DateFormater.formatIntrumentDate(rdxRig.getLastChlorideCleanDate()));
        }
        if (rdxRig.getLastConnectedDate() != null) {
            rigDto.setLastConnectedDate(DateFormater.formatIntrumentDate(rdxRig.getLastConnectedDate()));
        }
        if (rdxRig.getLastExperimentDate() != null) {
            rigDto.setLastExperimentDate(DateFormater.formatIntrumentDate(rdxRig.getLastExperimentDate()));
        }

        if (rdxRig.getLastInitDate() != null) {
            rigDto.setLastInitDate(DateFormater.formatIntrumentDate(rdxRig.getLastInitDate()));
        }

        if (rdxRig.getLastWaterCleanDate() != null) {
            rigDto.setLastWaterCleanDate(DateFormater.formatIntrumentDate(rdxRig.getLastWaterCleanDate()));
        }


        if (rdxRig.getRdxLocation() != null) {
            rigDto.setLocation(convertToRigLocationDto(rdxRig.getRdxLocation()));
        }

        rigDto.setName(rdxRig.getName());
        rigDto.setRestApiKey((rdxRig.getRestApiKey() != null) ? rdxRig.getRestApiKey() : null);
        // The rig type must be present, because its value is read without a check.
        rigDto.setRigType(rdxRig.getRdxRigTypes().getValue());
        rigDto.setSerial((rdxRig.getSerial() != null) ? rdxRig.getSerial() : null);
        rigDto.setState((rdxRig.getState() != null) ? rdxRig.getState() : null);
        rigDto.setStatus((rdxRig.getStatus() != null) ? rdxRig.getStatus() : null);
        rigDto.setUpdatehome((rdxRig.getUpdatehome() != null) ? rdxRig.getUpdatehome() : null);
        rigDto.setVerificationStatus(rdxRig.isVerificationStatus());

        if (rdxRig.getVersion() != null && !("".equals(rdxRig.getVersion()))) {
            rigDto.setVersion(gson.fromJson(rdxRig.getVersion(), HashMap.class));
        } else {
            rigDto.setVersion(map);
        }

        return rigDto;
    }

    /**
     * Copies the location fields, including whether it is the default location.
     */
    public static RigLocationDto convertToRigLocationDto(RdxLocation rdxLocation) {
        RigLocationDto locationDto = new RigLocationDto();
        locationDto.setComments(rdxLocation.getComments());
        locationDto.setName(rdxLocation.getName());
        locationDto.setId(rdxLocation.getId());
        locationDto.setDefaultlocation(rdxLocation.isDefaultlocation());
        return locationDto;
    }

    public static List<InstrumentAuditDto> convertToInstrumentAuditDto(List<RdxInstrumentaudit> entityList) {

        List<InstrumentAuditDto> auditableObjectDtos = new ArrayList<InstrumentAuditDto>();

        for (RdxInstrumentaudit entity : entityList) {
            InstrumentAuditDto auditableObjectDto = new InstrumentAuditDto();
            auditableObjectDto.setId(entity.getId().toString());
            auditableObjectDto.setName(entity.getName());
            auditableObjectDto.setDetails(entity.getDetails());
            // The entity id must be set. A missing plan short id is shown as an empty string.
            auditableObjectDto.setPlanshortId(entity.getPlanShortId() != null ? entity.getPlanShortId() : "");
            auditableObjectDto.setTimestamp(entity.getTimestamp());
            auditableObjectDtos.add(auditableObjectDto);
        }

        return auditableObjectDtos;
    }

    /**
     * The id is not copied, so saving the result inserts a new audit row.
     */
    public static RdxInstrumentaudit convertToRdxInstrumentAudit(InstrumentAuditDto instrumentAuditDto) {

        RdxInstrumentaudit rxInstrumentaudit = new RdxInstrumentaudit();
        rxInstrumentaudit.setName(instrumentAuditDto.getName());
        rxInstrumentaudit.setDetails(instrumentAuditDto.getDetails());
        rxInstrumentaudit.setPlanShortId(instrumentAuditDto.getPlanshortId() != null ? instrumentAuditDto
                .getPlanshortId() : "");
        rxInstrumentaudit.setTimestamp(instrumentAuditDto.getTimestamp());

        return rxInstrumentaudit;
    }

    public static boolean isThisForChef(RdxExperiment rdxExperiment) {

        // True when the assay's templating kit has an instrument type whose value is "chef",
        // ignoring case.
        RdxKitinfo rdxKitinfo = rdxExperiment.getRdxAssay().getRdxKitinfoByTemplatekitId();

        if (rdxKitinfo != null && rdxKitinfo.getRdxAllowedInstrumentTypes() != null) {
            RdxAllowedInstrumentTypes allowedKitTypes = rdxKitinfo.getRdxAllowedInstrumentTypes();
            if ("chef".equalsIgnoreCase(allowedKitTypes.getValue())) {
                return true;
            }
        }

        return false;
    }

    public static RunViewDto convertToRunViewDto(RdxExperiment rdxExperiment) {

        RunViewDto runViewDto = new RunViewDto();

        runViewDto.setAssayName(rdxExperiment.getRdxAssay().getAssayName());
        runViewDto.setAssayDisplayName(rdxExperiment.getRdxAssay().getAssayDisplayedName());
        runViewDto.setAssayId(rdxExperiment.getRdxAssay().getId());
        runViewDto.setPlanName(rdxExperiment.getPlanName());
        runViewDto.setPlanId(rdxExperiment.getId());

        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        String assayTemplateType = rdxAssay.getRdxTemplateTypes().getValue();

        // Runs on installed PGM or WS templates are flagged as template runs.
        if (DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equalsIgnoreCase(assayTemplateType) || DxConstants
                .TEMPLATE_TYPES.INSTALL_WS.getValue().equalsIgnoreCase(assayTemplateType)) {
            runViewDto.setTemplate(true);
        } else {
            runViewDto.setTemplate(false);
        }

        // OneTouch information is built first and PGM information second; each catches its own
        // failures so one can still be shown when the other fails.
        setOtInformation(rdxExperiment, runViewDto);

        setPGMInformation(rdxExperiment, runViewDto);

        return runViewDto;
    }


    private static void setPGMInformation (RdxExperiment rdxExperiment, RunViewDto runViewDto ){
        PGMDto pgmDto = new PGMDto();

        // The analysis status comes from the results of the first library prep in iteration order.
        if (rdxExperiment.getRdxExperimentLibrarypreps() != null
                && !rdxExperiment.getRdxExperimentLibrarypreps().isEmpty()) {
            RdxResults result = rdxExperiment
                .getRdxExperimentLibrarypreps().iterator().next()
                .getRdxResults();
            if (result != null && result.getStatus() != null) {
                pgmDto.setAnalysisStatus(result.getStatus());
            }
        }

        // The OneTouch section is shown for every template type except installed PGM.
        if (!rdxExperiment.getRdxAssay().getRdxTemplateTypes().getValue().
                equalsIgnoreCase(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue())) {
            runViewDto.setShowOT(true);
        }

        try {


            Gson gson = new Gson();

            // The experiment log is a JSON object with start_time, end_time and operator. A null
            // log gives a null map, which the time helpers accept.
            @SuppressWarnings("unchecked")
            Map<String, String> objLogs = gson.fromJson(rdxExperiment.getLog(), HashMap.class);

            pgmDto.setInstrumentAlarms(null);
            pgmDto.setName(rdxExperiment.getPgmName());
            /*
             * Percentage of completion of PGM:
             *
             * PGM percentage = (No of flows already completed) * 100
             *                  ---------------------------------
             *                       Total no of flows
             */

            // Check first how many total flows are associated with this run
            Float percentagePGM = setPgmFlows(rdxExperiment, pgmDto);


            // To show percentage of a pgm, we are always rounding it off
            // e.g. We we finds that am completed 90.42 %, we will always show it as 90 %
            // Start pgm time stamp against the run.

            pgmDto.setPercentCompleted(percentagePGM.intValue());

            setPgmTime(objLogs, pgmDto);

            // Get the overall status of the instrument
            if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(rdxExperiment.getPgmStatus())) {
                pgmDto.setStatus(rdxExperiment.getPgmStatus());
                runViewDto.setShowPgm(true);
            }

        } catch (Exception e) {
            LOGGER.error("ERROR:", e);
        }
        runViewDto.setPgmDto(pgmDto);
    }

    private static void setOtInformation(RdxExperiment rdxExperiment,
            RunViewDto runViewDto ){
        OTDto otDto = new OTDto();

        // OneTouch start and end times are shown with minute precision.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try{

            if (null!=rdxExperiment.getOneTouchStartTime())
            {
                otDto.setStartTime(dateFormat.format(rdxExperiment
                        .getOneTouchStartTime()));
            }

        }catch (Exception e) {

            LOGGER.error(
                    "Exception occured while formatting OneTouchStartTime:",
                    e);
        }
        try{
            if (null!=rdxExperiment.getOneTouchEndTime())
            {
                otDto.setCompletionTime(dateFormat.format(rdxExperiment
                        .getOneTouchEndTime()));

            }
            if (null!=rdxExperiment.getOneTouchStatus())
            {
                otDto.setStatus(rdxExperiment.getOneTouchStatus());
            }
            if (null!=rdxExperiment.getOneTouchOperator())
            {
                otDto.setUser(rdxExperiment.getOneTouchOperator());
            }


        }catch (Exception e) {
            LOGGER.error("Exception occured while formatting OneTouchEndTime:",
                    e);
        }

        /*
         * One Touch Name
         */

        String OTName = getOTName(rdxExperiment);
        if (OTName != null) {
            otDto.setName(OTName);
        }

        // For Chef runs, the total-processing-time field may hold text starting with "QC Mode"
        // instead of a number. A running or paused run then shows "running : QC Mode…". Completed,
        // reserved or voided runs show 100 percent. Any other text goes to the numeric percentage.
        boolean forChef = isThisForChef(rdxExperiment);
        if (forChef) {
            otDto.setUsedForChef(forChef);
            String chefStatus = rdxExperiment.getOneTouchStatus();
            String hackedValue = rdxExperiment.getOtTotalProcTime();

            if (hackedValue != null) {
                if (hackedValue.indexOf("QC Mode") == 0) {
                    if ("running".equalsIgnoreCase(chefStatus) || "paused".equalsIgnoreCase(chefStatus)) {
                        chefStatus = chefStatus + " : " + hackedValue;
                        otDto.setStatus(chefStatus);
                    } else if ("Completed".equalsIgnoreCase(chefStatus) || "Reserved".equalsIgnoreCase(chefStatus)
                            || "Voided".equalsIgnoreCase(chefStatus)) {
                        otDto.setPercentCompleted(100);
                        otDto.setStatus(chefStatus);
                    }

                } else {
                    setOtPercentage(rdxExperiment, otDto);
                }
            } else {
                otDto.setStatus(chefStatus);
                if ("Completed".equalsIgnoreCase(chefStatus) || "Voided".equalsIgnoreCase(chefStatus)) {
                    otDto.setPercentCompleted(100);
                }
            }
        } else {
            // Non-Chef runs always use the numeric OneTouch percentage.
            otDto.setInstrumentAlarms(null);
            setOtPercentage(rdxExperiment, otDto);
        }

        // Times are shown only when both processing values are numeric; QC-mode text fails to
        // parse and is logged.
        setOtAllTime(rdxExperiment, otDto);
        runViewDto.setOtDto(otDto);
    }

    /**
     * Percentage = completed flows ÷ planned flows × 100. Completed flows come from the experiment
     * and planned flows from the assay, e.g. 150 of 400 gives 37.5.
     */
    private static Float setPgmFlows(RdxExperiment rdxExperiment ,PGMDto pgmDto){
        Float percentagePGM = 0.0f;
        try
        {
            Integer completedFlows = rdxExperiment.getFlows();
            pgmDto.setTotalFlows( rdxExperiment.getRdxAssay().getFlows());

            Float processedTime = 0.0f;

            if (completedFlows != null) {

                // The time and flow count are shown only once the instrument has reported
                // completed flows.
                pgmDto.setShowTime(true);
                pgmDto.setCompletedFlows(completedFlows);
                processedTime = completedFlows.floatValue();
            }

            Float totalTime = new Float(pgmDto.getTotalFlows().intValue());
            Float ranTime = processedTime.floatValue();
            // Zero planned flows leave the percentage at 0. A missing planned-flow value throws,
            // is logged and also yields 0.
            if (totalTime != 0)
            {
                percentagePGM = ((ranTime / totalTime) * 100);
            }
        }catch(Exception e){
            LOGGER.error("ERROR:", e);
        }
        return percentagePGM;
    }
    /**
     * this method sets start ,completion time,operator for pgm
     * @param objLogs
     * @param pgmDto
     */
    private static void setPgmTime(Map<String, String> objLogs, PGMDto pgmDto) {
        // Each of start, end and operator is set only when the log holds a non-empty value.
        String pgmStartDate = getPgmStartTime(objLogs);
        if (pgmStartDate != null) {
            pgmDto.setStartTime(pgmStartDate);
        }

        String pgmEndDate = getPgmEndTime(objLogs);
        if (pgmEndDate != null) {
            pgmDto.setCompletionTime(pgmEndDate);
        }

        String operator = getPgmOperator(objLogs);
        if (operator != null) {
            pgmDto.setUser(operator);
        }
    }
    /**
     * @param objLogs
     * @return String start time of pgm if exist else null
     */
    public static String getPgmStartTime(Map<String, String> objLogs) {
        String pgmStartDate = null;
        //get the start time for PGM
        if (objLogs != null && objLogs.containsKey("start_time") && !(com.taldetec.dx.ionreporter.services.util.ValidationUtils
                .isNullOrEmptyString(objLogs.get("start_time"))))
        {
            pgmStartDate = objLogs.get("start_time");
            //remove seconds
            pgmStartDate = pgmStartDate.substring(0, pgmStartDate.lastIndexOf(":"));
        }
        return pgmStartDate;
    }

    /**
     * @param objLogs
     * @return String end time of pgm if exist else null
     */
    public static String getPgmEndTime(Map<String, String> objLogs){
        String pgmEndDate = null;
        // Same trimming as the start time: the seconds after the last colon are removed.
        if (objLogs != null && objLogs.containsKey("end_time")
                && !(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(objLogs.get("end_time")))) {
            pgmEndDate = objLogs.get("end_time");
            //remove seconds
            pgmEndDate=pgmEndDate.substring(0,pgmEndDate.lastIndexOf(":"));
        }
        return pgmEndDate;
    }

    /**
     * @param objLogs
     * @return String pgm operator if exist
     */
    public static String getPgmOperator(Map<String, String> objLogs){
        String operator = null;
        // Returns the operator only when the log holds a non-empty value, otherwise null.
        if (objLogs != null && objLogs.containsKey("operator")
                && !(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(objLogs.get("operator")))) {
            operator = objLogs.get("operator");
        }
        return operator;
    }

    private static void setOtAllTime(RdxExperiment rdxExperiment,OTDto otDto ){

        if (rdxExperiment.getOtProcTimeLeft() != null
                && rdxExperiment.getOtTotalProcTime() != null) {
            try {

                // Both values are seconds in text form, and completed = total − left. For total
                // 3600 and left 900, completed is 2700 and shows as "00:45:00".
                long timeleft = Long.parseLong(rdxExperiment
                        .getOtProcTimeLeft());
                long totalTime = Long.parseLong(rdxExperiment
                        .getOtTotalProcTime());
                long completedTime = totalTime - timeleft;
                otDto.setTimeLeft(getOtTime(timeleft));
                otDto.setTotalTime(getOtTime(totalTime));
                otDto.setCompletedTime(getOtTime(completedTime));
                otDto.setShowTime(true);
            } catch (Exception e) {
                LOGGER.error("ERROR:", e);
            }
        }
    }

    private static void setOtPercentage(RdxExperiment rdxExperiment, OTDto otDto){

        Float percentage = 0.0f;
        try {
            Float totalTime = Float.parseFloat(rdxExperiment
                    .getOtTotalProcTime());
            Float leftTime = Float.parseFloat(rdxExperiment
                    .getOtProcTimeLeft());

            if (totalTime != 0) {
                // Percentage = (1 − left ÷ total) × 100, truncated to an int, so 900 left of 3600
                // gives 75. A zero total leaves 0. Text that does not parse is logged, and the
                // status stays unset.
                percentage = ((1 - (leftTime / totalTime)) * 100);
            }

            otDto.setPercentCompleted(percentage.intValue());
            otDto.setStatus(rdxExperiment.getOneTouchStatus());
        } catch (Exception e) {
            LOGGER.error("ERROR:", e);
        }
    }
    /**
     *
     * @param seconds
     * @return time in HH:mm:ss format from seconds
     */
    private static String  getOtTime (long seconds)
    {
        String countdownTime = "";

        //timer logic , to see how much time left to give the process to finish
        long hour = java.util.concurrent.TimeUnit.SECONDS.toHours(seconds);
        long minute = TimeUnit.SECONDS.toMinutes(seconds)
                - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds)
                - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        countdownTime = String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second);

        return countdownTime;
    }

    public static AuditesigObjectDto convertToauditLocationtoDto(RdxAuditesigobjects rdxAuditesigobjects) {
        AuditesigObjectDto auditableObjectDto = new AuditesigObjectDto();
        // Both the active and the e-signable flags come from the e-signable column, and a null
        // counts as false.
        auditableObjectDto.setIs_active(Boolean.TRUE.equals(rdxAuditesigobjects.getIsEsignable()));
        auditableObjectDto.setIs_esignable(Boolean.TRUE.equals(rdxAuditesigobjects.getIsEsignable()));
        auditableObjectDto.setId(rdxAuditesigobjects.getId());
        auditableObjectDto.setObjectDescription(rdxAuditesigobjects.getObjectDesc());
        auditableObjectDto.setObjectName(rdxAuditesigobjects.getObjectName());

        return auditableObjectDto;
    }
    /**
     * Builds alarm entries from the audit details of an instrument.
     *
     * @param rdxInstrmentAudit
     * @return list of alarms
     */
    public static List<AlarmsDto> createAlarams(List<InstrumentAuditDto> rdxInstrmentAudit) {

        List<AlarmsDto> instrumentAlarms = new ArrayList<>();
        Gson gson = new Gson();

        try {

            for (InstrumentAuditDto dto : rdxInstrmentAudit) {

                // Each audit detail is a JSON array of change maps. Only entries whose
                // dataobjectid starts with "Alarm" become alarms.
                ArrayList<Map<String, String>> objAlarmList = (ArrayList<Map<String, String>>) gson.fromJson(
                        dto.getDetails(), ArrayList.class);

                for (Map<String, String> objAlarms : objAlarmList) {
                    if (objAlarms.get("dataobjectid").toString().startsWith("Alarm")) {
                        AlarmsDto alarmsDto = new AlarmsDto();

                        // The alarm status is the text after the first six characters, i.e. after
                        // "Alarm" and one separator, e.g. "Alarm:Raised" gives "Raised".
                        if (!objAlarms.get("dataobjectid").toString().substring(6).isEmpty()) {

                            String alarmStatus = objAlarms.get("dataobjectid").toString().substring(6);
                            if ("Raised".equalsIgnoreCase(alarmStatus)) {
                                alarmsDto.setRaisedAlarmFlag(true);
                            }
                            // The value shown is "status : new value", falling back to the old
                            // value when the new one is blank.
                            if (objAlarms.get("newvalue") != null && objAlarms.get("newvalue").trim().length() > 0) {
                                alarmsDto.setValue(alarmStatus + " : " + objAlarms.get("newvalue"));

                            } else {
                                alarmsDto.setValue(alarmStatus + " : " + objAlarms.get("oldvalue"));

                            }
                            instrumentAlarms.add(alarmsDto);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any parse failure stops the loop and returns the alarms collected so far.
            LOGGER.error("ERROR :", e);
        }

        return instrumentAlarms;
    }

    /**
     * Whole doubles become Integer so they print without ".0", e.g. 3.0 gives 3 while 3.5 stays
     * 3.5. Values outside the int range stay Double.
     */
    public static Number roundOfNumber(double num) {
        if (num == (int) num)
            return (int) num;
        return num;
    }
    /**
     * Returns the name of the first OneTouch or Chef rig found in the
     * experiment's first result.
     *
     * @param rdxExperiment
     * @return One Touch Name
     */
    private static String getOTName(RdxExperiment rdxExperiment) {

        Set<RdxResults> resultsSet = rdxExperiment.getRdxResultses();
        if (resultsSet == null || resultsSet.isEmpty()) {
            return null;
        } else {
            // Only the first result's rig results are checked, and the first OneTouch or Chef rig
            // found supplies the name; each rig must have a rig type.
            Set<RdxRigresults> rdxRigresults = resultsSet.iterator().next().getRdxRigresultses();
            for (RdxRigresults rdxRigresultN : rdxRigresults) {
                RdxRig rdxRig = rdxRigresultN.getRdxRig();
                if (rdxRig != null) {
                    RdxRigTypes rdxRigTypes = rdxRig.getRdxRigTypes();
                    String rigType = rdxRigTypes.getValue();
                    if (!DxConstants.ALLOWED_RIG_TYPE.CHEF.getValue().equals(rigType)
                            && !DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rigType)) {
                        continue;
                    } else {

                        return rdxRig.getName();
                    }

                }
            }
        }
        return null;
    }

    public static OneTouchDto covertToOneTouchDto(RdxExperiment rdxExperiment) {

        OneTouchDto oneTouchDto = new OneTouchDto();

        if (null != rdxExperiment.getOneTouchEndTime()) {
            oneTouchDto.setOneTouchEndDate(DateFormater
                    .formatDate_yyyy_MM_dd_HH_mm(rdxExperiment
                            .getOneTouchEndTime()));
        }

        if (null != rdxExperiment.getOneTouchOperator()) {
            oneTouchDto.setOneTouchOperator(rdxExperiment.getOneTouchOperator());
        }
        if (null != rdxExperiment.getOneTouchStartTime()) {
            oneTouchDto.setOneTouchStartDate(DateFormater
                    .formatDate_yyyy_MM_dd_HH_mm(rdxExperiment
                            .getOneTouchStartTime()));
        }

        if (null != rdxExperiment.getPlanName()) {
            oneTouchDto.setPlanRunName(rdxExperiment.getPlanName());
        }

        if (null != rdxExperiment.getAnalysisStatus()) {
            oneTouchDto.setRunStatus(rdxExperiment.getAnalysisStatus());
        }

        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();

        // The results set must be loaded. Every OneTouch or Chef rig of the first result
        // overwrites the instrument name and serial, so the last one wins.
        if (!rdxResultses.isEmpty()) {

            // only the first result is used
            Set<RdxRigresults> rdxRigresultSet = rdxResultses.iterator()
                    .next().getRdxRigresultses();

            for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
                RdxRig rdxRig = rdxRigresultsN.getRdxRig();
                if (rdxRig != null
                        && (DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(
                                rdxRig.getRdxRigTypes().getValue()) || DxConstants.ALLOWED_RIG_TYPE.CHEF
                                .getValue().equals(
                                        rdxRig.getRdxRigTypes().getValue()))) {
                    // Get the serial number and name of One Touch based on RIG
                    oneTouchDto.setInstumentName(rdxRig.getName());
                    oneTouchDto
                            .setInstrumentSerialNumber(rdxRig.getSerial() != null ? rdxRig
                                    .getSerial() : "");
                }
            }
        }

        Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment
                .getRdxExperimentkits();

        // For templating kits, the kit type value is stored as the kit name and the kit details
        // are copied. The last templating kit wins.
        for (RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
            if (rdxExperimentkit.getRdxAllowedKitTypes() != null
                    && DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue()
                    .equals(rdxExperimentkit.getRdxAllowedKitTypes()
                            .getValue())) {

                oneTouchDto.setBarCodeKitName(rdxExperimentkit
                        .getRdxAllowedKitTypes().getValue());

                populateToOneTouchDto(oneTouchDto, rdxExperimentkit);
            }
        }

        /*
         * 'instrumentType' is flag if instrument type is IonChef, set this
         * otherwise set to OneTouch
         */
        if (isThisForChef(rdxExperiment)) {
            oneTouchDto.setInstrumentType("IonChef");
        } else {
            oneTouchDto.setInstrumentType("OneTouch");
        }
        return oneTouchDto;
    }

    public static void populateToOneTouchDto(OneTouchDto oneTouchDto,
            RdxExperimentkit rdxExperimentkit) {

        oneTouchDto.setBarcode(rdxExperimentkit.getBarcode());

        if (rdxExperimentkit.getExpiryDate() != null) {

            // The expiry date is shown as year-month-day, or empty when formatting fails.
            oneTouchDto.setExpirationDate(getExpirateDateString(rdxExperimentkit
                    .getExpiryDate()));
        }

        oneTouchDto.setLotNumber(rdxExperimentkit.getLotNumber());
        oneTouchDto.setPartNumber(rdxExperimentkit.getPartNumber());

    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            JsonObject logJson) throws ParseException {
        // The start_time key must be present. Parsing with the minute pattern ignores any trailing
        // seconds, and the value is then reformatted.
        String startTime = logJson.get("start_time").getAsString();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (startTime != null) {
                pgmDetailDto
                .setPgmStartDate(DateFormater
                        .formatDate_yyyy_MM_dd_HH_mm(dateFormat
                                .parse(startTime)));
            }

            // The end_time key must also be present; only the operator is optional.
            String endTime = logJson.get("end_time").getAsString();
            if (endTime != null) {
                pgmDetailDto
                .setPgmEndDate(DateFormater
                        .formatDate_yyyy_MM_dd_HH_mm(dateFormat
                                .parse(endTime)));
            }

            if (null != logJson.get("operator")) {
                pgmDetailDto.setOperator(logJson.get("operator").getAsString());
            }

        } catch (ParseException e) {
            // Parse failures go back to the caller; convertToPgmDto logs them.
            throw e;
        }
    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            RdxExperimentkit rdxExperimentkit) {

        // Copies the sequencing kit's barcode, part, expiry and lot, each only when set.
        if (null != rdxExperimentkit.getBarcode()) {
            pgmDetailDto.setBarcode(rdxExperimentkit.getBarcode());
        }

        if (null != rdxExperimentkit.getPartNumber()) {
            pgmDetailDto.setPartNumber(rdxExperimentkit.getPartNumber());
        }

        if (null != rdxExperimentkit.getExpiryDate()) {
            pgmDetailDto.setExpirationDate(DateFormater
                    .formatDate_yyyy_MM_dd(rdxExperimentkit.getExpiryDate()));
        }

        if (null != rdxExperimentkit.getLotNumber()) {
            pgmDetailDto.setLotNumber(rdxExperimentkit.getLotNumber());
        }

    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            RdxExperimentchips rdxExperimentchips) {

        if (null != rdxExperimentchips.getTopChipBarcode()) {
            pgmDetailDto.setTopBarcode(rdxExperimentchips.getTopChipBarcode());
        }

        if (null != rdxExperimentchips.getBottomChipBarcode()) {
            pgmDetailDto
            .setBottomBarcode(rdxExperimentchips.getBottomChipBarcode());
        }

        if (rdxExperimentchips.getManufactureDate() != null) {

            // The chip's manufacture date is shown as year and month only.
            pgmDetailDto.setManufacturingDate(DateFormater
                    .formatDate_yyyy_MM(rdxExperimentchips.getManufactureDate()));
        }

        if (null != rdxExperimentchips.getManufacturingNo()) {
            pgmDetailDto.setChipManufactureNumber(rdxExperimentchips
                    .getManufacturingNo());
        }

        if (null != rdxExperimentchips.getSerialNo()) {
            pgmDetailDto.setChipSerialNumber(rdxExperimentchips.getSerialNo());
        }

    }

    public static ResultInfoDto converToResultInfoDto(
            RdxExperimentLibraryprep experimentLibraryprep) {
        ResultInfoDto resultInfoDto = new ResultInfoDto();

        // The library prep must have an assay, an experiment and results, because they are read
        // without checks.
        IdValueDto assay = new IdValueDto(experimentLibraryprep.getRdxAssay()
                .getId(), experimentLibraryprep.getRdxAssay().getAssayDisplayedName());

        resultInfoDto.setAssay(assay);

        // This view never reports notes.
        resultInfoDto.setHasNotes(false);

        IdValueDto planRun = new IdValueDto(experimentLibraryprep
                .getRdxExperiment().getId(), experimentLibraryprep
                .getRdxExperiment().getDisplayName());

        resultInfoDto.setPlanRun(planRun);

        resultInfoDto.setReanalysisAssay(experimentLibraryprep.getRdxAssay()
                .isIsReanalysisAssay());

        resultInfoDto.setResultId(experimentLibraryprep.getRdxResults().getId());

        if (null != experimentLibraryprep.getRdxAssay().getRdxGenefile()) {
            resultInfoDto.setSummaryReportRequired(true);
        } else {
            resultInfoDto.setSummaryReportRequired(false);
        }
        return resultInfoDto;
    }
	
	public static ParametersDto convertToParameterDTO(RdxAssayparameters rdxAssayparameter, Integer id) {
		ParametersDto parametersDto = new ParametersDto(); 
		// The optional id is the saved-parameter row id, which tells an edit apart from a new
		// value.
		if(null != id) {
			parametersDto.setParamId(id);
		}
    	SectionDto sectionDto = new SectionDto();
		RulesDto rulesDto = new RulesDto(); 
		parametersDto.setId(rdxAssayparameter.getId());
		parametersDto.setName(rdxAssayparameter.getName());
		// The parameter key fills both the unique name and the key, and the parameter type fills
		// both the section name and its description.
		parametersDto.setUniqueName(rdxAssayparameter.getKey());
		parametersDto.setDescription(rdxAssayparameter.getDescription());
		sectionDto.setName(rdxAssayparameter.getType());
		sectionDto.setDescription(rdxAssayparameter.getType());
		parametersDto.setSection(sectionDto);
		parametersDto.setKey(rdxAssayparameter.getKey());
		parametersDto.setIsEditable(rdxAssayparameter.isIsEditable());
		rulesDto.set_type(rdxAssayparameter.getDataType());
		if(null!= rdxAssayparameter.getMinValue()) {
			// Bounds are stored as text and parsed to doubles; non-numeric text throws
			// NumberFormatException.
			rulesDto.setLowerBound(Double.parseDouble(rdxAssayparameter.getMinValue()));	
		}
		if(null!= rdxAssayparameter.getMaxValue()) {
			rulesDto.setUpperBound(Double.parseDouble(rdxAssayparameter.getMaxValue()));
		}
		rulesDto.setIncludesLowerBound(rdxAssayparameter.isIncludesLowerBound());
		rulesDto.setIncludesUpperBound(rdxAssayparameter.isIncludesUpperBound());
		// The allowed values are stored as one comma-separated string.
		if(null!= rdxAssayparameter.getPossibleValues() && !rdxAssayparameter.getPossibleValues().isEmpty()) {
			rulesDto.setPossibleValues(getPossibleValues(rdxAssayparameter.getPossibleValues()));
		}
		
		parametersDto.setRule(rulesDto);
		parametersDto.setOrder(rdxAssayparameter.getOrder());
		parametersDto.setGroup(rdxAssayparameter.getGroup());
		parametersDto.setHidden(rdxAssayparameter.isHidden());
		parametersDto.setValue(rdxAssayparameter.getDefaultValue());
		parametersDto.setWorkflowId(rdxAssayparameter.getWorkflowId());
		return parametersDto;
	}
	
	private static List<String> getPossibleValues(String value) {
		List<String> possibleValues = new ArrayList<String>();
		// Splits on commas and trims each item, e.g. "A, B ,C" gives [A, B, C]. Since split never
		// returns null, every call yields a list.
		List<String> splitPossibleValues = Arrays.asList(value.split(","));	
		if (splitPossibleValues != null) {
			for(String splitPossibleValue : splitPossibleValues) {
				possibleValues.add(splitPossibleValue.trim());
			}
		}
		return possibleValues;
	}
	
	
	public static Set<RdxAssaySavedParameters> convertToRdxAssaySavedParametersFromModules(Set<ModulesDto> modules, RdxAssay rdxAssay, boolean isEdit) {
		Set<RdxAssaySavedParameters> rdxAssaySavedParameters = new HashSet<RdxAssaySavedParameters>();
		// Flattens the parameters of every module into one set, skipping null modules and null
		// parameters; each module's parameter list must be non-null.
		if(modules != null) {
			for (ModulesDto modulesDto : modules) {
				if(modulesDto != null) {
					List<ParametersDto> parameters = modulesDto.getParameters();
					    for (ParametersDto parameter : parameters) {
					    	if(parameter != null) {
					    		rdxAssaySavedParameters.add(convertToRdxAssaySavedParameters(parameter, rdxAssay, isEdit));
					    	}
					      }
				}
			 }
		}
		return rdxAssaySavedParameters;
	}
	
	
	public static RdxAssaySavedParameters convertToRdxAssaySavedParameters(ParametersDto parametersDto, RdxAssay rdxAssay, boolean isEdit) {
		RdxAssaySavedParameters rdxAssaySavedParameter = new RdxAssaySavedParameters();
		// The parameter definition is a stub holding only its id; the saved value and the assay
		// are attached directly.
		RdxAssayparameters rdxAssayparameters = new RdxAssayparameters();
		rdxAssayparameters.setId(parametersDto.getId());
		rdxAssaySavedParameter.setRdxAssayparameters(rdxAssayparameters);
		rdxAssaySavedParameter.setParamValue(parametersDto.getValue());
		rdxAssaySavedParameter.setRdxAssay(rdxAssay);
		// Only edits keep the saved row id, so new values are inserted.
		if(isEdit) {
			rdxAssaySavedParameter.setId(parametersDto.getParamId());
		}
		return rdxAssaySavedParameter;
	}
	
	
	public static VariantDetectionDto convertToVariantDetectionDto(List<RdxAssayparameters> rdxAssayparameters) { 
		VariantDetectionDto variantDetectionDto = new VariantDetectionDto();
		// Fills the thresholds from the default values of parameters with these exact hotspot
		// names; other parameters are ignored.
		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			if("Hotspot Min Cov Each Strand".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setCoverageEachStrand(rdxAssayparameter.getDefaultValue());
			} else if("Hotspot Min Variant Score".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinVariantScore(rdxAssayparameter.getDefaultValue());	
			} else if("Hotspot Min Allele Freq".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinAlleleFrequency(rdxAssayparameter.getDefaultValue());	
			} else if("Hotspot Min Coverage".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinCoverage(rdxAssayparameter.getDefaultValue());
			} else if("Hotspot Strand Bias".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setStrandbias(rdxAssayparameter.getDefaultValue());
			}
		}
		return variantDetectionDto;
	}
	
	
	 public static List<VocabularyDetailsDto> convertVocabularyDetailsEntityToDto(RdxVocabulary rdxVocabulary) {
		List<VocabularyDetailsDto> vocabularyDetailsDtoList = new ArrayList<VocabularyDetailsDto>();	
		Set<RdxVocabularyDetails> vocabularyDetailsList = rdxVocabulary.getRdxVocabularyDetails();
		if(vocabularyDetailsList != null && !vocabularyDetailsList.isEmpty()) {
			for(RdxVocabularyDetails vocabularyDetails:vocabularyDetailsList) {
			  	VocabularyDetailsDto vocabularyDetailsDto = new VocabularyDetailsDto(); 
		    	vocabularyDetailsDto.setId(vocabularyDetails.getId().toString());
		    	vocabularyDetailsDto.setValue(vocabularyDetails.getFieldValue());
		    	vocabularyDetailsDto.setType(rdxVocabulary.getName());
		    	vocabularyDetailsDtoList.add(vocabularyDetailsDto);
		    }  
		} 
	      
	      // Sorts by value, case-sensitive, so "Zebra" comes before "apple". Pairs where either
	      // value is null or empty compare as equal.
	      Collections.sort(vocabularyDetailsDtoList, new Comparator<VocabularyDetailsDto>() {
			@Override
			public int compare(VocabularyDetailsDto vocDtoOne, VocabularyDetailsDto vocDtoTwo) {
			      
				if(vocDtoOne != null && vocDtoTwo != null) {
					if(!ValidationUtils.isNullOrEmpty(vocDtoOne.getValue()) && !ValidationUtils.isNullOrEmpty(vocDtoTwo.getValue())) {
						return vocDtoOne.getValue().compareTo(vocDtoTwo.getValue());
					}
				}
				return 0;
				
			}
	      });
	      
	      return vocabularyDetailsDtoList;
	 
	}
	 
	
	 public static RdxSignOff convertToSignOffEntity(SignOffDto signOffDto, RdxResults rdxResults) {
			RdxSignOff rdxSignOff = new RdxSignOff();
			// A null DTO gives an empty entity that is not linked to any result.
			if(signOffDto != null) {
				if(signOffDto.getId() != null){
					rdxSignOff.setId(signOffDto.getId());
				}
				rdxSignOff.setUserName(signOffDto.getUserName());
				rdxSignOff.setPassword(signOffDto.getPassword());
				rdxSignOff.setComment(signOffDto.getComment());
				rdxSignOff.setMeaning(signOffDto.getMeaning());
				rdxSignOff.setRdxResults(rdxResults);
				rdxSignOff.setSignOffOn(signOffDto.getSignOffOn());
				rdxSignOff.setClientIpAddress(signOffDto.getClientIpAddress());
			}
			return rdxSignOff;
		}	 
	 

	 public static ReferenceFileDto convertToReferenceFileDto(ReferenceFile referenceFile, RdxReferenceFileReferenceAssembly fileReferenceAssembly) {
			ReferenceFileDto referenceFileDto = new ReferenceFileDto();	
			referenceFileDto.setCreatedBy(referenceFile.getCreatedByUserFullName());
			referenceFileDto.setCreatedOn(referenceFile.getCreatedOn());
			referenceFileDto.setId(referenceFile.getReferenceFileId());
			referenceFileDto.setFileType(referenceFile.getFileType());
			referenceFileDto.setFilePath(referenceFile.getFilePath());
			referenceFileDto.setIrFileId(referenceFile.getIrFileId());
			// Only Boolean.TRUE counts as factory provided; null counts as false.
			if(referenceFile.getFactoryProvided() != null && referenceFile.getFactoryProvided()) {
				referenceFileDto.setFactoryProvided(true);
			} else {
				referenceFileDto.setFactoryProvided(false);
			}
				   
			// When assembly data exists, it supplies the short name, description, genome length,
			// index version and reference name; without a reference name, the file id stands in.
			if(fileReferenceAssembly != null) {
				referenceFileDto.setName(fileReferenceAssembly.getShortName());
				referenceFileDto.setDescription(fileReferenceAssembly.getReferenceDescription());
				referenceFileDto.setGenomeLength(fileReferenceAssembly.getGenomeLength());
				referenceFileDto.setIndexVersion(fileReferenceAssembly.getIndexVersion());
				if(fileReferenceAssembly.getReference() != null) {
					referenceFileDto.setReferenceSequence(fileReferenceAssembly.getReference().getName());	
				} else {
					referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
				} 
			} else {
				referenceFileDto.setName(referenceFile.getName());
				referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
			}
			// VALID or LOCKED files show as LOCKED and ACTIVE, and every other status shows as
			// LOCKED and ERROR. The single-argument overload uses its own mapping.
			if(DxConstants.ReferenceFileValidationStatus.VALID.getValue().equalsIgnoreCase(referenceFile.getStatus()) || DxConstants.ReferenceFileValidationStatus.LOCKED.getValue().equalsIgnoreCase(referenceFile.getStatus())){
				referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.LOCKED.getValue());
				referenceFileDto.setState(DxConstants.ReferenceFileUIState.ACTIVE.getValue());
			} else {
				referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.LOCKED.getValue());
				referenceFileDto.setState(DxConstants.ReferenceFileUIState.ERROR.getValue());
			}
			return referenceFileDto;	
		}
	 
	 
	 public static List<IdValueDto> convertToVersionDTO(List<Version> versions) {	
		 List<IdValueDto> versionsList = new ArrayList<IdValueDto>();	
		 // Version ids are text and are parsed to ints. A null list gives an empty list.
		 if (null != versions) {
			 for (Version version : versions) {
					IdValueDto idValueDto = new IdValueDto();
					idValueDto.setId(Integer.parseInt(version.getId()));
					idValueDto.setValue(version.getVersionName());
					versionsList.add(idValueDto);
			 	}
		}
		 return versionsList;
	 }
	 
	 
	 public static List<IdNameDto> convertToReportTemplateDTO(List<RdxReportTemplate> reportTemplates) {
		 List<IdNameDto> reportTemplateDTOList = new ArrayList<IdNameDto>();	
		 // Copies the id and name of each report template.
		 for(RdxReportTemplate reportTemplate:reportTemplates){
			 IdNameDto idNameDto = new IdNameDto();
			 idNameDto.setId(reportTemplate.getId());
			 idNameDto.setName(reportTemplate.getName());
			 reportTemplateDTOList.add(idNameDto);
		}
		return reportTemplateDTOList;
	 }
	 
	 public static InstallTemplateViewDto convertToInstallTemplateViewDto(RdxAssay assay) {	
		 InstallTemplateViewDto templateViewDto = new InstallTemplateViewDto();
		 templateViewDto.setChip(assay.getChipType());
		 
		 Set<RdxAssayControl> rdxAssayControls = assay.getRdxAssayControlSet();
		 List<String> controls = new ArrayList<String>();
		 // Each assay control must reference an internal control, because its name is read
		 // directly.
		 for(RdxAssayControl control:rdxAssayControls){
			 controls.add(control.getRdxInternalcontrol().getName());
		 }
		 templateViewDto.setControl(controls);
		 
		 Set<RdxRuntemplateqc> rdxRuntemplateQcs = assay.getRdxRuntemplateqcs();
		 List<InstallTemplateControlQc> controlQcs = new ArrayList<InstallTemplateControlQc>();
		 // Only QCs tied to an internal control are listed, each with its QC name, threshold and
		 // control sequence name.
		 for(RdxRuntemplateqc rdxRuntemplateqc :rdxRuntemplateQcs){
			 boolean isAdd = false;
			 InstallTemplateControlQc controlQc = new InstallTemplateControlQc();
			 controlQc.setQcName(rdxRuntemplateqc.getRdxQctype().getQcName());
			 controlQc.setThreshold(rdxRuntemplateqc.getThreshold());
			 if(null != rdxRuntemplateqc.getRdxInternalcontrol()){
				  controlQc.setSeqName(rdxRuntemplateqc.getRdxInternalcontrol().getSeqName());
				 isAdd = true;
			 }
			if(isAdd){
				  controlQcs.add(controlQc);
			}
		 }
		 // The list is sorted by InstallTemplateControlQc's natural ordering when it is not empty.
		 if(ValidationUtils.isNotNullorNotEmptyList(controlQcs)) {
			 Collections.sort(controlQcs);
		 }
		 templateViewDto.setControlQcs(controlQcs);
		 templateViewDto.setFlow(assay.getFlows());
		 // The sequencing kit must be set, while the templating kit is optional.
		 if(assay.getRdxKitinfoBySequencingkitId().getName() != null)
			 templateViewDto.setSequencingKit(assay.getRdxKitinfoBySequencingkitId().getName());
		 if(assay.getRdxKitinfoByTemplatekitId() != null) {
			templateViewDto.setTemplatingKit(assay.getRdxKitinfoByTemplatekitId().getName()); 
		 }
		return templateViewDto;
	 }
	 
	 public static VerificationRunViewDto convertToVerificationRunViewDto(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		 VerificationRunViewDto verificationRunViewDto = new VerificationRunViewDto();
		 if(rdxExperimentLibraryprep.getRdxExperiment().getOneTouchEndTime() != null){
				verificationRunViewDto.setOneTouchCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxExperimentLibraryprep.getRdxExperiment().getOneTouchEndTime()));
		 }
		 RdxExperiment experiment = rdxExperimentLibraryprep.getRdxExperiment();
		 String logs = experiment.getLog();
		 // The PGM completion time is the log's end_time, cut to minutes, parsed and formatted
		 // again; a value that does not parse is skipped.
		 if (StringUtils.isNotBlank(logs)) {
		     Gson gson = new Gson();
		     @SuppressWarnings("unchecked")
			 Map<String,String> objLogs = gson.fromJson(rdxExperimentLibraryprep.getRdxExperiment().getLog(),HashMap.class);
		     String pgmEndTime = getPgmEndTime(objLogs);
		     if(!ValidationUtils.isNullOrEmptyString(pgmEndTime)){
		    	 Date pgmEndTimeDateType = DateFormater.parseDate_yyyy_MM_dd_HH_mm(pgmEndTime);
		    	 if(pgmEndTimeDateType != null) {
		    		 verificationRunViewDto.setPgmCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(pgmEndTimeDateType));  
		    	 }
		     }
		}
		
		Analysis analysis  = rdxExperimentLibraryprep.getAnalysis();
		if(null != analysis) {
			// A completion date is preferred over a failure date for the analysis time.
			if(analysis.getCompletedOn() != null) {
				verificationRunViewDto.setAnalysisCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getCompletedOn()));
			} else if(analysis.getFailedOn() != null) {
				verificationRunViewDto.setAnalysisCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getFailedOn()));
			}
		}
		IdValueDto planRun = new IdValueDto();
		planRun.setId(rdxExperimentLibraryprep.getRdxExperiment().getId());
		planRun.setValue(rdxExperimentLibraryprep.getRdxExperiment().getPlanName());
		verificationRunViewDto.setPlannedRun(planRun);  
		RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
		if(rdxResults != null) {
			// The QC status is shown as Passed or Failed only when it is known.
			if(rdxResults.isQcStatus() != null) {
				if(rdxResults.isQcStatus()) {
					verificationRunViewDto.setqCStatus("Passed");  
				} else {
					verificationRunViewDto.setqCStatus("Failed");
				}
			}  
			
			verificationRunViewDto.setSignOff(rdxResults.isIsSignedOff());
			IdValueDto results = new IdValueDto();
			results.setId(rdxResults.getId());
			results.setValue(rdxResults.getResultsName());
			verificationRunViewDto.setResults(results);
			Set<RdxRigresults> rdxRigresults = rdxResults.getRdxRigresultses();
			// The first rig result with a field engineer name supplies it.
			for(RdxRigresults rdxRigresult:rdxRigresults){
				if(null != rdxRigresult.getFieldEngineerName()){
					verificationRunViewDto.setFieldEngineerName(rdxRigresult.getFieldEngineerName());
					break;
				}
			}
		}
	 
		String instrumentName = getCurrentInstrumentStatus(rdxExperimentLibraryprep);
		verificationRunViewDto.setInstrumentName(instrumentName);
		String analysisStatus = rdxResults != null ? rdxResults.getAnalysisStatus() : null;
		// Results are shown once an analysis status exists and it is not RUNNING.
		if(StringUtils.isNotBlank(analysisStatus) && !(DxConstants.AnalysisStatus.RUNNING.getValue().equalsIgnoreCase(analysisStatus))){
			verificationRunViewDto.setShowResult(true);
		}
		return verificationRunViewDto;
	 }
	 
	 // Builds the instrument name from the OneTouch rig name and the PGM name, joined by "/".
	 private static String getCurrentInstrumentStatus(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep.getRdxExperiment();
		RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
		String name = null;
		// The OneTouch rig name is looked up only when a OneTouch status exists and the prep has
		// results. The PGM name is appended after "/", e.g. "OT1/PGM2".
		if (StringUtils.isNotBlank(rdxExperiment.getOneTouchStatus()) && rdxResults != null) {
			Set<RdxRigresults> rdxRigresults = rdxResults
					.getRdxRigresultses();
			for (RdxRigresults rdxRigresult : rdxRigresults) {
				RdxRig rdxRig = rdxRigresult.getRdxRig();
				if ((rdxRig != null) && (rdxRig.getRdxRigTypes().getValue().equals(DxConstants.RigType.OT.getValue()))) {
					name = rdxRig.getName();
					break;
				}

			}
		}
		if(StringUtils.isNotBlank(rdxExperiment.getPgmName())) {
			if(name != null) {
				name = name + "/" + rdxExperimentLibraryprep.getRdxExperiment().getPgmName();
			}else {
				name = rdxExperimentLibraryprep.getRdxExperiment().getPgmName();
			}
		}
		return name;
	}	 
	
	 public static Set<RoleDto> convertRoleEntityToDto(List<Role> roleEntityList) {
			Set<RoleDto> roleDtoSet = new HashSet<RoleDto>();
			// Null roles are skipped. Duplicates collapse according to RoleDto's equality.
			if(roleEntityList != null) {
				for(Role roleEntity : roleEntityList) {
					RoleDto roleDto = convertRoleEntityToDto(roleEntity);
					if(roleDto != null) {
						roleDtoSet.add(roleDto);
					}
				}
			}
			return roleDtoSet;
		}

	/**
	 * A null role gives null, which the list variant filters out.
	 */
	public static RoleDto convertRoleEntityToDto(Role roleEntity) {
		RoleDto roleDto = null;
		if (roleEntity != null) {
			roleDto = new RoleDto();
			roleDto.setRoleId(roleEntity.getId());
			roleDto.setRoleName(roleEntity.getRoleName());
			roleDto.setRoleNameSearch(roleEntity.getRoleName_search());
		}
		return roleDto;
	}
	
	public static UserDto convertUserToUserDto(User user) {
		
		UserDto userDto = new UserDto();
		
		if (user.getUserName() != null)
			userDto.setUsername(user.getUserName());
		if (user.getFirstName() != null)
			userDto.setFirstName(user.getFirstName());
		if (user.getLastName() != null)
			userDto.setLastName(user.getLastName());
		if (user.getPassword() != null)
			userDto.setPassword(user.getPassword());
		if (user.getEmailId() != null)
			userDto.setEmail(user.getEmailId());
		// The user counts as active only when the status is "enabled", ignoring case.
		if ("enabled".equalsIgnoreCase(user.getStatus()))
			userDto.setIsactive(true);
		
		return userDto;
	}
	
	/**
	 * The bottom chip barcode is reported as the manufacture code. The chip and the kit are each
	 * optional.
	 */
	public static void convertResultToSequenceKitInfoReportDto(SequenceKitInfoReportDto sequenceKitInfoReportDto,RdxExperimentchips chip,RdxExperimentkit kit) {
		if (chip != null) {
			if (chip.getTopChipBarcode() != null)
				sequenceKitInfoReportDto.setChipBarcode(chip.getTopChipBarcode());
			if (chip.getManufacturingNo() != null)
				sequenceKitInfoReportDto.setChipManufactureNumber(chip.getManufacturingNo());
			if (chip.getManufactureDate() != null)
				sequenceKitInfoReportDto.setChipManufacturingDate(DateFormater.formatDate_yyyy_MM(chip.getManufactureDate()));
			if (chip.getSerialNo() != null)
				sequenceKitInfoReportDto.setChipSerialNumber(chip.getSerialNo());
			if (chip.getBottomChipBarcode() != null)
				sequenceKitInfoReportDto.setManufactureCode(chip.getBottomChipBarcode());
		}

		if (kit != null) {
			if (kit.getBarcode() != null)
				sequenceKitInfoReportDto.setKitbarcode(kit.getBarcode());
			if (kit.getLotNumber() != null)
				sequenceKitInfoReportDto.setLotNumber(kit.getLotNumber());
			if (kit.getPartNumber() != null)
				sequenceKitInfoReportDto.setPartnumber(kit.getPartNumber());
			if (kit.getExpiryDate() != null)
				sequenceKitInfoReportDto.setExpirationDate(DateFormater.formatDate_yyyy_MM_dd(kit.getExpiryDate()));
		}
	}
	
	/**
	 * Copies expiry, part, lot and barcode of the templating kit, each only when set.
	 */
	public static void convertResultToTemplateKitInfoRerportDto(TemplateKitInfoRerportDto templateKitInfoRerportDto, RdxExperimentkit rdxExperimentkit) {
		if (rdxExperimentkit != null) {
			if (rdxExperimentkit.getExpiryDate() != null)
				templateKitInfoRerportDto.setExpirationDate(DateFormater.formatDate_yyyy_MM_dd(rdxExperimentkit.getExpiryDate()));
			if (rdxExperimentkit.getPartNumber() != null)
				templateKitInfoRerportDto.setPartnumber(rdxExperimentkit.getPartNumber());
			if (rdxExperimentkit.getLotNumber() != null)
				templateKitInfoRerportDto.setLotnumber(rdxExperimentkit.getLotNumber());
			if (rdxExperimentkit.getBarcode() != null)
				templateKitInfoRerportDto.setKitbarcode(rdxExperimentkit.getBarcode());
		}
	}
	
	
	public static RuntemplateqcReportDto convertToRunTemplateQcs(Set<RdxResultsqc> qcs,int controlId) {
		RuntemplateqcReportDto runtemplateqcReportDto = new RuntemplateqcReportDto();
		List<InternalControlReportDto> internalControlList = new ArrayList<InternalControlReportDto>();
		for (RdxResultsqc qc : qcs) {
			// Only QC results for the given control id are reported; results without a control are
			// skipped.
			if (qc.getRdxInternalcontrol() != null && qc.getRdxInternalcontrol().getId().intValue() == controlId) {
				InternalControlReportDto internalControlReportDto = new InternalControlReportDto();
				
				if (qc.getRdxQctype() != null && qc.getRdxQctype().getQcName() != null)
					internalControlReportDto.setMetricName(qc.getRdxQctype().getQcName());
				// The threshold is shown as plain double text, e.g. 0.9 gives "0.9".
				internalControlReportDto.setReferenceRange(Double.toString(qc.getThreshold()));
				if (qc.getValue() != null) {
					// The measured value is shown with at most one decimal, e.g. 12.34 gives
					// "12.3" and 12.0 gives "12".
					DecimalFormat decimalFormat = new DecimalFormat("#.#");
					internalControlReportDto.setValue(decimalFormat.format(qc.getValue()));
				}

				if (null != qc.getRdxRunStatus()) {
					internalControlReportDto.setqCStatus(qc.getRdxRunStatus().getDisplayValue());
				}

				internalControlList.add(internalControlReportDto);

				if (qc.getRdxInternalcontrol() != null && qc.getRdxInternalcontrol().getSeqName() != null)
					runtemplateqcReportDto.setName(qc.getRdxInternalcontrol().getSeqName());

				// The same list is set again on each match, so the DTO always holds every matching
				// row.
				runtemplateqcReportDto.setInternalControlList(internalControlList);
			}
		}
		
		return runtemplateqcReportDto;
	}
	
	public static InstrumentInformationDto convertToInstrumentInformationReportDto(List<RdxRigresults> rdxRigresults) {
		InstrumentInformationDto instrumentInformationDto = new InstrumentInformationDto();
		for (RdxRigresults rdxRigresult : rdxRigresults) {
			RdxRig rig = rdxRigresult.getRdxRig();
			if (rig != null) {
				// A rig of type "OT" fills the OneTouch fields; any other rig type is treated as
				// the PGM. A later rig of the same kind overwrites an earlier one.
				if ("OT".equalsIgnoreCase(rig.getRdxRigTypes().getValue())) {
					instrumentInformationDto.setOt(true);
					instrumentInformationDto.setOtInstrumentName(rig.getName());
					instrumentInformationDto.setOtInstrumentserialNumber(rig.getSerial() != null ? rig.getSerial() : "");
				} else {
					instrumentInformationDto.setPgm(true);
					instrumentInformationDto.setPgmInstrumentName(rig.getName());
					instrumentInformationDto.setPgmInstrumentserialNumber(rig.getSerial() != null ? rig.getSerial() : "");
				}
			}
		}
		return instrumentInformationDto;
	}

	public static LibraryPrepDto convertRdxlibraryToLibraryDto(RdxLibraryprep rdxLibraryprep) {

		LibraryPrepDto libraryPrepDto = new LibraryPrepDto();
		
		if (rdxLibraryprep.getRdxSpecimen() != null && rdxLibraryprep.getRdxSpecimen().getExtractionKit() != null)
			libraryPrepDto.setFfpePrepKitBarcode(rdxLibraryprep.getRdxSpecimen().getExtractionKit());

		if (rdxLibraryprep.getRdxSpecimen() != null && rdxLibraryprep.getRdxSpecimen().getSpecimenId() != null) {
			libraryPrepDto.setSpecimenId(rdxLibraryprep.getRdxSpecimen().getSpecimenId());
			libraryPrepDto.setSpecimenTechId(rdxLibraryprep.getRdxSpecimen().getId());
			libraryPrepDto.setExtractionKitBarcode(rdxLibraryprep.getRdxSpecimen().getExtractionKit());
		}

		if (rdxLibraryprep.getLibraryPrepType() != null)
			libraryPrepDto.setLibraryPrepType(rdxLibraryprep.getLibraryPrepType());

		if (rdxLibraryprep.getId() != null)
			libraryPrepDto.setId(rdxLibraryprep.getId());

		// The extraction method is "other" for preps marked other, and "ffpePrepKit" for all
		// others.
		if (rdxLibraryprep.isOther()) {
			libraryPrepDto.setOther(rdxLibraryprep.isOther());
			libraryPrepDto.setExtractionMethod("other");
		} else {
			libraryPrepDto.setOther(rdxLibraryprep.isOther());
			libraryPrepDto.setExtractionMethod("ffpePrepKit");
		}
		Set<RdxLibrary> rdxLibraryList = rdxLibraryprep.getRdxLibraries();
		List<LibraryDto> libraries = new ArrayList<LibraryDto>();

		for (RdxLibrary rdxLibrary : rdxLibraryList) {
			LibraryDto libraryDto = new LibraryDto();
			if(rdxLibrary.getRdxDnabarcode() != null)
			{
				BarcodeDto barcodeDto = new BarcodeDto();
				barcodeDto.setId(rdxLibrary.getRdxDnabarcode().getId());
				barcodeDto.setIdStr(rdxLibrary.getRdxDnabarcode().getIdStr());
				libraryDto.setBarcode(barcodeDto);
			}
			if (rdxLibrary.getId() != null)
				libraryDto.setId(rdxLibrary.getId());
			
			if (rdxLibrary.getLibraryName() != null)
				libraryDto.setLibraryName(rdxLibrary.getLibraryName());

			if (rdxLibrary.getLibraryType() != null)
				libraryDto.setLibraryType(rdxLibrary.getLibraryType());

			if(null != rdxLibrary.getQuantity())
				libraryDto.setQuantity(rdxLibrary.getQuantity());

			libraryDto.setHasNotes(rdxLibrary.getNotes());

			if (rdxLibrary.getLibraryKitBarcode() != null)
				libraryDto.setLibraryKitBarcode(rdxLibrary.getLibraryKitBarcode());

			// The prep's created date and creator come from its libraries, and the last library
			// iterated wins.
			if (rdxLibrary.getCreatedOn() != null) {
				libraryPrepDto.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxLibrary.getCreatedOn()));
			}
			if (rdxLibrary.getCreatedBy() != null) {
				// The creator is shown as first and last name joined by "_".
				libraryPrepDto.setCreatedBy(rdxLibrary.getCreatedBy().getFirstName() + "_" + rdxLibrary.getCreatedBy().getLastName());
			}

			libraries.add(libraryDto);
			// The list is sorted after each add using LibraryDto's natural ordering, so it ends up
			// sorted.
			Collections.sort(libraries);
		}
		libraryPrepDto.setLibraries(libraries);
		return libraryPrepDto;
	}
	
	public static PlanRunLibraryprepDto convertRdxExpLibprepToPlanRunLibraryPrepDto(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		PlanRunLibraryprepDto planRunLibraryprepDto = new  PlanRunLibraryprepDto();
		RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
		// An experiment link without a library prep gives an empty DTO.
		if (rdxLibraryprep != null) {
			planRunLibraryprepDto = convertRdxLibraryPrepToPlanRunLibraryPrepDto(rdxLibraryprep);
		}
		return planRunLibraryprepDto;
	}
	
	public static PlanRunLibraryprepDto convertRdxLibraryPrepToPlanRunLibraryPrepDto(RdxLibraryprep rdxLibraryprep) {
		PlanRunLibraryprepDto planRunLibraryprepDto = new PlanRunLibraryprepDto();
		// The prep id is widened to Long. The prep must belong to a batch, because the batch id is
		// read without a check.
		planRunLibraryprepDto.setId(new Long(rdxLibraryprep.getId().longValue()));
		if (rdxLibraryprep.getRdxSpecimen() != null)
			planRunLibraryprepDto.setFfpePrepKitBarcode(rdxLibraryprep.getRdxSpecimen().getExtractionKit());
		planRunLibraryprepDto.setBatchId(rdxLibraryprep.getRdxLibraryBatch().getId());

		if (rdxLibraryprep.getRdxSpecimen() != null) 
			planRunLibraryprepDto.setSpecimenId(rdxLibraryprep.getRdxSpecimen().getSpecimenId());
		
		Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
		List<PlanRunLibraryDto> planRunLibraryDtos = new ArrayList<PlanRunLibraryDto>();
		for (RdxLibrary rdxLibrary : rdxLibraries) {
			if (rdxLibrary != null) {
				planRunLibraryDtos.add(convertRdxLibraryToPlanRunLibraryDto(rdxLibrary));
			}
		}
		planRunLibraryprepDto.setLibraries(planRunLibraryDtos);
		return planRunLibraryprepDto;
	}
	
	
	public static PlanRunLibraryDto convertRdxLibraryToPlanRunLibraryDto(RdxLibrary rdxLibrary) {
		PlanRunLibraryDto planRunLibraryDto = new PlanRunLibraryDto();
		planRunLibraryDto.setId(rdxLibrary.getId());
		planRunLibraryDto.setLibraryName(rdxLibrary.getLibraryName());
		planRunLibraryDto.setLibraryType(rdxLibrary.getLibraryType());
		planRunLibraryDto.setNotes(rdxLibrary.getNotes());
		// Only the barcode's id and id string are carried.
		if (rdxLibrary.getRdxDnabarcode() != null) {
			BarcodeDto barcode = new BarcodeDto();
			barcode.setId( rdxLibrary.getRdxDnabarcode().getId());
			barcode.setIdStr(rdxLibrary.getRdxDnabarcode().getIdStr());
			planRunLibraryDto.setBarcode(barcode);
		}
		return planRunLibraryDto;
	}
	
	

    public static PlanRunControlDto convertDnaNtcToPlanRunControlDto(RdxInternalcontrol rdxInternalcontrolDna) {
        PlanRunControlDto planRunControlDnaNtcDto = new PlanRunControlDto();

        // A configured control becomes a checked entry. Without one, an unchecked placeholder
        // named DNA_NTC of the internal-control type is returned so the UI can still offer it.
        if (rdxInternalcontrolDna != null) {
            planRunControlDnaNtcDto = convertControlToPlanRunControlDto(rdxInternalcontrolDna);
            planRunControlDnaNtcDto.setIsChecked(true);
        } else {
            planRunControlDnaNtcDto = new PlanRunControlDto();
            planRunControlDnaNtcDto.setName(DxConstants.CONTROLS.DNA_NTC.getValue());
            planRunControlDnaNtcDto.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());
        }

        return planRunControlDnaNtcDto;
    }
      public static PlanRunControlDto convertRnaNtcToPlanRunControlDto(RdxInternalcontrol rdxInternalcontrolDna) {
        PlanRunControlDto planRunControlRnaNtcDto = new PlanRunControlDto();

        // Same as the DNA variant, with the RNA_NTC placeholder.
        if (rdxInternalcontrolDna != null) {
            planRunControlRnaNtcDto = convertControlToPlanRunControlDto(rdxInternalcontrolDna);
            planRunControlRnaNtcDto.setIsChecked(true);
        } else {
            planRunControlRnaNtcDto = new PlanRunControlDto();
            planRunControlRnaNtcDto.setName(DxConstants.CONTROLS.RNA_NTC.getValue());
            planRunControlRnaNtcDto.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());
        }

        return planRunControlRnaNtcDto;
    }

    public static PlanRunControlDto convertDnaKitToPlanRunControlDto(RdxKitinfo kitinfoDna) {
        PlanRunControlDto planRunControlDnaKitDto = new PlanRunControlDto();

        // A configured kit becomes a checked entry. Otherwise an unchecked DNA positive-control
        // placeholder of the kit type is returned.
        if (kitinfoDna != null) {
            planRunControlDnaKitDto = convertKitToPlanRunControlDto(kitinfoDna);
            planRunControlDnaKitDto.setIsChecked(true);
        } else {
            planRunControlDnaKitDto = new PlanRunControlDto();
            planRunControlDnaKitDto.setName(DxConstants.CONTROLS.DNA_POSITIVE_CONTROL.getValue());
            planRunControlDnaKitDto.setControlType(DxConstants.CONTROL_TYPES.KIT.getValue());
        }

        return planRunControlDnaKitDto;
    }

    public static PlanRunControlDto convertRnaKitToPlanRunControlDto(RdxKitinfo kitinfoRna) {
        PlanRunControlDto planRunControlRnaKitDto = new PlanRunControlDto();

        // Same as the DNA kit variant, with the RNA positive-control placeholder.
        if (kitinfoRna != null) {
            planRunControlRnaKitDto = convertKitToPlanRunControlDto(kitinfoRna);
            planRunControlRnaKitDto.setIsChecked(true);
        } else {
            planRunControlRnaKitDto = new PlanRunControlDto();
            planRunControlRnaKitDto.setName(DxConstants.CONTROLS.RNA_POSITIVE_CONTROL.getValue());
            planRunControlRnaKitDto.setControlType(DxConstants.CONTROL_TYPES.KIT.getValue());
        }

        return planRunControlRnaKitDto;
    }

    public static PlanRunControlDto convertControlToPlanRunControlDto(RdxInternalcontrol internalcontrol) {
        PlanRunControlDto planRunControlDto = new PlanRunControlDto();

        // The control type is always the internal-control constant.
        planRunControlDto.setId(internalcontrol.getId());
        planRunControlDto.setName(internalcontrol.getName());
        planRunControlDto.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());

        return planRunControlDto;
    }

    public static PlanRunControlDto convertKitToPlanRunControlDto(RdxKitinfo kitinfo) {
        PlanRunControlDto planRunControlDto = new PlanRunControlDto();

        // The control type is always the kit constant.
        planRunControlDto.setId(kitinfo.getId());
        planRunControlDto.setName(kitinfo.getName());
        planRunControlDto.setControlType(DxConstants.CONTROL_TYPES.KIT.getValue());

        return planRunControlDto;
    }
    
    public static RdxSpecimen convertToSpecimen(SpecimenDto specimenDto) {

		RdxSpecimen rdxSpecimen = new RdxSpecimen();
		// The collection date is parsed from year-month-day text.
		rdxSpecimen.setCollectionDate(DateFormater.parseDate_yyyy_MM_dd(specimenDto.getCollectionDate()));

		rdxSpecimen.setGender(specimenDto.getGender());
		// Only a flag recording that notes exist is set; the note text is not stored on the
		// specimen.
		if (specimenDto.getNotes() != null && !specimenDto.getNotes().trim().isEmpty()) {
			rdxSpecimen.setNotes(true);
		}

		if (specimenDto.getReferenceInterval() != null)
			rdxSpecimen.setReferenceInterval(specimenDto.getReferenceInterval().trim());

		if (specimenDto.getSpecimenCondition() != null)
			rdxSpecimen.setSpecimenCondition(specimenDto.getSpecimenCondition().trim());

		if (specimenDto.getSpecimenSource() != null)
			rdxSpecimen.setSpecimenSource(specimenDto.getSpecimenSource().trim());

		rdxSpecimen.setSpecimenId(specimenDto.getSpecimenId());

		if (null != specimenDto.getSampleType() && !specimenDto.getSampleType().isEmpty())
			rdxSpecimen.setSampleType(specimenDto.getSampleType().trim());

		// Tumour cellularity and necrosis are whole numbers in text form; non-numeric text throws
		// NumberFormatException.
		if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString((specimenDto.getTumorCellularity())))
			rdxSpecimen.setTumorCellularity(Integer.parseInt(specimenDto.getTumorCellularity()));

		if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getNecrosis()))
			rdxSpecimen.setNecrosis(Integer.parseInt(specimenDto.getNecrosis()));

		if (null != specimenDto.getExtractionKit() && !specimenDto.getExtractionKit().isEmpty())
			rdxSpecimen.setExtractionKit(specimenDto.getExtractionKit().trim());

		return rdxSpecimen;
	}
	
	/** Method to populate rdx specimen from specimen file dto
	 * 
	 * @param specimenFileDto
	 * @return
	 */
	public static RdxSpecimen convertToSpecimenEntity(SpecimenFileDto specimenFileDto) {
		// Copies values as given, without the trimming that convertToSpecimen applies.
		RdxSpecimen rdxSpecimen = new RdxSpecimen();
		rdxSpecimen.setCollectionDate(DateFormater.parseDate_yyyy_MM_dd(specimenFileDto.getCollectionDate()));
		rdxSpecimen.setGender(specimenFileDto.getGender());
		if (specimenFileDto.getNotes() != null && !specimenFileDto.getNotes().isEmpty()) {
			rdxSpecimen.setNotes(true);
		}
		rdxSpecimen.setReferenceInterval(specimenFileDto.getReferenceInterval());
		rdxSpecimen.setSpecimenCondition(specimenFileDto.getSpecimenCondition());
		rdxSpecimen.setSpecimenSource(specimenFileDto.getSpecimenSource());
		rdxSpecimen.setSpecimenId(specimenFileDto.getSpecimenId());
		rdxSpecimen.setSampleType(specimenFileDto.getSampleType());
		if(null != specimenFileDto.getTumorCellularity() && ! specimenFileDto.getTumorCellularity().trim().isEmpty())
			rdxSpecimen.setTumorCellularity(Integer.parseInt(specimenFileDto.getTumorCellularity()));
		if(null != specimenFileDto.getNecrosis() && ! specimenFileDto.getNecrosis().trim().isEmpty())
			rdxSpecimen.setNecrosis(Integer.parseInt(specimenFileDto.getNecrosis()));
		return rdxSpecimen;
	}
	
	/** Method to populate rdx specimen from specimen dto
	 * 
	 * @param specimenDto
	 * @param rdxSpecimen
	 */
	public static void populateToSpecimen(SpecimenDto specimenDto, RdxSpecimen rdxSpecimen) {
		// Updates an existing specimen in place. Blank cellularity or necrosis clears the stored
		// value, while a null extraction kit keeps the current one.
		rdxSpecimen.setSpecimenId(specimenDto.getSpecimenId());
		rdxSpecimen.setCollectionDate(DateFormater.parseDate_yyyy_MM_dd(specimenDto.getCollectionDate()));
		rdxSpecimen.setGender(specimenDto.getGender());
		if(specimenDto.getReferenceInterval()!=null){
		rdxSpecimen.setReferenceInterval(specimenDto.getReferenceInterval().trim());
		}
		if(specimenDto.getSpecimenCondition()!=null){
		rdxSpecimen.setSpecimenCondition(specimenDto.getSpecimenCondition().trim());
		}
		if(specimenDto.getSpecimenSource()!=null){
			rdxSpecimen.setSpecimenSource(specimenDto.getSpecimenSource().trim());
		}
		if(specimenDto.getSampleType() !=null){
			rdxSpecimen.setSampleType(specimenDto.getSampleType().trim());
		}
		if(!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getTumorCellularity())){
			rdxSpecimen.setTumorCellularity(Integer.parseInt(specimenDto.getTumorCellularity()));
		}else{
			rdxSpecimen.setTumorCellularity(null);
		}
		
		if(!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getNecrosis())){
			rdxSpecimen.setNecrosis(Integer.parseInt(specimenDto.getNecrosis()));
		} else {
			rdxSpecimen.setNecrosis(null);
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(specimenDto.getExtractionKit())){
			rdxSpecimen.setExtractionKit(specimenDto.getExtractionKit());
		}
	}
	
	/**Method to convert LibraryPrepDto Object to RdxLibraryprep Object
	 * 
	 * @param rdxLibraryprep
	 * @param libraryPrepDto
	 */
	public static void convertLibraryPrepDtoToRdxLibraryprep(RdxLibraryprep rdxLibraryprep, LibraryPrepDto libraryPrepDto) {
		// The creator is a user stub holding only its id, used for both the created and the
		// updated fields below.
		User user = null;
		if(libraryPrepDto.getCreatedBy() != null) {
			user = new User();
			user.setId(libraryPrepDto.getCreatedBy());
		}
		if(libraryPrepDto.isOther()) {
			rdxLibraryprep.setOther(true);
		}	else {
			rdxLibraryprep.setOther(false);
		}
		if(libraryPrepDto.getLibraryPrepType() != null) {
			rdxLibraryprep.setLibraryPrepType(libraryPrepDto.getLibraryPrepType());
		}
		
		List<LibraryDto> libraries = libraryPrepDto.getLibraries();

		Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
		for(LibraryDto libraryDto : libraries) {
			RdxLibrary rdxLibrary = null;
			for(RdxLibrary rdxLib : rdxLibraries) {
				// Looks for an existing library of this prep with the DTO's id.
				if(libraryDto.getId() != null && libraryDto.getId() == rdxLib.getId()) {
					rdxLibrary = rdxLib;
				}
			}
			
			// A library with no match is created with the current time and the user as creator.
			if(rdxLibrary == null) {
				rdxLibrary = new RdxLibrary();
				rdxLibrary.setCreatedOn(new Date());
				rdxLibrary.setCreatedBy(user);
			}
			
			if(libraryDto.getLibraryKitBarcode() != null) {
				rdxLibrary.setLibraryKitBarcode(libraryDto.getLibraryKitBarcode());
			}
			
			if(libraryDto.getLibraryName() != null) {
				rdxLibrary.setLibraryName(libraryDto.getLibraryName());
			}
			
			if(libraryDto.getLibraryType() != null) {
				rdxLibrary.setLibraryType(libraryDto.getLibraryType());
			}
			
			// The notes flag follows whether the DTO has note text, and is reset to false when it
			// has none.
			if(libraryDto.getNotes() != null && ! libraryDto.getNotes().isEmpty()) {
				rdxLibrary.setNotes(true);
			} else {
				rdxLibrary.setNotes(false);
			}
			
			// The barcode is a stub holding only its id.
			if(libraryDto.getBarcode() != null && libraryDto.getBarcode().getId() != null ) {
				RdxDnabarcode rdxDnabarcode= new RdxDnabarcode();
				rdxDnabarcode.setId(libraryDto.getBarcode().getId());
				rdxLibrary.setRdxDnabarcode(rdxDnabarcode);
			}
			
			// Every library touched here gets a new update time and updater.
			rdxLibrary.setUpdatedOn(new Date());
			rdxLibrary.setUpdatedBy(user);
			rdxLibrary.setRdxLibraryprep(rdxLibraryprep);
			if(null != libraryDto.getQuantity()) {
				rdxLibrary.setQuantity(libraryDto.getQuantity());
			}
			
			// Libraries are added to the prep's own set, so existing ones are kept and libraries
			// missing from the DTO are not removed.
			rdxLibraries.add(rdxLibrary);
		}
		
		rdxLibraryprep.setRdxLibraries(rdxLibraries);
	}
	
	/**Method to convert specimen entity to Dto 
	 * 
	 * @param rdxSpecimen
	 * @return
	 */
	public static SpecimenDto convertToSpecimenDto(RdxSpecimen rdxSpecimen){
		SpecimenDto specimenDto = new SpecimenDto();
		// Dates are rendered as text; the tumour cellularity and necrosis numbers become strings.
		specimenDto.setCollectionDate(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getCollectionDate()));
		specimenDto.setGender(rdxSpecimen.getGender());
		specimenDto.setId(rdxSpecimen.getId());
		specimenDto.setHasNotes(rdxSpecimen.isNotes());
		specimenDto.setReceiveDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getReceiveDate()));
		specimenDto.setReferenceInterval(rdxSpecimen.getReferenceInterval());
		specimenDto.setSpecimenCondition(rdxSpecimen.getSpecimenCondition());
		specimenDto.setSpecimenId(rdxSpecimen.getSpecimenId());
		specimenDto.setSpecimenSource(rdxSpecimen.getSpecimenSource());
		specimenDto.setSampleType(rdxSpecimen.getSampleType());
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getTumorCellularity())){
			specimenDto.setTumorCellularity(rdxSpecimen.getTumorCellularity().toString());
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getNecrosis())){
			specimenDto.setNecrosis(rdxSpecimen.getNecrosis().toString());
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getExtractionKit())){
			specimenDto.setExtractionKit(rdxSpecimen.getExtractionKit());
		}
		return specimenDto;
	}
	
	public static SpecimenAttributeDto convertToSpecimenAttributeDto(RdxSpecimenAttributes specimenAttributeN){
		SpecimenAttributeDto specimenAttributeDto = new SpecimenAttributeDto();
		
		// Copies id, name and mandatory flag.
		specimenAttributeDto.setAttributeId(specimenAttributeN.getId());
		specimenAttributeDto.setAttributeName(specimenAttributeN.getAttributeName());
		specimenAttributeDto.setMandatory(specimenAttributeN.isIsMandatory());
		
		return specimenAttributeDto;
		
	}
	
	public static SpecimenViewDto convertToSpecimenViewDto(RdxSpecimen rdxSpecimen){
		SpecimenViewDto specimenViewDto = new SpecimenViewDto();
		
		// Collection and receive dates are both shown with minute precision.
		specimenViewDto.setCollectonDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getCollectionDate()));
		specimenViewDto.setGender(rdxSpecimen.getGender());
		specimenViewDto.setReceiveDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getReceiveDate()));
		specimenViewDto.setReferenceInterval(rdxSpecimen.getReferenceInterval());
		specimenViewDto.setSpecimenCondition(rdxSpecimen.getSpecimenCondition());
		specimenViewDto.setSpecimenSource(rdxSpecimen.getSpecimenSource());
		
		return specimenViewDto;
		
	}
	
	public static SpecimenCustomAttributeDto convertToSpecimenCustomAttributeDto(RdxSpecimenAttributes rdxSpecimenAttributeN){
		SpecimenCustomAttributeDto specimenCustomAttributeDto = new SpecimenCustomAttributeDto();
		
		specimenCustomAttributeDto.setAttributeId(rdxSpecimenAttributeN.getId());
		specimenCustomAttributeDto.setAttributeName(rdxSpecimenAttributeN.getAttributeName());
		specimenCustomAttributeDto.setDataType(rdxSpecimenAttributeN.getRdxSpecimenAttributedatatypes().getDatatype());
		specimenCustomAttributeDto.setDataTypeId(rdxSpecimenAttributeN.getRdxSpecimenAttributedatatypes().getAttributeDatatypeId());
		// The mandatory flag is shown as "Yes" or "No".
		if(rdxSpecimenAttributeN.isIsMandatory())
			specimenCustomAttributeDto.setIsMandatory("Yes");
		else
			specimenCustomAttributeDto.setIsMandatory("No");
		
		// The obsolete date is shown only when set.
		if(rdxSpecimenAttributeN.getIsObsolete() != null)
			specimenCustomAttributeDto.setObsolete(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimenAttributeN.getIsObsolete()));
		return specimenCustomAttributeDto;
	}
	public static RdxSpecimenAttributes convertToRdxSpecimenAttributes(SpecimenCustomAttributeDto customAttributeDto){
		RdxSpecimenAttributes rdxSpecimenAttributes = new RdxSpecimenAttributes();
		
		rdxSpecimenAttributes.setAttributeName(customAttributeDto.getAttributeName());
		rdxSpecimenAttributes.setIsCustom(true);
		// Only the exact text "Yes" marks the attribute as mandatory.
		if("Yes".equals(customAttributeDto.getIsMandatory()))
			rdxSpecimenAttributes.setIsMandatory(true);
		else
			rdxSpecimenAttributes.setIsMandatory(false);
		// The obsolete text is parsed back into a date with minute precision.
		rdxSpecimenAttributes.setIsObsolete(DateFormater.parseDate_yyyy_MM_dd_HH_mm(customAttributeDto.getObsolete()));
		
		RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes = new RdxSpecimenAttributedatatypes();
		rdxSpecimenAttributedatatypes.setAttributeDatatypeId(customAttributeDto.getDataTypeId());
		rdxSpecimenAttributes.setRdxSpecimenAttributedatatypes(rdxSpecimenAttributedatatypes);
		
		return rdxSpecimenAttributes;
		
	}
	public static void populateRdxSpecimenAttributes(RdxSpecimenAttributes rdxSpecimenAttributes, SpecimenCustomAttributeDto customAttributeDto){
		
		rdxSpecimenAttributes.setAttributeName(customAttributeDto.getAttributeName());
		// Unlike convertToRdxSpecimenAttributes, the id is copied too, so the existing row is
		// updated.
		rdxSpecimenAttributes.setId(customAttributeDto.getAttributeId());
		if("Yes".equals(customAttributeDto.getIsMandatory()))
			rdxSpecimenAttributes.setIsMandatory(true);
		else
			rdxSpecimenAttributes.setIsMandatory(false);
		
		RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes = new RdxSpecimenAttributedatatypes();
		rdxSpecimenAttributedatatypes.setAttributeDatatypeId(customAttributeDto.getDataTypeId());
		rdxSpecimenAttributes.setRdxSpecimenAttributedatatypes(rdxSpecimenAttributedatatypes);
		
	}
	/**
	 * Copies date, message and author name of the note.
	 */
	public static NoteDto convertToNoteDto(RdxNotes rdxNoteN){
		NoteDto noteDto = new NoteDto();
		noteDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxNoteN.getDate()));
		noteDto.setMessage(rdxNoteN.getValue());
		noteDto.setName(rdxNoteN.getUserName());
		return noteDto;
	}
	public static RdxAssay populateAssayFromPanelDto(RdxAssay rdxAssay, PanelDto panelDto) {
		// The genome name is stored unless the dropdown holds the "-1" "none" choice.
		rdxAssay.setLibrary(getNameFromContentuploadDto(panelDto.getGenomeReference()));
		// Each of the four file roles becomes an id stub when the dropdown choice is valid and is
		// cleared otherwise, so the panel DTO fully decides these files.
		if(isSet(panelDto.getFusionReference()) && Util.isValidOptionOfDropdown(panelDto.getFusionReference().getId())){
			ReferenceFile fusionReferenceFile = new ReferenceFile();
			fusionReferenceFile.setReferenceFileId(panelDto.getFusionReference().getId());
			rdxAssay.setIr40ReferencefileByFusionRefFile(fusionReferenceFile);
		} else {
			rdxAssay.setIr40ReferencefileByFusionRefFile(null);
		}
		if(isSet(panelDto.getPanelBedFile()) && Util.isValidOptionOfDropdown(panelDto.getPanelBedFile().getId())){
			ReferenceFile panelBedFile = new ReferenceFile();
			panelBedFile.setReferenceFileId(panelDto.getPanelBedFile().getId());
			rdxAssay.setIr40ReferencefileByRegionfile(panelBedFile);
		} else
			rdxAssay.setIr40ReferencefileByRegionfile(null);
		if(isSet(panelDto.getFusionBedFile()) && Util.isValidOptionOfDropdown(panelDto.getFusionBedFile().getId())){
			ReferenceFile fusionBedFile = new ReferenceFile();
			fusionBedFile.setReferenceFileId(panelDto.getFusionBedFile().getId());
			rdxAssay.setIr40ReferencefileByFusionBedFile(fusionBedFile);
		}else
			rdxAssay.setIr40ReferencefileByFusionBedFile(null);
		if(isSet(panelDto.getHotspotBedFile()) && Util.isValidOptionOfDropdown(panelDto.getHotspotBedFile().getId())){
			ReferenceFile hotspotBedFile = new ReferenceFile();
			hotspotBedFile.setReferenceFileId(panelDto.getHotspotBedFile().getId());
			rdxAssay.setIr40ReferencefileByHotspotfile(hotspotBedFile);
		} else
			rdxAssay.setIr40ReferencefileByHotspotfile(null);
		
		// The gene file id arrives as text and is parsed to an int.
		if(Util.isValidOptionOfDropdown(panelDto.getGeneFile())) {
			RdxGenefile rdxGenefile = new RdxGenefile();
			rdxGenefile.setId(Integer.parseInt(panelDto.getGeneFile()));
			rdxAssay.setRdxGenefile(rdxGenefile);
		} else
			rdxAssay.setRdxGenefile(null);
		
		// The report subsection is overwritten only when the DTO provides one.
		if(null != panelDto.getSubSetReport())
			rdxAssay.setReportSubsection(panelDto.getSubSetReport());
		
		return rdxAssay;
	}
	
	public static RdxAssay populateAssayFromReagentDto(RdxAssay rdxAssay, ReagentDto reagentDto) {
		// Each kit is replaced by an id stub only when the DTO provides it; kits left out keep
		// their current values.
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByBarcodingkitId())){
			rdxAssay.setRdxKitinfoByBarcodingkitId(getRdxKitInfo(reagentDto.getRdxKitinfoByBarcodingkitId()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByChipkitId())){
			rdxAssay.setRdxKitinfoByChipkitId(getRdxKitInfo(reagentDto.getRdxKitinfoByChipkitId()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByLibrarykitId())){
			rdxAssay.setRdxKitinfoByLibrarykitId(getRdxKitInfo(reagentDto.getRdxKitinfoByLibrarykitId()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoBySequencingkitId())){
			rdxAssay.setRdxKitinfoBySequencingkitId(getRdxKitInfo(reagentDto.getRdxKitinfoBySequencingkitId()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId())){
			rdxAssay.setRdxKitinfoByTemplatekitId(getRdxKitInfo(reagentDto.getRdxKitinfoByTemplatekitId()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getExtractionKit())) {
			rdxAssay.setRdxKitinfoByExtractionKitId(getRdxKitInfo(reagentDto.getExtractionKit()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getFlows())){
			// Flows arrive as text and are parsed to an int.
			rdxAssay.setFlows(Integer.parseInt(reagentDto.getFlows()));
		}
		// The templating size comes from the value selected on the templating kit, parsed to an
		// int.
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId()) &&
				com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize())  &&
				com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize().getValue())){
			rdxAssay.setTemplatingSize(Integer.parseInt(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize().getValue()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getControlKit())){
			rdxAssay.setRdxKitinfoByControlKitId(getRdxKitInfo(reagentDto.getControlKit()));
		}
		if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getPanelKit())){
			rdxAssay.setRdxKitinfoByPanelKitId(getRdxKitInfo(reagentDto.getPanelKit()));
		}
		return rdxAssay;
	}

  /*
  * This method will populate into rdxAssay from presetDto
  * @param   RdxAssay rdxAssay
  * @param   PresetDto presetDto
  * @returns  RdxAssay with populated data
  */
  public static RdxAssay populateAssayFromPresetDto(RdxAssay rdxAssay, PresetDto presetDto){
    // A null preset leaves the assay unchanged.
    if (presetDto != null) {
      // Annotation set and filter chain become id stubs when the dropdown choice is valid, and are
      // cleared otherwise.
      if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getAnnotationSet()) && Util.isValidOptionOfDropdown(presetDto.getAnnotationSet().getId())) {
	ReferenceAssembly referenceAssembly = new ReferenceAssembly();
	referenceAssembly.setId(presetDto.getAnnotationSet().getId());
	rdxAssay.setAnnotationSet(referenceAssembly);
      }else{
	rdxAssay.setAnnotationSet(null);
      }
      if(com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getFilterChain()) && Util.isValidOptionOfDropdown(presetDto.getFilterChain().getId())) {
	FilterChain filterChain = new FilterChain();
	filterChain.setId(presetDto.getFilterChain().getId());
	rdxAssay.setFilterChain(filterChain);
      }else{
	rdxAssay.setFilterChain(null);
      }
      // The classification set is touched only when the DTO carries one; an id of zero or less
      // clears it.
      if (com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(presetDto.getClassificationSet())) {
	Integer classificationId = presetDto.getClassificationSet().getId();
	if (com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNull(classificationId) && classificationId > 0) {
	  RdxClassifications rdxClassifications = new RdxClassifications();
	  rdxClassifications.setId(presetDto.getClassificationSet().getId());
	  rdxAssay.setRdxClassifications(rdxClassifications);
	}else{
	  rdxAssay.setRdxClassifications(null);
	}
      }
    }
    return rdxAssay;
  }

  /*
  * This method will populate into rdx kit info from KitDto
  * @param   KitDto kitDto
  * @returns  RdxKitinfo with populated data
  */
  public static RdxKitinfo getRdxKitInfo(KitDto kitDto) throws RDXException {
    // Returns an unsaved stub holding only the kit id.
    RdxKitinfo rdxKitinfo = new RdxKitinfo();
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
    // The prep must have both an assay and a specimen.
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
    // Each file name goes through convertToContentuploadDto and therefore gets a trailing ".".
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
      // The gene file id is exposed as text, together with its name.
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
    // The templating kit carries the assay's templating size as its selected value, or an empty
    // value when none is stored.
    if(rdxAssay.getRdxKitinfoByTemplatekitId() != null){
      IdValueDto idValueDto = new IdValueDto();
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
    // Flows are sent as text.
    reagentDto.setFlows(String.valueOf(rdxAssay.getFlows()));
    return reagentDto;
  }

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
    // Numeric fields are sent as text through String.valueOf.
    variantSnpDto.setQualityScore(String.valueOf(variant.getQualityScore()));
    variantSnpDto.setCoverage(String.valueOf(variant.getCoverage()));
    variantSnpDto.setHotspotID(variant.getSnpAndChotSpotID());
    variantSnpDto.setLocus(variant.getLocus());
    // Variants without a classification are shown as "Unclassified"; the other variant converters
    // follow the same rule.
    if (null != variant.getClassification()) {
      variantSnpDto.setClassification(variant.getClassification());
    } else {
      variantSnpDto.setClassification("Unclassified");
    }

    variantSnpDto.setAnnotationSourceFields(variant.getAnnotationSourceFields());
    return variantSnpDto;
  }

  public static FusionVariantDto convertToFusionVariantDto(RdxVariant variant) {
    FusionVariantDto fusionVariantDto = new FusionVariantDto();
    // Uses the fusion-specific getters for gene, display name, test result and read counts.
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

  public static CnvVariantDto convertToCnvVariantDto(RdxVariant variant) {
    CnvVariantDto cnvVariantDto = new CnvVariantDto();
    // Uses the CNV-specific getters for gene, length, copy number, tiles, confidence and test
    // result.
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

  public static HotspotClinicalDto convertToHotspotClinicalDto(RdxVariant variant) {
    HotspotClinicalDto hotspotClinicalDto = new HotspotClinicalDto();
    hotspotClinicalDto.setGeneSymbol(variant.getSnpAndChotSpotGeneSymbol());
    hotspotClinicalDto.setDisplayName(variant.getClinicalHotSpotDisplayName());
    hotspotClinicalDto.setTestResult(variant.getSnpAndChotSpotTestResult());
    hotspotClinicalDto.setFdaApprovedDrug(variant.getClinicalHotSpotFdaAprDrug());
    // Chromosome and position are written to both the short and the long field names.
    hotspotClinicalDto.setChr(variant.getChromosome());
    hotspotClinicalDto.setPos(String.valueOf(variant.getPosition()));
    hotspotClinicalDto.setChrom(variant.getChromosome());
    hotspotClinicalDto.setPosition(String.valueOf(variant.getPosition()));
    hotspotClinicalDto.setLocus(variant.getLocus());
    hotspotClinicalDto.setType(variant.getSnpAndChotSpotType());
    hotspotClinicalDto.setGenotype(variant.getSnpAndChotSpotGenoType());
    hotspotClinicalDto.setRef(variant.getRef());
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

  public static FusionClinicalDto convertToFusionClinicalDto(RdxVariant variant) {
    FusionClinicalDto fusionClinicalDto = new FusionClinicalDto();
    fusionClinicalDto.setGeneSymbol(variant.getClinicalFusGeneSymbol());
    fusionClinicalDto.setDisplayName(variant.getClinicalFusDisplayName());
    // The driver genes field is filled from the fusion display name.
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

  public static VariomeMetaInfoDto convertToVariomeMetaInfoDto(VariomeMetaInfo variomemetaInfo, VariomeMetaInfoDto variomeMetaInfoDto) {
    // Copies only the sample QC into the DTO the caller passes in.
    variomeMetaInfoDto.setSampleQc(variomemetaInfo.getSampleQc());
    return variomeMetaInfoDto;
  }

  /**
   * A null date or a formatting failure gives an empty string; failures are logged.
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
   * Same as getDateString, but with the year-month-day pattern.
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

  public static PresetDto convertToPresetDto(RdxAssay rdxAssay) {
    PresetDto presetDto = new PresetDto();
    // The flag becomes true as soon as any one of the annotation set, filter chain, report
    // templates or classification set is present.
    presetDto.setPresetDataAvailable(false);
    presetDto.setAssayId(rdxAssay.getId());
    if (rdxAssay.getAnnotationSet() != null) {
      presetDto.setPresetDataAvailable(true);
      presetDto.setAnnotationSet(com.taldetec.ionreporter.ir.services.util.EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(rdxAssay.getAnnotationSet()));
    }
    if (rdxAssay.getFilterChain() != null) {
      presetDto.setPresetDataAvailable(true);
      Set<ConversionOptions> conversionOptions = new HashSet<ConversionOptions>();
      conversionOptions.add(ConversionOptions.IGNORE_USER_CONVERSION);
      conversionOptions.add(ConversionOptions.IGNORE_ACTIONS_CONVERSION);
      // The filter chain is converted without its user and action data.
      presetDto.setFilterChain(com.taldetec.ionreporter.ir.services.util.EntityToServiceObject.analysisFilterToServiceObjectFilterChain(rdxAssay.getFilterChain(), conversionOptions));
    }

    // Report Templates
    if (com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNullorNotEmptyList(rdxAssay.getRdxReporttemplates())) {
      presetDto.setPresetDataAvailable(true);
      Set<RdxReportTemplate> rdxReportTemplates = rdxAssay.getRdxReporttemplates();
      // With several report templates, the last one iterated is the one kept.
      for (RdxReportTemplate rdxReportTemplate : rdxReportTemplates) {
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
    // The specimen name is taken from the prep's specimen when both exist.
    if(rdxLibrary.getRdxLibraryprep() != null && rdxLibrary.getRdxLibraryprep().getRdxSpecimen() != null){
      mobileLibraryDto.setSpecimenName(rdxLibrary.getRdxLibraryprep().getRdxSpecimen().getSpecimenId());
    }
    return mobileLibraryDto;
  }

  /**
   * Removes double quotes and replaces ":" with "=".
   */
  private static String formateString(String inputString) {
    // E.g. {"Key":"v"} becomes {Key=v}. Colons inside values are replaced too.
    inputString = inputString.replaceAll("[\"]", "");
    inputString = inputString.replaceAll(":", "=");
    return inputString;
  }
	
	/**
	 * Builds a display string from a JSON node or map: keys are title-cased, the "Id" key is
	 * skipped and blank or "null" values become "NA".
	 */
	@SuppressWarnings({ "unchecked" })
	public static String formateJson(Object jsonObject) {
		// A LinkedHashMap keeps the keys in input order.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if(jsonObject instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode)jsonObject;
			Iterator<Map.Entry<String, JsonNode>> it = objectNode.fields();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry)it.next();
				// Each value's toString is used. For Jackson text nodes this includes the quotes,
				// which formateString removes at the end.
				if (!"Id".equalsIgnoreCase(pair.getKey().toString())) {
					if (pair.getValue() != null &&
							StringUtils.isNotBlank(pair.getValue().toString()) &&
							!"null".equalsIgnoreCase(pair.getValue().toString())
							) {
						map.put(convertToTitleCase(pair.getKey().toString()), pair.getValue().toString());
					} else {
						map.put(convertToTitleCase(pair.getKey().toString()), "NA");
					}
				}
			}
		} else if(jsonObject instanceof Map<?, ?>) {
			Map<String,Object> objectMap = (Map<String,Object>)jsonObject;
			for (Object key : objectMap.keySet().toArray()) {
				if (!"Id".equalsIgnoreCase(key.toString())) {
					if (objectMap.get(key) != null &&
							StringUtils.isNotBlank(objectMap.get(key).toString()) &&
							!"null".equalsIgnoreCase(objectMap.get(key).toString())
							) {
						map.put(convertToTitleCase(key.toString()), objectMap.get(key).toString());
					} else {
						map.put(convertToTitleCase(key.toString()), "NA");
					}
				}
			}
		}
		// Serializes the map, undoes Java escapes, drops quotes and turns ":" into "=". For
		// example {"sampleName":"S1","id":5} becomes {Sample Name=S1}.
		return formateString(StringEscapeUtils.unescapeJava(JsonUtils.toJsonString(map)));
	}
	
	public static EmailSettingDto convertToEmailSetting(final List<RdxGlobalconfig> globalConfigList){
		final EmailSettingDto emailSettingDto = new EmailSettingDto();
		// Setting names are matched exactly, and a repeated name overwrites the earlier value.
		for (final RdxGlobalconfig rdxGlobalconfig : globalConfigList) {
			if ("email_host_user".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setUserName(rdxGlobalconfig.getValue());
			}
			if ("email_host_password".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setPassword(rdxGlobalconfig.getValue());
			}
			if ("email_host".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setSmtpServerURL(rdxGlobalconfig.getValue());
			}
			if ("email_port".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setPort(rdxGlobalconfig.getValue());
			}
			if ("email_use_tls".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setUseTLS(Boolean.valueOf(rdxGlobalconfig.getValue()));
			}
			if ("default_from_email".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setSenderAddress(rdxGlobalconfig.getValue());
			}
		}
		// The test-email action is offered only when user, password, host, port and sender are all
		// non-empty; TLS is not required.
		boolean testFlag = false;
		if (!com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getUserName()) 
				&& !com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getPassword()) 
				&& !com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getSmtpServerURL()) 
				&& !com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getPort()) 
				&& !com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getSenderAddress())) {
			testFlag = true;
		}
		emailSettingDto.setShowSendTestEmail(testFlag);			
		return emailSettingDto;
	}
	
	
	/**
	 * Splits at camel-case boundaries, joins with spaces and capitalises the first letter, e.g.
	 * "sampleName" gives "Sample Name".
	 */
	public static String convertToTitleCase(String inputString) {
		return StringUtils.capitalize(StringUtils.join(org.apache.commons.lang3.StringUtils.splitByCharacterTypeCamelCase(inputString), ' '));
	}
	
	public static IncompletePlanRunDto convertRdxResultToIncompleteRunDto(RdxResults result){
		final IncompletePlanRunDto incompletePlanRunDto = new IncompletePlanRunDto();
		// A null result gives an empty DTO; each nested value is copied only when present.
		if (null != result) {
			incompletePlanRunDto.setId(result.getId());	
			if (null != result.getResultsName()) {
				incompletePlanRunDto.setResultName(result.getResultsName());
			}
			if (null != result.getAnalysisStatus()) {
				incompletePlanRunDto.setAnalysisStatus(result.getAnalysisStatus());
			}			
			if (null != result.getRdxExperiment()) {
				if (null != result.getRdxExperiment().getPlanName()) {
					incompletePlanRunDto.setPlannedRun(result.getRdxExperiment().getPlanName());
				}
				if (null != result.getRdxExperiment().getPgmStatus()) {
					incompletePlanRunDto.setPgmStatus(result.getRdxExperiment().getPgmStatus());
				}			
				if (null != result.getRdxExperiment().getRdxAssay() && null != result.getRdxExperiment().getRdxAssay().getAssayName()) {
					incompletePlanRunDto.setAssayName(result.getRdxExperiment().getRdxAssay().getAssayName());
				}				
			}			
						
		}
		return incompletePlanRunDto;

	}
			
	
	/**
	 * Method to convert RDX entity object to DTO object
	 * @param rdxRig
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static InstrumentDto convertRigToInstrumentDto(final RdxRig rdxRig) {
		InstrumentDto instrumentDto = null;
		instrumentDto = new InstrumentDto();
		final Gson gson = new Gson();
		if (null != rdxRig.getName()) {
			instrumentDto.setInstrumentIdentifier(rdxRig.getName());
		}
		if (null != rdxRig.getSerial()) {
			instrumentDto.setInstrumentSerialNumber(rdxRig.getSerial());
		}
		if (null != rdxRig.getLastConnectedDate()) {
			instrumentDto.setLastConnectedDate(DateFormater.formatIntrumentDate(rdxRig.getLastConnectedDate()));
		}
		if (null != rdxRig.getFtpserver()) {
			instrumentDto.setFtpServer(rdxRig.getFtpserver());
		}
		if (null != rdxRig.getFtprootdir()) {
			instrumentDto.setFtpRootDirectory(rdxRig.getFtprootdir());
		}
		if (null != rdxRig.getUpdatehome()) {
			instrumentDto.setUpdateHome(rdxRig.getUpdatehome());
		}	
		if (null != rdxRig.getState()) {
			instrumentDto.setInstrumentState(rdxRig.getState());
		}		
		if (null != rdxRig.getAlarms()) {
			// The alarms JSON text is parsed into a map.
			instrumentDto.setAlarms((Map)gson.fromJson(rdxRig.getAlarms(), HashMap.class));
		}
		if (null != rdxRig.getRdxRigTypes()) {	
			if (rdxRig.getRdxRigTypes().getValue() != null) {
				instrumentDto.setInstrumentType(rdxRig.getRdxRigTypes().getValue());
			}
			// Software and script versions are read from the rig type's available-version JSON;
			// see getInstrumentVersion.
			if (rdxRig.getRdxRigTypes().getAvailableversion() != null) {
				instrumentDto.setSoftwareVersion(getInstrumentVersion(rdxRig, false));
				instrumentDto.setScriptVersion(getInstrumentVersion(rdxRig, true));
			}
		}
		if (null != rdxRig.getLastInitDate()) {
			instrumentDto.setLastInitDate(DateFormater.formatIntrumentDate(rdxRig.getLastInitDate()));
		}	
		if (null != rdxRig.getLastWaterCleanDate()) {
			instrumentDto.setLastCleanWaterDate(DateFormater.formatIntrumentDate(rdxRig.getLastWaterCleanDate()));
		}
		if (null != rdxRig.getLastChlorideCleanDate()) {
			instrumentDto.setLastChloriteDate(DateFormater.formatIntrumentDate(rdxRig.getLastChlorideCleanDate()));
		}
		if (null != rdxRig.getLastExperimentDate()) {
			instrumentDto.setLastExperiment(DateFormater.formatIntrumentDate(rdxRig.getLastExperimentDate()));
		}		
		if (null != rdxRig.getLastVerificationDate()) {
			instrumentDto.setLastPQDate(DateFormater.formatIntrumentDate(rdxRig.getLastVerificationDate()));
		}
		// The PQ status is shown as "Verified" or "Not Verified".
		if(rdxRig.isVerificationStatus()){
			instrumentDto.setpQStatus("Verified");
		}
		else{
			instrumentDto.setpQStatus("Not Verified");
		}
		return instrumentDto;
	}

	/**
	 * 
	 * @param rdxGlobalconfig
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static ContactInfoDto convertToContactInfoDto(RdxGlobalconfig rdxGlobalconfig) throws JsonParseException, JsonMappingException, IOException {
		// The setting's value is JSON parsed with the older Jackson ObjectMapper, and parse errors
		// go to the caller.
		String json = rdxGlobalconfig.getValue();
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(json, ContactInfoDto.class);
	}
	
	/**
	 * Convert fusion panel reference file entity object to service object
	 * @param referenceFile
	 * @return
	 */
	public static FusionPanel referenceFiletoServiceObjectFusionPanel(ReferenceFile referenceFile) {

		FusionPanel fusionPanel = new FusionPanel();
		
		// A null file gives an empty panel.
		if (referenceFile != null) {
			fusionPanel.setId(referenceFile.getReferenceFileId());
			fusionPanel.setName(referenceFile.getName());

			if (null != referenceFile.getAppVersion()) {
				
				Version version = referenceFile.getAppVersion();
				
				fusionPanel.setApplicationVersion(com.taldetec.ionreporter.services.util.EntityToServiceObject.versionToServiceObjectApplicationVersion(version));
			}
			
			String status = referenceFile.getStatus();
			// A DELETED status, ignoring case, marks the preset as deleted; any other status
			// leaves the preset status unset.
			if (com.taldetec.ngs.common.Constants.GenericPublishStatus.DELETED.getValue().equalsIgnoreCase(status)) {
				fusionPanel.setWorkflowPresetStatus(WorkflowPresetStatus.DELETED);
			}

		}

		return fusionPanel;
	}
	
	

	/**
	 * 
	 * Method to convert Rdx Sign Off entity object to DTO
	 * 
	 * @param rdxSignOff
	 * @return SignOffReportDto
	 */
	
	public static SignOffReportDto convertRdxSignoffEntityToSignOffReportDto(final RdxSignOff rdxSignOff){
		SignOffReportDto signOffReportDto = new SignOffReportDto();
		
		if (rdxSignOff != null) {
			
			// The signing user name is reported as the field engineer name.
			if (rdxSignOff.getUserName() != null) {
				signOffReportDto.setFieldEngineerName(rdxSignOff.getUserName());
			}
			if (rdxSignOff.getMeaning() != null) {
				signOffReportDto.setMeaningoftheSignature(rdxSignOff.getMeaning());
			}
			if (rdxSignOff.getComment() != null) {
				signOffReportDto.setSignoffComments(rdxSignOff.getComment());
			}
			if (rdxSignOff.getSignOffOn() != null) {
				signOffReportDto.setSignoffOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSignOff.getSignOffOn()));
			}
			signOffReportDto.setIpAddress(rdxSignOff.getClientIpAddress());
		}
		
		return signOffReportDto;
	}
	
	/**
	 * Converts a plugin name to pluginDto
	 * @param pluginName
	 * @return
	 */
	
	public static PluginDto convertToPluginDto(String pluginName){
		final PluginDto pluginDto = new PluginDto();
		pluginDto.setName(pluginName);
		return pluginDto;
	}
	
	public static List<ExperimentDto> convertRDXExperimentToExperimentDto(List<RdxExperiment> experimentList){	
		final List<ExperimentDto> experimentDtoList = new ArrayList<ExperimentDto>();		
		if (com.taldetec.dx.ionreporter.services.util.ValidationUtils.isNotNullorNotEmptyList(experimentList)) {
			for (RdxExperiment rdxExperiment : experimentList) {
				// Copies id, short id and the three status fields of each experiment.
				final ExperimentDto experimentDto = new ExperimentDto(rdxExperiment.getId(),rdxExperiment.getPlanShortId(),rdxExperiment.getOneTouchStatus(),
						rdxExperiment.getPgmStatus(),rdxExperiment.getAnalysisStatus());
				experimentDtoList.add(experimentDto);
			}
		}
		return experimentDtoList;
	}
	
	public static RdxGenes convertGeneDtoToRdxGenes(GeneDto geneDto, RdxGenefile rdxGenefile){	
		final RdxGenes rdxGenes = new RdxGenes();
		rdxGenes.setDisplayName(geneDto.getDisplayName());
		rdxGenes.setGeneName(geneDto.getGeneName());
		rdxGenes.setRdxGenefile(rdxGenefile);
		rdxGenes.setMutantId(geneDto.getMutantId());
		rdxGenes.setTherapy(geneDto.getTherapy());
		rdxGenes.setCustomAttributes(geneDto.getAttributes());
		// New genes start with reporting status off.
		rdxGenes.setReportingStatus(false);
		return rdxGenes;
	}
	
	public static GeneFileDto convertRdxGeneFileToGeneFileDto(RdxGenefile rdxGenefile){
		final GeneFileDto geneFileDto = new GeneFileDto();
		
		if(rdxGenefile.getDescription() != null) {
			geneFileDto.setDescription(rdxGenefile.getDescription());
		}
		
		geneFileDto.setFileName(rdxGenefile.getFileName());
		geneFileDto.setFilePath(rdxGenefile.getFilePath());
		geneFileDto.setId(rdxGenefile.getId());
		
		geneFileDto.setName(rdxGenefile.getName());
		geneFileDto.setState(rdxGenefile.getState());
		geneFileDto.setStatus(rdxGenefile.getStatus());
		
		User user = rdxGenefile.getCreatedBy();
		if(user != null) {
			// The creator is shown as first and last name. Files created by the system-installed
			// user are flagged as default files.
			geneFileDto.setCreatedBy(user.getFirstName() + " " +user.getLastName());
			if (DxConstants.User.SYSTEM_INSTALLED.getValue().equalsIgnoreCase(user.getUserName())) {
				geneFileDto.setDefaultFile(true);
			}			
		}
		
		
		if( rdxGenefile.getCreatedOn() != null) {
			geneFileDto.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxGenefile.getCreatedOn()));
		}
		
		// Only LOCKED files may be made obsolete.
		if( DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue().equalsIgnoreCase(rdxGenefile.getStatus())) {
			geneFileDto.setCanObsolete(true); 
		}
		
		Set<RdxGenes> genes = rdxGenefile.getRdxGenes();
		boolean showTherapy = hasTherapy(genes);
			
		geneFileDto.setShowTherapy(showTherapy);
		
		return geneFileDto;
	}
	
	public static boolean hasTherapy(Set<RdxGenes> genes) {
		
		// True as soon as any gene has a therapy. An empty set gives false, and a null set throws.
		for(RdxGenes rdxGene : genes) {
			if(rdxGene.getTherapy() != null) {
				return true;
			}
		}
		return false;
	}
	
	public static GeneDto convertRdxGeneToGeneDto(RdxGenes rdxGenes){	
		final GeneDto geneDto = new GeneDto();
		geneDto.setId(rdxGenes.getId());
		geneDto.setGeneName(rdxGenes.getGeneName());
		geneDto.setDisplayName(rdxGenes.getDisplayName());
		geneDto.setMutantId(rdxGenes.getMutantId());
		if(null != rdxGenes.getTherapy()){
			geneDto.setTherapy(rdxGenes.getTherapy());
		}
		if(rdxGenes.getReportingStatus() != null) {
			geneDto.setReportingStatus(rdxGenes.getReportingStatus());
		}
		
		return geneDto;
	}
	
	
	/**
	 * 
	 * @param validationQCControlDto
	 * @return
	 */
	public static QCControlDto convertToQCContorlDto(ValidationQCControlDto validationQCControlDto) {	
		QCControlDto qcControlDto  = new QCControlDto();
		qcControlDto.setAssayId(validationQCControlDto.getAssayId());
		Map<String,List<RuntemplateqcDto>> rdxRuntemplateqcs = new HashMap<String, List<RuntemplateqcDto>>();
		// The QC map keys are kept, and each list is converted with setDtoFields.
		if(validationQCControlDto.getRdxRuntemplateqcs()!=null){
			for (Map.Entry<String, List<ValidationRuntemplateqcDto>> entry: validationQCControlDto.getRdxRuntemplateqcs().entrySet()) {
				String key = entry.getKey();
				rdxRuntemplateqcs.put(key, setDtoFields(entry.getValue()));
			}
			qcControlDto.setRdxRuntemplateqcs(rdxRuntemplateqcs);
		}
		List<AssayControlDto> assayControlDtoList  = new ArrayList<AssayControlDto>();
		if(validationQCControlDto.getAssayControlDtos()!=null){
			for (ValidationAssayControlDto validationAssayControlDto : validationQCControlDto.getAssayControlDtos()) {
				AssayControlDto assayControlDto = new AssayControlDto();
				assayControlDto.setId(validationAssayControlDto.getId());
				assayControlDto.setBarcodeDto(validationAssayControlDto.getBarcodeDto());
				assayControlDto.setControlType(validationAssayControlDto.getControlType());
				assayControlDto.setIsChecked(validationAssayControlDto.getIsChecked());
				assayControlDto.setName(validationAssayControlDto.getName());
				// The QC lists inside each assay control are converted the same way.
				assayControlDto.setRuntemplateqcDtos(setDtoFields(validationAssayControlDto.getRuntemplateqcDtos()));
				assayControlDto.setCosmicQcDtos(validationAssayControlDto.getCosmicQcDtos());
				assayControlDto.setEditable(validationAssayControlDto.isEditable());
				assayControlDtoList.add(assayControlDto);
			}
			qcControlDto.setAssayControlDtos(assayControlDtoList);
		}
		return qcControlDto;
	}

	private static List<RuntemplateqcDto> setDtoFields(List<ValidationRuntemplateqcDto> ValidationRuntemplateqcDtos) {
		List<RuntemplateqcDto> RuntemplateqcDtos = new ArrayList<RuntemplateqcDto>();
		for (ValidationRuntemplateqcDto validationRuntemplateqcDto : ValidationRuntemplateqcDtos) {
			RuntemplateqcDto runtemplateqcDto = new RuntemplateqcDto();
			runtemplateqcDto.setDefaultThreshold(validationRuntemplateqcDto.getDefaultThreshold());
			runtemplateqcDto.setId(validationRuntemplateqcDto.getId());
			runtemplateqcDto.setInternalControlId(validationRuntemplateqcDto.getInternalControlId());
			runtemplateqcDto.setInternelControlName(validationRuntemplateqcDto.getInternelControlName());
			runtemplateqcDto.setKitInfoId(validationRuntemplateqcDto.getKitInfoId());
			runtemplateqcDto.setKitInfoName(validationRuntemplateqcDto.getKitInfoName());
			runtemplateqcDto.setLibraryType(validationRuntemplateqcDto.getLibraryType());
			runtemplateqcDto.setMaxThreshold(validationRuntemplateqcDto.getMaxThreshold());
			runtemplateqcDto.setMinThreshold(validationRuntemplateqcDto.getMinThreshold());
			runtemplateqcDto.setMaxThresholdDb(validationRuntemplateqcDto.getMaxThresholdDb());
			runtemplateqcDto.setMinThresholdDb(validationRuntemplateqcDto.getMinThresholdDb());
			runtemplateqcDto.setQcName(validationRuntemplateqcDto.getQcName());
			runtemplateqcDto.setDataType(validationRuntemplateqcDto.getDataType());
			runtemplateqcDto.setQcStatus(validationRuntemplateqcDto.getQcStatus());
			runtemplateqcDto.setQcTypeId(validationRuntemplateqcDto.getQcTypeId());
			runtemplateqcDto.setQcValue(validationRuntemplateqcDto.getQcValue());
			// The thresholds arrive as text and are parsed to doubles; null or non-numeric text
			// throws.
			runtemplateqcDto.setThreshold(Double.parseDouble(validationRuntemplateqcDto.getThreshold()));
			runtemplateqcDto.setUpperThreshold(Double.parseDouble(validationRuntemplateqcDto.getUpperThreshold()));
			runtemplateqcDto.setDescription(validationRuntemplateqcDto.getDescription());
			runtemplateqcDto.setEditable(validationRuntemplateqcDto.isEditable());
			runtemplateqcDto.setAllowChange(validationRuntemplateqcDto.isAllowChange());
			runtemplateqcDto.setAllowLessStringent(validationRuntemplateqcDto.isAllowLessStringent());
			runtemplateqcDto.setUnit(validationRuntemplateqcDto.getUnit());
			
			RuntemplateqcDtos.add(runtemplateqcDto);
		}
		return RuntemplateqcDtos;
	}

    /**
     * Converts an assay type entity to its dto.
     *
     * @param assayType the assay type entity
     * @return converted dto
     */
    public static AssayTypeDto getAssayTypeDto(RdxAssayType assayType) {
        AssayTypeDto assayTypeDto = new AssayTypeDto();
        assayTypeDto.setIdentifier(assayType.getIdentifier());
        assayTypeDto.setName(assayType.getName());
        assayTypeDto.setDescription(assayType.getDescription());
        assayTypeDto.setTitle(assayType.getTitle());
        assayTypeDto.setImage(assayType.getImage());
        if (null != assayType.getTabs()) {
            // Tabs are split on commas without trimming, so "a, b" gives "a" and " b".
            assayTypeDto.setTabs(assayType.getTabs().split(","));
        }
        assayTypeDto.setVersions(getVersionsForAssay(assayType.getMgVersions()));
        return assayTypeDto;
    }

    /**
     * Converts the given versions to id/value dtos.
     *
     * @param mgVersions versions of the assay
     * @return list of version dtos
     */
    public static List<VersionDto> getVersionsForAssay(Set<Version> mgVersions) {
        List<VersionDto> versionDtos = new ArrayList<>();
        // The version set must be non-null. The id stays text.
        for (Version version : mgVersions) {
            VersionDto versionDto = new VersionDto();
            versionDto.setId(version.getId());
            versionDto.setValue(version.getVersionName());
            versionDtos.add(versionDto);
        }
        return versionDtos;
    }

    /**
     * Builds a library preparation holding one library for the batch.
     *
     * @param librarySpecimenDto library details
     * @param barcode library kit barcode
     * @param user creating user
     * @return the library preparation
     */
    public static RdxLibraryprep getLibraryprepForBatch(LibrarySpecimenDto librarySpecimenDto, String barcode,
            User user) {
        RdxLibraryprep libraryprep = new RdxLibraryprep();
        RdxLibrary rdxLibrary = new RdxLibrary();
        // The prep type is the library type, and the prep holds exactly one library carrying the
        // given kit barcode.
        libraryprep.setLibraryPrepType(librarySpecimenDto.getLibraryType());
        Set<RdxLibrary> rdxLibraries = new HashSet<>(0);
        libraryprep.setIsDeleted(false);
        rdxLibrary = getLibraryForBatch(librarySpecimenDto, user);
        rdxLibrary.setLibraryKitBarcode(barcode);
        rdxLibrary.setRdxLibraryprep(libraryprep);
        rdxLibraries.add(rdxLibrary);
        libraryprep.setRdxLibraries(rdxLibraries);
        return libraryprep;
    }

    /**
     * Builds a library entity from the library details.
     *
     * @param librarySpecimenDto library details
     * @param user creating user
     * @return the library
     */
    public static RdxLibrary getLibraryForBatch(LibrarySpecimenDto librarySpecimenDto, User user) {
        RdxLibrary rdxLibrary = new RdxLibrary();
        rdxLibrary.setCreatedOn(new Date());
        rdxLibrary.setCreatedBy(user);
        // The update time shares the creation Date instance.
        rdxLibrary.setUpdatedOn(rdxLibrary.getCreatedOn());
        rdxLibrary.setLibraryName(librarySpecimenDto.getLibraryName());
        rdxLibrary.setLibraryType(librarySpecimenDto.getLibraryType());
        rdxLibrary.setNotes(false);
        RdxDnabarcode rdxDnabarcode = new RdxDnabarcode();
        rdxDnabarcode.setId(librarySpecimenDto.getBarcodeId());
        rdxLibrary.setRdxDnabarcode(rdxDnabarcode);
        // The input quantity is parsed as a float when present.
        if (null != librarySpecimenDto.getInputQuantity() && !"".equals(librarySpecimenDto.getInputQuantity())) {
            rdxLibrary.setQuantity(Float.parseFloat(librarySpecimenDto.getInputQuantity()));
        }
        return rdxLibrary;
    }

    /**
     * Converts an internal control entity to its dto, copying only the values that are set.
     *
     * @param rdxInternalcontrol the internal control entity
     * @return converted dto
     */
    public static InternalControlDto convertRdxInternalControlToInternalControlDto(RdxInternalcontrol rdxInternalcontrol) {
        InternalControlDto internalControlDto = new InternalControlDto();
        if (null != rdxInternalcontrol.getId()) {
            internalControlDto.setId(rdxInternalcontrol.getId());
        }
        if (null != rdxInternalcontrol.getName()) {
            // The control's name fills the control field and its sequence name fills the name
            // field.
            internalControlDto.setControl(rdxInternalcontrol.getName());
        }
        if (null != rdxInternalcontrol.getSequence()) {
            internalControlDto.setSequence(rdxInternalcontrol.getSequence());
        }
        if (null != rdxInternalcontrol.getComments()) {
            internalControlDto.setComments(rdxInternalcontrol.getComments());
        }
        if (null != rdxInternalcontrol.getSeqName()) {
            internalControlDto.setName(rdxInternalcontrol.getSeqName());
        }
        if (null != rdxInternalcontrol.getRdxAllowedState()
                && null != rdxInternalcontrol.getRdxAllowedState().getValue()) {
            internalControlDto.setStatus(rdxInternalcontrol.getRdxAllowedState().getValue());
        }
        return internalControlDto;
    }

    /**
     * Parses a JSON object of custom attributes into name/value dtos.
     *
     * @param customAttributeJson the JSON text
     * @return attribute dtos, or null when the JSON is missing or empty
     * @throws Exception when the JSON cannot be parsed
     */
    public static List<CustomGeneAttributesDto> convertToCustomeGeneAttributeDto(String customAttributeJson)
            throws Exception {
        List<CustomGeneAttributesDto> attributeList = null;
        // anything up to two characters is at most an empty object
        if (customAttributeJson != null && customAttributeJson.length() > 2) {
            attributeList = new ArrayList<>();
            JSONParser parser = new JSONParser();
            // json-simple parses the text, which must be a JSON object. Each value is turned into
            // text, e.g. {"tier":1} gives tier = "1".
            Object obj = parser.parse(customAttributeJson);
            JSONObject jsonObject = (JSONObject) obj;
            Set keySet = jsonObject.keySet();
            for (Object object : keySet) {
                CustomGeneAttributesDto attributesDto = new CustomGeneAttributesDto();
                attributesDto.setAttributeName(object.toString());
                attributesDto.setAttributeValue(jsonObject.get(object).toString());
                attributeList.add(attributesDto);
            }
        }
        return attributeList;
    }

    /**
     * Adds one library preparation per control to the given list.
     *
     * @param planRunLibraryprepDtoList list to add to
     * @param PlanRunControlDtoList controls to convert
     * @param batchId batch id used in the library name
     * @return the given list
     */
    public static List<PlanRunLibraryprepDto> convertPlanRunControlDtoToLibraryPrepDto(List<PlanRunLibraryprepDto> planRunLibraryprepDtoList,
            List<PlanRunControlDto> PlanRunControlDtoList, Integer batchId) {
        for (PlanRunControlDto planRunControlDto : PlanRunControlDtoList) {
            PlanRunLibraryprepDto planRunLibraryprepDto = new PlanRunLibraryprepDto();
            List<PlanRunLibraryDto> planRunLibraryList = new ArrayList<>();
            PlanRunLibraryDto planRunLibraryDto = new PlanRunLibraryDto();
            planRunLibraryDto.setBarcode(planRunControlDto.getBarcodeDto());
            planRunLibraryDto.setId(planRunControlDto.getId());
            // The library name is the control type plus the batch id, e.g. "kit_12". The specimen
            // id is "NA" because controls have no specimen.
            planRunLibraryDto.setLibraryName(planRunControlDto.getControlType() + "_" + batchId);
            planRunLibraryDto.setLibraryType(planRunControlDto.getName());
            planRunLibraryList.add(planRunLibraryDto);
            planRunLibraryprepDto.setLibraries(planRunLibraryList);
            planRunLibraryprepDto.setSpecimenId("NA");
            planRunLibraryprepDtoList.add(planRunLibraryprepDto);
        }
        return planRunLibraryprepDtoList;
    }

    /**
     * Converts an experiment entity to a planned experiment dto.
     *
     * @param rdxExperiment the experiment entity
     * @return converted dto
     */
    public static PlannedExperimentDto convertRdxExperimentToPlannedExperimentDto(RdxExperiment rdxExperiment) {
        PlannedExperimentDto plannedExperimentDto = new PlannedExperimentDto();
        // Copies id, names, short id and executed flag.
        plannedExperimentDto.setId(rdxExperiment.getId());
        plannedExperimentDto.setPlanDisplayedName(rdxExperiment.getDisplayName());
        plannedExperimentDto.setPlanName(rdxExperiment.getExpName());
        plannedExperimentDto.setPlanShortID(rdxExperiment.getPlanShortId());
        plannedExperimentDto.setPlanExecuted(rdxExperiment.isPlanExecuted());
        return plannedExperimentDto;
    }

    public RdxCnvBaseline convertToCnvBaseline(CnvBaselineDto dto, CnvBaselineDAO cnvBaselineDAO,
            UtilService utilService) throws RDXException {

        RdxCnvBaseline rdxCnvBaseline = new RdxCnvBaseline();
        // An id of 0 marks a new baseline.
        if (0 != dto.getId()) {
            rdxCnvBaseline = getParentCnvBaseline(dto.getId(), cnvBaselineDAO, true);
        }

        if (dto != null) {

            if (isSet(dto.getId())) {
                rdxCnvBaseline.setId(dto.getId());

            } else {
                rdxCnvBaseline.setId(null);
            }

            if (isSet(dto.getCnvBaselinePanelDto().getDisplayname())) {
                rdxCnvBaseline.setDisplayName(dto.getCnvBaselinePanelDto().getDisplayname());
                // The internal name is the display name with spaces replaced by underscores.
                rdxCnvBaseline.setName(dto.getCnvBaselinePanelDto().getDisplayname().replace(" ", "_"));
            }

            String userName = utilService.getUserName();
            if (null != userName) {
                rdxCnvBaseline.setCreatedBy(userName);
            }
            // The creation time is set to now on every conversion.
            rdxCnvBaseline.setCreatedOn(new Date());

        }

        return rdxCnvBaseline;
    }

    private RdxCnvBaseline getParentCnvBaseline(long id, CnvBaselineDAO cnvBaselineDAO, boolean b) {
        return null;
    }

    /**
     * Populates the baseline dto with the details of the given baseline.
     *
     * @param rdxCnvBaseline Cnvbaseline details.
     * @param cnvBaselineDto Baseline Dto to be populated.
     *
     */
    public static void populateCnvBaselineDetails(final RdxCnvBaseline rdxCnvBaseline,
            CnvBaselineDto cnvBaselineDto) {

        if (cnvBaselineDto == null) {
            cnvBaselineDto = new CnvBaselineDto();
        }
        cnvBaselineDto.setId(rdxCnvBaseline.getId());
        cnvBaselineDto.setCreatedBy(rdxCnvBaseline.getCreatedBy());
        if (null != rdxCnvBaseline.getCreatedOn()) {
            cnvBaselineDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getCreatedOn()));
        }
        cnvBaselineDto.setLastUpdatedBy(rdxCnvBaseline.getUpdatedBy());
        if (null != rdxCnvBaseline.getUpdatedOn()) {
            cnvBaselineDto.setLastUpdatedDate(
                    DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getUpdatedOn()));
        }
        cnvBaselineDto.setFilePath(rdxCnvBaseline.getFilePath());
        AssayAllowedStateDto allowedState = new AssayAllowedStateDto();
        // The stored state text fills both value and display value.
        allowedState.setDisplayValue(rdxCnvBaseline.getRdxAllowedState());
        allowedState.setValue(rdxCnvBaseline.getRdxAllowedState());
        cnvBaselineDto.setAllowdState(allowedState);
        cnvBaselineDto.setStatus(rdxCnvBaseline.getStatus());
        cnvBaselineDto.setNumberOfNormalSamples(rdxCnvBaseline.getNormal_count());
        cnvBaselineDto.setNumberOfSamples(rdxCnvBaseline.getSample_count());
        if (null != rdxCnvBaseline.getFilePath()) {
            // The log path is derived from the version and name; see getLogFilepath.
            cnvBaselineDto.setLogFilePath(getLogFilepath(rdxCnvBaseline.getFilePath(), rdxCnvBaseline));
        }
        // The baseline must have a version whose id parses to an int.
        IdValueDto idValueDto = new IdValueDto(Integer.parseInt(rdxCnvBaseline.getVersion().getId()),rdxCnvBaseline.getVersion().getVersionName());
        cnvBaselineDto.setApplicationVersion(idValueDto);
        if(null!=rdxCnvBaseline.getGender()){
        	cnvBaselineDto.setGender(rdxCnvBaseline.getGender());
        }

    }

    /**
     * Populates the panel details of the baseline dto.
     *
     * @param rdxCnvBaseline      for the details
     * @param cnvBaselineDto      baseline Dto to be populated.
     *
     */
    public static void populateCnvBaselinePanelDetails(RdxCnvBaseline rdxCnvBaseline,
            CnvBaselineDto cnvBaselineDto) {
        if (cnvBaselineDto == null) {
            cnvBaselineDto = new CnvBaselineDto();
        }

        CnvBaselinePanelDto cnvBaselinePanelDto = new CnvBaselinePanelDto();
        cnvBaselinePanelDto.setName(rdxCnvBaseline.getName());
        cnvBaselinePanelDto.setDisplayname(rdxCnvBaseline.getDisplayName());
        if (rdxCnvBaseline.getPanelFile() != null) {
            // The panel file name gets a trailing "." through convertToContentuploadDto.
            cnvBaselinePanelDto.setPanelFile(convertToContentuploadDto(rdxCnvBaseline.getPanelFile()));
        }
        // The referenced baseline is exposed as its id and display name.
        if (rdxCnvBaseline.getRdxCnvBaseline() != null) {
            IdValueDto refernceCnvBaseline = new IdValueDto();
            refernceCnvBaseline.setId(rdxCnvBaseline.getRdxCnvBaseline().getId());
            refernceCnvBaseline.setValue(rdxCnvBaseline.getRdxCnvBaseline().getDisplayName());
            cnvBaselinePanelDto.setReferenceCnvBaseline(refernceCnvBaseline);
        }
        cnvBaselineDto.setCnvBaselinePanelDto(cnvBaselinePanelDto);
    }

    /**
     * convert to parameter dto.
     * @param rdxCnvabaselineParameter the rdx parameters object
     * @param id the id
     * @return converted dto
     */
    public static ParametersDto convertToParameterDTO(final RdxCnvBaselineParameters rdxCnvabaselineParameter, Integer id) {

        // Same mapping as the assay-parameter overload, except that unique name, section and
        // possible values are not filled.
        ParametersDto parametersDto = new ParametersDto();
        if(null!=id){
        	parametersDto.setParamId(id);
        }
        RulesDto rulesDto = new RulesDto();
        parametersDto.setId(rdxCnvabaselineParameter.getId());
        parametersDto.setName(rdxCnvabaselineParameter.getName());
        parametersDto.setDescription(rdxCnvabaselineParameter.getDescription());
        parametersDto.setKey(rdxCnvabaselineParameter.getKey());
        parametersDto.setIsEditable(rdxCnvabaselineParameter.isIsEditable());
        rulesDto.set_type(rdxCnvabaselineParameter.getDataType());
        if (null != rdxCnvabaselineParameter.getMinValue()) {
            rulesDto.setLowerBound(Double.parseDouble(rdxCnvabaselineParameter.getMinValue()));

        }
        if (null != rdxCnvabaselineParameter.getMaxValue()) {
            rulesDto.setUpperBound(Double.parseDouble(rdxCnvabaselineParameter.getMaxValue()));

        }
        rulesDto.setIncludesLowerBound(rdxCnvabaselineParameter.isIncludesLowerBound());
        rulesDto.setIncludesUpperBound(rdxCnvabaselineParameter.isIncludesUpperBound());
        parametersDto.setRule(rulesDto);
        parametersDto.setOrder(rdxCnvabaselineParameter.getOrder());
        parametersDto.setGroup(rdxCnvabaselineParameter.getGroup());
        parametersDto.setHidden(rdxCnvabaselineParameter.isHidden());
        parametersDto.setValue(rdxCnvabaselineParameter.getDefaultValue());
        return parametersDto;
    }

    public static CnvBaselineDetailsDto convertToCnvBaselineDetailsDto(RdxCnvBaseline rdxCnvBaseline) {
        CnvBaselineDetailsDto cnvBaselineDetailsDto = new CnvBaselineDetailsDto();

        cnvBaselineDetailsDto.setId(rdxCnvBaseline.getId().toString());
        cnvBaselineDetailsDto.setName(rdxCnvBaseline.getName());
        cnvBaselineDetailsDto.setDisplayedName(rdxCnvBaseline.getDisplayName());
        cnvBaselineDetailsDto.setCreatedBy(rdxCnvBaseline.getCreatedBy());
        if (null != rdxCnvBaseline.getCreatedOn()) {
            cnvBaselineDetailsDto
                    .setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getCreatedOn()));
        }
        cnvBaselineDetailsDto.setState(
                (null != rdxCnvBaseline.getRdxAllowedState()) ? rdxCnvBaseline.getRdxAllowedState() : null);
        cnvBaselineDetailsDto.setStatus(rdxCnvBaseline.getStatus());

        if (null != rdxCnvBaseline.getPanelFile()) {
            cnvBaselineDetailsDto.setPanelFile(convertToContentuploadDto(rdxCnvBaseline.getPanelFile()));
        }
        // The log path is derived whether or not a file path is stored.
        cnvBaselineDetailsDto.setLogFilePath(getLogFilepath(rdxCnvBaseline.getFilePath(), rdxCnvBaseline));
        cnvBaselineDetailsDto.setDefault(rdxCnvBaseline.isIdDefault());
        cnvBaselineDetailsDto.setHasNotes(rdxCnvBaseline.isNotes());
        return cnvBaselineDetailsDto;
    }

    /**
     * Builds the path of the baseline creation log from the baseline's version and name.
     */
    private static String getLogFilepath(String baselinePath, RdxCnvBaseline rdxCnvBaseline) {
        // Builds root/version/CNV/Baselines/name/output/log-file. For version "5.10" and name "B1"
        // this gives …/Reference/5.10/CNV/Baselines/B1/output/ followed by the log file name.
        StringBuilder logFile =new StringBuilder();
        logFile.append("/data/IR/data/IR_Org/Reference");
        logFile.append(File.separator);
        logFile.append(rdxCnvBaseline.getVersion().getVersionName());
        logFile.append(File.separator);
        logFile.append("CNV/Baselines");
        logFile.append(File.separator);
        logFile.append(rdxCnvBaseline.getName());
        logFile.append(File.separator);
        logFile.append("output");
        logFile.append(File.separator);
        logFile.append(DxConstants.CnvJsonFileNames.CREATE_BASELINE_LOG_FILE.getValue());
        return logFile.toString();
    }

    public static SampleInfoDto convertToSampleInfoDto(RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping,
            RdxExperimentLibraryprep rdxExperimentLibraryprep) {

        SampleInfoDto sampleInfoDto = new SampleInfoDto();
        sampleInfoDto.setId(rdxExperimentLibraryprep.getRdxResults().getId());
        sampleInfoDto.setGender(rdxExperimentLibraryprep.getRdxSpecimen().getGender());
        // A mapping with an id means the sample already belongs to the baseline, so it is shown as
        // checked with its normal-male flag.
        if (null != rdxCnvBaselineResultMapping.getId()) {
            sampleInfoDto.setIsChecked(true);
            sampleInfoDto.setIsNormalMale(rdxCnvBaselineResultMapping.isNormalMale());
        } else {
            sampleInfoDto.setIsChecked(false);
        }
        sampleInfoDto.setQcDtoList(addEvaluationQcs(rdxExperimentLibraryprep));
        ResultInfoDto resultInfoDto = new ResultInfoDto();
        // The QC status is shown as Pass or Fail only when known; the results themselves are read
        // again below without a check.
        if (null != rdxExperimentLibraryprep.getRdxResults()) {
            resultInfoDto.setAnalysisComplete(true);
            if (null != rdxExperimentLibraryprep.getRdxResults().isQcStatus()) {
                if (rdxExperimentLibraryprep.getRdxResults().isQcStatus()) {
                    resultInfoDto.setQcStatus("Pass");
                } else {
                    resultInfoDto.setQcStatus("Fail");
                }
            }
        }
        resultInfoDto.setResultId(rdxExperimentLibraryprep.getRdxResults().getId());
        IdValueDto planRunDto = new IdValueDto();
        planRunDto.setId(rdxExperimentLibraryprep.getRdxResults().getRdxExperiment().getId());
        planRunDto.setValue(rdxExperimentLibraryprep.getRdxResults().getRdxExperiment().getPlanName());
        resultInfoDto.setPlanRun(planRunDto);
        IdValueDto assayDto = new IdValueDto();
        assayDto.setId(rdxExperimentLibraryprep.getRdxAssay().getId());
        assayDto.setValue(rdxExperimentLibraryprep.getRdxAssay().getAssayDisplayedName());
        resultInfoDto.setAssay(assayDto);
        sampleInfoDto.setResultInfoDto(resultInfoDto);
      sampleInfoDto.setLibraryPrepDto(convertRdxlibraryToLibraryDto(rdxExperimentLibraryprep.getRdxLibraryprep()));
        return sampleInfoDto;
    }

    private static List<RuntemplateqcDto> addEvaluationQcs(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
        List<RuntemplateqcDto> runTemplateQcDtoList = new ArrayList<RuntemplateqcDto>();
        RuntemplateqcDto runtemplateqcDto = null;
        // One QC entry per evaluation-matrix row of the results.
        Iterator<RdxResultEvaluationMatrix> iterator = rdxExperimentLibraryprep.getRdxResults()
                .getRdxResultEvaluationMatrix().iterator();
        while (iterator.hasNext()) {

            RdxResultEvaluationMatrix rdxResultEvaluationMatrix = iterator.next();
            runtemplateqcDto = convertRdxResultEvaluationMatrixToQcInfoDto(rdxResultEvaluationMatrix);
            runTemplateQcDtoList.add(runtemplateqcDto);

        }
        return runTemplateQcDtoList;
    }
	public static RuntemplateqcDto convertRdxResultEvaluationMatrixToQcInfoDto(
			RdxResultEvaluationMatrix rdxResultEvaluationMatrix) {

		RuntemplateqcDto runtemplateqcDto = new RuntemplateqcDto();

		runtemplateqcDto.setQcTypeId(rdxResultEvaluationMatrix.getRdxQcType().getId());
		runtemplateqcDto.setQcName(rdxResultEvaluationMatrix.getRdxQcType().getQcName());
		// The matrix value is carried in the default-threshold field.
		runtemplateqcDto.setDefaultThreshold(rdxResultEvaluationMatrix.getValue());
		return runtemplateqcDto;
	}

	public static Set<RdxCnvBaselineSavedParameters> convertToRdxCnvBaselineSavedParameters(
			List<ParametersDto> parametersDtoList,
			RdxCnvBaseline rdxCnvBaseline, boolean isEdit) {
		Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters = new HashSet<RdxCnvBaselineSavedParameters>();
		// Null parameters are skipped, and each saved parameter is linked to the baseline.
		for (ParametersDto parameter : parametersDtoList) {
			if (parameter != null)
				rdxCnvBaselineSavedParameters.add(convertToRdxCnvBaselineSavedParameters(parameter, rdxCnvBaseline,
						isEdit));

		}

		return rdxCnvBaselineSavedParameters;
	}

	public static RdxCnvBaselineSavedParameters convertToRdxCnvBaselineSavedParameters(ParametersDto parametersDto,
			RdxCnvBaseline rdxCnvBaseline, boolean isEdit) {

		RdxCnvBaselineSavedParameters rdxCnvBaselineSavedParameter = new RdxCnvBaselineSavedParameters();
		RdxCnvBaselineParameters rdxCnvBaselineParameters = new RdxCnvBaselineParameters();
		rdxCnvBaselineParameters.setId(parametersDto.getId());
		rdxCnvBaselineSavedParameter.setRdxCnvBaselineParameters(rdxCnvBaselineParameters);
		rdxCnvBaselineSavedParameter.setParamValue(parametersDto.getValue());
		rdxCnvBaselineSavedParameter.setRdxCnvBaseline(rdxCnvBaseline);
		// The saved row id is kept only when editing.
		if (isEdit)
			rdxCnvBaselineSavedParameter.setId(parametersDto.getParamId());
		return rdxCnvBaselineSavedParameter;

	}

	public static Set<RdxCnvBaselineResultMapping> convertToRdxCnvBaselineResultMapping(
			List<SampleInfoDto> sampleInfoDtoList,
			RdxCnvBaseline rdxCnvBaseline) {
		Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList = new HashSet<RdxCnvBaselineResultMapping>();
		if (null != sampleInfoDtoList && !sampleInfoDtoList.isEmpty()) {
			Iterator<SampleInfoDto> iterator = sampleInfoDtoList.iterator();
			while (iterator.hasNext()) {
				SampleInfoDto sampleInfoDto = iterator.next();
				RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping = new RdxCnvBaselineResultMapping();
				// Only checked samples become mappings, each linked to a results stub and the
				// baseline.
				if (sampleInfoDto.getIsChecked()) {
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
				// The default threshold is stored as text when present.
				if (null != evaluationQcDto.getDefaultThreshold())
					rdxCnvbaselineQcTypeMapping.setValue(String.valueOf(evaluationQcDto.getDefaultThreshold()));
				rdxCnvbaselineQcTypeMappingSet.add(rdxCnvbaselineQcTypeMapping);
			}
		}
		return rdxCnvbaselineQcTypeMappingSet;
	}

	public static void convertInternalControlToPlanRunControlDto(PlanRunControlDto planRunControlDto,
			RdxInternalcontrol rdxInternalcontrol) {
		planRunControlDto.setId(rdxInternalcontrol.getId());
		planRunControlDto.setName(rdxInternalcontrol.getName());
		// Sets the literal control type "internalControl" and marks the entry checked.
		planRunControlDto.setControlType("internalControl");
		planRunControlDto.setIsChecked(true);

	}

	public static void convertKitInfoToPlanRunControlDto(PlanRunControlDto planRunControlDto,
			RdxKitinfo rdxKitinfo) {
		planRunControlDto.setId(rdxKitinfo.getId());
		planRunControlDto.setName(rdxKitinfo.getName());
		// Sets the literal control type "kit" and marks the entry checked.
		planRunControlDto.setControlType("kit");
		planRunControlDto.setIsChecked(true);

	}

	public static TemplateKitInfoRerportDto convertOneTouchForReport(OneTouchDto oneTouchDto) {
		TemplateKitInfoRerportDto templateKitInfoRerportDto = new TemplateKitInfoRerportDto();
		// Copies the OneTouch details into the report's templating-kit fields.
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

	public static SequenceKitInfoReportDto convertPgmDtoForReport(
			PgmDetailDto pgmDetailDto) {
		SequenceKitInfoReportDto sequenceKitInfoReportDto = new SequenceKitInfoReportDto();
		// The top chip barcode is reported as the chip barcode and the bottom barcode as the
		// manufacture code.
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
		// Custom QCs built here are always of the COSMIC_ID_CONTROL type, and the control is an id
		// stub.
		RdxAllowedQcTypes rdxAllowedQcTypes = new RdxAllowedQcTypes(
				DxConstants.ALLOWED_QC_TYPE.COSMIC_ID_CONTROL.getValue());
		rdxAssayCustomQc.setRdxAllowedQcTypes(rdxAllowedQcTypes);
		rdxAssayCustomQc.setLibType(cosmicQcDto.getLibType());

		RdxInternalcontrol rdxInternalcontrol = new RdxInternalcontrol();
		rdxInternalcontrol.setId(cosmicQcDto.getInternalControlId());
		rdxAssayCustomQc.setRdxInternalcontrol(rdxInternalcontrol);
		return rdxAssayCustomQc;
	}

	public static Set<RdxAssayRefLibMapping> convertToAssayRefLibMapping(
			List<ReferenceFileDto> dto, RdxAssay assay) throws RDXException {
		// One mapping per reference-library DTO, each linked to the assay.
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

	public static LibraryBatchControlDto getBatchEditConrolsBarcode(
			RdxLibraryBatch rdxLibraryBatch) {
		LibraryBatchControlDto libraryBatchControlDto = new LibraryBatchControlDto();
		if (null != rdxLibraryBatch) {
			libraryBatchControlDto.setId(rdxLibraryBatch.getId());
			// Empty barcodes are treated like missing ones.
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
				if (null != rdxLibraryBatch.getRdxLibrarypreps()
						&& !rdxLibraryBatch.getRdxLibrarypreps().isEmpty()) {
					// The prep type is taken from the first prep in iteration order.
					RdxLibraryprep libraryprep = rdxLibraryBatch
							.getRdxLibrarypreps().iterator().next();
					libraryBatchControlDto.setLibraryPrepType(libraryprep
							.getLibraryPrepType());
				}
			}
		}

		return libraryBatchControlDto;
	}

	public static ReferenceFileDto convertToReferenceFileDto(
			ReferenceFile referenceFile) {
		ReferenceFileDto referenceFileDto = new ReferenceFileDto();
		referenceFileDto.setCreatedBy(referenceFile.getCreatedByUserFullName());
		referenceFileDto.setCreatedOn(referenceFile.getCreatedOn());
		referenceFileDto.setId(referenceFile.getReferenceFileId());
		referenceFileDto.setName(referenceFile.getName());
		referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
		referenceFileDto.setFileType(referenceFile.getFileType());
		if ("1".equals(referenceFile.getFactoryProvided())) {
			referenceFileDto.setFactoryProvided(true);
		} else {
			referenceFileDto.setFactoryProvided(false);
		}
		// VALID gives ACTIVE/LOCKED, a status equal to the UI LOCKED text gives the same, and
		// anything else gives ERROR/LOCKED.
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

	public static String readSequenceFromFastaTextFile(String fileFullPath)
			throws RDXException {

		File sequencFile = new File(fileFullPath);
		// Reads the whole file as UTF-8 text and closes the stream; I/O failures become
		// RDXException.
		try (FileInputStream inputStream = new FileInputStream(sequencFile)) {
			return IOUtils.toString(inputStream, "UTF-8");
		} catch (IOException e) {
			throw new RDXException(
					DxEConstant.QcStatusException.IO_EXCEPTION.getValue(), e);

		}

	}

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
			// A customised display text replaces the tab's default display text.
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

	public static boolean isChevronModuleApplicable(String workFlowId,
			List<RdxChevronProcessTab> rdxChevronProcessTabs, String module,
			String processType,
			RdxChevronProcessTabDAO rdxChevronProcessTabDAO) throws Exception {

		// Workflows not configured as data-driven show every module.
		if (!rdxChevronProcessTabDAO.configuredAsDataDrivenModel(workFlowId)) {
			return true;
		}

		// if it is not configured anything in database
		if (rdxChevronProcessTabs == null || rdxChevronProcessTabs.isEmpty()) {
			return true;
		}

		if (processType == null) {
			processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
		}

		// Returns true only when a configured tab has exactly the module's name.
		for (RdxChevronProcessTab rdxChevronProcessTab : rdxChevronProcessTabs) {
			if (module.equals(rdxChevronProcessTab.getRdxChevronTab().getName())) {
				return true;
			}
		}
		return false;
	}

	public static String replaceEmptyString(String value) {
		// Blank values become "NA".
		if (StringUtils.isBlank(value)) {
			value = "NA";
		}
		return value;
	}

	public static String trim(String value) {

		// Removes one leading comma, e.g. ",a,b" gives "a,b"; a null value throws.
		if (value.startsWith(",")) {
			value = value.replaceFirst(",", "");
		}
		return value;

	}

	public static String[] getJsonFromList(String json) {
		String[] result;
		StringBuffer oldValue = new StringBuffer();
		StringBuffer newValue = new StringBuffer();

		// Convert JSON to Java Object
		Type listType = new TypeToken<ArrayList<HashMap<String, String>>>() {
		}.getType();
		List<HashMap<String, String>> objAlarms = new Gson().fromJson(json,
				listType);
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

    public static String[] getJson(final String json) {
		final StringBuffer oldvalue=new StringBuffer();
		final StringBuffer newvalue=new StringBuffer();
		final Type listType =new TypeToken<HashMap<String,String>>(){}.getType();
		// Same as getJsonFromList for a single change object instead of an array.
		final HashMap<String,String> map=new Gson().fromJson(json, listType);
		newvalue.append(","+map.get("dataobjectid")+"="+replaceEmptyString(map.get("newvalue")));
		oldvalue.append(","+map.get("dataobjectid")+"="+replaceEmptyString(map.get("oldvalue")));
		String str[]=new String[2];
		str[0]=newvalue.toString();
		str[1]=oldvalue.toString();
		return str;
	}

    public static  String mapToDBfield(String orderProperty){
        // Maps UI sort keys to audit column names; unknown keys pass through unchanged, and a null
        // key throws in the switch.
        switch (orderProperty) {
            case "timeStamp":
                orderProperty="timestamp";
                break;
            case "actionPerformed":
                orderProperty="entityType";
                break;
            case "dataObjectName":
                orderProperty="entityName";
                break;
            case "user":
                orderProperty="actor";
                break;
        }
        return orderProperty;
    }

    /**
     * Method to get order property from pageable
     *
     * @param pageable
     * @return
     */
    public static String getOrderProperty(final Pageable pageable) {
        // Uses only the first sort order, so the sort must hold at least one order.
        if (pageable.getSort()!=null) {
            final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            final Sort.Order order = iterator.next();

             return mapToDBfield(order.getProperty());
        }
        return null;
    }

	/**
	 * Method to get order direction from pageable
	 * 
	 * @param pageable
	 * @return
	 */
	public static Sort.Direction getOrderDirection(final Pageable pageable) {
        // Direction of the first sort order, under the same rule as getOrderProperty.
        if (pageable.getSort()!=null) {
		final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
		final Sort.Order order = iterator.next();
		return order.getDirection();
        }
        return null;
	}


    public static Class<?>  getEntityClass(final String name){
        // Matches audit object names ignoring case; an unknown name gives null.
        switch (name.toLowerCase()) {
            case "sample":
                return RdxSpecimen.class;
            case "library":
                return RdxLibraryBatch.class;
            case "user":
                return User.class;
            case "planned runs":
                return RdxExperiment.class;
            case "assay":
                return RdxAssay.class;
            case "system setup":
                return RdxGlobalconfigaudit.class;
        }
        return null;
    }

    public static JsonNode getJsonObject(final AuditData auditData){
        // Forces lazy associations to load so they appear in the JSON tree instead of being
        // skipped.
        final Hibernate4Module mod = new Hibernate4Module();
        mod.configure(Hibernate4Module.Feature.FORCE_LAZY_LOADING, true);

        final com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
        objectMapper.registerModule(mod);
        return objectMapper.valueToTree(auditData.getEntity());
    }

    /**
     * Method to build the audit detail entries of an audit record
     *
     * @param auditData
     * @param dataObjectName
     * @param actionType
     * @return
     */
    public static List<ValuePair> populateAuditDetails(final AuditData auditData, final String dataObjectName,
                                                       final String actionType) {
        final List<ValuePair> outputList = new ArrayList<ValuePair>();
        // User, timestamp and reason entries are added only when present, and the timestamp has
        // minute precision.
        if(auditData.getUserLoginId() != null){
        outputList.add(getValuePair("user", auditData.getUserLoginId(), "User"));
        }
        outputList.add(getValuePair("dataObjectName", dataObjectName, "Data Object Name"));
        outputList.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        if(auditData.getRevisionDate() != null){
            outputList.add(getValuePair("timeStamp", DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditData.getRevisionDate()),
                    "Time Stamp"));
        }
        if(auditData.getReason() != null){
        outputList.add(getValuePair("reasonChange", auditData.getReason(), "Reason For Change"));

        }

        return outputList;
    }




    
    /**
	 * This method converting the RdxQcType object to EvaluationQCDto
	 * @param rdxQctype
	 * @return
	 */
	public static EvaluationQCDto convertToEvaluationQCDTO(RdxQctype rdxQctype) {

		EvaluationQCDto evaluationQCDto =  new EvaluationQCDto();
		evaluationQCDto.setId(rdxQctype.getId());
		evaluationQCDto.setDataType(rdxQctype.getDataType());
		// The default threshold is cut at the decimal point, e.g. 30.0 gives "30" and 0.95 gives
		// "0".
		evaluationQCDto.setDefaultThreshold(removeCharFromDecimel(String.valueOf(rdxQctype.getDefaultThreshold())));
		evaluationQCDto.setDescription(rdxQctype.getDescription());
		evaluationQCDto.setMaxThreshold(rdxQctype.getMaxThreshold());
		evaluationQCDto.setMinThreshold(rdxQctype.getMinThreshold());
		evaluationQCDto.setQcName(rdxQctype.getQcName());
		// The QC type must have both an allowed state and an allowed QC type.
		evaluationQCDto.setState(rdxQctype.getRdxAllowedState().getValue());
		evaluationQCDto.setType(rdxQctype.getRdxAllowedQcTypes().getValue());
		evaluationQCDto.setUniqueName(rdxQctype.getUniqueName());
		return evaluationQCDto;
	}

    private static String removeCharFromDecimel(String value){
    	
    	// Truncates at the first "." without rounding; null or empty text is returned unchanged.
    	if(null !=value && value.length() >0){
    		if(value.contains(".")){
    			value = value.substring(0, value.indexOf('.'));
    		}
    	}
    	
    	return value;
    }
    /**
     * Convert to assay CNV baseline dto.
     *
     * @param rdxAssay                  the rdx assay
     * @param defaultPercentCellularity the default percent cellularity
     * @return the assay CNV baseline dto
     */
    public static AssayCnvBaselineDto convertToAssayCnvBaselineDto(RdxAssay rdxAssay, String defaultPercentCellularity) {
        AssayCnvBaselineDto assayCnvBaselineDto = new AssayCnvBaselineDto();
        // An assay linked to a saved baseline runs the CNV algorithm. Its own cellularity, when
        // set, sets the flag; otherwise the default cellularity is used.
        if(null != rdxAssay.getRdxCnvBaseline() &&  null != rdxAssay.getRdxCnvBaseline().getId()){
        	assayCnvBaselineDto.setRunCnvAlgo(true);
        	assayCnvBaselineDto.setCnvBaselineId(rdxAssay.getRdxCnvBaseline().getId());
        	assayCnvBaselineDto.setCnvBaselineName(rdxAssay.getRdxCnvBaseline().getDisplayName());
        	assayCnvBaselineDto.setCnvBaselineUniqueName(rdxAssay.getRdxCnvBaseline().getName());
        	if(null != rdxAssay.getPercentCellularity()){
        		assayCnvBaselineDto.setPercentCellularity(String.valueOf(rdxAssay.getPercentCellularity().intValue()));
        		assayCnvBaselineDto.setCellularityFlag(true);
        	}else{
        		assayCnvBaselineDto.setPercentCellularity(defaultPercentCellularity);
        	}
        }else{
        	assayCnvBaselineDto.setRunCnvAlgo(false);
        	assayCnvBaselineDto.setCellularityFlag(false);
        	assayCnvBaselineDto.setPercentCellularity(defaultPercentCellularity);
        }
        return assayCnvBaselineDto;
    }

    /**
     * Populate assay from assay CNV baseline dto.
     *
     * @param rdxAssay            the rdx assay
     * @param assayCnvBaselineDto the assay CNV baseline dto
     */
    public static void populateAssayFromCnvBaselineDto(RdxAssay rdxAssay, AssayCnvBaselineDto assayCnvBaselineDto) {
        if (null != assayCnvBaselineDto) {
        	// Turning the algorithm off clears both baseline and cellularity. Turning it on links
        	// a baseline stub and stores the cellularity only when the flag is set.
        	if(assayCnvBaselineDto.getRunCnvAlgo().equals(false)){
            	rdxAssay.setPercentCellularity(null);
            	rdxAssay.setRdxCnvBaseline(null);
            }else{
            	RdxCnvBaseline rdxCnvBaseline = new RdxCnvBaseline();
            	rdxCnvBaseline.setId(assayCnvBaselineDto.getCnvBaselineId());
            	rdxAssay.setRdxCnvBaseline(rdxCnvBaseline);
            	if(assayCnvBaselineDto.isCellularityFlag()){
                	// The cellularity arrives as text and is parsed to an int.
                	rdxAssay.setPercentCellularity(Integer.parseInt(assayCnvBaselineDto.getPercentCellularity()));
                }else{
                	rdxAssay.setPercentCellularity(null);
                }
            }

        }
    }
    /**
     * Method invoked to get the no. of days between dates
     * @param d1
     * @param d2
     * @return
     */
    public static int daysBetween(final Date d1, final Date d2) {
        // Whole days, truncated toward zero and negative when d2 is earlier, e.g. 36 hours gives
        // 1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    
    public static boolean  showResult(NameValueDto runStatus){
    	try{
    		
    		boolean showResult;
    		showResult=false;
    		String instrumentName=runStatus.getName();
    		// Only a status named "Analysis" can show results, and only when it is not TERMINATED;
    		// any exception gives false.
    		if("Analysis".equalsIgnoreCase(instrumentName)){
    			showResult=true;
    			String status=runStatus.getValue();
    			if(DxConstants.RunStatus.TERMINATED.getValue().equalsIgnoreCase(status)){
    				showResult=false;
    			}
    		}
    		return showResult;
    	}catch(Exception e){
    		return false;
    	}
    }

    public static String getInstrumentVersion(RdxRig rdxRig , boolean scriptVersion) {
        String version="";
        if((null!=rdxRig.getRdxRigTypes())&&(null!=rdxRig.getRdxRigTypes().getAvailableversion())){
            try {
                Gson gson = new Gson();
                // Parses the rig type's available-version JSON into a map.
                Map<String, String> objAlarms = gson.fromJson(rdxRig.getRdxRigTypes().getAvailableversion(), HashMap.class);
                if (objAlarms != null && !objAlarms.isEmpty()) {
                    for (Map.Entry<String, String> entry : objAlarms.entrySet()) {
                        // Script versions match the OT or PGM script key, and software versions
                        // match the OT or PGM version key. The first matching entry in map order
                        // wins, and no match gives "".
                        if (scriptVersion){
                            if (entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.OT_SCRIPT_VERSION.getValue()) ||
                                    entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.PGM_SCRIPT_VERSION.getValue())) {

                                version =entry.getValue() ;
                                break;

                            }}
                        else if (entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.OT_VERSION.getValue())||
                                entry.getKey().equalsIgnoreCase(DxConstants.INSTRUMENT_CONSTANTS.PGM_VERSION.getValue())){

                            version=entry.getValue()  ;
                            break;
                        }}
                }

            } catch (Exception e) {
                LOGGER.error("ERROR :",e);
            }
        }
        return version;
    }
    public static List<SpecimenAttributeDto> getSpecimenCustomAttributeValues(List<RdxSpecimenAttributes> rdxSpecimenAttributes, final Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues){
        List<SpecimenAttributeDto> specimenAttributeDtoList = new ArrayList<>();
        for (RdxSpecimenAttributes specimenAttributeN : rdxSpecimenAttributes) {
            SpecimenAttributeDto specimenAttributeDto = new SpecimenAttributeDto();
            specimenAttributeDto.setAttributeId(specimenAttributeN.getId());
            specimenAttributeDto.setMandatory(specimenAttributeN.isIsMandatory());
            specimenAttributeDto.setAttributeName(specimenAttributeN.getAttributeName());
            for (RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttributeValueN : specimenCustomAttributeValues) {
                // Each attribute takes the value and value id of a matching custom value;
                // attributes without a value are still listed.
                if (specimenAttributeN.getId() == rdxSpecimenCustomAttributeValueN.getRdxSpecimenAttributes().getId()) {
                    specimenAttributeDto.setValue(rdxSpecimenCustomAttributeValueN.getValue());
                    specimenAttributeDto.setId(rdxSpecimenCustomAttributeValueN.getId());
                }

            }
            specimenAttributeDtoList.add(specimenAttributeDto);

        }
        return specimenAttributeDtoList;
    }

    public static void sortReferenceFile(Pageable pageable, final List<ReferenceFileDto> referenceFileDtos) {
        // Sorts in place only when the first sort order is on state or status, in the requested
        // direction; any other order leaves the list as it is.
        if (pageable != null && pageable.getSort() != null && pageable.getSort().iterator().hasNext()) {

            final Sort.Order order = pageable.getSort().iterator().next();
            final String property = order.getProperty();

            if (property != null && order.getDirection() != null && ("state".equalsIgnoreCase(property)
                    || "status".equalsIgnoreCase(property))) {
                if (DxConstants.SortingOrder.ASC.getValue().equalsIgnoreCase(order.getDirection().name())) {
                    Collections.sort(referenceFileDtos, new ReferenceFileComparator(property.toLowerCase()));
                }
                if (DxConstants.SortingOrder.DESC.getValue().equalsIgnoreCase(order.getDirection().name())) {
                    Collections.sort(referenceFileDtos, Collections.reverseOrder(new ReferenceFileComparator(property.toLowerCase())));
                }
            }

        }
    }



    /**
     * method to create PgmDetailsDto object from RdxExperiment pojo
     * @param rdxExperiment
     * @return
     */
    public static PgmDetailDto convertToPgmDto(final RdxExperiment rdxExperiment) {

        PgmDetailDto pgmDetailDto = new PgmDetailDto();

        //Populate plan run name
        pgmDetailDto.setPlanRunName(rdxExperiment.getPlanName());

        //Populate instrument details(name and serial number).
        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();
        // Only the first result's rig results are read, and the last PGM rig found supplies name
        // and serial.
        if(!rdxResultses.isEmpty()){
            Set<RdxRigresults> rdxRigresultSet = rdxResultses.iterator().next().getRdxRigresultses();
            for(RdxRigresults rdxRigresultsN : rdxRigresultSet){
                RdxRig rdxRig = rdxRigresultsN.getRdxRig();
                if(rdxRig!= null && DxConstants.ALLOWED_RIG_TYPE.PGM.getValue().equals(rdxRig.getRdxRigTypes().getValue())){
                    pgmDetailDto.setInstrumentName(rdxRig.getName());
                    pgmDetailDto.setInstrumentSerialNumber(rdxRig.getSerial() != null ? rdxRig.getSerial() : "");
                }

            }
        }

        String log = rdxExperiment.getLog();
        // The log must be a JSON object; date parse errors inside it are logged.
        if(log != null){
            JsonElement jsonElement = new JsonParser().parse(log);
            final JsonObject logJson = jsonElement.getAsJsonObject();
            try {
                populatePgmDetailDto(pgmDetailDto,logJson);
            } catch (ParseException e) {
                LOGGER.error("Error: ",e);
            }
        }

        //Populate kit details
        Set<RdxExperimentkit> rdxExperimentkitSet =  rdxExperiment.getRdxExperimentkits();
        // For sequencing kits, the kit type value is stored as the kit name and the kit details
        // are copied.
        for(RdxExperimentkit rdxExperimentkit : rdxExperimentkitSet){
            if(rdxExperimentkit.getRdxAllowedKitTypes()!= null && DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue().equals(rdxExperimentkit.getRdxAllowedKitTypes().getValue())){
                pgmDetailDto.setKitName(rdxExperimentkit.getRdxAllowedKitTypes().getValue());
                populatePgmDetailDto(pgmDetailDto,rdxExperimentkit);
            }
        }

        //populate chip details
        if(!rdxExperiment.getRdxExperimentchipses().isEmpty()){
            RdxExperimentchips rdxExperimentchips = rdxExperiment.getRdxExperimentchipses().iterator().next();
            populatePgmDetailDto(pgmDetailDto,rdxExperimentchips);
        }

        return pgmDetailDto;
    }

    /**
     * method for creating analysisDto from RdxExperiment pojo
     * @param rdxExperiment
     * @return
     */
    public static AnalysisDto convertToAnalysisDto(final RdxExperiment rdxExperiment) {

        AnalysisDto analysisDto = null;

        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();
        // Returns null when there are no results or no analysis. The first library prep with an
        // analysis supplies the date, and the operator is always "Auto".
        if(!rdxResultses.isEmpty()){
            RdxResults rdxResults = rdxResultses.iterator().next();
            Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();

            if(!rdxExperimentLibrarypreps.isEmpty()) {
                for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps){
                    Analysis analysis = rdxExperimentLibraryprep.getAnalysis();

                    if(null != analysis){
                        analysisDto = new AnalysisDto();
                        analysisDto.setOperator("Auto");

                        if (analysis.getCompletedOn() != null) {
                            analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getCompletedOn()));
                        } else if (analysis.getFailedOn() != null) {
                            analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getFailedOn()));
                        }
                        break;
                    }

                }


            }
        }
        return analysisDto;
    }

    public static List<RdxAssayparameters> getEditedForDelatils(Set<RdxAssaySavedParameters> rdxAssaySavedParameters){
        RdxAssayparameters rdxAssayparameter;
        List<RdxAssayparameters> rdxAssayparameters = new ArrayList<>();
        for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
            rdxAssayparameter = rdxAssaySavedParameter.getRdxAssayparameters();
            // Overwrites each parameter definition's default value with the assay's saved value,
            // so convertToVariantDetectionDto reads the saved settings.
            rdxAssayparameter.setDefaultValue(rdxAssaySavedParameter.getParamValue());
            rdxAssayparameters.add(rdxAssayparameter);
        }
        return rdxAssayparameters;
    }


    public static AssayDto setAssayParametersToAssayDto(RdxAssay rdxAssay, AssayDto assayDto){
        List<RdxAssayparameters> rdxAssayparameters = getEditedForDelatils(rdxAssay.getRdxAssaySavedParameters());

        // Thresholds come from the saved parameters, and mode, level and type from the assay.
        VariantDetectionDto variantDetectionDto = convertToVariantDetectionDto(rdxAssayparameters);

        variantDetectionDto.setMode(rdxAssay.getVcMode());
        variantDetectionDto.setLevel(rdxAssay.getVcLevel());
        variantDetectionDto.setType(rdxAssay.getVcType());
        assayDto.setVariantDetection(variantDetectionDto);

        // The hotspot carries id and name when the assay has a hotspot file; otherwise an empty
        // hotspot is attached.
        HotspotDto hotspot = new HotspotDto();
        if(null != rdxAssay.getIr40ReferencefileByHotspotfile()) {
            hotspot.setId(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId());
            hotspot.setName(rdxAssay.getIr40ReferencefileByHotspotfile().getName());
        }

        assayDto.getVariantDetection().setHotspot(hotspot);
        return assayDto;
    }

}
