/*
 * Submits an analysis with qsub and reads its result with qacct, both through run, which waits for
 * the command and turns a non-zero exit into an IOException. The job id that startAnalysis returns
 * is the one getExitStatus takes, and every path and limit comes from the shared DrmaaConfig.
 */
package com.taldetec.ngs.server.ver;

import com.taldetec.ngs.server.ver.impl.AnalysisData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Submits the analysis as a Grid Engine job to the queue framework.q: the job runs
 * &lt;installDir&gt;/bin/&lt;remoteScript&gt; &lt;analysisDir&gt; &lt;installDir&gt; in the analysis folder,
 * its output going to &lt;remoteScript&gt;.log there.
 */
public class DrmaaAnalysisStarter implements AnalysisStarter {

    private static final Log LOGGER = LogFactory.getLog(DrmaaAnalysisStarter.class);

    private static final String QUEUE = "framework.q";

    private final DrmaaConfig config;

    public DrmaaAnalysisStarter(DrmaaConfig config) {
        this.config = config;
    }

    /**
     * Returns the Grid Engine job id.
     */
    @Override
    public String startAnalysis(AnalysisData data) throws Exception {
        String dir = new File(data.getAnalysisDirPath()).getAbsolutePath();
        String script = config.getInstallDir() + File.separator + "bin" + File.separator + config.getRemoteScript();
        // -terse makes qsub print only the job id; analysis id 42 with script run.sh gives job
        // name analysis_42 and log <dir>/run.sh.log.
        List<String> cmd = new ArrayList<String>(Arrays.asList("qsub", "-terse", "-q", QUEUE,
                "-N", "analysis_" + data.getAnalysisId(), "-wd", dir, "-j", "y",
                "-o", dir + File.separator + config.getRemoteScript() + ".log"));
        // Options come before the script because qsub hands any later arguments to the script; a
        // limit of 3600 adds -l h_rt=3600.
        if (config.getHardRuntimeDurationLimit() != null) {
            cmd.add("-l");
            cmd.add("h_rt=" + config.getHardRuntimeDurationLimit());
        }
        cmd.addAll(Arrays.asList(script, dir, config.getInstallDir()));
        // trim drops the newline after the printed id.
        String jobId = run(cmd).trim();
        LOGGER.info("Submitted analysis " + dir + " as job " + jobId);
        return jobId;
    }

    /**
     * The exit status Grid Engine accounted for the finished job, -1 when it has none (yet).
     */
    @Override
    public int getExitStatus(String analysisJobId) {
        try {
            // Only a two-field line such as exit_status 0 counts; a failing qacct throws in run
            // and yields -1.
            for (String line : run(Arrays.asList("qacct", "-j", analysisJobId)).split("\n")) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2 && "exit_status".equals(fields[0])) {
                    return Integer.parseInt(fields[1]);
                }
            }
        } catch (Exception e) {
            LOGGER.info("No exit status for job " + analysisJobId + ": " + e.getMessage());
        }
        return -1;
    }

    private static String run(List<String> cmd) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the command cannot stall on a full pipe; stderr is
        // merged in so it shows in the error text.
        String out = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        int code = process.waitFor();
        if (code != 0) {
            throw new IOException(cmd.get(0) + " exited with " + code + ": " + out);
        }
        return out;
    }
}
