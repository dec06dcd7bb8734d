/*
 * Describes one library made from a specimen: ids, barcode, input amount, names, type, control id,
 * tumor cellularity and a flag. It also defines a natural order over such records. compareTo
 * orders by specimen name first and library type second, so sorting a list groups libraries of the
 * same specimen together.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class LibrarySpecimenDto  implements Comparable<LibrarySpecimenDto>{
	private Integer id;
	private Long libraryPrepId;
	private Integer barcodeId;
	private String inputQuantity;
	private String libraryName;
	private String libraryType;
	private Integer specimenId;
	/**
	 * Boxed, so besides true and false it can be null when never set.
	 */
	private Boolean cnvFlag;
	private String specimenName;
	private String controlId;
	private String tumorCellularity;
	
	

	public String getTumorCellularity() {
		return tumorCellularity;
	}
	
	public void setTumorCellularity(String tumorCellularity) {
		this.tumorCellularity = tumorCellularity;
	}

	public String getControlId() {
		return controlId;
	}
	
	public void setControlId(String controlId) {
		this.controlId = controlId;
	}
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Long getLibraryPrepId() {
		return libraryPrepId;
	}

	public void setLibraryPrepId(Long libraryPrepId) {
		this.libraryPrepId = libraryPrepId;
	}

	public Integer getBarcodeId() {
		return barcodeId;
	}

	public void setBarcodeId(Integer barcodeId) {
		this.barcodeId = barcodeId;
	}

	public String getInputQuantity() {
		return inputQuantity;
	}

	public void setInputQuantity(String inputQuantity) {
		this.inputQuantity = inputQuantity;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}

	public Integer getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(Integer specimenId) {
		this.specimenId = specimenId;
	}

    public Boolean getCnvFlag() {
		return cnvFlag;
	}

	public void setCnvFlag(Boolean cnvFlag) {
		this.cnvFlag = cnvFlag;
	}

	public String getSpecimenName() {
		return specimenName;
	}

	public void setSpecimenName(String specimenName) {
		this.specimenName = specimenName;
	}

	/**
	 * Compares specimen names with String.compareTo and returns that result if it is nonzero; only
	 * when the names are equal does library type decide. Example: ("A","X") sorts before ("B","A")
	 * because "A" < "B", and ("A","DNA") sorts before ("A","RNA"). Both fields must be non-null on
	 * both objects, or the call throws NullPointerException. Records with the same name and type
	 * compare as 0 even when their other fields differ, so a TreeSet keeps only one of them.
	 */
	@Override
	public int compareTo(LibrarySpecimenDto obj) {
		int i = this.specimenName.compareTo(obj.specimenName);
        if (i != 0) {
            return i;
        }
        i = this.libraryType.compareTo(obj.libraryType);
        return i;
	}
	
}
