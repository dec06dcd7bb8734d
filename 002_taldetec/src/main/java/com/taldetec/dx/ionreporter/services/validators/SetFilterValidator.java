/*
 * Checks the evaluation QC thresholds of a set filter. Each EvaluationQCDto's default threshold
 * string is parsed to a double. It is then compared against the entry's minimum, and against its
 * maximum unless the maximum is -1, and is tested for an integer value. A null or empty list
 * records nothing. A missing or unparseable threshold records a single invalid-value error and
 * skips the other checks for that entry. Every rejection goes to the "evaluationQCDtoList" field
 * with message arguments naming the QC type and entry.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.SetFilterDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("setFilterValidator")
public class SetFilterValidator extends RDXValidator<SetFilterDto> {

	private static final Logger LOGGER = Logger.getLogger(SetFilterValidator.class);


	@Override
	public Errors validateIt(final SetFilterDto obj, final Errors errors) {
		validateQC(obj.getEvaluationQCDtoList(), errors);

		return errors;
	}

	private void validateQC(final List<EvaluationQCDto> evaluationQCDtoList, final Errors errors) {
		if (null != evaluationQCDtoList && !evaluationQCDtoList.isEmpty()) {
			Iterator<EvaluationQCDto> iterator = evaluationQCDtoList.iterator();
			while (iterator.hasNext()) {
				final EvaluationQCDto dto = iterator.next();
				// Stays true unless the entry declares no upper limit, and decides whether
				// validateMaxValue runs.
				boolean maxValidationFlag = true;
				final double minTocheck = dto.getMinThreshold();
				final double maxToCheck = dto.getMaxThreshold();
				final String value = dto.getDefaultThreshold();
				Double threshold = null;
				if(ValidationUtils.isNotNull(value)){
					threshold = getDoubleValue(value);
				}
				// a maximum of -1 means there is no upper limit
				if(maxToCheck==-1 && dto.getMaxThreshold()==-1){
					maxValidationFlag = false;
				}
				// Null here means the string was null, empty or unparseable.
				if(threshold == null) {
					validateNanQcValue(errors,DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue(),dto.getQcName(),ValidationUtils.roundOfNumber(minTocheck));
				} else {
					if (maxValidationFlag) {
						validateMaxValue(errors, DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue(),dto.getQcName(),maxToCheck, threshold);
					}
					// The minimum passes through ValidationUtils.roundOfNumber before the
					// comparison. The maximum is compared as given.
					validateMinValue(errors, DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue(),dto.getQcName(),ValidationUtils.roundOfNumber(minTocheck), threshold);
					validateIntegerValue(errors, DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue(),dto.getQcName(),threshold,ValidationUtils.roundOfNumber(minTocheck));
				}
			}
		}
	}

	private void validateNanQcValue(final Errors errors, final String key, final String qcName, final Number minThershold) {
		final String options[] = { key,qcName,String.valueOf(minThershold) };
		errors.rejectValue("evaluationQCDtoList", DxEConstant.AssayException.INVALID_QC_VALUE.getValue(), options,
				null);
	}

	/**
	 * Returns null instead of throwing for null, empty or unparseable input: "abc" gives null and
	 * "2.5" gives 2.5. Double.parseDouble accepts "NaN", and the range comparisons below are all
	 * false for NaN.
	 */
	private static Double getDoubleValue(final String value) {
		Double doubleVal = null;
		if (!ValidationUtils.isNullOrEmptyString(value)) {
			try {
				doubleVal=Double.parseDouble(value);
			} catch (NumberFormatException e) {
				LOGGER.error("error",e);
			} catch(Exception e) {
				LOGGER.error("error",e);
			}
		}
		return doubleVal;
	}
	/**
	 * Method to validate Integer value data type.
	 * @param errors
	 * @param qc
	 * @param threshold
	 * @param number
	 */
	private void validateIntegerValue(final Errors errors, final String qc, final String qcName, final Double threshold,final Number number) {
		// The threshold is passed through roundOfNumber and turned into a string before the
		// integer test. The message arguments are, in order: threshold, QC type, QC name, minimum.
		if (!ValidationUtils.isIntegerValue(String.valueOf(ValidationUtils.roundOfNumber(threshold.doubleValue())))) {
			final String options[] = { String.valueOf(threshold), qc,qcName, String.valueOf(number) };
			errors.rejectValue("evaluationQCDtoList",
					DxEConstant.CnvBaselineException.NOT_VALID_INTEGER.getValue(), options,
					null);
		}
	}

	/**
	 * Method to validate Minimum value.
	 * @param errors
	 * @param key
	 * @param minThreshold
	 * @param threshold (Threshold needs to be validate)
	 */
	private void validateMinValue(final Errors errors, final String key, final String qcType, final Number minThreshold, final Double threshold) {
		// Strictly less than fails, so a threshold equal to the minimum passes.
		if (threshold < minThreshold.doubleValue()) {
			final String options[] = { key,qcType, String.valueOf(minThreshold) };
			errors.rejectValue("evaluationQCDtoList",
					DxEConstant.CnvBaselineException.LESSTHANMIN.getValue(), options,
					null);
		}
	}
	/**
	 * Method to validate maximum value
	 * @param errors
	 * @param key
	 * @param qcType
	 * @param maxThreshold
	 * @param threshold (Threshold needs to be validate)
	 */
	private void validateMaxValue(final Errors errors, final String key, final String qcType, final Number maxThreshold,final Double threshold) {
		// Strictly greater than fails, so a threshold equal to the maximum passes.
		if (threshold > maxThreshold.doubleValue()) {
			final String options[] = { key,qcType, String.valueOf(maxThreshold) };
			errors.rejectValue("evaluationQCDtoList",
					DxEConstant.CnvBaselineException.GREATERTHANMAX.getValue(), options,
					null);
		}
	}
}
