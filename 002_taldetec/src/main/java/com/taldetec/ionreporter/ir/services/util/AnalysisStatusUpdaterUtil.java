/*
 * Applies a pipeline status report to a stored analysis, its per-sample results and their QC
 * state. Once the pipeline reports completion or failure, it also starts post-processing.
 * doStatusUpdate builds an ActorWrapper from the report and validates it. A finished CNV
 * evaluation module is then handed to CnvStatusUpdaterUtil. Otherwise every library prep of the
 * analysis is walked: the actor of each successful module runs, the result's status text and the
 * experiment's checksum file are updated, and the result is saved. On a COMPLETED or FAILED pid
 * status it also sets the overall QC flag and, for an empty LIMS folder, queues an
 * AnalysisPostProcessingHandlerTask after commit. Both paths end by storing the analysis's pid,
 * overall status, stage and progress.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.AnalysisResultDto;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.NonProcessedQcHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.actor.Actor;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.populator.Populator;
import com.taldetec.ionreporter.ir.services.qcupdate.validator.Validator;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.VersionEntityFlagDAO;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ModuleStatus;
import com.taldetec.ngs.ws.data.AnalysisStatus;
import com.taldetec.ngs.ws.data.Module;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Its fields hold only injected collaborators, so per-update data such as the analysis, current
 * library prep and base path travels in the ActorWrapper passed to the actors.
 */
@Service("analysisStatusUpdaterUtil")
public class AnalysisStatusUpdaterUtil {
    private static final Log LOGGER = LogFactory.getLog(AnalysisStatusUpdaterUtil.class);

    @Autowired
    private AnalysisDAO analysisDAO;

    @Autowired
    private ResultsDAO resultsDAO;

    @Autowired
    private DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

    @Autowired
    protected VersionEntityFlagDAO versionEntityFlagDAO;

    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;

    /**
     * Turns the incoming AnalysisStatus into the ActorWrapper whose analysis and pid are used
     * throughout doStatusUpdate.
     */
    @Autowired
    private Populator populator;

    @Autowired
    private Validator<ActorWrapper> validator;

    /**
     * Maps a trimmed module name to the actor that processes a successful module; a null return
     * means the module has no actor and is skipped.
     */
    @Autowired
    private ActorProvider actorProvider;

    @Autowired
    private CnvStatusUpdaterUtil cnvStatusUpdaterUtil;

    /**
     * Runs post-processing tasks handed over by executeAfterCommit.
     */
    @Autowired
    private TaskExecutor taskExecutor;

    /**
     * Marks QC entries that were not calculated, just before the overall QC flag is computed for a
     * finished result.
     */
    @Autowired
    private NonProcessedQcHelper nonProcessedQcHelper;

    public void setCompleteURL(String completeURL) {
    }

