/*
 * Gives JAXB a registry of constructors for the LIMS message classes and of wrappers for
 * single-value elements that have no class of their own. The no-argument create methods return new
 * instances. The create methods that take a value pair one of the QName constants with that value
 * in a JAXBElement, so a bare String or Float can be marshalled under a named element. Every QName
 * here uses the empty namespace, so these elements are written unqualified. Each @XmlElementDecl
 * repeats the local name of the constant its method uses.
 */
package com.taldetec.dx.ionreporter.ir.services.model.lims;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _BarcodeID_QNAME = new QName("", "BarcodeID");
    private final static QName _DateofBirth_QNAME = new QName("", "DateofBirth");
    private final static QName _ControlKitBarcode_QNAME = new QName("", "ControlKitBarcode");
    private final static QName _LibraryKitBarcode_QNAME = new QName("", "LibraryKitBarcode");
    private final static QName _LibraryName_QNAME = new QName("", "LibraryName");
    private final static QName _PercentCellularity_QNAME = new QName("", "PercentCellularity");
    private final static QName _ExtractionKitBarcode_QNAME = new QName("", "ExtractionKitBarcode");
    private final static QName _LimsBatchID_QNAME = new QName("", "LimsBatchID");
    private final static QName _PanelKitBarcode_QNAME = new QName("", "PanelKitBarcode");
    private final static QName _SampleNotes_QNAME = new QName("", "SampleNotes");
    private final static QName _LibraryType_QNAME = new QName("", "LibraryType");
    private final static QName _SampleCondition_QNAME = new QName("", "SampleCondition");
    private final static QName _SampleSource_QNAME = new QName("", "SampleSource");
    private final static QName _SampleType_QNAME = new QName("", "SampleType");
    private final static QName _SampleID_QNAME = new QName("", "SampleID");
    private final static QName _Gender_QNAME = new QName("", "Gender");
    private final static QName _RefernceInterval_QNAME = new QName("", "RefernceInterval");
    private final static QName _Assay_QNAME = new QName("", "Assay");
    private final static QName _BarcodeSet_QNAME = new QName("", "BarcodeSet");
    private final static QName _OrderingPhysician_QNAME = new QName("", "OrderingPhysician");
    private final static QName _PercentNecrosis_QNAME = new QName("", "PercentNecrosis");
    private final static QName _InputQuantity_QNAME = new QName("", "InputQuantity");
    private final static QName _CollectionDate_QNAME = new QName("", "CollectionDate");
    private final static QName _PatientID_QNAME = new QName("", "PatientID");

    /**
     * Each of these returns a new, empty instance; nothing is cached or shared between calls.
     */
    public Controls createControls() {
        return new Controls();
    }

    public Control createControl() {
        return new Control();
    }

    public LibraryPrep createLibraryPrep() {
        return new LibraryPrep();
    }

    public Library createLibrary() {
        return new Library();
    }

    public Attribute createAttribute() {
        return new Attribute();
    }

    public Sample createSample() {
        return new Sample();
    }

    public LibraryBatchRequest createLibraryBatchRequest() {
        return new LibraryBatchRequest();
    }

    public Samples createSamples() {
        return new Samples();
    }

    /**
     * Wraps a String as a BarcodeID element. The third constructor argument, scope, is null, which
     * JAXBElement treats as global scope, so the element is a top-level declaration rather than
     * local to one enclosing type. A null value gives an element whose isNil() is true.
     */
    @XmlElementDecl(namespace = "", name = "BarcodeID")
    public JAXBElement<String> createBarcodeID(String value) {
        return new JAXBElement<String>(_BarcodeID_QNAME, String.class, null, value);
    }

    /**
     * DateofBirth, like CollectionDate further down, is carried as a plain String; no date type or
     * format is applied when marshalling or unmarshalling.
     */
    @XmlElementDecl(namespace = "", name = "DateofBirth")
    public JAXBElement<String> createDateofBirth(String value) {
        return new JAXBElement<String>(_DateofBirth_QNAME, String.class, null, value);
    }

    /**
     * ControlKitBarcode, LibraryKitBarcode, ExtractionKitBarcode and PanelKitBarcode all carry the
     * barcode as uninterpreted text; no format is checked here.
     */
    @XmlElementDecl(namespace = "", name = "ControlKitBarcode")
    public JAXBElement<String> createControlKitBarcode(String value) {
        return new JAXBElement<String>(_ControlKitBarcode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "LibraryKitBarcode")
    public JAXBElement<String> createLibraryKitBarcode(String value) {
        return new JAXBElement<String>(_LibraryKitBarcode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "LibraryName")
    public JAXBElement<String> createLibraryName(String value) {
        return new JAXBElement<String>(_LibraryName_QNAME, String.class, null, value);
    }

    /**
     * PercentCellularity and PercentNecrosis are wrapped as Strings, not numbers, so a value such
     * as "70" passes through unchanged; Sample declares the matching fields as String too.
     */
    @XmlElementDecl(namespace = "", name = "PercentCellularity")
    public JAXBElement<String> createPercentCellularity(String value) {
        return new JAXBElement<String>(_PercentCellularity_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ExtractionKitBarcode")
    public JAXBElement<String> createExtractionKitBarcode(String value) {
        return new JAXBElement<String>(_ExtractionKitBarcode_QNAME, String.class, null, value);
    }

    /**
     * LimsBatchID follows the same pattern: an unqualified, global-scope element whose text is the
     * given String.
     */
    @XmlElementDecl(namespace = "", name = "LimsBatchID")
    public JAXBElement<String> createLimsBatchID(String value) {
        return new JAXBElement<String>(_LimsBatchID_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "PanelKitBarcode")
    public JAXBElement<String> createPanelKitBarcode(String value) {
        return new JAXBElement<String>(_PanelKitBarcode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SampleNotes")
    public JAXBElement<String> createSampleNotes(String value) {
        return new JAXBElement<String>(_SampleNotes_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "LibraryType")
    public JAXBElement<String> createLibraryType(String value) {
        return new JAXBElement<String>(_LibraryType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SampleCondition")
    public JAXBElement<String> createSampleCondition(String value) {
        return new JAXBElement<String>(_SampleCondition_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SampleSource")
    public JAXBElement<String> createSampleSource(String value) {
        return new JAXBElement<String>(_SampleSource_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SampleType")
    public JAXBElement<String> createSampleType(String value) {
        return new JAXBElement<String>(_SampleType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "SampleID")
    public JAXBElement<String> createSampleID(String value) {
        return new JAXBElement<String>(_SampleID_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Gender")
    public JAXBElement<String> createGender(String value) {
        return new JAXBElement<String>(_Gender_QNAME, String.class, null, value);
    }

    /**
     * The method name, the constant and the element name all use the RefernceInterval spelling, so
     * lookups by name line up with Sample.
     */
    @XmlElementDecl(namespace = "", name = "RefernceInterval")
    public JAXBElement<String> createRefernceInterval(String value) {
        return new JAXBElement<String>(_RefernceInterval_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Assay")
    public JAXBElement<String> createAssay(String value) {
        return new JAXBElement<String>(_Assay_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "BarcodeSet")
    public JAXBElement<String> createBarcodeSet(String value) {
        return new JAXBElement<String>(_BarcodeSet_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "OrderingPhysician")
    public JAXBElement<String> createOrderingPhysician(String value) {
        return new JAXBElement<String>(_OrderingPhysician_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "PercentNecrosis")
    public JAXBElement<String> createPercentNecrosis(String value) {
        return new JAXBElement<String>(_PercentNecrosis_QNAME, String.class, null, value);
    }

    /**
     * This is the only wrapper with a Float payload. declaredType Float.class makes the marshaller
     * write the number as xs:float text; for example, 10.5f is written as 10.5, and on
     * unmarshalling the element text is parsed back into a Float.
     */
    @XmlElementDecl(namespace = "", name = "InputQuantity")
    public JAXBElement<Float> createInputQuantity(Float value) {
        return new JAXBElement<Float>(_InputQuantity_QNAME, Float.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CollectionDate")
    public JAXBElement<String> createCollectionDate(String value) {
        return new JAXBElement<String>(_CollectionDate_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "PatientID")
    public JAXBElement<String> createPatientID(String value) {
        return new JAXBElement<String>(_PatientID_QNAME, String.class, null, value);
    }

}
