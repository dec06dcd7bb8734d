/*
 * Blocks deletion of library preps whose batch is in use. For each requested id it loads the prep
 * and walks every prep in the same batch. It collects library names from any prep linked to at
 * least one experiment. If any names were found, one rejection on "ids" lists them all, and an
 * empty id list produces no rejection.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDeleteDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.validation.Errors;

@Component("libraryBatchDeleteValidator")
public class LibraryBatchDeleteValidator extends RDXValidator<LibraryPrepDeleteDto> {

    /**
     * Passed as the first message argument, as the text placed before the list of library names.
     */
    private static final String DELETION_STRING = "libraries are associated with one or more planned runs: ";

    @Autowired
    private LibraryPrepDAO libraryPrepDAO;

    @Override
    public Errors validateIt(LibraryPrepDeleteDto libraryPrepDeleteDto, Errors error) {
        List<Long> ids = libraryPrepDeleteDto.getIds();
        RdxLibraryprep rdxLibraryprep = null;
        List<String> names = new ArrayList<>();
        // The whole batch is checked, not just the requested prep, so deleting one prep is blocked
        // if any sibling prep in its batch is in use.
        for (Long id : ids) {
            rdxLibraryprep = libraryPrepDAO.getLibraryPrepByLibraryPrepId(id);
            RdxLibraryBatch batch = rdxLibraryprep.getRdxLibraryBatch();
            Set<RdxLibraryprep> libraryPreps = batch.getRdxLibrarypreps();
            for (RdxLibraryprep libraryprep : libraryPreps) {
                Set<RdxExperimentLibraryprep> experimentLibrarypreps = libraryprep.getRdxExperimentLibrarypreps();
                // A null link set and an empty one both mean the prep is not used by any
                // experiment.
                if (experimentLibrarypreps != null && !experimentLibrarypreps.isEmpty()) {
                    Set<RdxLibrary> libraries = libraryprep.getRdxLibraries();
                    for (RdxLibrary library : libraries) {
                        names.add(library.getLibraryName());
                    }
                }
            }
        }
        if (!names.isEmpty()) {
            // Names are joined with commas, for example ["L1", "L2"] becomes "L1,L2", and this
            // string is the second message argument.
            String arraylistToString = StringUtils.collectionToCommaDelimitedString(names);
            String[] options = {DELETION_STRING, arraylistToString};
            error.rejectValue("ids", DxEConstant.GenericCodeExcpetion.GENERIC_DELETION_ERROR.getValue(), options, null);
        }

        return error;
    }
}
