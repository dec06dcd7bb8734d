// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.io.Serializable;

/** One source of variant annotations, in one version. */
public class AnnotationSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String version;
    private String type;
    private AnnotationSourceStatus status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AnnotationSourceStatus getStatus() {
        return status;
    }

    public void setStatus(AnnotationSourceStatus status) {
        this.status = status;
    }
}
