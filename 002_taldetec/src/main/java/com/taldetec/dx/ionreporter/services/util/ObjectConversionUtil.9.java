package com.taldetec.dx.ionreporter.services.util;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentInformationDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that convert entities into DTOs and DTOs into entities for reports,
 * libraries, controls, kits and specimens.
 */
public class ObjectConversionUtil {

	/**
	 * Returns null for a null role instead of an empty DTO.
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
	
	/**
	 * The user must not be null. Null fields are skipped and keep the DTO defaults; the account
	 * counts as active only when its status equals "enabled", ignoring case.
	 */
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
		if ("enabled".equalsIgnoreCase(user.getStatus()))
			userDto.setIsactive(true);
		
		return userDto;
	}
	
	/**
	 * Fills the given report in place; a null chip or kit leaves its fields untouched, as does any
	 * null property.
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
	 * Fills the given report in place; a null kit changes nothing.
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
	
	
	/**
	 * Collects only QC rows whose internal control id equals controlId; if none match, the
	 * internal control list and name stay unset on the returned report.
	 */
	public static RuntemplateqcReportDto convertToRunTemplateQcs(Set<RdxResultsqc> qcs,int controlId) {
		RuntemplateqcReportDto runtemplateqcReportDto = new RuntemplateqcReportDto();
		List<InternalControlReportDto> internalControlList = new ArrayList<InternalControlReportDto>();
		for (RdxResultsqc qc : qcs) {
			if (qc.getRdxInternalcontrol() != null && qc.getRdxInternalcontrol().getId().intValue() == controlId) {
				InternalControlReportDto internalControlReportDto = new InternalControlReportDto();
				
				if (qc.getRdxQctype() != null && qc.getRdxQctype().getQcName() != null)
					internalControlReportDto.setMetricName(qc.getRdxQctype().getQcName());
				// The threshold is written unformatted, so 5.0 becomes "5.0", while the value
				// below is rounded to at most one decimal place, so 12.46 becomes "12.5" and 12.0
				// becomes "12".
				internalControlReportDto.setReferenceRange(Double.toString(qc.getThreshold()));
				if (qc.getValue() != null) {
					DecimalFormat decimalFormat = new DecimalFormat("#.#");
					internalControlReportDto.setValue(decimalFormat.format(qc.getValue()));
				}

				if (null != qc.getRdxRunStatus()) {
					internalControlReportDto.setqCStatus(qc.getRdxRunStatus().getDisplayValue());
				}

				internalControlList.add(internalControlReportDto);

				// The name is taken from each matching row in turn, so the last matching row
				// decides it.
				if (qc.getRdxInternalcontrol() != null && qc.getRdxInternalcontrol().getSeqName() != null)
					runtemplateqcReportDto.setName(qc.getRdxInternalcontrol().getSeqName());

				// The same list instance is set on every match, so the report always sees every
				// entry added so far.
				runtemplateqcReportDto.setInternalControlList(internalControlList);
			}
		}
		
		return runtemplateqcReportDto;
	}
	
	/**
	 * Rigs whose type value is "OT", ignoring case, fill the OT fields; every other type fills the
	 * PGM fields. When several rigs share a side, the last one in list order wins.
	 */
	public static InstrumentInformationDto convertToInstrumentInformationReportDto(List<RdxRigresults> rdxRigresults) {
		InstrumentInformationDto instrumentInformationDto = new InstrumentInformationDto();
		for (RdxRigresults rdxRigresult : rdxRigresults) {
			RdxRig rig = rdxRigresult.getRdxRig();
			if (rig != null) {
				// A rig with no rig type throws a NullPointerException here.
				if ("OT".equalsIgnoreCase(rig.getRdxRigTypes().getValue())) {
					instrumentInformationDto.setOt(true);
					instrumentInformationDto.setOtInstrumentName(rig.getName());
					// A missing serial is stored as an empty string rather than null.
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

	/**
	 * The prep and its library set must not be null.
	 */
	public static LibraryPrepDto convertRdxlibraryToLibraryDto(RdxLibraryprep rdxLibraryprep) {

		LibraryPrepDto libraryPrepDto = new LibraryPrepDto();
		
		// The FFPE prep kit barcode is set whenever the specimen has an extraction kit, even when
		// the specimen id is null.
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

		// Both branches store isOther; only the extraction method label differs, "other" or
		// "ffpePrepKit".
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

			// Created-on and created-by are set on the prep, not the library, so each library
			// overwrites them and the values from the last library iterated win; set order is not
			// fixed.
			if (rdxLibrary.getCreatedOn() != null) {
				libraryPrepDto.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxLibrary.getCreatedOn()));
			}
			if (rdxLibrary.getCreatedBy() != null) {
				// The creator is written as first and last name joined by an underscore, for
				// example "Ann" and "Lee" give "Ann_Lee".
				libraryPrepDto.setCreatedBy(rdxLibrary.getCreatedBy().getFirstName() + "_" + rdxLibrary.getCreatedBy().getLastName());
			}

			libraries.add(libraryDto);
			// The list is re-sorted after every add, so it is ordered by LibraryDto's natural
			// ordering once the loop ends; an empty prep yields an empty list.
			Collections.sort(libraries);
		}
		libraryPrepDto.setLibraries(libraries);
		return libraryPrepDto;
	}
	
	/**
	 * With no linked library prep this returns an empty DTO with no id or libraries.
	 */
	public static PlanRunLibraryprepDto convertRdxExpLibprepToPlanRunLibraryPrepDto(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		PlanRunLibraryprepDto planRunLibraryprepDto = new  PlanRunLibraryprepDto();
		RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
		if (rdxLibraryprep != null) {
			planRunLibraryprepDto = convertRdxLibraryPrepToPlanRunLibraryPrepDto(rdxLibraryprep);
		}
		return planRunLibraryprepDto;
	}
	
	/**
	 * Throws a NullPointerException when the prep id or library batch is null; null entries in the
	 * library set are skipped.
	 */
	public static PlanRunLibraryprepDto convertRdxLibraryPrepToPlanRunLibraryPrepDto(RdxLibraryprep rdxLibraryprep) {
		PlanRunLibraryprepDto planRunLibraryprepDto = new PlanRunLibraryprepDto();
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
		if (rdxLibrary.getRdxDnabarcode() != null) {
			BarcodeDto barcode = new BarcodeDto();
			barcode.setId( rdxLibrary.getRdxDnabarcode().getId());
			barcode.setIdStr(rdxLibrary.getRdxDnabarcode().getIdStr());
			planRunLibraryDto.setBarcode(barcode);
		}
		return planRunLibraryDto;
	}
	
	

    /**
     * A null control still yields an unchecked placeholder named for the DNA NTC control, so
     * callers always get a row to show; a present control is returned checked.
     */
    public static PlanRunControlDto convertDnaNtcToPlanRunControlDto(RdxInternalcontrol rdxInternalcontrolDna) {
        PlanRunControlDto planRunControlDnaNtcDto = new PlanRunControlDto();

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
      /**
       * Same as the DNA case but the placeholder is named for the RNA NTC control.
       */
      public static PlanRunControlDto convertRnaNtcToPlanRunControlDto(RdxInternalcontrol rdxInternalcontrolDna) {
        PlanRunControlDto planRunControlRnaNtcDto = new PlanRunControlDto();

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

    /**
     * A null kit yields an unchecked placeholder of kit type named for the DNA positive control; a
     * present kit is returned checked.
     */
    public static PlanRunControlDto convertDnaKitToPlanRunControlDto(RdxKitinfo kitinfoDna) {
        PlanRunControlDto planRunControlDnaKitDto = new PlanRunControlDto();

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

    /**
     * Same as the DNA kit case but named for the RNA positive control.
     */
    public static PlanRunControlDto convertRnaKitToPlanRunControlDto(RdxKitinfo kitinfoRna) {
        PlanRunControlDto planRunControlRnaKitDto = new PlanRunControlDto();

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

        planRunControlDto.setId(internalcontrol.getId());
        planRunControlDto.setName(internalcontrol.getName());
        planRunControlDto.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());

        return planRunControlDto;
    }

    public static PlanRunControlDto convertKitToPlanRunControlDto(RdxKitinfo kitinfo) {
        PlanRunControlDto planRunControlDto = new PlanRunControlDto();

        planRunControlDto.setId(kitinfo.getId());
        planRunControlDto.setName(kitinfo.getName());
        planRunControlDto.setControlType(DxConstants.CONTROL_TYPES.KIT.getValue());

        return planRunControlDto;
    }
    
    /**
     * Builds a new specimen from the DTO; the notes text is not copied, only a flag that is true
     * when it has non-blank text.
     */
    public static RdxSpecimen convertToSpecimen(SpecimenDto specimenDto) {

		RdxSpecimen rdxSpecimen = new RdxSpecimen();
		// The collection date is parsed as year-month-day.
		rdxSpecimen.setCollectionDate(DateFormater.parseDate_yyyy_MM_dd(specimenDto.getCollectionDate()));

		rdxSpecimen.setGender(specimenDto.getGender());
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

		// Sample type and extraction kit are trimmed only after an emptiness check on the
		// untrimmed text, so a value of only spaces is stored as an empty string.
		if (null != specimenDto.getSampleType() && !specimenDto.getSampleType().isEmpty())
			rdxSpecimen.setSampleType(specimenDto.getSampleType().trim());

		if (!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString((specimenDto.getTumorCellularity())))
			rdxSpecimen.setTumorCellularity(Integer.parseInt(specimenDto.getTumorCellularity()));

		if (!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getNecrosis()))
			rdxSpecimen.setNecrosis(Integer.parseInt(specimenDto.getNecrosis()));

		if (null != specimenDto.getExtractionKit() && !specimenDto.getExtractionKit().isEmpty())
			rdxSpecimen.setExtractionKit(specimenDto.getExtractionKit().trim());

		return rdxSpecimen;
	}
	
}
