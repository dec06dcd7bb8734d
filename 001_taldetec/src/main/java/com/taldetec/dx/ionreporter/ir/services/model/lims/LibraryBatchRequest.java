package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Eight children written in propOrder; reordering the list changes the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "limsBatchID",
    "assay",
    "libraryKitBarcode",
    "panelKitBarcode",
    "controlKitBarcode",
    "barcodeSet",
    "controls",
    "samples"
})
@XmlRootElement(name = "LibraryBatchRequest")
public class LibraryBatchRequest {

    // The caller's batch identifier, a String distinct from the int BatchId in the response.
    @XmlElement(name = "LimsBatchID", required = true)
    protected String limsBatchID;
    @XmlElement(name = "Assay", required = true)
    protected String assay;
    @XmlElement(name = "LibraryKitBarcode", required = true)
    protected String libraryKitBarcode;
    @XmlElement(name = "PanelKitBarcode", required = true)
    protected String panelKitBarcode;
    @XmlElement(name = "ControlKitBarcode", required = true)
    protected String controlKitBarcode;
    // Only the name of the barcode set as a String, not a nested BarcodeSet element.
    @XmlElement(name = "BarcodeSet", required = true)
    protected String barcodeSet;
    // Required nested Controls element; it is null until set.
    @XmlElement(name = "Controls", required = true)
    protected Controls controls;
    // Required nested Samples element; it is null until set.
    @XmlElement(name = "Samples", required = true)
    protected Samples samples;

    /**
     * Gets the value of the limsBatchID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLimsBatchID() {
        return limsBatchID;
    }

    /**
     * Sets the value of the limsBatchID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLimsBatchID(String value) {
        this.limsBatchID = value;
    }

    /**
     * Gets the value of the assay property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssay() {
        return assay;
    }

    /**
     * Sets the value of the assay property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssay(String value) {
        this.assay = value;
    }

    /**
     * Gets the value of the libraryKitBarcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLibraryKitBarcode() {
        return libraryKitBarcode;
    }

    /**
     * Sets the value of the libraryKitBarcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLibraryKitBarcode(String value) {
        this.libraryKitBarcode = value;
    }

    /**
     * Gets the value of the panelKitBarcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPanelKitBarcode() {
        return panelKitBarcode;
    }

    /**
     * Sets the value of the panelKitBarcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPanelKitBarcode(String value) {
        this.panelKitBarcode = value;
    }

    /**
     * Gets the value of the controlKitBarcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getControlKitBarcode() {
        return controlKitBarcode;
    }

    /**
     * Sets the value of the controlKitBarcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setControlKitBarcode(String value) {
        this.controlKitBarcode = value;
    }

    /**
     * Gets the value of the barcodeSet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBarcodeSet() {
        return barcodeSet;
    }

    /**
     * Sets the value of the barcodeSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBarcodeSet(String value) {
        this.barcodeSet = value;
    }

    /**
     * Gets the value of the controls property.
     * 
     * @return
     *     possible object is
     *     {@link Controls }
     *     
     */
    public Controls getControls() {
        // Unlike the list getters, this returns null when no Controls was set or parsed.
        return controls;
    }

    /**
     * Sets the value of the controls property.
     * 
     * @param value
     *     allowed object is
     *     {@link Controls }
     *     
     */
    public void setControls(Controls value) {
        this.controls = value;
    }

    /**
     * Gets the value of the samples property.
     * 
     * @return
     *     possible object is
     *     {@link Samples }
     *     
     */
    public Samples getSamples() {
        // Returns null when no Samples was set or parsed; callers must check.
        return samples;
    }

    /**
     * Sets the value of the samples property.
     * 
     * @param value
     *     allowed object is
     *     {@link Samples }
     *     
     */
    public void setSamples(Samples value) {
        this.samples = value;
    }

}
