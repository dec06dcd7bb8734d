/*
 * Validates a plan run before it is created or edited. validateIt checks that an assay id is given
 * and resolves the assay. It requires a report template for new plans outside the excluded
 * workflow types. Plan names must be unique, checked when a plan is created or when an edit
 * changes its name. Finally, plans are rejected when their library list is empty or their
 * libraries share a DNA barcode. A failed check does not skip later ones: each problem is added to
 * the shared Errors object, so one call can report several errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * {@link RDXValidator} implementation to validate plan run details.
 */
@Component("planRunValidator")
public class PlanRunValidator extends RDXValidator<PlanRunDto> {
    private static final Logger LOGGER = Logger.getLogger(PlanRunValidator.class.getName());
    @Autowired
    ExperimentDAO experimentDAO;
    @Autowired
    private LibraryDAO libraryDAO;
    @Autowired
    private AssayDAO assayDAO;

    /**
     * Takes a {@link PlanRunDto} and an {@link Errors} object both populated by
     * the same user. Checks the id and structure of data populated in the
     * planRunDto. Adds to the errors object any invalid or missing data. Note
     * that the contents of errors will be modified by this method.
     * 
     * @param planRunDto
     * @param errors
     * @return modifies the errors object passed in and returns it.
     * 
     */
    @Override
    public Errors validateIt(PlanRunDto planRunDto, Errors errors) {
        // A missing assay id is recorded, but the assay lookup below still runs with that null id.
        validateAssayId(planRunDto.getAssayId(), errors);

        RdxAssay assay = null;

        try {
            // On a database failure the assay stays null, which also skips the report template
            // check.
            assay = assayDAO.getAssayByUniqueId(planRunDto.getAssayId());
        } catch (GRDatabaseException e1) {
            LOGGER.error("ERROR", e1);
            errors.rejectValue("id", DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue());
        }

        // report template is required only for new plans outside generic DNA, metagenomics and IR36 workflows
        if (assay != null && !assay.getIr40Workflow().getWorkflowApplicationType().getApplicationType().equalsIgnoreCase(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue())
                && !assay.getIr40Workflow().getWorkflowApplicationType().getApplicationType().equalsIgnoreCase(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue())
                && !DxConstants.WorkflowVersion.IR36.getValue().equals(assay.getIr40Workflow().getAppVersion().getVersionName()) && !planRunDto.getIsEdit()) {
                // Only the presence of a template id is checked here.
                validateReportTemplate(planRunDto.getRdxReportTemplateId(), errors);
        }

        if (planRunDto.getIsEdit()) {
            // An edit must name the plan it changes. Without an id, the name check is skipped.
            if (planRunDto.getId() == null) {
                errors.rejectValue("id", DxEConstant.PlanRunException.PLAN_RUN_ID_IS_EMPTY.getValue());
            } else {
                    try {
                        RdxExperiment rdxExperiment = experimentDAO.getExperimentById(planRunDto.getId());
                        if (null != rdxExperiment) {
                            // The name is rechecked only when it differs ignoring case. For
                            // example, renaming "Run A" to "run a" is not checked for uniqueness.
                            if (planRunDto.getPlanName() != null && !planRunDto.getPlanName().equalsIgnoreCase(rdxExperiment.getPlanName())) {
                                validatePlanNameIsUnique(planRunDto, errors);
                            }

                        } else {
                            errors.rejectValue("id", DxEConstant.PlanRunException.INVALID_PLAN_RUN_ID.getValue());
                        }
                    } catch (Exception e) {
                        LOGGER.error("ERROR", e);
                        errors.rejectValue("id", DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue());
                    }

            }
        } else {
            // New plans are always checked for a duplicate name.
            validatePlanNameIsUnique(planRunDto, errors);
        }
        // The library barcode check runs whatever earlier checks found.
        validateLibraryBorcodes(planRunDto, errors);
        return errors;

    }

    private void validateReportTemplate(Integer rdxReportTemplateId, Errors errors) {
        if (rdxReportTemplateId == null) {
            errors.rejectValue("id", DxEConstant.PlanRunException.REPORT_TEMPLET_CANNOT_NULL.getValue());
        }
    }

    /**
     * Barcode ids are gathered across every libraryprep group, so duplicates are caught across
     * groups as well as within one. For example, ids [3, 5, 3] give the set {3, 5}, and since 2 <
     * 3 the plan gets SAME_BARCODE_ERROR, recorded once however many ids repeat.
     */
    private void validateLibraryBorcodes(PlanRunDto planRunDto, Errors errors) {
        List<PlanRunLibraryprepDto> list = planRunDto.getPlanRunLibraryprepDtoList();
        if (ValidationUtils.isNotNullorNotEmptyList(list)) {
            List<Integer> barcodelist = new ArrayList<Integer>();
            for (PlanRunLibraryprepDto planRunLibraryprepDto : list) {
                List<PlanRunLibraryDto> libs = planRunLibraryprepDto.getLibraries();
                for (PlanRunLibraryDto planRunLibraryDto : libs) {
                    String libName = planRunLibraryDto.getLibraryName();
                    RdxLibrary library = libraryDAO.getRdxLibrarybyLibraryName(libName);
                    // Library names with no stored library are skipped and add no barcode.
                    if (library != null) {
                        barcodelist.add(library.getRdxDnabarcode().getId());
                    }
                }
            }
            Set<Integer> inputSet = new HashSet<Integer>(barcodelist);
            if (inputSet.size() < barcodelist.size()) {
                errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.PlanRunException.SAME_BARCODE_ERROR.getValue());

            }
        } else {
            // Reached when isNotNullorNotEmptyList rejects the libraryprep list, so a plan needs
            // at least one libraryprep entry.
            errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.PlanRunException.LIBRARY_EMPTY.getValue());
        }

    }

    private void validateAssayId(Integer assayId, Errors errors) {
        if (assayId == null) {
            // This fixed code is the error recorded for a missing assay id.
            errors.rejectValue("assayId", "70018");
        }
    }

    private void validatePlanNameIsUnique(PlanRunDto planRunDto, Errors errors) {
        // Spaces become underscores before the lookup, so "My Plan" is matched against stored
        // names like "My_Plan".
        List<RdxExperiment> experimentList = experimentDAO.getExperimentByName(planRunDto.getPlanName().replace(" ", "_"));
        if (!experimentList.isEmpty()) {
            if (planRunDto.getIsEdit()) {
                // During an edit, only the first experiment with that name is compared. If it is
                // the plan being edited, the name is kept.
                if (!planRunDto.getId().equals(experimentList.get(0).getId())) {
                    errors.rejectValue("planName", DxEConstant.PlanRunException.PLAN_NAME_DUPLICATE.getValue());
                }
            } else {
                errors.rejectValue("planName", DxEConstant.PlanRunException.PLAN_NAME_DUPLICATE.getValue());

            }
        }
    }

}