    /**
     * rollbackFor = Exception.class extends rollback to checked exceptions, such as the wrapped
     * database error from updateAnalysisStatus, which Spring would otherwise commit.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void doStatusUpdate(AnalysisStatus analysisStatus, String requestedSessionId) throws Exception {
        try {
            // The whole update runs in its own transaction. Any exception is logged and rethrown,
            // so the caller sees the failure and the new transaction is rolled back.
            boolean cnvActorFound = false;
            String cnvActorStatus = null;
            // moduleStatus and moduleName keep the last module scanned and serve only the debug
            // log below until moduleStatus is reset per library prep.
            String moduleStatus = null;
            String moduleName = null;
            ActorWrapper actorWrapper = populator.populate(analysisStatus);
            // A report that fails validation returns quietly without an exception, so nothing is
            // written for it.
            if (!validator.validate(actorWrapper)) {
                LOGGER.info("ActorWrapper validation failed..");
                return;
            }
            // A CNV evaluation module that is no longer running is handled by the CNV updater instead
            if (null != analysisStatus.getModules() && !analysisStatus.getModules().isEmpty()) {
                for (Module module : analysisStatus.getModules()) {
                    moduleStatus = module.getStatus();
                    moduleName = module.getName();
                    // A null status also counts as not running, because equalsIgnoreCase(null) is
                    // false; e.g. status "SUCCESS" matches, "running" or "" does not, and break
                    // makes the first match win.
                    if ("CnvEvaluateAndCreateActor".equalsIgnoreCase(module.getName()) && !"RUNNING".equalsIgnoreCase(module.getStatus()) && !"".equalsIgnoreCase(module.getStatus())) {
                        cnvActorFound = true;
                        cnvActorStatus = module.getStatus();
                        break;
                    }
                }
            }
            LOGGER.debug("Inside do status update method for Analysis ID : " + actorWrapper.getAnalysis().getId() + ", Analysis Status :" + analysisStatus.getPidStatus() + ", Module Name: " + moduleName + ", Module Status:" + moduleStatus);
            if (cnvActorFound) {
                // This path skips all per-library-prep work but still reaches updateAnalysisStatus
                // below.
                cnvStatusUpdaterUtil.updateStatus(actorWrapper.getAnalysis(), cnvActorStatus);
            } else {
                // One pass per library prep of the analysis; with no library preps only the
                // analysis row is updated.
                List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList = experimentLibraryprepDAO.getResultsByAnalysisId(actorWrapper.getAnalysis().getId());
                for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibraryprepList) {
                    File limsFolderPath = null;
                    String sampleFolderPath = null;
                    sampleFolderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);
                    limsFolderPath = new File(sampleFolderPath);
                    // The same wrapper is reused across library preps, so the prep and base path
                    // are reset here before any actor runs.
                    actorWrapper.setRdxExperimentLibraryprep(rdxExperimentLibraryprep);
                    List<Module> modules = analysisStatus.getModules();
                    RdxResults rdxResult = rdxExperimentLibraryprep.getRdxResults();
                    String baseFilePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
                    actorWrapper.setBaseFilePath(baseFilePath);
                    // Reset so the status text of one prep never leaks into the next.
                    moduleStatus = null;
                    // Modules are applied in report order, so the last module that passes the
                    // guard below decides the result's status text.
                    for (Module module : modules) {
                        LOGGER.debug("Analysis Id  :" + actorWrapper.getAnalysis().getId() + " ,Result Id :" + rdxResult.getId() + ", Module name : " + module.getName() + ", Status :" + module.getStatus() + ", Experiment Library Prep  :" + rdxExperimentLibraryprep.getId());
                        // Only a SUCCESS module triggers its actor; a module name with no actor is
                        // ignored.
                        if (DxConstants.ActorStatus.SUCCESS.getValue().equalsIgnoreCase(module.getStatus())) {
                            Actor<ActorWrapper> actor = actorProvider.getActor(module.getName().trim());
                            if (actor != null) {
                                actor.perform(actorWrapper);
                            }
                        } else if (DxConstants.ActorStatus.FAILED.getValue().equalsIgnoreCase(module.getStatus())) {
                        }
                        // The result is flagged RUNNING while signal processing runs, or while
                        // TMAP runs for a reanalysis assay.
                        if (DxConstants.ActorStatus.RUNNING.getValue().equalsIgnoreCase(module.getStatus()) && DxConstants.ACTOR.SIG_PROC_ACTOR.getValue().equals(module.getName())) {
                            rdxResult.setAnalysisStatus(DxConstants.AnalysisStatus.RUNNING.getValue());
                        } else if (DxConstants.ActorStatus.RUNNING.getValue().equalsIgnoreCase(module.getStatus()) && DxConstants.ACTOR.TMAP_EXECUTION_ACTOR.getValue().equals(module.getName()) && rdxExperimentLibraryprep.getRdxAssay().isIsReanalysisAssay()) {
                            rdxResult.setAnalysisStatus(DxConstants.AnalysisStatus.RUNNING.getValue());
                        }
                        // Called for every module of every prep, so the checksum file of each
                        // prep's experiment directory is rewritten each time a qualifying status
                        // arrives.
                        createChecksumFile(module, rdxExperimentLibraryprep);
                        // A null status stays null, giving text such as "X : null".
                        String statusWithoutModuleNameUpperCase = (module.getStatus() != null) ? (module.getStatus().toUpperCase()) : module.getStatus();
                        // e.g. module "X" with status "success" gives "X : SUCCESS".
                        moduleStatus = module.getName() + " : " + statusWithoutModuleNameUpperCase;
                        // The text only changes while the current result status is non-null and
                        // contains neither "failed" nor the TERMINATED run status, ignoring case;
                        // a blank name and status give " : ", which trims to ":" and is skipped.
                        if (rdxResult.getStatus() != null && !StringUtils.containsIgnoreCase(rdxResult.getStatus(), "failed") && !":".equals(moduleStatus.trim()) && !StringUtils.containsIgnoreCase(rdxResult.getStatus(), DxConstants.RunStatus.TERMINATED.getValue())) {
                            // A cancelled module sets both the analysis status and the status text
                            // of the result to TERMINATED instead of storing the module text.
                            if (DxConstants.ActorStatus.CANCELLED.getValue().equalsIgnoreCase(module.getStatus().trim())) {
                                rdxResult.setAnalysisStatus(DxConstants.AnalysisStatus.TERMINATED.getValue());
                                rdxResult.setStatus(DxConstants.AnalysisStatus.TERMINATED.getValue());
                            } else {
                                rdxResult.setStatus(moduleStatus);
                            }
                        }
                    }
                    String pidStatus = analysisStatus.getPidStatus();
                    // Only COMPLETED or FAILED lead to QC evaluation and post-processing; a
                    // CANCELLED report only updates the analysis below.
                    if (DxConstants.PidStatus.COMPLETED.getValue().equalsIgnoreCase(pidStatus) || DxConstants.PidStatus.FAILED.getValue().equalsIgnoreCase(pidStatus)) {
                        // Runs first so the entries it marks are already in place when the overall
                        // QC flag is derived from the run statuses.
                        nonProcessedQcHelper.markQcStatusAndValueForNotCalculated(rdxResult.getId());
                        updateQCOverallStatus(actorWrapper.getAnalysis(), rdxResult, limsFolderPath, sampleFolderPath);
                        AnalysisResultDto analysisResultDto = new AnalysisResultDto();
                        analysisResultDto.setResultId(rdxResult.getId());
                        // The completion date is set on the analysis entity, later saved by
                        // updateAnalysisStatus, and copied into the task's DTO.
                        actorWrapper.getAnalysis().setCompletedOn(new Date());
                        analysisResultDto.setCompletedDate((actorWrapper.getAnalysis().getCompletedOn()));
                        analysisResultDto.setLimsFolderPath(sampleFolderPath);
                        // For FAILED only the analysis status is set; the DTO's status stays
                        // unset.
                        if (DxConstants.PidStatus.COMPLETED.getValue().equalsIgnoreCase(pidStatus)) {
                            analysisResultDto.setStatus(DxConstants.AnalysisStatus.COMPLETED.getValue());
                            analysisResultDto.setAnalysisStatus(DxConstants.AnalysisStatus.COMPLETED.getValue());
                        } else if (DxConstants.PidStatus.FAILED.getValue().equalsIgnoreCase(pidStatus)) {
                            analysisResultDto.setAnalysisStatus(DxConstants.AnalysisStatus.FAILED.getValue());
                        }
                        analysisResultDto.setExperimentId(rdxResult.getRdxExperiment().getId());
                        AnalysisPostProcessingHandlerTask analysisPostProcessingHandlerTask = new AnalysisPostProcessingHandlerTask(analysisResultDto);
                        synchronized (analysisPostProcessingHandlerTask) {
                            // Only an empty LIMS folder means post-processing has not been started yet
                            if (null != limsFolderPath && limsFolderPath.isDirectory() && limsFolderPath.list().length == 0) {
                                // The marker makes the folder non-empty, so a repeated COMPLETED
                                // or FAILED report for this result takes the duplicate branch
                                // instead of queuing the task twice.
                                FileUtils.write(new File(limsFolderPath + File.separator + ".started"), "Draft copy started");
                                LOGGER.info("Submitting Task With details - [ Analysis Id : " + actorWrapper.getAnalysis().getId() + ", Result ID :" + rdxResult.getId() + " , LibraryPrepId :" + rdxExperimentLibraryprep.getId() + ", Analysis Status :" + pidStatus + "]");
                                executeAfterCommit(analysisPostProcessingHandlerTask, limsFolderPath);
                            } else {
                                LOGGER.debug("AnalysisId:" + actorWrapper.getAnalysis().getId() + ", sampleFolderPath=" + sampleFolderPath + " is having files available in this folder so assuming already copy process has started and this is a duplicate call");
                            }
                        }
                    }
                    // Each result is saved whether or not the pid status is final, inside the same
                    // new transaction.
                    resultsDAO.saveOrUpdate(rdxResult);
                }
            }
            // Reached on both the CNV and the per-library-prep path.
            updateAnalysisStatus(actorWrapper.getAnalysis(), analysisStatus.getPidStatus(), actorWrapper.getPid());
            LOGGER.info("Analysis status for analysis Id :" + actorWrapper.getAnalysis().getId() + " updated succesfully.");
        } catch (Exception e) {
            LOGGER.error(" Error while updating status for analysis path " + analysisStatus.getDir(), e);
            throw e;
        }
    }

    // The post-processing task reads the QC values this update computes, so it is queued only once
    // the update's transaction has committed (at once when no transaction is active). A rolled-back
    // update queues nothing and removes the start marker of the LIMS folder, so a repeated call
    // starts the post-processing.
    private void executeAfterCommit(final Runnable task, final File limsFolderPath) {
        // With no transaction synchronization active the task runs at once, and no rollback hook
        // exists to remove the start marker.
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            taskExecutor.execute(task);
            return;
        }
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                taskExecutor.execute(task);
            }

            @Override
            public void afterCompletion(int status) {
                // After a commit the marker stays, so later reports for the same folder are
                // treated as duplicates.
                if (status == STATUS_ROLLED_BACK) {
                    FileUtils.deleteQuietly(new File(limsFolderPath, ".started"));
                }
            }
        });
    }

    /**
     * Joins the caller's transaction or starts one, and dates the analysis of the first library
     * prep the result's set returns; an empty set makes next() throw NoSuchElementException.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void updateAnalysisCompletionDate(RdxResults rdxResult) {
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxResult.getRdxExperimentLibrarypreps().iterator().next();
        Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
        analysis.setCompletedOn(new Date());
        try {
            // A database error is only logged, so the caller sees the call succeed.
            analysisDAO.saveOrUpdate(analysis);
        } catch (GRDatabaseException e) {
            LOGGER.error("error while updating analysis completion date", e);
        }
    }


    private void markQcFailedForStatusNotCalculated(RdxResults rdxResult) {
        Set<RdxResultsqc> resultsQcs = rdxResult.getRdxResultsqcs();
        for (RdxResultsqc rdxResultsqc : resultsQcs) {
            if (rdxResultsqc.getRdxRunStatus() == null) {
                rdxResultsqc.setRdxRunStatus(new RdxRunStatus(DxConstants.QcStatus.FAILED.getValue()));
            }
        }
    }


    /**
     * Writes ZERO when signal processing succeeded and ONE when signal processing failed or any
     * module is cancelled or terminated; other statuses leave the file untouched. The SUCCESS
     * check here is case-sensitive, unlike the others.
     */
    private void createChecksumFile(Module module,
                                    RdxExperimentLibraryprep rdxExperimentLibraryprep) {
        if (DxConstants.ACTOR.SIG_PROC_ACTOR.getValue().equals(module.getName()) && DxConstants.ActorStatus.SUCCESS.getValue().equals(module.getStatus())) {
            AnalysisUtils.writeToFile(DxConstants.CheckSumFileValues.ZERO.getValue(), new File(rdxExperimentLibraryprep.getRdxExperiment().getExpDir()), "checksum_status.txt");
        } else if ((module.getName().equals(DxConstants.ACTOR.SIG_PROC_ACTOR.getValue()) && DxConstants.ActorStatus.FAILED.getValue().equalsIgnoreCase(module.getStatus())) || (DxConstants.ActorStatus.CANCELLED.getValue().equalsIgnoreCase(module.getStatus())) || (DxConstants.ActorStatus.TERMINATED.getValue().equalsIgnoreCase(module.getStatus()))
                ) {
            AnalysisUtils.writeToFile(DxConstants.CheckSumFileValues.ONE.getValue(), new File(rdxExperimentLibraryprep.getRdxExperiment().getExpDir()), "checksum_status.txt");
        }
    }

