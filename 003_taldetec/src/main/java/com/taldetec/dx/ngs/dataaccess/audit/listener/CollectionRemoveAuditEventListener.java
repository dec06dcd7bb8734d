/*
 * Envers pre-collection-remove listener that CustomEnversIntegrator appends with the shared
 * AuditConfiguration; it records nothing itself and passes each event straight to the Envers base
 * class.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPreCollectionRemoveEventListenerImpl;
import org.hibernate.event.spi.PreCollectionRemoveEvent;

public class CollectionRemoveAuditEventListener extends
		EnversPreCollectionRemoveEventListenerImpl {

	private static final long serialVersionUID = -3002400940135275291L;
	private static final Logger LOGGER = Logger
			.getLogger(CollectionRemoveAuditEventListener.class);

	public CollectionRemoveAuditEventListener(
			AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		// Each construction logs one registration line to log4j and echoes the same line to
		// standard output.
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionRemoveAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionRemoveAuditEventListener");
	}

	@Override
	public void onPreRemoveCollection(PreCollectionRemoveEvent event) {
		// Runs before the collection is removed, so the Envers parent can capture the audit data.
		super.onPreRemoveCollection(event);

	}

}
