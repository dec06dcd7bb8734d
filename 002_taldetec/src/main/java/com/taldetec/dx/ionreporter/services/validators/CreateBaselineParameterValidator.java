/*
 * Checks each baseline-creation parameter value against the stored definition of the parameter
 * with the same name. Rejections go on the "parameters" field of the Spring Errors object passed
 * in, and that same object is returned. For every entry, validateParameter parses the submitted
 * value and the stored min and max to Double through getDoubleValue, then picks checks by the
 * stored data type. Integer rules get the missing-value, integer and inclusive range checks. Float
 * rules go to validateFloatParameterRuleDataType with the raw string, and other types get no
 * checks. Rejections accumulate, so one value can earn several.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.CreateBaselineParametersDto;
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

@Component("createBaselineParameterValidator")
public class CreateBaselineParameterValidator extends RDXValidator<CreateBaselineParametersDto>
{
    private static final Logger LOGGER = Logger.getLogger(CreateBaselineParameterValidator.class);
    @Autowired
    CnvBaselineParametersDAO cnvBaselineParametersDAO;

    /**
     * Runs all checks through validateParameter and hands back the same Errors instance it
     * received, so callers can read rejections from either reference.
     */
    public Errors validateIt(CreateBaselineParametersDto obj, Errors error)
    {
        validateParameter(obj, error);
        return error;
    }

    private void validateParameter(CreateBaselineParametersDto obj, Errors errors)
    {
        List<ParametersDto> creationParamters = obj.getParameters();
        // Each submitted parameter is checked on its own and the loop never stops early, so errors
        // for every bad entry are collected in one pass.
        for (ParametersDto dto : creationParamters)
        {
            String thresholdStr = dto.getValue();
            // threshold stays null when the value is absent or does not parse; the integer branch
            // reports that as INVALIDQC instead of range errors.
            Double threshold = null;
            if (ValidationUtils.isNotNull(thresholdStr))
            {
                threshold = getDoubleValue(thresholdStr);
            }

            // The stored definition is looked up by the submitted name and supplies the data type,
            // the bounds and whether each bound is included.
            RdxCnvBaselineParameters rdxCnvBaselineParameters = cnvBaselineParametersDAO.getCnvBaselineParametersByName(dto.getName());
            // Empty or unparseable stored bounds become null, and the integer branch then skips
            // that side of the range check.
            Double minValue = getDoubleValue(rdxCnvBaselineParameters.getMinValue());
            Double maxValue = getDoubleValue(rdxCnvBaselineParameters.getMaxValue());
            String cnvBaselineParameterName = dto.getName();

            String dataType = rdxCnvBaselineParameters.getDataType();
            if (StringUtils.equalsIgnoreCase(dataType, "IntegerParameterRule"))
            {
                // With no parseable value the entry is rejected once, with min and max as message
                // arguments, and continue skips the integer and range checks, which need a
                // non-null threshold.
                if (threshold == null)
                {
                    validateNanNumber(errors, "parameters", cnvBaselineParameterName, minValue, maxValue, threshold);
                    continue;
                }
                // The rounded minimum is passed only as the fourth message argument; the integer
                // test itself looks at the threshold alone.
                validateIntegerValue(errors, "parameters", cnvBaselineParameterName, threshold, ValidationUtils.roundOfNumber(minValue));
                // Both bounds are inclusive here: with min 1 and max 10, values 1 and 10 pass,
                // while 0 adds LESSTHANMIN and 11 adds GREATERTHANMAX.
                if (null != maxValue)
                    validateMaxValue(errors, "parameters", cnvBaselineParameterName, maxValue, threshold);
                if (null != minValue)
                    validateMinValue(errors, "parameters", cnvBaselineParameterName, minValue, threshold);
            }
            else if (StringUtils.equalsIgnoreCase(dataType, "FloatParameterRule"))
            {
                // Float rules receive the original string, not the parsed threshold, so their
                // number check and comparisons start from the text that was submitted.
                validateFloatParameterRuleDataType(rdxCnvBaselineParameters, thresholdStr, errors);
            }
        }
    }

    /**
     * Returns null for a null or empty string and for text Double.parseDouble rejects; the parse
     * failure is only logged, never rethrown, so callers see a missing value instead of an
     * exception.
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
                LOGGER.error("Error", e);
            }
            catch (Exception e)
            {
                LOGGER.error("Error", e);
            }
        }
        return doubleVal;
    }

    private void validateIntegerValue(Errors errors, String qc, String qcName, Double threshold, Number number)
    {

        // The threshold is passed through ValidationUtils.roundOfNumber and turned back into a
        // string before the integer test. The message arguments are the value, the field key, the
        // parameter name and the rounded minimum.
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
     * calls it. A null bound shows up as the text null in the message arguments.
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

    private void validateFloatParameterRuleDataType(RdxCnvBaselineParameters rdxCnvBaselineParameters, String newDefaultValue,
            Errors errors)
    {
        String dataType = rdxCnvBaselineParameters.getDataType();
        // Repeats the type test so the method does nothing for a non-float definition; when called
        // from validateParameter the test always passes.
        if (StringUtils.equalsIgnoreCase(dataType, "FloatParameterRule"))
        {
            // A non-numeric value gets NOT_VALID_NUMBER. The bound checks below sit behind the
            // same isFloatValue guard, so such a value gets no range errors.
            if (!ValidationUtils.isFloatValue(newDefaultValue))
            {
                errors.rejectValue("parameters", DxEConstant.CnvBaselineException.NOT_VALID_NUMBER.getValue(),
                        new Object[]
                        { "parameters", rdxCnvBaselineParameters.getName() }, "");
            }

            String existMinValueStr = rdxCnvBaselineParameters.getMinValue();
            String existMaxValueStr = rdxCnvBaselineParameters.getMaxValue();
            if (ValidationUtils.isFloatValue(newDefaultValue))
            {
                float newDefaultValueFlt = Float.parseFloat(newDefaultValue);
                // The min check runs only when the stored min parses as a float, and
                // includesLowerBound chooses an inclusive or exclusive minimum. Example: with min
                // 0, value 0 passes when the bound is included and gets
                // LESS_THAN_MIN_NON_INCLUDE_LOWER_BOUND when it is not.
                if (ValidationUtils.isFloatValue(existMinValueStr))
                {
                    float existMinValue = Float.parseFloat(existMinValueStr);
                    if (rdxCnvBaselineParameters.isIncludesLowerBound() && newDefaultValueFlt < existMinValue)
                    {
                        errors.rejectValue("parameters", DxEConstant.CnvBaselineException.LESSTHANMIN.getValue(),
                                new Object[]
                                { "parameters", rdxCnvBaselineParameters.getName(), existMinValueStr }, "");
                    }
                    else if (!rdxCnvBaselineParameters.isIncludesLowerBound() && newDefaultValueFlt <= existMinValue)
                    {
                        errors.rejectValue("parameters", DxEConstant.CnvBaselineException.LESS_THAN_MIN_NON_INCLUDE_LOWER_BOUND
                                .getValue(), new Object[]
                        { "parameters", rdxCnvBaselineParameters.getName(), existMinValueStr }, "");
                    }
                }

                // The same rule applies to the maximum: with max 1 excluded, 1 is rejected with
                // GREATER_THAN_MAX_NON_INCLUDE_UPPER_BOUND and 0.99 passes. These comparisons use
                // float precision, unlike the Double comparisons in the integer branch.
                if (!ValidationUtils.isNullOrEmptyString(existMaxValueStr) && ValidationUtils.isFloatValue(existMaxValueStr))
                {
                    float existMaxValue = Float.parseFloat(existMaxValueStr);
                    if (rdxCnvBaselineParameters.isIncludesUpperBound() && newDefaultValueFlt > existMaxValue)
                    {
                        errors.rejectValue("parameters", DxEConstant.CnvBaselineException.GREATERTHANMAX.getValue(),
                                new Object[]
                                { "parameters", rdxCnvBaselineParameters.getName(), existMaxValueStr }, "");
                    }
                    else if (!rdxCnvBaselineParameters.isIncludesUpperBound() && newDefaultValueFlt >= existMaxValue)
                    {
                        errors.rejectValue("parameters", DxEConstant.CnvBaselineException.GREATER_THAN_MAX_NON_INCLUDE_UPPER_BOUND
                                .getValue(), new Object[]
                        { "parameters", rdxCnvBaselineParameters.getName(), existMaxValueStr }, "");
                    }
                }
            }
        }
    }
}
