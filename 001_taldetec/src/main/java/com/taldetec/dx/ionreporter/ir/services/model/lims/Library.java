package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Children are written as LibraryType, BarcodeID, LibraryName, then InputQuantity, in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "libraryType",
    "barcodeID",
    "libraryName",
    "inputQuantity"
})
@XmlRootElement(name = "Library")
public class Library {

    @XmlElement(name = "LibraryType", required = true)
    protected String libraryType;
    // The barcode is held as a String here, while Barcode.barcodeId is an int.
    @XmlElement(name = "BarcodeID", required = true)
    protected String barcodeID;
    @XmlElement(name = "LibraryName", required = true)
    protected String libraryName;
    // A boxed Float, so a missing InputQuantity stays null rather than 0. A null value is left out
    // of the XML.
    @XmlElement(name = "InputQuantity")
    protected Float inputQuantity;

    /**
     * Gets the value of the libraryType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibraryType() {
        return libraryType;
    }

    /**
     * Sets the value of the libraryType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibraryType(String value) {
        this.libraryType = value;
    }

    /**
     * Gets the value of the barcodeID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBarcodeID() {
        return barcodeID;
    }

    /**
     * Sets the value of the barcodeID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBarcodeID(String value) {
        this.barcodeID = value;
    }

    /**
     * Gets the value of the libraryName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibraryName() {
        return libraryName;
    }

    /**
     * Sets the value of the libraryName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibraryName(String value) {
        this.libraryName = value;
    }

    /**
     * Gets the value of the inputQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link Float }
     *     
     */
    public Float getInputQuantity() {
        // Can return null; unboxing it into a float without a check throws a NullPointerException.
        return inputQuantity;
    }

    /**
     * Sets the value of the inputQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Float }
     *     
     */
    public void setInputQuantity(Float value) {
        this.inputQuantity = value;
    }

}
