package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child order is Mode, then any number of BarcodeSet elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "barcodeSet"
})
@XmlRootElement(name = "BarcodeSetList")
public class BarcodeSetList {

    @XmlElement(name = "Mode", required = true)
    protected String mode;
    // Repeated BarcodeSet elements with no wrapper; null and empty both write nothing.
    @XmlElement(name = "BarcodeSet")
    protected List<BarcodeSet> barcodeSet;

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMode() {
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMode(String value) {
        this.mode = value;
    }

    /**
     * Gets the value of the barcodeSet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the barcodeSet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBarcodeSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarcodeSet }
     * 
     * 
     */
    public List<BarcodeSet> getBarcodeSet() {
        // The list is created on first access so callers can add to it directly without a setter.
        if (barcodeSet == null) {
            barcodeSet = new ArrayList<BarcodeSet>();
        }
        return this.barcodeSet;
    }

}
