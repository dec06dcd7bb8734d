/*
 * Carries the details of one sign-off as plain strings: the comments, the stated meaning of the
 * signature, the signer, the date and the IP address. It is Serializable, so the object can be
 * stored or passed whole.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

public class SignOfDetail implements Serializable{
	
	/**
	 * Fixed at 1, so a serialized form still loads as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String signOffComments;
	
	private String meaningofSignature;
	
	private String signBy;
	
	/**
	 * The date is kept as text, so no format or time zone is checked; whatever string is set is
	 * returned unchanged.
	 */
	private String signOfDate;

	private String ipAddress;

	public String getSignOffComments() {
		return signOffComments;
	}

	public void setSignOffComments(String signOffComments) {
		this.signOffComments = signOffComments;
	}

	public String getMeaningofSignature() {
		return meaningofSignature;
	}

	public void setMeaningofSignature(String meaningofSignature) {
		this.meaningofSignature = meaningofSignature;
	}

	public String getSignBy() {
		return signBy;
	}

	public void setSignBy(String signBy) {
		this.signBy = signBy;
	}

	public String getSignOfDate() {
		return signOfDate;
	}

	public void setSignOfDate(String signOfDate) {
		this.signOfDate = signOfDate;
	}

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
	
}
