/*
 * Checks each evaluation parameter value against the stored definition with the same name, adding
 * rejections on the "parameters" field of the Errors object it receives and returning it.
 * validateParameter parses the submitted value and the stored bounds to Double through
 * getDoubleValue. Any entry whose value is missing or unparseable is rejected as INVALIDQC,
 * whatever its data type. Only integer-rule parameters then get the integer and inclusive range
 * checks, so entries of other data types with a numeric value pass without further checks.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.EvaluationParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineParametersDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("evaluationParameterValidator")
public class EvaluationParameterValidator extends RDXValidator<EvaluationParametersDto>
{
    private static final Logger LOGGER = Logger.getLogger(EvaluationParameterValidator.class);
    @Autowired
    CnvBaselineParametersDAO cnvBaselineParametersDAO;

    public Errors validateIt(EvaluationParametersDto obj, Errors error)
    {
        validateParameter(obj, error);
        return error;
    }

    private void validateParameter(EvaluationParametersDto obj, Errors errors)
    {
        List<ParametersDto> evulationParamters = obj.getParameters();
        for (ParametersDto dto : evulationParamters)
        {
            String thresholdStr = dto.getValue();
            Double threshold = null;
            if (ValidationUtils.isNotNull(thresholdStr))
            {
                threshold = getDoubleValue(thresholdStr);
            }

            // The definition is found by the submitted name and supplies the data type and the min
            // and max strings.
            RdxCnvBaselineParameters rdxCnvBaselineParameters = cnvBaselineParametersDAO.getCnvBaselineParametersByName(dto.getName());
            Double minValue = getDoubleValue(rdxCnvBaselineParameters.getMinValue());
            Double maxValue = getDoubleValue(rdxCnvBaselineParameters.getMaxValue());
            String cnvBaselineParameterName = dto.getName();

            String dataType = rdxCnvBaselineParameters.getDataType();

            // Unlike the baseline-creation validator, the missing-value check runs before the data
            // type is consulted, so it applies to every parameter type; continue skips the rest of
            // the checks for that entry.
            if (threshold == null)
            {
                validateNanNumber(errors, "parameters", cnvBaselineParameterName, minValue, maxValue, threshold);
                continue;
            }

            if (StringUtils.equalsIgnoreCase(dataType, "IntegerParameterRule"))
            {
                // Both range checks are inclusive: with min 2 and max 8, values 2 and 8 pass, 1
                // adds LESSTHANMIN and 9 adds GREATERTHANMAX. These and an integer rejection can
                // all be added for the same value.
                validateIntegerValue(errors, "parameters", cnvBaselineParameterName, threshold, ValidationUtils.roundOfNumber(minValue));
                validateMaxValue(errors, "parameters", cnvBaselineParameterName, maxValue, threshold);
                validateMinValue(errors, "parameters", cnvBaselineParameterName, minValue, threshold);
            }
        }
    }

    /**
     * Yields null for null, empty or unparseable text, logging the parse error instead of throwing
     * it.
     */
    private static Double getDoubleValue(String value)
    {
        Double doubleVal = null;
        if (!ValidationUtils.isNullOrEmptyString(value))
        {
            try
            {
                doubleVal = Double.parseDouble(value);
            }
            catch (NumberFormatException e)
            {
                LOGGER.error("error", e);
            }
            catch (Exception e)
            {
                LOGGER.error("error", e);
            }
        }
        return doubleVal;
    }

    private void validateIntegerValue(Errors errors, String qc, String qcName, Double threshold, Number number)
    {

        // The value goes through ValidationUtils.roundOfNumber and back to a string before the
        // integer test. The message arguments are the raw value, the field key, the parameter name
        // and the rounded minimum.
        if (!ValidationUtils.isIntegerValue(String.valueOf(ValidationUtils.roundOfNumber(threshold.doubleValue()))))
        {
            String[] options =
            { String.valueOf(threshold), qc, qcName, String.valueOf(number) };
            errors.rejectValue("parameters", DxEConstant.CnvBaselineException.NOT_VALID_INTEGER.getValue(), options, null);
        }

    }

    private void validateMinValue(Errors errors, String key, String qcType, Number minThreshold, Double threshold)
    {

        if (threshold < minThreshold.doubleValue())
        {
            String[] options =
            { key, qcType, String.valueOf(minThreshold) };
            errors.rejectValue("parameters", DxEConstant.CnvBaselineException.LESSTHANMIN.getValue(), options, null);
        }
    }

    private void validateMaxValue(Errors errors, String key, String qcType, Number maxThreshold, Double threshold)
    {

        if (threshold > maxThreshold.doubleValue())
        {
            String[] options =
            { key, qcType, String.valueOf(maxThreshold) };
            errors.rejectValue("parameters", DxEConstant.CnvBaselineException.GREATERTHANMAX.getValue(), options, null);
        }
    }

    /**
     * Adds INVALIDQC only for a null threshold, which is the only case in which validateParameter
     * calls it. Null bounds appear as the text null in the message arguments.
     */
    private void validateNanNumber(Errors errors, String key, String qctype, Number minthreshold, Number maxthreshold,
            Double threshold)
    {
        if (threshold == null)
        {
            String[] options =
            { key, qctype, String.valueOf(minthreshold), String.valueOf(maxthreshold) };
            errors.rejectValue("parameters", DxEConstant.CnvBaselineException.INVALIDQC.getValue(), options, null);
        }
    }
}
