/*
 * Starts sequencing-run analyses, re-runs them under a reanalysis assay, and writes analysis
 * status back onto results. startDatAnalysis loads the experiment and rejects a second start. It
 * resolves the rig and location, then has buildResult reuse or create result rows with their rig
 * links. makeParam then turns the experiment and the input map into an ExperimentJson. QC rows are
 * created next, copying earlier values on reanalysis, and LIMS folders and internal-control data
 * are prepared before startAnalysis hands everything to the analysis helper. reanalysis fills the
 * input map from the result and global config and re-enters startDatAnalysis; updateResults runs
 * in its own transaction.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.AnalysisWorkflowService;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisResultDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisServiceHelper;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.util.InternalControlUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LocationDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReportStorageDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultQcDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigResultDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.dx.ngs.entities.RdxReportstorage;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Spring service registered as "analysisWorkflowService"; every collaborator is field-injected,
 * and the only instance state besides them is startLock, which is shared by all calls on this
 * bean.
 */
@SuppressWarnings("unchecked")
@Service("analysisWorkflowService")
public class AnalysisWorkflowServiceImpl implements AnalysisWorkflowService {

    private static final Logger LOGGER = Logger.getLogger(AnalysisWorkflowServiceImpl.class.getName());

    @Autowired
    private ExperimentDAO experimentDAO;

    @Autowired
    private RigDAO rigDAO;

    @Autowired
    private LocationDAO locationDAO;

    @Autowired
    private ReportStorageDAO reportStorageDAO;

    @Autowired
    private ResultsDAO resultsDAO;

    @Autowired
    private RigResultDAO rigResultDAO;

    @Autowired
    private BarcodeDAO barcodeDAO;

    /**
     * Receives the finished libraries, AnalysisData and ExperimentJson and starts the per-sample
     * analysis.
     */
    @Autowired
    private DxAnalysisServiceHelper dxAnalysisServiceHelper;

    @Autowired
    QctypeDAO qctypeDAO;

    @Autowired
    ResultQcDAO resultQcDAO;

    /**
     * Supplies name/value pairs that reanalysis copies into the input map before starting.
     */
    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Autowired
    private AssayDAO assayDAO;

    /**
     * Resolves the LIMS folder path for each experiment library prep in createLimsFolder.
     */
    @Autowired
    private DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;

    /**
     * Gives makeParam the latest note text of an experiment whose notes flag is set.
     */
    @Autowired
    private NotesService notesService;

    /**
     * Looks up reference genomes by the assay's library name, both for the short reference name in
     * makeParam and for the full path in setReferenceFiles.
     */
    @Autowired
    RdxReferenceFileDAO rdxReferenceFileDAO;

    /**
     * Maps an internal-control name to a library type, so that RNA controls get the fusion
     * reference in the barcode info.
     */
    @Autowired
    private InternalControlUtil internalControlUtil;

    // Held from the start of startDatAnalysis until its transaction completes, so a second start
    // of the same run sees the first one's committed analysis.
    private final ReentrantLock startLock = new ReentrantLock();

