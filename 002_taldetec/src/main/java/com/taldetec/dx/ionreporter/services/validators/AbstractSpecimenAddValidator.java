package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AbstractSpecimenDto;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimen;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 *This abstract class contains validations that are related to add sample
 */
public abstract class AbstractSpecimenAddValidator extends AbstractSpecimenValidator{

    @Autowired
    private SpecimenDAO rdxSpecimenDAO;
    
    @Override
    protected String getTargetName(AbstractSpecimenDto target, int index) {
        return super.getTargetName(target, index);
    }

    @Override
    /**
    *@param specimenDto:Specimen
    *@param error:List of Validation Errors
    */
    public Errors validateSpecimen(AbstractSpecimenDto specimenDto, Errors error) {
        // Only the uniqueness check runs here; the shared field checks run earlier in validateIt,
        // which calls this method last.
        validateSpecimenIdIsUnique(specimenDto, error);
        return error;
    }

    /**
     *Validates if same sample id is not used.
     * @param specimenDto:Specimen
     * @param error:List of Validation Errors
     */
    protected void validateSpecimenIdIsUnique(AbstractSpecimenDto specimenDto,Errors error) {
        // The lookup is by the raw specimen id, so any stored specimen with that exact id rejects
        // the add; no trimming or case folding happens here.
        RdxSpecimen rdxSpecimen = rdxSpecimenDAO.getSpecimenBySpecimenId(specimenDto.getSpecimenId());
        if(rdxSpecimen != null) {
           error.rejectValue("specimenId", DxEConstant.SpecimenException.SPECIMEN_ID_UNIQUE_ADD.getValue()); 
        }
    }
    
    /**
     * Subclasses implement the add-specific entry point; this class does not call it.
     */
    public abstract Errors validateAddSpecimen(AbstractSpecimenDto obj, Errors errors);
}
