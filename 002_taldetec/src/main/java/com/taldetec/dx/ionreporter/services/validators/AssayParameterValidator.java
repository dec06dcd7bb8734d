/*
 * Validates the user-entered values of a module's editable parameters against the parameter
 * definitions stored in the database. It first collects the id and value of each parameter the DTO
 * marks editable, then loads the stored records for those ids. Each stored record that is also
 * editable gets a presence check, followed by an integer or float format and range check chosen by
 * its data type. The ranges come from the stored min/max and the flags that say whether each bound
 * is inclusive. Other data types get only the presence check. Errors are accumulated on the
 * "parameters" field with the parameter name as the first argument, and a database failure becomes
 * one error.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("assayParameterValidator")
public class AssayParameterValidator extends RDXValidator<ModulesDto>{

    /**
     * Loads the stored parameter definitions that supply the data type, bounds and editability.
     */
    @Autowired
    private AssayparametersDAO assayparametersDAO;

    private static final Logger LOGGER = Logger.getLogger(AssayParameterValidator.class);
    
    @Override
    public Errors validateIt(ModulesDto modulesDto, Errors errors) {
        // A null DTO or an empty parameter list returns the errors unchanged.
        if (modulesDto != null) {
            List<ParametersDto> parameters = modulesDto.getParameters();
            if (parameters != null && !parameters.isEmpty()) {
                List<Integer> ids = new ArrayList<Integer>();
                Map<Integer, String> idValueMap = new HashMap<Integer, String>();

                for (ParametersDto parameterDto : parameters) {
                    // Values of parameters the DTO does not mark editable are never validated.
                    if (parameterDto.getIsEditable()) {
                        ids.add(parameterDto.getId());
                        // If the same id appears twice, the later value overwrites the earlier one
                        // in the map, so only the last submitted value is checked.
                        idValueMap.put(parameterDto.getId(), parameterDto.getValue());
                    }
                }
                try {
                    List<RdxAssayparameters> rdxAssayparameters = assayparametersDAO.getParametersListByIds(ids);
                    if (rdxAssayparameters != null && !rdxAssayparameters.isEmpty()) {
                        for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
                            // A parameter must be editable both in the request and in its stored
                            // record before it is checked.
                            if (!rdxAssayparameter.isIsEditable()) {
                                continue;
                            }
                            
                            // Null/empty check
                            if (ValidationUtils.isNullOrEmptyString(idValueMap.get(rdxAssayparameter.getId()))) {
                                // An empty value is reported by name, and no type check follows
                                // for it.
                                errors.rejectValue("parameters", DxEConstant.AssayParameterException.ASSAY_PARAMETER_DEFAULT_VALUE_NULL.getValue(), 
                                        new Object[] { rdxAssayparameter.getName() }, StringUtils.EMPTY);
                            } else {

                                // Data types are matched case-insensitively, and any type other
                                // than these two passes once it is non-empty.
                                String dataType = rdxAssayparameter.getDataType();
                                if (StringUtils.equalsIgnoreCase(dataType, "IntegerParameterRule")) {
                                    validateIntegerParameterRuleDataType(rdxAssayparameter, idValueMap, errors);
                                } else if (StringUtils.equalsIgnoreCase(dataType, "FloatParameterRule")) {
                                    validateFloatParameterRuleDataType(rdxAssayparameter, idValueMap, errors);
                                }
                            }
                        }
                    }
                } catch (GRDatabaseException e) {
                    // The failure is logged with its stack trace before a single generic error
                    // replaces any per-parameter results.
                    LOGGER.error("ERROR : " , e);
                    errors.rejectValue("parameters", DxEConstant.AssayParameterException.ASSAY_PARAMETER_GRDB_EXCEPTION.getValue());
                }
            }
        }
        return errors;
    }

    /**
     * Records a format error for a non-integer value and then skips the range checks, because they
     * only run after the value parses. A lower bound applies only if the stored minimum passes the
     * integer check. An upper bound applies only if the stored maximum is non-empty and an
     * integer. The bound flags decide between < and <= (or > and >=), with a different message key
     * for each case.
     */
    private void validateIntegerParameterRuleDataType(RdxAssayparameters rdxAssayparameter, Map<Integer, String> idValueMap, Errors errors) {
        // Data type check
        String dataType = rdxAssayparameter.getDataType();
        if (StringUtils.equalsIgnoreCase(dataType, "IntegerParameterRule")) {
            String newDefaultValue = idValueMap.get(rdxAssayparameter.getId());
            // This rejection does not return, so the range section below has to guard the parse
            // again.
            if (!ValidationUtils.isIntegerValue(newDefaultValue)) {
                errors.rejectValue("parameters",
                        DxEConstant.AssayParameterException.CONTAIN_NON_INTEGER.getValue(),
                        new Object[] { rdxAssayparameter.getName() }, StringUtils.EMPTY);
            }
            
            // Range check
            String existMinValueStr = rdxAssayparameter.getMinValue();
            String existMaxValueStr = rdxAssayparameter.getMaxValue();
            if (ValidationUtils.isIntegerValue(newDefaultValue)) {
                int newDefaultValueInt = Integer.parseInt(newDefaultValue);
                
                // A stored minimum that is not an integer disables the lower-bound check rather
                // than failing.
                if (ValidationUtils.isIntegerValue(existMinValueStr)) {
                    int existMinValue = Integer.parseInt(existMinValueStr);
                    // Example: with a minimum of "10", the value 10 passes when the lower bound is
                    // inclusive but is rejected under the non-inclusive key when it is not.
                    if ( rdxAssayparameter.isIncludesLowerBound() && newDefaultValueInt < existMinValue) {
                        errors.rejectValue("parameters",
                                DxEConstant.AssayParameterException.LESS_THAN_MIN_VALUE_INCLUDE_LOWER_BOUND.getValue(),
                                new Object[] { rdxAssayparameter.getName(), existMinValueStr}, StringUtils.EMPTY);
                    } else if (rdxAssayparameter.isIncludesLowerBound() == false && newDefaultValueInt <= existMinValue) {
                        errors.rejectValue("parameters",
                                DxEConstant.AssayParameterException.LESS_THAN_MIN_VALUE_NON_INCLUDE_LOWER_BOUND.getValue(),
                                new Object[] { rdxAssayparameter.getName(), existMinValueStr }, StringUtils.EMPTY);
                    }
                }
                // The maximum is checked for emptiness before its format, so a parameter with no
                // upper limit skips this block.
                if (!ValidationUtils.isNullOrEmptyString(existMaxValueStr)) {
                    if (ValidationUtils.isIntegerValue(existMaxValueStr)) {
                        int existMaxValue = Integer.parseInt(existMaxValueStr);
                        
                        // Unlike the minimum messages, these pass the parsed int rather than the
                        // stored string as the bound argument. Example: with a maximum of 100 and
                        // an exclusive upper bound, 100 is rejected.
                        if (rdxAssayparameter.isIncludesUpperBound() && newDefaultValueInt > existMaxValue) {
                            errors.rejectValue("parameters",
                                    DxEConstant.AssayParameterException.GREATER_THAN_MAX_VALUE_INCLUDE_UPPER_BOUND.getValue(),
                                    new Object[] { rdxAssayparameter.getName(), existMaxValue }, StringUtils.EMPTY);
                        } else if (rdxAssayparameter.isIncludesUpperBound() == false && newDefaultValueInt >= existMaxValue) {
                            errors.rejectValue("parameters",
                                    DxEConstant.AssayParameterException.GREATER_THAN_MAX_VALUE_NON_INCLUDE_UPPER_BOUND.getValue(),
                                    new Object[] { rdxAssayparameter.getName(), existMaxValue }, StringUtils.EMPTY);
                        }
                    }
                }
            }
        }
    
    }

    /**
     * Same flow as the integer variant, but it uses float parsing, reports a non-numeric value
     * under its own key, and passes both bounds to messages as their stored strings.
     */
    private void validateFloatParameterRuleDataType(RdxAssayparameters rdxAssayparameter, Map<Integer, String> idValueMap, Errors errors) {
        // Data type check
        String dataType = rdxAssayparameter.getDataType();
        if (StringUtils.equalsIgnoreCase(dataType, "FloatParameterRule")) {
            String newDefaultValue = idValueMap.get(rdxAssayparameter.getId());
            if (!ValidationUtils.isFloatValue(newDefaultValue)) {
                errors.rejectValue("parameters",
                        DxEConstant.AssayParameterException.CONTAIN_NON_NUMERIC.getValue(),
                        new Object[] { rdxAssayparameter.getName() }, StringUtils.EMPTY);
            }
            
            // Range check
            String existMinValueStr = rdxAssayparameter.getMinValue();
            String existMaxValueStr = rdxAssayparameter.getMaxValue();
            if (ValidationUtils.isFloatValue(newDefaultValue)) {
                // Parsing happens only after the format check has succeeded, so it cannot throw
                // here.
                float newDefaultValueFlt = Float.parseFloat(newDefaultValue);
                if (ValidationUtils.isFloatValue(existMinValueStr)) {
                    float existMinValue = Float.parseFloat(existMinValueStr);
                    // Example: with a minimum of "0.5", an entered "0.5" passes when the bound is
                    // inclusive and is rejected when it is exclusive, because both sides parse to
                    // the same float.
                    if (rdxAssayparameter.isIncludesLowerBound() && newDefaultValueFlt < existMinValue) {
                        errors.rejectValue("parameters",
                                DxEConstant.AssayParameterException.LESS_THAN_MIN_VALUE_INCLUDE_LOWER_BOUND.getValue(), 
                                new Object[] { rdxAssayparameter.getName(), existMinValueStr }, StringUtils.EMPTY);
                    } else if (rdxAssayparameter.isIncludesLowerBound() == false && newDefaultValueFlt <= existMinValue) {
                        errors.rejectValue("parameters",
                                DxEConstant.AssayParameterException.LESS_THAN_MIN_VALUE_NON_INCLUDE_LOWER_BOUND.getValue(), 
                                new Object[] { rdxAssayparameter.getName(), existMinValueStr }, StringUtils.EMPTY);
                    }
                }
                if (!ValidationUtils.isNullOrEmptyString(existMaxValueStr)) {
                    if (ValidationUtils.isFloatValue(existMaxValueStr)) {
                        float existMaxValue = Float.parseFloat(existMaxValueStr);
                        // A maximum of "1.0" with an inclusive bound accepts "1.0" and rejects
                        // "1.01".
                        if (rdxAssayparameter.isIncludesUpperBound() && newDefaultValueFlt > existMaxValue) {
                            errors.rejectValue("parameters",
                                    DxEConstant.AssayParameterException.GREATER_THAN_MAX_VALUE_INCLUDE_UPPER_BOUND.getValue(),
                                    new Object[] { rdxAssayparameter.getName(), existMaxValueStr }, StringUtils.EMPTY);
                        } else if (rdxAssayparameter.isIncludesUpperBound() == false && newDefaultValueFlt >= existMaxValue) {
                            errors.rejectValue("parameters",
                                    DxEConstant.AssayParameterException.GREATER_THAN_MAX_VALUE_NON_INCLUDE_UPPER_BOUND.getValue(),
                                    new Object[] { rdxAssayparameter.getName(), existMaxValueStr }, StringUtils.EMPTY);
                        }
                    }
                }
            }
        }
    }

}
