package com.taldetec.dx.ionreporter.services.util;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenCustomAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenViewDto;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxNotes;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributedatatypes;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ObjectConversionUtil {
	
	/** Method to populate rdx specimen from specimen file dto
	 * 
	 * @param specimenFileDto
	 * @return
	 */
	public static RdxSpecimen convertToSpecimenEntity(SpecimenFileDto specimenFileDto) {
		RdxSpecimen rdxSpecimen = new RdxSpecimen();
		// Collection date is expected as yyyy-MM-dd; the result of a null or malformed string
		// depends on DateFormater.
		rdxSpecimen.setCollectionDate(DateFormater.parseDate_yyyy_MM_dd(specimenFileDto.getCollectionDate()));
		rdxSpecimen.setGender(specimenFileDto.getGender());
		// Notes are not copied here, only a flag recording that at least one note exists; an empty
		// or null list leaves the flag at its entity default.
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
		// Blank or null values clear the stored number instead of keeping the old one, while the
		// trimmed text fields above keep their old value when the DTO field is null.
		if(!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getTumorCellularity())){
			rdxSpecimen.setTumorCellularity(Integer.parseInt(specimenDto.getTumorCellularity()));
		}else{
			rdxSpecimen.setTumorCellularity(null);
		}
		
		if(!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(specimenDto.getNecrosis())){
			rdxSpecimen.setNecrosis(Integer.parseInt(specimenDto.getNecrosis()));
		} else {
			rdxSpecimen.setNecrosis(null);
		}
		// The extraction kit is only overwritten when supplied, so it cannot be cleared through
		// this method.
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(specimenDto.getExtractionKit())){
			rdxSpecimen.setExtractionKit(specimenDto.getExtractionKit());
		}
	}
	
	/**Method to convert LibraryPrepDto Object to RdxLibraryprep Object
	 * 
	 * @param rdxLibraryprep
	 * @param libraryPrepDto
	 */
	public static void convertLibraryPrepDtoToRdxLibraryprep(RdxLibraryprep rdxLibraryprep, LibraryPrepDto libraryPrepDto) {
		// The user is only an id carrier; when createdBy is null, new libraries get null createdBy
		// and every library touched gets null updatedBy.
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
		// Throws NullPointerException if the DTO has no library list; libraries present on the
		// entity but absent from the DTO are left untouched and never removed.
		for(LibraryDto libraryDto : libraries) {
			RdxLibrary rdxLibrary = null;
			// The loop does not stop at the first match, so if several existing libraries match,
			// the last one iterated wins; a DTO with a null id always becomes a new library.
			for(RdxLibrary rdxLib : rdxLibraries) {
				// Library ids are compared with == after a null check; if getId() returns a boxed
				// Long or Integer, this is a reference comparison and not a value comparison, so
				// only ids small enough to be cached by the JVM (e.g. -128..127) will match an
				// existing entity reliably.
				if(libraryDto.getId() != null && libraryDto.getId() == rdxLib.getId()) {
					rdxLibrary = rdxLib;
				}
			}
			
			// No existing library matched, so a new one is created with creation audit fields; an
			// existing library keeps its original createdOn and createdBy.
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
			
			if(libraryDto.getNotes() != null && ! libraryDto.getNotes().isEmpty()) {
				rdxLibrary.setNotes(true);
			} else {
				rdxLibrary.setNotes(false);
			}
			
			if(libraryDto.getBarcode() != null && libraryDto.getBarcode().getId() != null ) {
				RdxDnabarcode rdxDnabarcode= new RdxDnabarcode();
				rdxDnabarcode.setId(libraryDto.getBarcode().getId());
				rdxLibrary.setRdxDnabarcode(rdxDnabarcode);
			}
			
			rdxLibrary.setUpdatedOn(new Date());
			rdxLibrary.setUpdatedBy(user);
			rdxLibrary.setRdxLibraryprep(rdxLibraryprep);
			if(null != libraryDto.getQuantity()) {
				rdxLibrary.setQuantity(libraryDto.getQuantity());
			}
			
			// Adding to the prep's own set means a matched existing library is already present, so
			// it is not duplicated when the set is a HashSet with entity equality; new libraries
			// are attached here.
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
		specimenDto.setCollectionDate(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getCollectionDate()));
		specimenDto.setGender(rdxSpecimen.getGender());
		specimenDto.setId(rdxSpecimen.getId());
		specimenDto.setHasNotes(rdxSpecimen.isNotes());
		specimenDto.setReceiveDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getReceiveDate()));
		// String.valueOf turns a null interval into the text "null" instead of leaving the DTO
		// field null.
		specimenDto.setReferenceInterval(String.valueOf(rdxSpecimen.getReferenceInterval()));
		specimenDto.setSpecimenCondition(rdxSpecimen.getSpecimenCondition());
		specimenDto.setSpecimenId(rdxSpecimen.getSpecimenId());
		specimenDto.setSpecimenSource(rdxSpecimen.getSpecimenSource());
		specimenDto.setSampleType(rdxSpecimen.getSampleType());
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getTumorCellularity())){
			specimenDto.setTumorCellularity(rdxSpecimen.getTumorCellularity().toString());
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getNecrosis())){
			specimenDto.setNecrosis(rdxSpecimen.getNecrosis().toString());
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(rdxSpecimen.getExtractionKit())){
			specimenDto.setExtractionKit(rdxSpecimen.getExtractionKit());
		}
		return specimenDto;
	}
	
	public static SpecimenAttributeDto convertToSpecimenAttributeDto(RdxSpecimenAttributes specimenAttributeN){
		SpecimenAttributeDto specimenAttributeDto = new SpecimenAttributeDto();
		
		specimenAttributeDto.setAttributeId(specimenAttributeN.getId());
		specimenAttributeDto.setAttributeName(specimenAttributeN.getAttributeName());
		specimenAttributeDto.setMandatory(specimenAttributeN.isIsMandatory());
		
		return specimenAttributeDto;
		
	}
	
	public static SpecimenViewDto convertToSpecimenViewDto(RdxSpecimen rdxSpecimen){
		SpecimenViewDto specimenViewDto = new SpecimenViewDto();
		
		// The view DTO carries the collection date with hour and minute, while
		// convertToSpecimenDto uses the date-only format.
		specimenViewDto.setCollectonDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getCollectionDate()));
		specimenViewDto.setGender(rdxSpecimen.getGender());
		specimenViewDto.setReceiveDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getReceiveDate()));
		specimenViewDto.setReferenceInterval(String.valueOf(rdxSpecimen.getReferenceInterval()));
		specimenViewDto.setSpecimenCondition(rdxSpecimen.getSpecimenCondition());
		specimenViewDto.setSpecimenSource(rdxSpecimen.getSpecimenSource());
		
		return specimenViewDto;
		
	}
	
	public static SpecimenCustomAttributeDto convertToSpecimenCustomAttributeDto(RdxSpecimenAttributes rdxSpecimenAttributeN){
		SpecimenCustomAttributeDto specimenCustomAttributeDto = new SpecimenCustomAttributeDto();
		
		specimenCustomAttributeDto.setAttributeId(rdxSpecimenAttributeN.getId());
		specimenCustomAttributeDto.setAttributeName(rdxSpecimenAttributeN.getAttributeName());
		// Assumes every attribute has a datatype; a missing datatype causes a
		// NullPointerException.
		specimenCustomAttributeDto.setDataType(rdxSpecimenAttributeN.getRdxSpecimenAttributedatatypes().getDatatype());
		specimenCustomAttributeDto.setDataTypeId(rdxSpecimenAttributeN.getRdxSpecimenAttributedatatypes().getAttributeDatatypeId());
		// Mandatory is exposed as the strings "Yes"/"No"; convertToRdxSpecimenAttributes treats
		// anything other than exactly "Yes" as not mandatory.
		if(rdxSpecimenAttributeN.isIsMandatory())
			specimenCustomAttributeDto.setIsMandatory("Yes");
		else
			specimenCustomAttributeDto.setIsMandatory("No");
		
		// The obsolete value is a date, and a null date means the attribute is not obsolete, so
		// the DTO field is left unset.
		if(rdxSpecimenAttributeN.getIsObsolete() != null)
			specimenCustomAttributeDto.setObsolete(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimenAttributeN.getIsObsolete()));
		return specimenCustomAttributeDto;
	}
	public static RdxSpecimenAttributes convertToRdxSpecimenAttributes(SpecimenCustomAttributeDto customAttributeDto){
		RdxSpecimenAttributes rdxSpecimenAttributes = new RdxSpecimenAttributes();
		
		rdxSpecimenAttributes.setAttributeName(customAttributeDto.getAttributeName());
		rdxSpecimenAttributes.setIsCustom(true);
		if("Yes".equals(customAttributeDto.getIsMandatory()))
			rdxSpecimenAttributes.setIsMandatory(true);
		else
			rdxSpecimenAttributes.setIsMandatory(false);
		// This is parsed without a null check; a DTO with no obsolete date relies on DateFormater
		// returning null for it.
		rdxSpecimenAttributes.setIsObsolete(DateFormater.parseDate_yyyy_MM_dd_HH_mm(customAttributeDto.getObsolete()));
		
		// The datatype is a detached instance carrying only its id, enough to reference the
		// existing row when the entity is saved.
		RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes = new RdxSpecimenAttributedatatypes();
		rdxSpecimenAttributedatatypes.setAttributeDatatypeId(customAttributeDto.getDataTypeId());
		rdxSpecimenAttributes.setRdxSpecimenAttributedatatypes(rdxSpecimenAttributedatatypes);
		
		return rdxSpecimenAttributes;
		
	}
	/**
	 * Unlike convertToRdxSpecimenAttributes, this keeps the isCustom and obsolete values already
	 * on the entity and sets the id from the DTO.
	 */
	public static void populateRdxSpecimenAttributes(RdxSpecimenAttributes rdxSpecimenAttributes, SpecimenCustomAttributeDto customAttributeDto){
		
		rdxSpecimenAttributes.setAttributeName(customAttributeDto.getAttributeName());
		rdxSpecimenAttributes.setId(customAttributeDto.getAttributeId());
		if("Yes".equals(customAttributeDto.getIsMandatory()))
			rdxSpecimenAttributes.setIsMandatory(true);
		else
			rdxSpecimenAttributes.setIsMandatory(false);
		
		RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes = new RdxSpecimenAttributedatatypes();
		rdxSpecimenAttributedatatypes.setAttributeDatatypeId(customAttributeDto.getDataTypeId());
		rdxSpecimenAttributes.setRdxSpecimenAttributedatatypes(rdxSpecimenAttributedatatypes);
		
	}
	public static NoteDto convertToNoteDto(RdxNotes rdxNoteN){
		NoteDto noteDto = new NoteDto();
		noteDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxNoteN.getDate()));
		noteDto.setMessage(rdxNoteN.getValue());
		noteDto.setName(rdxNoteN.getUserName());
		return noteDto;
	}
	public static RdxAssay populateAssayFromPanelDto(RdxAssay rdxAssay, PanelDto panelDto) {
		rdxAssay.setLibrary(getNameFromContentuploadDto(panelDto.getGenomeReference()));
		// Each reference file is cleared to null unless it is both set and a valid dropdown
		// choice, so an unselected option removes a previously stored file.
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
		
		// The gene file arrives as a string id and is parsed to an int after validation; a value
		// that passes validation but is not numeric throws NumberFormatException.
		if(Util.isValidOptionOfDropdown(panelDto.getGeneFile())) {
			RdxGenefile rdxGenefile = new RdxGenefile();
			rdxGenefile.setId(Integer.parseInt(panelDto.getGeneFile()));
			rdxAssay.setRdxGenefile(rdxGenefile);
		} else
			rdxAssay.setRdxGenefile(null);
		
		// Subset report is only overwritten when present, so a null keeps the current value.
		if(null != panelDto.getSubSetReport())
			rdxAssay.setReportSubsection(panelDto.getSubSetReport());
		
		return rdxAssay;
	}
	
	public static RdxAssay populateAssayFromReagentDto(RdxAssay rdxAssay, ReagentDto reagentDto) {
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByBarcodingkitId())){
			rdxAssay.setRdxKitinfoByBarcodingkitId(getRdxKitInfo(reagentDto.getRdxKitinfoByBarcodingkitId()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByChipkitId())){
			rdxAssay.setRdxKitinfoByChipkitId(getRdxKitInfo(reagentDto.getRdxKitinfoByChipkitId()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByLibrarykitId())){
			rdxAssay.setRdxKitinfoByLibrarykitId(getRdxKitInfo(reagentDto.getRdxKitinfoByLibrarykitId()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoBySequencingkitId())){
			rdxAssay.setRdxKitinfoBySequencingkitId(getRdxKitInfo(reagentDto.getRdxKitinfoBySequencingkitId()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId())){
			rdxAssay.setRdxKitinfoByTemplatekitId(getRdxKitInfo(reagentDto.getRdxKitinfoByTemplatekitId()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getExtractionKit())) {
			rdxAssay.setRdxKitinfoByExtractionKitId(getRdxKitInfo(reagentDto.getExtractionKit()));
		}
		// A non-null but non-numeric flows string throws NumberFormatException.
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getFlows())){
			rdxAssay.setFlows(Integer.parseInt(reagentDto.getFlows()));
		}
		// Each link in the chain is checked before the template size value is parsed, since any of
		// them may be missing.
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId()) &&
				com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize())  &&
				com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize().getValue())){
			rdxAssay.setTemplatingSize(Integer.parseInt(reagentDto.getRdxKitinfoByTemplatekitId().getSelectedTemplateSize().getValue()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getControlKit())){
			rdxAssay.setRdxKitinfoByControlKitId(getRdxKitInfo(reagentDto.getControlKit()));
		}
		if(com.taldetec.ionreporter.services.util.ValidationUtils.isNotNull(reagentDto.getPanelKit())){
			rdxAssay.setRdxKitinfoByPanelKitId(getRdxKitInfo(reagentDto.getPanelKit()));
		}
		return rdxAssay;
	}
}
