// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** A fusion panel offered to a workflow. */
public class FusionPanel extends Region {

    private static final long serialVersionUID = 1L;

    /** The project's common-model ApplicationVersion (held untyped: that model is built after this module). */
    private Object applicationVersion;
    private WorkflowPresetStatus workflowPresetStatus;

    @SuppressWarnings("unchecked")
    public <V> V getApplicationVersion() {
        return (V) applicationVersion;
    }

    public void setApplicationVersion(Object applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public WorkflowPresetStatus getWorkflowPresetStatus() {
        return workflowPresetStatus;
    }

    public void setWorkflowPresetStatus(WorkflowPresetStatus workflowPresetStatus) {
        this.workflowPresetStatus = workflowPresetStatus;
    }
}
