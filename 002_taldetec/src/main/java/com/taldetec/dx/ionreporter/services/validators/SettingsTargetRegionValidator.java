/*
 * Checks a target region file before upload. The name must be present, not blank, within 50
 * characters and made of allowed characters, and the first failure ends that chain. The
 * description is optional but limited to 100 characters and allowed characters. A DAO lookup then
 * rejects a name already stored as a BED reference file. Rejections use the two-argument
 * rejectValue, so no message arguments are passed.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.DxTargetRegionFile;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("settingsTargetRegionValidator")
public class SettingsTargetRegionValidator extends
		RDXValidator<DxTargetRegionFile> {

    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	@Override
	public Errors validateIt(DxTargetRegionFile obj, Errors errors) {

		validateSetting(obj, errors);
		return errors;
	}

	/**
	 * Method to validate target region fields
	 * @param obj
	 * @param errors
	 * @return
	 */
	public Errors validateSetting(DxTargetRegionFile obj,
			Errors errors) {
		// Null is handled before the trim-based blank test, so trim() never runs on null. Both
		// cases give TARGET_REGION_NAME_EMPTY.
		if(obj.getTargetName()==null){
			errors.rejectValue("targetName", DxEConstant.TargetRegionException.TARGET_REGION_NAME_EMPTY.getValue());
		}
		else if("".equals(obj.getTargetName().trim())){
			errors.rejectValue("targetName", DxEConstant.TargetRegionException.TARGET_REGION_NAME_EMPTY.getValue());
		}
		else if(ValidationUtils.isExceedingAllowedMaximumLength(obj.getTargetName(), 50)){
			errors.rejectValue("targetName", DxEConstant.TargetRegionException.TARGET_REGION_NAME_LENGTH.getValue());
		}
		else if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(obj.getTargetName())){
			errors.rejectValue("targetName", DxEConstant.TargetRegionException.TARGET_REGION_NAME_ALLOWED.getValue());
		}

		// A null or empty description skips both description checks. The length test is checked
		// before the character test, so at most one of them fails.
		if(!ValidationUtils.isNullOrEmptyString(obj.getTargetDescription())){
			if(ValidationUtils.isExceedingAllowedMaximumLength(obj.getTargetDescription(), 100)){
				errors.rejectValue("targetDescription", DxEConstant.TargetRegionException.TARGET_REGION_DESCRIPTION_LENGTH.getValue());
			}
			else if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(obj.getTargetDescription())){
				// The character failure uses the HOTSPOT_DESCRIPTION_ALLOWED code from
				// TargetRegionException.
				errors.rejectValue("targetDescription", DxEConstant.TargetRegionException.HOTSPOT_DESCRIPTION_ALLOWED.getValue());
			}

		}
			// The lookup runs for any non-empty name, even one rejected above or made only of
			// whitespace. A match is recorded on "targetDescription" with the fusion-reference
			// duplicate code.
			if(obj.getTargetName() != null && !obj.getTargetName().isEmpty()){
				RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByShortNameAndType(obj.getTargetName(),DxConstants.ReferenceFileType.BED.getValue());
				if(referenceFileReferenceAssembly != null){
					errors.rejectValue("targetDescription", DxEConstant.FusionReferenceUploadException.DUPLICATE_NAME.getValue());
				}
			}

		return errors;
	}
}
