/*
 * Checks that an assay selects one or two metagenomics reference libraries. The metagenomicsRefLib
 * field is rejected with a too-few code when the list is null or empty, and with a too-many code
 * when it holds more than two.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validates the reference library metagenomics dto
 * 
 */
@Component("referenceLibraryMetagenomicsValidator")
public class ReferenceLibraryMetagenomicsValidator extends RDXValidator<AssayDto> {
    @Override
    public Errors validateIt(AssayDto assayDto, Errors error) {
        // Returns the same Errors instance it was given, now holding any rejection from the
        // library count check.
        validatePrimerSequence(assayDto,error);
        return error;
    }

    /**
     * Validate if no reference library,
     * or too many reference libraries are selected.
     * @param assayDto
     * @param errors
     */
    private void validatePrimerSequence(AssayDto assayDto, Errors errors) {
        List<ReferenceFileDto> refLibrariesList = assayDto.getMetagenomicsRefLib();
        // Null and empty lists are treated alike.
        if (refLibrariesList == null || refLibrariesList.isEmpty()) {
            errors.rejectValue("metagenomicsRefLib", DxEConstant.MetaGenomicsReferenceLibraryException.ERROR_REFERENCE_LIBRARY_NUM_TOO_FEW.getValue(), null, null);
        }
        // This check runs even after a too-few rejection, hence the null guard. Example: 0
        // libraries gives too-few only, 3 gives too-many only, and 1 or 2 gives no error.
        if (refLibrariesList != null && refLibrariesList.size() > 2) {
            errors.rejectValue("metagenomicsRefLib", DxEConstant.MetaGenomicsReferenceLibraryException.ERROR_REFERENCE_LIBRARY_NUM_TOO_MANY.getValue(), null, null);
        }
    }
}
