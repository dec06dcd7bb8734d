package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.BarcodeDto;

import java.io.Serializable;

/**
 * Serializable, so the serialVersionUID below must stay fixed for stored or sent instances to read
 * back after class changes.
 */
public class LibraryDto implements Comparable<LibraryDto>, Serializable {
    /**
     * The serialVersion
     */
    private static final long serialVersionUID = 3580967945769609291L;
    private Integer id;
    private String libraryName;
    private BarcodeDto barcode;
    private String libraryType;
    private String notes;
    private String libraryKitBarcode;
    private boolean hasNotes;
    private Float quantity;
    private String reason;

    /**
     * @return the libraryName
     */
    public String getLibraryName() {
        return libraryName;
    }

    /**
     * @param libraryName
     *            the libraryName to set
     */
    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    /**
     * @return the libraryType
     */
    public String getLibraryType() {
        return libraryType;
    }

    /**
     * @param libraryType
     *            the libraryType to set
     */
    public void setLibraryType(String libraryType) {
        this.libraryType = libraryType;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes
     *            the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the libraryKitBarcode
     */
    public String getLibraryKitBarcode() {
        return libraryKitBarcode;
    }

    /**
     * @param libraryKitBarcode
     *            the libraryKitBarcode to set
     */
    public void setLibraryKitBarcode(String libraryKitBarcode) {
        this.libraryKitBarcode = libraryKitBarcode;
    }

    /**
     * @return the barcode
     */
    public BarcodeDto getBarcode() {
        return barcode;
    }

    /**
     * @param barcode
     *            the barcode to set
     */
    public void setBarcode(BarcodeDto barcode) {
        this.barcode = barcode;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Ordering uses libraryType only. A null libraryType on this object or on the argument throws
     * NullPointerException.
     */
    @Override
    public int compareTo(LibraryDto obj) {
        return this.libraryType.compareTo(obj.libraryType);
    }

    /**
     * The hash uses libraryType alone: a null type gives 31, and a type t gives 31 + t.hashCode().
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((libraryType == null) ? 0 : libraryType.hashCode());
        return result;
    }

    /**
     * Returns true only for a LibraryDto of the same class with the same libraryType and id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LibraryDto other = (LibraryDto) obj;
        return (libraryType == null ? other.libraryType == null : libraryType.equals(other.libraryType))
                && (id == null ? other.id == null : id.equals(other.id));
    }

    /**
     * @return the hasNotes
     */
    public boolean isHasNotes() {
        return hasNotes;
    }

    /**
     * @param hasNotes
     *            the hasNotes to set
     */
    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    /**
     * @return the quantity
     */
    public Float getQuantity() {
        return quantity;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }

    public void setReason(String reason){
    	this.reason = reason;
    }

    public String getReason(){
    	return reason;
    }

}
