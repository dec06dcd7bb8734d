/*
 * Models one sample in a LIMS message: patient and collection details, percent cellularity and
 * necrosis values, notes, an extraction kit barcode, a repeatable list of Attribute entries and
 * one LibraryPrep child. JAXB reads and writes the fields directly in propOrder sequence. The
 * getters and setters only pass values through, and the Attribute list is created on first access.
 * ObjectFactory supplies createSample and element wrappers named after these same elements.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists all sixteen fields by Java name and sets the order of child elements: SampleID
 * comes first, Attribute entries come just before LibraryPrep, and LibraryPrep is last. Adding a
 * field without listing it here makes JAXB refuse the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sampleID",
    "patientID",
    "dateofBirth",
    "orderingPhysician",
    "collectionDate",
    "sampleSource",
    "sampleCondition",
    "sampleType",
    "gender",
    "percentCellularity",
    "percentNecrosis",
    "refernceInterval",
    "sampleNotes",
    "extractionKitBarcode",
    "attribute",
    "libraryPrep"
})
@XmlRootElement(name = "Sample")
public class Sample {

    @XmlElement(name = "SampleID", required = true)
    protected String sampleID;
    @XmlElement(name = "PatientID", required = true)
    protected String patientID;
    // Date of birth and collection date are kept as uninterpreted Strings; nothing parses them or
    // checks their format.
    @XmlElement(name = "DateofBirth", required = true)
    protected String dateofBirth;
    @XmlElement(name = "OrderingPhysician", required = true)
    protected String orderingPhysician;
    @XmlElement(name = "CollectionDate", required = true)
    protected String collectionDate;
    @XmlElement(name = "SampleSource", required = true)
    protected String sampleSource;
    @XmlElement(name = "SampleCondition", required = true)
    protected String sampleCondition;
    @XmlElement(name = "SampleType", required = true)
    protected String sampleType;
    @XmlElement(name = "Gender", required = true)
    protected String gender;
    // PercentCellularity and PercentNecrosis are the only text elements in Sample not marked
    // required. They are held as Strings, so a value passes through exactly as received.
    @XmlElement(name = "PercentCellularity")
    protected String percentCellularity;
    @XmlElement(name = "PercentNecrosis")
    protected String percentNecrosis;
    // The element name RefernceInterval must match the incoming XML and the QName in ObjectFactory
    // exactly, so the field, its accessors and the name are all spelled the same way.
    @XmlElement(name = "RefernceInterval", required = true)
    protected String refernceInterval;
    @XmlElement(name = "SampleNotes", required = true)
    protected String sampleNotes;
    @XmlElement(name = "ExtractionKitBarcode", required = true)
    protected String extractionKitBarcode;
    // Zero or more Attribute elements appear in place, between ExtractionKitBarcode and
    // LibraryPrep, with no wrapping element.
    @XmlElement(name = "Attribute")
    protected List<Attribute> attribute;
    // LibraryPrep is a single required child, not a list; setting it replaces the previous one.
    @XmlElement(name = "LibraryPrep", required = true)
    protected LibraryPrep libraryPrep;

    public String getSampleID() {
        return sampleID;
    }

    public void setSampleID(String value) {
        this.sampleID = value;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String value) {
        this.patientID = value;
    }

    public String getDateofBirth() {
        return dateofBirth;
    }

    public void setDateofBirth(String value) {
        this.dateofBirth = value;
    }

    public String getOrderingPhysician() {
        return orderingPhysician;
    }

    public void setOrderingPhysician(String value) {
        this.orderingPhysician = value;
    }

    public String getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(String value) {
        this.collectionDate = value;
    }

    public String getSampleSource() {
        return sampleSource;
    }

    public void setSampleSource(String value) {
        this.sampleSource = value;
    }

    public String getSampleCondition() {
        return sampleCondition;
    }

    public void setSampleCondition(String value) {
        this.sampleCondition = value;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String value) {
        this.sampleType = value;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public String getPercentCellularity() {
        return percentCellularity;
    }

    public void setPercentCellularity(String value) {
        this.percentCellularity = value;
    }

    public String getPercentNecrosis() {
        return percentNecrosis;
    }

    public void setPercentNecrosis(String value) {
        this.percentNecrosis = value;
    }

    public String getRefernceInterval() {
        return refernceInterval;
    }

    public void setRefernceInterval(String value) {
        this.refernceInterval = value;
    }

    public String getSampleNotes() {
        return sampleNotes;
    }

    public void setSampleNotes(String value) {
        this.sampleNotes = value;
    }

    public String getExtractionKitBarcode() {
        return extractionKitBarcode;
    }

    public void setExtractionKitBarcode(String value) {
        this.extractionKitBarcode = value;
    }

    // Creates the list on first call, so callers never see null and can add to it directly. There
    // is no setter, and the returned list is the field itself, so changes appear on the next
    // marshal.
    public List<Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<Attribute>();
        }
        return this.attribute;
    }

    public LibraryPrep getLibraryPrep() {
        return libraryPrep;
    }

    public void setLibraryPrep(LibraryPrep value) {
        this.libraryPrep = value;
    }

}
