/*
 * Validates a panel form. A gene file is required when a subset report is requested, and a genome
 * reference is always required. Panel and hotspot bed files are required only for one combination
 * of server mode, workflow version and application type, read from the panel's assay. Missing
 * files go into Errors, while a database failure loading the assay aborts with an RDXException.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("panelValidator")
public class PanelValidator extends RDXValidator<PanelDto> {

    @Autowired
    private UtilService utilService;

    @Autowired
    private AssayDAO assayDAO;

    private static final Logger LOGGER = Logger.getLogger(PanelValidator.class);

    @Override
    public Errors validateIt(PanelDto panelDto, Errors errors) {
        // Both checks always run, so gene-file and panel-file errors can be reported together.
        validateGeneFile(panelDto, errors);
        validatePanelFiles(panelDto, errors);
        return errors;
    }

    private void validateGeneFile(PanelDto panelDto, Errors errors) {
        // A gene file is needed only when a subset report is requested; the check uses the string
        // helper, so the file is treated as text.
        boolean checkGeneFile = panelDto.getSubSetReport() ;
        if(checkGeneFile && ValidationUtils.isNullOrEmptyString(panelDto.getGeneFile())){
            String[] options = new String[] { "Gene File " };
            errors.rejectValue("geneFile", DxEConstant.AssayException.FILE_REQUIRED.getValue(), options, null);
        }
    }

    private void validatePanelFiles(PanelDto panelDto, Errors errors) {

        // The genome reference is required in every mode, using the same missing-file rules as the
        // bed files.
        if (!isValidFileInput(panelDto.getGenomeReference())) {
            String[] options = new String[] { "Genome Reference " };
            errors.rejectValue("genomeReference", DxEConstant.AssayException.FILE_REQUIRED.getValue(), options, null);
        }
        List<RdxAssay> rdxAssays=null;
        // A database failure is not turned into a field error; it ends validation with the
        // assay-details error code and keeps the cause.
        try {
            rdxAssays = assayDAO.getAssayByID(panelDto.getAssayId());
        } catch (GRDatabaseException e) {
            LOGGER.error("error while getting assay in panel validator");
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_ASSAY_DETAILS_EXCEPTION.getValue(),e) ;
        }
        if (null != rdxAssays) {

            // Only the first assay returned is used, both for the workflow version name and for
            // the application type.
            String versionName = rdxAssays.get(0).getIr40Workflow().getAppVersion().getVersionName();
            String applicationType = rdxAssays.get(0).getIr40Workflow().getWorkflowApplicationType().getApplicationType();
            // The bed files are required only when the server mode equals the DX mode ignoring
            // case, the version equals IR36 and the application type equals DNA exactly. Any other
            // combination leaves them optional.
            if (DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equalsIgnoreCase(utilService.getServerMode())
                    && DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)
                    && DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)) {

                if (!isValidFileInput(panelDto.getPanelBedFile())) {
                    String[] options = new String[] { "Panel " };
                    errors.rejectValue("panelBedFile", DxEConstant.AssayException.FILE_REQUIRED.getValue(), options, null);
                }
                if (!isValidFileInput(panelDto.getHotspotBedFile())) {
                    String[] options = new String[] { "Hotspots " };
                    errors.rejectValue("hotspotBedFile", DxEConstant.AssayException.FILE_REQUIRED.getValue(), options, null);
                }

            }
        }
    }


    /**
     * An upload counts as missing when it is null, when its id is the string "-1", or when its
     * name is "None" in any case. For example, name "none" with id "12" is invalid.
     */
    private boolean isValidFileInput(ContentuploadDto contentuploadDto){
        boolean isValid = true;
        if(contentuploadDto == null || "-1".equals(contentuploadDto.getId()) || "None".equalsIgnoreCase(contentuploadDto.getName())){
            isValid=false;
        }
        return isValid;
    }
    
}
