/*
 * Carries one template-kit record for a report as plain text: the run window, the operator, the
 * kit's name, barcode, part, lot and serial numbers, its expiration date and the instrument name.
 * Nothing is parsed or checked, so date and number fields stay the strings that were set. Three
 * getters carry Jackson annotations that give camel-case JSON names, and the rest take their names
 * from the accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TemplateKitInfoRerportDto implements Serializable {
	/**
	 * Dates are held as text in whatever format the caller supplies, and no order between start
	 * and end is enforced.
	 */
	private String startdate;
	private String enddate;
	private String operator;
	private String kitname;
	private String kitbarcode;
	private String partnumber;
	private String expirationDate;
	private String lotnumber;
	private String serialNumber;
	private String instrumentName;

	/**
	 * Jackson links this getter to setStartdate, so the name startDate is used both for reading
	 * and for writing the property; the same holds for endDate and lotNumber.
	 */
	@JsonProperty("startDate")
	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	@JsonProperty("endDate")
	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getKitname() {
		return kitname;
	}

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

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	@JsonProperty("lotNumber")
	public String getLotnumber() {
		return lotnumber;
	}

	public void setLotnumber(String lotnumber) {
		this.lotnumber = lotnumber;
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

}
