package com.taldetec.ngs.server.ver;

import com.taldetec.ngs.server.ver.impl.AnalysisData;

/**
 * Starts the analysis engine on an analysis folder prepared by an analyzer.
 */
public interface AnalysisStarter {

    /** Where the analysis runs: as a process of this machine, or as a Grid Engine job. */
    enum type {
        LOCAL, REMOTE
    }

    /**
     * Starts the analysis of the folder data.getAnalysisDirPath() and returns its job id ("" when
     * it ran as a local process).
     */
    String startAnalysis(AnalysisData data) throws Exception;

    int getExitStatus(String analysisJobId);
}
