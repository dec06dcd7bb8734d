package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The class and root element are both spelled LimsStatusReponse; renaming either one changes the
 * XML root name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "mode",
    "plannedRunName",
    "planShortCode",
    "libraryPrepResult",
    "logMessages"
})
@XmlRootElement(name = "LimsStatusReponse")
public class LimsStatusReponse {

    // Written first; element order follows propOrder.
    @XmlElement(name = "Mode", required = true)
    protected String mode;
    @XmlElement(name = "PlannedRunName", required = true)
    protected String plannedRunName;
    @XmlElement(name = "PlanShortCode", required = true)
    protected String planShortCode;
    // Repeated LibraryPrepResult elements with no wrapper, placed between PlanShortCode and
    // LogMessages.
    @XmlElement(name = "LibraryPrepResult")
    protected List<LibraryPrepResult> libraryPrepResult;
    // Null until set; a null value omits the element.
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
     * Gets the value of the planShortCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlanShortCode() {
        return planShortCode;
    }

    /**
     * Sets the value of the planShortCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlanShortCode(String value) {
        this.planShortCode = value;
    }

    /**
     * Gets the value of the libraryPrepResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the libraryPrepResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLibraryPrepResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LibraryPrepResult }
     * 
     * 
     */
    public List<LibraryPrepResult> getLibraryPrepResult() {
        // The list is created lazily, so this getter never returns null even when the response had
        // no results.
        if (libraryPrepResult == null) {
            libraryPrepResult = new ArrayList<LibraryPrepResult>();
        }
        return this.libraryPrepResult;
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
