package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.ngs.mgc.entities.Version;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.validation.Errors;

@Service("assayService")
public class AssayServiceImpl implements AssayService{
	
	private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

	@Autowired
	KitInfoDAO kitInfoDAO;

	@Autowired
	private QctypeDAO qctypeDAO;
	
	@Autowired
	private RdxAssayControlDAO rdxAssayControlDAO;

	
	/**
	 * Method to validate the Controls Section of Assay Dto contains all the user-defined and system-defined Controls
	 * @param assayDto
	 * @param parentQCControlDto 
	 */
	private void validateControls(AssayDto assayDto, Version applicationVersion, QCControlDto parentQCControlDto, Errors assayError){
		LOGGER.debug("Start of validateControls method() for Assay ["+assayDto.getAssayName() +"]");
		// These are the unique names of all controls the parent QC definition allows. An imported
		// control that is checked must have its unique name in this list.
		List<String> controlUniqueNameList = getControlNames(parentQCControlDto);
		AssayControlDto assayControlDto = null;
		boolean cosmicQcPresent = false;
		
		// Check the All Assay Controls are exists or not. If exists, then retrieve the unique Name.
		if(null != assayDto.getControlDto()
				&& null != assayDto.getControlDto().getAssayControlDtos() 
				&& !assayDto.getControlDto().getAssayControlDtos().isEmpty()){
			
			// Each imported control is checked first against the parent QC definition's control
			// names, then against its cosmic QC entries.
			Iterator<AssayControlDto> iterator = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator.hasNext()){
				assayControlDto = iterator.next();
				
				if(null != assayControlDto && assayControlDto.getIsChecked()){
					// Only checked controls must exist in the parent definition. An unchecked
					// control with an unknown name is not rejected here.
					if(!controlUniqueNameList.contains(assayControlDto.getUniqueName()))
					{
						Object errorArgs[] = new Object[1];
						errorArgs[0] = assayControlDto.getName();
						assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null); 
						// This skips the cosmic QC check for a control that is already known to be
						// missing, so it gets no extra errors.
						continue;
					} 
				}
				
				// Cosmic QC entries are checked for every control that carries them, whether or
				// not it is checked. A control that failed the name check above never gets here
				// because of the continue.
				if(null != assayControlDto.getCosmicQcDtos() && assayControlDto.getCosmicQcDtos().size() > 0){
				Iterator<AssayControlDto> iterator3 = parentQCControlDto.getAssayControlDtos().iterator();
					while(iterator3.hasNext()){
						AssayControlDto parentControl = iterator3.next();
						 if(assayControlDto.getUniqueName().equalsIgnoreCase(parentControl.getUniqueName())){
							 Iterator<CosmicQcDto> iterator2 = assayControlDto.getCosmicQcDtos().iterator();
							 while(iterator2.hasNext()){
								 CosmicQcDto cosmicQcDto = iterator2.next();
								 // This flag is reset for each imported cosmic QC entry, so one
								 // missing entry cannot be hidden by an earlier one that matched.
								 cosmicQcPresent = false;
								 Iterator<CosmicQcDto> iterator4 = parentControl.getCosmicQcDtos().iterator();
								 while(iterator4.hasNext()){
									 CosmicQcDto parentCosmicQcDto = iterator4.next();
									 // A cosmic QC entry matches only when both its unique name
									 // and its type equal a parent entry's. The name check is
									 // case-sensitive, while the control lookup above ignores
									 // case.
									 if(cosmicQcDto.getCosmicUniqueName().equals(parentCosmicQcDto.getCosmicUniqueName())
											 && cosmicQcDto.getCosmicType().equals(parentCosmicQcDto.getCosmicType())){
										 cosmicQcPresent = true;
										 break;
									 }
								 }
								 if(!cosmicQcPresent){
									 Object [] errorArgs = new Object[2];
									 errorArgs[0] = cosmicQcDto.getCosmicName();
									 errorArgs[1] = cosmicQcDto.getCosmicType();
									 
									 assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.COSMIC_QC_DOES_NOT_EXIST.getValue(), errorArgs , null);
								 }
							 }
						}						
					}
				}
			}			
		}
		// Any control or cosmic QC rejection recorded above stops processing here. System controls
		// are therefore added only to an assay whose controls all passed.
		logAndThrowError(assayError);
		
		// If the System Assay Controls doesn't exist in the Importing Assay. Add the system controls into Assay Controls with isChecked = FALSE.
		List<RdxInternalcontrol> controlList = rdxAssayControlDAO.getList(RdxInternalcontrol.class,new HashMap<String, Object>(), new Criterion[0]);
		// This starts as an empty map so the lookups below return null, rather than failing, when
		// no internal controls exist.
		Map<String,RdxInternalcontrol> controlsMap = new HashMap<String, RdxInternalcontrol>();
		if(null != controlList && !controlList.isEmpty()){
			controlsMap = getControlNameToObjectMapping(controlList);
		}
		
		// Every control known to the parent QC definition must appear in the assay. Each one that
		// is missing is appended unchecked, but only if the internal control table also has it.
		boolean controFound = false;
		Iterator<String> iterator = controlUniqueNameList.iterator();
		while(iterator.hasNext()){
			String controlUniqueName = iterator.next();
			controFound = false;
			Iterator<AssayControlDto> iterator2 = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator2.hasNext()){
				assayControlDto = iterator2.next();
				// This match is exact and case-sensitive, unlike the case-insensitive lookup used
				// for cosmic QC. The loop keeps scanning after a hit, so duplicates in the assay
				// list do not matter.
				if(controlUniqueName.equals(assayControlDto.getUniqueName())){
					controFound = true;
				}				
			}
			if(!controFound){
				if(null != controlsMap.get(controlUniqueName)){
					// The added control gets only a display name and isChecked = false. Its unique
					// name is not set here.
					assayControlDto = new AssayControlDto();
					assayControlDto.setName(controlsMap.get(controlUniqueName).getName());
					assayControlDto.setIsChecked(false);
					assayDto.getControlDto().getAssayControlDtos().add(assayControlDto);
				}
			}
		}
		
		LOGGER.debug("End of validateControls method() for Assay ["+assayDto.getAssayName() +"]");
	}

	/**
	 * This keeps the parent definition's order and any duplicate unique names. A null unique name
	 * is added as it is.
	 */
	private List<String> getControlNames(QCControlDto parentQCControlDto) {
		List<String> contrlNameList = new ArrayList<String>();
		Iterator<AssayControlDto> iterator = parentQCControlDto.getAssayControlDtos().iterator();
		while(iterator.hasNext()){
			AssayControlDto assayControlDto = iterator.next();
			contrlNameList.add(assayControlDto.getUniqueName());
		}
		return contrlNameList;
	}
	
	/**
	 * This groups every QC type in the "Locked" state by the value of its allowed QC type. Several
	 * QC types can share one group.
	 */
	private Map<String, List<RdxQctype>> getQCTypeList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxAllowedState.value", "Locked");
		List<RdxQctype> qcTypeList = qctypeDAO.getList(RdxQctype.class, params, new Criterion[0]);
		Map<String,List<RdxQctype>> rdxQCTypeMap = new HashMap<String, List<RdxQctype>>();
		Iterator<RdxQctype> iterator = qcTypeList.iterator();
		while (iterator.hasNext()) {
			RdxQctype rdxQctype = iterator.next();
			String name = rdxQctype.getRdxAllowedQcTypes().getValue();
			List<RdxQctype> rdxQcTypeList = rdxQCTypeMap.get(name);
			// The list for a group is created the first time its name appears. Each later QC type
			// with the same name is appended in query order.
			if(rdxQcTypeList == null){
				rdxQcTypeList = new ArrayList<RdxQctype>();
				rdxQCTypeMap.put(name, rdxQcTypeList);
			}
			rdxQcTypeList.add(rdxQctype);
		}
		return rdxQCTypeMap;
	}
	
	
	/**
	 * This resolves each kit named in the reagent section against the kits in the "Locked" state.
	 * When a kit matches by unique name and kit type, its database id is copied onto the imported
	 * kit. A missing kit or a type mismatch adds a rejection but does not stop processing. The
	 * errors collect in assayError, so the caller sees every failing kit at once.
	 */
	private void validateReagentsAndSetids(AssayDto assayDto, Version applicationVersion, Errors assayError) {
		LOGGER.debug("Start of validateReagentsAndSetids method() for Assay ["+assayDto.getAssayName() +"]");
		List<RdxKitinfo> rdxKitInfoList;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxAllowedState.value", "Locked");
		
		rdxKitInfoList = kitInfoDAO.getList(RdxKitinfo.class, params, new Criterion[0]);
		// With no locked kits at all, none of the checks below can succeed. The error is raised
		// right away instead.
		if(null == rdxKitInfoList || rdxKitInfoList.isEmpty()){
			assayError.reject(DxEConstant.ImportExportAssayException.NO_KIT_EXISTS.getValue());
			logAndThrowError(assayError);
		}
		
		// Kits are looked up by unique name only. The kit type is compared afterwards, so the same
		// name with another type still counts as not existing.
		Map<String,RdxKitinfo> rdxKitInfoMap = getKitNameToObjectMapping(rdxKitInfoList);
		RdxKitinfo rdxKitinfo = null;
		
		// Kit slots left empty in the import are skipped. Only kits that are present must resolve.
		if(null != assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.BARCODE_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				// The kit type from the import must equal the stored allowed kit type exactly. It
				// is compared case-sensitively with String.equals.
				if(assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					// The stored id replaces whatever id came with the import, so the id points at
					// the kit in this database.
					assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.BARCODE_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByChipkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByChipkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByChipkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CHIP_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByChipkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByChipkitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByChipkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CHIP_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByLibrarykitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.LIBRARY_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.LIBRARY_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoBySequencingkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.SEQUENCING_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().setId(rdxKitinfo.getId());
				}  else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.SEQUENCING_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByTemplatekitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.TEMPLATE_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.TEMPLATE_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getExtractionKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getExtractionKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getExtractionKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.EXTRACTION_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getExtractionKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getExtractionKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getExtractionKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.EXTRACTION_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getPanelKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getPanelKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getPanelKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.PANEL_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getPanelKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getPanelKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getPanelKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.PANEL_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getControlKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getControlKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getControlKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CONTROL_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getControlKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getControlKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getControlKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CONTROL_KIT_DOES_NOT_EXIST.getValue(), (Object[]) errorArgs, null);
				}
			}
		}
		
		LOGGER.debug("End of validateReagentsAndSetids method() for Assay ["+assayDto.getAssayName() +"]");
	}
	
	/**
	 * If two kits share a unique name, the later one in the list replaces the earlier one in the
	 * map.
	 */
	private Map<String, RdxKitinfo> getKitNameToObjectMapping(List<RdxKitinfo> rdxKitInfoList) {
		Map<String, RdxKitinfo> rdxKitInfoMap = new HashMap<String, RdxKitinfo>();
		Iterator<RdxKitinfo> iterator = rdxKitInfoList.iterator();
		while(iterator.hasNext()){
			RdxKitinfo rdxKitinfo = iterator.next();
			rdxKitInfoMap.put(rdxKitinfo.getUniqueName(), rdxKitinfo);
		}
		return rdxKitInfoMap;
	}
}
