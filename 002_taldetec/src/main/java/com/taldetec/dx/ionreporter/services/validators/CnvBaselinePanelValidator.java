/*
 * Validates a CNV baseline panel request and records each problem as a field error on the Spring
 * Errors object rather than throwing. validateIt hands the DTO to validatePanel, which looks the
 * display name up through the DAO for a clash, then checks the name's content and length, the
 * panel file choice and, when an existing reference is used, the reference choice. Every check
 * runs on its own, so one call can add several errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.CnvBaselinePanelDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("cnvBaselinePanelValidator")
public class CnvBaselinePanelValidator extends RDXValidator<CnvBaselinePanelDto> {
	
	@Autowired
	private CnvBaselineDAO cnvBaselineDAO;

	@Override
	public Errors validateIt(CnvBaselinePanelDto obj, Errors error) {
		
		validatePanel(obj, error);
		
		return error;
	}
	
	private void validatePanel(CnvBaselinePanelDto obj, Errors errors){
		
		String rdxCnvBaselineName = obj.getDisplayname();
		
		RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getCnvBaselineByName(rdxCnvBaselineName);
		
		// A stored baseline with the same name only counts as a clash when its id differs from the
		// DTO's id, so saving a baseline again under its own name passes.
		if(null != rdxCnvBaseline && !rdxCnvBaseline.getId().equals(obj.getCnvBaselineId())){
			errors.rejectValue("displayname", DxEConstant.GenomeUploadException.SHORT_NAME_UNIQUE.getValue(), new String[]{rdxCnvBaselineName}, null);
		}
		
		// The else-if chain adds at most one name error: empty first, then bad characters or a
		// blank name (for example "   ", which trims to empty), then length.
		if("".equalsIgnoreCase(rdxCnvBaselineName)){
			errors.rejectValue("displayname", DxEConstant.CnvBaselineException.EMPTY_CNV_BASELINE_NAME.getValue(), null, null);
		} else if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(rdxCnvBaselineName) || ("".equalsIgnoreCase(rdxCnvBaselineName.trim()))){
			errors.rejectValue("displayname", DxEConstant.CnvBaselineException.INVALID_CNV_NAME.getValue(), null, null);
		} else if(ValidationUtils.isExceedingAllowedMaximumLength(rdxCnvBaselineName, 50)){
			errors.rejectValue("displayname", DxEConstant.CnvBaselineException.INVALID_CNV_NAME.getValue(), null, null);
		}
		
		// A panel file id of "-1" means no panel was chosen, the same as a null panel file.
		if(null == obj.getPanelFile() || "-1".equals(obj.getPanelFile().getId())){
			errors.rejectValue("panelFile", DxEConstant.CnvBaselineException.EMPTY_PANEL.getValue(), null, null);
		}
	
		
		// The reference is only checked when isExistingReference is true, and then
		// getReferenceCnvBaseline must not be null; an id of null or -1 means nothing was
		// selected.
		if(obj.isExistingReference() && (obj.getReferenceCnvBaseline().getId() == null || obj.getReferenceCnvBaseline().getId().intValue() == -1)){
			errors.rejectValue("referenceCnvBaseline", DxEConstant.CnvBaselineException.SELECT_REFERENCE.getValue(), null, null);
		}
		
		
	}
	
}
