package com.taldetec.dx.ionreporter.services.reports;

/**
 * Sequencing run details for the report. Dates are preformatted strings; only lotNumber is
 * numeric.
 */
public class SequencingSection {
	
	private String startDate;
	/**
	 * The field spelling carries into getCompltetionDate and setCompltetionDate.
	 */
	private String compltetionDate;
	private String operator;
	private String kitName;
	private String pgmInstrumentSerialNo;
	private String kitBarCode;
	private String partNumber;
	private String expirationDate;
	/**
	 * An int unlike partNumber, which is a String here. It defaults to 0 when unset and drops
	 * leading zeros.
	 */
	private int lotNumber;
	private String chip;
	private String chipManufactureCode;
	private String manufacturingDate;
	/**
	 * The field spelling carries into getChipSerilaNumber and setChipSerilaNumber, and report
	 * bindings must match it.
	 */
	private String chipSerilaNumber;
	private String chipBarCode;
	private String chipManufacturingNumber;

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the compltetionDate
	 */
	public String getCompltetionDate() {
		return compltetionDate;
	}

	/**
	 * @param compltetionDate
	 *            the compltetionDate to set
	 */
	public void setCompltetionDate(String compltetionDate) {
		this.compltetionDate = compltetionDate;
	}

	/**
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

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
	 * @return the pgmInstrumentSerialNo
	 */
	public String getPgmInstrumentSerialNo() {
		return pgmInstrumentSerialNo;
	}

	/**
	 * @param pgmInstrumentSerialNo
	 *            the pgmInstrumentSerialNo to set
	 */
	public void setPgmInstrumentSerialNo(String pgmInstrumentSerialNo) {
		this.pgmInstrumentSerialNo = pgmInstrumentSerialNo;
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
	public String getPartNumber() {
		return partNumber;
	}

	/**
	 * @param partNumber
	 *            the partNumber to set
	 */
	public void setPartNumber(String partNumber) {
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

	/**
	 * @return the chip
	 */
	public String getChip() {
		return chip;
	}

	/**
	 * @param chip
	 *            the chip to set
	 */
	public void setChip(String chip) {
		this.chip = chip;
	}

	/**
	 * @return the chipManufactureCode
	 */
	public String getChipManufactureCode() {
		return chipManufactureCode;
	}

	/**
	 * @param chipManufactureCode
	 *            the chipManufactureCode to set
	 */
	public void setChipManufactureCode(String chipManufactureCode) {
		this.chipManufactureCode = chipManufactureCode;
	}

	/**
	 * @return the manufacturingDate
	 */
	public String getManufacturingDate() {
		return manufacturingDate;
	}

	/**
	 * @param manufacturingDate
	 *            the manufacturingDate to set
	 */
	public void setManufacturingDate(String manufacturingDate) {
		this.manufacturingDate = manufacturingDate;
	}

	/**
	 * @return the chipSerilaNumber
	 */
	public String getChipSerilaNumber() {
		return chipSerilaNumber;
	}

	/**
	 * @param chipSerilaNumber
	 *            the chipSerilaNumber to set
	 */
	public void setChipSerilaNumber(String chipSerilaNumber) {
		this.chipSerilaNumber = chipSerilaNumber;
	}

	/**
	 * @return the chipBarCode
	 */
	public String getChipBarCode() {
		return chipBarCode;
	}

	/**
	 * @param chipBarCode
	 *            the chipBarCode to set
	 */
	public void setChipBarCode(String chipBarCode) {
		this.chipBarCode = chipBarCode;
	}

	/**
	 * @return the chipManufacturingNumber
	 */
	public String getChipManufacturingNumber() {
		return chipManufacturingNumber;
	}

	/**
	 * @param chipManufacturingNumber
	 *            the chipManufacturingNumber to set
	 */
	public void setChipManufacturingNumber(String chipManufacturingNumber) {
		this.chipManufacturingNumber = chipManufacturingNumber;
	}

}
