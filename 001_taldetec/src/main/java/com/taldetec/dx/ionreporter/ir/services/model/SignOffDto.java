/*
 * Carries one sign-off: which result is signed, by whom, with what meaning and comment, from which
 * client address and when, plus a template-report flag. The bean only stores values. It neither
 * checks the password nor sets the time or address, so callers must fill signOffOn and
 * clientIpAddress themselves.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;

/**
 * An electronic signature of a result: the signer with the password to check, the meaning
 * and comment of the signature, and when and from where it was given.
 */
public class SignOffDto {

	private Integer id;
	private Integer resultId;
	private String userName;
	/**
	 * Held as a plain String for as long as the object lives. With no toString override, printing
	 * the bean uses Object's default text of class name and hash, which omits this field.
	 */
	private String password;
	private String meaning;
	private String comment;
	private String clientIpAddress;
	/**
	 * Stored and returned as the same mutable Date object, with no copy.
	 */
	private Date signOffOn;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean installTemplateReport;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getResultId() {
		return resultId;
	}

	public void setResultId(Integer resultId) {
		this.resultId = resultId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public Date getSignOffOn() {
		return signOffOn;
	}

	public void setSignOffOn(Date signOffOn) {
		this.signOffOn = signOffOn;
	}

	public boolean isInstallTemplateReport() {
		return installTemplateReport;
	}

	public void setInstallTemplateReport(boolean installTemplateReport) {
		this.installTemplateReport = installTemplateReport;
	}
}
