/*
 * Builds the PDF reports for one analysis result: a combined analytical and clinical report, a
 * germline report, or an install-template report. Each public entry point loads the result, takes
 * its first experiment library prep and that prep's assay workflow, and picks a generator: a DNA
 * application with the IR36 workflow version goes to generateGermlineReport, and other results go
 * to generateFusionReport. saveInstallTemplateReport builds the install-template report
 * separately. Each generator fills one new IonReport bean through many populate and get helpers,
 * then passes it to birtReportManager with a .rptdesign name and a PDF path under the sample's
 * LIMS folder. Call order matters: the QC and kit helpers write into element 0 of show/hide lists
 * that the generator must set first, and the variant helpers read the locale that populateHeader
 * stores. getQcReportPDF generates a draft only when the expected PDF is missing, then returns its
 * name and path.
 */
package com.taldetec.dx.ionreporter.services.reports;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.InstallTemplateService;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.QcReportService;
import com.taldetec.dx.ionreporter.ir.services.model.AlleleCoverageDto;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateControlQc;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.SummaryDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantTabDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.RdxReportTemplateConverter;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.DataLocalizationListener;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxResultDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCustomattrLocMap;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.RdxReportTemplateDAO;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name "qcReportService". It holds no per-request state; every report is
 * built in a local IonReport, so concurrent calls share only the injected collaborators.
 */
@Service("qcReportService")
public class QcReportServiceImpl implements QcReportService {

	private static final Logger LOGGER = Logger.getLogger(QcReportServiceImpl.class);

	/**
	 * Renders a filled IonReport through a named .rptdesign into a PDF at the given path. Every
	 * generator ends with a call to it.
	 */
	@Autowired(required = true)
	private BIRTReportManager birtReportManager;

	/**
	 * Main lookup of results by id. Most entry points start here and then walk from the result to
	 * its library preps, assay and workflow.
	 */
	@Autowired
	private RdxResultDAO rdxResultDAO;

	@Autowired
	private AssayService assayService;

	/**
	 * Used only by getAnalysisSection, which loads the result with loadResult instead of
	 * getResultById.
	 */
	@Autowired
	private ResultsDAO resultsDAO;

	@Autowired
	private AssayDAO assayDAO;

	/**
	 * Supplies the fixed named templates "Germaline Template" and "Install Template", which
	 * provide header, logo, locale and lab director data for those two reports.
	 */
	@Autowired
	private RdxReportTemplateDAO rdxReportTemplateDAO;

	@Autowired
	DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

	@Autowired
	GenesDAO genesDAO;
	
	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;
	
	/**
	 * Source of all variant tables, summaries, QC metric groups and per-tab QC messages. Each
	 * populate helper calls it with the result id.
	 */
	@Autowired
	private DataService dataService;
	
	/**
	 * Gives PGM details and OneTouch details per experiment id. These become the sequencing kit
	 * row and the template kit row of the combined report.
	 */
	@Autowired
	private PlanRunService planRunService;
	
	/**
	 * Read only by getSoftwareInformation, for the site name and suite version printed in the
	 * report.
	 */
	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	
	/**
	 * Supplies the install-template views: sequencing and template preparation info, analysis info
	 * and control metric lists.
	 */
	@Autowired
	private InstallTemplateService installTemplateService;

	/**
	 * Supplies the server mode. RUO mode keeps patient id, ordering physician and date of birth
	 * out of the specimen section, and DX mode sets the DX flag on the bean.
	 */
	@Autowired
	private UtilService utilService;

	/**
	 * Resolves the message keys carried by tab messages into localized QC text. The qualifier
	 * selects the UI message bundle bean by name.
	 */
	@Autowired
	@Qualifier("ui_messageSource")
	private MessageSource messageSource;
	
	/**
	 * Checks a kit barcode against the kit's pattern, then extracts part number, lot number and
	 * expiration date from it. The panel, control, library and extraction kit sections all use the
	 * same two steps.
	 */
	@Autowired
	private BarcodeValidationUtil barcodeValidationUtil;
	
	/**
	 * Maps reference file ids to reference-assembly rows, whose file names are printed as panel
	 * and reference library names.
	 */
	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;
	
	/**
	 * Looks up the reference genome by library name and feeds assay DTO conversion for the
	 * germline report.
	 */
	@Autowired
	private RdxReferenceFileDAO rdxReferenceFileDAO;

