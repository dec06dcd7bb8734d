package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Same shape as Attribute, but with the attribute names cName and cValue.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "value"
})
@XmlRootElement(name = "Control")
public class Control {

    // Text content of the Control element; it cannot coexist with child elements.
    @XmlValue
    protected String value;
    // The XML attribute name is cName, so the getter is getCName, not getcName.
    @XmlAttribute(name = "cName")
    protected String cName;
    // Written as the cValue attribute; null omits it.
    @XmlAttribute(name = "cValue")
    protected String cValue;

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
     * Gets the value of the cName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCName() {
        return cName;
    }

    /**
     * Sets the value of the cName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCName(String value) {
        this.cName = value;
    }

    /**
     * Gets the value of the cValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCValue() {
        return cValue;
    }

    /**
     * Sets the value of the cValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCValue(String value) {
        this.cValue = value;
    }

}
