/*
 * Envers post-insert listener that CustomEnversIntegrator appends with the shared
 * AuditConfiguration; apart from logging at construction, it adds nothing to the Envers handling.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPostInsertEventListenerImpl;
import org.hibernate.event.spi.PostInsertEvent;

public class InsertAuditEventListener extends EnversPostInsertEventListenerImpl {

	private static final long serialVersionUID = 6854412911028552230L;
	private static final Logger LOGGER = Logger
			.getLogger(InsertAuditEventListener.class);

	public InsertAuditEventListener(AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		// Writes one registration line to log4j and the same text to standard output.
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.InsertAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.InsertAuditEventListener");
	}

	@Override
	public void onPostInsert(PostInsertEvent event) {
		// Every insert event reaches the Envers parent unchanged.
		super.onPostInsert(event);
	}
}
