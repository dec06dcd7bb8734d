/*
 * Validates an assay definition submitted as an AssayDto, recording each failure in a Spring
 * Errors object instead of stopping at the first one. validateIt checks the display name first. It
 * then resolves a workflow id, from the stored assay or else its parent template, and picks a
 * create or edit process type. With these it loads the chevron process tabs and runs only the
 * checks whose module applies to that workflow: QC thresholds, panel, primers and references. The
 * QC checks pick a rule set by category key and QC name, and each small helper adds one rejection
 * under the "rdxRuntemplateqcs" field. Any exception raised during the workflow-dependent checks
 * is logged and recorded as a global rejection.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Registered under the bean name "assayValidator"; validation rules are applied through the
 * validateIt override of RDXValidator.
 */
@Component("assayValidator")
public class AssayValidator extends RDXValidator<AssayDto> {

	private static final Logger LOGGER = Logger.getLogger(AssayValidator.class);

    /**
     * Receives the whole AssayDto when the references module applies to the resolved workflow.
     */
    @Autowired
    private ReferenceLibraryMetagenomicsValidator referenceLibraryMetagenomicsValidator;

    /**
     * Called once per metagenomics primer file when the primers module applies.
     */
    @Autowired
    private PrimerValidator primerValidator;

    /**
     * Supplies the process tabs that, together with the workflow id and process type, decide which
     * modules are validated.
     */
    @Autowired
    private RdxChevronProcessTabDAO rdxChevronProcessTabDAO;

    /**
     * Used only to load stored assays while resolving the workflow id.
     */
    @Autowired
    private AssayDAO assayDAO;

	/**
	 * Finds workflow id for validation purpose.
	 * <ol>
	 *   <li>If assay id is populated then fetch it from the stored assay</li>
	 *   <li>If assay id is populated but assay workflow is null then workflow will be always parent template workflow id</li>
	 *   <li>If assay id is empty then the parent template workflow id is used.</li>
	 * </ol>
	 * @param assayDto
	 * @return workflow id
	 * @throws Exception
	 */
	private String getWorkFlowId(AssayDto assayDto) throws Exception {
		RdxAssay assay = null;
		// A new assay has no id, so no stored assay is looked up and the parent template is used
		// directly.
		if(assayDto.getId() != null) {
			assay = assayDAO.getById(RdxAssay.class,assayDto.getId());
		}
		// Falls back to the parent template both when the stored assay is not found and when it
		// has no workflow attached.
		if(assay == null || assay.getIr40Workflow() == null) {
			assay = assayDAO.getById(RdxAssay.class,assayDto.getParentTemplateId());
		}
		// If the template lookup also yields null or an assay without a workflow, this dereference
		// throws, and validateIt records that as a global rejection.
		return assay.getIr40Workflow().getId();
	}

    /**
     * this method will validate the QC Threshold value
     * for Sample QC,Run QC and Control QC
     *
     * @param rdxRuntemplateqcs  - created assay QC
     * @param errors
     */
    private void validateQC(Map<String, List<RuntemplateqcDto>> rdxRuntemplateqcs, Errors errors) {
        // The map keys must match these exact strings; a key with no entry passes a null list, and
        // the helper's loop then throws, which validateIt catches.
        validateSampleQC(rdxRuntemplateqcs.get("Sample QC"), errors);
        validateRunQC(rdxRuntemplateqcs.get("Run QC"), errors);
        validateControlQC(rdxRuntemplateqcs.get("Internal Control QC"), errors);
    }

