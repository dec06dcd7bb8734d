package com.taldetec.ngs.server.ver;

import com.taldetec.dx.ionreporter.config.RdxVersionConfig;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.ezstorage.EZSConfig;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/**
 * Settings of the analysis launch, read from server/server.properties of the install root:
 * <ul>
 * <li>lifescope.projects: the projects root, under which the analysis folders are made (".");</li>
 * <li>analysis.starter.type: LOCAL (run.sh as a process) or REMOTE (Grid Engine job) (LOCAL);</li>
 * <li>analysis.hadoop.home: HADOOP_HOME of run.sh (the environment's HADOOP_HOME);</li>
 * <li>analysis.launch.java.args: JVM arguments of the engine in run.sh ("");</li>
 * <li>analysis.run.thread.delay: milliseconds an asynchronous run waits before it starts (0);</li>
 * <li>analysis.hard.runtime.limit: hard run-time limit of a Grid Engine job, h_rt (none).</li>
 * </ul>
 * The install folder of an application version is the value of the version's key in
 * server/irversioninstalldir.properties, else the install root itself.
 */
public class AnalyzerConfig {

    private final Properties settings = VersionConstant.fetchConfig(VersionConstant.SERVER_PROPERTY_FILE_NAME);

    private String versionInstallDir;
    private CountDownLatch testLatch;

    public String getProjectRoot() {
        return get("lifescope.projects", ".");
    }

    public String getInstallDir(String appVersion) {
        String dir = null;
        if (appVersion != null) {
            dir = RdxVersionConfig.getPropertyValue(appVersion);
            if (dir == null) {
                dir = RdxVersionConfig.getPropertyValue(appVersion.toLowerCase());
            }
        }
        return dir == null || dir.trim().isEmpty() ? VersionConfig.BIOSCOPEROOT_VERSION_PATH
                : new java.io.File(VersionConfig.BIOSCOPEROOT_VERSION_PATH, dir.trim()).getAbsolutePath();
    }

    public String getVersionInstallDir() {
        return versionInstallDir;
    }

    public void setVersionInstallDir(String versionInstallDir) {
        this.versionInstallDir = versionInstallDir;
    }

    public String getHadoopHome() {
        String env = System.getenv("HADOOP_HOME");
        return get("analysis.hadoop.home", env == null ? "" : env);
    }

    public String getAnalysisLaunchJavaArgs() {
        return get("analysis.launch.java.args", "");
    }

    public String getRunThreadSec() {
        return get("analysis.run.thread.delay", "0");
    }

    public CountDownLatch getTestLatch() {
        return testLatch;
    }

    public void setTestLatch(CountDownLatch testLatch) {
        this.testLatch = testLatch;
    }

    public AnalysisStarter.type getAnalsysStarterType() {
        return AnalysisStarter.type.valueOf(get("analysis.starter.type", "LOCAL").toUpperCase());
    }

    public String getHardRuntimeDurationLimit() {
        return get("analysis.hard.runtime.limit", null);
    }

    public EZSConfig getEZSConfig() {
        return EZSConfig.fromFile();
    }

    private String get(String key, String defaultValue) {
        String value = settings.getProperty(key);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }
}
