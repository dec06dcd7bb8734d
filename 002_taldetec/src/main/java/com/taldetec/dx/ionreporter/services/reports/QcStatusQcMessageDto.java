/*
 * Pairs a QC pass flag with a message.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class QcStatusQcMessageDto {

	private boolean qcStatus;

	private String qcMessage;

	public QcStatusQcMessageDto(Boolean qcStatus, String qcMessage) {
		// Unboxing the Boolean argument here throws NullPointerException if it is null.
		this.qcStatus = qcStatus;
		this.qcMessage = qcMessage;
	}

	public QcStatusQcMessageDto() {
		// Leaves qcStatus false and qcMessage null until the setters run.
		super();
	}

	public boolean getQcStatus() {
		return qcStatus;
	}

	public void setQcStatus(boolean qcStatus) {
		this.qcStatus = qcStatus;
	}

	public String getQcMessage() {
		return qcMessage;
	}

	public void setQcMessage(String qcMessage) {
		this.qcMessage = qcMessage;
	}
}
