/*
 * Records one instrument run entry: plan run name, instrument name, type and serial number, start
 * and end dates, operator, run status, and a kit's barcode, part number, lot number and expiration
 * date, plus a barcode kit name. Every value is a String behind a plain getter and setter. Dates
 * and numbers are stored as given with no parsing, and nothing ties the start date to the end
 * date.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class OneTouchDto {
	private String planRunName;
	/**
	 * The accessors are getInstumentName and setInstumentName, matching this field's spelling, so
	 * bean-style mapping exposes the property as instumentName.
	 */
	private String  instumentName;
	/**
	 * Start and end dates are free text; comparing them as strings orders them by character, which
	 * matches time order only if their format makes the two agree.
	 */
	private String  oneTouchStartDate;
	private String  oneTouchEndDate;
	private String  oneTouchOperator;
	private String  barcode;
	private String  partNumber;
	private String  expirationDate;
	private String  lotNumber;
	private String  runStatus;
	private String  instrumentType;
	private String  instrumentSerialNumber;
	private String barCodeKitName;
	
	
	public String getInstrumentType() {
		return instrumentType;
	}
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	public String getPlanRunName() {
		return planRunName;
	}
	public void setPlanRunName(String planRunName) {
		this.planRunName = planRunName;
	}
	public String getInstumentName() {
		return instumentName;
	}
	public void setInstumentName(String instumentName) {
		this.instumentName = instumentName;
	}
	
	public String getOneTouchOperator() {
		return oneTouchOperator;
	}
	public void setOneTouchOperator(String oneTouchOperator) {
		this.oneTouchOperator = oneTouchOperator;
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
	public String getRunStatus() {
		return runStatus;
	}
	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}
	public String getOneTouchStartDate() {
		return oneTouchStartDate;
	}
	public void setOneTouchStartDate(String oneTouchStartDate) {
		this.oneTouchStartDate = oneTouchStartDate;
	}
	public String getOneTouchEndDate() {
		return oneTouchEndDate;
	}
	public void setOneTouchEndDate(String oneTouchEndDate) {
		this.oneTouchEndDate = oneTouchEndDate;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getInstrumentSerialNumber() {
		return instrumentSerialNumber;
	}

	public void setInstrumentSerialNumber(String instrumentSerialNumber) {
		this.instrumentSerialNumber = instrumentSerialNumber;
	}
	public String getBarCodeKitName() {
		return barCodeKitName;
	}
	public void setBarCodeKitName(String barCodeKitName) {
		this.barCodeKitName = barCodeKitName;
	}
	

		

}
