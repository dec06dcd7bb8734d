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

/*
 * Static helpers that convert kit, assay, barcode, attribute and audit entities into their DTO
 * counterparts and back.
 */
public class ObjectConversionUtil {

	private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

	private static final String KIT_ALLOWED_INSTRUMENT_TYPE_CHEF = "chef";
	private static final String COMMA_SEPRATOR = ",";

	public static final String CHEF_RUNNING_MODE_QC_IN_DATA = "QC Mode";
	public static final String ANALYSIS = "Analysis";

	static final long ONE_MINUTE_IN_MILLIS = 60000L;

	/**
	 * Convert the RdxKitinfo DB entity in to KitTypeDto
	 * 
	 * @param rdxKitinfo
	 *            - A RdxKitInfo db entity to represent a kit
	 * @return A KitTypeDto object translated from RdxKitInfo
	 */
	public static KitTypeDto convertRdxKitToKitTypeDto(final RdxKitinfo rdxKitinfo) {
		// A null entity gives a null DTO. The allowed instrument and kit types must be present, or
		// the calls below throw.
		if (rdxKitinfo == null) {
			return null;
		}
		final KitTypeDto kitTypeDto = new KitTypeDto();
		kitTypeDto.setId(rdxKitinfo.getId());
		kitTypeDto.setName(rdxKitinfo.getName());
		kitTypeDto.setDescription(rdxKitinfo.getDescription());
		kitTypeDto.setInstrumentType(rdxKitinfo.getRdxAllowedInstrumentTypes().getValue());
		kitTypeDto.setKitType(rdxKitinfo.getRdxAllowedKitTypes().getValue());
		kitTypeDto.setVerion(rdxKitinfo.getVersion());
		kitTypeDto.setUniqueName(rdxKitinfo.getUniqueName());
		final Set<String> partNumberSet = new HashSet<String>();

		// Part numbers are collected into a set, so duplicates across kit parts collapse to one.
		if (null != rdxKitinfo.getRdxKitparts() && rdxKitinfo.getRdxKitparts().size() > 0) {
			for (final Iterator<RdxKitpart> iterator = rdxKitinfo.getRdxKitparts().iterator(); iterator.hasNext();) {
				final RdxKitpart rdxKitPart = iterator.next();
				partNumberSet.add(rdxKitPart.getPartnumber());
			}
		}

		// With no parts the DTO's part number is left unset rather than given an empty set.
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
		final RigKitDto rigKitDto = new RigKitDto();
		rigKitDto.setId(rdxKitinfo.getId());
		rigKitDto.setName(rdxKitinfo.getName());
		rigKitDto.setDescription(rdxKitinfo.getDescription());
		rigKitDto.setKitType(rdxKitinfo.getRdxAllowedKitTypes().getValue());
		rigKitDto.setUniqueName(rdxKitinfo.getUniqueName());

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
		// The state is copied only when present; otherwise the DTO state is left unset.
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
		Gson gson=new Gson();
		if (doInstrumentAuditDto.getAction() != null) {
			rdxInstrumentaudit.setAction(doInstrumentAuditDto.getAction());
		}
		if (doInstrumentAuditDto.getAuditEsigObject() != null) {
			rdxInstrumentaudit.setAuditEsigObject(doInstrumentAuditDto.getAuditEsigObject());
		}
		if(doInstrumentAuditDto.getAuditEntry()!=null){
			rdxInstrumentaudit.setDetails(gson.toJson(doInstrumentAuditDto.getAuditEntry()));
		}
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
			// The timestamp format depends on the rig type; an unparseable value throws
			// ParseException and the entity may already be partly updated.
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
		modelAttribute.setId(entityAttribute.getId().toString());
		modelAttribute.setAttributeName(entityAttribute.getAttributeName());
		// The UI name replaces each space with an underscore, so "Cancer Type" becomes
		// "Cancer_Type".
		modelAttribute.setAttributeUIName(entityAttribute.getAttributeName().replaceAll(" ", "_"));
		// The datatype is reloaded by id through the DAO instead of read from the association, so
		// the returned type and id are the stored ones; a lookup failure becomes an RDXException
		// whose code depends on which exception was thrown.
		if (entityAttribute.getRdxSpecimenAttributedatatypes() != null) {
			RdxSpecimenAttributedatatypes typeEntity;
			try {
				typeEntity = (RdxSpecimenAttributedatatypes) attributeDAO.getById(
						RdxSpecimenAttributedatatypes.class, entityAttribute.getRdxSpecimenAttributedatatypes()
								.getAttributeDatatypeId());
				modelAttribute.setDataType(typeEntity.getDatatype());
				modelAttribute.setAttributeTypeID(typeEntity.getAttributeDatatypeId());
			} catch (final GRDatabaseException e) {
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
		// The obsolete flag follows the state string, compared without regard to case, and not the
		// obsolete date.
		if (modelAttribute.getState() != null
				&& modelAttribute.getState().equalsIgnoreCase(
						DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue())) {
			modelAttribute.setIsObsolete(true);
		} else {
			modelAttribute.setIsObsolete(false);
		}
		modelAttribute.setCreatedBy(entityAttribute.getCreatedBy());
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
		// A non-null id means an update: the stored entity is loaded and its fields overwritten,
		// so fields not set below keep their stored values. A null id builds a new entity instead.
		if (attributeDto.getId() != null) {
			int attrId;
			try {
				// The DTO carries the id as a string; a non-numeric id throws
				// NumberFormatException, which the catches below do not handle.
				attrId = Integer.parseInt(attributeDto.getId());
				entityAttribute = (RdxSpecimenAttributes) attributeDAO.getById(RdxSpecimenAttributes.class, attrId);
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
		// Only the datatype id is set on a fresh datatype object; the datatype name is not filled
		// in here.
		final RdxSpecimenAttributedatatypes dataType = new RdxSpecimenAttributedatatypes();
		dataType.setAttributeDatatypeId(attributeDto.getAttributeTypeID());
		entityAttribute.setRdxSpecimenAttributedatatypes(dataType);
		// Every entity produced by this conversion is marked custom, whether it was loaded or new.
		entityAttribute.setIsCustom(true);
		entityAttribute.setIsMandatory(attributeDto.getIsMandatory());
		// Obsolete and reactivated are the only two states written here. Marking obsolete stamps
		// the current time on each call, so re-saving an obsolete attribute moves its obsolete
		// date forward.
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

		if (null != assay.getRdxLabel()
				&& assay.getRdxLabel().getLabel().equals(DxConstants.ASSAY_TYPE.IUO.getValue()))
			rdxAssayDto.setIuoAssay(true);
		if (null != assay.getRdxLabel())
			rdxAssayDto.setAssayLabel(assay.getRdxLabel().getLabel());

		rdxAssayDto.setDefaultAssay(assay.isDefaultAssay());
		// Reanalysis is offered only for non-default assays whose workflow application type is
		// neither metagenomics nor generic DNA. The workflow and its application type must be
		// non-null for non-default assays, or this throws.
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

		Integer count = getReanalysisCount(assay);

		rdxAssayDto.setReanalysisCount(count);
		rdxAssayDto.setApplication(assay.getApplication());
		return rdxAssayDto;
	}

	/**
	 * Counts only the child assays flagged as reanalysis assays; a null or empty child set gives
	 * 0.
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

		// A passed-in DTO is filled in place and returned; null yields a new one.
		if (assayDto == null)
			assayDto = new AssayDto();

		assayDto.setId(rdxAssay.getId());
		assayDto.setAssayName(rdxAssay.getAssayName());
		assayDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
		assayDto.setCreatedBy(rdxAssay.getCreatedBy());
		assayDto.setCreatedDate(rdxAssay.getCreatedDate());
		assayDto.setExternalName(rdxAssay.getExternalName());
		assayDto.setIsReanalysisAssay(rdxAssay.isIsReanalysisAssay());
		assayDto.setRdxAllowedRunModes(convertToAllowedRunModesDto(rdxAssay.getRdxAllowedRunModes()));
		assayDto.setRdxAllowedState(convertToAllowedStateDto(rdxAssay.getRdxAllowedState()));
		assayDto.setAssayId(rdxAssay.getId());
		assayDto.setVersion(rdxAssay.getVersion());
		// Without child assays the count is left as the DTO already had it, unlike the other
		// converters, which always set it, to 0 if need be.
		if (null != rdxAssay.getRdxAssays()) {
			Integer count = getReanalysisCount(rdxAssay);

			assayDto.setReanalysisCount(count);
		}

		// The application type comes from the parent assay's workflow, not this assay's own.
		if (null != rdxAssay.getRdxAssay() && null != rdxAssay.getRdxAssay().getIr40Workflow()) {
			GRWorkflow workflow = (GRWorkflow) rdxAssay.getRdxAssay().getIr40Workflow();
			if (workflow != null)
				assayDto.setApplicationType(workflow.getWorkflowApplicationType().getApplicationType());
		}

		assayDto.setApplication(rdxAssay.getApplication());
		// The version id is stored as a string and parsed here; the assay must have a version with
		// a numeric id, or this throws.
		IdValueDto idValueDto = new IdValueDto(Integer.parseInt(rdxAssay.getMgVersion().getId()), rdxAssay.getMgVersion().getVersionName());
		assayDto.setApplicationVersion(idValueDto);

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
		// For templating kits the description shown is the instrument type's display value rather
		// than the kit's own description.
		if (DxConstants.KIT_INFO.TEMPLATING_KIT.getValue().equalsIgnoreCase(kitinfo.getRdxAllowedKitTypes().getValue())) {
			kitDto.setDescription(kitinfo.getRdxAllowedInstrumentTypes().getDisplayValue());
		} else{
			kitDto.setDescription(kitinfo.getDescription());
		}
		kitDto.setTemplatingSize(getTemplatingSize(kitinfo.getKitinfoValues()));
		kitDto.setUniqueName(kitinfo.getUniqueName());
		return kitDto;
	}

	/**
	 * Returns an empty list for an empty set; a null set throws.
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
		// The control is always cleared in this DTO.
		rdxAssayDetailsDto.setControl(null);
		rdxAssayDetailsDto.setRdxKitinfoBySequencingkitName(null != assay.getRdxKitinfoBySequencingkitId() ? assay
				.getRdxKitinfoBySequencingkitId().getName() : null);
		rdxAssayDetailsDto.setRdxKitinfoByChipkitName(null != assay.getRdxKitinfoByChipkitId() ? assay
				.getRdxKitinfoByChipkitId().getName() : null);
		rdxAssayDetailsDto.setFlows(assay.getFlows());
		return rdxAssayDetailsDto;
	}

	/**
	 * Only the id and state are carried over; the id string must be numeric.
	 */
	public static RdxAssay convertToAssay(AssayDetailDto assaydto) {
		RdxAssay assay = new RdxAssay();
		assay.setId(Integer.valueOf(assaydto.getId()));
		assay.setRdxAllowedState(new RdxAllowedState(assaydto.getState()));
		return assay;
	}

}
