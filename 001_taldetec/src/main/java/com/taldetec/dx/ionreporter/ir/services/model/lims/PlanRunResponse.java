/*
 * Carries the reply to a plan-run request as the root element PlanRunResponse. It holds the mode,
 * status, planned run name, plan short code and a LogMessages child, written in that order. Fields
 * are bound directly, and the getters and setters pass values through without checks.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "status",
    "plannedRunName",
    "planShortCode",
    "logMessages"
})
@XmlRootElement(name = "PlanRunResponse")
public class PlanRunResponse {

    // Mode and Status are free text; no set of allowed values is enforced here.
    @XmlElement(name = "Mode", required = true)
    protected String mode;
    @XmlElement(name = "Status", required = true)
    protected String status;
    @XmlElement(name = "PlannedRunName", required = true)
    protected String plannedRunName;
    // PlanShortCode is a String with no format applied; Result uses the same element name.
    @XmlElement(name = "PlanShortCode", required = true)
    protected String planShortCode;
    @XmlElement(name = "LogMessages", required = true)
    protected LogMessages logMessages;

    public String getMode() {
        return mode;
    }

    public void setMode(String value) {
        this.mode = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getPlannedRunName() {
        return plannedRunName;
    }

    public void setPlannedRunName(String value) {
        this.plannedRunName = value;
    }

    public String getPlanShortCode() {
        return planShortCode;
    }

    public void setPlanShortCode(String value) {
        this.planShortCode = value;
    }

    public LogMessages getLogMessages() {
        return logMessages;
    }

    public void setLogMessages(LogMessages value) {
        this.logMessages = value;
    }
}
