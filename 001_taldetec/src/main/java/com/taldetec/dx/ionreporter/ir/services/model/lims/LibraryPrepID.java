package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The text content is a number, and the specimenID attribute links it to a specimen.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "LibraryPrepID")
public class LibraryPrepID {

    // A primitive long, so empty text cannot be null. Text that is not a number fails to bind.
    @XmlValue
    protected long value;
    // Null omits the specimenID attribute.
    @XmlAttribute(name = "specimenID")
    protected String specimenID;

    /**
     * Gets the value of the value property.
     * 
     */
    public long getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(long value) {
        this.value = value;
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

}
