package com.taldetec.ngs.server.ver;

import com.taldetec.ngs.apprunner.JSONUtil;
import com.taldetec.ngs.ws.data.AnalysisStatus;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Records the state of an analysis job in the file .status of its folder, as the JSON of an
 * AnalysisStatus (dir, pid, pidStatus). A fresh run.sh removes the .status files it finds.
 */
public final class AnalysisStatusReporter {

    private static final Log LOGGER = LogFactory.getLog(AnalysisStatusReporter.class);

    static final String STATUS_FILE = ".status";

    private AnalysisStatusReporter() {
    }

    /**
     * Failures to write are logged only, since this is called while reporting another failure.
     */
    public static void updateAnalysisStatus(File analysisDir, int pid, String pidStatus) {
        AnalysisStatus status = new AnalysisStatus();
        status.setDir(analysisDir.getPath());
        status.setPid(String.valueOf(pid));
        status.setPidStatus(pidStatus);
        try {
            FileUtils.writeStringToFile(new File(analysisDir, STATUS_FILE),
                    JSONUtil.writeObjectToString(status), "UTF-8");
        } catch (IOException e) {
            LOGGER.error("Could not write the status of " + analysisDir, e);
        }
    }
}
