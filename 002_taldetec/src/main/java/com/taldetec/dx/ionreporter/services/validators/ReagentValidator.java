package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validates the reagent dto.
 *
 *
 */
@Component("reagentValidator")
public class ReagentValidator extends RDXValidator<ReagentDto>{


    private static final Logger LOGGER = Logger.getLogger(ReagentValidator.class.getName());
    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Override
    public Errors validateIt(ReagentDto obj, Errors error) {
        validateReagentQC(obj,error);
        return error;
    }

    /**
     * validate validates the reagentDto.
     * @param obj
     * @param error
     */
    private void validateReagentQC( ReagentDto obj, Errors error) {


        // Both limits are read from global config on every call; a missing entry or a non-numeric
        // value throws here, outside the try below.
        int maxFlows = getFlows("maxFlowsLimit");
        int minFlows = getFlows("minFlowsLimit");
        LOGGER.info("Max flows found. " + maxFlows);

        // The integer check runs first but does not stop the range checks; those parse the same
        // string and throw on a non-integer, which the catch logs, so only the integer error is
        // added.
        validateIntegerValue(error,"Reagent QC","Flows", obj.getFlows(), minFlows);

        // With minimum 10 and maximum 500, flows "5" adds LESSTHANMIN and "600" adds
        // GREATERTHANMAX; both bounds are inclusive.
        try {
            validateFlowMinValue(error, "Reagent QC","Flows",minFlows,obj.getFlows());
            validateFlowMaxValue(error, "Reagent QC","Flows",maxFlows,obj.getFlows());

         } catch (Exception e) {
            LOGGER.error("error",e);
        }
    }

    /**
     * Gives the flows limit configured under the given key.
     * @param key
     * @return int
     */
     private int getFlows(String key) {
        RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName(key);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric value.
        return  Integer.parseInt(rdxGlobalconfig.getValue());
    }

    /**
     * Checks if the Flows entered by user are not less than min flows.
     * @param errors
     * @param key
     * @param qcType
     * @param minFlows
     * @param flows
     */
    private void validateFlowMinValue(Errors errors, String key, String qcType, Integer minFlows, String flows) {
        // A null or non-integer string throws here; validateReagentQC catches and logs it.
        if (Integer.parseInt(flows) < minFlows) {
            String[] options = new String[] { key,qcType, String.valueOf(minFlows)};
            errors.rejectValue("flows", DxEConstant.AssayException.LESSTHANMIN.getValue(), options, null);
        }
    }

    /**
     * Checks if the Flows entered by user are not greater than max flows.
     * @param errors
     * @param key
     * @param qcType
     * @param maxFlows
     * @param flows
     */
    private void validateFlowMaxValue(Errors errors, String key, String qcType,  Integer maxFlows, String flows) {
        if (Integer.parseInt(flows) > maxFlows) {
            String[] options = new String[] { key,qcType,String.valueOf(maxFlows)};
            errors.rejectValue("flows", DxEConstant.AssayException.GREATERTHANMAX.getValue(), options, null);
        }
    }

    /**
     * To validate the flows values of type Integer
     * @param errors
     * @param qc
     * @param qcName
     * @param flows
     * @param number
     */
    private void validateIntegerValue(Errors errors, String qc, String qcName, String flows,Integer number) {
        if (!ValidationUtils.isIntegerValue(flows)) {
            // Message arguments are the rejected value, the QC label, the field label and the
            // minimum flows.
            String[] options = new String[] { flows, qc, qcName,String.valueOf(number)};
            errors.rejectValue("flows", DxEConstant.AssayException.NOT_VALID_INTEGER.getValue(), options, null);
        }
    }
}
