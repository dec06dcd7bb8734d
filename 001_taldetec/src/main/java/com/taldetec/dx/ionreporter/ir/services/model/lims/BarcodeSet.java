package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements are written as BarcodeSetName, BarcodeSetId, then one Barcode element per list
 * entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "barcodeSetName",
    "barcodeSetId",
    "barcode"
})
@XmlRootElement(name = "BarcodeSet")
public class BarcodeSet {

    @XmlElement(name = "BarcodeSetName", required = true)
    protected String barcodeSetName;
    // A primitive int, so an absent BarcodeSetId reads as 0, the same as an explicit 0.
    @XmlElement(name = "BarcodeSetId")
    protected int barcodeSetId;
    // Each entry becomes a repeated Barcode element with no wrapper element; an empty list writes
    // none.
    @XmlElement(name = "Barcode")
    protected List<Barcode> barcode;

    /**
     * Gets the value of the barcodeSetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBarcodeSetName() {
        return barcodeSetName;
    }

    /**
     * Sets the value of the barcodeSetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBarcodeSetName(String value) {
        this.barcodeSetName = value;
    }

    /**
     * Gets the value of the barcodeSetId property.
     * 
     */
    public int getBarcodeSetId() {
        return barcodeSetId;
    }

    /**
     * Sets the value of the barcodeSetId property.
     * 
     */
    public void setBarcodeSetId(int value) {
        this.barcodeSetId = value;
    }

    /**
     * Gets the value of the barcode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the barcode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBarcode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Barcode }
     * 
     * 
     */
    public List<Barcode> getBarcode() {
        // The list is created lazily, so this getter never returns null, even for a set that has
        // no Barcode elements.
        if (barcode == null) {
            barcode = new ArrayList<Barcode>();
        }
        return this.barcode;
    }

}
