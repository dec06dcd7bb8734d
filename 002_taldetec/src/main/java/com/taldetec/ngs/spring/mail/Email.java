/*
 * Holds one outgoing mail as plain strings: the sender, recipients, subject and body are fixed by
 * the constructor, while cc and bcc are the only fields that can change later.
 */
package com.taldetec.ngs.spring.mail;

/**
 * One mail to send: sender, recipients (comma separated), subject and body. EmailDelegator sends
 * it.
 */
public class Email {

	private String fromEmailId;
	private String toEmailIds;
	/**
	 * Null until set; the addresses are stored as given, with no parsing or checking.
	 */
	private String ccEmailIds;
	private String bccEmailIds;
	private String subject;
	private String messageBody;

	public Email(String fromEmailId, String toEmailIds, String subject, String messageBody) {
		this.fromEmailId = fromEmailId;
		this.toEmailIds = toEmailIds;
		this.subject = subject;
		this.messageBody = messageBody;
	}

	public String getFromEmailId() {
		return fromEmailId;
	}

	public String getToEmailIds() {
		return toEmailIds;
	}

	public String getCcEmailIds() {
		return ccEmailIds;
	}

	public void setCcEmailIds(String ccEmailIds) {
		this.ccEmailIds = ccEmailIds;
	}

	public String getBccEmailIds() {
		return bccEmailIds;
	}

	public void setBccEmailIds(String bccEmailIds) {
		this.bccEmailIds = bccEmailIds;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessageBody() {
		return messageBody;
	}
}
