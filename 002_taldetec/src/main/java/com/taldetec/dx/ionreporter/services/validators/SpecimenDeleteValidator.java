/*
 * Rejects a bulk specimen deletion when any requested specimen still has a live library prep.
 * validateIt delegates to checkSpecimenHasLibraryPrep, which loads each id through the injected
 * SpecimenDAO and collects the display ids of blocked specimens. It then records one field error
 * on "ids" that lists them all. A failed lookup ends validation by throwing RDXException rather
 * than adding an error.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDeleteDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;

@Component("specimenDeleteValidator")
public class SpecimenDeleteValidator extends RDXValidator<SpecimenDeleteDto> {

	private static final Logger LOGGER = Logger.getLogger(SpecimenDeleteValidator.class.getName());
	/**
	 * First message argument passed with the rejection; the second is the comma-joined list of
	 * blocked specimen ids.
	 */
	private static final String DELETION_STRING = "samples are associated with one or more libraries : ";

	@Autowired
	private SpecimenDAO rdxSpecimenDAO;

	@Override
	public Errors validateIt(SpecimenDeleteDto obj, Errors error) {

		checkSpecimenHasLibraryPrep(obj, error);

		return error;
	}

	/**
	 * checks specimen is connected to libraryprep or not.
	 * 
	 * @param specimenDeleteDto
	 * @param error
	 */
	private void checkSpecimenHasLibraryPrep(SpecimenDeleteDto specimenDeleteDto, Errors error) {

		// Ids are checked in DTO order; a duplicated id is looked up again and, if blocked, its
		// name is added again.
		List<Integer> specimenIds = specimenDeleteDto.getIds();

		List<String> names = new ArrayList<String>();
		for (Integer integer : specimenIds) {
			try {
				RdxSpecimen rdxSpecimen =
				    rdxSpecimenDAO.getById(RdxSpecimen.class, integer);

				Set<RdxLibraryprep> rdxLibrarypreps = rdxSpecimen.getRdxLibrarypreps();

				// A specimen with no library preps is never blocked.
				for (RdxLibraryprep libraryprep : rdxLibrarypreps) {

					/**
					 * if either of libraryprep or library batch is not deleted then we can not
					 * delete
					 */

					if (libraryprep.isIsDeleted() && libraryprep.getRdxLibraryBatch().getIsDeleted()) {

					} else {
						// A prep counts as gone only when both it and its library batch are
						// flagged deleted; otherwise the specimen's display id, not its numeric
						// key, is recorded.
						names.add(rdxSpecimen.getSpecimenId());
						// Stops at the first live prep so each blocked id adds its name once.
						break;
					}
				}
			} catch (GRDatabaseException e) {
				LOGGER
				    .error("data base exception while validating delete specimen" + e.getMessage());
				throw new RDXException(
				    DxEConstant.SpecimenException.SPECIMEN_DELETE_VALIDATE_GRDB_EXCEPTION.getValue(),
				    e);
			} catch (GREntityNotFoundException e) {
				LOGGER.error("Entity not found while validating delete specimen" + e.getMessage());
				throw new RDXException(
				    DxEConstant.SpecimenException.SPECIMEN_DELETE_VALIDATE_NOTFOUND_EXCEPTION.getValue(),
				    e);
			} catch (Exception e) {
				// Any other failure, such as one raised while reading preps or their batches, is
				// wrapped with the generic specimen-delete code.
				LOGGER.error("while validating delete specimen" + e.getMessage());
				throw new RDXException(
				    DxEConstant.SpecimenException.SPECIMEN_DELETE_EXCEPTION.getValue(), e);
			}
		}

		// Results are gathered across all ids first so one rejection lists every blocked specimen,
		// e.g. names [S1, S3] give arguments [DELETION_STRING, "S1,S3"].
		if (!names.isEmpty()) {
			String arraylistToString = StringUtils.collectionToCommaDelimitedString(names);
			String[] options =
			    new String[] {
			        DELETION_STRING, arraylistToString };
			// The default message is null, so the shown text comes from resolving the generic
			// deletion code with these two arguments.
			error.rejectValue("ids",
			    DxEConstant.GenericCodeExcpetion.GENERIC_DELETION_ERROR.getValue(), options, null);
		}
	}
}
