/*
 * Checks that a barcode-to-libraries request lists at least one library id and that each id
 * resolves through LibraryDAO; failure throws RDXException rather than being recorded in Errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.BarcodeToLibrariesDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.entities.RdxLibrary;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("barcodeToLibrariesValidator")
public class BarcodeToLibrariesValidator extends RDXValidator<BarcodeToLibrariesDto> {

    @Autowired
    private LibraryDAO libraryDAO;

    @Override
    public Errors validateIt(BarcodeToLibrariesDto obj, Errors error) {
        List<Integer> ids = obj.getLibraries();
        // Null and empty lists both throw LIBRARY_LIST_NULL before any lookup.
        if(ids == null || ids.isEmpty()){
            throw new RDXException(DxEConstant.LibraryException.LIBRARY_LIST_NULL.getValue(),null);
        } else {
            for(Integer id : ids){
                // Ids are looked up in list order; the first id with no library stops validation
                // with LIBRARI_NOT_FOUND, so later ids go unchecked.
                RdxLibrary rdxLibrary = libraryDAO.getLibraryById(id);
                if(rdxLibrary==null) {
                    throw new RDXException(DxEConstant.LibraryException.LIBRARI_NOT_FOUND.getValue(),null);
                }
            }
        }

        // Returned unchanged, because this validator reports failure only by throwing.
        return error;
    }
}
