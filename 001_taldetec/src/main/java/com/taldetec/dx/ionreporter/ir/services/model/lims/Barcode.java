package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements are written in propOrder: Name, BarcodeId, then Sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "barcodeId",
    "sequence"
})
@XmlRootElement(name = "Barcode")
public class Barcode {

    // Marked required in the schema, but nothing here stops it from being null.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // A primitive int, so a missing BarcodeId element reads as 0 and is always written out.
    @XmlElement(name = "BarcodeId")
    protected int barcodeId;
    // Required in the schema; the setter itself does not check for null.
    @XmlElement(name = "Sequence", required = true)
    protected String sequence;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the barcodeId property.
     * 
     */
    public int getBarcodeId() {
        return barcodeId;
    }

    /**
     * Sets the value of the barcodeId property.
     * 
     */
    public void setBarcodeId(int value) {
        this.barcodeId = value;
    }

    /**
     * Gets the value of the sequence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSequence() {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSequence(String value) {
        this.sequence = value;
    }

}
