/*
 * Checks an uploaded reporting gene file: the file name first, then the user-given name, with all
 * rejections added to the shared Errors object. Each check moves from presence to format to
 * uniqueness. The GenesDAO lookup, by file name or by short name, runs only when the earlier
 * checks pass, so one field gets at most one rejection.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ReportingGeneFileDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.entities.RdxGenefile;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("reportingGeneFileValidator")
public class ReportingGeneFileValidator extends RDXValidator<ReportingGeneFileDto> {

    @Autowired
    private GenesDAO genesDAO;

    @Override
    public Errors validateIt(ReportingGeneFileDto reportingGeneFileDto, Errors error) {
        validateFileName(reportingGeneFileDto, error);
        validateName(reportingGeneFileDto, error);
        return error;
    }

    private void validateName(ReportingGeneFileDto reportingGeneFileDto, Errors error) {
        String name = reportingGeneFileDto.getName();
        // Null and "" both give FILE_NAME_EMPTY. A whitespace-only name gets past this test and is
        // caught by the trim check below.
        if (null != name && !"".equals(name)) {
            if(!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(name) || name.trim().length() == 0 ) {
                error.rejectValue("name",
                        DxEConstant.ReportingGeneUploadException.CONATAIN_SPACIAL_CHAR.getValue());
            } else {
                // Uniqueness is checked against existing gene files by short name.
                RdxGenefile rdxGenefile = genesDAO.getByShortName(name);
                if(rdxGenefile != null){
                    error.rejectValue("name",
                            DxEConstant.ReportingGeneUploadException.DUPLICATE_NAME.getValue());
                }
            }
        } else {
            error.rejectValue("name",
                    DxEConstant.ReportingGeneUploadException.FILE_NAME_EMPTY.getValue());

        }
    }

    /**
     * The extension is stripped before the null test. FilenameUtils.removeExtension returns null
     * for a null input, and that value is used only when fileName is non-empty.
     */
    private void validateFileName(ReportingGeneFileDto reportingGeneFileDto, Errors error) {
        String fileName = reportingGeneFileDto.getFileName();
        String fileNameWithoutExt = FilenameUtils.removeExtension(fileName);
        if (fileName != null && !fileName.isEmpty()) {
            // String.endsWith is case-sensitive, so "genes.XLSX" is rejected while "genes.xlsx"
            // passes.
            if(!fileName.endsWith(".xlsx") && !fileName.endsWith(".txt") && !fileName.endsWith(".csv")) {
                error.rejectValue("fileName",
                        DxEConstant.ReportingGeneUploadException.INVALID_EXTENSION.getValue());
            } else if (!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(fileNameWithoutExt) || fileNameWithoutExt.trim().length() == 0 ) {
                error.rejectValue("name",
                        DxEConstant.GenericCodeExcpetion.UNSUPPORTED_FILE_NAME.getValue());
            } else {
                // The lookup uses the full file name including its extension.
                RdxGenefile rdxGenefile = genesDAO.getByFileName(fileName);
                if(rdxGenefile != null){
                    error.rejectValue("fileName",
                            DxEConstant.ReportingGeneUploadException.DUPLICATE_FILE_NAME.getValue());
                }
            }
        } else {
            error.rejectValue("fileName",
                    DxEConstant.ReportingGeneUploadException.SELECT_FILE.getValue());

        }
    }

}
