/*
 * Plain mutable carrier of a name and a serial number for each of two instruments, labelled ot and
 * pgm, each paired with a boolean flag. It has no JSON annotations and no logic, so callers fill
 * and read the fields directly; the strings stay null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class InstrumentInformationDto {
	private String otInstrumentName;
	private String otInstrumentserialNumber;
	/**
	 * The flags are primitive booleans, so an unset flag reads as false rather than null.
	 */
	private boolean ot;
	private String pgmInstrumentName;
	private String pgmInstrumentserialNumber;
	private boolean pgm;

	public String getOtInstrumentName() {
		return otInstrumentName;
	}

	public void setOtInstrumentName(String otInstrumentName) {
		this.otInstrumentName = otInstrumentName;
	}

	public String getOtInstrumentserialNumber() {
		return otInstrumentserialNumber;
	}

	public void setOtInstrumentserialNumber(String otInstrumentserialNumber) {
		this.otInstrumentserialNumber = otInstrumentserialNumber;
	}

	public boolean isOt() {
		return ot;
	}

	public void setOt(boolean ot) {
		this.ot = ot;
	}

	public String getPgmInstrumentName() {
		return pgmInstrumentName;
	}

	public void setPgmInstrumentName(String pgmInstrumentName) {
		this.pgmInstrumentName = pgmInstrumentName;
	}

	public String getPgmInstrumentserialNumber() {
		return pgmInstrumentserialNumber;
	}

	public void setPgmInstrumentserialNumber(String pgmInstrumentserialNumber) {
		this.pgmInstrumentserialNumber = pgmInstrumentserialNumber;
	}

	public boolean isPgm() {
		return pgm;
	}

	public void setPgm(boolean pgm) {
		this.pgm = pgm;
	}



}
