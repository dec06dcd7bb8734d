package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Children are written as Mode, LimsBatchID, Status, BatchId, LibraryPrepIDs, then LogMessages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "limsBatchID",
    "status",
    "batchId",
    "libraryPrepIDs",
    "logMessages"
})
@XmlRootElement(name = "LibraryBatchResponse")
public class LibraryBatchResponse {

    @XmlElement(name = "Mode", required = true)
    protected String mode;
    @XmlElement(name = "LimsBatchID", required = true)
    protected String limsBatchID;
    @XmlElement(name = "Status", required = true)
    protected String status;
    // A primitive int, so an absent BatchId element reads as 0 and cannot be told apart from a
    // real 0.
    @XmlElement(name = "BatchId")
    protected int batchId;
    // A required wrapper, but it is null until set; a null value omits the element.
    @XmlElement(name = "LibraryPrepIDs", required = true)
    protected LibraryPrepIDs libraryPrepIDs;
    // Null until set; the list inside LogMessages is created only when it is accessed through that
    // class.
    @XmlElement(name = "LogMessages", required = true)
    protected LogMessages logMessages;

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
     * Gets the value of the batchId property.
     * 
     */
    public int getBatchId() {
        return batchId;
    }

    /**
     * Sets the value of the batchId property.
     * 
     */
    public void setBatchId(int value) {
        this.batchId = value;
    }

    /**
     * Gets the value of the libraryPrepIDs property.
     * 
     * @return
     *     possible object is
     *     {@link LibraryPrepIDs }
     *     
     */
    public LibraryPrepIDs getLibraryPrepIDs() {
        // May return null; go through LogMessages or LibraryPrepIDs only after a null check.
        return libraryPrepIDs;
    }

    /**
     * Sets the value of the libraryPrepIDs property.
     * 
     * @param value
     *     allowed object is
     *     {@link LibraryPrepIDs }
     *     
     */
    public void setLibraryPrepIDs(LibraryPrepIDs value) {
        this.libraryPrepIDs = value;
    }

    /**
     * Gets the value of the logMessages property.
     * 
     * @return
     *     possible object is
     *     {@link LogMessages }
     *     
     */
    public LogMessages getLogMessages() {
        return logMessages;
    }

    /**
     * Sets the value of the logMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogMessages }
     *     
     */
    public void setLogMessages(LogMessages value) {
        this.logMessages = value;
    }

}
