/*
 * Extends the Envers integrator so that, after the standard Envers setup, the project's own audit
 * listeners are added to Hibernate's event system. It takes the EventListenerRegistry from the
 * session factory's service registry and builds one AuditConfiguration from the Hibernate
 * Configuration. When any entity is audited, it appends six listeners, one per event type, each
 * holding that configuration. Those listeners delegate to their Envers parents, except that
 * UpdateAuditEventListener can skip some User updates.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import org.apache.log4j.Logger;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversIntegrator;
import org.hibernate.envers.event.EnversListenerDuplicationStrategy;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostCollectionRecreateEventListener;
import org.hibernate.event.spi.PostDeleteEventListener;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.event.spi.PreCollectionRemoveEventListener;
import org.hibernate.event.spi.PreCollectionUpdateEventListener;
import org.hibernate.service.classloading.spi.ClassLoaderService;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;

public class CustomEnversIntegrator extends EnversIntegrator {

	private static final Logger LOGGER = Logger.getLogger(CustomEnversIntegrator.class);
	
	@Override
	public void integrate(Configuration configuration, 
			SessionFactoryImplementor sessionFactory,
			SessionFactoryServiceRegistry serviceRegistry) {

		// Standard Envers integration runs first; the custom listeners below are appended only
		// after it.
		super.integrate(configuration, sessionFactory, serviceRegistry);
		LOGGER.info("Audit: **** Inside CustomEnversIntegrator ****");
		System.out.println("Audit: **** Registered com.taldetec.dx.ngs.dataaccess.audit.CustomEnversIntegrator as custom Envers listener ****");

        final EventListenerRegistry listenerRegistry =
                serviceRegistry.getService( EventListenerRegistry.class );

        // Envers' duplication strategy is registered before any append, so the registry applies
        // Envers' matching rule when the appends below add listeners of the same kind.
        listenerRegistry.addDuplicationStrategy( EnversListenerDuplicationStrategy.INSTANCE );
        
        // A single AuditConfiguration is shared by all six listeners built below.
        AuditConfiguration enversConfiguration = AuditConfiguration.getFor(configuration,
                serviceRegistry.getService( ClassLoaderService.class ));

        
        // Only register listeners if there are any audited entities
        if (enversConfiguration.getEntCfg().hasAuditedEntities()) {
        	// When no entity is audited, this block is skipped and no custom listener is created.
        	// DeleteAuditEventListener and UpdateAuditEventListener have protected constructors,
        	// which this same-package class can still call.
        	listenerRegistry.appendListeners(
        			EventType.POST_DELETE, 
        			new PostDeleteEventListener[]{new DeleteAuditEventListener(enversConfiguration)});
	        listenerRegistry.appendListeners(
	        		EventType.POST_INSERT,
	        		new PostInsertEventListener[]{new InsertAuditEventListener(enversConfiguration)});
	        listenerRegistry.appendListeners(
	        		EventType.POST_UPDATE,
	        		new PostUpdateEventListener[]{new UpdateAuditEventListener(enversConfiguration)});
	        // Collection recreate uses a post-event, while the remove and update listeners below
	        // use pre-events, matching the interfaces each listener class implements.
	        listenerRegistry.appendListeners(
	        		EventType.POST_COLLECTION_RECREATE,
	        		new PostCollectionRecreateEventListener[]{new CollectionRecreateAuditEventListener(enversConfiguration)});
	        listenerRegistry.appendListeners(
	        		EventType.PRE_COLLECTION_REMOVE,
	        		new PreCollectionRemoveEventListener[]{new CollectionRemoveAuditEventListener(enversConfiguration)});
	        listenerRegistry.appendListeners(
	        		EventType.PRE_COLLECTION_UPDATE,
	        		new PreCollectionUpdateEventListener[]{new CollectionUpdateAuditEventListener(enversConfiguration)});
        }

	}
}
