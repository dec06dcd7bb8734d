/*
 * Covers install-template work: viewing a plan, creating and executing plan runs, and listing
 * verification runs in pages. Its report getters each take an Integer resultId and return kit,
 * sign-off, instrument, analysis and QC details for that result. The interface extends
 * SecureIRService.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplatePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentInformationDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.VerificationRunViewDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface InstallTemplateService extends SecureIRService {
	
	InstallTemplateViewDto getViewDetails(Integer planId);

	boolean createPlanRun(InstallTemplatePlanRunDto planRunDto);
	
	/**
	 * Returns one page of verification runs chosen by the Pageable's index, size and sort.
	 */
	Page<VerificationRunViewDto> getListVerificationRun(Pageable pageable);

	SequenceKitInfoReportDto getSequencingInfo(Integer resultId);

	TemplateKitInfoRerportDto getTemplatePreparationInfo(Integer resultId);

	SignOffReportDto getSignOffDetails(Integer resultId);
	
	InstrumentInformationDto getInstrumentInformation(Integer resultId);

	ReportDetailsDto getReportDetails(Integer resultId);

	AnalysisDto getAnalysisInfo(Integer resultId);

	/**
	 * Returns a list of QC report rows for the result, while getControlList returns a single row.
	 */
	List<RuntemplateqcReportDto> getRunTemplateQc(Integer resultId);

	/**
	 * Takes a resultFolderPath string alongside the resultId; it is the only getter here that
	 * needs a path.
	 */
	RuntemplateqcReportDto getControlList(Integer resultId, String resultFolderPath);

	boolean executePlan(InstrumentPlanRunDto planRun);

}
