package com.taldetec.dx.ionreporter.services.reports;

/**
 * Library preparation kit details. Part and lot numbers are ints, so they default to 0 when unset,
 * and leading zeros are not kept.
 */
public class LibraryPreparation {

	private String kitName;
	private String kitBarCode;
	/**
	 * As an int, this holds values only up to Integer.MAX_VALUE.
	 */
	private int partNumber;
	private String expirationDate;
	private int lotNumber;

	/**
	 * @return the kitName
	 */
	public String getKitName() {
		return kitName;
	}

	/**
	 * @param kitName
	 *            the kitName to set
	 */
	public void setKitName(String kitName) {
		this.kitName = kitName;
	}

	/**
	 * @return the kitBarCode
	 */
	public String getKitBarCode() {
		return kitBarCode;
	}

	/**
	 * @param kitBarCode
	 *            the kitBarCode to set
	 */
	public void setKitBarCode(String kitBarCode) {
		this.kitBarCode = kitBarCode;
	}

	/**
	 * @return the partNumber
	 */
	public int getPartNumber() {
		return partNumber;
	}

	/**
	 * @param partNumber
	 *            the partNumber to set
	 */
	public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}

	/**
	 * @return the expirationDate
	 */
	public String getExpirationDate() {
		return expirationDate;
	}

	/**
	 * @param expirationDate
	 *            the expirationDate to set
	 */
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * @return the lotNumber
	 */
	public int getLotNumber() {
		return lotNumber;
	}

	/**
	 * @param lotNumber
	 *            the lotNumber to set
	 */
	public void setLotNumber(int lotNumber) {
		this.lotNumber = lotNumber;
	}

}
