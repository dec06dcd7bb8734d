/*
 * Checks an assay's display name before saving: the name must be present, use only allowed
 * characters and not be blank, stay within a 50-character limit, and not collide with another
 * stored assay. The checks are an else-if chain, so at most one error is recorded, always on the
 * "assayDisplayedName" field. The database lookup is reached only after every local check has
 * passed.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("assaySaveValidator")
public class AssaySaveValidator extends RDXValidator<AssaySaveDto> {

    /**
     * Used only for the uniqueness lookup by name.
     */
    @Autowired
    private AssayDAO assayDAO;
    
	@Override
	public Errors validateIt(AssaySaveDto obj, Errors error) {

	    validateAssayName(obj, error);

		return error;
	}

	private void validateAssayName(AssaySaveDto obj, Errors errors) {
		
	    String assayDisplayedName = obj.getAssayDisplayedName();
        if (ValidationUtils.isNullOrEmptyString(assayDisplayedName)) {
            errors.rejectValue("assayDisplayedName", DxEConstant.LimsException.ASSAY_NAME_MISSING.getValue(), null, null);
        } else if (!ValidationUtils.isAlphaNumericWithAllowedSpChr(assayDisplayedName) || 
                        assayDisplayedName.trim().length() == 0) {
            // The trim test rejects names made only of whitespace, which the character check alone
            // might allow.
            errors.rejectValue("assayDisplayedName", DxEConstant.AssayException.INVALID_ASSAY_NAME.getValue(), null, null);
        } else if (ValidationUtils.isExceedingAllowedMaximumLength(assayDisplayedName, 50)) {
            // Over-long names reuse the invalid-name message instead of having a key of their own.
            errors.rejectValue("assayDisplayedName", DxEConstant.AssayException.INVALID_ASSAY_NAME.getValue(), null, null);
        } else {
            if (!ValidationUtils.isNullOrEmptyString(assayDisplayedName)) {
                
                // The lookup uses the trimmed name, so " Panel " collides with a stored "Panel".
                RdxAssay rdxAssay = assayDAO.getAssayByName(assayDisplayedName.trim());
                if (rdxAssay != null) {
                    // A match on the assay's own id is allowed, so saving an assay under its
                    // current name works, but a copy request always conflicts because the copy
                    // must get a new name.
                    if (!rdxAssay.getId().equals(obj.getAssayId()) || obj.getIsCopyAssay()) {
                        errors.rejectValue("assayDisplayedName", 
                                DxEConstant.AssayException.DUPLICATE_ASSAY_NAME.getValue(), new String [] {assayDisplayedName}, null);
                    }
                }
            }
            
        }	
	}
}
