/*
 * Wraps the Envers pre-collection-update listener so that CustomEnversIntegrator can append it to
 * Hibernate's listener registry; each event goes to the Envers superclass unchanged.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPreCollectionUpdateEventListenerImpl;
import org.hibernate.event.spi.PreCollectionUpdateEvent;

public class CollectionUpdateAuditEventListener extends
		EnversPreCollectionUpdateEventListenerImpl {

	private static final long serialVersionUID = 7891698537527601818L;
	private static final Logger LOGGER = Logger
			.getLogger(CollectionUpdateAuditEventListener.class);

	public CollectionUpdateAuditEventListener(
			AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		// Logs its registration to log4j and to standard output, naming this class in full.
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionUpdateAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionUpdateAuditEventListener");
	}

	@Override
	public void onPreUpdateCollection(PreCollectionUpdateEvent event) {
		// The Envers parent does all the work here; without this super call, collection updates
		// would no longer reach Envers through this listener.
		super.onPreUpdateCollection(event);

	}
}