    /**
     * Input keys read here and below include report_name, expId, isReanalysis,
     * re_analysis_assay_id, assay_id, ts_dx_version, operator and several argument strings. A
     * missing experiment gives an RDXException with status 404. An analysis already started, or an
     * unregistered rig, gives status 501. Checked failures after setup are wrapped in
     * RuntimeException so the transaction rolls back.
     */
    @SuppressWarnings("unused")
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void startDatAnalysis(Map<String, String> inputparamsMap) {
        // The unlock is registered before anything can throw, so afterCompletion releases the lock
        // whether the transaction commits or rolls back, including when report-name validation
        // fails.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCompletion(int status) {
                startLock.unlock();
            }
        });
        // A concurrent start on another thread blocks here until the earlier call's transaction
        // has completed, so its duplicate check below sees the analysis the earlier call recorded.
        startLock.lock();

        // The caller's report_name is validated in both modes, although only reanalysis keeps it
        // as the report name; first starts replace it with the generated Auto_ name.
        String reportName = inputparamsMap.get("report_name");
        validateReportName(reportName);
        String expId = inputparamsMap.get("expId");
        LOGGER.info("Inside startDatAnalysis for expId=" + expId);

        LOGGER.info("*****************************Printing input data for start analysis*************************");
        LOGGER.info(inputparamsMap);
        LOGGER.info("********************************************************************************************");
        // Integer.parseInt runs outside the try block, so a missing or non-numeric expId surfaces
        // as NumberFormatException rather than the wrapped RuntimeException.
        RdxExperiment rdxExperiment = experimentDAO.loadExperiment(Integer.parseInt(expId));
        if (rdxExperiment == null) {
            RDXException rdxException = new RDXException(DxEConstant.AnalysisException.EXPERIMENT_ID_NOT_FOUND
                .getValue(), new Exception("Did not found experiment with expid=" + expId));
            rdxException.setHttpStatusCode(404);
            throw rdxException;
        }
        // The first library prep's analysis stands for the whole run, so the experiment must have
        // at least one library prep. A non-blank analysis id is treated as "already started"
        // unless the map carries a non-blank isReanalysis.
        Analysis analysis = rdxExperiment.getRdxExperimentLibrarypreps().iterator().next().getAnalysis();
        if (analysis != null && StringUtils.isNotBlank(analysis.getId()) && StringUtils.isBlank(inputparamsMap.get("isReanalysis"))) {
            LOGGER.error("****************Analysis is already started for expid=" + expId + " still crawler is making this call**************");
            LOGGER.error("Analysis id for this run is" + analysis.getId() + " analysis run path=" + analysis.getFilePath());
            RDXException rdxException = new RDXException(DxEConstant.AnalysisException.ANALYSIS_ALL_READY_STARTED
                .getValue(), new Exception("Analysis is already started for expid" + expId + " with analysisId=" + analysis.getId()));
            rdxException.setHttpStatusCode(501);
            throw rdxException;

        }

        // The rig is matched by the experiment's pgmName; no match stops the start with a 501
        // before any rows are written.
        RdxRig rdxRig = rigDAO.getByName(rdxExperiment.getPgmName());
        if (rdxRig == null) {
            LOGGER.error("This rig is not registered" + rdxExperiment.getPgmName() + " please register and then start a run");
            RDXException rdxException = new RDXException(DxEConstant.AnalysisException.ANALYSIS_ALL_READY_STARTED
                .getValue(), new Exception("This rig is not registered" + rdxExperiment.getPgmName()
                + " please register and then start a run for expId=" + expId));
            rdxException.setHttpStatusCode(501);
            throw rdxException;
        }
        RdxLocation rdxLocation = rdxRig.getRdxLocation();
        LOGGER.info("Loaded RDXRig for pgmName=" + rdxExperiment.getPgmName());
        // Location fallback when the rig has none: first the locations flagged as default, then
        // any location, taking the first of the list; with no locations at all the start fails
        // with code 72001.
        if (rdxLocation == null) {
            List<RdxLocation> rdxLocationList = locationDAO.getByDefaultLocation(true);
            if (rdxLocationList.isEmpty()) {
                rdxLocationList = locationDAO.getList();
            }
            if (rdxLocationList.isEmpty()) {
                LOGGER.info("RDX Location is empty");
                throw new RDXException("72001", new Exception());
            }
            rdxLocation = rdxLocationList.get(0);
        }
        // For experiment name "RunA" with id 17 the name is "Auto_RunA_17". Only a first start
        // keeps it, and its results count as candidate reports whose existing rows are reused.
        reportName = "Auto_" + rdxExperiment.getExpName() + "_" + rdxExperiment.getId();
        boolean isCandidateReport = true;
        boolean isReanalysis = false;
        // Any non-null isReanalysis value, even "false", switches to reanalysis mode and restores
        // the caller's report_name.
        if (inputparamsMap.get("isReanalysis") != null) {
            isCandidateReport = false;
            isReanalysis = true;
            reportName = inputparamsMap.get("report_name");
        }

        Integer reAnalysisAssayId = null;
        if (inputparamsMap.get("re_analysis_assay_id") != null) {
            reAnalysisAssayId = Integer.parseInt(inputparamsMap.get("re_analysis_assay_id"));
        }

        // The first default report storage is used, so at least one storage must be flagged as
        // default.
        List<RdxReportstorage> rdxReportstorageList = reportStorageDAO.getByDefault(true);
        RdxReportstorage rdxReportstorage = rdxReportstorageList.get(0);
        // Returns the results this run reports on: the experiment's own results on a first start,
        // or the newly created ones on reanalysis.
        Set<RdxResults> rdxResultSet = buildResult(rdxRig, inputparamsMap, rdxExperiment, reportName, isCandidateReport,
            reAnalysisAssayId, rdxLocation, inputparamsMap.get("ts_dx_version"));
        // The link always uses the Auto_ name, even on reanalysis; it becomes url_path in the
        // ExperimentJson, while buildResult's links use reportName.
        String link = rdxReportstorage.getWebServerPath() + File.separator + rdxLocation.getName() + File.separator + "Auto_"
            + rdxExperiment.getExpName() + "_" + rdxExperiment.getId();
        // Reanalysis has just saved new results and library-prep rows; flushing and refreshing
        // reloads the experiment's collections so the loops below and startAnalysis see those
        // rows.
        if (isReanalysis) {
            experimentDAO.getCurrentSession().flush();
            experimentDAO.getCurrentSession().refresh(rdxExperiment);
        }
        try {
            // Parameters come from the first result in the set; a null library key makes makeParam
            // derive it from the experiment.
            ExperimentJson mainJson = makeParam(reportName, rdxExperiment, inputparamsMap, rdxResultSet.iterator().next(), null, link);
            if (isReanalysis) {
                // For each new result, the old library prep of the parent assay that shares its
                // library prep id is found. Its old QC rows become the source of copied values,
                // while the new rows take their templates from the reanalysis assay.
                Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
                Integer parentAssayId = Integer.parseInt(inputparamsMap.get("assay_id"));
                RdxAssay reAnalysisAssay = assayDAO.getAssayByUniqueId(reAnalysisAssayId);
                Set<RdxRuntemplateqc> rdxRuntemplateqc = reAnalysisAssay.getRdxRuntemplateqcs();
                for (RdxExperimentLibraryprep rdxExperimentLibraryprepAll : rdxExperimentLibrarypreps) {
                    if (parentAssayId.equals(rdxExperimentLibraryprepAll.getRdxAssay().getId())) {
                        for (RdxResults rdxResults : rdxResultSet) {
                            RdxExperimentLibraryprep rdxExperimentLibraryprepNew = rdxResults.getRdxExperimentLibrarypreps()
                                .iterator().next();
                            if (rdxExperimentLibraryprepNew.getRdxLibraryprep().getId()
                                .equals(rdxExperimentLibraryprepAll.getRdxLibraryprep().getId())) {
                                Set<RdxResultsqc> rdxResultsqcs = rdxExperimentLibraryprepAll.getRdxResults().getRdxResultsqcs();
                                createResultsQCForReanalysis(rdxResults, rdxRuntemplateqc, rdxResultsqcs, rdxExperiment.getRdxAssay());
                            }
                        }
                    }
                }
            } else {
                // First start: each result gets QC rows from the experiment assay's run-template
                // and custom QCs.
                createResultsQC(rdxResultSet, rdxExperiment.getRdxAssay());
            }

            // The first library prep's assay decides the internal-control data, while LIMS folders
            // are created for every library prep.
            Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
            RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
            RdxAssay rdxAssay = experimentLibraryprep.getRdxAssay();
            createLimsFolder(rdxExperiment.getRdxExperimentLibrarypreps());
            // createTFData throws when no control sequence is found, which stops the start before
            // anything reaches the analysis helper.
            String tfData = createTFData(rdxAssay);
            startAnalysis(reportName, rdxExperiment, mainJson, reAnalysisAssayId, tfData);

        } catch (Exception e) {
            LOGGER.error("Error while start Analysis", e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException("Error while start Analysis", e);
        }

    }

    /**
     * Rejects an empty name, a name failing the allowed-character check, a whitespace-only name,
     * or a name already taken by an earlier result.
     */
    private void validateReportName(String reportName) {

        if ("".equals(reportName)) {
            LOGGER.error("Report name is Empty", null);
            throw new RDXException(DxEConstant.AnalysisWorkflowException.REPORT_NAME_EMPTY_EXCEPTION.getValue(), null);
        } else if (!ValidationUtils.isAlphaNumericWithAllowedSpecialChr(reportName) || reportName.trim().length() == 0) {
            throw new RDXException(DxEConstant.AnalysisWorkflowException.NOT_VALID_REPORT_NAME.getValue(), null);
        }
        // The DAO returns candidates that contain the name, so each one is narrowed to an exact
        // match below.
        List<RdxResults> resultList = resultsDAO.getResultListContainingReportName(reportName);
        if (!resultList.isEmpty()) {
            // Example: for report "Run1", a result "Run1_42" with id 42 loses "42" and becomes
            // "Run1_", which matches and is rejected. "Run1_extra_43" becomes "Run1_extra_" and
            // does not match.
            String report_name = reportName.concat("_");
            for (RdxResults result : resultList) {
                String name = result.getResultsName();
                // Result names are stored as "<reportName>_<resultId>"
                name = StringUtils.removeEnd(name, result.getId().toString());
                if (name.equals(report_name)) {
                    throw new RDXException(DxEConstant.AnalysisWorkflowException.REPORT_NAME_EXIST.getValue(), null);
                }
            }
        }

    }

    /**
     * In candidate mode it reuses the experiment's existing results. In reanalysis mode it creates
     * one result per original library prep of the given experiment and assay, and a new library
     * prep that ties the reanalysis assay to the same library prep and specimen. Every result then
     * gets names, links, Pending status and rig links, and DAO failures are logged rather than
     * thrown.
     */
    private Set<RdxResults> buildResult(RdxRig rdxRig, Map<String, String> inputparamsMap, RdxExperiment rdxExperiment, String name,
        boolean isCandidateReport, Integer reAnalysisAssayId, RdxLocation rdxLocation, String txDxVersion) {
        LOGGER.info("Inside buildResult for rdxExperiment=" + rdxExperiment.getExpName());
        // Link layout is "<webServerPath>/<locationName>/<name>", built from the first default
        // report storage.
        List<RdxReportstorage> rdxReportstorageList = reportStorageDAO.getByDefault(true);
        RdxReportstorage rdxReportstorage = null;
        if (!rdxReportstorageList.isEmpty()) {
            rdxReportstorage = rdxReportstorageList.get(0);
        }
        String link = rdxReportstorage.getWebServerPath() + File.separator + rdxLocation.getName() + File.separator + name;
        Set<RdxResults> rdxResultList = new HashSet<RdxResults>();
        if (isCandidateReport) {
            // The experiment's own collection is returned, so setKwargs and the rig-link changes
            // below act on its existing rows.
            rdxResultList = rdxExperiment.getRdxResultses();
        } else {
            // expId and assay_id must be numeric here; the lookup yields the parent assay's
            // library preps for this experiment.
            List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = experimentLibraryprepDAO
                .getExperimentSamplesByExperimentAndAssayId(Integer.parseInt(inputparamsMap.get("expId")),
                    Integer.parseInt(inputparamsMap.get("assay_id")));
            LOGGER.info("creating experiments samples for experiment=" + rdxExperiment.getExpName());
            RdxResults rdxResults = null;
            RdxRig oneTouchRig = null;
            try {
                RdxAssay rdxAssay = assayDAO.getById(RdxAssay.class, reAnalysisAssayId);
                for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibraryprepList) {
                    // Library preps that already belong to a reanalysis assay are skipped, so a
                    // new reanalysis derives its results only from the original preps.
                    if (!(rdxExperimentLibraryprep.getRdxAssay().isIsReanalysisAssay())) {
                        rdxResults = new RdxResults();
                        // The result has no id yet at this point. The final loop calls setKwargs
                        // again after the save, so the name can then carry the id the save
                        // assigned.
                        setKwargs(rdxResults, name, rdxExperiment, link, rdxReportstorage, txDxVersion);
                        resultsDAO.saveOrUpdate(rdxResults);
                        rdxResultList.add(rdxResults);
                        RdxExperimentLibraryprep rdxNewExperimentLibraryprep = new RdxExperimentLibraryprep();
                        Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet<RdxExperimentLibraryprep>();
                        rdxExperimentLibrarypreps.add(rdxExperimentLibraryprep);
                        // The new result points at the original library prep; startDatAnalysis
                        // matches on that prep's library prep id to find the old QC values.
                        rdxResults.setRdxExperimentLibrarypreps(rdxExperimentLibrarypreps);
                        rdxNewExperimentLibraryprep.setRdxResults(rdxResults);
                        rdxNewExperimentLibraryprep.setRdxAssay(rdxAssay);
                        rdxNewExperimentLibraryprep.setRdxExperiment(rdxExperiment);
                        rdxNewExperimentLibraryprep.setRdxLibraryprep(rdxExperimentLibraryprep.getRdxLibraryprep());
                        rdxNewExperimentLibraryprep.setRdxSpecimen(rdxExperimentLibraryprep.getRdxSpecimen());
                        experimentLibraryprepDAO.saveOrUpdate(rdxNewExperimentLibraryprep);
                        // The OT rig is taken from the first original result that has one: the
                        // first rig link whose rig type value equals "OT", ignoring case. Once
                        // found, the search is not repeated.
                        if (oneTouchRig == null) {
                            for (RdxRigresults rdxRigresults : rdxExperimentLibraryprep.getRdxResults().getRdxRigresultses()) {
                                String rigType = "";
                                if ((rdxRigresults.getRdxRig() != null) && (rdxRigresults.getRdxRig().getRdxRigTypes() != null)
                                    && (rdxRigresults.getRdxRig().getRdxRigTypes().getValue() != null)) {
                                    rigType = rdxRigresults.getRdxRig().getRdxRigTypes().getValue();
                                }
                                if ("OT".equalsIgnoreCase(rigType)) {
                                    oneTouchRig = rdxRigresults.getRdxRig();
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (GRDatabaseException e) {
                LOGGER.error("Error while generating experiments samples entry" + rdxExperiment.getExpName(), e);
            } catch (GREntityNotFoundException e) {
                LOGGER.error("Error while generating experiments samples entry" + rdxExperiment.getExpName(), e);
            }
            // Outside the two install template types, each new result gets two rig links: one to
            // the run's rig and one to the OT rig, which stays null when no OT rig was found.
            if (!(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equals(rdxExperiment.getRdxAssay().getRdxTemplateTypes()
                .getValue()))
                && !(DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue().equals(rdxExperiment.getRdxAssay().getRdxTemplateTypes()
                    .getValue()))) {
                for (RdxResults resultsN : rdxResultList) {
                    RdxRigresults rigresults = new RdxRigresults();
                    rigresults.setCreatedOn(new Date());
                    rigresults.setFieldEngineerName(inputparamsMap.get("operator"));
                    rigresults.setRdxResults(resultsN);
                    rigresults.setRdxRig(rdxRig);

                    RdxRigresults oneTouchrigresults = new RdxRigresults();
                    oneTouchrigresults.setCreatedOn(new Date());
                    oneTouchrigresults.setFieldEngineerName(inputparamsMap.get("operator"));
                    oneTouchrigresults.setRdxResults(resultsN);
                    oneTouchrigresults.setRdxRig(oneTouchRig);
                    try {

                        rigResultDAO.saveOrUpdate(rigresults);
                        rigResultDAO.saveOrUpdate(oneTouchrigresults);

                    } catch (GRDatabaseException e) {
                        LOGGER.error("Error while generating rig results entry install PGM" + rdxExperiment.getExpName(), e);
                    }
                }
            }
        }
        // The first existing rig link is used only as a flag: in candidate mode the operator name
        // is recorded on the new link only when the result already had a rig link.
        for (RdxResults rdxResults : rdxResultList) {
            Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();
            RdxRigresults rdxRigresults = null;
            if (!(rdxRigresultSet.isEmpty())) {
                rdxRigresults = rdxRigresultSet.iterator().next();
            }
            // All results are saved again after their names, links, counters and Pending status
            // are reset; in reanalysis mode this is the second save of each new row.
            setKwargs(rdxResults, name, rdxExperiment, link, rdxReportstorage, txDxVersion);
            try {
                resultsDAO.saveOrUpdate(rdxResults);
            } catch (GRDatabaseException e) {
                LOGGER.error("Error while generating results samples entry" + rdxExperiment.getExpName(), e);
            }
            // Rig links for reanalysis results were already added above, so this branch only
            // handles candidate results.
            if (isCandidateReport) {
                if (!(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equals(rdxExperiment.getRdxAssay().getRdxTemplateTypes()
                    .getValue()))
                    && !(DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue().equals(rdxExperiment.getRdxAssay().getRdxTemplateTypes()
                        .getValue()))) {
                    RdxRigresults rigresults = new RdxRigresults();
                    rigresults.setRdxResults(rdxResults);
                    rigresults.setRdxRig(rdxRig);
                    if (rdxRigresults != null) {
                        rigresults.setFieldEngineerName(inputparamsMap.get("operator"));
                    }
                    rigresults.setCreatedOn(new Date());
                    try {
                        rigResultDAO.saveOrUpdate(rigresults);
                    } catch (GRDatabaseException e) {
                        LOGGER.error("Error while generating rig results entry" + rdxExperiment.getExpName(), e);
                    }
                } else {
                    // Install templates add no new link; instead the run's rig is written into
                    // existing links that have no rig yet.
                    Set<RdxRigresults> rigResults = rdxResults.getRdxRigresultses();
                    try {
                        for (RdxRigresults rdxRigresultN : rigResults) {
                            if (rdxRigresultN.getRdxRig() == null) {
                                rdxRigresultN.setRdxRig(rdxRig);
                                rigResultDAO.saveOrUpdate(rdxRigresultN);
                            }
                        }
                    } catch (GRDatabaseException e) {
                        LOGGER.error("Error while updating rig results entry" + rdxExperiment.getExpName(), e);
                    }
                }
            }
        }
        return rdxResultList;
    }

    /**
     * Example with name "Auto_RunA_17", id 5, link L and experiment "RunA": results name
     * "Auto_RunA_17_5", SFF "L/RunA_Auto_RunA_17.sff", FASTQ
     * "L/basecaller_results/RunA_Auto_RunA_17.fastq", log "L/log.html". Separators follow
     * File.separator.
     */
    private void setKwargs(RdxResults rdxResults, String name, RdxExperiment rdxExperiment, String link,
        RdxReportstorage rdxReportstorage, String txDxVersion) {
        rdxResults.setRdxExperiment(rdxExperiment);
        rdxResults.setResultsName(name + "_" + rdxResults.getId());
        rdxResults.setSffLink(link + File.separator + rdxExperiment.getExpName() + "_" + name + ".sff");
        rdxResults.setFastqLink(link + File.separator + "basecaller_results" + File.separator + rdxExperiment.getExpName() + "_" + name
            + ".fastq");
        rdxResults.setReportLink(link);
        rdxResults.setStatus("Pending");
        rdxResults.setTfSffLink(link + File.separator + rdxExperiment.getExpName() + "_" + name);
        rdxResults.setTfFastq("_");
        rdxResults.setLog(link + File.separator + "log.html");
        rdxResults.setProcessedCycles(0);
        rdxResults.setProcessedflows(0);
        rdxResults.setFramesProcessed(0);
        rdxResults.setTimeToComplete("0");
        rdxResults.setRdxReportstorage(rdxReportstorage);
        rdxResults.setAnalysisVersion(txDxVersion);
        rdxResults.setTimeStamp(new Date());
    }

    /**
     * Builds the analysis parameters from the experiment, its assay and kits, and the input map.
     * Keys missing from the map end up as null values. The experiment settings go into a nested
     * map, and a separate experiment dump is serialized to a JSON string with Gson.
     */
    private ExperimentJson makeParam(String reportName, RdxExperiment rdxExperiment, Map<String, String> inputparamsMap,
        RdxResults rdxResults, String libraryKey, String urlPath) throws GRDatabaseException, GREntityNotFoundException, JsonGenerationException,
        JsonMappingException, IOException {
        LOGGER.info("Started make params" + rdxExperiment.getExpName());
        String defaultlibkey = inputparamsMap.get("default_library_key");
        String pathToData = rdxExperiment.getExpDir();
        Gson gson = new Gson();
        String sitename = inputparamsMap.get("site_name");
        String flowOrder;
        String barcodeArgs = inputparamsMap.get("barcode_args");
        String fastqpath = rdxResults.getFastqLink();
        // The library key follows the run direction: a reverse run uses the reverse library key,
        // otherwise the forward key.
        if (libraryKey == null) {
            if (rdxExperiment.isIsReverseRun()) {
                libraryKey = rdxExperiment.getReverselibrarykey();
            } else {
                libraryKey = rdxExperiment.getLibraryKey();
            }
        }
        // An empty or missing key falls back to default_library_key from the input map.
        if ((libraryKey == null) || (libraryKey.length() < 1)) {
            libraryKey = defaultlibkey;
        }
        flowOrder = rdxExperiment.getFlowsInOrder();
        // An empty, missing or "0" flow order falls back to default_flow_order.
        if ((flowOrder == null) || (flowOrder.length() == 0) || "0".equals(flowOrder)) {
            flowOrder = inputparamsMap.get("default_flow_order");
        }

        // In the returned object, this kit-name value for barcode_args is later replaced by the
        // barcode_args input.
        String barcodeId = null;
        if (rdxExperiment.getRdxAssay().getRdxKitinfoByBarcodingkitId() != null) {
            barcodeId = rdxExperiment.getRdxAssay().getRdxKitinfoByBarcodingkitId().getName();
        }
        // A missing web_root becomes an empty net_location rather than null.
        String netLocation = inputparamsMap.get("web_root");
        if (netLocation == null)
            netLocation = "";
        String adapterSequence = rdxExperiment.getForward3primeadapter();
        if (rdxExperiment.isIsReverseRun()) {
            adapterSequence = rdxExperiment.getReverse3primeadapter();
        }
        String rawdatastyle = rdxExperiment.getRawdatastyle();
        String analysisArgs = inputparamsMap.get("default_command_line");
        String basecallerargs = inputparamsMap.get("basecallerargs");
        String libraryKitName = null;
        if (rdxExperiment.getRdxAssay().getRdxKitinfoByLibrarykitId() != null) {
            libraryKitName = rdxExperiment.getRdxAssay().getRdxKitinfoByLibrarykitId().getName();

        }
        String arrayLibrary = rdxExperiment.getRdxAssay().getLibrary();
        String reference = "";
        LOGGER.info("reference before:" + arrayLibrary);
        // A genome reference is resolved only when the assay library is set, is not "NA", and the
        // workflow is not metagenomics; otherwise reference stays empty.
        if (!StringUtils.isBlank(arrayLibrary) && !"NA".equalsIgnoreCase(arrayLibrary)
            && !DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(
                rdxExperiment.getRdxAssay().getIr40Workflow().getApplicationType())) {
            String genomeFilePath = rdxReferenceFileDAO.getReferenceGenomeByName(arrayLibrary).getFilePath();
            // Keeps the file's base name without extension: "/refs/hg19/hg19.fasta" gives "hg19".
            // This needs a genome found by name and a dot after the last separator.
            reference = genomeFilePath.substring(genomeFilePath.lastIndexOf(File.separator) + 1, genomeFilePath.lastIndexOf("."));
        }
        String barcodeKitName = null;
        if (rdxExperiment.getRdxAssay().getRdxKitinfoByBarcodingkitId() != null) {
            barcodeKitName = rdxExperiment.getRdxAssay().getRdxKitinfoByBarcodingkitId().getName();
        }

        String prebasecallerArgs = inputparamsMap.get("prebasecallerArgs");

        Map<String, Object> barcodedSamplesMap = new HashMap<String, Object>();
        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = rdxExperiment.getRdxExperimentLibrarypreps();
        // Collects barcode ids of RNA libraries and of RNA internal controls; these barcodes get
        // the fusion reference in the barcode info below.
        List<String> rnaBarcodes = new ArrayList<String>();
        for (RdxExperimentLibraryprep rdxExperimentLibraryprepN : rdxExperimentLibraryprepList) {
            RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprepN.getRdxLibraryprep();
            if (rdxLibraryprep != null) {
                Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
                for (RdxLibrary rdxLibrary : rdxLibraries) {
                    Map<String, List<String>> barcodeMap = new HashMap<String, List<String>>();
                    List<String> barcodeIdStr = new ArrayList<String>();
                    RdxDnabarcode rdxDnabarcode = rdxLibrary.getRdxDnabarcode();
                    barcodeIdStr.add(rdxDnabarcode.getIdStr());
                    barcodeMap.put("barcodes", barcodeIdStr);
                    String libraryName = rdxLibrary.getLibraryName();
                    barcodedSamplesMap.put(libraryName, barcodeMap);
                    if (DxConstants.LIBRARY_TYPE.RNA.getValue().equals(rdxLibrary.getLibraryType())) {
                        rnaBarcodes.add(rdxLibrary.getRdxDnabarcode().getIdStr());
                    }
                }
            }

            // The controls belong to the experiment, so this runs once per library prep and can
            // add the same barcode more than once, which does not change the contains check below.
            if (rdxExperimentLibraryprepN.getRdxExperiment().getRdxExperimentControlsBarcodes() != null) {
                for (RdxExperimentControlsBarcode controlsBarcode : rdxExperimentLibraryprepN.getRdxExperiment()
                    .getRdxExperimentControlsBarcodes()) {
                    if (controlsBarcode.getRdxInternalcontrol() != null) {
                        RdxInternalcontrol rdxInternalcontrol = controlsBarcode.getRdxInternalcontrol();
                        String controlLibType = internalControlUtil.getLibType(rdxInternalcontrol.getName());
                        if (DxConstants.LibraryType.RNA.getValue().equals(controlLibType))
                            rnaBarcodes.add(controlsBarcode.getRdxDnabarcode().getIdStr());
                    }
                }
            }
        }
        // Barcode list, fusion reference and chip type come from the first library prep's assay;
        // chip type defaults to "318DX" when the assay has no chip kit.
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperiment.getRdxExperimentLibrarypreps().iterator().next();
        RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
        List<RdxDnabarcode> barcodeList = barcodeDAO.getBarcodesByAssayId(rdxAssay.getId());
        ReferenceFile referenceFile = rdxAssay.getIr40ReferencefileByFusionRefFile();
        String chipType = "318DX";
        if (rdxAssay.getRdxKitinfoByChipkitId() != null) {
            chipType = rdxAssay.getRdxKitinfoByChipkitId().getVersion();
        }
        File tempRefFile = null;
        if (referenceFile != null) {
            tempRefFile = new File(referenceFile.getFilePath());
        }
        // The fusion reference name drops the extension: "/refs/fusion/panelA.fasta" gives
        // "panelA". The name is empty when the assay has no fusion file.
        String fusionRefFileName = (tempRefFile != null) ? tempRefFile.getName() : "";
        String fusionRefFile = (!fusionRefFileName.isEmpty()) ? fusionRefFileName.substring(0, fusionRefFileName.lastIndexOf("."))
            : "";

        // Keyed by barcode id string. Each entry has calibrate true and sample "none", and takes
        // the fusion reference when the barcode is RNA, otherwise the genome reference.
        Map<String, Map<String, Object>> barcodedInfoMap = new HashMap<String, Map<String, Object>>();
        if (barcodeList != null) {
            Map<String, Object> barCodeInfoData = null;
            for (RdxDnabarcode rdxDnabarcode : barcodeList) {
                barCodeInfoData = new HashMap<String, Object>();
                barCodeInfoData.put("index", rdxDnabarcode.getBcIndex());
                barCodeInfoData.put("sequence", rdxDnabarcode.getSequence());
                barCodeInfoData.put("adapter", rdxDnabarcode.getAdapter());
                barCodeInfoData.put("sample", "none");
                barCodeInfoData.put("id_str", rdxDnabarcode.getIdStr());
                barCodeInfoData.put("calibrate", true);
                if (rnaBarcodes.contains(rdxDnabarcode.getIdStr()))
                    barCodeInfoData.put("referenceName", fusionRefFile);
                else {
                    barCodeInfoData.put("referenceName", reference);
                }
                barcodedInfoMap.put(rdxDnabarcode.getIdStr(), barCodeInfoData);
            }
        }
        LOGGER.info("reference after:" + reference);
        // Reads without a matching barcode get the genome reference. calibrate is true only when
        // nomatch_calibrate is "true" in any case; an absent key gives false.
        Map<String, Object> no_barcode = new HashMap<String, Object>();
        no_barcode.put("sample", "none");
        no_barcode.put("calibrate", Boolean.valueOf(inputparamsMap.get("nomatch_calibrate")));
        no_barcode.put("referenceName", reference);
        barcodedInfoMap.put("no_barcode", no_barcode);

        // Region and hotspot BED paths are added only when the assay defines them; startAnalysis
        // reads these two keys back into AnalysisData.
        Map<String, Object> experimentAnalysisSettingsMap = new HashMap<String, Object>();
        experimentAnalysisSettingsMap.put("isEditable", false);
        if (rdxExperiment.getRdxAssay().getIr40ReferencefileByHotspotfile() != null) {
            experimentAnalysisSettingsMap.put("hotSpotRegionBedFile", rdxExperiment.getRdxAssay().getIr40ReferencefileByHotspotfile()
                .getFilePath());
        }
        if (rdxExperiment.getRdxAssay().getIr40ReferencefileByRegionfile() != null) {
            experimentAnalysisSettingsMap.put("targetRegionBedFile", rdxExperiment.getRdxAssay().getIr40ReferencefileByRegionfile()
                .getFilePath());
        }
        experimentAnalysisSettingsMap.put("thumbnailalignmentargs", "");
        experimentAnalysisSettingsMap.put("thumbnailanalysisargs", "");
        experimentAnalysisSettingsMap.put("barcodedSamples", "{}");
        experimentAnalysisSettingsMap.put("reference", reference);
        experimentAnalysisSettingsMap.put("isOneTimeOverride", false);
        experimentAnalysisSettingsMap.put("analysisargs", analysisArgs);
        experimentAnalysisSettingsMap.put("thumbnailcalibrateargs", "");
        experimentAnalysisSettingsMap.put("realign", false);
        experimentAnalysisSettingsMap.put("selectedPlugins", "{}");
        experimentAnalysisSettingsMap.put("experiment", rdxExperiment.getId());
        experimentAnalysisSettingsMap.put("barcodeKitName", barcodeKitName);
        experimentAnalysisSettingsMap.put("beadfindargs", inputparamsMap.get("beadfindargs"));
        experimentAnalysisSettingsMap.put("threePrimeAdapter", inputparamsMap.get("3adapter"));
        experimentAnalysisSettingsMap.put("thumbnailbasecallerargs", "");
        experimentAnalysisSettingsMap.put("status", "run");
        experimentAnalysisSettingsMap.put("prebasecallerargs", prebasecallerArgs);
        experimentAnalysisSettingsMap.put("prethumbnailbasecallerargs", "");
        experimentAnalysisSettingsMap.put("alignmentargs", inputparamsMap.get("alignmentargs"));
        experimentAnalysisSettingsMap.put("isDuplicateReads", false);
        // The settings always carry the default library key, not the direction-derived key set on
        // the ExperimentJson itself.
        experimentAnalysisSettingsMap.put("libraryKey", defaultlibkey);
        experimentAnalysisSettingsMap.put("date", new Date().toString());

        // Takes the part number of whichever kit the set yields first; with no kits the value is
        // the string "null".
        String partNumber = "null";
        for (Iterator iterator = rdxExperiment.getRdxExperimentkits().iterator(); iterator.hasNext();) {
            RdxExperimentkit rdxExperimentkit = (RdxExperimentkit) iterator.next();
            partNumber = rdxExperimentkit.getPartNumber();
            break;
        }

        experimentAnalysisSettingsMap.put("libraryKitBarcode", partNumber);
        experimentAnalysisSettingsMap.put("thumbnailbeadfindargs", "");
        experimentAnalysisSettingsMap.put("calibrateargs", inputparamsMap.get("calibrateargs"));
        experimentAnalysisSettingsMap.put("tfKey", "");
        experimentAnalysisSettingsMap.put("libraryKitName", libraryKitName);
        experimentAnalysisSettingsMap.put("base_recalibrate", inputparamsMap.get("base_recalibrate"));
        experimentAnalysisSettingsMap.put("basecallerargs", basecallerargs);

        ExperimentJson expJson = new ExperimentJson();
        expJson.setAlign_full(true);
        expJson.setAligner_opts_extra("");
        expJson.setAnalysisArgs(analysisArgs);
        expJson.setBarcode_args(barcodeId);
        expJson.setPathToData(pathToData);
        expJson.setBasecallerArgs(basecallerargs);
        expJson.setPrebasecallerArgs(prebasecallerArgs);
        expJson.setLibraryKey(libraryKey);
        expJson.setResultsName(reportName);
        expJson.setExpName(rdxExperiment.getExpName());
        expJson.setExperimentAnalysisSettings(experimentAnalysisSettingsMap);
        expJson.setBarcodeInfo(barcodedInfoMap);
        expJson.setRealign(false);
        expJson.setFastqpath(fastqpath);
        expJson.setFlowOrder(flowOrder);
        expJson.setChiptype(chipType);
        expJson.setNet_location(netLocation);
        // Values describing the run for the analysis; several are fixed, and the rest come from
        // the experiment.
        Map<String, Object> experimentDump = new HashMap<String, Object>();

        experimentDump.put("isReverseRun", true);
        experimentDump.put("Storage_options", "A");
        experimentDump.put("log", rdxExperiment.getLog());
        experimentDump.put("displayName", rdxExperiment.getDisplayName());
        experimentDump.put("expDir", rdxExperiment.getExpDir());
        // The notes flag both selects the latest note text and is reported as autoAnalyze; when it
        // is set, a latest note must exist.
        if (rdxExperiment.getNotes()) {
            NoteDto noteDto = notesService.getLatestNotes(rdxExperiment.getId(),
                RdxExperiment.class);
            experimentDump.put("notes", noteDto.getMessage());

        } else {
            experimentDump.put("notes", "");
        }

        experimentDump.put("autoAnalyze", rdxExperiment.getNotes());
        experimentDump.put("expName", rdxExperiment.getExpName());
        experimentDump.put("chiptype", chipType);
        experimentDump.put("user_ack", rdxExperiment.getUserAck());
        experimentDump.put("runMode", "single");
        experimentDump.put("reverse_primer", rdxExperiment.getReversePrimer());
        // Fixed fallbacks are used when the experiment has no kits or chips, or the assay has no
        // sequencing kit; otherwise the first kit's barcode, the kit's unique name and the first
        // chip's top barcode are taken.
        String sequencekitbarcode = "91448xpn410abc1232100117140101";
        if ((rdxExperiment.getRdxExperimentkits() != null) && (!rdxExperiment.getRdxExperimentkits().isEmpty())) {
            RdxExperimentkit rdxExperimentkit = rdxExperiment.getRdxExperimentkits().iterator().next();
            sequencekitbarcode = rdxExperimentkit.getBarcode();
        }
        String sequencekitname = "Ion PGM Dx Sequencing Kit 1.1";
        if (rdxExperiment.getRdxAssay().getRdxKitinfoBySequencingkitId() != null) {
            sequencekitname = rdxExperiment.getRdxAssay().getRdxKitinfoBySequencingkitId().getUniqueName();
        }
        String chipBarcode = "ba0076091-5012";
        if ((rdxExperiment.getRdxExperimentchipses() != null) && (!rdxExperiment.getRdxExperimentchipses().isEmpty())) {
            RdxExperimentchips rdxExperimentchipse = rdxExperiment.getRdxExperimentchipses().iterator().next();
            chipBarcode = rdxExperimentchipse.getTopChipBarcode();
        }
        experimentDump.put("seqKitBarcode", sequencekitbarcode);
        experimentDump.put("sequencekitbarcode", sequencekitbarcode);
        experimentDump.put("metaData", "{}");
        experimentDump.put("platform", "PGM");
        experimentDump.put("pinnedRepResult", false);
        experimentDump.put("reagentBarcode", "");
        experimentDump.put("star", false);
        experimentDump.put("reagentBarcode", "");

        experimentDump.put("expCompInfo", "");
        experimentDump.put("resultDate", new Date().toString());
        experimentDump.put("flows", 500);
        experimentDump.put("plan", 35);
        experimentDump.put("diskusage", null);
        experimentDump.put("unique", rdxExperiment.getExpDir());
        experimentDump.put("ftpStatus", rdxExperiment.getFtpStatus());
        experimentDump.put("cycles", 15);
        experimentDump.put("flowsInOrder", flowOrder);
        experimentDump.put("sequencekitname", sequencekitname);
        experimentDump.put("chipBarcode", chipBarcode);
        experimentDump.put("pgmName", rdxExperiment.getPgmName());
        experimentDump.put("storageHost", rdxExperiment.getStorageHost());
        experimentDump.put("repResult", 4);
        experimentDump.put("status", "run");
        experimentDump.put("usePreBeadfind", true);
        experimentDump.put("baselineRun", false);
        experimentDump.put("rawdatastyle", "single");

        // A fixed forward-adapter description, the same for every experiment.
        Map<String, Object> reversePrimer = new HashMap<String, Object>();
        reversePrimer.put("direction", "Forward");
        reversePrimer.put("name", "Ion P1B");
        reversePrimer.put("sequence", "ATCACCGACTGCCCATAGAGAGGCTGAGAC");
        reversePrimer.put("description", "Default forward adapter");
        reversePrimer.put("chemistryType", "");
        reversePrimer.put("runMode", "single");
        reversePrimer.put("id", 1);
        reversePrimer.put("isDefault", true);
        reversePrimer.put("uid", "FWD_0001");
        Map<String, Object> stateMap = new HashMap<String, Object>();
        stateMap.put("adding", false);
        stateMap.put("db", "default");
        reversePrimer.put("_state", stateMap);
        expJson.setReverse_primer_dict(reversePrimer);

        // Gson leaves out null entries by default, so keys such as diskusage and any null
        // experiment fields are absent from exp_json.
        expJson.setExp_json(gson.toJson(experimentDump));
        expJson.setSite_name(sitename);
        expJson.setUrl_path(urlPath);
        expJson.setRawdatastyle(rawdatastyle);
        expJson.setMark_duplicates(false);
        expJson.setPgmName(rdxExperiment.getPgmName());
        // Sets barcode_args to the barcode_args input, replacing the kit name set earlier.
        expJson.setBarcode_args(barcodeArgs);
        expJson.setRunid(rdxExperiment.getPlanShortId());
        expJson.setPreviousReport(rdxResults.getReportLink());
        expJson.setSam_parsed(true);

        LOGGER.info("Exiting makeParams" + rdxExperiment.getExpName());
        return expJson;
    }

    /**
     * Gathers the libraries to analyse, builds AnalysisData with name, application version and
     * reference files, and passes them with the parameters to the analysis helper. When a
     * reanalysis assay id is given, only library preps of that assay contribute libraries, which
     * are the preps buildResult just created.
     */
    public void startAnalysis(String reportName, RdxExperiment experiment, ExperimentJson inputparamsJson, Integer reAnalysisAssayId,
        String tfData) throws Exception {
        LOGGER.info("entering startanalysis " + experiment.getExpName());
        GRWorkflow grwf = experiment.getRdxAssay().getIr40Workflow();
        List<RdxLibrary> rdxLibraries = new ArrayList<RdxLibrary>();
        for (RdxExperimentLibraryprep rdxExperimentLibraryprep : experiment.getRdxExperimentLibrarypreps()) {
            // On a first start reAnalysisAssayId is null, so libraries from every library prep are
            // included.
            if (reAnalysisAssayId != null && !rdxExperimentLibraryprep.getRdxAssay().getId().equals(reAnalysisAssayId)) {
                continue;
            }
            RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
            if (rdxLibraryprep != null) {
                Set<RdxLibrary> rdxLibraryList = rdxLibraryprep.getRdxLibraries();
                rdxLibraries.addAll(rdxLibraryList);
            }
        }

        AnalysisData analysisData = new AnalysisData();
        analysisData.setAnalysisName(reportName);
        analysisData.setAppVersion(experiment.getRdxAssay().getMgVersion().getVersionName());
        // The BED paths come back out of the settings map built in makeParam; setReferenceFiles
        // then sets the region file again from the assay when it has one.
        if (inputparamsJson.getExperimentAnalysisSettings().get("targetRegionBedFile") != null) {
            analysisData.setRegionFile(inputparamsJson.getExperimentAnalysisSettings().get("targetRegionBedFile") + "");
        }
        if (inputparamsJson.getExperimentAnalysisSettings().get("hotSpotRegionBedFile") != null) {
            analysisData.setHotspotFile(inputparamsJson.getExperimentAnalysisSettings().get("hotSpotRegionBedFile") + "");
        }
        setReferenceFiles(analysisData, experiment);

        // The helper receives all library preps, not just the filtered ones, together with the
        // reanalysis id and internal-control data, and starts the per-sample analysis.
        LOGGER.info("calling analysis helper  " + experiment.getExpName());

        // Start the analysis.
        dxAnalysisServiceHelper.startSampleAnalysis(grwf, rdxLibraries, analysisData, inputparamsJson,
            experiment.getRdxExperimentLibrarypreps(), reAnalysisAssayId, tfData);

    }

    /**
     * For each result it creates one QC row per run-template QC, copying the QC type, internal
     * control and both thresholds, and then adds the custom QC rows. Everything is saved in one
     * batch call. A database error is only logged, so the start goes on without QC rows.
     */
    public void createResultsQC(Set<RdxResults> rdxResultSet, RdxAssay rdxAssay) {
        Set<RdxRuntemplateqc> rdxRuntemplateqcSet = rdxAssay.getRdxRuntemplateqcs();
        Set<RdxAssayCustomQc> rdxAssayCustomQcs = rdxAssay.getRdxAssayCustomQcs();
        try {
            List<RdxResultsqc> listRdxResultQC = new ArrayList<RdxResultsqc>();
            for (RdxResults rdxResults : rdxResultSet) {
                for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcSet) {
                    RdxResultsqc rdxResultQc = new RdxResultsqc();
                    rdxResultQc.setRdxResults(rdxResults);
                    rdxResultQc.setRdxQctype(rdxRuntemplateqc.getRdxQctype());
                    rdxResultQc.setRdxRuntemplateqc(rdxRuntemplateqc);
                    rdxResultQc.setRdxInternalcontrol(rdxRuntemplateqc.getRdxInternalcontrol());
                    rdxResultQc.setThreshold(rdxRuntemplateqc.getThreshold());
                    rdxResultQc.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
                    listRdxResultQC.add(rdxResultQc);
                }
                setCustomQcs(rdxAssayCustomQcs, listRdxResultQC, rdxResults);
            }
            resultQcDAO.saveOrUpdate(listRdxResultQC);
        } catch (GRDatabaseException e) {
            LOGGER.info("Error while creating Results Metric entry  ", e);
        }
    }

    /**
     * Adds one row per custom QC for the given result. Min and max become threshold and upper
     * threshold through intValue, which drops any fractional part, and unset bounds stay unset.
     */
    private void setCustomQcs(Set<RdxAssayCustomQc> rdxAssayCustomQcs, List<RdxResultsqc> listRdxResultQC, RdxResults rdxResults) {
        for (RdxAssayCustomQc rdxAssayCustomQc : rdxAssayCustomQcs) {
            RdxResultsqc rdxResultQc = new RdxResultsqc();
            rdxResultQc.setRdxResults(rdxResults);
            if (rdxAssayCustomQc.getMinValue() != null) {
                rdxResultQc.setThreshold(rdxAssayCustomQc.getMinValue().intValue());
            }
            if (rdxAssayCustomQc.getMaxValue() != null) {
                rdxResultQc.setUpperThreshold(rdxAssayCustomQc.getMaxValue().intValue());
            }
            rdxResultQc.setRdxAssayCustomQc(rdxAssayCustomQc);
            // Boolean custom QCs also get a string threshold derived from the allowed COSMIC type.
            if (DxConstants.DataTypes.BOOLEAN.getValue().equals(rdxAssayCustomQc.getDataType())) {
                rdxResultQc.setStrThreshold(AnalysisUtils.getCosmicThreshold(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue()));
            }
            listRdxResultQC.add(rdxResultQc);
        }
    }

    /**
     * Changes the caller's map in place: sets isReanalysis and expId, then copies every global
     * config pair, overwriting same-named keys. The experiment found through the result gets
     * usePreBeadfind false. startDatAnalysis is then called on this instance directly, so it runs
     * inside this method's transaction.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void reanalysis(Map<String, String> datamap) {
        // Any non-null value is enough for startDatAnalysis to take the reanalysis path and skip
        // the duplicate-start check.
        datamap.put("isReanalysis", "true");
        Integer resultId = Integer.parseInt(datamap.get("result_id"));
        RdxExperimentLibraryprep experimentLibPrep = experimentLibraryprepDAO.getExperimentLibraryPrepByResultId(resultId);
        experimentLibPrep.getRdxExperiment().setUsePreBeadfind(false);
        try {
            experimentLibraryprepDAO.saveOrUpdate(experimentLibPrep);
        } catch (GRDatabaseException e) {
            LOGGER.error("Error While saving Experiments", e);
        }
        datamap.put("expId", experimentLibPrep.getRdxExperiment().getId().toString());
        // Global config supplies defaults such as the library key, flow order and argument strings
        // that makeParam reads.
        List<RdxGlobalconfig> list = globalConfigDAO.getList();
        for (RdxGlobalconfig rdxGlobalconfig : list) {
            datamap.put(rdxGlobalconfig.getName(), rdxGlobalconfig.getValue());
        }
        startDatAnalysis(datamap);
    }

    /**
     * Looks for an old QC row of the same QC type whose type allows copying on reanalysis. It
     * copies that row's value and sets Passed when the value is at least the new threshold,
     * otherwise Failed. Example: value 85 with threshold 80 passes, and a null value fails. If
     * several old rows match, the last one in iteration order wins. The upper threshold is not
     * consulted.
     */
    public void getReanalysisData(RdxResultsqc newRdxResultsqc, Set<RdxResultsqc> rdxResultsqcs) {
        for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
            if (rdxResultsqc.getRdxQctype() != null
                && rdxResultsqc.getRdxQctype().getId().equals(newRdxResultsqc.getRdxQctype().getId())
                && (rdxResultsqc.getRdxQctype().isCopyValuesInReanalysis())) {
                LOGGER.info("Copying QC :" + rdxResultsqc.getRdxQctype().getQcName() + " of Type :"
                    + rdxResultsqc.getRdxQctype().getRdxAllowedQcTypes().getDisplayValue() + " with Value as :" + rdxResultsqc.getValue());
                newRdxResultsqc.setValue(rdxResultsqc.getValue());
                String qcStatus = "Failed";
                if ((newRdxResultsqc.getValue() != null) && (newRdxResultsqc.getValue() >= newRdxResultsqc.getThreshold())) {
                    qcStatus = "Passed";
                }
                newRdxResultsqc.setRdxRunStatus(new RdxRunStatus(qcStatus));
            }
        }

    }

    /**
     * Builds QC rows for one reanalysis result from the reanalysis assay's run-template QCs,
     * copying values from the old rows where allowed. Custom QC rows come from the passed assay,
     * which is the experiment's assay, and get no copied values. A database error is only logged.
     */
    public void createResultsQCForReanalysis(RdxResults rdxResults, Set<RdxRuntemplateqc> rdxRuntemplateqcSet,
        Set<RdxResultsqc> OldrdxResultsqcs, RdxAssay rdxAssay) {
        try {
            List<RdxResultsqc> listRdxResultQC = new ArrayList<RdxResultsqc>();

            Set<RdxAssayCustomQc> rdxAssayCustomQcs = rdxAssay.getRdxAssayCustomQcs();
            for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcSet) {
                RdxResultsqc rdxResultQc = new RdxResultsqc();
                rdxResultQc.setRdxResults(rdxResults);
                rdxResultQc.setRdxQctype(rdxRuntemplateqc.getRdxQctype());
                rdxResultQc.setRdxRuntemplateqc(rdxRuntemplateqc);
                rdxResultQc.setRdxInternalcontrol(rdxRuntemplateqc.getRdxInternalcontrol());
                rdxResultQc.setThreshold(rdxRuntemplateqc.getThreshold());
                rdxResultQc.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
                listRdxResultQC.add(rdxResultQc);
                // Values are copied only onto run-template rows; the custom rows added afterwards
                // keep empty values.
                getReanalysisData(rdxResultQc, OldrdxResultsqcs);
            }
            setCustomQcs(rdxAssayCustomQcs, listRdxResultQC, rdxResults);
            resultQcDAO.saveOrUpdate(listRdxResultQC);
        } catch (GRDatabaseException e) {
            LOGGER.info("Error while creating Results Metric entry  ", e);
        }
    }

    /**
     * mkdirs creates any missing parent folders. Its result is not checked, so an existing folder,
     * or one that cannot be created, does not stop the start.
     */
    public void createLimsFolder(Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet) {
        for (RdxExperimentLibraryprep rdxExperimentsamples : rdxExperimentLibraryprepSet) {
            String sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentsamples);
            File file = new File(sampleFolderPath);
            file.mkdirs();
        }

    }

    /**
     * Produces one "seqName,icKey,sequence" line per internal control with a non-blank sequence,
     * each ending in a newline. The assay's own controls come first, and the template-kit plus
     * sequencing-kit controls are used only when the assay gave none. Errors while collecting are
     * logged, and an empty result raises an Exception.
     */
    private String createTFData(RdxAssay rdxAssay) throws Exception {
        StringBuffer dataforDefaultTF = new StringBuffer("");
        try {
            Set<RdxAssayControl> assayControls = rdxAssay.getRdxAssayControlSet();
            if (assayControls != null) {
                for (RdxAssayControl assayControl : assayControls) {
                    if (assayControl.getRdxInternalcontrol().getSequence() != null
                        && assayControl.getRdxInternalcontrol().getSequence().trim().length() > 0) {

                        dataforDefaultTF.append(assayControl.getRdxInternalcontrol().getSeqName()).append(",")
                            .append(assayControl.getRdxInternalcontrol().getIcKey()).append(",")
                            .append(assayControl.getRdxInternalcontrol().getSequence()).append("\n");
                    }
                }
            }
            LOGGER.debug("dataforDefaultTF.toString()= " + dataforDefaultTF.toString());
            // The kit fallback runs only when the assay controls produced nothing, so assay and
            // kit controls are never mixed.
            if (dataforDefaultTF.toString().trim().length() == 0) {
                // Both the template kit and the sequencing kit must be set here; a failure is
                // caught below and ends in the empty-content exception.
                Set<RdxKitinfoControl> assayKitControls = rdxAssay.getRdxKitinfoByTemplatekitId().getRdxKitinfoControls();
                assayKitControls.addAll(rdxAssay.getRdxKitinfoBySequencingkitId().getRdxKitinfoControls());
                LOGGER.debug("assayKitControls.size())=" + assayKitControls.size());
                if (!(assayKitControls.isEmpty())) {
                    for (RdxKitinfoControl assayControl : assayKitControls) {
                        LOGGER.debug("assayControl.getRdxInternalcontrol()=" + assayControl.getRdxInternalcontrol());
                        if ((assayControl.getRdxInternalcontrol() != null) && (assayControl.getRdxInternalcontrol().getSequence() != null)
                            && (assayControl.getRdxInternalcontrol().getSequence().trim().length() > 0)) {

                            dataforDefaultTF.append(assayControl.getRdxInternalcontrol().getSeqName()).append(",")
                                .append(assayControl.getRdxInternalcontrol().getIcKey()).append(",")
                                .append(assayControl.getRdxInternalcontrol().getSequence()).append("\n");
                        }
                    }
                }
                LOGGER.debug("dataforDefaultTF=" + dataforDefaultTF);
            }
        } catch (Exception e) {
            LOGGER.error("Exception while creating DefaultTfs conf file", e);

        }
        // An empty result stops the start; startDatAnalysis wraps this exception so the
        // transaction rolls back.
        if (dataforDefaultTF.toString().trim().length() == 0) {
            throw new Exception("DefaultTFs.conf file cannot be created as the conent is empty.");
        }

        return dataforDefaultTF.toString();
    }

    /**
     * Fills in reference file paths from the assay. The genomic reference defaults to an empty
     * string and is set only when a named genome is found; region, fusion and fusion-region files
     * are set only when the assay has them.
     */
    private void setReferenceFiles(AnalysisData analysisData, RdxExperiment rdxExperiment) throws GRDatabaseException, GREntityNotFoundException {
        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        String reference = rdxAssay.getLibrary();
        // The same exclusions as in makeParam apply: a blank or "NA" library, or a metagenomics
        // workflow, gets no genomic reference.
        if (StringUtils.isBlank(reference) || "NA".equalsIgnoreCase(reference)
            || DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(rdxAssay.getIr40Workflow().getApplicationType())) {
            reference = "";
        }
        analysisData.setGenomicReferenceFile("");
        if (StringUtils.isNotBlank(reference)) {

            ReferenceFile referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(reference);
            if (referenceFile != null) {
                analysisData.setGenomicReferenceFile(referenceFile.getFilePath());
            }
        }
        // When present, this overwrites the region file that startAnalysis took from the settings
        // map.
        if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {

            analysisData.setRegionFile(rdxAssay.getIr40ReferencefileByRegionfile().getFilePath());
        }
        if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
            analysisData.setFusionFile(rdxAssay.getIr40ReferencefileByFusionRefFile().getFilePath());
        }
        if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
            analysisData.setFusionRegionsFile(rdxAssay.getIr40ReferencefileByFusionBedFile().getFilePath());
        }

    }

    /**
     * REQUIRES_NEW commits the status change in its own transaction, apart from any transaction
     * the caller holds. All exceptions are logged and not rethrown, so callers are not told
     * whether the update was saved.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = false)
    public void updateResults(AnalysisResultDto analysisResultDto) {
        RdxResults rdxResult = null;
        try {
            // Analysis status and status are set only when the DTO carries them; the end timestamp
            // is set whenever a completed date is present.
            rdxResult = resultsDAO.loadResult(analysisResultDto.getResultId());

            // update the Results Status
            if (null != rdxResult && null != analysisResultDto.getAnalysisStatus()) {
                rdxResult.setAnalysisStatus(analysisResultDto.getAnalysisStatus());
            }

            if (null != rdxResult && null != analysisResultDto.getStatus()) {
                rdxResult.setStatus(analysisResultDto.getStatus());
            }

            if (null != analysisResultDto.getCompletedDate()) {
                rdxResult.setEndDatetimeStamp(analysisResultDto.getCompletedDate());
            }

            // The result is saved even when none of the DTO fields was set.
            resultsDAO.saveOrUpdate(rdxResult);
            LOGGER.info("Status updated for Result ID:" + rdxResult.getId());

        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException while updating status for Result Id :" + analysisResultDto.getResultId(), e);

        } catch (Exception e) {
            LOGGER.error("Exception while updating status for Result Id :" + analysisResultDto.getResultId(), e);
        }
    }
}
