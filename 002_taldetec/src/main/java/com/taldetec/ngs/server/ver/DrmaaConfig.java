/*
 * Holds the Grid Engine settings in one process-wide instance whose fields stay null until their
 * setters run. DrmaaAnalysisStarter reads them on each call, so they must be set before an
 * analysis starts, and a change affects every later start.
 */
package com.taldetec.ngs.server.ver;

/**
 * Settings of the Grid Engine submission, shared by every remote starter.
 */
public final class DrmaaConfig {

    private static final DrmaaConfig INSTANCE = new DrmaaConfig();

    private String installDir;
    private String remoteScript;
    /**
     * Null means the job is submitted with no h_rt limit.
     */
    private String hardRuntimeDurationLimit;

    private DrmaaConfig() {
    }

    public static DrmaaConfig getInstance() {
        return INSTANCE;
    }

    public String getInstallDir() {
        return installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public String getRemoteScript() {
        return remoteScript;
    }

    public void setRemoteScript(String remoteScript) {
        this.remoteScript = remoteScript;
    }

    public String getHardRuntimeDurationLimit() {
        return hardRuntimeDurationLimit;
    }

    public void setHardRuntimeDurationLimit(String hardRuntimeDurationLimit) {
        this.hardRuntimeDurationLimit = hardRuntimeDurationLimit;
    }
}
