/*
 * Fetches sample details for an export and bundles files into a zip that is returned as an
 * in-memory ByteArrayInputStream.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleDTO;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public interface IRExportService {

	SampleDTO getSampleDetails(final String assay,final String sampleName, final Integer runId, final Integer resultId);

	/**
	 * Returns the archive as a ByteArrayInputStream, so the whole zip is held in memory, and
	 * declares IOException.
	 */
	ByteArrayInputStream getFilesAsZip(final String[] filesPaths, final String wsID) throws IOException;

}
