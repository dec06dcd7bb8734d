package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;

/**
 * The mail server settings, kept in the global config.
 */
public class EmailSettingDto implements SystemSettingsDto {

	private String userName;
	private String password;
	private String smtpServerURL;
	private String port;
	private Boolean useTLS;
	private String senderAddress;
	/**
	 * True when every setting needed to send a mail is filled in.
	 */
	private boolean showSendTestEmail;
	/**
	 * Reason for the change; the ChangeReason advice reads it through getReason.
	 */
	private String reason;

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

	public String getSmtpServerURL() {
		return smtpServerURL;
	}

	public void setSmtpServerURL(String smtpServerURL) {
		this.smtpServerURL = smtpServerURL;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Boolean getUseTLS() {
		return useTLS;
	}

	public void setUseTLS(Boolean useTLS) {
		this.useTLS = useTLS;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public boolean isShowSendTestEmail() {
		return showSendTestEmail;
	}

	public void setShowSendTestEmail(boolean showSendTestEmail) {
		this.showSendTestEmail = showSendTestEmail;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
