package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A wrapper element holding only repeated LibraryPrep children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "libraryPrep"
})
@XmlRootElement(name = "Libraries")
public class Libraries {

    // Repeated LibraryPrep elements with no inner wrapper.
    @XmlElement(name = "LibraryPrep")
    protected List<LibraryPrep> libraryPrep;

    /**
     * Gets the value of the libraryPrep property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the libraryPrep property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLibraryPrep().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LibraryPrep }
     * 
     * 
     */
    public List<LibraryPrep> getLibraryPrep() {
        // Lazy creation keeps this getter free of null, even for an empty Libraries element.
        if (libraryPrep == null) {
            libraryPrep = new ArrayList<LibraryPrep>();
        }
        return this.libraryPrep;
    }

}
