/*
 * Hooks into Hibernate's post-collection-recreate event as an Envers listener:
 * CustomEnversIntegrator builds it with the shared AuditConfiguration, and it hands each event
 * unchanged to the Envers base implementation.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPostCollectionRecreateEventListenerImpl;
import org.hibernate.event.spi.PostCollectionRecreateEvent;

public class CollectionRecreateAuditEventListener extends
		EnversPostCollectionRecreateEventListenerImpl {

	private static final long serialVersionUID = -1925185109404229641L;
	private static final Logger LOGGER = Logger
			.getLogger(CollectionRecreateAuditEventListener.class);

	public CollectionRecreateAuditEventListener(
			AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		// Each constructor call reports registration twice, once through log4j and once on
		// standard output.
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionRecreateAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.CollectionRecreateAuditEventListener");
	}

	@Override
	public void onPostRecreateCollection(PostCollectionRecreateEvent event) {
		// All audit writing comes from the Envers parent; this override adds no behaviour of its
		// own.
		super.onPostRecreateCollection(event);

	}

}
