/*
 * Carries one kit's details (name, barcode, part and lot numbers, expiry and manufacturing dates)
 * together with the chip name and chip codes, all as strings through plain getters and setters. No
 * field is validated and each starts null.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class KitInfoDto {

	private String kitName;

	private String kitbarcode;

	/**
	 * Held as text, so its format is whatever the caller sets; comparing dates needs both
	 * converted first.
	 */
	private String expiryDate;

	/**
	 * Lot and part numbers are strings here, so leading zeros or letters are kept exactly as set.
	 */
	private String lotNumber;

	private String partNumber;

	private String chipName;

	private String chipBottomCode;

	private String chipTopCode;

	private String mfgDate;
	
	

	public String getMfgDate() {
		return mfgDate;
	}

	public void setMfgDate(String mfgDate) {
		this.mfgDate = mfgDate;
	}

	public String getChipName() {
		return chipName;
	}

	public void setChipName(String chipName) {
		this.chipName = chipName;
	}

	public String getChipBottomCode() {
		return chipBottomCode;
	}

	public void setChipBottomCode(String chipBottomCode) {
		this.chipBottomCode = chipBottomCode;
	}

	public String getChipTopCode() {
		return chipTopCode;
	}

	public void setChipTopCode(String chipTopCode) {
		this.chipTopCode = chipTopCode;
	}

	public String getKitName() {
		return kitName;
	}

	public void setKitName(String kitName) {
		this.kitName = kitName;
	}

	public String getKitbarcode() {
		return kitbarcode;
	}

	public void setKitbarcode(String kitbarcode) {
		this.kitbarcode = kitbarcode;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

}
