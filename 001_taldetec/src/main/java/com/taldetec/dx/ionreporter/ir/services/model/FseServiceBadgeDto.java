/*
 * Holds a user name and a user barcode as two mutable strings with plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class FseServiceBadgeDto {

	private String userName;

	private String userBarcode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserBarcode() {
		return userBarcode;
	}

	public void setUserBarcode(String userBarcode) {
		this.userBarcode = userBarcode;
	}

	@Override
	public String toString() {
		// Joins both fields by concatenation, so an unset field prints as the word null.
		return "FseBarcodeDto : { userName : " + userName + " , userBarcode : " + userBarcode;
	}

}
