/*
 * Checks the user-entered lower and upper thresholds of a list of run-template QCs and records
 * problems on the given Errors under the "rdxRuntemplateqcs" field. validateQCs skips QCs that may
 * not be changed. It runs isValidThreshold, which checks for empty, non-numeric, negative and
 * wrong-format values. For thresholds that pass, it checks each set value against min and max
 * bounds picked by getMinToCheckByStringency and getMaxToCheckByStringency. Each error uses a
 * library-specific message code when isSampleQC matches the QC type, and otherwise a generic code
 * with the type and QC name.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ValidationRuntemplateqcDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("commonQCValidator")
public class CommonQCValidator {

	private final Logger LOGGER = Logger.getLogger(CommonQCValidator.class);

	/**
	 * A null list adds no errors; null entries and entries with allowChange false are skipped.
	 */
	public void validateQCs(List<ValidationRuntemplateqcDto> rdxRuntemplateqcs, String qcType, Errors errors) {
		if (rdxRuntemplateqcs != null) {
			for (ValidationRuntemplateqcDto rdxRuntemplateqc : rdxRuntemplateqcs) {
				if (rdxRuntemplateqc == null || !rdxRuntemplateqc.isAllowChange()) continue;
				double minThresholdAssayQC = rdxRuntemplateqc.getMinThresholdDb();
				double maxThresholdAssayQC = rdxRuntemplateqc.getMaxThresholdDb();
				String userEnteredLowerThresholdText = rdxRuntemplateqc.getThreshold();
				String userEnteredUpperThresholdText = rdxRuntemplateqc.getUpperThreshold();

				// The stored assay thresholds are passed as the bounds here, and validateNegative
				// uses them only to decide whether a negative value is allowed.
				if (isValidThreshold(minThresholdAssayQC, maxThresholdAssayQC, userEnteredLowerThresholdText, userEnteredUpperThresholdText, errors, qcType,
						rdxRuntemplateqc.getQcName(), rdxRuntemplateqc.getLibraryType(), rdxRuntemplateqc.getDataType())) {
					// Both strings already passed the empty and numeric checks in
					// isValidThreshold, so getDoubleValue does not return null when unboxed here.
					double userEnteredLowerThreshold = getDoubleValue(userEnteredLowerThresholdText);
					double userEnteredUpperThreshold = getDoubleValue(userEnteredUpperThresholdText);
					double minToCheck = getMinToCheckByStringency(rdxRuntemplateqc);
					double maxToCheck = getMaxToCheckByStringency(rdxRuntemplateqc);

					// A value of -1 means the threshold is not set, and it is skipped; both the
					// lower and the upper value are checked against the same min and max bounds.
					if (userEnteredLowerThreshold != -1) {
						validate(rdxRuntemplateqc, minToCheck, maxToCheck, userEnteredLowerThreshold, qcType, errors);
					}
					if (userEnteredUpperThreshold != -1) {
						validate(rdxRuntemplateqc, minToCheck, maxToCheck, userEnteredUpperThreshold, qcType, errors);
					}
				}
			}
		}
	}

	private void validate(ValidationRuntemplateqcDto rdxRuntemplateqc, double minTocheck, double maxToCheck, Double threshold, String qcType, Errors errors) {
		String qcName = rdxRuntemplateqc.getQcName();
		String qcDataType = rdxRuntemplateqc.getDataType();
		boolean maxValidationFlag = true;

		// The max check is dropped only when both the chosen max and the QC type's own max are -1.
		if (maxToCheck == -1 && rdxRuntemplateqc.getMaxThreshold() == -1) {
			maxValidationFlag = false;
		}

		boolean isInteger = DxConstants.QC_DATA_TYPE.INT.getValue().equalsIgnoreCase(qcDataType);

		// For INT QCs the bounds are rounded with ValidationUtils.roundOfNumber before comparing;
		// the boolean results are unused because the errors are already recorded in Errors.
		if (!validateMinValue(errors, qcType, qcName, isInteger ? ValidationUtils.roundOfNumber(minTocheck) : minTocheck, threshold, rdxRuntemplateqc.getLibraryType())) {
			// do nothing
		}

		if (maxValidationFlag && !validateMaxValue(errors, qcType, qcName, isInteger ? ValidationUtils.roundOfNumber(maxToCheck) : maxToCheck, threshold, rdxRuntemplateqc.getLibraryType())) {
			// do nothing
		}
	}

	private double getMinToCheckByStringency(ValidationRuntemplateqcDto rdxRuntemplateqc) {
		double minTocheck;
		double assayQcsMinThreshold = rdxRuntemplateqc.getMinThresholdDb();
		double qcTypeLowerBound = rdxRuntemplateqc.getMinThreshold();

		// When a less stringent value is allowed, the QC type's lower bound is used; otherwise the
		// stored assay minimum is used unless it is -1. Example: stored 10 and type 5 give 10, but
		// 5 when less stringent; stored -1 gives 5.
		if (rdxRuntemplateqc.isAllowLessStringent()) {
			minTocheck = qcTypeLowerBound;
		} else {
			minTocheck = assayQcsMinThreshold == -1 ? qcTypeLowerBound : assayQcsMinThreshold;
		}
		return minTocheck;
	}

	private double getMaxToCheckByStringency(ValidationRuntemplateqcDto rdxRuntemplateqc) {
		double maxTocheck;
		double assayQcsMaxThreshold = rdxRuntemplateqc.getMaxThresholdDb();
		double qcTypeUpperBound = rdxRuntemplateqc.getMaxThreshold();

		if (rdxRuntemplateqc.isAllowLessStringent()) {
			maxTocheck = qcTypeUpperBound;
		} else {
			maxTocheck = assayQcsMaxThreshold == -1 ? qcTypeUpperBound : assayQcsMaxThreshold;
		}
		return maxTocheck;
	}

	/**
	 * The empty check comes first, so each string gets at most one of the empty or non-numeric
	 * errors.
	 */
	private boolean validateNullEmptyNonNumericThreshold(String thresholdStr, String qcType, String qcName, String libraryType, Errors errors) {
		boolean isValid = true;
		if (ValidationUtils.isNullOrEmptyString(thresholdStr)) {
			validateNullOrEmptyValue(errors, qcType, qcName, libraryType);
			isValid = false;
		} else if (!ValidationUtils.isDoubleValue(thresholdStr)) {
			validateNanNumber(errors, qcType, qcName, libraryType);
			isValid = false;
		}
		return isValid;
	}

	private boolean validateDataType(String qcType, String qcDataType, String qcName, double threshold, String libraryType, Errors errors) {
		boolean isValid = true;
		if (DxConstants.QC_DATA_TYPE.INT.getValue().equalsIgnoreCase(qcDataType)) {
			if (!validateIntegerValue(errors, qcType, qcName, threshold, libraryType)) {
				isValid = false;
			}
		} else if (DxConstants.QC_DATA_TYPE.FLOAT.getValue().equalsIgnoreCase(qcDataType)) {
			if (!validateToFiveDecimalPoint(errors, qcType, qcName, threshold, libraryType)) {
				isValid = false;
			}
		}
		return isValid;
	}

	private boolean isValidThreshold(double minTocheck, double maxToCheck, String thresholdStr, String upperThresholdStr, Errors errors, String qcType, String qcName,
			String libraryType, String qcDataType) {
		boolean isValid = true;
		// With the short-circuit &&, the upper string is only checked when the lower one passes,
		// so at most one string's error is recorded.
		if (validateNullEmptyNonNumericThreshold(thresholdStr, qcType, qcName, libraryType, errors) && validateNullEmptyNonNumericThreshold(upperThresholdStr, qcType, qcName, libraryType, errors)) {
			// A negative value stops validation before the data-type checks, and with || the upper
			// value's format is only checked when the lower value passes.
			if (validateNegative(minTocheck, maxToCheck, getDoubleValue(thresholdStr), getDoubleValue(upperThresholdStr), errors, qcType, qcName, libraryType)) {
				isValid = false;
			} else if (!validateDataType(qcType, qcDataType, qcName, getDoubleValue(thresholdStr), libraryType, errors) || !validateDataType(qcType, qcDataType, qcName, getDoubleValue(upperThresholdStr), libraryType, errors)) {
				isValid = false;
			}
		} else {
			isValid = false;
		}
		return isValid;
	}

	private boolean validateNegative(double minTocheck, double maxToCheck, Double threshold, Double upperThreshold, Errors errors, String qcType, String qcName, String libraryType) {
		boolean isNegative = false;

		Double value = null;
		// A negative lower value is flagged only when the lower bound is zero or more. The upper
		// value is looked at only when the lower one was not flagged, so there is at most one
		// negative error.
		if (minTocheck >= 0 && threshold < 0) {
			value = threshold;
		} else if (maxToCheck >= 0 && upperThreshold < 0) {
			value = upperThreshold;
		}

		if (value != null && value < 0) {
			if (isSampleQC(qcType)) {
				String negativeQcNames[] = { "Library QC", qcName, libraryType };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.QC_NEGATIVE_VALUE_LIBRARY_SPECIFIC.getValue(), negativeQcNames, null);
			} else {
				String negativeQcNames[] = { qcType, qcName };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.QC_NEGATIVE_VALUE.getValue(), negativeQcNames, null);
			}
			isNegative = true;
		}
		return isNegative;
	}

	private boolean validateIntegerValue(Errors errors, String qcType, String qcName, Double threshold, String libraryType) {
		boolean isValid = true;
		// The integer test runs on the string form of the rounded threshold.
		if (!ValidationUtils.isIntegerValue(String.valueOf(ValidationUtils.roundOfNumber(threshold)))) {
			if (isSampleQC(qcType)) {
				String options[] = { "Library QC", qcName, libraryType };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.NOT_VALID_INTEGER_LIBRARY_SPECIFIC.getValue(), options, null);
			} else {
				String options[] = { qcType, qcName };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.NOT_VALID_INTEGER_WITHOUT_TRHESHOLD.getValue(), options, null);
			}
			isValid = false;
		}
		return isValid;
	}

	/**
	 * "Library QC" is passed as the type, so isSampleQC is true in validateDecimalPoint and the
	 * library-specific decimal message is used for every caller.
	 */
	private boolean validateToFiveDecimalPoint(Errors errors, String qcType, String qcName, Double threshold, String libraryType) {
		return validateDecimalPoint(errors, "Library QC", qcName, threshold, 5, "five", libraryType);
	}

	private boolean validateDecimalPoint(Errors errors, String qcType, String qcName, Double threshold, int point, String pointStringRepresentation, String libraryType) {
		boolean isValid = true;
		// The digits after the point in Double's string form are counted. For example, 1.5 gives
		// "5" and passes, while 0.1234567 gives seven digits, which is more than five.
		String[] splitter = String.valueOf(threshold).split("\\.");
		if (splitter[1].length() > point) {
			if (isSampleQC(qcType)) {
				String options[] = { qcType, qcName, libraryType, pointStringRepresentation };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.DECIMAL_POINT_LIBRARY_SPECIFIC.getValue(), options, null);
			} else {
				String options[] = { qcType, qcName, pointStringRepresentation };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.DECIMAL_POINT.getValue(), options, null);
			}
			isValid = false;
		}
		return isValid;
	}

	/**
	 * The bound is inclusive: a threshold equal to the minimum passes, and the bound is shown in
	 * the message arguments.
	 */
	private boolean validateMinValue(Errors errors, String qcType, String qcName, Number minTocheck, Double threshold, String libraryType) {
		boolean isValid = true;
		if (threshold < minTocheck.doubleValue()) {
			if (isSampleQC(qcType)) {
				String options[] = { "Library QC", qcName, libraryType, String.valueOf(minTocheck) };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.LESSTHANMIN_LIBRARY_SPECIFIC.getValue(), options, null);
			} else {
				String options[] = { qcType, qcName, String.valueOf(minTocheck) };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.LESSTHANMIN.getValue(), options, null);
			}
			isValid = false;
		}
		return isValid;
	}

	/**
	 * The bound is inclusive: a threshold equal to the maximum passes.
	 */
	private boolean validateMaxValue(Errors errors, String qcType, String qcName, Number maxToCheck, Double threshold, String libraryType) {
		boolean isValid = true;
		if (threshold > maxToCheck.doubleValue()) {
			if (isSampleQC(qcType)) {
				String options[] = { "Library QC", qcName, libraryType, String.valueOf(maxToCheck) };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.GREATERTHANMAX_LIBRARY_SPECIFIC.getValue(), options, null);
			} else {
				String options[] = { qcType, qcName, String.valueOf(maxToCheck) };
				errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.GREATERTHANMAX.getValue(), options, null);
			}
			isValid = false;
		}
		return isValid;
	}

	private void validateNanNumber(Errors errors, String qcType, String qcName, String libraryType) {
		if (isSampleQC(qcType)) {
			String options[] = { "Library QC", qcName, libraryType };
			errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.VALUE_MUST_BE_NUMERIC_LIBRARY_SPECIFIC.getValue(), options, null);
		} else {
			String options[] = { qcType, qcName };
			errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.VALUE_MUST_BE_NUMERIC.getValue(), options, null);
		}
	}

	private void validateNullOrEmptyValue(Errors errors, String qcType, String qcName, String libraryType) {
		if (isSampleQC(qcType)) {
			String options[] = { "Library QC", qcName, libraryType };
			errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.NULLOREMPTYQC_LIBRARY_SPECIFIC.getValue(), options, null);
		} else {
			String options[] = { qcType, qcName };
			errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.NULLOREMPTYQC.getValue(), options, null);
		}
	}

	/**
	 * The comparison ignores case and accepts either the SAMPLEQC constant or the literal "Library
	 * QC".
	 */
	private boolean isSampleQC(String qcType) {
		boolean isSampleQC = false;
		if (DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equalsIgnoreCase(qcType) || "Library QC".equalsIgnoreCase(qcType)) {
			isSampleQC = true;
		}
		return isSampleQC;
	}

	/**
	 * Returns null for null, empty or unparsable text and logs parse failures, so callers that
	 * unbox the result rely on the earlier numeric check.
	 */
	private Double getDoubleValue(String value) {
		Double doubleVal = null;
		if (!ValidationUtils.isNullOrEmptyString(value)) {
			try {
				doubleVal = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				LOGGER.error("erroe",e);
			} catch (Exception e) {
				LOGGER.error("erroe",e);
			}
		}
		return doubleVal;
	}

}
