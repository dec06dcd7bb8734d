package com.taldetec.dx.ionreporter.services.reports;

/**
 * Flags that choose which QC metric blocks appear. Every block is shown unless a flag is cleared.
 */
public class QcMatricShowHideDto {
	private boolean dnaLibrary;
	private boolean rnaLibrary;
	private boolean dnaNtc;
	private boolean rnaNtc;
	private boolean dnaControl;
	private boolean rnaControl;
	private boolean dxCf1;
	private boolean tfa;
	private boolean tfc;

	/**
	 * Package-private, so only code in this package creates instances. All flags start true,
	 * meaning "show".
	 */
	QcMatricShowHideDto() {
		this.dnaLibrary = true;
		this.rnaLibrary = true;
		this.dnaNtc = true;
		this.rnaNtc = true;
		this.dnaControl = true;
		this.rnaControl = true;
		this.dxCf1 = true;
		this.tfa = true;
		this.tfc = true;
	}

	/**
	 * @return the tfc
	 */
	public boolean getTfc() {
		return tfc;
	}

	/**
	 * @param tfc
	 *            the tfc to set
	 */
	public void setTfc(boolean tfc) {
		this.tfc = tfc;
	}

	/**
	 * @return the tfa
	 */
	public boolean getTfa() {
		return tfa;
	}

	/**
	 * @param tfa
	 *            the tfa to set
	 */
	public void setTfa(boolean tfa) {
		this.tfa = tfa;
	}

	/**
	 * @return the dxCf1
	 */
	public boolean getDxCf1() {
		return dxCf1;
	}

	/**
	 * @param dxCf1
	 *            the dxCf1 to set
	 */
	public void setDxCf1(boolean dxCf1) {
		this.dxCf1 = dxCf1;
	}

	/**
	 * @return the dnaLibrary
	 */
	public boolean getDnaLibrary() {
		return dnaLibrary;
	}

	/**
	 * @param dnaLibrary
	 *            the dnaLibrary to set
	 */
	public void setDnaLibrary(boolean dnaLibrary) {
		this.dnaLibrary = dnaLibrary;
	}

	/**
	 * @return the rnaLibrary
	 */
	public boolean getRnaLibrary() {
		return rnaLibrary;
	}

	/**
	 * @param rnaLibrary
	 *            the rnaLibrary to set
	 */
	public void setRnaLibrary(boolean rnaLibrary) {
		this.rnaLibrary = rnaLibrary;
	}

	/**
	 * @return the dnaNtc
	 */
	public boolean getDnaNtc() {
		return dnaNtc;
	}

	/**
	 * @param dnaNtc
	 *            the dnaNtc to set
	 */
	public void setDnaNtc(boolean dnaNtc) {
		this.dnaNtc = dnaNtc;
	}

	/**
	 * @return the rnaNtc
	 */
	public boolean getRnaNtc() {
		return rnaNtc;
	}

	/**
	 * @param rnaNtc
	 *            the rnaNtc to set
	 */
	public void setRnaNtc(boolean rnaNtc) {
		this.rnaNtc = rnaNtc;
	}

	/**
	 * @return the dnaControl
	 */
	public boolean getDnaControl() {
		return dnaControl;
	}

	/**
	 * @param dnaControl
	 *            the dnaControl to set
	 */
	public void setDnaControl(boolean dnaControl) {
		this.dnaControl = dnaControl;
	}

	/**
	 * @return the rnaControl
	 */
	public boolean getRnaControl() {
		return rnaControl;
	}

	/**
	 * @param rnaControl
	 *            the rnaControl to set
	 */
	public void setRnaControl(boolean rnaControl) {
		this.rnaControl = rnaControl;
	}

}
