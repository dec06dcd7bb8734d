package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The Interface QCReportService for generating QC Report.
 * 
 *
 */
@Service("qcReportService")
public interface QcReportService extends SecureIRService {
	/**
	 * Gets the PDF report.
	 * 
	 * @param reportId
	 *            the report id
	 * @param reportFormat
	 *            the PDF report format
	 * @return PDF report
	 * @throws Exception
	 */
	public Map<String, String> getQcReportPDF(Integer reportId, String reportFormat) throws Exception;

	/**
	 * Save report.
	 *
	 * @param signOff
	 *            the sign off information
	 */
	public void saveReport(SignOffDto signOff) throws Exception;

	/**
	 * Save Install Template report.
	 *
	 * @param signOff
	 *            the sign off information
	 */
	public void saveInstallTemplateReport(SignOffDto signOff) throws Exception;

	/**
	 * Save the Qc Report as part of Template Report while Template Creation
	 * (Saving the Draft)
	 *
	 * @param templateReportId
	 *            the id of the Template Report
	 * @param htmlContent
	 *            the content of the Html page
	 * @param createdTimeStamp
	 *            the Date and Time of the Template Creation
	 */
	public void saveReportForDraftMode(Integer templateReportId, String htmlContent, Date createdTimeStamp) throws Exception;

}
