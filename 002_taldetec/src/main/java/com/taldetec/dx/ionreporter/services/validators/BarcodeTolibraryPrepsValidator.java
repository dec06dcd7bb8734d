/*
 * Checks that a barcode-to-library-preps request lists at least one library prep id and that each
 * id resolves through LibraryPrepDAO; failure throws RDXException instead of adding to Errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.BarcodeToLibraryPrepsDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("barcodeTolibraryPrepsValidator")
public class BarcodeTolibraryPrepsValidator extends RDXValidator<BarcodeToLibraryPrepsDto> {
    @Autowired
    private LibraryPrepDAO libraryPrepDAO;

    @Override
    public Errors validateIt(BarcodeToLibraryPrepsDto obj, Errors error) {

        List<Integer> ids = obj.getLibraryPreps();
        // A null list and an empty list both throw LIBRARY_PREP_LIST_NULL before the DAO is
        // queried.
        if(ids == null || ids.isEmpty()){
            throw new RDXException(DxEConstant.LibraryPrepException.LIBRARY_PREP_LIST_NULL.getValue(),null);
        } else {
            for(Integer id : ids){
                // Lookups run in list order, and the first unknown id throws
                // LIBRARYPREP_NOT_FOUND, so ids after it are never checked.
                RdxLibraryprep rdxLibraryprep = libraryPrepDAO.getLibraryPrepByLibraryPrepId(id);
                if(rdxLibraryprep==null) {
                    throw new RDXException(DxEConstant.LibraryPrepException.LIBRARYPREP_NOT_FOUND.getValue(),null);
                }
            }
        }
        // Returned as received, since this validator reports failure only by throwing.
        return error;
    }
}
