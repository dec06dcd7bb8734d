/*
 * Holds the details of one kit used for a library as plain strings: name, barcode, part and lot
 * numbers, expiration date and library name. Each value is read and written through a getter and
 * setter, with no validation or conversion.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class LibraryKitInfoReportDto implements Serializable{
	private String kitname;
    private String kitbarcode;
    private String partnumber;
    private String lotnumber;
    /**
     * Kept as text with no date parsing or format check, so whatever string a caller sets is
     * returned unchanged.
     */
    private String expirationDate;
    private String libraryName;
    
    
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
	public String getLotnumber() {
		return lotnumber;
	}
	public void setLotnumber(String lotnumber) {
		this.lotnumber = lotnumber;
	}
	public String getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public String getLibraryName() {
		return libraryName;
	}
	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
    
    
}
