/*
 * Wraps a Mode string and any number of ReportingTemplate entries under the root element
 * ReportingTemplateList.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "reportingTemplate"
})
@XmlRootElement(name = "ReportingTemplateList")
public class ReportingTemplateList {

    @XmlElement(name = "Mode", required = true)
    protected String mode;
    // Each list entry becomes one repeated ReportingTemplate element with no wrapper element
    // around them; an empty list writes none.
    @XmlElement(name = "ReportingTemplate")
    protected List<ReportingTemplate> reportingTemplate;

    public String getMode() {
        return mode;
    }

    public void setMode(String value) {
        this.mode = value;
    }

    // Creates the list on first call, so this getter never returns null. There is no setter, so
    // callers add templates to the returned live list.
    public List<ReportingTemplate> getReportingTemplate() {
        if (reportingTemplate == null) {
            reportingTemplate = new ArrayList<ReportingTemplate>();
        }
        return this.reportingTemplate;
    }

}
