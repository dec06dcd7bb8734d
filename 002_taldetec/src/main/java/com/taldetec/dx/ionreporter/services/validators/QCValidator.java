/*
 * Validates a run template's QC settings: the DTO's map of QC lists keyed by QC type is read, and
 * the sample-QC list and then the run-QC list are each passed with their type key to the shared
 * CommonQCValidator, which adds its rejections to the same Errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationRuntemplateqcDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validator to validate the sample and run QCs.
 */
@Component("qcValidator")
public class QCValidator extends RDXValidator<ValidationQCControlDto> {
	
	private static final Logger LOGGER = Logger.getLogger(QCValidator.class);
	
	/**
	 * Injected by Spring or through the setter; it must be set before validateIt runs, because
	 * validateQC calls it directly.
	 */
	@Autowired
	CommonQCValidator commonQCValidator;
	
	/**
	 * Returns the same Errors instance it was given, so callers see every QC rejection added
	 * during validateQC.
	 */
	@Override
	public Errors validateIt(ValidationQCControlDto obj, Errors error) {
		validateQC(obj.getRdxRuntemplateqcs(), error);
		return error;
	}

	public CommonQCValidator getCommonQCValidator() {
		return commonQCValidator;
	}

	public void setCommonQCValidator(CommonQCValidator commonQCValidator) {
		this.commonQCValidator = commonQCValidator;
	}

	private void validateQC(
			Map<String, List<ValidationRuntemplateqcDto>> rdxRuntemplateqcs,
			Errors errors) {
		// A null map means no QC was specified, so nothing is rejected.
		if (rdxRuntemplateqcs == null) {
			// no qc specified, no need to validate
			return;
		}

		// Each type is looked up by its string key, and a missing or null list skips only that
		// type. A map holding only run QCs still gets those checked.
		if (rdxRuntemplateqcs.get(DxConstants.ALLOWED_QC_TYPE.SAMPLEQC
				.getValue()) != null) {
			LOGGER.debug("validating sample qcs");
			commonQCValidator.validateQCs(
					rdxRuntemplateqcs
							.get(DxConstants.ALLOWED_QC_TYPE.SAMPLEQC
									.getValue()),
					DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), errors);

		}

		// Run QCs are checked after sample QCs, so their rejections follow any sample-QC ones in
		// the Errors.
		if (rdxRuntemplateqcs.get(DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue()) != null) {
			LOGGER.debug("validating run qcs");
			commonQCValidator.validateQCs(rdxRuntemplateqcs
					.get(DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue()),
					DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue(), errors);
		}
	}
}
