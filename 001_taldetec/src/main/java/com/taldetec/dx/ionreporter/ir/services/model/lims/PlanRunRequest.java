/*
 * Holds one plan-run request as the root element PlanRunRequest: six text values and a
 * LibraryPrepIDs child, bound through JAXB field access. Callers fill it through the setters and
 * pass it to a marshaller. On unmarshalling, JAXB writes the fields directly and the getters
 * return what was read.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the protected fields themselves, so the getters and setters carry no mapping
 * and can change without affecting the XML. propOrder fixes the order of child elements on output
 * and must list every field by its Java name; if a field is left out, JAXB rejects the class when
 * the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "plannedRunName",
    "assay",
    "reportingTemplate",
    "tubeLabel",
    "templateKitBarcode",
    "planRunNotes",
    "libraryPrepIDs"
})
@XmlRootElement(name = "PlanRunRequest")
public class PlanRunRequest {

    // required = true marks each element as mandatory in a generated schema only; the setters
    // accept null and nothing in this class checks for it.
    @XmlElement(name = "PlannedRunName", required = true)
    protected String plannedRunName;
    @XmlElement(name = "Assay", required = true)
    protected String assay;
    @XmlElement(name = "ReportingTemplate", required = true)
    protected String reportingTemplate;
    @XmlElement(name = "TubeLabel", required = true)
    protected String tubeLabel;
    @XmlElement(name = "TemplateKitBarcode", required = true)
    protected String templateKitBarcode;
    @XmlElement(name = "PlanRunNotes", required = true)
    protected String planRunNotes;
    @XmlElement(name = "LibraryPrepIDs", required = true)
    protected LibraryPrepIDs libraryPrepIDs;

    public String getPlannedRunName() {
        return plannedRunName;
    }

    public void setPlannedRunName(String value) {
        this.plannedRunName = value;
    }

    public String getAssay() {
        return assay;
    }

    public void setAssay(String value) {
        this.assay = value;
    }

    public String getReportingTemplate() {
        return reportingTemplate;
    }

    public void setReportingTemplate(String value) {
        this.reportingTemplate = value;
    }

    public String getTubeLabel() {
        return tubeLabel;
    }

    public void setTubeLabel(String value) {
        this.tubeLabel = value;
    }

    public String getTemplateKitBarcode() {
        return templateKitBarcode;
    }

    public void setTemplateKitBarcode(String value) {
        this.templateKitBarcode = value;
    }

    public String getPlanRunNotes() {
        return planRunNotes;
    }

    public void setPlanRunNotes(String value) {
        this.planRunNotes = value;
    }

    public LibraryPrepIDs getLibraryPrepIDs() {
        return libraryPrepIDs;
    }

    public void setLibraryPrepIDs(LibraryPrepIDs value) {
        this.libraryPrepIDs = value;
    }
}
