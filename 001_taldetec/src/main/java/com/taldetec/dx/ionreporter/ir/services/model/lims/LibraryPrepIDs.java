package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A wrapper element holding repeated LibraryPrepID children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "libraryPrepID"
})
@XmlRootElement(name = "LibraryPrepIDs")
public class LibraryPrepIDs {

    @XmlElement(name = "LibraryPrepID")
    protected List<LibraryPrepID> libraryPrepID;

    /**
     * Gets the value of the libraryPrepID property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLibraryPrepID().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LibraryPrepID }
     * 
     * 
     */
    public List<LibraryPrepID> getLibraryPrepID() {
        // Lazy creation means this getter returns an empty list where the field would be null.
        if (libraryPrepID == null) {
            libraryPrepID = new ArrayList<LibraryPrepID>();
        }
        return this.libraryPrepID;
    }

	// Stores the caller's list by reference; a null argument is replaced with an empty list on the
	// next get.
	public void setLibraryPrepID(List<LibraryPrepID> libraryPrepID) {
		this.libraryPrepID = libraryPrepID;
	}

}
