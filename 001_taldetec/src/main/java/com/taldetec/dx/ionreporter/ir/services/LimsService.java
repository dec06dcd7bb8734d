/*
 * Talks to a LIMS: it reports plan status, lists barcode sets and reporting templates, and creates
 * library batches and plan runs.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.lims.BarcodeSetList;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LimsStatusReponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.ReportingTemplateList;

import java.util.List;

public interface LimsService {
	/**
	 * Returns void and takes the response object as a parameter, so the outcome comes back only
	 * through that object or through side effects.
	 */
	void getPlanStatus(final String runId, final LimsStatusReponse limsStatusReponse);

	BarcodeSetList getBarcodeSetList();

	ReportingTemplateList getReportTemplates();

	/**
	 * Takes the barcode strings as a separate list next to the request and fills the passed
	 * response, since nothing is returned.
	 */
	void createLibrarybatch(final LibraryBatchRequest libraryBatch, List<String> barcodes, final LibraryBatchResponse libraryBatchResponse);

	void createAndRunPlan(final PlanRunRequest planRun,final List<String> barcodes, final PlanRunResponse planRunResponse);

}