    /**
     * Rejects only when the threshold is null; the minimum and maximum go into the message
     * arguments so the allowed range can be shown to the user.
     */
    private void validateNanNumber(Errors errors, String key, String qctype, final Number minthreshold, final Number maxthreshold, Double threshold) {
        if (threshold == null) {
            String[] options = {key, qctype, String.valueOf(minthreshold), String.valueOf(maxthreshold)};
            errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.INVALIDQC.getValue(), options, null);
        }
    }

    private void validateIntegerValue(Errors errors, String qc, String qcName, Double threshold, final Number number) {

        // Judges the string form of the rounded threshold with ValidationUtils; the rounded
        // minimum is passed only so the message can show it.
        if (!ValidationUtils.isIntegerValue(String.valueOf(ValidationUtils.roundOfNumber(threshold)))) {
            String[] options = {String.valueOf(threshold), qc, qcName, String.valueOf(number)};
            errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.NOT_VALID_INTEGER.getValue(), options, null);
        }
    }

    /**
     *  Method to validate Decimal Point. for example 1.5 valid, 1.565 invalid
     * @param errors   Error is a collection of all errors.
     * @param qc       QC category name.
     * @param qcName   QC name.
     * @param threshold
     * @param point
     */
    private void validateDecimalPoint(Errors errors, String qc, String qcName, Double threshold, int point) {
        // String.valueOf of a Double always has a fractional part, so whole numbers pass: 2.0
        // gives "0", 1 digit. With point 1, 1.5 gives "5" and passes, while 1.565 gives "565", 3
        // digits, and is rejected.
        String[] splitter = String.valueOf(threshold).split("\\.");
        if (splitter[1].length() > point) {
            // Any point other than 1 is described as "two" in the message.
            String[] options = {qc, qcName, (point == 1 ? "one" : "two")};
            errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.DECIMAL_POINT.getValue(), options, null);
        }
    }


    private void validateMinValue(Errors errors, String key, String qcType, Number minThreshold, Double threshold) {
        // The comparison is strict, so a threshold equal to the minimum passes.
        if (threshold < minThreshold.doubleValue()) {
            String[] options = {key, qcType, String.valueOf(minThreshold)};
            errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.LESSTHANMIN.getValue(), options, null);
        }

    }

    private void validateMaxValue(Errors errors, String key, String qcType, Number maxThreshold, Double threshold) {
        // The comparison is strict, so a threshold equal to the maximum passes.
        if (threshold > maxThreshold.doubleValue()) {
            String[] options = {key, qcType, String.valueOf(maxThreshold)};
            errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.GREATERTHANMAX.getValue(), options, null);
        }
    }

    /**
     * "Percent Reads", matched ignoring case, must lie between the row's own minimum and maximum
     * with at most one decimal. Every other sample QC must be a whole number no lower than the
     * rounded minimum.
     */
    private void validateSampleQC(List<RuntemplateqcDto> rdxRuntemplateqcs, Errors errors) {

        for (RuntemplateqcDto dto : rdxRuntemplateqcs) {

            Double threshold = dto.getThreshold();
            //check for threshold value is not null or empty for percent read
            if ("Percent Reads".equalsIgnoreCase(dto.getQcName())) {

                if (threshold == null) {
                    validateNanNumber(errors, "Sample QC", dto.getQcName(), dto.getMinThreshold(), dto.getMaxThreshold(), threshold);
                } else {
                    validateMaxValue(errors, "Sample QC", dto.getQcName(), dto.getMaxThreshold(), threshold);
                    validateMinValue(errors, "Sample QC", dto.getQcName(), dto.getMinThreshold(), threshold);
                    validateDecimalPoint(errors, "Sample QC", dto.getQcName(), threshold, 1);
                }
            } else {
                if (threshold == null) {
                    // A missing whole-number threshold is reported with INVALID_QC_VALUE and the
                    // rounded minimum, not the range message used for bounded values.
                    validateNanQcValue(errors, "Sample QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                } else {
                    validateMinValue(errors, "Sample QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()), threshold);
                    validateIntegerValue(errors, "Sample QC", dto.getQcName(), threshold, ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                }
            }
        }
    }

    /**
     * Mirrors the sample rules the other way round: "Key Signal" takes the whole-number rule, and
     * every other run QC is bounded by min and max with one decimal.
     */
    private void validateRunQC(List<RuntemplateqcDto> rdxRuntemplateqcs, Errors errors) {
        for (RuntemplateqcDto dto : rdxRuntemplateqcs) {
            Double threshold = dto.getThreshold();
            //check for threshold value is not null or empty for key Signal
            if ("Key Signal".equalsIgnoreCase(dto.getQcName())) {
                if (threshold == null) {
                    validateNanQcValue(errors, "Run QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                } else {
                    validateMinValue(errors, "Run QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()), threshold);
                    validateIntegerValue(errors, "Run QC", dto.getQcName(), threshold, ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                }
            } else {
                if (threshold == null) {
                    validateNanNumber(errors, "Run QC", dto.getQcName(), dto.getMinThreshold(), dto.getMaxThreshold(), threshold);
                } else {
                    validateMaxValue(errors, "Run QC", dto.getQcName(), dto.getMaxThreshold(), threshold);
                    validateMinValue(errors, "Run QC", dto.getQcName(), dto.getMinThreshold(), threshold);
                    validateDecimalPoint(errors, "Run QC", dto.getQcName(), threshold, 1);
                }
            }
        }
    }

    private void validateControlQC(List<RuntemplateqcDto> rdxRuntemplateqcs, Errors errors) {
        for (RuntemplateqcDto dto : rdxRuntemplateqcs) {

            Double threshold = dto.getThreshold();
            //check for threshold value is not null or empty for mean read length
            if (dto.getQcName().equalsIgnoreCase(DxConstants.QC_TYPE.DNA_RNA_MEAN_READ_LENGTH.getValue())) {
                if (threshold == null) {
                    validateNanNumber(errors, "Control QC", dto.getQcName(), dto.getMinThreshold(), dto.getMaxThreshold(), threshold);
                } else {
                    validateMaxValue(errors, "Control QC", dto.getQcName(), dto.getMaxThreshold(), threshold);
                    validateMinValue(errors, "Control QC", dto.getQcName(), dto.getMinThreshold(), threshold);
                    validateDecimalPoint(errors, "Control QC", dto.getQcName(), threshold, 1);
                }
            } else if (dto.getQcName().equalsIgnoreCase(DxConstants.QC_TYPE.DNA_MAPD.getValue())) {
                // MAPD thresholds are checked only on the DNA positive control row; MAPD rows for
                // other controls pass with no check.
                if (DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue().equals(dto.getInternelControlName())) {
                    if (threshold == null) {
                        validateNanQcValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                    } else {
                        validateMinValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()), threshold);
                        validateIntegerValue(errors, "Control QC", dto.getQcName(), threshold, ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                    }
                }
            } else if (dto.getQcName().equalsIgnoreCase(DxConstants.QC_TYPE.RNA_MAPPABLE_READS.getValue())) {
                // Mappable reads are checked only on the RNA positive control row; other controls'
                // rows for this QC are skipped.
                if (DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue().equals(dto.getInternelControlName())) {
                    if (threshold == null) {
                        validateNanQcValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                    } else {
                        validateMinValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()), threshold);
                        validateIntegerValue(errors, "Control QC", dto.getQcName(), threshold, ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                    }
                }
            } else if ("Mean AQ20 Read Length (bp)".equalsIgnoreCase(dto.getQcName())) {

                if (threshold == null) {
                    validateNanQcValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                } else {
                    validateMinValue(errors, "Control QC", dto.getQcName(), ValidationUtils.roundOfNumber(dto.getMinThreshold()), threshold);
                    validateIntegerValue(errors, "Control QC", dto.getQcName(), threshold, ValidationUtils.roundOfNumber(dto.getMinThreshold()));
                }

            } else {
                //check for percentage value is not null be 0 to 100
                if (threshold == null) {
                    // Remaining control QCs are percentages, so the message shows 100.0 as the
                    // upper bound instead of the row's maximum.
                    validateNanNumber(errors, "Control QC", dto.getQcName(), dto.getMinThreshold(), 100.0, threshold);
                } else {
                    // Both comparisons here are case-sensitive, unlike the name matches above.
                    // Only RNA no-template-control mappable reads use the row's own maximum.
                    if (DxConstants.ALLOWED_QC_TYPE.RNA_NO_TEMPLATE_CONTROL.getValue().equals(dto.getInternelControlName()) && DxConstants.QC_TYPE.RNA_NTC_MAPPABLE_READS.getValue().equals(dto.getQcName())) {
                        validateMaxValue(errors, "Control QC", dto.getQcName(), dto.getMaxThreshold(), threshold);
                        validateMinValue(errors, "Control QC", dto.getQcName(), dto.getMinThreshold(), threshold);
                        validateDecimalPoint(errors, "Control QC", dto.getQcName(), threshold, 2);
                    } else {
                        // All other percentages are capped at 100.0 regardless of the row's
                        // maximum, allow two decimals, and still use the row's minimum.
                        validateMaxValue(errors, "Control QC", dto.getQcName(), 100.0, threshold);
                        validateMinValue(errors, "Control QC", dto.getQcName(), dto.getMinThreshold(), threshold);
                        validateDecimalPoint(errors, "Control QC", dto.getQcName(), threshold, 2);
                    }
                }
            }
        }
    }

    /**
     * Rejects unconditionally; every caller invokes it only after finding the threshold null.
     */
    private void validateNanQcValue(Errors errors, String key, String qcName, final Number minThershold) {
        String[] options = {key, qcName, String.valueOf(minThershold)};
        errors.rejectValue("rdxRuntemplateqcs", DxEConstant.AssayException.INVALID_QC_VALUE.getValue(), options, null);
    }

    @Override
    public Errors validateIt(AssayDto obj, Errors error) {

        // The name check runs outside the try block, so its result does not depend on resolving
        // the workflow.
        ValidateAssayName(obj.getAssayName(), error);
		try {
			String workFlowId = getWorkFlowId(obj);
			// Defaults to CREATE and switches to EDIT when the DTO carries an id; the same rule
			// decides in getWorkFlowId whether a stored assay is consulted.
			String processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
			if(obj.getId() != null) {
				processType = DxConstants.ChevronAssayProcessType.EDIT.getValue();
			}
			// The tabs are loaded once and reused for each module check below.
			List<RdxChevronProcessTab> rdxChevronProcessTabs = rdxChevronProcessTabDAO.getProcessTabsByWorkflowId(workFlowId, processType);
			if(ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.QC.getValue(), processType, rdxChevronProcessTabDAO)) {
				validateQC(obj.getRdxRuntemplateqcs(), error);
			}
			// The panel module runs the QC threshold checks as well, and additionally requires a
			// bed file and a hotspot.
			if(ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PANEL.getValue(), processType, rdxChevronProcessTabDAO)) {
				validateQC(obj.getRdxRuntemplateqcs(), error);
				validateBedfile(obj.getBedfile(), error);
				validateVariantDetection(obj.getVariantDetection(), error);
			}
			if(ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PRIMERS.getValue(), processType, rdxChevronProcessTabDAO)) {
				// Each primer file goes to primerValidator individually; a null list makes the
				// loop throw, which the catch below records.
				List<ReferenceFileDto> referencePrimerFileDtoList = obj.getMetagenomicsPrimers();
				for (ReferenceFileDto referencePrimerFileDto : referencePrimerFileDtoList) {
					primerValidator.validate(referencePrimerFileDto);
				}
			}
			if(ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.REFERENCES.getValue(), processType, rdxChevronProcessTabDAO)) {
				referenceLibraryMetagenomicsValidator.validate(obj);
			}
		} catch(Exception e) {
			// Exceptions from the DAO, the module checks or the delegate validators all end here
			// after being logged.
			LOGGER.error("ERROR :", e);
			// The exception's toString becomes the global error code, so the caller sees the
			// exception class and message rather than a defined code.
			error.reject(e.toString());
		}
        return error;
    }


    private void validateBedfile(ContentuploadDto bedfile, Errors errors) {
        // A missing bed file is a global error, not one bound to a field.
        if (bedfile == null) {
            errors.reject(DxEConstant.GenericCodeExcpetion.PANEL_MISSING.getValue());
        }
    }

    private void validateVariantDetection(VariantDetectionDto variantDetection, Errors errors) {
        // if hotspot is not populated then report an error.
        if (variantDetection == null || variantDetection.getHotspot() == null) {
            errors.reject(DxEConstant.GenericCodeExcpetion.HOTSPOT_MISSING.getValue());
        }
    }

    private void ValidateAssayName(String assayDisplayedName, Errors errors) {
        // Only the first failing rule is reported. Only an exact empty string counts as missing.
        // Disallowed characters or a name that is only whitespace give INVALID_ASSAY_NAME, and so
        // does a name over 50 characters.
        if ("".equalsIgnoreCase(assayDisplayedName)) {
            errors.rejectValue("assayDisplayedName", DxEConstant.LimsException.ASSAY_NAME_MISSING.getValue(), null, null);
        } else if (!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(assayDisplayedName) || assayDisplayedName.trim().length() == 0) {
            errors.rejectValue("assayDisplayedName", DxEConstant.AssayException.INVALID_ASSAY_NAME.getValue(), null, null);
        } else if (ValidationUtils.isExceedingAllowedMaximumLength(assayDisplayedName, 50)) {
            errors.rejectValue("assayDisplayedName", DxEConstant.AssayException.INVALID_ASSAY_NAME.getValue(), null, null);
        }
    }
}
