/*
 * Validates a library preparation form and records each problem in the Spring Errors object
 * instead of throwing. The prep type decides whether the libraries are checked as a DNA/RNA pair
 * or one at a time. Each library then needs a selected barcode, a well-formed name and a kit
 * barcode that is accepted for the assay of the prep's batch. In pair mode, the DNA and RNA
 * entries must differ in name and barcode id. Names are also checked against stored libraries, and
 * a kit barcode made only of spaces is rejected.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.LibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("libraryPrepValidator")
public class LibraryPrepValidator extends RDXValidator<LibraryPrepDto> {

    @Autowired
    private LibraryDAO libraryDAO;

    @Autowired
    private LibraryPrepDAO libraryPrepDAO;

    @Autowired
    private BarcodeValidationUtil barcodeValidationUtil;

    /**
     * Used to load the batch so that kit barcodes are validated against that batch's assay.
     */
    @Autowired
    private LibraryBatchDAO libraryBatchDAO;

    @Override
    public Errors validateIt(LibraryPrepDto obj, Errors errors) {
        // Both checks always run, and their errors accumulate in the same Errors object.
        validateLibraryPrep(obj, errors);
        validateLibraryPrepBarcodeHasOnlySpace(obj, errors);
        return errors;
    }

    /**
     * Rejects a kit barcode that is non-empty but trims to nothing. For example, "  " is rejected
     * here, while "" and null pass this check. Each such library adds its own error, so two blank
     * barcodes give two identical errors on "libraries".
     */
    private void validateLibraryPrepBarcodeHasOnlySpace(LibraryPrepDto libraryPrepDto, Errors errors) {
        List<LibraryDto> libraryDtos = libraryPrepDto.getLibraries();
        for(LibraryDto libraryDto: libraryDtos) {
            String libraryKitBarcode = libraryDto.getLibraryKitBarcode();
            if(null != libraryKitBarcode && !libraryKitBarcode.isEmpty()) {
                if(libraryKitBarcode.trim().isEmpty()) {
                    errors.rejectValue("libraries", DxEConstant.LibraryPrepException.LIBRARY_KIT_BARCODE_ONLY_SPACE.getValue());
                }
            }
        }
    }

    private void validateLibraryPrep(LibraryPrepDto dto, Errors errors) {
        boolean rnaDna = false;
        // The flag starts false and becomes true only for the combined DNA/RNA prep type. The
        // library loop then uses it to choose between the pair checks and the per-library
        // uniqueness check.
        rnaDna = validateFfpeBarcode(dto, errors, rnaDna);
        validateLibraries(dto, errors, rnaDna);
    }

    /**
     * The DNA/RNA names, barcode ids and ids are declared outside the loop so they carry across
     * iterations. The pair checks can only fire once both a DNA and an RNA entry have been seen.
     */
    private void validateLibraries(LibraryPrepDto dto, Errors errors, boolean rnaDna) {
        List<LibraryDto> libraries = dto.getLibraries();
        String dnaLibraryName = null;
        String rnaLibraryName = null;
        Integer dnaBacode = null;
        Integer rnaBarcode = null;
        Integer dnaId = null;
        Integer rnaId = null;

        for (LibraryDto libraryDto : libraries) {
            String[] options = new String[] { libraryDto.getLibraryType() };
            // The library type goes in as the message argument, so the error can say which library
            // lacks a barcode.
            validateBarcodeNotNull(errors, libraryDto, options);
            validateLibraryName(errors, libraryDto);
            String barcode = libraryDto.getLibraryKitBarcode();
            // The batch lookup and barcode validation are repeated for every library, and each one
            // uses the same batch id from the prep.
            validateLibraryBarcode(barcode, DxConstants.ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue(), libraryDto.getLibraryType(), dto.getBatchId(), errors);
            if (rnaDna) {
                // Only entries with a selected barcode are recorded; one without a barcode has
                // already been reported as SELECT_BARCODE. A later entry of the same type
                // overwrites the earlier one.
                if (DxConstants.LibraryType.DNA.getValue().equalsIgnoreCase(libraryDto.getLibraryType()) && null != libraryDto.getBarcode()) {
                    dnaLibraryName = libraryDto.getLibraryName();
                    dnaBacode = libraryDto.getBarcode().getId();
                    dnaId = libraryDto.getId();
                } else if (DxConstants.LibraryType.RNA.getValue().equalsIgnoreCase(libraryDto.getLibraryType()) && null != libraryDto.getBarcode()) {
                    rnaLibraryName =libraryDto.getLibraryName() ;
                    rnaBarcode = libraryDto.getBarcode().getId();
                    rnaId = libraryDto.getId();
                }
                // Empty names are skipped because validateLibraryName reports them. Trace with
                // [DNA "A" barcode 5, RNA "a" barcode 5]: iteration one sets only the DNA values,
                // so nothing is compared. Iteration two sets the RNA values, which gives
                // LIBRARY_NAME_CANT_SAME and then BARCODE_CANT_SAME.
                if (null != rnaLibraryName && null != dnaLibraryName && !dnaLibraryName.isEmpty() && !rnaLibraryName.isEmpty()) {
                    validateLibraryNameNotSame(errors, dnaLibraryName, rnaLibraryName, dnaId, rnaId);
                }
                validateBarcodeNotsame(errors, dnaBacode, rnaBarcode);
            }
            else
                validateLibraryNameIsUnique(libraryDto.getLibraryName(), libraryDto.getId(),libraryDto.getLibraryType(), errors);
        }
    }

    private void validateBarcodeNotNull(Errors errors, LibraryDto libraryDto, String[] options) {
        if (libraryDto.getBarcode() == null) {
            errors.rejectValue("libraries", DxEConstant.LibraryException.SELECT_BARCODE.getValue(), options, null);
        }
    }

    /**
     * Stored-name uniqueness is checked only when the two names differ ignoring case, and each
     * check is tagged with the fixed DNA or RNA type.
     */
    private void validateLibraryNameNotSame(Errors errors, String dnaLibraryName, String rnaLibraryName, Integer dnaId, Integer rnaId) {
        if (dnaLibraryName.equalsIgnoreCase(rnaLibraryName)) {
            errors.rejectValue("libraries", DxEConstant.LibraryException.LIBRARY_NAME_CANT_SAME.getValue(), null, null);
        } else {
            validateLibraryNameIsUnique(dnaLibraryName, dnaId, DxConstants.LibraryType.DNA.getValue(), errors);
            validateLibraryNameIsUnique(rnaLibraryName, rnaId, DxConstants.LibraryType.RNA.getValue(), errors);
        }
    }

    /**
     * A null id means that library type has not been seen yet, so no comparison happens.
     * Integer.equals compares by value, so 5 and 5 match even when they are different objects.
     */
    private void validateBarcodeNotsame(Errors errors, Integer dnaBacode, Integer rnaBarcode) {
        if (null != dnaBacode && null != rnaBarcode && dnaBacode.equals(rnaBarcode)) {
            errors.rejectValue("libraries", DxEConstant.LibraryException.BARCODE_CANT_SAME.getValue(), null, null);
        }
    }

    /**
     * Returns true only for the combined DNA/RNA prep type, compared ignoring case. In that case
     * the "other" option is also rejected, reported on the "other" field.
     */
    private boolean validateFfpeBarcode(LibraryPrepDto dto, Errors errors, boolean rnaDna) {
        if (DxConstants.LibraryType.DNARNA.getValue().equalsIgnoreCase(dto.getLibraryPrepType())) {
            rnaDna = true;
            if(dto.isOther()) {
                errors.rejectValue("other", DxEConstant.LibraryPrepException.CANT_OTHER.getValue(), null, null);
            }
        }
        return rnaDna;
    }

    /**
     * Checks the name in order: not empty, then a length limit of 50, then the allowed-character
     * rule. Only the first failing rule is reported. Only the empty-name error carries the library
     * type as an argument.
     */
    private void validateLibraryName(Errors errors, LibraryDto libraryDto) {
        String[] options = new String[] { libraryDto.getLibraryType() };
        if (ValidationUtils.isNullOrEmptyString(libraryDto.getLibraryName())) {
            errors.rejectValue("libraries", DxEConstant.LibraryException.LIBRARY_NAME_EMPTY.getValue(), options, null);
        } else {
            if(ValidationUtils.isExceedingAllowedMaximumLength(libraryDto.getLibraryName(), 50)){
                errors.rejectValue("libraries", DxEConstant.LibraryException.LIBRARY_NAME_SIZE.getValue(), null, null);
            }
            else if(!ValidationUtils.isAlphaNumericWithAllowedSpChrExceptSpace(libraryDto.getLibraryName())){
                errors.rejectValue("libraries", DxEConstant.LibraryException.INVALID_LIBRARY_NAME.getValue(), null, null);
            }
        }
    }

    private void validateLibraryBarcode(String barcode, String type, String libraryType, Integer batchId, Errors errors) {
        String[] options = new String[] { barcode, libraryType };

        // The batch is loaded by id because the barcode rules depend on the batch's assay.
        RdxLibraryBatch batch=libraryBatchDAO.getLibraryBatchByUniqueId(batchId);
        RdxAssay rdxAssay = batch.getRdxAssay();

        String error = barcodeValidationUtil.validateBarcode(barcode, DxConstants.ALLOWED_KIT_TYPES.LIBRARY_KIT.getValue(),rdxAssay);
        // Any result other than the valid marker is itself mapped to an error code through
        // LibraryBarcodeException. The error is attached to "librarySpecimenDtoLst", with the
        // barcode and library type as arguments.
        if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
            errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LibraryBarcodeException.getValue(error), options, null);
        }
    }

    /**
     * A stored library with the same name counts as a duplicate only if its prep is not marked
     * deleted. When an id is given, a match on that same record passes. For example, with "L1"
     * stored as id 7, id 7 passes but id 9 is rejected. A new library (null id) is rejected on any
     * live match.
     */
    private void validateLibraryNameIsUnique(String libraryName, Integer id, String libraryType, Errors errors) {
        RdxLibrary rdxLibrary = libraryDAO.getRdxLibrarybyLibraryName(libraryName);
        RdxLibraryprep rdxLibraryprep = null;
        if (rdxLibrary != null) {
            // The stored library's prep is reloaded by its id so that its deleted flag can be
            // read.
            rdxLibraryprep = libraryPrepDAO.getLibraryPrepByLibraryPrep(rdxLibrary.getRdxLibraryprep().getId());
        }
        if (rdxLibrary != null && !rdxLibraryprep.isIsDeleted()) {
            String[] options = new String[] { libraryName, libraryType };
            if (id != null) {
                if (!id.equals(rdxLibrary.getId())) {
                    errors.rejectValue("libraries", DxEConstant.LibraryException.DUPLICATE_LIBRARY_NAME.getValue(), options, null);
                }
            } else {
                errors.rejectValue("libraries", DxEConstant.LibraryException.DUPLICATE_LIBRARY_NAME.getValue(), options, null);
            }
        }
    }
}
