/*
 * Holds one sequencing-kit information record as seventeen string fields. Each field has a getter
 * and setter that store and return the value unchanged, with no parsing, trimming or validation.
 * It implements Serializable for Java serialization, and one Jackson annotation renames a single
 * field in its JSON form. Dates are kept as strings, so their format is whatever the code filling
 * this object supplies.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SequenceKitInfoReportDto implements Serializable {

	/* Start of Sequenced Kit Information Segment Data*/
	private String kitname;
	private String kitbarcode;
	private String partnumber;
	private String operator;
	/**
	 * All four date fields from here down are plain strings, so comparing them orders by
	 * characters, not by time, unless every value uses one sortable format such as year-month-day.
	 */
	private String expirationDate;
	private String startDate;
	private String completionDate;
	private String chipManufacturingDate;
	private String lotNumber;
	private String chip;
	private String manufactureCode;
	private String chipBarcode;
	/**
	 * Chip barcode, chip serial number and chip manufacture number are separate fields, and
	 * nothing here links or checks them against each other or against the kit barcode.
	 */
	private String chipSerialNumber;
	private String chipManufactureNumber;
	private String serialNumber;
	private String instrumentName;
	private String bottomBarcode;
	/* End of Sequence Kit Information Segment Data*/
	public String getKitname() {
		return kitname;
	}
	/**
	 * Setters accept null and empty strings as given, and a field that is never set stays null.
	 */
	public void setKitname(String kitname) {
		this.kitname = kitname;
	}
	public String getKitbarcode() {
		return kitbarcode;
	}
	public void setKitbarcode(String kitbarcode) {
		this.kitbarcode = kitbarcode;
	}
	public String getPartnumber() {
		return partnumber;
	}
	public void setPartnumber(String partnumber) {
		this.partnumber = partnumber;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * Jackson writes this value under the JSON name endDate rather than completionDate, so
	 * consumers of the JSON see endDate while Java callers use the completionDate accessors.
	 */
	@JsonProperty("endDate")
	public String getCompletionDate() {
		return completionDate;
	}
	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}
	public String getChipManufacturingDate() {
		return chipManufacturingDate;
	}
	public void setChipManufacturingDate(String chipManufacturingDate) {
		this.chipManufacturingDate = chipManufacturingDate;
	}
	public String getLotNumber() {
		return lotNumber;
	}
	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	public String getChip() {
		return chip;
	}
	public void setChip(String chip) {
		this.chip = chip;
	}
	public String getManufactureCode() {
		return manufactureCode;
	}
	public void setManufactureCode(String manufactureCode) {
		this.manufactureCode = manufactureCode;
	}
	public String getChipBarcode() {
		return chipBarcode;
	}
	public void setChipBarcode(String chipBarcode) {
		this.chipBarcode = chipBarcode;
	}
	public String getChipSerialNumber() {
		return chipSerialNumber;
	}
	public void setChipSerialNumber(String chipSerialNumber) {
		this.chipSerialNumber = chipSerialNumber;
	}
	public String getChipManufactureNumber() {
		return chipManufactureNumber;
	}
	public void setChipManufactureNumber(String chipManufactureNumber) {
		this.chipManufactureNumber = chipManufactureNumber;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getInstrumentName() {
		return instrumentName;
	}
	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}
	public String getBottomBarcode() {
		return bottomBarcode;
	}
	public void setBottomBarcode(String bottomBarcode) {
		this.bottomBarcode = bottomBarcode;
	}
}
