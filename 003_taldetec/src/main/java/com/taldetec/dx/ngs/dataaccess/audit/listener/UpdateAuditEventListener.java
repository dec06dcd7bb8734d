/*
 * Envers post-update listener that audits entity updates except certain User updates. For a User
 * entity it scans the thread's ThreadLocale context parameters. If any HashMap value there carries
 * the key isEulaAccepted or lastLoginUpdate, the event is dropped instead of passed to Envers. For
 * the skip to happen, that map must already be in the context when the update event fires.
 */
package com.taldetec.dx.ngs.dataaccess.audit.listener;

import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.ngs.mgc.entities.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.envers.configuration.AuditConfiguration;
import org.hibernate.envers.event.EnversPostUpdateEventListenerImpl;
import org.hibernate.event.spi.PostUpdateEvent;

public class UpdateAuditEventListener extends EnversPostUpdateEventListenerImpl {

	private static final long serialVersionUID = -6331936504909616871L;
	private static final Logger LOGGER = Logger
			.getLogger(UpdateAuditEventListener.class);

	/**
	 * Protected constructor; CustomEnversIntegrator creates it from the same package.
	 */
	protected UpdateAuditEventListener(AuditConfiguration enversConfiguration) {
		super(enversConfiguration);
		LOGGER.info("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.UpdateAuditEventListener");
		System.out.println("Audit: "
				+ "Registered com.taldetec.dx.ngs.dataaccess.audit.listener.UpdateAuditEventListener");
	}

	@Override
	public void onPostUpdate(PostUpdateEvent event) {
		LOGGER.info("Update Audit: Auditing " + event.getEntity().getClass());
		
		//EULA update/Last Login entry is skipped for User entity
		boolean skipAudit = false;
		// Uses exact class equality, so an entity whose class is a subclass of User does not match
		// and is audited normally.
		if(event.getEntity().getClass().equals(User.class)){
			ThreadLocale.Context context = ThreadLocale.get();
	        if (null != context) {
	            Map<Class, List<Object>> contextData = context.getContextParams();
	            if (!contextData.isEmpty()) {
	                for (Map.Entry<Class, List<Object>> entry : contextData.entrySet()) {
	                    for (Object object : entry.getValue()) {
	                        // Only HashMap instances, including subclasses of HashMap, are
	                        // checked; other Map types in the context never trigger a skip.
	                        if (object instanceof HashMap) {
	                        	Map map = (HashMap) object;
	                        	if(map.containsKey("isEulaAccepted")){
	                        		LOGGER.info("Update Audit: Skip Audit for User update for Eula acceptance license");
	                        		skipAudit = true;
	                        	}
	                        	if(map.containsKey("lastLoginUpdate")){
	                        		LOGGER.info("Update Audit: Skip Audit for User update for last login");
	                        		skipAudit = true;
	                        	}
	                        }
	                    }
	                }
	            }
	        }
		}
		
		if(skipAudit){
			// The context is unset only on this skip path; when the update is audited, the context
			// is left in place.
			ThreadLocale.unset();
			return;
		}else{
			super.onPostUpdate(event);
		}
	}
}
