/*
 * Carries sequencing-run details for display: plan run and instrument names, operator, start and
 * end times, kit and chip identifiers, barcodes, and lot, part, expiration and manufacturing
 * values. Every field is a String with a getter and setter, so no value is parsed, checked or
 * converted here, and each stays null until set. Unlike PanelDto, the class is not Serializable.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * @category PGM detail Dto.
 *
 */
public class PgmDetailDto {
	private String planRunName; 
	private String instrumentName;
	/**
	 * Start and end are kept as text, so comparing or ordering them (for example, to compute a run
	 * length) means first parsing both in whatever format the producer used. A null or blank value
	 * must be handled before parsing.
	 */
	private String pgmStartDate;
	private String pgmEndDate;
	private String operator;
	/**
	 * This general barcode is stored apart from the top and bottom barcodes below, and setting one
	 * never fills the others.
	 */
	private String barcode;
	private String partNumber;
	/**
	 * Expiration and manufacturing dates are also strings, so this object cannot tell whether a
	 * kit has expired without parsing them first.
	 */
	private String expirationDate;
	private String lotNumber;
	private String bottomBarcode;
	private String topBarcode;
	private String manufacturingDate;
	/**
	 * Serial and chip numbers are free text, so leading zeros such as in "007" survive because no
	 * numeric conversion happens.
	 */
	private String instrumentSerialNumber;
	private String kitName;
	private String chipManufactureNumber;
	private String chipSerialNumber;
	private String manufactureCode;
	
	public String getPlanRunName() {
		return planRunName;
	}
	public void setPlanRunName(String planRunName) {
		this.planRunName = planRunName;
	}

	public String getInstrumentName() {
		return instrumentName;
	}
	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}


	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}


	public String getLotNumber() {
		return lotNumber;
	}
	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	public String getBottomBarcode() {
		return bottomBarcode;
	}
	public void setBottomBarcode(String bottomBarcode) {
		this.bottomBarcode = bottomBarcode;
	}
	public String getTopBarcode() {
		return topBarcode;
	}
	public void setTopBarcode(String topBarcode) {
		this.topBarcode = topBarcode;
	}

	public String getPgmStartDate() {
		return pgmStartDate;
	}
	public void setPgmStartDate(String pgmStartDate) {
		this.pgmStartDate = pgmStartDate;
	}
	public String getPgmEndDate() {
		return pgmEndDate;
	}
	public void setPgmEndDate(String pgmEndDate) {
		this.pgmEndDate = pgmEndDate;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getManufacturingDate() {
		return manufacturingDate;
	}
	public void setManufacturingDate(String manufacturingDate) {
		this.manufacturingDate = manufacturingDate;
	}
	public String getInstrumentSerialNumber() {
		return instrumentSerialNumber;
	}
	public void setInstrumentSerialNumber(String instrumentSerialNumber) {
		this.instrumentSerialNumber = instrumentSerialNumber;
	}
	public String getKitName() {
		return kitName;
	}
	public void setKitName(String kitName) {
		this.kitName = kitName;
	}
	public String getChipManufactureNumber() {
		return chipManufactureNumber;
	}
	public void setChipManufactureNumber(String chipManufactureNumber) {
		this.chipManufactureNumber = chipManufactureNumber;
	}
	public String getChipSerialNumber() {
		return chipSerialNumber;
	}
	public void setChipSerialNumber(String chipSerialNumber) {
		this.chipSerialNumber = chipSerialNumber;
	}
	public String getManufactureCode() {
		return manufactureCode;
	}
	public void setManufactureCode(String manufactureCode) {
		this.manufactureCode = manufactureCode;
	}

}
