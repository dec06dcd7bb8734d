/*
 * Rejects a template plan run whose plan name already matches a stored experiment, adding the
 * rejection to the "planName" field of the supplied Errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplatePlanRunDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("installTemplatePlanRunValidator")
public class InstallTemplatePlanRunValidator extends RDXValidator<InstallTemplatePlanRunDto> {

    @Autowired
    ExperimentDAO experimentDAO;

    @Override
    public Errors validateIt(InstallTemplatePlanRunDto obj, Errors error) {
        validatePlanNameIsUnique(obj, error);
        return error;
    }

    private void validatePlanNameIsUnique(InstallTemplatePlanRunDto planRunDto, Errors errors) {

        // Spaces become underscores before the lookup, so "My Plan" is checked as "My_Plan".
        // getPlanName must be non-null because replace is called on it directly.
        List<RdxExperiment> experimentList = experimentDAO.getExperimentByName(planRunDto.getPlanName().replace(" ", "_"));
        if (!experimentList.isEmpty()) {
            errors.rejectValue("planName", DxEConstant.PlanRunException.PLAN_NAME_DUPLICATE.getValue());
        }
    }

}
