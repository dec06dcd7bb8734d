package com.taldetec.ngs.ws.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The status of an analysis as its engine reports it: the analysis folder, the job id, the
 * state of the job (e.g. running, completed, failed) and the state of each module.
 */
public class AnalysisStatus {

    private String dir;
    private String pid;
    private String pidStatus;
    private List<Module> modules = new ArrayList<Module>();

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPidStatus() {
        return pidStatus;
    }

    public void setPidStatus(String pidStatus) {
        this.pidStatus = pidStatus;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
