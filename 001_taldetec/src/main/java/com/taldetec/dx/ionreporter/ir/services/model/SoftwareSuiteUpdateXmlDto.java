package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly (FIELD access), not the getters. The document root element is
 * "root", appMode is written as an attribute on it, and each list item becomes a "SuiteUpdates"
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"suiteUpdates"})
@XmlRootElement(name = "root")
public class SoftwareSuiteUpdateXmlDto {

    @XmlAttribute(name = "appMode")
    protected String appMode;

    @XmlElement(name = "SuiteUpdates")
    protected List<SuiteDetailsDto> suiteUpdates;

    /**
     * Gets the value of the suiteUpdates property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the
     * suiteUpdates property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSuiteUpdates().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SuiteDetailsDto }
     * 
     * 
     */
    public List<SuiteDetailsDto> getSuiteUpdates() {
        // Creates the list on first access, so this getter never returns null. This also means
        // calling it on an unmarshalled object with no SuiteUpdates still yields an empty list.
        if (suiteUpdates == null) {
            suiteUpdates = new ArrayList<SuiteDetailsDto>();
        }
        return this.suiteUpdates;
    }

    /**
     * @return the appMode
     */
    public String getAppMode() {
        return appMode;
    }

    /**
     * @param appMode the appMode to set
     */
    public void setAppMode( String appMode ) {
        this.appMode = appMode;
    }

}
