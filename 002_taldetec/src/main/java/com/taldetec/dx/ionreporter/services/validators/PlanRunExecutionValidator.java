/*
 * Validates a plan-run execution request and records each problem as a field rejection in a Spring
 * Errors object instead of throwing. validateIt loads the experiment to decide whether it is a
 * Chef run. For a Chef run it clears the barcode, and it stores the flag on the DTO, where later
 * checks read it. Edit requests only check the tube label against other experiments. New requests
 * check the label's format and uniqueness and, for non-Chef runs, validate the templating kit
 * barcode against the experiment's assay.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PlanRunExecutionDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("planRunExecutionValidator")
public class PlanRunExecutionValidator extends RDXValidator<PlanRunExecutionDto> {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlanRunExecutionValidator.class.getName());
    @Autowired
    private ExperimentDAO experimentDAO;
    @Autowired
    private BarcodeValidationUtil barcodeValidationUtil;

    /**
     * Takes a {@link PlanRunExecutionDto} and an {@link Errors} object. Checks
     * the tube label and barcode of the run. Adds to the errors object any
     * invalid or missing data. Note that the contents of errors will be
     * modified by this method.
     * 
     * @param obj
     * @param error
     * @return modifies the errors object passed in and returns it.
     * 
     */
    @Override
    public Errors validateIt(PlanRunExecutionDto obj, Errors error) {
        RdxExperiment experiment = experimentDAO.loadExperiment(obj.getId());
        // The flag is copied onto the DTO at the next steps so the create branch and the caller
        // read the same value through getChefFlag.
        Boolean chefFlag = ObjectConversionUtil.isThisForChef(experiment);
        if (chefFlag) {
            // Chef runs keep no barcode, so any supplied value is replaced with an empty string on
            // the caller's DTO.
            obj.setBarcode("");
        }
        obj.setChefFlag(chefFlag);
        if (obj.getIsEdit()) {
            if (obj.getTubeLabel() != null) {
                validateEditTubeLable(obj.getTubeLabel(), obj.getId(), error);
            }
        } else {
            // experiments already using this tube label
            List<RdxExperiment> expList = experimentDAO.isTubeLabel(obj.getTubeLabel());
            Integer expId = obj.getId();
            // When no experiment holds the label yet, only the format and uniqueness checks decide
            // whether it is accepted.
            if (obj.getTubeLabel() != null && expList.isEmpty()) {
                validateTubeLable(obj.getTubeLabel(), error, obj.getChefFlag());
            }
            // Only the first match is compared. If it is this same experiment, the label is
            // accepted without any format check. For example, a label held by experiment 7 passes
            // unchecked for id 7 but is fully validated for id 8.
            if (!expList.isEmpty() && !expList.get(0).getId().equals(expId)) {
                validateTubeLable(obj.getTubeLabel(), error, obj.getChefFlag());
            }
            if (!obj.getChefFlag() && null != obj.getBarcode()) {
                validateBarCode(obj, error);
            }
        }

        return error;
    }

    /**
     * Validates the tube label format and that it is not already in use.
     * 
     * @param tubeLabel
     * @param errors
     * @param chefFlag
     */

    public void validateTubeLable(String tubeLabel, Errors errors, Boolean chefFlag) {
        validateTubeLabelData(tubeLabel, errors);

        // Chef runs reject any label that isTubeLabel finds. Other runs reject it only when
        // isChefTubeLabel finds nothing and isValidTubeLabel finds a match.
        if (chefFlag) {
            if (!experimentDAO.isTubeLabel(tubeLabel).isEmpty()) {
                errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.UNIQUE_TUBELABEL.getValue());
            }
        } else if (experimentDAO.isChefTubeLabel(tubeLabel).isEmpty() && !experimentDAO.isValidTubeLabel(tubeLabel).isEmpty()) {
            errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.UNIQUE_TUBELABEL.getValue());
        }
    }

    public void validateEditTubeLable(String tubeLabel, Integer expId, Errors errors) {
        validateTubeLabelData(tubeLabel, errors);
        // A label held only by the edited experiment itself passes, because the first match's id
        // equals expId.
        List<RdxExperiment> expList = experimentDAO.isValidTubeLabel(tubeLabel);
        if (!expList.isEmpty() && !expList.get(0).getId().equals(expId)) {
            errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.UNIQUE_TUBELABEL.getValue());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so this method adds at most one
     * tubeLabel rejection. The order is: empty, disallowed characters or blank, longer than 10,
     * then pipe. An 11-character alphanumeric label fails at the length step, and the pipe check
     * never runs.
     */
    private void validateTubeLabelData(String tubeLabel, Errors errors) {
        if ("".equals(tubeLabel)) {
            errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.ENTER_TUBE_LABEL.getValue());
        } else {
            // A label of only spaces reaches this step and is rejected here because its trimmed
            // length is zero.
            if (!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(tubeLabel) || (tubeLabel.trim().length() == 0)) {
                errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.CONATAIN_SPACIAL_CHAR.getValue());
            } else {
                if (ValidationUtils.isExceedingAllowedMaximumLength(tubeLabel, 10)) {
                    errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.CONTAIN_MORE_THAN_MAX_CHAR.getValue());
                } else {
                    if (!ValidationUtils.isPipeAllowed(tubeLabel)) {
                        errors.rejectValue("tubeLabel", DxEConstant.PlanRunException.CONATAIN_SPACIAL_CHAR.getValue());
                    }
                }
            }
        }

    }

    /**
     * Validates the templating kit barcode against the assay of the run and
     * rejects it when it is not valid.
     * 
     * @param planRunExecutionDto
     * @param errors
     */
    private void validateBarCode(PlanRunExecutionDto planRunExecutionDto, Errors errors) {
        Integer expId = planRunExecutionDto.getId();
        RdxExperiment exp = null;
        RdxAssay rdxAssay = null;
        try {
            // If either lookup fails, the error is only logged and rdxAssay stays null, which is
            // still passed to the barcode check below.
            exp = experimentDAO.getById(RdxExperiment.class, expId);
            rdxAssay = experimentDAO.getById(RdxAssay.class, exp.getRdxAssay().getId());
        } catch (GRDatabaseException | GREntityNotFoundException e) {
            LOGGER.error("ERROR :", e);
        }

        String error = barcodeValidationUtil.validateBarcode(planRunExecutionDto.getBarcode(), DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue(), rdxAssay);

        // validateBarcode returns a code. Anything other than the valid marker is used directly as
        // the rejection code, with the kit type and the barcode as message arguments.
        if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
            String[] options = { DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue(), planRunExecutionDto.getBarcode() };
            errors.rejectValue("barcode", error, options, null);
        }
    }

}
