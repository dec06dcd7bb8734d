package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.AllowedRunModesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.StorageChoicesDto;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.model.SpecimenAuditDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

public class ObjectConversionUtil {

	private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

	/**
	 * This method convert {RuntemplateqcDto} to {Set<Runtemplateqc>} Entity
	 * 
	 * @param dto Runtemplateqcdto
	 */
	private Set<RdxRuntemplateqc> convertToRuntemplateqcsForEdit(Map<String, List<RuntemplateqcDto>> dto,
			RdxAssay assay, QctypeDAO qctypeDAO, InternalControlDAO internalControlDAO) throws RDXException {
		// One entity is built per DTO across all map keys, and the keys themselves are not used.
		// Entities go into a HashSet, so duplicates are merged according to RdxRuntemplateqc's
		// equals.
		Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();
		Set<String> keys = dto.keySet();
		for (String key : keys) {
			List<RuntemplateqcDto> runtemplateqcDtos = dto.get(key);
			for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
				RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
				try {
					rdxRuntemplateqc.setRdxQctype((RdxQctype) qctypeDAO.getById(RdxQctype.class,
							runtemplateqcDto.getQcTypeId()));
					// An internal control id of 0 means no control, and the lookup is skipped. Any
					// other id has to exist, or the not-found error surfaces as an assay database
					// exception.
					if (runtemplateqcDto.getInternalControlId() != 0) {
						rdxRuntemplateqc
								.setRdxInternalcontrol((RdxInternalcontrol) internalControlDAO.getById(
										RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
					}
					rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
					rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
					// The DTO id is copied over so the entity replaces the stored row when
					// editing, rather than creating a new one.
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
		RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
		rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
		rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
		rdxRuntemplateqc.setAllowChange(runtemplateqcDto.isAllowChange());
		rdxRuntemplateqc.setAllowLessStringent(runtemplateqcDto.isAllowLessStringent());

		// The id is copied only in edit mode. On create it is left unset, so a new row is made.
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
		// Only the lower and upper thresholds are copied. The allow-change flags, the id and the
		// assay of the destination are left as they were.
		destination.setThreshold(source.getThreshold());
		destination.setUpperThreshold(source.getUpperThreshold());
	}

	private RdxInternalcontrol createInternalControl(ControlDto controlDto, InternalControlDAO internalControlDAO)
			throws RDXException {
		// A null control means the assay has no internal control, and null is returned without any
		// database call.
		if (null != controlDto) {
			try {
				return (RdxInternalcontrol) internalControlDAO.getById(RdxInternalcontrol.class, controlDto.getId());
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
	 * Templates created here are always of the custom type, with the value also used as the
	 * display value.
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

	private RdxKitinfo convertToRdxKitInfo(KitDto rdxKitinfoByBarcodingkitId, KitInfoDAO kitInfoDAO)
			throws RDXException {
		try {
			// The barcoding kit has to already exist. It is looked up by id, not built from the
			// DTO's fields.
			return (RdxKitinfo) kitInfoDAO.getById(RdxKitinfo.class, rdxKitinfoByBarcodingkitId.getId());
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * New allowed states always start as a draft.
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
		// Whether a summary report is required depends only on whether a gene file is attached to
		// the assay.
		if (null != rdxAssay.getRdxGenefile()) {
			runAssayDto.setSummaryReportRequired(true);
		} else {
			runAssayDto.setSummaryReportRequired(false);
		}
		// The report template is not required only when the workflow's app version name is exactly
		// the IR36 value. Any other version, including a null name, requires one. A missing
		// workflow or app version throws.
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

		// Install templates, for either PGM or WS and matched without regard to case, show the
		// assay's external name. Every other template type shows the displayed name. A null
		// template type or display value throws here.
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
		// The flag is only ever set to true here and never cleared, so the DTO's own default
		// applies for applications that are not verification.
		if (DxConstants.APPLICATION_TYPE.VERIFICATION.getValue().equals(applicationType.getApplicationType())) {
			planRunViewDto.setVerificationRuns(true);
		}
		planRunViewDto.setHasNotes(rdxExperiment.getNotes());
		planRunViewDto.setPlanShortId(rdxExperiment.getPlanShortId());
		planRunViewDto.setTubeLabel(rdxExperiment.getTubeLabel());
		planRunViewDto.setUpdatedDate(rdxExperiment.getUpdatedDate());
		// Failures while reading the templating kit barcode are logged and swallowed, so the view
		// is still built, just without that barcode. If several templating kits have a non-empty
		// barcode, the one seen last in set iteration order wins.
		try {
			Set<RdxExperimentkit> experimentKits = rdxExperiment.getRdxExperimentkits();
			if(null != experimentKits) {
			for (RdxExperimentkit rdxExperimentkit : experimentKits) {
				RdxAllowedKitTypes RdxkitType = rdxExperimentkit.getRdxAllowedKitTypes();
				String kitType = RdxkitType.getValue();

				if (DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equalsIgnoreCase(kitType)) {
					if (!com.taldetec.ionreporter.services.util.ValidationUtils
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

		// The Chef flag is worked out from the whole experiment, not from the assay alone.
		planRunViewDto.setChefFlag(ObjectConversionUtil.isThisForChef(rdxExperiment));

		if (null != rdxExperiment.getRdxReportTemplate()) {
			planRunViewDto.setReportTemplateName(rdxExperiment.getRdxReportTemplate().getName());
		}
		planRunViewDto.setPlanRunLibraryprepDtoList(getPlanRunLibraryprepsOfPlanRun(rdxExperiment));

		// Calculating no of libraries associated with a plan
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
		int noOfLibraries = 0;
		// Library preps whose assay is a reanalysis assay are skipped, and so are preps with no
		// library prep attached. For example, two regular preps with 3 and 2 libraries plus one
		// reanalysis prep with 4 give a count of 5. A null preps set throws here, because it is
		// not guarded the way the kit set is.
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
		// Needs-to-execute is cleared as soon as any one signal shows the run has started: an
		// experiment directory is set, or the OneTouch or PGM status is a non-empty string. With
		// none of the three, the default of true set above stays.
		if (rdxExperiment.getExpDir() != null
				|| !com.taldetec.ionreporter.services.util.ValidationUtils
						.isNullOrEmptyString(rdxExperiment.getOneTouchStatus())
				|| !com.taldetec.ionreporter.services.util.ValidationUtils
						.isNullOrEmptyString(rdxExperiment.getPgmStatus())) {
			planRunViewDto.setNeedToExecute(false);
		}
		// Editing is allowed only while the plan has no results. A null results set and an empty
		// one are treated the same and both leave the plan editable.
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
		// A null plan run gives an empty list, and null entries in the set are skipped.
		List<PlanRunLibraryprepDto> planRunLibraryprepDtoList = new ArrayList<>();
		if (rdxExperiment != null) {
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
		// Revision type codes are mapped to user-facing actions. Any unknown code falls back to
		// "Create", and a null code throws from the switch on a string.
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
		// The revision number becomes the string id, so a null revision number throws here.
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
		// The sample's created date is reported as the updated date of this audit entry.
		sampleAuditDto.setUpdatedOn(sample.getCreatedOn());
		// This uses the same mapping as in convertToAuditList: an unknown code becomes "Create"
		// and a null code throws.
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
		// This assumes the audited entity is a specimen. Any other entity type fails the cast.
		RdxSpecimen rdxSpecimen = (RdxSpecimen) auditData.getEntity();

		list.add(getValuePair("dataObjectName", "Specimen", "DataObjectName"));
		list.add(getValuePair("actionPerformed", actionType, "ActionPerformed"));
		// Specimen id, id and reason are added only when they are present. The fields in the
		// message below are written even when they are null, and then appear as "null".
		if (rdxSpecimen.getSpecimenId() != null) {
			list.add(getValuePair("specimenId", rdxSpecimen.getSpecimenId(), "SpecimenId"));
		}
		if (rdxSpecimen.getId() != null) {
			list.add(getValuePair("id", rdxSpecimen.getId().toString(), "Id"));
		}
		if (auditData.getReason() != null) {
			list.add(getValuePair("reasonChange", auditData.getReason(), "ReasonChange"));
		}

		// Everything is packed into one comma-separated string and stored as a single "newValue"
		// pair. The update date is formatted without a null check, unlike the collection date.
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

		// Every library of every library prep is listed by name. Null prep or custom-value sets
		// throw.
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

		// The note messages are joined with no separator between them. The buffer is never null,
		// so the Notes entry is always appended, even when it is empty.
		for (NoteDto dto : notes) {
			notesBuff.append(dto.getMessage());
		}
		if (notesBuff != null) {
			msgNew.append(" Notes = " + notesBuff.toString() + ",");
		}

		list.add(getValuePair("newValue", msgNew.toString(), "NewValue"));
		return list;
	}

}
