package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDeleteDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;

@Component("planRunDeleteValidator")
public class PlanRunDeleteValidator extends RDXValidator<PlanRunDeleteDto> {
    private static final String DELETION_STRING = "planned runs have already been executed : ";
    @Autowired
    private ExperimentDAO experimentDAO;

    /**
     * Takes a {@link PlanRunDeleteDto} and an {@link Errors} object. Rejects
     * the deletion if any of the given planned runs has already been executed.
     * Note that the contents of errors will be modified by this method.
     * 
     * @param planRunDeleteDto
     * @param error
     * @return modifies the errors object passed in and returns it.
     * 
     */
    @Override
    public Errors validateIt(PlanRunDeleteDto planRunDeleteDto, Errors error) {
        // Display names of the planned runs that block deletion; one entry per executed run, so a
        // repeated id is listed twice.
        List<String> names = new ArrayList<>();
        List<Integer> ids = planRunDeleteDto.getIds();
        for (Integer id : ids) {
            RdxExperiment rdxExperiment = experimentDAO.getExperimentById(id);
            // A run counts as executed once it has an experiment directory or any non-empty
            // OneTouch or PGM status; any one of the three is enough.
            if (rdxExperiment.getExpDir() != null || !ValidationUtils.isNullOrEmptyString(rdxExperiment.getOneTouchStatus())
                    || !ValidationUtils.isNullOrEmptyString(rdxExperiment.getPgmStatus())) {
                // Collect name
                names.add(rdxExperiment.getDisplayName());
            }
        }
        // A single rejection covers every blocked run, so the whole batch fails even if only one
        // id is executed.
        if (!names.isEmpty()) {
            String arraylistToString = StringUtils.collectionToCommaDelimitedString(names);
            // The message arguments are the fixed prefix followed by the names joined with commas,
            // e.g. "run1,run2".
            String[] options = { DELETION_STRING, arraylistToString + "" };
            error.rejectValue("ids", DxEConstant.GenericCodeExcpetion.GENERIC_DELETION_ERROR.getValue(), options, null);
        }
        return error;
    }

}