	/**
	 * Get QC report
	 * 
	 * @param resultId
	 *            RdxResultId
	 * @param downloadType
	 *            Report Download Type
	 * @return Map with the report name and the report path
	 * @throws Exception
	 *             Error
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public Map<String, String> getQcReportPDF(Integer resultId, String downloadType) throws Exception {
		// A PDF already on disk is reused. Only a missing file triggers generation in "Draft" mode
		// with a null completion date, so the header date then comes from the analysis record
		// alone.
		if (!isReportExist(resultId, downloadType)) {
			saveReportForDraftMode(resultId, "Draft", null);
		}
		// The map always holds the path computed for the type, even when generation produced no
		// file there; saveReportForDraftMode, for instance, skips install templates.
		return downloadReport(resultId, downloadType);
	}

	/**
	 * Computes the expected PDF path for the download type and tests whether the file exists.
	 * Analytical is Customer_Analytical_Report.pdf for DNA with IR36 and Lab_Report.pdf otherwise;
	 * Clinical is Test_Report.pdf; InstallTemplate is InstallTemplateReport.pdf.
	 */
	private boolean isReportExist(Integer resultId, String downloadType) {
		try {
			RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
			Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
			// Only the first library prep is used. An empty prep set makes next() throw
			// NoSuchElementException before any path is built.
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
			GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
			String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();
			String versionName = grWorkflow.getAppVersion().getVersionName();
			String reportPath = null;
			String sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
			// equals is called on downloadType, so a null type throws. An unrecognised type leaves
			// reportPath null, and new File(null) then throws NullPointerException.
			if (downloadType.equals("Analytical")) {
				reportPath = sampleFolderPath + File.separator;
				if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)
						&& DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
					reportPath += "Customer_Analytical_Report.pdf";
				} else {
					reportPath += "Lab_Report.pdf";
				}
			} else if (downloadType.equals("Clinical")) {
				reportPath = sampleFolderPath + File.separator + "Test_Report.pdf";
			} else if (downloadType.equals("InstallTemplate")) {
				// Unlike the other types, this folder does not come from the LIMS helper. It is
				// built from the version root, "PGM", "Install Template" and the result id.
				sampleFolderPath = VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "PGM"
						+ File.separator + "Install Template" + File.separator
						+ rdxResults.getId();
				reportPath = sampleFolderPath + File.separator + "InstallTemplateReport.pdf";
			}
			// The two data-access exceptions are wrapped in RDXException with an empty message.
			// Because this method declares no checked exceptions, callers receive them unchecked.
			return new File(reportPath).exists() ? true : false;
		} catch (GRDatabaseException e) {
			throw new RDXException("", e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException("", e);
		}
	}

	/**
	 * Download Report
	 * 
	 * @param resultId
	 *            RdxResultId
	 * @param downloadType
	 *            Report Download Type
	 * @return Map with the report name and the report path
	 */
	private Map<String, String> downloadReport(Integer resultId, String downloadType) {
		// Builds the map returned to getQcReportPDF: key "reportName" holds the bare file name and
		// key "reportPath" the full path. Database failures are only logged, and the map then
		// holds whatever was put before the failure, possibly nothing.
		String reportPath = null;
		Map<String, String> reportNameWithPath = new HashMap<String, String>();
		String reportName = "reportName";
		try {
			RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
			RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
			GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
			String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();
			String versionName = grWorkflow.getAppVersion().getVersionName();

			// Get the Analytical Report File Path
			if (downloadType.equals("Analytical")) {
				if (null != rdxResults) {
					Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults
							.getRdxExperimentLibrarypreps();
					// With several preps the loop overwrites reportPath each time, so the folder
					// of the last prep iterated wins. The file name is the same for every prep.
					for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibraryprepSet) {
						String sampleFolderPath = dxAnalysisWorkflowServiceHelper
								.getLIMSFolderPath(rdxExperimentLibraryprep);
						reportPath = sampleFolderPath + File.separator;
						if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)
								&& DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
							reportPath += "Customer_Analytical_Report.pdf";
							reportNameWithPath.put(reportName, "Customer_Analytical_Report.pdf");
						} else {
							reportPath += "Lab_Report.pdf";
							reportNameWithPath.put(reportName, "Lab_Report.pdf");
						}
					}
				}
			}
			// Get the Clinical Report File Path
			else if (downloadType.equals("Clinical")) {
				if (null != rdxResults) {
					Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults
							.getRdxExperimentLibrarypreps();
					for (RdxExperimentLibraryprep experimentsamples : rdxExperimentLibraryprepSet) {
						String sampleFolderPath = dxAnalysisWorkflowServiceHelper
								.getLIMSFolderPath(experimentsamples);
						reportPath = sampleFolderPath + File.separator
								+ "Test_Report.pdf";
					}
					// The Clinical name is put once after the loop because it does not depend on
					// the prep.
					reportNameWithPath.put(reportName, "Test_Report.pdf");
				}
			} else if (downloadType.equals("InstallTemplate")) {
				if (null != rdxResults) {
					// Install-template downloads use the first prep's LIMS folder. That is the
					// folder generateInstallTemplateReport writes to.
					RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps()
							.iterator().next();
					reportPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep)
							+ File.separator + "InstallTemplateReport.pdf";
					reportNameWithPath.put(reportName, "InstallTemplateReport.pdf");
				}
			}
			// Put even when reportPath is still null, for example for an unknown download type, so
			// the key is present whenever no exception occurred.
			reportNameWithPath.put("reportPath", reportPath);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while download report\t", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error while download report\t", e);
		}
		return reportNameWithPath;
	}

	/**
	 * Each wrapper replaces runQC, so only the data of the last wrapper returned survives. With no
	 * wrappers the run QC list is empty rather than null.
	 */
	private void populateQCReportRunQC(Integer resultId, String qcType, IonReport ionReport) {
		List<QCMetricsWrapperDto> qcReport = dataService.getQCReport(resultId, qcType);
		List<QCMetricsDto> runQC = new ArrayList<QCMetricsDto>();
		for (QCMetricsWrapperDto qcMetricsWrapperDto : qcReport) {
			runQC = qcMetricsWrapperDto.getData();
		}
		ionReport.setRunQCMatrics(runQC);
	}

	/**
	 * Splits the sample QC wrappers by title into RNA and DNA library metrics. It clears the
	 * matching hide flags on the shared show/hide bean so the template shows only sections that
	 * have data.
	 */
	private void populateQCReportSampleQC(Integer resultId, String qcType, IonReport ionReport) {
		List<QCMetricsWrapperDto> qcReport = dataService.getQCReport(resultId, qcType);
		List<QCMetricsDto> rnaSampleQC = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> dnaSampleQC = new ArrayList<QCMetricsDto>();
		QcMatricShowHideDto qcMatricShowHideDto = null;
		List<QcMatricShowHideDto> qcMatricShowHideDtoList = ionReport.getqCMatricsShowHide();
		if (qcMatricShowHideDtoList != null && !qcMatricShowHideDtoList.isEmpty()) {
			qcMatricShowHideDto = qcMatricShowHideDtoList.get(0);
		}
		for (QCMetricsWrapperDto qcMetricsWrapperDto : qcReport) {
			// The RNA match uses contains, so any title containing "Library RNA" counts. The DNA
			// match needs the exact title "Library DNA".
			if (qcMetricsWrapperDto.getTitle().contains("Library RNA")) {
				rnaSampleQC = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals("Library DNA")) {
				dnaSampleQC = qcMetricsWrapperDto.getData();
			}
		}
		// The show/hide bean exists only if the caller put a list on ionReport first. Without it
		// the metrics are still stored but no flag changes.
		if (qcMatricShowHideDto != null) {
			if (ValidationUtils.isNotNullorNotEmptyList(rnaSampleQC)) {
				qcMatricShowHideDto.setRnaLibrary(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(dnaSampleQC)) {
				qcMatricShowHideDto.setDnaLibrary(false);
			}
		}
		ionReport.setDnaSampleQCMatrics(dnaSampleQC);
		ionReport.setRnaSampleQCMatrics(rnaSampleQC);

	}

	/**
	 * Same pattern for internal controls. Each of the seven known titles fills its own list,
	 * unknown titles are ignored, and a later wrapper with the same title replaces an earlier one.
	 */
	private void populateQCReportInternalControlQC(Integer resultId, String qcType, IonReport ionReport) {
		List<QCMetricsWrapperDto> qcReport = dataService.getQCReport(resultId, qcType);
		QcMatricShowHideDto qcMatricShowHideDto = null;
		List<QCMetricsDto> rnaPositivieQC = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> dnaPositiveQC = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> rnaNTClQC = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> dnaNTCQC = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> dxCF1 = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> tFA = new ArrayList<QCMetricsDto>();
		List<QCMetricsDto> tFC = new ArrayList<QCMetricsDto>();
		List<QcMatricShowHideDto> qcMatricShowHideDtoList = ionReport.getqCMatricsShowHide();
		if (qcMatricShowHideDtoList != null && !qcMatricShowHideDtoList.isEmpty()) {
			qcMatricShowHideDto = qcMatricShowHideDtoList.get(0);
		}
		for (QCMetricsWrapperDto qcMetricsWrapperDto : qcReport) {
			if (qcMetricsWrapperDto.getTitle().equals(DxConstants.ALLOWED_QC_TYPE.DNA_NO_TEMPLATE_CONTROL.getValue())) {
				dnaNTCQC = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.ALLOWED_QC_TYPE.RNA_NO_TEMPLATE_CONTROL.getValue())) {
				rnaNTClQC = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue())) {
				dnaPositiveQC = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue())) {
				rnaPositivieQC = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.SeqName.ION_DX_CF_1.getValue())) {
				dxCF1 = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.SeqName.SEQ_TF_A.getValue())) {
				tFA = qcMetricsWrapperDto.getData();
			} else if (qcMetricsWrapperDto.getTitle().equals(DxConstants.SeqName.SEQ_TF_C.getValue())) {
				tFC = qcMetricsWrapperDto.getData();
			}
		}
		// Only non-empty lists set a flag to false. An empty list leaves its flag at whatever
		// value the bean already had.
		if (qcMatricShowHideDto != null) {
			if (ValidationUtils.isNotNullorNotEmptyList(dnaPositiveQC)) {
				qcMatricShowHideDto.setDnaControl(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(rnaPositivieQC)) {
				qcMatricShowHideDto.setRnaControl(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(dnaNTCQC)) {
				qcMatricShowHideDto.setDnaNtc(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(rnaNTClQC)) {
				qcMatricShowHideDto.setRnaNtc(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(dxCF1)) {
				qcMatricShowHideDto.setDxCf1(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(tFA)) {
				qcMatricShowHideDto.setTfa(false);
			}
			if (ValidationUtils.isNotNullorNotEmptyList(tFC)) {
				qcMatricShowHideDto.setTfc(false);
			}
		}
		ionReport.setDnaNTCControlQCMatrics(dnaNTCQC);
		ionReport.setRnaNTCControlQCMatrics(rnaNTClQC);
		ionReport.setDnaPositiveControlQCMatrics(dnaPositiveQC);
		ionReport.setRnaPositiveControlQCMatrics(rnaPositivieQC);
		ionReport.setControlQCMatrics(dxCF1);
		ionReport.setControlQCTFAMatrics(tFA);
		ionReport.setControlQCTFCMatrics(tFC);

	}

	

	/**
	 * If the target fusion tab carries QC messages, its message DTO goes into targetGene and the
	 * fusion list is empty. Otherwise the fusion calls are reordered into Present, then Absent,
	 * then No Call.
	 */
	private void populateClinicalGeneFusion(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> targetFusion = new ArrayList<QcStatusQcMessageDto>();
		// The list is stored before it is filled, so the QC message added in the else branch still
		// reaches the report through the same reference.
		ionReport.setTargetGene(targetFusion);
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<FusionClinicalDto>> fusionClinical = dataService.getFusionClinicalDetails(resultId);
			Set<Map.Entry<String, List<FusionClinicalDto>>> entrySet = fusionClinical.entrySet();
			List<FusionClinicalDto> value = null;
			List<FusionClinicalDto> presentList = new ArrayList<FusionClinicalDto>();
			List<FusionClinicalDto> absentList = new ArrayList<FusionClinicalDto>();
			List<FusionClinicalDto> noCallList = new ArrayList<FusionClinicalDto>();
			List<FusionClinicalDto> mergedList = new ArrayList<FusionClinicalDto>();
			if (!entrySet.isEmpty()) {
				// value keeps only the last map entry's list. The merged list is attached by
				// reference inside the loop and filled after it, so the report sees the final
				// content.
				for (Map.Entry<String, List<FusionClinicalDto>> entry : entrySet) {
					value = entry.getValue();
					ionReport.setClinicalGeneFusionList(mergedList);
				}
				// Test results other than the three named values are left out of the merged list.
				for (FusionClinicalDto fusionClinicalDto : value) {
					if ("Present".equals(fusionClinicalDto.getTestResult())) {
						presentList.add(fusionClinicalDto);
					} else if ("Absent".equals(fusionClinicalDto.getTestResult())) {
						absentList.add(fusionClinicalDto);
					} else if ("No Call".equals(fusionClinicalDto.getTestResult())) {
						noCallList.add(fusionClinicalDto);
					}
				}
				mergedList.addAll(presentList);
				mergedList.addAll(absentList);
				mergedList.addAll(noCallList);
			}
		} else {
			targetFusion.add(qcStatusQcMessageDto);
			ionReport.setClinicalGeneFusionList(new ArrayList<FusionClinicalDto>());
		}
	}

	/**
	 * Shows the target CNV list, or the tab's QC message when that tab has messages. The list is
	 * set once per map entry, so with several entries the last one wins, and an empty map leaves
	 * the clinical CNV list untouched.
	 */
	private void populateClinicalCNV(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> targetCNV = new ArrayList<QcStatusQcMessageDto>();
		ionReport.setTargetCNV(targetCNV);
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<CnvVariantDto>> cnvClinical = dataService.getTargetCnvVariants(resultId, null, null, null);
			Set<Map.Entry<String, List<CnvVariantDto>>> entrySet = cnvClinical.entrySet();
			if (!entrySet.isEmpty()) {
				for (Map.Entry<String, List<CnvVariantDto>> entry : entrySet) {
					List<CnvVariantDto> value = entry.getValue();
					ionReport.setClinicalCNVList(value);
				}
			}
		} else {
			targetCNV.add(qcStatusQcMessageDto);
			ionReport.setClinicalCNVList(new ArrayList<CnvVariantDto>());
		}
	}

	/**
	 * Clinical hotspot table. Calls are wrapped to the template's column widths and ordered Pos,
	 * Neg, No Call. When the SNP/indel target tab has QC messages, only the message DTO is shown
	 * and the list is empty.
	 */
	private void populateClinicalHotSpotVariants(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> targetSNPINDEL = new ArrayList<QcStatusQcMessageDto>();
		ionReport.setTargetSNPINDEL(targetSNPINDEL);
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<HotspotClinicalDto>> hotspotClinical = dataService.getHotspotClinicalDetails(resultId);
			Set<Map.Entry<String, List<HotspotClinicalDto>>> entrySet = hotspotClinical.entrySet();
			if (!entrySet.isEmpty()) {
				List<HotspotClinicalDto> value = null;
				List<HotspotClinicalDto> presentList = new ArrayList<HotspotClinicalDto>();
				List<HotspotClinicalDto> negCallList = new ArrayList<HotspotClinicalDto>();
				List<HotspotClinicalDto> noCallList = new ArrayList<HotspotClinicalDto>();
				List<HotspotClinicalDto> mergedList = new ArrayList<HotspotClinicalDto>();
				for (Map.Entry<String, List<HotspotClinicalDto>> entry : entrySet) {
					value = entry.getValue();
					ionReport.setClinicalHotSpotList(mergedList);
				}
				for (HotspotClinicalDto hotspotClinicalDto : value) {
					// Values are hard-wrapped to the column width. A 23-character hotspot id at
					// width 10 becomes three lines of 10, 10 and 3 characters.
					hotspotClinicalDto.setHotspotID(wrap(hotspotClinicalDto.getHotspotID(), 10));
					// Position is rebuilt as chr:pos before wrapping. "chr7:55249071" (13
					// characters) at width 11 becomes "chr7:552490" and "71".
					hotspotClinicalDto.setPos(wrap(hotspotClinicalDto.getChr() + ":" + hotspotClinicalDto.getPos(), 11));
					hotspotClinicalDto.setGenotype(wrap(hotspotClinicalDto.getGenotype(), 10));
					hotspotClinicalDto.setRef(wrap(hotspotClinicalDto.getRef(), 10));
					// Hotspot results use "Pos" and "Neg" rather than the "Present" and "Absent"
					// of fusions. Any value other than these and "No Call" is dropped from the
					// table.
					if ("Pos".equals(hotspotClinicalDto.getTestResult())) {
						presentList.add(hotspotClinicalDto);
					} else if ("Neg".equals(hotspotClinicalDto.getTestResult())) {
						negCallList.add(hotspotClinicalDto);
					} else if ("No Call".equals(hotspotClinicalDto.getTestResult())) {
						noCallList.add(hotspotClinicalDto);
					}
				}
				mergedList.addAll(presentList);
				mergedList.addAll(negCallList);
				mergedList.addAll(noCallList);
			}
		} else {
			targetSNPINDEL.add(qcStatusQcMessageDto);
			ionReport.setClinicalHotSpotList(new ArrayList<HotspotClinicalDto>());
		}
	}

	/**
	 * Hard-wraps a string into chunks of exactly width characters joined by newlines, recursing on
	 * the remainder; null becomes the empty string. "ABCDEFGHIJ" at width 4 returns
	 * "ABCD\nEFGH\nIJ". Every caller passes a positive constant width, which the recursion needs
	 * to shorten the string.
	 */
	private String wrap(final String longStr, int width) {
		if (longStr != null) {
			int length = longStr.length();
			if (length <= width) {
				return longStr;
			} else {
				// break the string into lines of the given width
				return longStr.substring(0, width) + "\n" + wrap(longStr.substring(width, length), width);
			}
		}
		return "";
	}

	/**
	 * Sorts SNP/indel calls into positive, negative and no-call groups. It also builds
	 * comma-separated hotspot id texts for the negative and no-call groups, which the template
	 * prints apart from the table.
	 */
	private void populateAnalyticalHotSpot(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> variantSNPINDEL = new ArrayList<QcStatusQcMessageDto>();
		ionReport.setVarientSNPINDEL(variantSNPINDEL);
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<SnpVariantDto>> snpVariant = dataService.getSnpVariant(resultId);
			if (!snpVariant.isEmpty()) {
				Set<Map.Entry<String, List<SnpVariantDto>>> entrySet = snpVariant.entrySet();
				// The two builders live outside the entry loop, so ids add up across all map
				// entries. The merged list is rebuilt for each entry, and the last entry's list is
				// the one left on the report.
				StringBuilder noCall = new StringBuilder();
				StringBuilder negCall = new StringBuilder();
				for (Map.Entry<String, List<SnpVariantDto>> entry : entrySet) {
					List<SnpVariantDto> value = entry.getValue();
					List<SnpVariantDto> positiveCallList = new ArrayList<SnpVariantDto>();
					List<SnpVariantDto> negativeCallList = new ArrayList<SnpVariantDto>();
					List<SnpVariantDto> noCallList = new ArrayList<SnpVariantDto>();
					List<SnpVariantDto> mergedCallList = new ArrayList<SnpVariantDto>();

					for (SnpVariantDto snpVariantDto : value) {
						snpVariantDto.setRef(wrap(snpVariantDto.getRef(), 17));
						snpVariantDto.setGenotype(wrap(snpVariantDto.getGenotype(), 17));
						// getTestResult is dereferenced directly, so a null test result throws
						// here.
						if (snpVariantDto.getTestResult().equals("Pos")) {
							positiveCallList.add(snpVariantDto);
						} else if (snpVariantDto.getTestResult().equals("Neg")
								&& null != snpVariantDto.getHotspotID()) {
							negCall.append(snpVariantDto.getHotspotID()).append(", ");
							negativeCallList.add(snpVariantDto);
						} else {
							noCall.append(snpVariantDto.getHotspotID()).append(", ");
							noCallList.add(snpVariantDto);
						}
					}

					mergedCallList.addAll(positiveCallList);
					mergedCallList.addAll(negativeCallList);
					mergedCallList.addAll(noCallList);

					if (!ValidationUtils.isNullOrEmptyString(negCall.toString())) {
						List<String> negCallList = new ArrayList<String>();
						// deleteCharAt(length - 2) removes the final comma and keeps the final
						// space, so "A, B, " becomes "A, B ". The length guard protects the index
						// for a text of two characters or fewer.
						if (negCall.length() > 2) {
							negCall.deleteCharAt(negCall.length() - 2);
						}
						negCallList.add(negCall.toString());
						ionReport.setAnalyticalHotSpotNegCall(negCallList);
					}
					if (!ValidationUtils.isNullOrEmptyString(noCall.toString())) {
						List<String> noCallStringList = new ArrayList<String>();
						if (noCall.length() > 2) {
							noCall.deleteCharAt(noCall.length() - 2);
						}
						noCallStringList.add(noCall.toString());
						ionReport.setAnalyticalHotSpotNoCall(noCallStringList);
					}
					ionReport.setAnalyticalHotSpotList(mergedCallList);
				}
			}
		} else {
			variantSNPINDEL.add(qcStatusQcMessageDto);
			ionReport.setAnalyticalHotSpotList(new ArrayList<SnpVariantDto>());
			ionReport.setAnalyticalHotSpotNoCall(new ArrayList<String>());
			ionReport.setAnalyticalHotSpotNegCall(new ArrayList<String>());
		}
	}

	/**
	 * Analytical CNV table, fetched with the "All" and "DEFAULT" arguments. The last map entry's
	 * list wins, and failed QC gives an empty list plus the tab's message.
	 */
	private void populateAnalyticalCNV(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> variantCNV = new ArrayList<QcStatusQcMessageDto>();
		ionReport.setVarientCNV(variantCNV);
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<CnvVariantDto>> cnvVariant = dataService.getCnvVariant(resultId, null,
					"All", "DEFAULT");
			if (!cnvVariant.isEmpty()) {
				Set<Map.Entry<String, List<CnvVariantDto>>> entrySet = cnvVariant.entrySet();
				for (Map.Entry<String, List<CnvVariantDto>> entry : entrySet) {
					List<CnvVariantDto> value = entry.getValue();
					ionReport.setAnalyticalCNVList(value);
				}
			}
		} else {
			ionReport.setAnalyticalCNVList(new ArrayList<CnvVariantDto>());
			variantCNV.add(qcStatusQcMessageDto);
		}

	}

	/**
	 * Groups analytical fusion calls and builds the absent and no-call driver gene texts. The
	 * present list, both gene sets, both text builders and both text lists live outside the entry
	 * loop, so they add up across map entries; the absent, no-call and other lists are rebuilt for
	 * each entry.
	 */
	private void populateAnalyticalGeneFusion(Integer resultId, IonReport ionReport, List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), ionReport.getLocale());
		List<QcStatusQcMessageDto> variantGene = new ArrayList<QcStatusQcMessageDto>();
		ionReport.setVarientGene(variantGene);
		List<FusionVariantDto> nonNegativeGeneFusion = new ArrayList<FusionVariantDto>();
		Set<String> noCallSet = new HashSet<String>();
		// The sets remove duplicate driver genes, so a gene with several absent fusions is named
		// once. HashSet iteration means the order of names in the text is not fixed.
		Set<String> absentSet = new HashSet<String>();
		List<String> noCallsList = new ArrayList<String>();
		List<String> negCallList = new ArrayList<String>();
		StringBuilder negativeCalls = new StringBuilder();
		StringBuilder noCalls = new StringBuilder();
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, List<FusionVariantDto>> fusionVariant = dataService.getFusionVariant(resultId);
			if (!fusionVariant.isEmpty()) {
				Set<Map.Entry<String, List<FusionVariantDto>>> entrySet = fusionVariant.entrySet();
				for (Map.Entry<String, List<FusionVariantDto>> entry : entrySet) {
					List<FusionVariantDto> value = entry.getValue();
					List<FusionVariantDto> mergedList = new ArrayList<FusionVariantDto>();
					List<FusionVariantDto> absentList = new ArrayList<FusionVariantDto>();
					List<FusionVariantDto> noCallList = new ArrayList<FusionVariantDto>();
					List<FusionVariantDto> NACallList = new ArrayList<FusionVariantDto>();
					for (FusionVariantDto fusionVariantDto : value) {
						// Display names wrap at 31 characters to fit the fusion table column.
						fusionVariantDto.setDisplayName(wrap(fusionVariantDto.getDisplayName(), 31));
						if ("Present".equalsIgnoreCase(fusionVariantDto.getTestResult())) {
							nonNegativeGeneFusion.add(fusionVariantDto);
						} else if (fusionVariantDto.getTestResult().equalsIgnoreCase("Absent")) {
							absentSet.add(fusionVariantDto.getDriverGene());
							absentList.add(fusionVariantDto);
						} else if ("No Call".equalsIgnoreCase(fusionVariantDto.getTestResult())) {
							noCallSet.add(fusionVariantDto.getDriverGene());
							noCallList.add(fusionVariantDto);
						} else {
							NACallList.add(fusionVariantDto);
						}
					}
					mergedList.addAll(nonNegativeGeneFusion);
					mergedList.addAll(absentList);
					mergedList.addAll(noCallList);
					mergedList.addAll(NACallList);
					for (String driverGene : absentSet) {
						negativeCalls.append(driverGene).append(", ");
					}
					for (String driverGene : noCallSet) {
						noCalls.append(driverGene).append(", ");
					}
					if (!ValidationUtils.isNullOrEmptyString(negativeCalls.toString())) {
						if (negativeCalls.length() > 2) {
							negativeCalls.deleteCharAt(negativeCalls.length() - 2);
						}
						negCallList.add(negativeCalls.toString());
					} else {
						negCallList.add("None");
					}
					ionReport.setAdditionalTestGeneFusionAbsentCall(negCallList);
					if (!ValidationUtils.isNullOrEmptyString(noCalls.toString())) {
						if (noCalls.length() > 2) {
							noCalls.deleteCharAt(noCalls.length() - 2);
						}
						noCallsList.add(noCalls.toString());
					} else {
						noCallsList.add("None");
					}
					ionReport.setAdditionalTestGeneFusionNoCall(noCallsList);
					ionReport.setAnalyticalGeneFusionList(mergedList);
				}
			}
		} else {
			ionReport.setAnalyticalGeneFusionList(new ArrayList<FusionVariantDto>());
			variantGene.add(qcStatusQcMessageDto);
		}
	}

	/**
	 * Reads the extraction kit from the experiment's assay. When a kit exists, the section is
	 * shown and the specimen's extraction barcode is parsed for part, lot and expiry if it matches
	 * the kit's pattern. Element 0 of the sequencing show/hide list must already exist, because it
	 * is written in both branches.
	 */
	private List<LibraryKitInfoReportDto> getExtractionKitReportDtoList(RdxResults rdxResults, IonReport ionReport)
			throws GRDatabaseException, GREntityNotFoundException {

		String extractionKitBarcodeString = null;
		List<LibraryKitInfoReportDto> libraryKitInfoReportDtoList = new ArrayList<LibraryKitInfoReportDto>();
		LibraryKitInfoReportDto libraryKitReportDto = new LibraryKitInfoReportDto();
		RdxExperiment rdxExperiment = rdxResults.getRdxExperiment();
		RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
		RdxKitinfo rdxKitinfo = rdxAssay.getRdxKitinfoByExtractionKitId();
		if (rdxKitinfo != null) {
			ionReport.getSequencingSectionHideShow().get(0).setHideExtractionKit(false);

			libraryKitReportDto.setKitname(rdxKitinfo.getName());

			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator()
					.next();
			RdxSpecimen rdxSpecimen = rdxExperimentLibraryprep.getRdxSpecimen();
			// Without a specimen the DTO is never added. The FFPE preparation list on ionReport
			// then keeps its previous value, while the section is still marked as shown.
			if (null != rdxSpecimen) {
				extractionKitBarcodeString = rdxSpecimen.getExtractionKit();
				libraryKitReportDto.setKitbarcode(extractionKitBarcodeString);
				if (!ValidationUtils.isNullOrEmptyString(extractionKitBarcodeString)) {
					if (barcodeValidationUtil.IsValidePattern(extractionKitBarcodeString, rdxKitinfo)) {
						Map<String, String> infoMap = barcodeValidationUtil.extractBarcodeInfoformKitInfo(
								extractionKitBarcodeString, rdxKitinfo);
						if (infoMap.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
							libraryKitReportDto.setPartnumber(infoMap.get(DxConstants.BarcodeInfo.PartNumber.getValue()));
						}
						if (infoMap.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
							libraryKitReportDto.setLotnumber(infoMap.get(DxConstants.BarcodeInfo.LotNumber.getValue()));
						}
						if (infoMap.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
							try {
								// The barcode's expiry is parsed with parseDate_yyMMdd and
								// re-rendered with formatDate_yyyy_MM_dd. A parse failure is only
								// logged and leaves the date blank.
								libraryKitReportDto
										.setExpirationDate(
												DateFormater
														.formatDate_yyyy_MM_dd(DateFormater
																.parseDate_yyMMdd(infoMap
																		.get(DxConstants.BarcodeInfo.ExpirationDate.getValue()))));
							} catch (Exception e) {
								LOGGER.error("Error getting expiration date", e);
							}
						}
					}
				}
				libraryKitInfoReportDtoList.add(libraryKitReportDto);
				ionReport.setFfpeSamplePreparationList(libraryKitInfoReportDtoList);
			}
		} else {
			ionReport.getSequencingSectionHideShow().get(0).setHideExtractionKit(true);
		}
		return libraryKitInfoReportDtoList;
	}

	/**
	 * Fills the header, the lab director and three specimen attribute columns from the
	 * experiment's report template. Each template entry gets a localized label. Checked entries
	 * also feed the header, where only the first four are shown, and column location 1, 2 or 3
	 * picks the body column. Values then come from the specimen and are wrapped to 20 characters.
	 */
	public void populateSpecimenDetails(Integer resultId, IonReport ionReport) throws Exception {
		RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
		RdxSpecimen rdxSpecimen = null;
		RdxExperiment rdxExperiment = null;
		RdxReportTemplate rdxReportTemplate = null;
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults
				.getRdxExperimentLibrarypreps().iterator().next();
		Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
		// The first prep's analysis must exist here. Its completion date becomes the preferred
		// header date.
		Date completedDate = analysis.getCompletedOn();

		List<AttributeDto> specimenAttrInHeader = new ArrayList<AttributeDto>();
		List<AttributeDto> columnOneList = new ArrayList<AttributeDto>();
		List<AttributeDto> columnTwoList = new ArrayList<AttributeDto>();
		List<AttributeDto> columnThreeList = new ArrayList<AttributeDto>();

		if (null != rdxResults) {
			// The specimen is looked up separately through the prep the DAO returns for this
			// result id, not through the first prep read above.
			RdxExperimentLibraryprep experimentLibPrep = experimentLibraryprepDAO
					.getExperimentLibraryPrepByResultId(resultId);
			if (experimentLibPrep != null) {
				rdxSpecimen = experimentLibPrep.getRdxSpecimen();
			}
		}

		rdxExperiment = rdxResults.getRdxExperiment();
		rdxReportTemplate = rdxExperiment.getRdxReportTemplate();
		// populateHeader stores the locale and the header section list on ionReport. Both are read
		// later in this method, and the locale is read by every variant populator that
		// generateFusionReport runs afterwards.
		populateHeader(ionReport, rdxReportTemplate, completedDate);
		populateLabDirectorDetails(rdxReportTemplate, ionReport);
		if (null != rdxReportTemplate) {
			List<RdxCustomattrLocMap> rdxCustomattrLocMaps = rdxReportTemplate.getRdxCustomattrLocMaps();
			for (RdxCustomattrLocMap rdxCustomattrLocMap : rdxCustomattrLocMaps) {
				RdxSpecimenAttributes rdxSpecimenAttributes = rdxCustomattrLocMap.getRdxSpecimenAttributes();
				String attrDefaultName = rdxSpecimenAttributes.getAttributeDefaultName();
				String attrNameInLocale = null;
				String locale = rdxReportTemplate.getLocale();
				// English uses the stored attribute name. Other locales look up "sampleAttribute."
				// plus the default name with spaces turned into underscores, so "Sample Type"
				// becomes "sampleAttribute.Sample_Type"; if the lookup throws, the default name is
				// used.
				if (locale.equals("en")) {
					attrNameInLocale = rdxSpecimenAttributes.getAttributeName();
				} else {
					try {
						attrNameInLocale = DataLocalizationListener.getLocalizedMessageInLocale(
								"sampleAttribute." + attrDefaultName.replaceAll(" ", "_"), locale);
					} catch (Exception e) {
						attrNameInLocale = rdxSpecimenAttributes.getAttributeDefaultName();
						LOGGER.error("Error occurred", e);
					}
				}
				// Checked attributes go to the header. The same attribute can also be placed in a
				// body column below.
				if (rdxCustomattrLocMap.getIsChecked()) {
					AttributeDto attributeDto = new AttributeDto();
					attributeDto.setAttributeName(attrNameInLocale);
					attributeDto.setAttributeDefaultName(rdxSpecimenAttributes.getAttributeDefaultName());
					attributeDto.setIsCustom(rdxSpecimenAttributes.isIsCustom());
					specimenAttrInHeader.add(attributeDto);
				}
				// The location is compared through String.valueOf, so a null location becomes
				// "null" and the attribute lands in no column.
				if ("1".equals(String.valueOf(rdxCustomattrLocMap.getColumnLocation()))) {
					AttributeDto columnOneAttributeDto = new AttributeDto();
					if (null != rdxSpecimenAttributes) {
						columnOneAttributeDto.setAttributeName(attrNameInLocale);
						columnOneAttributeDto.setAttributeDefaultName(rdxSpecimenAttributes.getAttributeDefaultName());
						columnOneAttributeDto.setIsCustom(rdxSpecimenAttributes.isIsCustom());
						columnOneAttributeDto.setIsMandatory(rdxSpecimenAttributes.isIsMandatory());
						columnOneList.add(columnOneAttributeDto);
					}

				} else if ("2".equals(String.valueOf(rdxCustomattrLocMap.getColumnLocation()))) {
					AttributeDto columnTwoAttributeDto = new AttributeDto();
					if (null != rdxSpecimenAttributes) {
						columnTwoAttributeDto.setAttributeName(attrNameInLocale);
						columnTwoAttributeDto.setAttributeDefaultName(rdxSpecimenAttributes.getAttributeDefaultName());
						columnTwoAttributeDto.setIsCustom(rdxSpecimenAttributes.isIsCustom());
						columnTwoAttributeDto.setIsMandatory(rdxSpecimenAttributes.isIsMandatory());
						columnTwoList.add(columnTwoAttributeDto);
					}

				} else if ("3".equals(String.valueOf(rdxCustomattrLocMap.getColumnLocation()))) {
					AttributeDto columnThreeAttributeDto = new AttributeDto();
					if (null != rdxSpecimenAttributes) {
						columnThreeAttributeDto.setAttributeName(attrNameInLocale);
						columnThreeAttributeDto.setAttributeDefaultName(rdxSpecimenAttributes.getAttributeDefaultName());
						columnThreeAttributeDto.setIsCustom(rdxSpecimenAttributes.isIsCustom());
						columnThreeAttributeDto.setIsMandatory(rdxSpecimenAttributes.isIsMandatory());
						columnThreeList.add(columnThreeAttributeDto);
					}
				}
			}
		}
		// Add specimen values to the specimen attributes
		String serverMode = utilService.getServerMode();
		// The last two flags control label decoration. Body columns get "* " before mandatory
		// labels, and columns one and two indent optional labels with two spaces so they line up
		// with starred ones; column three does not indent. The header list gets only the colon.
		addSpecimenAttributeValues(columnOneList, rdxSpecimen, serverMode, false, true);
		addSpecimenAttributeValues(columnTwoList, rdxSpecimen, serverMode, false, true);
		addSpecimenAttributeValues(columnThreeList, rdxSpecimen, serverMode, false, false);
		addSpecimenAttributeValues(specimenAttrInHeader, rdxSpecimen, serverMode, true, false);
		// wrap each attributes
		wrapSpeciman(20, 20, columnOneList);
		wrapSpeciman(20, 20, columnTwoList);
		wrapSpeciman(20, 20, columnThreeList);
		ionReport.setColumnOneList(columnOneList);
		ionReport.setColumnTwoList(columnTwoList);
		ionReport.setColumnThreeList(columnThreeList);
		// The first header section exists because populateHeader always stores a one-element list.
		// The header attributes are copied into it after their values are filled.
		HeaderSection headerSection = ionReport.getHeaderSectionList().get(0);
		modifySpecHeader(headerSection, specimenAttrInHeader);
	}

	/**
	 * Wrap Specimen Data
	 * 
	 * @param attributeName
	 *            AttributeName
	 * @param attributeValue
	 *            AttributeValue
	 * @param columnList
	 *            List
	 */
	private void wrapSpeciman(int attributeName, int attributeValue, List<AttributeDto> columnList) {
		for (AttributeDto attributeDto : columnList) {
			attributeDto.setValue(wrap(attributeDto.getValue(), attributeValue));
		}
	}

	/**
	 * Modify Specimen VAlues
	 * 
	 * @param headerSection
	 *            header Section
	 * @param specimenAttrInHeader
	 *            List
	 */
	private void modifySpecHeader(HeaderSection headerSection, List<AttributeDto> specimenAttrInHeader) {
		// Copies up to four header attributes into the fixed attr/val slots in list order. A fifth
		// or later entry is counted but dropped.
		int counter = 1;
		for (AttributeDto attributeDto : specimenAttrInHeader) {
			if (counter == 1) {
				headerSection.setAttr1(attributeDto.getAttributeName());
				headerSection.setVal1(attributeDto.getValue());
			}
			if (counter == 2) {
				headerSection.setAttr2(attributeDto.getAttributeName());
				headerSection.setVal2(attributeDto.getValue());
			}
			if (counter == 3) {
				headerSection.setAttr3(attributeDto.getAttributeName());
				headerSection.setVal3(attributeDto.getValue());
			}
			if (counter == 4) {
				headerSection.setAttr4(attributeDto.getAttributeName());
				headerSection.setVal4(attributeDto.getValue());
			}
			counter++;
		}
	}

	/**
	 * Add Specimen Attribute Values
	 * 
	 * @param columnOneList
	 *            AttributeDto List
	 * @param rdxSpecimen
	 *            rdxSpecimen
	 * @param serverMode
	 *            SeverMode
	 */
	private static void addSpecimenAttributeValues(List<AttributeDto> columnOneList, RdxSpecimen rdxSpecimen,
			String serverMode, Boolean isHeaderAttr, Boolean containsMandatory) {
		// Matches each attribute's default name against the built-in sample attributes and copies
		// the specimen's value. Custom attributes are matched by display name among the specimen's
		// custom values, skipping obsolete definitions. Every label then gets a colon and, outside
		// the header, the mandatory marker or padding. A null specimen leaves the list untouched,
		// labels included.
		if (null != rdxSpecimen) {
			Set<RdxSpecimenCustomAttributeValues> customAttributeValus = rdxSpecimen
					.getRdxSpecimenCustomAttributeValueses();

			for (AttributeDto attributeDto : columnOneList) {
				if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_ID.getValue().equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getSpecimenId());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.PATIENT_ID.getValue().equals(attributeDto.getAttributeDefaultName())
						&& !DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					attributeDto.setValue(rdxSpecimen.getPatientId());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_SOURCE.getValue().equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getSpecimenSource());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.ORDERINGPHYSIAN.getValue().equals(attributeDto.getAttributeDefaultName())
						&& !DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					attributeDto.setValue(rdxSpecimen.getOrderingPhysician());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_CONDITION.getValue().equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getSpecimenCondition());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_REFERENCE_INTERVAL.getValue()
						.equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getReferenceInterval());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_COLLECTION_DATE.getValue()
						.equals(attributeDto.getAttributeDefaultName())) {
					if (rdxSpecimen.getCollectionDate() != null)
						attributeDto.setValue(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getCollectionDate()));
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_RECEIVE_TIME.getValue()
						.equals(attributeDto.getAttributeDefaultName())) {
					if (rdxSpecimen.getReceiveDate() != null)
						attributeDto.setValue(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSpecimen.getReceiveDate()));
				} else if (DxConstants.SAMPLE_ATTRIBUTES.GENDER.getValue().equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getGender());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.DOB.getValue().equals(attributeDto.getAttributeDefaultName())
						&& !DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					if (rdxSpecimen.getDateOfBirth() != null)
						attributeDto.setValue(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getDateOfBirth()));
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_TYPE.getValue().equals(attributeDto.getAttributeDefaultName())) {
					attributeDto.setValue(rdxSpecimen.getSampleType());
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_CELLULARITY.getValue()
						.equals(attributeDto.getAttributeDefaultName())) {
					if (rdxSpecimen.getTumorCellularity() != null) {
						// The value is cut to an int and printed as a float, so a stored 37.8 or
						// 37 both become "37.0".
						attributeDto.setValue(Float.toString(rdxSpecimen.getTumorCellularity().intValue()));
					}
				} else if (DxConstants.SAMPLE_ATTRIBUTES.SAMPLE_NECROSIS.getValue().equals(attributeDto.getAttributeDefaultName())) {
					if (rdxSpecimen.getNecrosis() != null) {
						attributeDto.setValue(Float.toString(rdxSpecimen.getNecrosis().intValue()));
					}
				} else if (attributeDto.getIsCustom()) {
					for (RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttributeValues : customAttributeValus) {
						RdxSpecimenAttributes rdxSpecimenAttributes = rdxSpecimenCustomAttributeValues
								.getRdxSpecimenAttributes();
						if (rdxSpecimenAttributes.isIsCustom()
								&& rdxSpecimenAttributes.getAttributeName().equals(attributeDto.getAttributeName())) {
							if (rdxSpecimenAttributes.getState()
									.equalsIgnoreCase(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue())) {
								continue;
							}
							attributeDto.setValue(rdxSpecimenCustomAttributeValues.getValue());
							break;
						}
					}
				}
				// The DTOs are changed in place, so each list may pass through this method only
				// once, or the colon and marker are added again.
				attributeDto.setAttributeName(attributeDto.getAttributeName() + ":");
				if (!isHeaderAttr && attributeDto.getIsMandatory()) {
					attributeDto.setAttributeName("* " + attributeDto.getAttributeName());
				} else if (containsMandatory && !isHeaderAttr) {
					attributeDto.setAttributeName("  " + attributeDto.getAttributeName());
				}
			}
		}
	}

	/**
	 * Populating Header in Report
	 * 
	 * @param ionReport
	 *            Reportbean
	 * @param rdxReportTemplate
	 *            RdcReportMapping
	 * @param analysisCompletionDate
	 *            analysisCompletionDate
	 */
	private void populateHeader(IonReport ionReport, RdxReportTemplate rdxReportTemplate,
			Date analysisCompletionDate) {
		// Builds the single header section with logo, address and date, and a report template DTO
		// with a combined contact block. It also stores the template's locale on ionReport for
		// later localization. The date prefers the analysis completion date and falls back to
		// ionReport's analysis date; with neither, no date is set. rdxReportTemplate is
		// dereferenced directly here, unlike populateLabDirectorDetails, which accepts null.
		List<HeaderSection> hsList = new ArrayList<HeaderSection>();
		HeaderSection hs = new HeaderSection();
		createHeaderLogo(ionReport, hsList, hs, rdxReportTemplate);
		hs.setOrganizationAddr(rdxReportTemplate.getOrganizationAddr());
		if (analysisCompletionDate != null) {
			StringBuilder pdfDate = new StringBuilder(DateFormater.formatDate_yyyy_MM_dd(analysisCompletionDate));
			hs.setDate(pdfDate.toString());
		} else if (ionReport.getAnalysisDate() != null) {
			StringBuilder pdfDate = new StringBuilder(DateFormater.formatDate_yyyy_MM_dd(ionReport.getAnalysisDate()));
			hs.setDate(pdfDate.toString());
		}

		hsList.add(hs);
		// Report Template Dto
		ReportTemplateDto reportTemplateDto = RdxReportTemplateConverter
				.convertToRdxReportTemplateDto(rdxReportTemplate);
		// The text is "Tel: " plus the number, with " | Fax: " and the fax appended when a fax
		// exists. Because the "Tel: " prefix is always there, combineHeaderDetails always finds a
		// non-empty telephone.
		StringBuilder telephoneNumber = new StringBuilder("Tel: ").append(reportTemplateDto.getTelephone());
		if (!ValidationUtils.isNullOrEmptyString(reportTemplateDto.getFax())) {
			telephoneNumber.append(" | Fax: ").append(reportTemplateDto.getFax());
		}
		reportTemplateDto.setTelephone(telephoneNumber.toString());
		reportTemplateDto = combineHeaderDetails(reportTemplateDto);
		List<ReportTemplateDto> ReportTemplateDtoList = new ArrayList<ReportTemplateDto>();
		ReportTemplateDtoList.add(reportTemplateDto);
		ionReport.setLocale(rdxReportTemplate.getLocale());
		ionReport.setReportTemplateDto(ReportTemplateDtoList);
		ionReport.setHeaderSectionList(hsList);

	}

	/**
	 * Combined the header details
	 * 
	 * @param reportTemplateDto
	 *            reportTemplateDto
	 * @return ReportTemplateDto
	 */
	private ReportTemplateDto combineHeaderDetails(ReportTemplateDto reportTemplateDto) {

		// Joins address, telephone, email and website with the platform line separator, skipping
		// empty parts. The address always comes first.
		StringBuilder combineString = new StringBuilder(reportTemplateDto.getOrganizationAddr());

		if (!ValidationUtils.isNullOrEmptyString(reportTemplateDto.getTelephone())) {
			combineString.append(System.getProperty("line.separator"));
			combineString.append(reportTemplateDto.getTelephone());
		}
		if (!ValidationUtils.isNullOrEmptyString(reportTemplateDto.getEmail())) {
			combineString.append(System.getProperty("line.separator"));
			combineString.append(reportTemplateDto.getEmail());
		}
		if (!ValidationUtils.isNullOrEmptyString(reportTemplateDto.getWebsite())) {
			combineString.append(System.getProperty("line.separator"));
			combineString.append(reportTemplateDto.getWebsite());
		}
		reportTemplateDto.setCombinedHeader(combineString.toString());
		return reportTemplateDto;
	}

	/**
	 * Create logo for header
	 * 
	 * @param ionReport
	 * @param hsList
	 * @param hs
	 * @param rdxReportTemplate
	 */
	private void createHeaderLogo(IonReport ionReport, List<HeaderSection> hsList, HeaderSection hs,
			RdxReportTemplate rdxReportTemplate) {
		// Reads the logo path and re-encodes the image as PNG bytes for the header section. Any
		// failure is logged and the header has no logo; an unreadable format makes ImageIO.read
		// return null, and the write then fails into the same catch.
		String organizationLogo = rdxReportTemplate.getOrganizationLogo();
		// If no Logo is uploaded, then no need to put the default logo.
		if (null != organizationLogo) {
			try {
				BufferedImage originalImage = ImageIO.read(new File(organizationLogo));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageIO.write(originalImage, "png", baos);
				baos.flush();
				baos.close();
				hs.setOrganizationLogo(baos.toByteArray());
			} catch (Exception e) {
				LOGGER.error("Logo file not found", e);
			}
		}
	}

	/**
	 * populate signOff details
	 * 
	 * @param signOffDto
	 *            signOffDto
	 * @return List<SignOfDetail>
	 */
	private List<SignOfDetail> populateSignOffDetails(SignOffDto signOffDto) {
		// Returns an empty list for a null sign-off, so the template shows no sign-off block.
		// Otherwise it returns one entry whose date is the date text, " at ", and the time text.
		List<SignOfDetail> signOfDetailsList = new ArrayList<SignOfDetail>();
		SignOfDetail signOfDetail = new SignOfDetail();
		if (null != signOffDto) {
			signOfDetail.setSignBy(signOffDto.getUserName());
			signOfDetail.setSignOfDate(DateFormater.formatDate_yyyy_MM_dd(signOffDto.getSignOffOn()) + " at "
					+ DateFormater.formatDate_HH_mm(signOffDto.getSignOffOn()));
			signOfDetail.setIpAddress(signOffDto.getClientIpAddress());
			signOfDetail.setMeaningofSignature(signOffDto.getMeaning());
			signOfDetail.setSignOffComments(signOffDto.getComment());
			signOfDetailsList.add(signOfDetail);
		}

		return signOfDetailsList;
	}

	/**
	 * Builds the one-row hotspot summary. Failed QC shows the localized QC message. A missing or
	 * empty summary, or an empty "Variants Present" list, shows "None"; otherwise the row holds
	 * the joined variant names.
	 */
	private void populateAnalyticalOncogeneHotspotSummary(Map<String, List<String>> summary, IonReport ionReport,
			List<TabMessageDto> tabDataDtos) {

		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), ionReport.getLocale());
		List<ResultsSummaryDTO> analyticalOncogeneHotspotSummaryList = new ArrayList<ResultsSummaryDTO>();
		ResultsSummaryDTO oncogeneHotspotMutaionFound = getResultsSummaryDTO(
				DxConstants.MUTATION_SUMMARY.FOUND.getValue());
		if (qcStatusQcMessageDto.getQcStatus()) {
			if (summary != null && !summary.isEmpty()) {
				// A non-empty summary without the "Variants Present" key makes get return null,
				// and the loop below then throws.
				List<String> oncoGenePositive = summary.get("Variants Present");
				StringBuffer mutaionFound = new StringBuffer();
				for (String oncoGenePositiveString : oncoGenePositive) {
					mutaionFound.append(oncoGenePositiveString).append(", ");
				}
				if (ValidationUtils.isNullOrEmptyString(mutaionFound.toString())) {
					oncogeneHotspotMutaionFound.setValue("None");
				} else if (!ValidationUtils.isNullOrEmptyString(mutaionFound.toString())) {
					if (mutaionFound.length() > 2) {
						mutaionFound.deleteCharAt(mutaionFound.length() - 2);
					}
					oncogeneHotspotMutaionFound.setValue(mutaionFound.toString());
				}

			} else {
				oncogeneHotspotMutaionFound.setValue("None");
			}
		} else {
			oncogeneHotspotMutaionFound.setValue(qcStatusQcMessageDto.getQcMessage());
		}
		analyticalOncogeneHotspotSummaryList.add(oncogeneHotspotMutaionFound);
		ionReport.setAnalyticalOncogeneHotspotSummary(analyticalOncogeneHotspotSummaryList);
	}

	/**
	 * Same one-row summary for fusions under "Gene Fusion Present". Null names are skipped, so a
	 * list holding only nulls also shows "None".
	 */
	private void populateAnalyticalGeneFusionSummary(RdxResults rdxResults, Map<String, List<String>> summary,
			IonReport ionReport, List<TabMessageDto> tabDataDtos)
			throws GRDatabaseException, GREntityNotFoundException {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), ionReport.getLocale());
		List<ResultsSummaryDTO> analyticalGeneFusionSummaryList = new ArrayList<ResultsSummaryDTO>();
		if (qcStatusQcMessageDto.getQcStatus()) {
			ResultsSummaryDTO analyticalGeneFusionFound = getResultsSummaryDTO(
					DxConstants.GENEFUSION_SUMMARY.FOUND.getValue());
			if (summary != null && !summary.isEmpty()) {
				List<String> geneFusionList = summary.get("Gene Fusion Present");
				StringBuffer fusionFound = new StringBuffer();
				for (String fusionVariant : geneFusionList) {
					if (fusionVariant != null) {
						fusionFound.append(fusionVariant).append(", ");
					}
				}
				if (ValidationUtils.isNullOrEmptyString(fusionFound.toString())) {
					analyticalGeneFusionFound.setValue("None");
				} else if (!ValidationUtils.isNullOrEmptyString(fusionFound.toString())) {
					if (fusionFound.length() > 2) {
						fusionFound.deleteCharAt(fusionFound.length() - 2);
					}
					analyticalGeneFusionFound.setValue(fusionFound.toString());
				}
			} else {
				analyticalGeneFusionFound.setValue("None");
			}
			analyticalGeneFusionSummaryList.add(analyticalGeneFusionFound);
		} else {
			ResultsSummaryDTO analyticalGeneFusionFound = getResultsSummaryDTO(
					DxConstants.GENEFUSION_SUMMARY.FOUND.getValue());
			analyticalGeneFusionFound.setValue(qcStatusQcMessageDto.getQcMessage());
			analyticalGeneFusionSummaryList.add(analyticalGeneFusionFound);
		}
		ionReport.setAnalyticalGeneFusionSummary(analyticalGeneFusionSummaryList);
	}

	private void populateAnalyticalCNVGainSummary(Map<String, List<String>> summary, IonReport ionReport,
			List<TabMessageDto> tabDataDtos) {
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), ionReport.getLocale());
		ResultsSummaryDTO amplificationFound = getResultsSummaryDTO(
				DxConstants.AMPLIFICATION_SUMMARY.FOUND.getValue());
		List<ResultsSummaryDTO> cnvGainSummaryList = new ArrayList<ResultsSummaryDTO>();
		// A failed QC message appears whether or not a summary map exists. If QC passed and the
		// summary is empty the field shows "None".
		if (summary != null && !summary.isEmpty()) {
			// When QC passed, a non-empty summary without "CNV Present" makes the loop below
			// throw. When QC failed, the list is never read.
			List<String> cnvsFoundList = summary.get("CNV Present");
			if (qcStatusQcMessageDto.getQcStatus()) {
				StringBuffer ampFound = new StringBuffer();
				for (String cnvsFoundString : cnvsFoundList) {
					ampFound.append(cnvsFoundString).append(", ");
				}
				if (ValidationUtils.isNullOrEmptyString(ampFound.toString())) {
					amplificationFound.setValue("None");
				} else {
					if (ampFound.length() > 2) {
						ampFound.deleteCharAt(ampFound.length() - 2);
					}
					amplificationFound.setValue(ampFound.toString());
				}
			} else {
				amplificationFound.setValue(qcStatusQcMessageDto.getQcMessage());
			}
		} else if (qcStatusQcMessageDto.getQcStatus()) {
			amplificationFound.setValue("None");
		} else {
			amplificationFound.setValue(qcStatusQcMessageDto.getQcMessage());
		}
		cnvGainSummaryList.add(amplificationFound);
		ionReport.setCnvGainKeysList(cnvGainSummaryList);
	}

	/**
	 * Generate Gene Fusion Report
	 * 
	 * @param resultId
	 *            ResultId
	 * @param ionReport
	 *            IonReport
	 * @param signOffDto
	 *            signOffDto( dnaFusion)
	 * @throws Exception
	 *             Error
	 */
	private void generateFusionReport(Integer resultId, IonReport ionReport, SignOffDto signOffDto) throws Exception {
		// Assembles the combined report. It gathers software details, mode, tab configs and
		// messages, sign-off, assay and specimen/header data, then the clinical summaries and
		// tables and the analytical summaries. If the assay has a gene file it writes the clinical
		// PDF, and it always writes the analytical PDF through populateAnalyticalReportData.
		// populateSpecimenDetails must come before the populate calls because it sets the locale
		// they pass on.
		RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
		ionReport.setSoftwareDetails(getSoftwareInformation());
		// add Assay details
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		String serverMode = utilService.getServerMode();
		// Only DX server mode sets the flag. Other modes leave the bean's default.
		if (DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode)) {
			ionReport.setDxMode(true);
		}
		List<TabMessageDto> tabDataDtos = dataService.getTabDataConfigs(resultId);
		TabConfigDto tabConfigDto = dataService.getTabConfigs(resultId);
		// The analytical summary is fetched with all three filter arguments null. QC gating is
		// applied per section afterwards through tabDataDtos.
		Map<String, List<String>> summary = dataService.getadditionalTestResultSummaryWOQC(resultId, null, null, null);

		List<TabConfigDto> tabConfigDtoList = new ArrayList<TabConfigDto>();
		tabConfigDtoList.add(tabConfigDto);
		ionReport.setTabConfigDto(tabConfigDtoList);
		if (signOffDto != null) {
			ionReport.setSignOfDetail(populateSignOffDetails(signOffDto));
		}
		ionReport.setAssayDetailSection(getAssayDetails(rdxAssay));
		try {
			// The failure is logged and rethrown, so no PDF is written when the specimen or header
			// data cannot be built.
			populateSpecimenDetails(resultId, ionReport);
		} catch (Exception e) {
			LOGGER.error("Error while populating specimen details\t", e);
			throw e;
		}

		// sections
		Map<String, Map<String, Map<String, String>>> clinicalSummary = dataService
				.getTestResultSummaryWithOutQc(resultId);
		populateClinicalMutationSummary(ionReport, resultId, tabDataDtos, clinicalSummary);
		populateClinicalGeneFusionSummary(ionReport, resultId, tabDataDtos, clinicalSummary);
		populateClinicalCNVSummary(ionReport, resultId, tabDataDtos, clinicalSummary);
		populateClinicalHotSpotVariants(resultId, ionReport, tabDataDtos);
		populateClinicalGeneFusion(resultId, ionReport, tabDataDtos);
		populateClinicalCNV(resultId, ionReport, tabDataDtos);
		populateAnalyticalOncogeneHotspotSummary(summary, ionReport, tabDataDtos);
		populateAnalyticalCNVGainSummary(summary, ionReport, tabDataDtos);
		populateAnalyticalGeneFusionSummary(rdxResults, summary, ionReport, tabDataDtos);

		// The clinical Test_Report.pdf is rendered only for assays with a gene file. It is
		// rendered before the analytical data below is added to the same bean.
		if (rdxAssay.getRdxGenefile() != null) {
			generateClinicalReport(resultId, rdxResults, ionReport, signOffDto);
		}

		populateAnalyticalReportData(resultId, rdxResults, ionReport, signOffDto, tabDataDtos);

	}

	/**
	 * Populate Analytical Report Data
	 * 
	 * @param resultId
	 *            Result Id
	 * @param rdxResults
	 *            RdxResults
	 * @param ionReport
	 *            IonReportBean
	 * @param signOffDto
	 *            Sigoff DXO
	 * @throws Exception
	 *             Error
	 */
	private void populateAnalyticalReportData(Integer resultId, RdxResults rdxResults, IonReport ionReport,
			SignOffDto signOffDto, List<TabMessageDto> tabDataDtos) throws Exception {
		// Installs fresh single-element show/hide beans first, because the QC and kit helpers
		// below write into element 0 of those lists. Moving any of those helpers above this setup
		// makes them fail.
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		RdxLibraryBatch rdxLibraryBatch = null;
		QcMatricShowHideDto qcMatricShowHideDto = new QcMatricShowHideDto();
		List<QcMatricShowHideDto> qcMatricShowHideDtoList = new ArrayList<QcMatricShowHideDto>();
		qcMatricShowHideDtoList.add(qcMatricShowHideDto);
		ionReport.setqCMatricsShowHide(qcMatricShowHideDtoList);
		SequencingSectionHideShowDto sequencingSectionHideShowDto = new SequencingSectionHideShowDto();
		List<SequencingSectionHideShowDto> sequencingSectionHideShowDtoList = new ArrayList<SequencingSectionHideShowDto>();
		sequencingSectionHideShowDtoList.add(sequencingSectionHideShowDto);
		ionReport.setSequencingSectionHideShow(sequencingSectionHideShowDtoList);

		populateAnalyticalHotSpot(resultId, ionReport, tabDataDtos);
		populateAnalyticalGeneFusion(resultId, ionReport, tabDataDtos);
		populateAnalyticalCNV(resultId, ionReport, tabDataDtos);
		populateQCReportRunQC(resultId, DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue(), ionReport);
		populateQCReportSampleQC(resultId, DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), ionReport);
		populateQCReportInternalControlQC(resultId, DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), ionReport);
		// Return values are ignored here. Each helper writes its result into ionReport directly.
		getSequencingKitInfoReportDtoList(rdxResults, ionReport);
		getLibraryKitInfoReportDtoList(rdxResults, ionReport);

		// Get the Template Kit Info Report Data

		getTemplateKitInfoReportDtoList(rdxResults, ionReport);
		// Get the extraction Kit Info Report Data
		getExtractionKitReportDtoList(rdxResults, ionReport);
		// Panel and control kits are read only when the first prep has a library prep with a
		// batch. Otherwise their hide flags keep the bean defaults and their lists stay unset.
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		if (rdxExperimentLibrarypreps != null && !rdxExperimentLibrarypreps.isEmpty()) {
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
			RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
			if (null != rdxLibraryprep) {
				rdxLibraryBatch = rdxLibraryprep.getRdxLibraryBatch();
				if (null != rdxLibraryBatch) {
					getPanelKitReportDtoList(rdxAssay, ionReport, rdxLibraryBatch);
					getControlPanelKitReportDtoList(rdxAssay, ionReport, rdxLibraryBatch);
				}
			}
		}
		getChipKitReportDtoList(rdxAssay, ionReport, rdxResults);
		ionReport.setAnalysisSectionList(getAnalysisSection(resultId));
		long startTime = System.currentTimeMillis();
		// Generate reports
		if (null != rdxResults) {
			// Writes one Lab_Report.pdf per library prep from the same bean, using the
			// Customer_Analytical_Report design.
			Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibraryprepSet) {
				String sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
				String reportPath = sampleFolderPath + File.separator + "Lab_Report.pdf";
				// startTime is reset for each prep so that every debug line reports the time of a
				// single render.
				startTime = System.currentTimeMillis();
				birtReportManager.generateReport("Customer_Analytical_Report.rptdesign", reportPath,
						ionReport);
				long endTime = System.currentTimeMillis();
				long totalTime = endTime - startTime;
				LOGGER.debug("Exiting: birtReportManager.generateReport() from method populateAnalyticalReportData()"
						+ " | Total time taken(ms): " + totalTime);
			}
		}
	}

	/**
	 * Get PanelKit Reports Data
	 * 
	 * @param rdxAssay
	 *            RdxAssay
	 * @param ionReport
	 *            ReportBean
	 * @param rdxLibraryBatch
	 *            rdxLibraryBatch
	 */
	private void getPanelKitReportDtoList(RdxAssay rdxAssay, IonReport ionReport, RdxLibraryBatch rdxLibraryBatch) {
		// Get Panel Kit Data
		RdxKitinfo rdxKitInfo = rdxAssay.getRdxKitinfoByPanelKitId();
		// The panel kit is shown with the barcode from the library batch. Part, lot and expiry are
		// filled only when that barcode matches the kit's pattern.
		List<KitInfoDto> panelKitInfoList = new ArrayList<KitInfoDto>();
		if (rdxKitInfo != null) {
			KitInfoDto kitInfoDto = new KitInfoDto();
			kitInfoDto.setKitbarcode(rdxLibraryBatch.getPanelKitBarcode());
			kitInfoDto.setKitName(rdxKitInfo.getName());
			// The barcode is passed straight to the pattern check. The control kit path below
			// tests it for null first.
			if (barcodeValidationUtil.IsValidePattern(rdxLibraryBatch.getPanelKitBarcode(), rdxKitInfo)) {
				Map<String, String> infoMap = barcodeValidationUtil.extractBarcodeInfoformKitInfo(
						rdxLibraryBatch.getPanelKitBarcode(), rdxKitInfo);
				if (infoMap.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
					kitInfoDto.setPartNumber(infoMap.get(DxConstants.BarcodeInfo.PartNumber.getValue()));
				}
				if (infoMap.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
					kitInfoDto.setLotNumber(infoMap.get(DxConstants.BarcodeInfo.LotNumber.getValue()));
				}
				if (infoMap.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
					try {
						kitInfoDto
								.setExpiryDate(
										DateFormater
												.formatDate_yyyy_MM_dd(DateFormater.parseDate_yyMMdd(
														infoMap.get(DxConstants.BarcodeInfo.ExpirationDate.getValue()))));
					} catch (Exception e) {
						LOGGER.error("Error getting expiration date", e);
					}
				}
			}
			panelKitInfoList.add(kitInfoDto);
			ionReport.getSequencingSectionHideShow().get(0).setHidePanelKit(false);
		} else {
			ionReport.getSequencingSectionHideShow().get(0).setHidePanelKit(true);
		}
		ionReport.setPanelKitInfoDto(panelKitInfoList);
		
	}

	/**
	 * Get control Panel Kit
	 * 
	 * @param rdxAssay
	 *            RdxAssay
	 * @param ionReport
	 *            ReportBean
	 * @param rdxLibraryBatch
	 *            rdxLibraryBatch
	 */
	private void getControlPanelKitReportDtoList(RdxAssay rdxAssay, IonReport ionReport,
			RdxLibraryBatch rdxLibraryBatch) {
		// Get Control Panel Kit Data
		RdxKitinfo rdxKitInfo = rdxAssay.getRdxKitinfoByControlKitId();
		List<KitInfoDto> controlPanelKitInfoList = new ArrayList<KitInfoDto>();
		if (rdxKitInfo != null) {
			KitInfoDto kitInfoDto = new KitInfoDto();
			kitInfoDto.setKitbarcode(rdxLibraryBatch.getControlKitBarcode());
			kitInfoDto.setKitName(rdxKitInfo.getName());
			// A null control barcode skips parsing. Part, lot and expiry then stay empty while the
			// kit name and the shown flag are still set.
			if (rdxLibraryBatch.getControlKitBarcode() != null
					&& barcodeValidationUtil.IsValidePattern(rdxLibraryBatch.getControlKitBarcode(), rdxKitInfo)) {
				Map<String, String> infoMap = barcodeValidationUtil.extractBarcodeInfoformKitInfo(
						rdxLibraryBatch.getControlKitBarcode(), rdxKitInfo);
				if (infoMap.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
					kitInfoDto.setPartNumber(infoMap.get(DxConstants.BarcodeInfo.PartNumber.getValue()));
				}
				if (infoMap.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
					kitInfoDto.setLotNumber(infoMap.get(DxConstants.BarcodeInfo.LotNumber.getValue()));
				}
				if (infoMap.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
					try {
						kitInfoDto
								.setExpiryDate(
										DateFormater
												.formatDate_yyyy_MM_dd(DateFormater.parseDate_yyMMdd(
														infoMap.get(DxConstants.BarcodeInfo.ExpirationDate.getValue()))));
					} catch (Exception e) {
						LOGGER.error("Error getting expiration date", e);
					}
				}
			}
			controlPanelKitInfoList.add(kitInfoDto);
			ionReport.getSequencingSectionHideShow().get(0).setHideControlKit(false);
		} else {
			ionReport.getSequencingSectionHideShow().get(0).setHideControlKit(true);
		}
		ionReport.setControlKitInfoDto(controlPanelKitInfoList);
	}

	/**
	 * Get ChipKit Data
	 * 
	 * @param rdxAssay
	 *            RdxAssay
	 * @param ionReport
	 *            ReportBean
	 * @param rdxResults
	 *            rdxResults
	 */
	private void getChipKitReportDtoList(RdxAssay rdxAssay, IonReport ionReport, RdxResults rdxResults) {
		// Get Chip Kit Data
		RdxKitinfo rdxKitInfo = rdxAssay.getRdxKitinfoByChipkitId();
		// The chip name comes from the assay's chip kit. Both barcodes and the manufacture date
		// come from the first experiment chip, with the date formatted by formatDate_yyyy_MM.
		Set<RdxExperimentchips> experimentChipSet = rdxResults.getRdxExperiment().getRdxExperimentchipses();
		List<KitInfoDto> chipKitInfoList = new ArrayList<KitInfoDto>();
		if (rdxKitInfo != null) {
			KitInfoDto kitInfoDto = new KitInfoDto();
			kitInfoDto.setChipName(rdxKitInfo.getName());
			if (experimentChipSet != null && !experimentChipSet.isEmpty()) {
				RdxExperimentchips rdxExperimentchips = experimentChipSet.iterator().next();
				kitInfoDto.setChipBottomCode(rdxExperimentchips.getBottomChipBarcode());
				kitInfoDto.setChipTopCode(rdxExperimentchips.getTopChipBarcode());
				if (rdxExperimentchips.getManufactureDate() != null) {
					kitInfoDto.setMfgDate(DateFormater.formatDate_yyyy_MM(rdxExperimentchips.getManufactureDate()));
				}
			}
			chipKitInfoList.add(kitInfoDto);
			ionReport.getSequencingSectionHideShow().get(0).setHideChipKit(false);
		} else {
			ionReport.getSequencingSectionHideShow().get(0).setHideChipKit(true);
		}
		ionReport.setChipInfoDto(chipKitInfoList);
	}

	/**
	 * Populate LabDirectorName and ClieaNumber Details
	 * 
	 * @param rdxReportTemplate
	 *            RdxReportTemplate
	 * @param ionReport
	 *            ReportBean
	 */
	private void populateLabDirectorDetails(RdxReportTemplate rdxReportTemplate, IonReport ionReport) {
		// A null template gives an empty list, so the lab director section has no rows.
		List<LabDirectorSection> labDirectorSectionList = new ArrayList<LabDirectorSection>();
		LabDirectorSection labDirectorSection = new LabDirectorSection();
		if (null != rdxReportTemplate) {
			labDirectorSection.setLabDirectorName(rdxReportTemplate.getLabDirectorName());
			labDirectorSection.setCliaNumber(rdxReportTemplate.getCliaNumber());
			labDirectorSectionList.add(labDirectorSection);
		}
		ionReport.setLabDirectorSectionList(labDirectorSectionList);
	}

	/**
	 * Generate Clinical Report
	 * 
	 * @param resultId
	 *            ResultId
	 * @param rdxResults
	 *            rdxResults
	 * @param ionReport
	 *            ReportBean
	 * @param signOffDto
	 *            SignOffDTO
	 * @throws Exception
	 *             Error
	 */
	private void generateClinicalReport(Integer resultId, RdxResults rdxResults, IonReport ionReport,
			SignOffDto signOffDto) throws Exception {
		// Generate and store the clinical report for each sample
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		// Writes Test_Report.pdf into each prep's LIMS folder from the shared bean. Its content
		// covers only the fields filled before this call.
		long startTime = System.currentTimeMillis();
		for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
			String sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
			String reportPath = sampleFolderPath + File.separator + "Test_Report.pdf";
			startTime = System.currentTimeMillis();
			birtReportManager.generateReport("Customer_Clinical_Report.rptdesign", reportPath,
					ionReport);
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
			LOGGER.debug("Exiting: birtReportManager.generateReport() from method generateClinicalReport()"
					+ " | Total time taken(ms): " + totalTime);
		}

	}

	public void populateSpecimenDetailsForGermaline(Integer resultId, IonReport ionReport)
			throws GRDatabaseException, GREntityNotFoundException {
		// Fills one germline specimen row with a barcode and the specimen id. The barcode is the
		// id string of the first library's DNA barcode in each prep, and the last prep that has
		// one wins.
		RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
		RdxSpecimen rdxSpecimen = null;

		List<SpecimenSectionGermaline> specimenSectionGermalineList = new ArrayList<SpecimenSectionGermaline>();
		SpecimenSectionGermaline specimenSectionGermaline = new SpecimenSectionGermaline();

		// Get Specimen Data
		if (null != rdxResults) {
			RdxExperimentLibraryprep experimentLibPrep = experimentLibraryprepDAO
					.getExperimentLibraryPrepByResultId(resultId);
			if (experimentLibPrep != null) {
				rdxSpecimen = experimentLibPrep.getRdxSpecimen();
			}
		}

		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
			RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
			// Each prep must have a library prep here, since its libraries are read without a null
			// check.
			Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
			if (ValidationUtils.isNotNullorNotEmptyList(rdxLibraries)) {
				RdxLibrary rdxLibrary = rdxLibraries.iterator().next();
				RdxDnabarcode rdxDnabarcode = rdxLibrary.getRdxDnabarcode();
				if (rdxDnabarcode != null) {
					specimenSectionGermaline.setSpecimentBarCode(rdxLibrary.getRdxDnabarcode().getIdStr());
				}
			}

		}

		// rdxSpecimen is dereferenced here, so a result whose prep has no specimen fails at this
		// point.
		specimenSectionGermaline.setSpecimenId(rdxSpecimen.getSpecimenId());
		specimenSectionGermalineList.add(specimenSectionGermaline);
		ionReport.setSpecimenSectionGermaline(specimenSectionGermalineList);
	}

	/**
	 * Generate Report Germline
	 * 
	 * @param resultId
	 *            Result Id
	 * @param reportMode
	 *            Report Mode
	 * @param ionReport
	 *            ReportBean
	 * @param signOffDto
	 *            SignOffDTO
	 * @throws GRDatabaseException
	 *             Error
	 * @throws GREntityNotFoundException
	 *             Error
	 */
	private void generateGermlineReport(Integer resultId, String reportMode, IonReport ionReport, SignOffDto signOffDto)
			throws GRDatabaseException, GREntityNotFoundException {
		// Builds the germline report from the assay DTO, the fixed "Germaline Template", QC
		// metrics, install-template style kit rows, and the target, variant and allele coverage
		// tables. It then writes Customer_Analytical_Report.pdf with Germline_Report.rptdesign
		// into the first prep's folder.
		RdxResults rdxResults = rdxResultDAO.getResultById(resultId);

		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		AssayDto assayDto = ObjectConversionUtil.convertToAssayDto(rdxAssay, rdxReferenceFileDAO);
		assayDto = ObjectConversionUtil.setAssayParametersToAssayDto(rdxAssay, assayDto);
		// add empty alleleCoverageHotSpotAbsent
		QcStatusQcMessageDto qcStatusQcMessageDto = new QcStatusQcMessageDto();
		List<QcStatusQcMessageDto> alleCoverageHotSpotAbsent = new ArrayList<QcStatusQcMessageDto>();
		alleCoverageHotSpotAbsent.add(qcStatusQcMessageDto);
		List<TabMessageDto> tabMessages = dataService.getTabDataConfigs(resultId);
		QcStatusQcMessageDto qcStatusQcMessageDto1 = getQcStatusQcMessageDto(tabMessages,
				DxConstants.VariantTargetTabsName.ALLELE_COVERAGE.getValue(), "en");
		PanelDto panelDto = ObjectConversionUtil.populatePanelDtoFromAssay(rdxAssay);
		setReferenceFileExternalNames(panelDto, rdxAssay);
		assayDto.setPanelDto(panelDto);
		ionReport.setSoftwareDetails(getSoftwareInformation());
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps().iterator().next();
		Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
		Date completedDate = analysis.getCompletedOn();
		RdxReportTemplate germalineRdxReportTemplate;
		// Template, specimen, header and lab director failures are only logged. A null template
		// makes populateHeader throw into this catch, and the PDF is still rendered without those
		// sections.
		try {
			germalineRdxReportTemplate = rdxReportTemplateDAO
					.getRdxReportTemplateByName("Germaline Template");
			populateSpecimenDetailsForGermaline(resultId, ionReport);
			populateHeader(ionReport, germalineRdxReportTemplate, completedDate);
			populateLabDirectorDetails(germalineRdxReportTemplate, ionReport);
		} catch (Exception e) {
			LOGGER.error("Error while populating specimen details \t", e);
		}

		// The show/hide list must exist before getLibraryKitInfoReportDtoList below, which writes
		// into element 0.
		SequencingSectionHideShowDto sequencingSectionHideShowDto = new SequencingSectionHideShowDto();
		List<SequencingSectionHideShowDto> sequencingSectionHideShowDtoList = new ArrayList<SequencingSectionHideShowDto>();
		sequencingSectionHideShowDtoList.add(sequencingSectionHideShowDto);
		ionReport.setSequencingSectionHideShow(sequencingSectionHideShowDtoList);
		ionReport.setAssayDetailSection(getAssayDetailsData(assayDto));
		// QC metrics
		populateQCReportRunQC(resultId, DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue(), ionReport);
		populateQCReportSampleQC(resultId, DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), ionReport);
		populateQCReportInternalControlQC(resultId, DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), ionReport);
		// sequencing Kit Info
		List<SequenceKitInfoReportDto> sequencingKitInfo = getSequencingKitInfoForInstallTemplate(rdxResults);
		// Kit barcodes wrap to the germline template's column widths: 29 characters for
		// sequencing, 34 for library and 31 for template kits.
		if (ValidationUtils.isNotNullorNotEmptyList(sequencingKitInfo)) {
			SequenceKitInfoReportDto squenceKitInfoReportDto = sequencingKitInfo.get(0);
			squenceKitInfoReportDto.setKitbarcode(wrap(squenceKitInfoReportDto.getKitbarcode(), 29));
		}
		ionReport.setSequencingSection(sequencingKitInfo);
		// Library Preparation
		List<LibraryKitInfoReportDto> libraryKitInfoList = getLibraryKitInfoReportDtoList(rdxResults, ionReport);
		if (ValidationUtils.isNotNullorNotEmptyList(libraryKitInfoList)) {
			LibraryKitInfoReportDto libraryKitInfoReportDto = libraryKitInfoList.get(0);
			libraryKitInfoReportDto.setKitbarcode(wrap(libraryKitInfoReportDto.getKitbarcode(), 34));
		}
		ionReport.setLibraryPreparation(libraryKitInfoList);
		// Template Preparation
		List<TemplateKitInfoRerportDto> templateKitInfoList = getTemplateKitInfoForInstallTemplate(rdxResults);
		if (ValidationUtils.isNotNullorNotEmptyList(templateKitInfoList)) {
			TemplateKitInfoRerportDto templateKitInfoRerportDto = templateKitInfoList.get(0);
			templateKitInfoRerportDto.setKitbarcode(wrap(templateKitInfoRerportDto.getKitbarcode(), 31));
		}
		ionReport.setTemplatePreparation(templateKitInfoList);
		ionReport.setTargetSummaryInfo(populateTargetSummaryInfo(rdxResults));
		ionReport.setVariantSummary(convertDataListToVariantSummaryDto(rdxResults.getId()));
		ionReport.setAlleleCoverageHotspotSection(getAlleleCoverageInHotspotSection(resultId));
		// The placeholder's status is set to true only when the allele coverage tab failed QC, the
		// opposite of getQcStatusQcMessageDto's status, so true here means a QC message is
		// present.
		if (!qcStatusQcMessageDto1.getQcStatus()) {
			qcStatusQcMessageDto.setQcMessage(qcStatusQcMessageDto1.getQcMessage());
			qcStatusQcMessageDto.setQcStatus(true);
		}
		ionReport.setAlleCoverageHotSpotAbsent(alleCoverageHotSpotAbsent);
		ionReport.setVariantTabSection(getVariantSummaryTabSecion(resultId));
		ionReport.setAnalysisSectionList(getAnalysisSection(resultId));
		ionReport.setVariantDetection(populateVariantDetectionGermaline(assayDto));
		// Set Application,Description,Control,Templating Kit
		List<AssayDetailSection> assayDetailSection = ionReport.getAssayDetailSection();
		if (assayDetailSection != null && !assayDetailSection.isEmpty()) {
			if (rdxAssay.getRdxLabel() != null) {
				assayDetailSection.get(0).setDescription(rdxAssay.getRdxLabel().getDisclaimer());
			}
			RdxKitinfo rdxKitInfo = rdxAssay.getRdxKitinfoByTemplatekitId();
			if (rdxKitInfo != null) {
				Set<RdxKitinfoControl> kitInfoControls = rdxKitInfo.getRdxKitinfoControls();
				if (kitInfoControls != null && !kitInfoControls.isEmpty()) {
					RdxKitinfoControl rdxKitinfoControl = kitInfoControls.iterator().next();
					if (rdxKitinfoControl != null) {
						RdxInternalcontrol rdxInternalControl = rdxKitinfoControl.getRdxInternalcontrol();
						if (rdxInternalControl != null) {
							assayDetailSection.get(0).setControl(rdxInternalControl.getName());
						}
					}
				}
				assayDetailSection.get(0).setTemplatingKit(rdxKitInfo.getName());
			}
		}
		if (signOffDto != null) {
			ionReport.setSignOfDetail(populateSignOffDetails(signOffDto));
		}
		if (null != rdxExperimentLibraryprep) {
			// The germline PDF takes the name Customer_Analytical_Report.pdf, which is the
			// analytical name isReportExist and downloadReport expect for DNA with IR36.
			String sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
			String reportPath = sampleFolderPath + File.separator
					+ "Customer_Analytical_Report.pdf";
			birtReportManager.generateReport("Germline_Report.rptdesign", reportPath,
					ionReport);
		}
	}

	/**
	 * Populate Clinical Mutaion Summary
	 * 
	 * @param ionReport
	 * @param resultId
	 * @param tabDataDtos
	 * @param clinicalSummary
	 */
	private void populateClinicalMutationSummary(IonReport ionReport, Integer resultId, List<TabMessageDto> tabDataDtos,
			Map<String, Map<String, Map<String, String>>> clinicalSummary) {
		// Failed QC puts the message into the gene name of a single row. Passed QC with nothing
		// under "Variants Present" shows one "None" row; otherwise getSummary builds the columns
		// and rows. clinicalSummary must be non-null when QC passed.
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), ionReport.getLocale());

		List<ClinicalSummaryColumnDto> clinicalSummaryColumnDtoList = new ArrayList<ClinicalSummaryColumnDto>();
		ClinicalSummaryDTO clinicalSummaryDTO = null;
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, Map<String, String>> variantsFound = clinicalSummary
					.get("Variants Present");
			if (variantsFound != null && !variantsFound.isEmpty()) {
				clinicalSummaryDTO = getSummary(variantsFound);
				ionReport.setVarientFoundColumnNames(clinicalSummaryDTO.getColumnList());
				ionReport.setVarientSummaryValue(clinicalSummaryDTO.getClinicalSummaryList());
			} else {
				ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
				clinicalSummaryDto.setGeneName("None");
				clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
				ionReport.setVarientSummaryValue(clinicalSummaryColumnDtoList);
			}
		} else {
			ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
			clinicalSummaryDto.setGeneName(qcStatusQcMessageDto.getQcMessage());
			clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
			ionReport.setVarientSummaryValue(clinicalSummaryColumnDtoList);
		}
	}

	/**
	 * Populate Clinical Gene Fusion Summary
	 * 
	 * @param ionReport
	 * @param resultId
	 * @param tabDataDtos
	 * @param clinicalSummary
	 */
	private void populateClinicalGeneFusionSummary(IonReport ionReport, Integer resultId,
			List<TabMessageDto> tabDataDtos, Map<String, Map<String, Map<String, String>>> clinicalSummary) {
		// Same three outcomes as the mutation summary, read from "Gene Fusion Present" and gated
		// by the target fusion tab.
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), ionReport.getLocale());
		ClinicalSummaryDTO clinicalSummaryDTO = null;
		List<ClinicalSummaryColumnDto> clinicalSummaryColumnDtoList = new ArrayList<ClinicalSummaryColumnDto>();
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, Map<String, String>> geneFusionFound = clinicalSummary
					.get("Gene Fusion Present");
			if (geneFusionFound != null && !geneFusionFound.isEmpty()) {
				clinicalSummaryDTO = getSummary(geneFusionFound);
				ionReport.setGeneFusionFoundColumnNames(clinicalSummaryDTO.getColumnList());
				ionReport.setGeneFusionSummaryValue(clinicalSummaryDTO.getClinicalSummaryList());
			} else {
				ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
				clinicalSummaryDto.setGeneName("None");
				clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
				ionReport.setGeneFusionSummaryValue(clinicalSummaryColumnDtoList);
			}
		} else {
			ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
			clinicalSummaryDto.setGeneName(qcStatusQcMessageDto.getQcMessage());
			clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
			ionReport.setGeneFusionSummaryValue(clinicalSummaryColumnDtoList);
		}
	}

	/**
	 * Populate Clinical CNV Summary
	 * 
	 * @param ionReport
	 * @param resultId
	 * @param tabDataDtos
	 * @param clinicalSummary
	 */
	private void populateClinicalCNVSummary(IonReport ionReport, Integer resultId, List<TabMessageDto> tabDataDtos,
			Map<String, Map<String, Map<String, String>>> clinicalSummary) {
		// Same three outcomes again, read from "CNV Present" and gated by the target CNV tab.
		QcStatusQcMessageDto qcStatusQcMessageDto = getQcStatusQcMessageDto(tabDataDtos,
				DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), ionReport.getLocale());
		List<ClinicalSummaryColumnDto> clinicalSummaryColumnDtoList = new ArrayList<ClinicalSummaryColumnDto>();
		ClinicalSummaryDTO clinicalSummaryDTO = null;
		if (qcStatusQcMessageDto.getQcStatus()) {
			Map<String, Map<String, String>> cnvFound = clinicalSummary
					.get("CNV Present");
			if (cnvFound != null && !cnvFound.isEmpty()) {
				clinicalSummaryDTO = getSummary(cnvFound);
				ionReport.setCnvFoundColumnNames(clinicalSummaryDTO.getColumnList());
				ionReport.setCnvSummaryValue(clinicalSummaryDTO.getClinicalSummaryList());
			} else {
				ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
				clinicalSummaryDto.setGeneName("None");
				clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
				ionReport.setCnvSummaryValue(clinicalSummaryColumnDtoList);
			}

		} else {
			ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
			clinicalSummaryDto.setGeneName(qcStatusQcMessageDto.getQcMessage());
			clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
			ionReport.setCnvSummaryValue(clinicalSummaryColumnDtoList);
		}
	}

	/**
	 * Create CLinicalSummary List
	 * 
	 * @param summaryFound
	 * @return ClinicalSummaryDTO with column names and rows
	 */
	private ClinicalSummaryDTO getSummary(Map<String, Map<String, String>> summaryFound) {
		// Turns gene → (column name → value) into rows. Column names come from the first gene's
		// inner map, and each value is set by reflection on setColumn1, setColumn2 and so on, in
		// inner-map order. A gene with {Exon: 2, Type: SNV} calls setColumn1("2") and
		// setColumn2("SNV"). A missing setter for a high column number is only logged and that
		// value is dropped.
		ClinicalSummaryDTO clinicalSummaryDTO = new ClinicalSummaryDTO();
		List<ClinicalSummaryColumnDto> clinicalSummaryColumnDtoList = new ArrayList<ClinicalSummaryColumnDto>();
		String methodName = "setColumn";
		// To get the values of column in each row
		int counterForColumnNames = 1;
		if (summaryFound != null && !summaryFound.isEmpty()) {
			for (Map.Entry<String, Map<String, String>> entry : summaryFound.entrySet()) {
				ClinicalSummaryColumnDto clinicalSummaryDto = new ClinicalSummaryColumnDto();
				clinicalSummaryDto.setGeneName(entry.getKey());
				int columnCounter = 1;
				Map<String, String> customFields = entry.getValue();
				if (counterForColumnNames == 1) {
					counterForColumnNames++;
					clinicalSummaryDTO.setColumnList(getCustomColumnNames(customFields));
				}
				if (customFields != null) {
					for (Map.Entry<String, String> entryField : customFields.entrySet()) {
						String value = entryField.getValue();
						String currentMethodName = methodName + columnCounter++;
						try {
							// Rows line up with the headers only if every inner map iterates its
							// keys in the same order as the first one.
							Method method = clinicalSummaryDto.getClass().getMethod(currentMethodName, String.class);
							method.invoke(clinicalSummaryDto, value);
						} catch (Exception e) {
							LOGGER.error("Error while setting custom column values", e);
						}
					}
				}

				clinicalSummaryColumnDtoList.add(clinicalSummaryDto);
			}
		}
		clinicalSummaryDTO.setClinicalSummaryList(clinicalSummaryColumnDtoList);
		return clinicalSummaryDTO;
	}

	/**
	 * Marks a tab as failed when tabDataDtos holds an entry with its name, and joins that entry's
	 * messages, each resolved through messageSource, with newlines. Locales containing "zh_CN" map
	 * to simplified Chinese, and any other locale string becomes a Locale language, so "en"
	 * becomes English.
	 */
	private QcStatusQcMessageDto getQcStatusQcMessageDto(List<TabMessageDto> tabDataDtos, String tabName,
			String locale) {
		// Starts as passed with a null message, so a tab name with no matching entry counts as
		// passed. With several matching entries the last one's text is kept.
		QcStatusQcMessageDto qcStatusQcMessageDto = new QcStatusQcMessageDto(true, null);
		for (TabMessageDto tabMessageDto : tabDataDtos) {
			if (tabMessageDto.getTabName().equals(tabName)) {
				StringBuilder localisedMessage = new StringBuilder();
				Locale localeClass = null;
				if (locale.contains("zh_CN")) {
					localeClass = Locale.SIMPLIFIED_CHINESE;
				} else {
					localeClass = new Locale(locale);
				}
				if (ValidationUtils.isNotNullorNotEmptyList(tabMessageDto.getMessages())) {
					for (String message : tabMessageDto.getMessages()) {
						// getMessage is called without a default, and Spring's MessageSource
						// throws NoSuchMessageException for a key it cannot resolve.
						String messageFromProp = messageSource.getMessage(message, null, localeClass);
						localisedMessage.append(messageFromProp);
						localisedMessage.append("\n");
					}
				}
				// drop the trailing line break
				if (localisedMessage.length() > 0) {
					localisedMessage.deleteCharAt(localisedMessage.length() - 1);
				}
				qcStatusQcMessageDto.setQcMessage(localisedMessage.toString());
				// A matching entry with no messages still fails QC, with an empty message.
				qcStatusQcMessageDto.setQcStatus(false);
			}
		}
		return qcStatusQcMessageDto;

	}

	/**
	 * Creates a summary row keyed by the given label. The caller fills in its value.
	 */
	private ResultsSummaryDTO getResultsSummaryDTO(String name) {
		ResultsSummaryDTO clinicalGeneFusionFoundIn = new ResultsSummaryDTO();
		clinicalGeneFusionFoundIn.setKey(name);
		return clinicalGeneFusionFoundIn;
	}

	/**
	 * Get details of AnalysisDataSection
	 * 
	 * @param resultId
	 *            resultId
	 * @return list of aggregated analysis data section
	 */
	public List<AnalysisDataSection> getAnalysisSection(Integer resultId) {
		// The operator comes from the first rig result's field engineer name, and only when rig
		// results exist. The date comes from the first prep's analysis completion date.
		List<AnalysisDataSection> analylsisDataSectionList = new ArrayList<AnalysisDataSection>();
		AnalysisDataSection analysisDataSection = new AnalysisDataSection();
		RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if (!(rdxResults.getRdxRigresultses().isEmpty())) {
			RdxRigresults rdxRigresults = rdxResults.getRdxRigresultses().iterator().next();
			analysisDataSection.setOperator(rdxRigresults.getFieldEngineerName());
		}
		Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
		Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
		if (analysis != null && analysis.getCompletedOn() != null) {
			analysisDataSection.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd(analysis.getCompletedOn()));
		}
		analylsisDataSectionList.add(analysisDataSection);
		return analylsisDataSectionList;
	}

	/**
	 * Get details o fVariant Summary
	 * 
	 * @param resultId
	 *            resultId
	 * @return list of Variant tab sections
	 */
	public List<VariantTabDto> getVariantSummaryTabSecion(Integer resultId) {
		// Reads the "content" list and wraps each column to the narrow germline table widths. A
		// missing "content" key makes the loop throw, and null fields become empty strings.
		Map<String, List<VariantTabDto>> data = dataService.getVariantTab(resultId);
		List<VariantTabDto> variantTabDtoList = data.get("content");
		for (VariantTabDto variantTabDto : variantTabDtoList) {
			variantTabDto.setPosition(wrap(variantTabDto.getPosition(), 9));
			variantTabDto.setGeneSym(wrap(variantTabDto.getGeneSym(), 6));
			variantTabDto.setTargetId(wrap(variantTabDto.getTargetId(), 7));
			variantTabDto.setGenotype(wrap(variantTabDto.getGenotype(), 5));
			variantTabDto.setVariant(wrap(variantTabDto.getVariant(), 4));
			variantTabDto.setVarFreq(wrap(variantTabDto.getVarFreq(), 4));
			variantTabDto.setQual(wrap(variantTabDto.getQual(), 6));
			variantTabDto.setHotspotId(wrap(variantTabDto.getHotspotId(), 7));
		}
		return variantTabDtoList;
	}

	/**
	 * Get details of Allele coverage
	 * 
	 * @param resultId
	 *            resultId
	 * @return list of allele coverage
	 */
	public List<AlleleCoverageDto> getAlleleCoverageInHotspotSection(Integer resultId) {
		// Same for allele coverage, with position, target and hotspot ids wrapped at 9 characters.
		Map<String, List<AlleleCoverageDto>> data = dataService.getAlleleCoverage(resultId);
		List<AlleleCoverageDto> alleleCoverageDtoList = data.get("content");
		for (AlleleCoverageDto alleleCoverageDto : alleleCoverageDtoList) {
			alleleCoverageDto.setPosition(wrap(alleleCoverageDto.getPosition(), 9));
			alleleCoverageDto.setTargetId(wrap(alleleCoverageDto.getTargetId(), 9));
			alleleCoverageDto.setHotspotId(wrap(alleleCoverageDto.getHotspotId(), 9));
		}
		return alleleCoverageDtoList;
	}

	/**
	 * Convert to list of VarientSummary Dto
	 * 
	 * @param resultId
	 *            resultId
	 * @return List of VarientSummary
	 */
	private List<VarientSummary> convertDataListToVariantSummaryDto(Integer resultId) {
		// Maps summary key/value pairs onto the fixed variant summary fields. Unknown and null
		// keys are ignored, and an empty summary still returns one blank row. Values go through
		// toString, so a null value under a known key throws.
		List<VarientSummary> varientSummaryList = new ArrayList<VarientSummary>();

		List<SummaryDetailDto> summaryVarientList = dataService.getSummaryVariant(resultId);

		VarientSummary varientSummary = new VarientSummary();

		if (!summaryVarientList.isEmpty()) {
			for (SummaryDetailDto summaryDetailDto : summaryVarientList) {
				String key = summaryDetailDto.getKey();
				if (null != key) {
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.HOM_SNPS.getValue())) {
						varientSummary.setHomSNV(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.HOM_INDELS.getValue())) {
						varientSummary.setHomInDels(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.HET_SNPS.getValue())) {
						varientSummary.setHetSNV(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.HET_INDELS.getValue())) {
						varientSummary.setHetInDels(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.OTHER_VARIANTS.getValue())) {
						varientSummary.setOtherVarients(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.TOTAL_CALLS.getValue())) {
						varientSummary.setTotalCalls(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.NO_CALLS.getValue())) {
						varientSummary.setNoCall(summaryDetailDto.getValue().toString());
					}
					if (key.equals(DxConstants.VARIANT_SUMMARY_36_CONTENTS.REFERENCE_CALLS.getValue())) {
						varientSummary.setRefCall(summaryDetailDto.getValue().toString());
					}
				}
			}
		}
		varientSummaryList.add(varientSummary);
		return varientSummaryList;
	}

	/**
	 * get details of Sequencing Kit
	 * 
	 * @param rdxResults
	 *            RdxResults
	 * @param ionReport
	 *            rdxResults
	 * @return List<SequenceKitInfoReportDto> List of Sequencing Kit
	 *         information
	 * @throws GRDatabaseException
	 *             Error
	 * @throws GREntityNotFoundException
	 *             Error
	 */
	private List<SequenceKitInfoReportDto> getSequencingKitInfoReportDtoList(RdxResults rdxResults, IonReport ionReport)
			throws GRDatabaseException, GREntityNotFoundException {
		// A sequencing kit on the assay unhides the section and turns the experiment's PGM details
		// into its one row. Without a kit the list is empty and the section hidden. With a null
		// ionReport only the list is returned.
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		RdxKitinfo rdxKitinfo = rdxAssay.getRdxKitinfoBySequencingkitId();
		List<SequenceKitInfoReportDto> sequenceKitInfoReportDtoList = new ArrayList<SequenceKitInfoReportDto>();
		boolean showSequencingKitSection = true;
		if (rdxKitinfo != null) {
			RdxExperiment rdxExperiment = rdxResults.getRdxExperiment();
			PgmDetailDto pgmDetailDto = planRunService.getPgmDetails(rdxExperiment.getId());
			SequenceKitInfoReportDto sequenceKitInfoReportDto = ObjectConversionUtil
					.convertPgmDtoForReport(pgmDetailDto);
			sequenceKitInfoReportDto.setKitname(rdxKitinfo.getName());
			sequenceKitInfoReportDtoList.add(sequenceKitInfoReportDto);
			showSequencingKitSection = false;
		}
		if (ionReport != null) {
			ionReport.getSequencingSectionHideShow().get(0).setHideSequencingKit(showSequencingKitSection);
			ionReport.setSequencingSection(sequenceKitInfoReportDtoList);
		}
		return sequenceKitInfoReportDtoList;
	}

	/**
	 * Starts from installTemplateService's sequencing info and fills the serial number and name
	 * from rig results of the PGM type. With several PGM rigs the last iterated wins, and a null
	 * serial shows as an empty string. The method always returns one row.
	 */
	private List<SequenceKitInfoReportDto> getSequencingKitInfoForInstallTemplate(RdxResults rdxResults) {
		List<SequenceKitInfoReportDto> sequenceKitInfoReportDtoList = new ArrayList<SequenceKitInfoReportDto>();
		SequenceKitInfoReportDto sequenceKitInfoReportDto = installTemplateService
				.getSequencingInfo(rdxResults.getId());
		Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();
		for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
			RdxRig rdxRig = rdxRigresultsN.getRdxRig();
			if (rdxRig != null && DxConstants.ALLOWED_RIG_TYPE.PGM.getValue().equals(rdxRig.getRdxRigTypes().getValue())) {
				sequenceKitInfoReportDto.setSerialNumber(rdxRig.getSerial() != null ? rdxRig.getSerial() : "");
				sequenceKitInfoReportDto.setInstrumentName(rdxRig.getName());
			}
		}
		sequenceKitInfoReportDtoList.add(sequenceKitInfoReportDto);
		return sequenceKitInfoReportDtoList;
	}

	/**
	 * Same as the sequencing variant but for rigs of the OT type, starting from the template
	 * preparation info.
	 */
	private List<TemplateKitInfoRerportDto> getTemplateKitInfoForInstallTemplate(RdxResults rdxResults) {
		List<TemplateKitInfoRerportDto> templateKitInfoReportDtoList = new ArrayList<TemplateKitInfoRerportDto>();

		TemplateKitInfoRerportDto templateKitInfoRerportDto = installTemplateService
				.getTemplatePreparationInfo(rdxResults.getId());
		Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();
		for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
			RdxRig rdxRig = rdxRigresultsN.getRdxRig();
			if (rdxRig != null && DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rdxRig.getRdxRigTypes().getValue())) {
				templateKitInfoRerportDto.setSerialNumber(rdxRig.getSerial() != null ? rdxRig.getSerial() : "");
				templateKitInfoRerportDto.setInstrumentName(rdxRig.getName());

			}
		}
		templateKitInfoReportDtoList.add(templateKitInfoRerportDto);
		return templateKitInfoReportDtoList;
	}

	/**
	 * get details of LibraryKit
	 * 
	 * @param rdxResults
	 *            RdxResults
	 * @param ionReport
	 *            rdxResults
	 * @return List<LibraryKitInfoReportDto> list of LibraryKit
	 *         information
	 * @throws GRDatabaseException
	 *             Error
	 * @throws GREntityNotFoundException
	 *             Error
	 */
	private List<LibraryKitInfoReportDto> getLibraryKitInfoReportDtoList(RdxResults rdxResults, IonReport ionReport)
			throws GRDatabaseException, GREntityNotFoundException {
		// One DTO is reused for every prep, so later preps overwrite the library name and barcode
		// fields of earlier ones. The list is stored on ionReport before the DTO is added, and the
		// report still sees the DTO because the same list object is stored. The DTO is added even
		// when the assay has no library kit, so the list always has one element, though in that
		// case the section is hidden.
		String libraryBarcodeString = null;
		boolean showLibraryKitInfoSection = true;
		List<LibraryKitInfoReportDto> libraryKitInfoReportDtoList = new ArrayList<LibraryKitInfoReportDto>();
		LibraryKitInfoReportDto libraryKitReportDto = new LibraryKitInfoReportDto();
		RdxExperiment rdxExperiment = rdxResults.getRdxExperiment();
		RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
		RdxKitinfo rdxKitinfo = rdxAssay.getRdxKitinfoByLibrarykitId();
		if (rdxKitinfo != null) {
			showLibraryKitInfoSection = false;

			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
				if (null != rdxLibraryprep) {
					Set<RdxLibrary> rdxLibrarySet = rdxLibraryprep.getRdxLibraries();
					RdxLibraryBatch rdxLibraryBatch = rdxLibraryprep.getRdxLibraryBatch();
					StringBuilder libraryNameBuilder = new StringBuilder();
					for (RdxLibrary rdxLibrary : rdxLibrarySet) {
						libraryNameBuilder.append(rdxLibrary.getLibraryName()).append(", ");
					}
					// Libraries L1 and L2 give "L1, L2, ", trimmed to "L1, L2 ". A prep with no
					// libraries leaves the library name unset.
					if (libraryNameBuilder.length() > 2) {
						libraryKitReportDto.setLibraryName(
								libraryNameBuilder.deleteCharAt(libraryNameBuilder.length() - 2).toString());
					}
					libraryKitReportDto.setKitname(rdxKitinfo.getName());
					// A prep with no library batch leaves the kit barcode empty.
					libraryBarcodeString = rdxLibraryBatch != null ? rdxLibraryBatch.getLibraryKitBarcode() : null;
					libraryKitReportDto.setKitbarcode(libraryBarcodeString);
					if (libraryBarcodeString != null
							&& barcodeValidationUtil.IsValidePattern(libraryBarcodeString, rdxKitinfo)) {
						Map<String, String> infoMap = barcodeValidationUtil.extractBarcodeInfoformKitInfo(libraryBarcodeString, rdxKitinfo);
						if (infoMap.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
							libraryKitReportDto.setPartnumber(infoMap.get(DxConstants.BarcodeInfo.PartNumber.getValue()));
						}
						if (infoMap.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
							libraryKitReportDto.setLotnumber(infoMap.get(DxConstants.BarcodeInfo.LotNumber.getValue()));
						}
						if (infoMap.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
							try {
								libraryKitReportDto
										.setExpirationDate(
												DateFormater
														.formatDate_yyyy_MM_dd(DateFormater
																.parseDate_yyMMdd(infoMap
																		.get(DxConstants.BarcodeInfo.ExpirationDate.getValue()))));
							} catch (Exception e) {
								LOGGER.error("Error getting expiration date", e);
							}
						}
					}
				}
			}
		}
		if (ionReport != null) {
			ionReport.getSequencingSectionHideShow().get(0).setHideLibraryKit(showLibraryKitInfoSection);
			ionReport.setLibraryPreparation(libraryKitInfoReportDtoList);
		}
		libraryKitInfoReportDtoList.add(libraryKitReportDto);
		return libraryKitInfoReportDtoList;
	}

	/**
	 * get details of Template Kit
	 * 
	 * @param rdxResults
	 *            RdxResults
	 * @param ionReport
	 *            rdxResults
	 * @return List<TemplateKitInfoRerportDto> list of Template Kit
	 *         information
	 * @throws GRDatabaseException
	 *             Error
	 * @throws GREntityNotFoundException
	 *             Error
	 */
	private List<TemplateKitInfoRerportDto> getTemplateKitInfoReportDtoList(RdxResults rdxResults, IonReport ionReport)
			throws GRDatabaseException, GREntityNotFoundException {
		// OneTouch details are converted even without a template kit. A kit only adds its name and
		// unhides the section.
		RdxExperiment rdxExperiment = rdxResults.getRdxExperiment();
		RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
		RdxKitinfo rdxKitinfo = rdxAssay.getRdxKitinfoByTemplatekitId();
		boolean showTemplateKitInfoSection = true;
		if (rdxKitinfo != null) {
			showTemplateKitInfoSection = false;
		}
		List<TemplateKitInfoRerportDto> templateKitInfoRerportDtoList = new ArrayList<TemplateKitInfoRerportDto>();
		OneTouchDto oneTouchDto = planRunService.getOneTouchDetails(rdxExperiment.getId());
		TemplateKitInfoRerportDto templateKitInfoRerportDto = ObjectConversionUtil
				.convertOneTouchForReport(oneTouchDto);
		if (rdxKitinfo != null) {
			templateKitInfoRerportDto.setKitname(rdxKitinfo.getName());
		}
		templateKitInfoRerportDtoList.add(templateKitInfoRerportDto);
		if (ionReport != null) {
			ionReport.getSequencingSectionHideShow().get(0).setHideTemplateKit(showTemplateKitInfoSection);
			ionReport.setTemplatePreparation(templateKitInfoRerportDtoList);
		}
		return templateKitInfoRerportDtoList;
	}

	/**
	 * Populate Variant Detection Germalinbe Details
	 * 
	 * @param assayDto
	 *            assayDto
	 * @return List of Variant Dtection Details
	 */
	private List<VarinatDetectionDtoReport> populateVariantDetectionGermaline(AssayDto assayDto) {
		// Copies the variant detection thresholds into one report row. The hotspot name is read
		// from the panel's hotspot bed file, which must be non-null whenever a panel exists.
		List<VarinatDetectionDtoReport> varinatDetectionDtoReportList = new ArrayList<VarinatDetectionDtoReport>();
		VarinatDetectionDtoReport varinatDetectionDtoReport = new VarinatDetectionDtoReport();
		VariantDetectionDto variantDetectionDto = assayDto.getVariantDetection();
		if (null != assayDto.getPanelDto()) {
			varinatDetectionDtoReport.setHotspots(assayDto.getPanelDto().getHotspotBedFile().getName());
		}
		varinatDetectionDtoReport.setCoverageEachStrand(variantDetectionDto.getCoverageEachStrand());
		varinatDetectionDtoReport.setMinAlleleFrequency(variantDetectionDto.getMinAlleleFrequency());
		varinatDetectionDtoReport.setMinCoverage(variantDetectionDto.getMinCoverage());
		varinatDetectionDtoReport.setMinVariantScore(variantDetectionDto.getMinVariantScore());
		varinatDetectionDtoReport.setStrandbias(variantDetectionDto.getStrandbias());
		varinatDetectionDtoReportList.add(varinatDetectionDtoReport);
		return varinatDetectionDtoReportList;
	}

	/**
	 * Populate Assay Details
	 * 
	 * @param templateViewDto
	 *            TemplateViewDto
	 * @return list of aggregated AssayDetailsData section
	 */
	private List<AssayDetailSection> getAssayDetailsData(InstallTemplateViewDto templateViewDto) {
		// Builds the install-template assay row. Controls are joined as "A, B " with the last
		// comma removed, and flow is set only when present.
		AssayDetailSection assayDetailSection = new AssayDetailSection();
		List<AssayDetailSection> assayDetailSectionList = new ArrayList<AssayDetailSection>();
		StringBuilder controlNames = new StringBuilder();
		List<String> controlList = templateViewDto.getControl();
		assayDetailSection.setChip(templateViewDto.getChip());
		for (String control : controlList) {
			controlNames.append(control).append(", ");
		}
		if (controlNames.length() > 2) {
			controlNames.deleteCharAt(controlNames.length() - 2);
		}
		assayDetailSection.setControl(controlNames.toString());
		if (templateViewDto.getFlow() != null) {
			assayDetailSection.setFlow(templateViewDto.getFlow().toString());
		}
		assayDetailSection.setSequenceingKit(templateViewDto.getSequencingKit());
		assayDetailSection.setTemplatingKit(templateViewDto.getTemplatingKit());
		assayDetailSectionList.add(assayDetailSection);
		return assayDetailSectionList;
	}

	/**
	 * Populate Assay Details
	 * 
	 * @param assayDto
	 *            AssayDto
	 * @return list of aggregated AssayDetailsData section
	 */
	private List<AssayDetailSection> getAssayDetailsData(AssayDto assayDto) {
		// Maps assay fields and picks thresholds out of the run template QC groups by exact group
		// and QC name. "Key Signal" under "Run QC" sets keySignal, while under "Internal Control
		// QC" it sets the control's key signal. getFlows and getRdxRuntemplateqcs must be
		// non-null.
		List<AssayDetailSection> assayDetailsList = new ArrayList<AssayDetailSection>();
		AssayDetailSection assayDeatilsSection = new AssayDetailSection();
		if (null != assayDto) {
			assayDeatilsSection.setAssayName(assayDto.getAssayName());
			assayDeatilsSection.setApplicationName(assayDto.getApplicationType());
			assayDeatilsSection.setChip(assayDto.getChipType());
			assayDeatilsSection.setFlow(assayDto.getFlows().toString());
			if (null != assayDto.getPanelDto()) {
				assayDeatilsSection.setPanel(assayDto.getPanelDto().getPanelBedFile().getName());
			}
			if (null != assayDto.getPanelDto() && assayDto.getPanelDto().getFusionBedFile() != null) {
				assayDeatilsSection.setRnaPanel((assayDto.getPanelDto().getFusionBedFile().getName()));
			}
			if (null != assayDto.getLibrary()) {
				assayDeatilsSection.setReferenceLibrary(assayDto.getLibrary().getName());
			}
			if (null != assayDto.getRdxKitinfoBySequencingkitId()) {
				assayDeatilsSection.setSequenceingKit(assayDto.getRdxKitinfoBySequencingkitId().getName());
			}
			if (null != assayDto.getRdxInternalcontrol()) {
				assayDeatilsSection.setControl(assayDto.getRdxInternalcontrol().getName());
			}
			if (null != assayDto.getRdxTemplateTypes()) {
				assayDeatilsSection.setTemplatingKit(assayDto.getRdxTemplateTypes().getDisplayValue());
			}
			for (Map.Entry<String, List<RuntemplateqcDto>> entry : assayDto.getRdxRuntemplateqcs().entrySet()) {
				String keyData = entry.getKey();
				if ("Run QC".equals(keyData)) {
					List<RuntemplateqcDto> runData = entry.getValue();
					for (RuntemplateqcDto runtemplateqcDto : runData) {
						String qcName = runtemplateqcDto.getQcName();
						if ("Key Signal".equals(qcName)) {
							assayDeatilsSection.setKeySignal("" + runtemplateqcDto.getThreshold());
						} else if ("Percent Loading".equals(qcName)) {
							assayDeatilsSection.setPercentLoading("" + runtemplateqcDto.getThreshold());
						}
					}
				} else if ("Sample QC".equals(keyData)) {
					List<RuntemplateqcDto> runData = entry.getValue();
					for (RuntemplateqcDto runtemplateqcDto : runData) {
						String qcName = runtemplateqcDto.getQcName();
						if ("Percent Reads".equals(qcName)) {
							assayDeatilsSection.setPercentReads("" + runtemplateqcDto.getThreshold());
						} else if ("Mean Read Length (bp)".equals(qcName)) {
							assayDeatilsSection.setMeanReadLength("" + runtemplateqcDto.getThreshold());
						} else if ("Mean AQ20 Read Length (bp)".equals(qcName)) {
							assayDeatilsSection.setMeanAQ20Read("" + runtemplateqcDto.getThreshold());
						}
					}
				} else if ("Internal Control QC".equals(keyData)) {
					List<RuntemplateqcDto> runData = entry.getValue();
					for (RuntemplateqcDto runtemplateqcDto : runData) {
						String qcName = runtemplateqcDto.getQcName();
						if ("Base Call Accuracy".equals(qcName)) {
							assayDeatilsSection.setIonDxCfBaseCallAcc("" + runtemplateqcDto.getThreshold());
						} else if ("Key Signal".equals(qcName)) {
							assayDeatilsSection.setIonDxCfKeySignal("" + runtemplateqcDto.getThreshold());
						} else if ("Mean AQ20 Read Length (bp)".equals(qcName)) {
							assayDeatilsSection.setIonDxCfMeanAQ20("" + runtemplateqcDto.getThreshold());
						} else if ("Percent Reads".equals(qcName)) {
							assayDeatilsSection.setIonDxCfPercentReads("" + runtemplateqcDto.getThreshold());
						}
					}
				}
			}
		}
		assayDetailsList.add(assayDeatilsSection);
		return assayDetailsList;
	}

	/**
	 * Save Report for demographic while signoff
	 * 
	 * @param signOffDto
	 *            SignOffDto
	 * @throws Exception
	 *             Error
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void saveReport(SignOffDto signOffDto) throws Exception {
		// Sign-off entry point. It uses the same workflow split as saveReportForDraftMode but
		// without the template-type and application filter, and it passes the sign-off so its
		// details print.
		IonReport ionReport = new IonReport();
		RdxResults rdxResults = rdxResultDAO.getResultById(signOffDto.getResultId());
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
		String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();
		String versionName = grWorkflow.getAppVersion().getVersionName();
		if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)
				&& DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
			generateGermlineReport(rdxResults.getId(), null, ionReport, signOffDto);
		} else {
			generateFusionReport(rdxResults.getId(), ionReport, signOffDto);
		}
	}

	/**
	 * An empty target summary returns an empty list, unlike the variant summary, which returns a
	 * blank row. Keys are compared by calling equals on them, so each must be non-null.
	 */
	private List<TargetSummaryInfo> populateTargetSummaryInfo(RdxResults rdxResults) {
		List<SummaryDetailDto> targetList = dataService
				.getSummaryTarget(rdxResults.getId());
		TargetSummaryInfo targetSummaryInfo = new TargetSummaryInfo();
		List<TargetSummaryInfo> targetSummaryInfoList = new ArrayList<TargetSummaryInfo>();

		if (!targetList.isEmpty()) {
			for (SummaryDetailDto summaryDetailDto : targetList) {
				String key = summaryDetailDto.getKey();
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.NUMBER_OF_TARGETS.getValue())) {
					targetSummaryInfo.setNumberOfTargets(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.ON_TARGET_READS.getValue())) {
					targetSummaryInfo.setOnTargetReads(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.PERCENT_ON_TARGET_READS.getValue())) {
					targetSummaryInfo.setPercentOnTargetReads(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.PERCENT_FULL_LENGTH_ON_TARGET_READS.getValue())) {
					targetSummaryInfo.setPercentFullLength(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.AVERAGE_COVERAGE.getValue())) {
					targetSummaryInfo.setAverageCoverage(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.TARGET_COVERAGE_AT_20X.getValue())) {
					targetSummaryInfo.setTargetCoverage(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.NO_STRAND_BIAS.getValue())) {
					targetSummaryInfo.setNoStrandBias(summaryDetailDto.getValue().toString());
				}
				if (key.equals(DxConstants.TARGET_SUMMARY_CONTENTS.COVERAGE_UNIFORMITY.getValue())) {
					targetSummaryInfo.setCoverageUniformity(summaryDetailDto.getValue().toString());
				}
			}
			targetSummaryInfoList.add(targetSummaryInfo);
		}
		return targetSummaryInfoList;
	}

	/**
	 * Save Report for system Install Template report while signoff
	 * 
	 * @param signOffDto
	 *            SignOffDto
	 * @throws Exception
	 *             Error
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void saveInstallTemplateReport(SignOffDto signOffDto) throws Exception {
		// Software details are set before generation because generateInstallTemplateReport does
		// not set them.
		IonReport ionReport = new IonReport();
		ionReport.setSoftwareDetails(getSoftwareInformation());
		generateInstallTemplateReport(signOffDto, ionReport);
	}

	/**
	 * Generate Report Install Template
	 * 
	 * @param signOffDto
	 *            signoff DTO
	 * @param ionReport
	 *            ReportBean
	 */
	private void generateInstallTemplateReport(SignOffDto signOffDto, IonReport ionReport) {
		// Assembles the install-template report. It uses the fixed "Install Template" header
		// template, internal control QC, both install control metric lists, rig-derived kit rows,
		// instrument info, analysis info, assay details from the install view and the sign-off. It
		// then writes InstallTemplateReport.pdf into the first prep's folder. Only the two
		// data-access exceptions are caught here; others reach the caller.
		try {
			RdxResults rdxResults = rdxResultDAO.getResultById(signOffDto.getResultId());
			AnalysisDto analysisDto = installTemplateService.getAnalysisInfo(signOffDto.getResultId());
			RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResults.getRdxExperimentLibrarypreps()
					.iterator().next();
			Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
			Date completedDate = analysis.getCompletedOn();
			RdxReportTemplate rdxReporttemplate = rdxReportTemplateDAO
					.getRdxReportTemplateByName("Install Template");
			InstallTemplateViewDto templateViewDto = ObjectConversionUtil.convertToInstallTemplateViewDto(rdxAssay);
			RdxTemplateTypes rdxTemplateTypes = rdxAssay.getRdxTemplateTypes();
			// Only the INSTALL_WS template type sets systemRun to true.
			if (rdxTemplateTypes.getValue().equals(DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue())) {
				ionReport.setSystemRun(true);
			}
			populateHeader(ionReport, rdxReporttemplate, completedDate);
			populateQCReportInternalControlQC(rdxResults.getId(),
					DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), ionReport);
			ionReport.setSequencingSection(getSequencingKitInfoForInstallTemplate(rdxResults));
			ionReport.setRunTemplateQcIonDxCB1(populateIonDxCB1Details(signOffDto.getResultId()));
			ionReport.setRunTemplateQcIonDxCF1(populateIonDxCF1Details(signOffDto.getResultId()));
			List<TemplateKitInfoRerportDto> templateKitList = getTemplateKitInfoForInstallTemplate(rdxResults);
			ionReport.setTemplatePreparation(templateKitList);
			// Must follow the sequencing and template setters, because getInstrumentInfo reads
			// those lists back from ionReport.
			ionReport.setInstrumentSummary(getInstrumentInfo(ionReport));
			ionReport.setAnalysisSectionList(getAnalysisDetailsForInstallTemplate(analysisDto));
			ionReport.setAssayDetailSection(getAssayDetailsData(templateViewDto));
			ionReport.setSignOfDetail(populateSignOffDetails(signOffDto));
			String uploadedFileFolderPath = dxAnalysisWorkflowServiceHelper
					.getLIMSFolderPath(rdxExperimentLibraryprep);
			// Generation is skipped without error when the folder path is blank.
			if (createDir(uploadedFileFolderPath)) {
				String reportPath = uploadedFileFolderPath + File.separator
						+ "InstallTemplateReport.pdf";
				birtReportManager.generateReport("InstallTemplate_Report.rptdesign", reportPath,
						ionReport);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while generating the installTemplate report\t", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Error while generating the installTemplate report\t", e);
		}
	}

	/**
	 * Copies the analysis date and operator from the install-template analysis info into the one
	 * analysis row.
	 */
	private List<AnalysisDataSection> getAnalysisDetailsForInstallTemplate(AnalysisDto analysisDto) {
		List<AnalysisDataSection> analylsisDataSectionList = new ArrayList<AnalysisDataSection>();
		AnalysisDataSection analysisDataSection = new AnalysisDataSection();
		analysisDataSection.setCreatedOn(analysisDto.getDate());
		analysisDataSection.setOperator(analysisDto.getOperator());
		analylsisDataSectionList.add(analysisDataSection);
		return analylsisDataSectionList;
	}

	/**
	 * The OT instrument comes from the first template row and the PGM instrument from the first
	 * sequencing row. A missing list leaves its fields empty.
	 */
	private List<InstrumentSummaryDto> getInstrumentInfo(IonReport ionReport) {
		List<InstrumentSummaryDto> instrumentSummaryList = new ArrayList<InstrumentSummaryDto>();
		List<SequenceKitInfoReportDto> seqList = ionReport.getSequencingSection();
		List<TemplateKitInfoRerportDto> temList = ionReport.getTemplatePreparation();
		InstrumentSummaryDto instrumentSummaryDto = new InstrumentSummaryDto();
		if (ValidationUtils.isNotNullorNotEmptyList(temList)) {
			instrumentSummaryDto.setoTInstrumentName(temList.get(0).getInstrumentName());
			instrumentSummaryDto.setoTInstrumentSerialNumber(temList.get(0).getSerialNumber());
		}
		if (ValidationUtils.isNotNullorNotEmptyList(seqList)) {
			instrumentSummaryDto.setPgmInstrumentName(seqList.get(0).getInstrumentName());
			instrumentSummaryDto.setPgmInstrumentSerialNumber(seqList.get(0).getSerialNumber());
		}
		instrumentSummaryList.add(instrumentSummaryDto);
		return instrumentSummaryList;
	}

	/**
	 * Create Directory
	 * 
	 * @param dirPath
	 *            directory Path
	 * @return boolean isDirCreated
	 */
	private boolean createDir(String dirPath) {
		// Returns false for a blank path. Otherwise true means the directory already existed or
		// mkdirs ran without throwing.
		boolean isCreated = false;
		if (StringUtils.isNotBlank(dirPath)) {
			File dir = new File(dirPath);
			if (!(dir.exists())) {
				try {
					dir.mkdirs();
					isCreated = true;
					LOGGER.info("Created directory : " + dirPath);
				} catch (Exception e) {
					LOGGER.error("Failed to create directory ", e);
				}
			} else {
				isCreated = true;
			}
		}
		return isCreated;
	}

	/**
	 * Populate Ion Dx CB1 Details
	 * 
	 * @param resultId
	 *            resultId
	 * @return List<QCMetricsDto> list of QC Metrices
	 */
	private List<QCMetricsDto> populateIonDxCB1Details(Integer resultId) {
		// Converts the system install control metrics into QC metric rows. Values go through
		// Double.parseDouble, so a non-numeric value throws NumberFormatException, and a null
		// value leaves the value unset.
		List<QCMetricsDto> qCMetricsDtoList = new ArrayList<QCMetricsDto>();
		RuntemplateqcReportDto runtemplateqcReportDto = installTemplateService.getControlList(resultId,
				DxConstants.CONTROLS.ION_DX_SYSTEM_INSTALL_CONTROL.getValue());
		if (null != runtemplateqcReportDto) {
			List<InternalControlReportDto> internalControlList = runtemplateqcReportDto.getInternalControlList();
			if (null != internalControlList && !internalControlList.isEmpty()) {
				for (InternalControlReportDto internalControlReportDto : internalControlList) {
					QCMetricsDto qcMetricsDto = new QCMetricsDto();
					qcMetricsDto.setMetricName(internalControlReportDto.getMetricName());
					if (internalControlReportDto.getValue() != null) {
						qcMetricsDto.setValue(Double.parseDouble(internalControlReportDto.getValue()));
					}
					qcMetricsDto.setReferenceRange(internalControlReportDto.getReferenceRange());
					qcMetricsDto.setqCStatus(internalControlReportDto.getqCStatus());
					qCMetricsDtoList.add(qcMetricsDto);
				}
			}
		}
		return qCMetricsDtoList;
	}

	/**
	 * Populate Ion Dx CF1 Details
	 * 
	 * @param resultId
	 *            resultId
	 * @return List<QCMetricsDto> list of QC Metrices
	 */
	private List<QCMetricsDto> populateIonDxCF1Details(Integer resultId) {
		// Same conversion for the PGM install control.
		List<QCMetricsDto> qCMetricsDtoList = new ArrayList<QCMetricsDto>();
		RuntemplateqcReportDto runtemplateqcReportDto = installTemplateService.getControlList(resultId,
				DxConstants.CONTROLS.ION_DX_PGM_INSTALL_CONTROL.getValue());
		if (null != runtemplateqcReportDto) {
			List<InternalControlReportDto> internalControlList = runtemplateqcReportDto.getInternalControlList();
			if (null != internalControlList && !internalControlList.isEmpty()) {
				for (InternalControlReportDto internalControlReportDto : internalControlList) {
					QCMetricsDto qcMetricsDto = new QCMetricsDto();
					qcMetricsDto.setMetricName(internalControlReportDto.getMetricName());
					if (internalControlReportDto.getValue() != null) {
						qcMetricsDto.setValue(Double.parseDouble(internalControlReportDto.getValue()));
					}
					qcMetricsDto.setReferenceRange(internalControlReportDto.getReferenceRange());
					qcMetricsDto.setqCStatus(internalControlReportDto.getqCStatus());
					qCMetricsDtoList.add(qcMetricsDto);
				}
			}
		}
		return qCMetricsDtoList;
	}

	/**
	 * Populate assay QC details for install template
	 * 
	 * @param rdxAssay
	 * @return List<ControlQCDto> Control list
	 */
	public List<ControlQCDto> populateAssayQCDetailsForInstallTemplate(RdxAssay rdxAssay) {
		// One row per control QC: the sequence name becomes the QC name, the QC name plus ":"
		// becomes the key, and the threshold as text becomes the value.
		List<ControlQCDto> controlQCDtoList = new ArrayList<ControlQCDto>();
		InstallTemplateViewDto templateViewDto = ObjectConversionUtil.convertToInstallTemplateViewDto(rdxAssay);
		List<InstallTemplateControlQc> controlQcs = templateViewDto.getControlQcs();
		for (InstallTemplateControlQc installTemplateControlQc : controlQcs) {
			ControlQCDto controlQCDto = new ControlQCDto();
			controlQCDto.setQcName(installTemplateControlQc.getSeqName());
			controlQCDto.setKey(installTemplateControlQc.getQcName() + ":");
			controlQCDto.setValue(String.valueOf(installTemplateControlQc.getThreshold()));
			controlQCDtoList.add(controlQCDto);
		}
		return controlQCDtoList;
	}

	/**
	 * Populate Assay Details
	 * 
	 * @param rdxResults
	 *            RdoResults
	 * @return InstallTemplateViewDto
	 */
	public InstallTemplateViewDto populateAssayDetails(RdxResults rdxResults) {
		// Converts the first prep's assay into the install-template view. The DTO created first is
		// replaced by the converted one.
		InstallTemplateViewDto installTemplateViewDto = new InstallTemplateViewDto();
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		installTemplateViewDto = ObjectConversionUtil.convertToInstallTemplateViewDto(rdxAssay);
		return installTemplateViewDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void saveReportForDraftMode(Integer resultId, String reportMode, Date completedDate) throws Exception {
		// Draft entry point. It skips install PGM and WS templates and metagenomics or generic DNA
		// applications (case-insensitive), so those results get no draft PDF. Otherwise DNA with
		// IR36 builds the germline report and everything else the combined report, both without
		// sign-off. completedDate becomes the fallback header date.
		RdxResults rdxResults = rdxResultDAO.getResultById(resultId);
		RdxAssay rdxAssay = rdxResults.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
		GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
		String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();
		if (!rdxAssay.getRdxTemplateTypes().getValue().equals(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue())
				&& !rdxAssay.getRdxTemplateTypes().getValue().equals(DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue())
				&& !applicationType.equalsIgnoreCase(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue()) && !applicationType
						.equalsIgnoreCase(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue())) {
			IonReport ionReport = new IonReport();
			ionReport.setAnalysisDate(completedDate);
			String versionName = grWorkflow.getAppVersion().getVersionName();
			if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType)
					&& DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
				generateGermlineReport(resultId, reportMode, ionReport, null);
			} else {
				generateFusionReport(rdxResults.getId(), ionReport, null);
			}
		}
	}

	/**
	 * Column headers are the inner map's keys in iteration order. A null map gives a null list.
	 */
	private List<String> getCustomColumnNames(Map<String, String> customFieldsColumn) {
		List<String> columnList = null;
		if (customFieldsColumn != null) {
			columnList = new ArrayList<String>();
			for (Map.Entry<String, String> entry : customFieldsColumn.entrySet()) {
				String value = entry.getKey();
				columnList.add(value);
			}
		}
		return columnList;
	}

	/**
	 * Reads the "site_name" and "ts_dx_suite_version" global configs as software name and version.
	 * A lookup failure is only logged.
	 */
	private List<SoftwareDetailsDto> getSoftwareInformation() {
		List<SoftwareDetailsDto> softwareDetailList = new ArrayList<SoftwareDetailsDto>();
		SoftwareDetailsDto softwareDetailsDto = new SoftwareDetailsDto();
		RdxGlobalconfig suiteVersionConfig = null;
		RdxGlobalconfig suiteNameConfig = null;

		try {
			suiteVersionConfig = globalConfigDAO.getGlobalconfigByName("ts_dx_suite_version");
			suiteNameConfig = globalConfigDAO.getGlobalconfigByName("site_name");

		} catch (Exception e) {
			LOGGER.error("Error fetching suite version: ", e);
		}
		softwareDetailsDto.setSoftwareName(suiteNameConfig.getValue());
		softwareDetailsDto.setSoftwareVersion(suiteVersionConfig.getValue());
		softwareDetailList.add(softwareDetailsDto);
		return softwareDetailList;
	}

	/**
	 * Populate assay details
	 * 
	 * @param rdxAssay
	 */
	private List<AssayDetailSection> getAssayDetails(RdxAssay rdxAssay) {
		// Builds the assay row for the combined report: application, displayed and unique names,
		// label text, panel and reference library. File names come from the reference-assembly
		// table; a region file "R" with a fusion bed "F" gives panel "R, F", and the region alone
		// gives "R, ". A failed reference genome lookup is only logged, and the reference library
		// then lists just the fusion reference name.
		List<AssayDetailSection> assayDetailsList = new ArrayList<AssayDetailSection>();
		ReferenceFile referenceFile = null;
		StringBuilder panelName = new StringBuilder();
		StringBuilder referenceName = new StringBuilder();
		try {
			referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(rdxAssay.getLibrary());
		} catch (Exception e) {
			LOGGER.error("Error",e);
		}
		AssayDetailSection assayDeatilsSection = new AssayDetailSection();
		assayDeatilsSection.setApplicationName(rdxAssay.getIr40Workflow().getApplicationType());
		assayDeatilsSection.setAssayName(rdxAssay.getAssayDisplayedName());
		assayDeatilsSection.setAssayUniqueName(rdxAssay.getAssayName());
		if (rdxAssay.getRdxLabel() != null) {
			assayDeatilsSection.setDescription(rdxAssay.getRdxLabel().getLabel());
		}
		if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
			RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO
					.getById(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId());
			if (rdxReferenceFileReferenceAssembly != null) {
				panelName.append(rdxReferenceFileReferenceAssembly.getReferenceFileName()).append(", ");
			}
		}
		if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
			RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO
					.getById(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId());
			if (rdxReferenceFileReferenceAssembly != null) {
				panelName.append(rdxReferenceFileReferenceAssembly.getReferenceFileName());
			}
		}
		assayDeatilsSection.setPanel(panelName.toString());
		if (referenceFile != null) {
			referenceName.append(referenceFile.getName()).append(", ");
		}
		if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
			RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO
					.getById(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId());
			if (rdxReferenceFileReferenceAssembly != null) {
				referenceName.append(rdxReferenceFileReferenceAssembly.getReferenceFileName());
			}
		}
		assayDeatilsSection.setReferenceLibrary(referenceName.toString());

		assayDetailsList.add(assayDeatilsSection);
		return assayDetailsList;
	}

	/**
	 * @param panelDto
	 * @param rdxAssay
	 * @throws RDXException
	 */
	private void setReferenceFileExternalNames(PanelDto panelDto, RdxAssay rdxAssay) throws RDXException {
		// Collects the assay's reference file ids, resolves them in one query, and lets
		// ObjectConversionUtil write the external names into the panel DTO. A null id set leaves
		// the panel unchanged.
		Set<String> referenceFileIds = ObjectConversionUtil.getReferenceFileIdsOfAssay(rdxAssay);
		if (referenceFileIds != null) {
			Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(
					referenceFileIds);
			ObjectConversionUtil.populateReferenceFileExternalNames(panelDto, rdxAssay, refIdRefAssemblyMap);
		}
	}

	private Map<String, RdxReferenceFileReferenceAssembly> createRefernceIdRefernceAssemblyMap(
			Set<String> referenceFileIdSet) {
		// Quotes each id and joins them with commas for a single DAO query: ids a and b become
		// 'a','b', in HashSet order. Results are keyed by reference file id. Empty input returns
		// an empty map without querying, and a database error becomes RDXException with the
		// generic code.
		Map<String, RdxReferenceFileReferenceAssembly> refFileIdRefAssemblyMap = new HashMap<String, RdxReferenceFileReferenceAssembly>();
		try {
			Set<String> refFileIdStrSet = new HashSet<String>();
			if (referenceFileIdSet != null && !referenceFileIdSet.isEmpty()) {
				for (String referenceFileId : referenceFileIdSet) {
					refFileIdStrSet.add("'" + referenceFileId + "'");
				}
				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
						.getRdxReferenceFileReferenceAssemblyByReferenceFile(
								StringUtils.join(refFileIdStrSet, ","));
				for (RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					refFileIdRefAssemblyMap.put(referenceFileReferenceAssembly.getReferenceFile().getReferenceFileId(),
							referenceFileReferenceAssembly);
				}
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error While searching assay ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		return refFileIdRefAssemblyMap;
	}

}
