package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Children are written as PlannedRunName, then Result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "plannedRunName",
    "result"
})
@XmlRootElement(name = "LimsOutput")
public class LimsOutput {

    @XmlElement(name = "PlannedRunName", required = true)
    protected String plannedRunName;
    // Required in the schema, but null until set.
    @XmlElement(name = "Result", required = true)
    protected Result result;

    /**
     * Gets the value of the plannedRunName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlannedRunName() {
        return plannedRunName;
    }

    /**
     * Sets the value of the plannedRunName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlannedRunName(String value) {
        this.plannedRunName = value;
    }

    /**
     * Gets the value of the result property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setResult(Result value) {
        this.result = value;
    }

}
