package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.RFIDTagDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.impl.Part4KitDAOImpl;
import com.taldetec.dx.ngs.entities.RdxPart4Kit;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * 
 * Validates the RFID tag input dto.
 * 
 */
@Component("RFIDTagValidator")
public class RFIDTagValidator extends RDXValidator<RFIDTagDto> {
    
    @Autowired
    private Part4KitDAOImpl part4KitDAOImpl;

    @Override
    public Errors validateIt(RFIDTagDto rFIDTagDto, Errors error) {
        // Both checks always run, so a blank barcode can yield a format error and then a kit error
        // for the same request.
        validatePartsFormatAndPattern(rFIDTagDto, error);
        validateForSameKit(rFIDTagDto, error);
        return error;
    }

    /**
     * Validate all parts following appropriate format and pattern
     * 
     * @param rFIDTagDto
     * @param error - validation errors to be populated
     */
    private void validatePartsFormatAndPattern(RFIDTagDto rFIDTagDto, Errors error) {
        if (ValidationUtils.isNullOrEmptyString(rFIDTagDto.getReagentbarcode())) {
            error.reject("reagentbarcode", DxEConstant.SequencingKitException.INVALID_REAGENT_FORMAT.getValue());
        }
        if (ValidationUtils.isNullOrEmptyString(rFIDTagDto.getCleanbarcode())) {
            error.reject("cleanbarcode", DxEConstant.SequencingKitException.INVALID_CLEAN_FORMAT.getValue());
        }
        if (ValidationUtils.isNullOrEmptyString(rFIDTagDto.getWashbarcode())) {
            error.reject("washbarcode", DxEConstant.SequencingKitException.INVALID_WASH_FORMAT.getValue());
        }
    }

    /**
     * All the parts to be added should belong to the same kit.
     * 
     * @param rFIDTagDto
     * @param error - validation errors to be populated
     */
    private void validateForSameKit(RFIDTagDto rFIDTagDto, Errors error) {
        // A non-null kit id means all three barcodes resolve to one kit, and no further lookup is
        // needed.
        Integer kitID = part4KitDAOImpl.allForSameKit(rFIDTagDto.getReagentbarcode(),rFIDTagDto.getWashbarcode(), rFIDTagDto.getCleanbarcode());
        if (kitID != null)
            return;
        //not for same kit. check why?
        //1. it may be a non DX kit
        //2. one or more parts doesn't belong to reagent part kit
        List<RdxPart4Kit> reagentPartList = part4KitDAOImpl.getPartByBarcode(rFIDTagDto.getReagentbarcode(), DxEConstant.PartType.REAGENT.getValue());
        // If the reagent barcode matches no reagent part, the wash and clean parts cannot be
        // checked against it, so only the kit-level error is reported.
        if (reagentPartList == null || reagentPartList.size() < 1){
            error.reject("reagentbarcode", DxEConstant.SequencingKitException.INVALID_DX_KIT.getValue());
            return;
        }
        // Wash and clean parts are each checked against the reagent part's kit, so the error can
        // name the part that does not belong.
        Integer washKitID = part4KitDAOImpl.forSameKitAsReagentPart(rFIDTagDto.getReagentbarcode() , rFIDTagDto.getWashbarcode() , DxEConstant.PartType.WASH.getValue());
        Integer clearningKitID = part4KitDAOImpl.forSameKitAsReagentPart(rFIDTagDto.getReagentbarcode() , rFIDTagDto.getCleanbarcode() , DxEConstant.PartType.CLEANNING.getValue());
        // Exactly one not-belong error is raised: a combined one when both fail, otherwise one for
        // the failing part; when both match nothing is added.
        if (washKitID == null && clearningKitID ==  null) {
            error.reject("reagentbarcode", DxEConstant.SequencingKitException.INVALID_WASHANDCLEAN_NOTBELONG.getValue());
        } else if (washKitID == null) {
            error.reject("washbarcode", DxEConstant.SequencingKitException.INVALID_WASH_NOTBELONG.getValue());
        } else if (clearningKitID == null) {
            error.reject("cleanbarcode", DxEConstant.SequencingKitException.INVALID_CLEAN_NOTBELONG.getValue());
        }
    }
}
