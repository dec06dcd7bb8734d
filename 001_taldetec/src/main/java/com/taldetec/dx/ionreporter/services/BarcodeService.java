/*
 * Spring-annotated barcode lookup contract marked as a SecureIRService, so it falls under the
 * security-enabled space; each method declares RDXException.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("barcodeService")
public interface BarcodeService extends com.taldetec.dx.ionreporter.services.SecureIRService {
        /**
         * Service for getting list of all barcode objects.
         */
        public List<BarcodeDto> getBarcodes() throws RDXException;

        /**
         * The Pageable sets the page index, size and sort, and the returned Page also carries the
         * total count that paging controls need.
         */
        public Page<BarcodeDto> getBarcodesByNameDistinct(Pageable pageable) throws RDXException;

        /**
         * Paged lookup filtered by the name argument; whether the match is exact or partial is
         * left to the implementation.
         */
        public Page<BarcodeDto> getBarcodesByName(Pageable pageable,String name) throws RDXException;
}
