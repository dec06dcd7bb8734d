/*
 * Checks a report template DTO and records every failure in the Spring Errors object it was given,
 * without throwing. validateIt runs validateReportTemplate first and then requires an assay id.
 * The name checks form one chain that stops at the first failure: missing, longer than 100
 * characters, disallowed characters, then a name lookup through the DAO. So the database is
 * queried only for a name that passed the format checks. The remaining fields are checked
 * independently, so one call can record several rejections, and the same Errors instance is
 * returned.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.ngs.dataaccess.ver.spring.api.RdxReportTemplateDAO;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("reportTemplateValidator")
public class ReportTemplateValidator extends RDXValidator<ReportTemplateDto> {

    /**
     * Limit on header attributes marked as checked across all three columns. The comparison is
     * strictly greater, so 2 checked passes and 3 (for example 1 + 1 + 1) is rejected.
     */
    private static Integer MAX_HEADER_ATTR = 2;

    private static final Logger LOGGER = Logger
            .getLogger(ReportTemplateValidator.class);

    @Autowired
    private RdxReportTemplateDAO rdxReportTemplateDAO;

    @Override
    public Errors validateIt(ReportTemplateDto obj, Errors errors) {

        validateReportTemplate(obj, errors);

        validateEmptyAssay(obj, errors);

        return errors;
    }

    /**
     * Only a null id is rejected. The "Assay" argument fills the generic required-field message
     * rather than a template-specific code.
     */
    private void validateEmptyAssay(ReportTemplateDto obj, Errors errors) {
        if(obj.getAssayId()== null)
          {
              final String[] assayErr = {"Assay"};
            errors.rejectValue("assayId",
                    DxEConstant.GenericCodeExcpetion.FIELD_IS_REQUIRED.getValue(), assayErr, null);
          }
    }

    /**
     * Public, so callers can run these checks without the assay-id requirement that validateIt
     * adds.
     */
    public Errors validateReportTemplate(ReportTemplateDto obj, Errors errors) {

        // The null or empty test comes first so that the length call below never runs on a null
        // name.
        if (ValidationUtils.isNullOrEmptyString(obj.getName())) {
            errors.rejectValue("name",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_NAME_NULL
                            .getValue(), null, null);
        } else if (obj.getName().length() > 100) {
            errors.rejectValue("name",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_NAME_LIMIT
                            .getValue(), null, null);
        } else if (!ValidationUtils.isAlphaNumericWithAllowedSpChr(obj
                .getName())) {
            errors.rejectValue("name",
                    DxEConstant.ReportTemplateException.INVALID_REPORT_TEMPLATE_NAME
                            .getValue(), null, null);
        } else if (checkDuplicateName(obj)) {
            errors.rejectValue("name",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_NAME_DUPLICATE
                            .getValue(), null, null);
        }
        // The appendix is optional. Only its length is limited: 5000 characters pass and 5001 are
        // rejected.
        if ((obj.getAppendix() != null) && obj.getAppendix().length() > 5000) {
            errors.rejectValue("appendix",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_COMMENT_LIMIT
                            .getValue(), null, null);
        }
        // The description is also optional and is limited to 10000 characters.
        if ((obj.getDescription() != null)
                && obj.getDescription().length() > 10000) {
            errors.rejectValue(
                    "description",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_DESCRIPTION_LIMIT
                            .getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getOrganizationName())) {
            errors.rejectValue(
                    "organizationName",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_ORGNAME_NULL
                            .getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getOrganizationAddr())) {
            errors.rejectValue(
                    "organizationAddr",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_ORGADDRESS_NULL
                            .getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getTelephone())) {
            errors.rejectValue("telephone",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_TELEPHONE_NULL
                            .getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getLabDirectorName())) {
            errors.rejectValue(
                    "labDirectorName",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LABDIRNAME_NULL
                            .getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getCliaNumber())) {
            errors.rejectValue(
                    "cliaNumber",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_CLIA_NULL
                            .getValue(), null, null);
        }
        // The over-limit error is recorded against the "state" field rather than a column field.
        if ((checkHeaderAttributeCount(obj)) > MAX_HEADER_ATTR) {
            errors.rejectValue("state",
                    DxEConstant.ReportTemplateException.REPORT_TEMPLATE_HEADERATTR_LIMIT
                            .getValue(), null, null);
        }

        return errors;
    }

    /**
     * Counts checked attributes over all three columns. Example: two checked in column one and one
     * in column three gives 3. Each list is iterated directly, so a null list throws a
     * NullPointerException instead of counting as zero.
     */
    private Integer checkHeaderAttributeCount(ReportTemplateDto obj) {
        List<AttributeDto> columnOne = obj.getColumnOneList();
        List<AttributeDto> columnTwo = obj.getColumnTwoList();
        List<AttributeDto> columnThree = obj.getColumnThreeList();
        int checkedcount = 0;
        for (AttributeDto attributeDto : columnOne) {
            if (attributeDto.getIsChecked()) {
                checkedcount++;
            }
        }
        for (AttributeDto attributeDto : columnTwo) {
            if (attributeDto.getIsChecked()) {
                checkedcount++;
            }
        }
        for (AttributeDto attributeDto : columnThree) {
            if (attributeDto.getIsChecked()) {
                checkedcount++;
            }
        }
        return checkedcount;
    }

    /**
     * A match is by name alone: any stored template with this name makes the result true.
     */
    private Boolean checkDuplicateName(ReportTemplateDto obj) {
        RdxReportTemplate rdxReportTemplateExists = null;
        try {
            rdxReportTemplateExists = rdxReportTemplateDAO
                    .getRdxReportTemplateByName(obj.getName());
        } catch (Exception e) {
            LOGGER.error("ERROR :", e);
            return false;
        }
        if (rdxReportTemplateExists != null) {
            return true;
        } else {
            return false;
        }
    }
}
