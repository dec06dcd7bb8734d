/*
 * Records one template preparation run: the start and completion dates, operator, kit name,
 * instrument serial number, kit bar code, part number, expiration date and lot number, each with a
 * plain getter and setter. All fields are Strings except lotNumber, and the class is not
 * Serializable.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class TemplatePreparation {

	private String startDate;

	private String compltetionDate;

	private String operator;

	private String kitName;

	private String otInstrumentSerialNo;

	private String kitBarCode;

	private String partNumber;

	/**
	 * Dates, including the expiration date, are text, so nothing is parsed or compared here and
	 * whether a kit has expired is not computed.
	 */
	private String expirationDate;

	/**
	 * A primitive int, so it reads 0 until it is set and cannot be absent. Leading zeros are not
	 * kept, and only values within the int range fit.
	 */
	private int lotNumber;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getCompltetionDate() {
		return compltetionDate;
	}

	public void setCompltetionDate(String compltetionDate) {
		this.compltetionDate = compltetionDate;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getKitName() {
		return kitName;
	}

	public void setKitName(String kitName) {
		this.kitName = kitName;
	}

	public String getOtInstrumentSerialNo() {
		return otInstrumentSerialNo;
	}

	public void setOtInstrumentSerialNo(String otInstrumentSerialNo) {
		this.otInstrumentSerialNo = otInstrumentSerialNo;
	}

	public String getKitBarCode() {
		return kitBarCode;
	}

	public void setKitBarCode(String kitBarCode) {
		this.kitBarCode = kitBarCode;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(int lotNumber) {
		this.lotNumber = lotNumber;
	}

}
