/*
 * Describes one reporting template, bound as the element ReportingTemplate with Name, Id and
 * AssayName children; ReportingTemplateList holds a list of these.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "id",
    "assayName"
})
@XmlRootElement(name = "ReportingTemplate")
public class ReportingTemplate {

    @XmlElement(name = "Name", required = true)
    protected String name;
    // Id is a primitive int, so it is always marshalled and reads back as 0 when the element is
    // missing. Unlike the two name fields, it is not marked required.
    @XmlElement(name = "Id")
    protected int id;
    @XmlElement(name = "AssayName", required = true)
    protected String assayName;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public String getAssayName() {
        return assayName;
    }

    public void setAssayName(String value) {
        this.assayName = value;
    }

}
