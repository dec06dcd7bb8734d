/*
 * Checks a hotspot region file before upload. The name must be present, not blank, within 50
 * characters and made of allowed characters, and the first failure ends that chain. The
 * description is optional but is limited in length and characters when given. A DAO lookup then
 * rejects a name already stored as a HOTSPOT reference file.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.DxHotspotRegionFile;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("settingsHotspotRegionValidator")
public class SettingsHotspotRegionValidator extends
		RDXValidator<DxHotspotRegionFile> {

    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	@Override
	public Errors validateIt(DxHotspotRegionFile obj, Errors errors) {

		validateTarget(obj, errors);
		return errors;
	}

	public Errors validateTarget(DxHotspotRegionFile obj,
			Errors errors) {
		// Null is tested separately so that trim() is never called on null. A whitespace-only name
		// such as "   " gets the same empty-name code in the next branch.
		if(obj.getHotSpotName()==null){
			errors.rejectValue("hotSpotName", DxEConstant.HotSpotException.HOTSPOT_NAME_EMPTY.getValue(), null, null);
		}
		else if("".equals(obj.getHotSpotName().trim())){
			errors.rejectValue("hotSpotName", DxEConstant.HotSpotException.HOTSPOT_NAME_EMPTY.getValue(), null, null);
		}
		else if(ValidationUtils.isExceedingAllowedMaximumLength(obj.getHotSpotName(), 50)){
			errors.rejectValue("hotSpotName", DxEConstant.HotSpotException.HOTSPOT_NAME_LENGTH.getValue(), null, null);
		}
		else if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(obj.getHotSpotName())){
			errors.rejectValue("hotSpotName", DxEConstant.HotSpotException.HOTSPOT_NAME_ALLOWED.getValue(), null, null);
		}


		// Description checks run only when a description is present. The length test is checked
		// before the character test, so only one of the two can fail.
		if(!ValidationUtils.isNullOrEmptyString(obj.getHotSpotDescription())){

			if(ValidationUtils.isExceedingAllowedMaximumLength(obj.getHotSpotDescription(), 257)){
				errors.rejectValue("hotSpotDescription", DxEConstant.HotSpotException.HOTSPOT_DESCRIPTION_LENGTH.getValue(), null, null);
			}
			else if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(obj.getHotSpotDescription())){
				errors.rejectValue("hotSpotDescription", DxEConstant.HotSpotException.HOTSPOT_DESCRIPTION_ALLOWED.getValue(), null, null);
			}

		}
		// This test uses isEmpty, not trim, so the duplicate lookup also runs for whitespace-only
		// names and for names that already failed the format checks. A match is recorded on
		// "hotSpotDescription" using the fusion-reference duplicate code.
		if(obj.getHotSpotName() != null && !obj.getHotSpotName().isEmpty()){
			RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByShortNameAndType(obj.getHotSpotName(),DxConstants.ReferenceFileType.HOTSPOT.getValue());
			if(referenceFileReferenceAssembly != null){
				errors.rejectValue("hotSpotDescription", DxEConstant.FusionReferenceUploadException.DUPLICATE_NAME.getValue());
			}
		}

		return errors;
	}
}
