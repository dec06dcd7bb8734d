/*
 * Checks the CNV baseline settings of an assay, but only when the DTO asks for the CNV algorithm
 * to run: a baseline must be selected and, if the cellularity flag is set, the percent cellularity
 * must be an integer within bounds read from global configuration. Every rejection is attached to
 * the "cnvBaselineName" field. The cellularity checks run in a fixed order (integer format, then
 * minimum, then maximum), and the first failure stops the rest, so at most one cellularity message
 * is recorded.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;

@Component("assayCnvBaselinePanelValidator")
public class AssayCnvBaselinePanelValidator extends RDXValidator<AssayCnvBaselineDto> {

    /**
     * Source of the cellularity bounds, looked up by config name on each validation.
     */
    @Autowired
    private GlobalConfigDAO globalConfigDAO;

	@Override
	public Errors validateIt(AssayCnvBaselineDto obj, Errors error) {
		// Errors accumulate in the caller's object, and the same instance is returned.
		validateCnvBaseline(obj, error);
		return error;
	}

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private String getDefaultCellularity(String name) {
		RdxGlobalconfig globalconfig = globalConfigDAO
				.getGlobalconfigByName(name);
		return globalconfig.getValue();
	}

	private void validateCnvBaseline(AssayCnvBaselineDto obj, Errors error) {
		if (obj.getRunCnvAlgo()) {
			// An id of 0 means no baseline was picked; this rejection does not return, so
			// cellularity errors can still be added after it.
			if (0 == obj.getCnvBaselineId()) {
				error.rejectValue("cnvBaselineName",
						DxEConstant.CnvBaselineException.CNVBASELINE_SELECT_ASSAY_TAB_EXCEPTION.getValue());
			}
			// Both bounds are fetched before the flag is checked and are later parsed with
			// Integer.parseInt, so the stored config values must be integer strings.
			String minPercentCellularity = getDefaultCellularity("minimum_percent_cellularity");
			String maxPercentCellularity = getDefaultCellularity("maximum_percent_cellularity");
			if (obj.isCellularityFlag()) {
                if (ValidationUtils.isNullOrEmpty(obj.getPercentCellularity())) {
					error.rejectValue("cnvBaselineName",
						DxEConstant.CnvBaselineException.PERCENT_CELLULARITY_REQUIRED.getValue());
				}
				else {
					// The format check must come before the parseInt calls below, or a non-numeric
					// entry would throw NumberFormatException instead of becoming a validation
					// error.
					boolean isIntegerFlag = validateIntegerValue(error, obj.getPercentCellularity());
					if (!isIntegerFlag) {
						return;
					}
					// Example: with a configured minimum of 20, maximum of 100 and an entered
					// "15", the minimum message is recorded with argument "20" and the maximum is
					// never checked.
					boolean minValueFlag = validateMinValue(error, Integer.parseInt(minPercentCellularity), Integer.parseInt(obj.getPercentCellularity()));
					if (!minValueFlag) {
						return;
					}
					boolean maxValueFlag = validateMaxValue(error, Integer.parseInt(maxPercentCellularity), Integer.parseInt(obj.getPercentCellularity()));
					if (!maxValueFlag) {
						return;
					}
				}
			}
 		}
	}

	private boolean validateIntegerValue(Errors errors, String threshold) {
		if (!ValidationUtils.isIntegerValue(threshold)) {
			// The rejected text itself is passed as the message argument.
			String[] options = {String.valueOf(threshold)};
			errors.rejectValue("cnvBaselineName",
					DxEConstant.CnvBaselineException.NOT_AN_INTEGER.getValue(),
					options, null);
			return false;
		}
		return true;
	}

	private boolean validateMinValue(Errors errors, int minThreshold,
			int threshold) {
		// The minimum is inclusive, so a value equal to it passes.
		if (threshold < minThreshold) {
			String[] options = { String.valueOf(minThreshold) };
			errors.rejectValue("cnvBaselineName",
					DxEConstant.CnvBaselineException.MIN_PERCENT_CELLULARITY
							.getValue(), options, null);
			return false;
		}
		return true;
	}

	private boolean validateMaxValue(Errors errors, int maxThreshold,
			int threshold) {
		// The maximum is inclusive, so with a maximum of 100 the value 100 passes and 101 is
		// rejected with argument "100".
		if (threshold > maxThreshold) {
            String[] options = {String.valueOf(maxThreshold)};
			errors.rejectValue("cnvBaselineName",
					DxEConstant.CnvBaselineException.MAX_PERCENT_CELLULARITY
							.getValue(), options, null);
			return false;
		}
		return true;
	}
}
