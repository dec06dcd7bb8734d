/*
 * Writes and runs a bash launch script for an analysis folder. launchAnalysis checks that the
 * folder and its analysis.xml exist. launchOneAnalysis then writes run.sh beside the plan through
 * prepareRunScript and writeScript, and runs it either inline or on a new thread after a
 * configured delay. The script sources environment setup from the configured install directory,
 * optionally clears progress data for a fresh run, and starts the Java launcher on the plan. The
 * AnalyzerConfig must be set, by constructor or setConfig, before any launch.
 */
package com.taldetec.dx.ngs.server.ver;

import com.taldetec.ngs.server.ver.AnalyzerConfig;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RdxAnalysisRunner {
    private static final Log LOGGER =
    LogFactory.getLog(RdxAnalysisRunner.class);

    
    /**
     * Supplies paths, JVM arguments, the thread delay and an optional test latch; the no-arg
     * constructor leaves it null until setConfig is called.
     */
    protected AnalyzerConfig config;

    public RdxAnalysisRunner(AnalyzerConfig config) {
        super();
        this.config = config;
    }
    protected RdxAnalysisRunner() {}

    /**
     * resume keeps earlier progress markers and passes -r to the launcher; async returns right
     * after starting a thread instead of waiting for the script to exit.
     */
    public void launchAnalysis(String inisDirPath, boolean resume, boolean async)
            throws Exception {

        String analysisPlanFileName = "analysis.xml";

        File workdir = new File(inisDirPath);
        if (!workdir.exists()) {
            String message =
                    "Analysis folder does not exist with the folder name " + inisDirPath;
            LOGGER.info(message);
            throw new Exception(message);
        } else if (!new File(workdir, analysisPlanFileName).exists()) {
            String message = "Analysis Plan file is not found in folder" + inisDirPath;
            LOGGER.info(message);
            throw new Exception(message);
        } else {
            try {
                // Exceptions from writing or running the script are logged here and rethrown
                // unchanged.
                launchOneAnalysis(new File(workdir, analysisPlanFileName), resume, async);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                throw e;
            }
        }
    }

    private void launchOneAnalysis(final File plan, final boolean resume, final boolean async)
            throws Exception {

        // The plan's folder holds run.sh and is also the working directory of the process.
        File workdir = plan.getParentFile();
        File script = new File(workdir, "run.sh");
        LOGGER.info("FORANALYSIS_LAUNCH : Path of run.sh : " + script.getAbsolutePath());
        // The script is rewritten on every launch, replacing any earlier run.sh.
        createRunScript(script, plan.getName(), resume, async);
        LOGGER.info("FORANALYSIS_LAUNCH : ASYNC : " + async);
        if (async) {
            LOGGER.info("FORANALYSIS_LAUNCH : calling runScriptThread ");
            runScriptThread(workdir);
        } else {
            LOGGER.info("FORANALYSIS_LAUNCH : calling runScript ");
            runScript(workdir);
        }
    }

    /**
     * Blocks until the script exits; a non-zero exit code becomes an IOException, and the latch is
     * counted down only after a zero exit.
     */
    private void runScript(final File workdir) throws InterruptedException, IOException {
        CountDownLatch latch = this.config.getTestLatch();
        String cmd = new File(workdir, "run.sh").getAbsolutePath();
        LOGGER.info("FORANALYSIS_LAUNCH : Path of run.sh : " + cmd);
        String[] modifiedEnvList = getModifiedEnv();
        // The child gets this JVM's whole environment plus one extra variable, and runs in workdir
        // so the script's relative paths resolve there.
        Process p = Runtime.getRuntime().exec(cmd, modifiedEnvList, workdir);
        int code = p.waitFor();
        LOGGER.info("FORANALYSIS_LAUNCH : exit code : " + code);
        if (code != 0)
            throw new IOException("Process exited with exit code " + code);
        LOGGER.info(" Running command completed.");
        if (latch != null)
            latch.countDown();
    }

    private void runScriptThread(final File workdir) throws IOException {
        final CountDownLatch latch = this.config.getTestLatch();
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay is in milliseconds: "5000" sleeps 5000 ms and is logged as 5
                    // seconds, while integer division logs 1500 as 1.
                    String secStr = config.getRunThreadSec();
                    LOGGER.info(" secStr = " + secStr);
                    int sec = Integer.valueOf(secStr);
                    LOGGER.info(" Inside run script thread Waiting for " + sec / 1000
                            + " seconds.");
                    Thread.sleep(sec);
                    LOGGER.info(" Waiting complete " + sec / 1000 + " seconds.");
                    // Failures on this thread are only logged, so the caller of an async launch
                    // never sees them.
                    runScript(workdir);
                } catch (InterruptedException e) {
                    LOGGER.error(e.getMessage(), e);
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                } finally {
                    // Counted down however the thread ends, in addition to the count-down inside
                    // runScript after a zero exit.
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        };
        boolean skip =  false;
        if (!skip) {
            // A new thread is started for each launch, and no reference is kept for joining it.
            Thread t = new Thread(runable);
            t.start();
        } else {
            if (latch != null) latch.countDown();
        }
    }
    void createRunScript(File script, String pln, boolean resume, boolean async)
            throws Exception {
        List<String> lines = prepareRunScript(script.getParentFile(), pln, resume);
        writeScript(script, lines);
    }
    /**
     * Lines come out in order: shell setup, Hadoop home, the install's setenv script, classpath,
     * optional cleanup, then the launcher command.
     */
    List<String> prepareRunScript(File workingDir, String pln, boolean resume)
            throws Exception {
        List<String> lines = new ArrayList<String>();
        lines.add("#!/bin/bash");
        lines.add("source /etc/bash.bashrc");
        lines.add("export HADOOP_HOME=" + this.config.getHadoopHome());
        // substring(2) drops the first two characters of the version install directory, so that
        // value must have at least two characters.
        lines.add("source " + this.config.getInstallDir(this.config.getVersionInstallDir())
                + "/bin/lscope-setenv.sh " + this.config.getVersionInstallDir().substring(2));
        lines.add("export CLASSPATH=$BIOSCOPEROOT/etc/analysis:$BIOSCOPEROOT/lib/java/shared/*:$BIOSCOPEROOT/lib/java/plugins/*:$BIOSCOPEROOT/lib/java/shared/kepler/*:$HADOOP_HOME/conf/:$CLASSPATH");
        // A fresh run deletes every .status and .progress file under the folder and the temp
        // directory, so the launcher starts clean; a resume keeps them.
        if (!resume) {
            lines.add("find . -name \".status\" -print0 | xargs -0 rm -rf");
            lines.add("find . -name \".progress\" -print0 | xargs -0 rm -rf");
            lines.add("export LIFESCOPE_KEY=0-9a-f0-9");
            lines.add("rm -rf temp");
        }
        String
                parameters =
                "";
        String jvmArgs = this.config.getAnalysisLaunchJavaArgs();
        String
                cmd =
                "java " + (jvmArgs != null ? jvmArgs : "") + " com.taldetec.cgr.service.NewAnalysisLauncher "
                        + (resume ? "-r" : "") + " -l analysis.log " + pln + parameters;
        // Output is discarded only when JVM arguments are set and lack -Xdebug; null arguments
        // keep the output.
        if (jvmArgs != null && !jvmArgs.contains("-Xdebug")) cmd += " 1>/dev/null 2>/dev/null";
        lines.add(cmd);
        return lines;
    }
    void writeScript(File script, List<String> lines) throws IOException {
        // Opening the PrintWriter truncates any existing file.
        PrintWriter pw = new PrintWriter(script);
        for (String line : lines)
            pw.println(line);
        pw.close();
        // ownerOnly false makes the script executable for all users, so exec can run its path
        // directly.
        script.setExecutable(true, false);
    }

    private static String[] getModifiedEnv() {
        Map<String, String> envMap = System.getenv();
        // One slot beyond the environment size holds the added variable, written after the loop at
        // index i, which by then equals envMap.size().
        String[] envList = new String[envMap.size() + 1];
        int i = 0;
        for (String key : envMap.keySet()) {
            envList[i] = key + "=" + envMap.get(key);
            ++i;
        }
        // Adding variables
        envList[i] = "LIFESCOPE_KEY=0-9a-f0-9";
        return envList;
    }
    
    public void setConfig(AnalyzerConfig config) {
        this.config = config;
    }
}
