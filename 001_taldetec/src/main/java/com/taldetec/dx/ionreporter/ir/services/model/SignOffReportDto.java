package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Sign-off details for a report. Every value is a plain string; signoffOn and ipAddress carry no
 * format check.
 */
public class SignOffReportDto {

	private String fieldEngineerName;
	private String signoffComments;
	private String meaningoftheSignature;
	private String signoffOn;
	private String ipAddress;

	/**
	 * @return the fieldEngineerName
	 */
	public String getFieldEngineerName() {
		return fieldEngineerName;
	}
	/**
	 * @param fieldEngineerName the fieldEngineerName to set
	 */
	public void setFieldEngineerName(String fieldEngineerName) {
		this.fieldEngineerName = fieldEngineerName;
	}
	/**
	 * @return the signoffComments
	 */
	public String getSignoffComments() {
		return signoffComments;
	}
	/**
	 * @param signoffComments the signoffComments to set
	 */
	public void setSignoffComments(String signoffComments) {
		this.signoffComments = signoffComments;
	}
	/**
	 * @return the meaningoftheSignature
	 */
	public String getMeaningoftheSignature() {
		return meaningoftheSignature;
	}
	/**
	 * @param meaningoftheSignature the meaningoftheSignature to set
	 */
	public void setMeaningoftheSignature(String meaningoftheSignature) {
		this.meaningoftheSignature = meaningoftheSignature;
	}
	/**
	 * @return the signoffOn
	 */
	public String getSignoffOn() {
		return signoffOn;
	}
	/**
	 * @param signoffOn the signoffOn to set
	 */
	public void setSignoffOn(String signoffOn) {
		this.signoffOn = signoffOn;
	}
	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
