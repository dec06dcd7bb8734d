package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable summary of instrument names and serial numbers, all held as strings.
 */
public class InstrumentSummaryDto implements Serializable {
	private String oTInstrumentName;
	private String oTInstrumentSerialNumber;
	private String pgmInstrumentName;
	private String pgmInstrumentSerialNumber;

	/**
	 * @return the oTInstrumentName
	 */
	public String getoTInstrumentName() {
		return oTInstrumentName;
	}

	/**
	 * @param oTInstrumentName
	 *            the oTInstrumentName to set
	 */
	public void setoTInstrumentName(String oTInstrumentName) {
		this.oTInstrumentName = oTInstrumentName;
	}

	/**
	 * @return the oTInstrumentSerialNumber
	 */
	public String getoTInstrumentSerialNumber() {
		return oTInstrumentSerialNumber;
	}

	/**
	 * @param oTInstrumentSerialNumber
	 *            the oTInstrumentSerialNumber to set
	 */
	public void setoTInstrumentSerialNumber(String oTInstrumentSerialNumber) {
		this.oTInstrumentSerialNumber = oTInstrumentSerialNumber;
	}

	/**
	 * @return the pgmInstrumentName
	 */
	public String getPgmInstrumentName() {
		return pgmInstrumentName;
	}

	/**
	 * @param pgmInstrumentName
	 *            the pgmInstrumentName to set
	 */
	public void setPgmInstrumentName(String pgmInstrumentName) {
		this.pgmInstrumentName = pgmInstrumentName;
	}

	/**
	 * @return the pgmInstrumentSerialNumber
	 */
	public String getPgmInstrumentSerialNumber() {
		return pgmInstrumentSerialNumber;
	}

	/**
	 * @param pgmInstrumentSerialNumber
	 *            the pgmInstrumentSerialNumber to set
	 */
	public void setPgmInstrumentSerialNumber(String pgmInstrumentSerialNumber) {
		this.pgmInstrumentSerialNumber = pgmInstrumentSerialNumber;
	}
}
