/*
 * Envers post-delete listener appended by CustomEnversIntegrator; apart from logging its
 * registration, it leaves each delete event to the Envers parent.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPostDeleteEventListenerImpl;
import org.hibernate.event.spi.PostDeleteEvent;

public class DeleteAuditEventListener extends EnversPostDeleteEventListenerImpl {

	private static final long serialVersionUID = -4705077855242404311L;
	private static final Logger LOGGER = Logger
			.getLogger(DeleteAuditEventListener.class);

	/**
	 * Protected, so only classes in this package, such as CustomEnversIntegrator, or subclasses
	 * can create it.
	 */
	protected DeleteAuditEventListener(AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.DeleteAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.DeleteAuditEventListener");
	}

	@Override
	public void onPostDelete(PostDeleteEvent event) {
		// The Envers parent writes the deletion audit data here; nothing is added.
		super.onPostDelete(event);

	}

}
