// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.io.Serializable;

/** An analysis workflow: its application type and version. */
public class Workflow implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private ApplicationType applicationType;
    /** The project's common-model ApplicationVersion (held untyped: that model is built after this module). */
    private Object applicationVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    @SuppressWarnings("unchecked")
    public <V> V getApplicationVersion() {
        return (V) applicationVersion;
    }

    public void setApplicationVersion(Object applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
