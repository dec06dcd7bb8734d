/*
 * Binds a Result element whose status is an XML attribute, while the plan short code and
 * LogMessages are child elements written in that order.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "planShortCode",
    "logMessages"
})
@XmlRootElement(name = "Result")
public class Result {

    @XmlElement(name = "PlanShortCode", required = true)
    protected String planShortCode;
    @XmlElement(name = "LogMessages", required = true)
    protected LogMessages logMessages;
    // status is an attribute, so it is left out of propOrder, which orders only child elements. It
    // is optional and stays null when the attribute is absent.
    @XmlAttribute(name = "status")
    protected String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }
}
