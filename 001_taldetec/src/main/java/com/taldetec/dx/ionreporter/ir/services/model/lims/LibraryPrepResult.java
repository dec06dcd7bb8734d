package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Text content plus four attributes; every attribute is optional and is omitted when null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "LibraryPrepResult")
public class LibraryPrepResult {

    @XmlValue
    protected String value;
    // A boxed Long, so a missing attribute stays null. This differs from LibraryPrepID, whose
    // value is a primitive long.
    @XmlAttribute(name = "libraryPrepId")
    protected Long libraryPrepId;
    @XmlAttribute(name = "specimenID")
    protected String specimenID;
    @XmlAttribute(name = "status")
    protected String status;
    // Written as the outputPath attribute exactly as set; nothing here checks the value.
    @XmlAttribute(name = "outputPath")
    protected String outputPath;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the libraryPrepId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getLibraryPrepId() {
        // Can return null; unboxing it into a long without a check throws a NullPointerException.
        return libraryPrepId;
    }

    /**
     * Sets the value of the libraryPrepId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setLibraryPrepId(Long value) {
        this.libraryPrepId = value;
    }

    /**
     * Gets the value of the specimenID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecimenID() {
        return specimenID;
    }

    /**
     * Sets the value of the specimenID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecimenID(String value) {
        this.specimenID = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the outputPath property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Sets the value of the outputPath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputPath(String value) {
        this.outputPath = value;
    }

}
