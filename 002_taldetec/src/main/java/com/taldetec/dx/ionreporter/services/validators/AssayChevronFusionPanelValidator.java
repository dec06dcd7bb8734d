/*
 * Checks an assay's fusion panel selection. A null panel is rejected with a null field name. A
 * panel without a fusion bed file is rejected on "fusionBedFile". When a subset report is
 * requested, a gene file is required.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validates the fusion panel selection of an assay.
 */
@Component("assayChevronFusionPanelValidator")
public class AssayChevronFusionPanelValidator extends RDXValidator<PanelDto> {

	@Override
	public Errors validateIt(PanelDto panelDto, Errors errors) {
		

		if ( panelDto == null) {
			errors.rejectValue(null, DxEConstant.AssayException.NO_FUSION_PANEL_SELECTED.getValue(), null,
					null);
		}
		else if (panelDto.getFusionBedFile() == null) {
			errors.rejectValue("fusionBedFile", DxEConstant.AssayException.NO_FUSION_PANEL_SELECTED.getValue(), null,
					null);
		}

		//gene file is required when a subset report is requested
		if (panelDto != null) {
			// Skipped for a null panel, which has already been rejected and would fail in
			// validateGeneFile. A panel missing its bed file still gets the gene file check.
			validateGeneFile(panelDto, errors);
		}

		return errors;
	}
	
	private void validateGeneFile(
			final PanelDto panelDto, final Errors errors) {

		// The gene file is only required when the subset report flag is true. Otherwise an empty
		// gene file passes.
		boolean checkGeneFile = panelDto.getSubSetReport();

		if (checkGeneFile && ValidationUtils.isNullOrEmptyString(panelDto.getGeneFile())) {
			// Message argument naming the missing file for the FILE_REQUIRED text.
			String options[] = {"Gene File "};
			errors.rejectValue("geneFile", DxEConstant.AssayException.FILE_REQUIRED.getValue(),options,
					null);
		}
	}
}
