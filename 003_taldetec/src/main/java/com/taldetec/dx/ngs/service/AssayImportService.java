/*
 * Declares the single check that decides whether assay rows read from an import sheet may be
 * imported against a list of product owners.
 */
package com.taldetec.dx.ngs.service;

import com.taldetec.dx.ngs.entities.RdxAssayImport;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.codec.DecoderException;
import org.springframework.stereotype.Service;

@Service("assayImportService")
public interface AssayImportService {

	/**
	 * Declares checked parse, database and codec decoding failures, so callers must handle all
	 * three.
	 */
	public boolean isAssayImportAllow(final List<RdxProductOwner> productOwnerDBLst,
			final List<RdxAssayImport> assayImportDetailsFromSheetLst, final boolean isZipRequest) 
					throws ParseException, GRDatabaseException, DecoderException;
}
