/*
 * Decides whether a specimen may be edited. It loads the specimen by its specimen id, then applies
 * two checks. The first fails when any of the specimen's experiment library preps already has
 * results. The second fails when any library prep is attached. Both checks run, so one call can
 * record up to two errors, under different field names.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AbstractSpecimenDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;

import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/*
 * SpecimenEditValidator that validates if it can be edited or not
 */
@Component("specimenEditValidator")
public class SpecimenEditValidator extends AbstractSpecimenValidator {

  private static final Logger LOGGER = Logger.getLogger(SpecimenEditValidator.class);

  @Autowired
  private SpecimenDAO rdxSpecimenDAO;
  
  @Autowired
  private SpecimenAttributesDAO specimenAttributesDAO;
  
  @Autowired
  private UtilService utilService;
  
  /**
   * Walks the experiment library preps and stops at the first one with results, so at most one
   * specimenId error is added.
   */
  private void validatePlanExecuted(RdxSpecimen rdxSpecimen,Errors error) {
    LOGGER.debug("validating specimen foe plan executed");
    Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxSpecimen.getRdxExperimentLibrarypreps();
    for (RdxExperimentLibraryprep rdxExperimentLibraryprep: rdxExperimentLibrarypreps) {

      RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
      if (rdxResults != null) {
        error.rejectValue("specimenId",
            DxEConstant.SpecimenException.SPECIMEN_EDIT_PLAN_EXCECUTED.getValue());
        break;
      }
    }
  }
  
  private void validateLibraryAttached(RdxSpecimen rdxSpecimen,Errors error) {
    LOGGER.debug("validating specimen is attached to library");
    // Any attached library prep blocks the edit; this error is recorded under the id field, not
    // specimenId.
    if (!rdxSpecimen.getRdxLibrarypreps().isEmpty()) {
      error.rejectValue("id", DxEConstant.SpecimenException.LIBRARY_ATTACHED.getValue());
    }
  }
 
  
	@Override
	public Errors validateSpecimen(AbstractSpecimenDto specimenDto, Errors error) {
		// Both helpers dereference the loaded entity, so this lookup must find a specimen for the
		// DTO's specimen id.
		RdxSpecimen rdxSpecimen = this.rdxSpecimenDAO.getBySpecimenId(specimenDto.getSpecimenId());
		validatePlanExecuted(rdxSpecimen, error);
		validateLibraryAttached(rdxSpecimen, error);

		return error;
  }
}
