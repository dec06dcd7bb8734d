/*
 * Spring bean that runs the post-processing steps for one finished analysis in a fixed order: copy
 * output files, save a draft QC report for completed analyses only, create the audit PDF, then
 * update results through AnalysisWorkflowService.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.dx.ionreporter.ir.services.AnalysisWorkflowService;
import com.taldetec.dx.ionreporter.ir.services.QcReportService;
import com.taldetec.dx.ionreporter.ir.services.SignOffService;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisResultDto;
import com.taldetec.dx.ionreporter.services.PlanRunAuditService;
import com.taldetec.dx.ngs.common.DxConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("analysisStatusUpdateHelper")
public class AnalysisStatusUpdateHelper {

    private final static Log LOGGER = LogFactory.getLog(AnalysisStatusUpdateHelper.class);

    @Autowired
    private PlanRunAuditService plunRunAuditService;

    @Autowired
    private SignOffService signOffService;

    @Autowired
    private QcReportService qcReportService;

    @Autowired
    private AnalysisWorkflowService analysisWorkflowService;

    /**
     * Steps run one after another on the caller's thread. Only the draft-report save is wrapped in
     * a try, so an exception from copyOutputFiles, createPDF or updateResults escapes and skips
     * every step after it.
     */
    public void processTask(AnalysisResultDto analysisResultDto) {
        long startTime = System.currentTimeMillis();
        // Runs for every status, not just completed ones, and before the status check.
        signOffService.copyOutputFiles(analysisResultDto.getResultId(), analysisResultDto.getAnalysisStatus(),
                analysisResultDto.getCompletedDate());
        // a draft QC report is saved only for completed analyses
        if (DxConstants.PidStatus.COMPLETED.getValue().equalsIgnoreCase(analysisResultDto.getAnalysisStatus())) {
            // A failed draft save is logged and swallowed, so the PDF and the results update still
            // run.
            try {
                this.qcReportService.saveReportForDraftMode(analysisResultDto.getResultId(), "DRAFT",
                        analysisResultDto.getCompletedDate());
            } catch (Exception e) {
                LOGGER.error("Error while performing operation on analysis completion", e);
            }
        }
        // Uses the experiment id and LIMS folder path rather than the result id used by the steps
        // above.
        this.plunRunAuditService.createPDF(analysisResultDto.getExperimentId(), analysisResultDto.getLimsFolderPath());
        this.analysisWorkflowService.updateResults(analysisResultDto);
        // The timing is computed and logged only at debug level, and only when every earlier step
        // returned normally.
        if (LOGGER.isDebugEnabled()) {
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            LOGGER.debug("Exiting: " + "processTask" + " functions() | Total time taken(ms): " + totalTime);
        }
    }
}
