package com.taldetec.ngs.ws.data;

/**
 * The state of one module (actor) of a running analysis, e.g. SigProcActor / SUCCESS.
 */
public class Module {

    private String name;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