    /**
     * The flag is only set on the entity; it reaches the database through the
     * resultsDAO.saveOrUpdate call in doStatusUpdate.
     */
    private void updateQCOverallStatus(Analysis analysis, RdxResults rdxResult, File sampleFolderPathFie, String sampleFolderPath) {
        boolean qcStatus = getOverallQCStatus(analysis, rdxResult.getRdxResultsqcs());
        rdxResult.setQcStatus(qcStatus);
        LOGGER.info(" Setting overall qc status as : " + qcStatus + " for Analysis Id :" + analysis.getId() + " and Result Id :" + rdxResult.getId());
    }

    /**
     * Yields true only when every QC entry has a run status equal to PASSED, ignoring case; the
     * first missing or other status ends the loop with false, e.g. {PASSED, null} gives false, and
     * an empty set gives true.
     */
    private boolean getOverallQCStatus(Analysis analysis, Set<RdxResultsqc> rdxResultsqcs) {
        boolean qcPass = true;
        for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
            if (rdxResultsqc.getRdxRunStatus() == null) {
                qcPass = false;
                break;
            }
            if (!(DxConstants.QcStatus.PASSED.getValue().equalsIgnoreCase(rdxResultsqc.getRdxRunStatus().getValue()))) {
                qcPass = false;
                break;
            } else {
                qcPass = true;
            }
        }
        return qcPass;
    }

    /**
     * Maps COMPLETED to COMPLETED, FAILED to FAILED, CANCELLED to STOPPED and anything else to
     * STARTED; only the three final states move the stage to ANALYZED. The comparisons are exact
     * matches and need a non-null pidStatus.
     */
    private String calculateAnalysisOverallStatus(Analysis analysis, String pidStatus) {
        String analysisOverallStatus = Constants.AnalysisStatus.STARTED.getValue();
        if (pidStatus.equals(DxConstants.PidStatus.COMPLETED.getValue()) || pidStatus.equals(DxConstants.PidStatus.FAILED.getValue()) || pidStatus.equals(DxConstants.PidStatus.CANCELLED.getValue())) {
            if (pidStatus.equals(DxConstants.PidStatus.COMPLETED.getValue())) {
                analysisOverallStatus = Constants.AnalysisStatus.COMPLETED.getValue();
            } else if (pidStatus.equals(DxConstants.PidStatus.FAILED.getValue())) {
                analysisOverallStatus = Constants.AnalysisStatus.FAILED.getValue();
            } else if (pidStatus.equals(DxConstants.PidStatus.CANCELLED.getValue())) {
                analysisOverallStatus = Constants.AnalysisStatus.STOPPED.getValue();
            }
            analysis.setStage(Constants.AnalysisStage.ANALYZED.getValue());
        }
        return analysisOverallStatus;
    }

    /**
     * The pid is stored on the analysis before the status is derived, and both are saved together
     * by saveAnalysis.
     */
    private void updateAnalysisStatus(Analysis analysisFromDB, String pidStatus, String pid) throws Exception {
        LOGGER.info(" Updateing analysis status as :: " + pidStatus + ", for analysis id : " + analysisFromDB.getId());
        try {
            analysisFromDB.setPid(pid);
            String analysisOverallStatus = calculateAnalysisOverallStatus(analysisFromDB, pidStatus);
            Integer progress = analysisFromDB.getOverallProgress();
            // Only a completed analysis has its progress forced to 100; any other status keeps the
            // stored progress unchanged.
            if (Constants.AnalysisStatus.COMPLETED.getValue().equals(analysisOverallStatus)) {
                LOGGER.info(" Existing progress of ananlysis : " + progress);
                progress = 100;
            }
            LOGGER.info(" progress of ananlysis : " + progress);
            saveAnalysis(analysisFromDB, analysisOverallStatus, progress, null);
        } catch (GRDatabaseException e) {
            LOGGER.error(" Error while updating analysis status", e);
            // The database error is wrapped and rethrown; doStatusUpdate logs it and rethrows it.
            throw new Exception("Error while updating analysis status", e);
        }
    }

    /**
     * A null newStatuses keeps the analysis's existing module statuses; the only caller passes
     * null, so just status and progress change.
     */
    private void saveAnalysis(Analysis analysis, String analysisOverallStatus, Integer analysisOverallProgressPerc, Set<ModuleStatus> newStatuses) throws GRDatabaseException {
        analysis.setStatus(analysisOverallStatus);
        analysis.setOverallProgress(analysisOverallProgressPerc);
        if (newStatuses != null) {
            analysis.setModuleStatuses(newStatuses);
        }
        analysisDAO.saveOrUpdate(analysis);
        int hashCode = newStatuses != null ? newStatuses.hashCode() : 0;
        AnalysisStatusUpdaterUtil.LOGGER.info(" Analysis " + analysis.getId() + " is updated where analysisOverallStatus=" + analysisOverallStatus + ", analysisOverallProgressPerc=" + analysisOverallProgressPerc + ", total updated module=" + hashCode);
    }

    private void deleteFile(StringBuffer folderName, String fileName) {
        folderName.append(File.separator).append(fileName);
        File pendingFile = new File(folderName.toString());
        if (pendingFile.exists()) {
            pendingFile.delete();
        }
    }

}
